package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;

/**
 * Address of a building from the address base, with an optional comment. It serializes to the
 * building's index and comment, takes its point from the building's coordinates, and is shown with
 * the home icon, a "street building[, comment]" subtitle and the city name as detail.
 */
public class BuildingAddress extends Commentable {
    Building building;

    @Override
    public Object clone() {
        return copy();
    }

    public BuildingAddress(Building building, String comment) {
        this.building = building;
        this.comment = comment;
    }

    @Override
    public SerializedLimeAddress getSerializedAddress() {
        return new SerializedLimeBuildingAddress(this.building.getIdx(), this.comment);
    }

    @Override
    public Point getPoint() {
        // Without a building there is no point, and the result is null.
        if (this.building != null) {
            return new Point(this.building.getLatitude(), this.building.getLongitude());
        }
        return null;
    }

    @Override
    public Address copy() {
        return new BuildingAddress(this.building, this.comment);
    }

    @Override
    public BaseAddress getBaseAddress() {
        return this.building;
    }

    @Override
    public AddressDisplay getDisplay() {
        // The title is left empty; the street line goes in the subtitle slot and the city goes in
        // the detail slot.
        return new AddressDisplay(getIconRes(), "", buildStreetTitle(), buildCityName());
    }

    public Integer getIconRes() {
        return Integer.valueOf(R.drawable.ic_home_grey600_24dp);
    }

    private String buildStreetTitle() {
        // Street "Shevchenko", building "12" and comment "entrance 2" give "Shevchenko 12,
        // entrance 2"; a null or empty comment leaves "Shevchenko 12".
        String name = this.building.getUlicaRef().getName() + " " + this.building.getName();
        if (this.comment == null || this.comment.equals("")) {
            return name;
        }
        return name + ", " + this.comment;
    }

    private String buildCityName() {
        // The "" + makes the result a String, so a null city name comes out as the text "null".
        return "" + this.building.getUlicaRef().getCityRef().getName();
    }

    public Building getBuildingRef() {
        return this.building;
    }
}
