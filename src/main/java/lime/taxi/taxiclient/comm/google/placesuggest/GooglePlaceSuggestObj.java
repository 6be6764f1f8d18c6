/*
 * Root of a Google place-autocomplete reply, binding only the predictions list. The list stays
 * null when the key is missing.
 */
package lime.taxi.taxiclient.comm.google.placesuggest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GooglePlaceSuggestObj {

    private List<Prediction> predictions;

    public GooglePlaceSuggestObj() {
    }

    public List<Prediction> getPredictions() {
        return predictions;
    }
}
