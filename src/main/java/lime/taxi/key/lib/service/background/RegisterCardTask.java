package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.Session;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

/**
 * Holds the arguments for Session.registerCardSBRF and stores its response in result. result stays
 * null until run has completed, so callers must read it only after the task finishes.
 */
public class RegisterCardTask implements Runnable {
        public RegisterCardSBRFResp result;
        private ParamRespRegisterCard cardResp;
        private String sessionId;
        private String token;
        private String bankCode;
        private String holderName;

        public RegisterCardTask(ParamRespRegisterCard cardResp, String sessionId, String token,
                                String bankCode, String holderName) {
            this.cardResp = cardResp;
            this.sessionId = sessionId;
            this.token = token;
            this.bankCode = bankCode;
            this.holderName = holderName;
        }

        @Override
        public void run() {
            result = Session.getInstance().registerCardSBRF(cardResp, sessionId, token, bankCode, holderName);
        }
    }
