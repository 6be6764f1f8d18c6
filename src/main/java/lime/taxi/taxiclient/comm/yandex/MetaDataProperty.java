/*
 * Holder of a Yandex hit's geocoder metadata. The JSON key GeocoderMetaData is capitalised, so the
 * name is set explicitly, because Jackson would otherwise look for geocoderMetaData.
 */
package lime.taxi.taxiclient.comm.yandex;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MetaDataProperty {

    @JsonProperty("GeocoderMetaData")
    private GeocoderMetaData geocoderMetaData;

    public MetaDataProperty() {
    }

    public GeocoderMetaData getGeocoderMetaData() {
        return geocoderMetaData;
    }
}
