/*
 * Index-based address tagged "place"; Jackson builds it from the idx and comment properties, and
 * it adds no state of its own.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SerializedLimePlaceAddress extends SerializedLimeAddress {

    public static final String TYPE = "place";

    /**
     * A missing idx in the JSON becomes 0, because the parameter is a primitive int.
     */
    @JsonCreator
    public SerializedLimePlaceAddress(@JsonProperty("idx") int idx, @JsonProperty("comment") String comment) {
        super(idx, comment);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
