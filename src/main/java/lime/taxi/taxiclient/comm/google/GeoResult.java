/*
 * One entry in a Google geocoding reply's results list, holding its address components, geometry
 * and type tags.
 */
package lime.taxi.taxiclient.comm.google;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoResult {

    @JsonProperty("address_components")
    private List<AddressComponent> addressComponents;
    private Geometry geometry;
    private List<String> types;

    /**
     * Public no-arg constructor that Jackson uses to create the object before it binds the fields.
     */
    public GeoResult() {
    }

    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public List<String> getTypes() {
        return types;
    }
}
