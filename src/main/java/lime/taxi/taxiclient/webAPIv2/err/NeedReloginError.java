/*
 * Error subtype that PublicException's type info names "NeedReloginError", so Jackson rebuilds it
 * from JSON with its message.
 */
package lime.taxi.taxiclient.webAPIv2.err;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class NeedReloginError extends PublicException {

    public NeedReloginError() {
    }

    @JsonCreator
    public NeedReloginError(@JsonProperty("message") String message) {
        super(message);
    }
}
