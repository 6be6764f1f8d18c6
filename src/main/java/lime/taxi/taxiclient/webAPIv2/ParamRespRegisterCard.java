package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespRegisterCard {

    /** The bank's order that registers the card (its MDORDER). */
    private String orderId;
    /** The bank's payment gateway, where its processform.do takes the card data. */
    private String urlSbrf;

    public ParamRespRegisterCard() {
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUrlSbrf() {
        return urlSbrf;
    }
}
