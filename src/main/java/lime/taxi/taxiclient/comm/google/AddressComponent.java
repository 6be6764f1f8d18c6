/*
 * One address component of a Google geocoding or place result, holding its long name and type
 * tags. Jackson drops any other JSON fields because unknown properties are ignored.
 */
package lime.taxi.taxiclient.comm.google;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressComponent {

    @JsonProperty("long_name")
    private String longName;
    private List<String> types;

    public AddressComponent() {
    }

    public String getLongName() {
        return longName;
    }

    public List<String> getTypes() {
        return types;
    }
}
