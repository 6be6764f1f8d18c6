package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespAddressData {

    /** The district's address base: the encrypted ZIP archive (base64 in the JSON). */
    private byte[] data;

    public ParamRespAddressData() {
    }

    public byte[] getData() {
        return data;
    }
}
