/*
 * No setters; the no-arg constructor gives (0.0, 0.0), indistinguishable from a real point there.
 */
package lime.taxi.taxiclient.webAPIv2;

public class Point {

    private double lat;
    private double lon;

    public Point() {
    }

    public Point(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
