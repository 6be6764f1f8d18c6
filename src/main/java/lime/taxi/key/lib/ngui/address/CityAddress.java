package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;

/**
 * City-level address from the address base, with an optional comment. It serializes to the city's
 * index and comment, and its point is the city's coordinates. It is shown with the city icon, the
 * city name plus comment as subtitle, and an application string resource as detail.
 */
public class CityAddress extends Commentable {
    private City city;

    @Override
    public Object clone() {
        return copy();
    }

    public CityAddress(City city, String comment) {
        this.city = city;
        this.comment = comment;
    }

    public City getCity() {
        return this.city;
    }

    @Override
    public SerializedLimeAddress getSerializedAddress() {
        return new SerializedLimeCityAddress(getCity().getIdx(), this.comment);
    }

    @Override
    public Point getPoint() {
        // A missing city gives a null point instead of a Point.
        if (getCity() != null) {
            return new Point(getCity().getLatitude(), getCity().getLongitude());
        }
        return null;
    }

    @Override
    public Address copy() {
        return new CityAddress(this.city, this.comment);
    }

    @Override
    public BaseAddress getBaseAddress() {
        return getCity();
    }

    @Override
    public AddressDisplay getDisplay() {
        // The title is empty, and the detail line is always the address_notspecified_exact string,
        // whatever the city is.
        return new AddressDisplay(getIconRes(), "", buildTitle(), getNotSpecifiedText());
    }

    private Integer getIconRes() {
        return Integer.valueOf(R.drawable.ic_location_city_grey600_24dp);
    }

    private String buildTitle() {
        String name = getCity().getName();
        // A null or empty comment leaves just the city name; otherwise it is "name, comment".
        if (this.comment == null || this.comment.equals("")) {
            return name;
        }
        return name + ", " + this.comment;
    }

    private String getNotSpecifiedText() {
        // The text is read through the application singleton at each display build.
        return ClientApplication.getInstance().getString(R.string.address_notspecified_exact);
    }
}
