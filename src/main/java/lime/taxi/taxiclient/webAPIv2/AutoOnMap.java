/*
 * Wraps one Point, which stays null until filled from outside.
 */
package lime.taxi.taxiclient.webAPIv2;

public class AutoOnMap {

    private Point coord;

    public AutoOnMap() {
    }

    public Point getCoord() {
        return coord;
    }
}
