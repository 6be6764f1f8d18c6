package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

/**
 * A named place from the address base, with an optional comment. Its point prefers the place's own
 * coordinates and falls back to its building's. It is shown with a category icon, a "name[,
 * comment]" subtitle, and a detail of the city plus street and building when both are known.
 */
public class PlaceAddress extends Commentable {
    Place place;

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public BaseAddress getBaseAddress() {
        return getPlaceRef();
    }

    public PlaceAddress(Place place, String comment) {
        this.place = place;
        this.comment = comment;
    }

    @Override
    public SerializedLimeAddress getSerializedAddress() {
        return new SerializedLimePlaceAddress(this.place.getIdx(), this.comment);
    }

    @Override
    public Point getPoint() {
        // If a place has latitude 0.0, the building's coordinates are used instead; a missing
        // place or a place with no building gives null.
        if (this.place == null || this.place.getLatitude() == 0.0d || this.place.getLongitude() == 0.0d) {
            return this.place == null || this.place.getBuildingRef() == null ? null : new Point(this.place.getBuildingRef().getLatitude(), this.place.getBuildingRef().getLongitude());
        } else {
            return new Point(this.place.getLatitude(), this.place.getLongitude());
        }
    }

    private String getUlicaName() {
        // The result is an empty string when the place has no building or the building has no
        // street; otherwise it is the trimmed street name.
        Building building = this.place.getBuildingRef();
        String ul = "";
        if (building == null) {
            return ul;
        }
        if (building.getUlicaRef() == null) {
            return ul;
        }
        return building.getUlicaRef().getName().trim();
    }

    private String getBuildingName() {
        // The result is null when there is no building or the building has no name; otherwise it
        // is the trimmed name.
        return this.place.getBuildingRef() == null ? null : this.place.getBuildingRef().getName() == null ? null : this.place.getBuildingRef().getName().trim();
    }

    @Override
    public Address copy() {
        return new PlaceAddress(this.place, this.comment);
    }

    public Place getPlaceRef() {
        return this.place;
    }

    @Override
    public AddressDisplay getDisplay() {
        return new AddressDisplay(getIconRes(), "", buildTitle(), buildSubtitle());
    }

    private Integer getIconRes() {
        if (getPlaceRef().getPlacesCatRef() != null && getPlaceRef().getPlacesCatRef().getIconfilename() != null) {
            String filename = getPlaceRef().getPlacesCatRef().getIconfilename();
            try {
                // The icon file name must match a constant's name exactly: "cafe" maps to the cafe
                // icon, while "Cafe" makes valueOf throw and the default place icon is used.
                return Integer.valueOf(PlaceCategory.valueOf(filename).getIconRes());
            } catch (IllegalArgumentException ignored) {
                // unknown icon name, fall back to the default icon
            }
        }
        return Integer.valueOf(R.drawable.ic_place_grey600_24dp);
    }

    private String buildTitle() {
        String placeName = this.place.getName();
        if (this.comment == null || this.comment.equals("")) {
            return placeName;
        }
        return placeName + ", " + this.comment;
    }

    private String buildSubtitle() {
        // The city is read without a null check, so every place needs a city here.
        String cityName = this.place.getCityRef().getName();
        String ulicaName = getUlicaName();
        String buildingName = getBuildingName();
        // City "Kyiv", street "Khreshchatyk" and building "" give "Kyiv", while building "22"
        // gives "Kyiv, Khreshchatyk, 22".
        if (ulicaName == null || buildingName == null || ulicaName.equals("") || buildingName.equals("")) {
            return cityName;
        }
        return cityName + ", " + ulicaName + ", " + buildingName;
    }
}
