/*
 * A point address with coordinates, an optional accuracy and a name, tagged "custom". Its fields
 * are final and set once; Jackson builds it through the annotated constructor, since there is no
 * no-arg constructor and no setter.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SerializedCustomAddress extends SerializedAddress {

    public static final String TYPE = "custom";

    private final double latitude;
    private final double longitude;
    private final Integer accuracy;
    private final String name;

    /**
     * A missing latitude or longitude arrives as 0.0 because they are primitive doubles, while a
     * missing accuracy or name arrives as null.
     */
    @JsonCreator
    public SerializedCustomAddress(@JsonProperty("latitude") double latitude,
                                   @JsonProperty("longitude") double longitude,
                                   @JsonProperty("accuracy") Integer accuracy,
                                   @JsonProperty("name") String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.name = name;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Integer getAccuracy() {
        return accuracy;
    }

    public String getName() {
        return name;
    }
}
