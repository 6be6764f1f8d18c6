/*
 * Abstract base for the addresses sent in requests. Jackson picks the concrete class from the
 * "type" property, matched against the names listed here, and writes that property from each
 * subclass's getType.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true)
@JsonSubTypes({
        // Each name must equal the TYPE that subclass returns from getType, or what it writes
        // would not read back; an id absent from this list fails deserialization.
        @JsonSubTypes.Type(value = SerializedLimeCityAddress.class, name = SerializedLimeCityAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedLimePlaceAddress.class, name = SerializedLimePlaceAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedLimeBuildingAddress.class, name = SerializedLimeBuildingAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedCustomAddress.class, name = SerializedCustomAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedEmptyAddress.class, name = SerializedEmptyAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedGoogleAddress.class, name = SerializedGoogleAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedYandexAddress.class, name = SerializedYandexAddress.TYPE)
})
// "type" is written from getType() and only read as the type id
@JsonIgnoreProperties(value = "type", allowGetters = true)
public abstract class SerializedAddress {

    public abstract String getType();
}
