/*
 * Latitude and longitude in degrees of a Google result's point. Both stay 0.0 when missing from
 * the JSON.
 */
package lime.taxi.taxiclient.comm.google;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Location {

    private double lat;
    private double lng;

    public Location() {
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
