/*
 * One place from a Google place-details reply. It carries the same components, geometry and types
 * as a geocoding GeoResult and reuses those classes.
 */
package lime.taxi.taxiclient.comm.google.placebyid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import lime.taxi.taxiclient.comm.google.AddressComponent;
import lime.taxi.taxiclient.comm.google.Geometry;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {

    /**
     * The place's own name, the one field that GeoResult does not carry.
     */
    private String name;
    @JsonProperty("address_components")
    private List<AddressComponent> addressComponents;
    private Geometry geometry;
    private List<String> types;

    public Result() {
    }

    public String getName() {
        return name;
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
