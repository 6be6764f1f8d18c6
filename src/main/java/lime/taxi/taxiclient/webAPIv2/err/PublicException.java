/*
 * Checked exception that travels as JSON: Jackson writes an "@type" property holding the subtype
 * name and reads it back to choose the class.
 */
package lime.taxi.taxiclient.webAPIv2.err;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

// The JSON carries the subclass name and the message only; Throwable's other properties are left out.
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type", defaultImpl = PublicException.class)
@JsonSubTypes({
        // JSON whose "@type" is missing or matches neither name listed here is read as a plain
        // PublicException, because of defaultImpl.
        @JsonSubTypes.Type(value = PublicException.class, name = "PublicException"),
        @JsonSubTypes.Type(value = NeedReloginError.class, name = "NeedReloginError")
})
@JsonIgnoreProperties(value = {"stackTrace", "cause", "localizedMessage", "suppressed"}, ignoreUnknown = true)
public class PublicException extends Exception {

    public PublicException() {
    }

    // Jackson passes the "message" property here; the no-argument constructor leaves the message
    // null.
    @JsonCreator
    public PublicException(@JsonProperty("message") String message) {
        super(message);
    }
}
