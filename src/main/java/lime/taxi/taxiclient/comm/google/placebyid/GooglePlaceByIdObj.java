/*
 * Root of a Google place-details reply, keeping only its single result object. It is null if
 * absent.
 */
package lime.taxi.taxiclient.comm.google.placebyid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GooglePlaceByIdObj {

    private Result result;

    public GooglePlaceByIdObj() {
    }

    public Result getResult() {
        return result;
    }
}
