/*
 * Asks Session to send an SMS to the phone given to the constructor; result holds the reply and
 * stays null until run returns.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class SmsSendTask implements Runnable{
        public ParamRespSucces result = null;
        private final String phone;

        public SmsSendTask(String phone) {
            this.phone = phone;
        }

        @Override
        public void run() {
            result = Session.getInstance().sendSms(phone);
        }
    }
