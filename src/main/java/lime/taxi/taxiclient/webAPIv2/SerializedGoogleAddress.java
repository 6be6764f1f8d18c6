/*
 * Holds a geocoder address read from JSON, with this class adding only a fixed type tag. Jackson
 * calls the annotated constructor, which hands all ten fields to the superclass unchanged.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SerializedGoogleAddress extends SerializedGeocoderAddress {

    /**
     * This tag is the only difference from the Yandex subclass, whose fields and constructor are
     * identical.
     */
    public static final String TYPE = "google";

    /**
     * Jackson binds each JSON property to the parameter of the same name. The boxed Double
     * coordinates let a missing latitude or longitude arrive as null rather than 0.
     */
    @JsonCreator
    public SerializedGoogleAddress(@JsonProperty("latitude") Double latitude,
                                   @JsonProperty("longitude") Double longitude,
                                   @JsonProperty("kind") String kind,
                                   @JsonProperty("country") String country,
                                   @JsonProperty("region") String region,
                                   @JsonProperty("city") String city,
                                   @JsonProperty("street") String street,
                                   @JsonProperty("building") String building,
                                   @JsonProperty("place") String place,
                                   @JsonProperty("comment") String comment) {
        super(latitude, longitude, kind, country, region, city, street, building, place, comment);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
