package lime.taxi.key.lib.dao.addressbase;

/**
 * An address-base entry that is a point on the map: the superclass of City, Building and Place.
 */
public abstract class BaseAddress {

    /** Mean radius of the Earth, in km. */
    private static final double EARTH_RADIUS_KM = 6371.0;

    private final int idx;
    private final String name;
    private final double latitude;
    private final double longitude;

    protected BaseAddress(int idx, String name, double latitude, double longitude) {
        this.idx = idx;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Great-circle distance in km between two points given in degrees (haversine formula). Never
     * negative.
     */
    public static double getRange(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double sinLat = Math.sin(dLat / 2);
        double sinLon = Math.sin(dLon / 2);
        double a = sinLat * sinLat
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sinLon * sinLon;
        // rounding can push a a little past 1 for antipodal points
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(Math.min(1.0, a)));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [idx=" + idx + ", name=" + name + "]";
    }
}
