/*
 * The kind of object the Yandex geocoder found and the precision of its match, both kept as raw
 * strings rather than enums.
 */
package lime.taxi.taxiclient.comm.yandex;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeocoderMetaData {

    private String kind;
    private String precision;

    public GeocoderMetaData() {
    }

    public String getKind() {
        return kind;
    }

    public String getPrecision() {
        return precision;
    }
}
