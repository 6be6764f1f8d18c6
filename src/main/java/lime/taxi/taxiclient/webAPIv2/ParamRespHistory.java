/*
 * Response wrapping a TripInfo list; unknown JSON properties are skipped and an absent list stays
 * null.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespHistory {

    /** The user's past trips. */
    private List<TripInfo> tripList;

    public ParamRespHistory() {
    }

    public List<TripInfo> getTripList() {
        return tripList;
    }
}
