package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

/**
 * Fills cardBinds from stored settings and loadedCardBinds from Session; read both only after run
 * finishes.
 */
public class CardBindListTask  implements Runnable {
    public List<CardBindInfo> cardBinds;
    public List<CardBindInfo> loadedCardBinds;
    @Override
    public void run() {
        cardBinds = Session.getInstance().getSettings().getListCardBinds();
        loadedCardBinds = Session.getInstance().loadCardBinds();
    }
}
