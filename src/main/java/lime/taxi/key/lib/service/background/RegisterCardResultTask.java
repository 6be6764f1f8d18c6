/*
 * Asks Session for a card registration on the running thread and keeps the reply in result for
 * later reading.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class RegisterCardResultTask implements Runnable {
        public ParamRespRegisterCard result;

        @Override
        public void run() {
            result = Session.getInstance().requestCardRegistration();
        }
    }
