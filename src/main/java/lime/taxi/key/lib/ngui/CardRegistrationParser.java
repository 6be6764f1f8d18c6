/*
 * Turns a card registration response into a success flag and a short message for display, keeping
 * the response.
 */
package lime.taxi.key.lib.ngui;

import lime.taxi.key.lib.web.RegisterCardSBRFResp;

public class CardRegistrationParser {
    public static class ParseResult {
        public boolean success;
        public String shortMessage;
        public RegisterCardSBRFResp response;
    }

    public ParseResult parseResult(RegisterCardSBRFResp resp) {
        ParseResult res = new ParseResult();
        // Success needs a response, error code 0 and no error object.
        res.success = resp != null && resp.errorCode == 0 && resp.error == null;

        if (resp != null && resp.info != null && !"".equals(resp.info)) {
            int indexDot = resp.info.indexOf(".");
            int indexComma = resp.info.indexOf(",");
            if (indexDot < 0 && indexComma < 0)
                res.shortMessage = resp.info;
            else
                res.shortMessage = resp.info.substring(0, indexComma < 0 ? indexDot : indexComma);
        }

        res.response = resp;
        return res;
    }
}
