/*
 * One Yandex geocoder hit, holding its name and description text, its geocoder metadata and its
 * point.
 */
package lime.taxi.taxiclient.comm.yandex;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoObject {

    private MetaDataProperty metaDataProperty;
    private String name;
    private String description;
    /**
     * The coordinates arrive as text inside GeoPoint, not as numbers, so they must be parsed from
     * it.
     */
    @JsonProperty("Point")
    private GeoPoint point;

    public GeoObject() {
    }

    public MetaDataProperty getMetaDataProperty() {
        return metaDataProperty;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
