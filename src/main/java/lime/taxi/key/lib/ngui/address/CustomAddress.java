package lime.taxi.key.lib.ngui.address;

import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;

/**
 * A free point given by coordinates, with an optional name and an accuracy. It is built from raw
 * values or from a SerializedCustomAddress and serializes back to the same four values. It is
 * shown with the place icon, its name or a fixed placeholder label as subtitle, and no detail.
 */
public final class CustomAddress extends Address {
    /**
     * This is the only non-final field, but only the constructors assign it.
     */
    private int accuracy;
    private final double latitude;
    private final double longitude;
    private final String name;

    public final double getLongitude() {
        return this.longitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final Integer getIconRes() {
        return Integer.valueOf(R.drawable.ic_place_grey600_24dp);
    }

    public final String getLabel() {
        StringBuilder sb = new StringBuilder();
        // hasLength is false for both null and "", so either one gets the placeholder label; a
        // name of " " has length and is kept.
        if (!org.springframework.util.StringUtils.hasLength(this.name)) {
            sb.append("Точка на карте");
        } else {
            sb.append(this.name);
        }
        return sb.toString();
    }

    public final String getDescription() {
        return null;
    }

    @Override
    public AddressDisplay getDisplay() {
        return new AddressDisplay(getIconRes(), "", getLabel(), getDescription());
    }

    public CustomAddress(double latitude, double longitude, String name, int accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.accuracy = accuracy;
    }

    public CustomAddress(SerializedCustomAddress s) {
        this.latitude = s.getLatitude();
        this.longitude = s.getLongitude();
        this.name = s.getName();
        Integer accuracy = s.getAccuracy();
        // Unboxing means a serialized address without an accuracy throws a NullPointerException
        // here.
        this.accuracy = accuracy.intValue();
    }

    @Override
    public SerializedCustomAddress getSerializedAddress() {
        return new SerializedCustomAddress(this.latitude, this.longitude, Integer.valueOf(this.accuracy), this.name);
    }

    @Override
    public Point getPoint() {
        // 0.0 in either coordinate is read as unset; (50.45, 0.0) gives a null point.
        if (this.latitude == 0.0d || this.longitude == 0.0d) {
            return null;
        }
        return new Point(this.latitude, this.longitude);
    }

    @Override
    public Address copy() {
        return new CustomAddress(this.latitude, this.longitude, this.name, this.accuracy);
    }
}
