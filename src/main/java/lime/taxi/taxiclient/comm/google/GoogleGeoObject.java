/*
 * Root of a Google geocoding reply, binding only its results list. The list stays null when the
 * key is absent.
 */
package lime.taxi.taxiclient.comm.google;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleGeoObject {

    private List<GeoResult> results;

    public GoogleGeoObject() {
    }

    public List<GeoResult> getResults() {
        return results;
    }
}
