/*
 * Point of a Yandex hit as one string: longitude, then latitude, separated by a space.
 */
package lime.taxi.taxiclient.comm.yandex;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoPoint {

    private String pos;

    public GeoPoint() {
    }

    public String getPos() {
        return pos;
    }
}
