package lime.taxi.key.lib.ngui;

import lime.taxi.key.lib.web.RegisterCardSBRFResp;

public class CardRegistrationParser {
    public static class ParseResult {
        public boolean success;
        public String shortMessage;
        public RegisterCardSBRFResp response;
    }

    public ParseResult parseResult(RegisterCardSBRFResp x) {
        ParseResult res = new ParseResult();
        // A null response, a non-zero errorCode or a non-null error all count as failure.
        res.success = x != null && x.errorCode == 0 && x.error == null;

        // shortMessage is the text up to the first comma, or if there is none, up to the first
        // dot. "Card saved, thanks" gives "Card saved" and "Done. Ok" gives "Done".
        if (x != null && x.info != null && !"".equals(x.info)) {
            int indexDot = x.info.indexOf(".");
            int indexComma = x.info.indexOf(",");
            if (indexDot < 0 && indexComma < 0)
                res.shortMessage = x.info;
            else
                res.shortMessage = x.info.substring(0, indexComma < 0 ? indexDot : indexComma);
        }

        res.response = x;
        return res;
    }
}
