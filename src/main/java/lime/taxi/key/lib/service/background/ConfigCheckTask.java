/*
 * Runs the Session config check and keeps its outcome in result, read after run.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.Session;

public class ConfigCheckTask implements Runnable {
    public boolean result;
    @Override
        public void run() {
        result = Session.getInstance().checkConfig();
    }
}
