/*
 * Sends one composing order through the Session singleton on whatever thread runs it and stores
 * the server reply in result, which stays null until run returns.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class ComposingOrderTask implements Runnable {
        public ParamRespSucces result = null;
        private ComposingOrderData order;

        public ComposingOrderTask(ComposingOrderData order) {
            this.order = order;
        }

        @Override
        public void run() {
            result = Session.getInstance().sendComposingOrder(order);
        }
    }
