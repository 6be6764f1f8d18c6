/*
 * Wrapper of one Yandex geocoder hit. Its JSON key GeoObject is capitalised, which is why the
 * property name is set explicitly.
 */
package lime.taxi.taxiclient.comm.yandex;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureMember {

    @JsonProperty("GeoObject")
    private GeoObject geoObject;

    public FeatureMember() {
    }

    public GeoObject getGeoObject() {
        return geoObject;
    }
}
