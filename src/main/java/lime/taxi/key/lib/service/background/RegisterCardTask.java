/*
 * Passes the card data given to the constructor, together with the earlier registration reply, to
 * Session.registerCardSBRF when run, and stores its response in result; the fields are set once
 * and only read by run.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.Session;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class RegisterCardTask implements Runnable {
        public RegisterCardSBRFResp result;
        private ParamRespRegisterCard cardResp;
        private String pan;
        private String month;
        private String year;
        private String cvc;

        public RegisterCardTask(ParamRespRegisterCard cardResp, String pan, String month,
                                String year, String cvc) {
            this.cardResp = cardResp;
            this.pan = pan;
            this.month = month;
            this.year = year;
            this.cvc = cvc;
        }

        @Override
        public void run() {
            result = Session.getInstance().registerCardSBRF(cardResp, pan, month, year, cvc);
        }
    }
