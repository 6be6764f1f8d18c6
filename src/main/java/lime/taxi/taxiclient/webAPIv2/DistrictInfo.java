/*
 * A district's idx and name plus a bounding box given as two corner points, the ne pair and the sw
 * pair.
 */
package lime.taxi.taxiclient.webAPIv2;

public class DistrictInfo {

    private int idx;
    private String name;
    /**
     * Each corner is a latitude/longitude pair of doubles, 0.0 while unset.
     */
    private double bound_latne;
    private double bound_lonne;
    private double bound_latsw;
    private double bound_lonsw;

    public DistrictInfo() {
    }

    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public double getBound_latne() {
        return bound_latne;
    }

    public double getBound_lonne() {
        return bound_lonne;
    }

    public double getBound_latsw() {
        return bound_latsw;
    }

    public double getBound_lonsw() {
        return bound_lonsw;
    }
}
