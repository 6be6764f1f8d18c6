/*
 * One autocomplete suggestion, holding its place id, type tags and two-part display text.
 */
package lime.taxi.taxiclient.comm.google.placesuggest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Prediction {

    /**
     * The id that the Google place-details service takes to look up the full place.
     */
    @JsonProperty("place_id")
    private String placeId;
    private List<String> types;
    @JsonProperty("structured_formatting")
    private StructuredFormatting structuredFormatting;

    public Prediction() {
    }

    public String getPlaceId() {
        return placeId;
    }

    public List<String> getTypes() {
        return types;
    }

    public StructuredFormatting getStructuredFormatting() {
        return structuredFormatting;
    }
}
