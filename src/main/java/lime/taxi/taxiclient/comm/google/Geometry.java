/*
 * Position of a Google result: the point as a Location plus location_type, Google's tag for how
 * exact that point is.
 */
package lime.taxi.taxiclient.comm.google;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Geometry {

    private Location location;
    @JsonProperty("location_type")
    private String locationType;

    public Geometry() {
    }

    public Location getLocation() {
        return location;
    }

    public String getLocationType() {
        return locationType;
    }
}
