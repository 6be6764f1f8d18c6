package lime.taxi.key.lib.web;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The bank's answer to the card data posted to its processform.do (see SbrfApi). errorCode 0 and
 * no error mean the card was taken; a non-empty acsUrl means its 3-D Secure page must be passed
 * first, and SbrfApi then fills regCardInfo with what that page is posted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterCardSBRFResp {
    public String acsUrl;
    public String paReq;
    public String termUrl;
    public int errorCode;
    public String error;
    /** The bank's message to the user. */
    public String info;

    /** Not part of the bank's answer. */
    @JsonIgnore
    public RegisterCard3dsInfo regCardInfo;
}
