package lime.taxi.key.lib.dao.addressbase;

/**
 * A city (or town) of the address base.
 */
public class City extends BaseAddress {

    private final boolean defaultcity;

    public City(int idx, String name, boolean defaultcity, double latitude, double longitude) {
        super(idx, name, latitude, longitude);
        this.defaultcity = defaultcity;
    }

    /** The district's main city. */
    public boolean isDefaultcity() {
        return defaultcity;
    }
}
