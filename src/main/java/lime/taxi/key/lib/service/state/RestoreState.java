package lime.taxi.key.lib.service.state;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * This state waits for order to restore if there is reference in settings.
 * <p/>
 * Possible transitions:
 * 1. via restore order to last non-closed order
 * after try dispatching by restored info
 * <p/>
 * 2. to NewOrderState
 * <p/>
 * 3. to ReadConfigState
 */
public class RestoreState extends ApplicationState {

    public RestoreState(ApplicationStateManager manager) {
        super(manager);
    }

    /**
     * Dialogs close first. If this state is already current, activate does nothing and onEnter
     * does not run.
     */
    protected void restartFlow() {

        getServiceLocator().closeDialogs();
        activate();
    }

    @Override
    public void onRestoreState() {
        logger.init();

        final Settings settings = getServiceLocator().getSettings();

        settings.readAllSettingsFromPersistent();

        // Missing config or missing user info both send the flow to config reading.
        if (settings.getCurrentConfig() == Settings.NullConfig) {
            this.manager.readConfigState.reenter();
        } else if (settings.getUserInfo() == Settings.NullUserInfo) {
            this.manager.readConfigState.reenter();
        } else {
            final ParamRespOrderInfo inf = settings.readLastSavedOrderData();
            LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase();

            // A changed database version wins over any saved order.
            if (LimeTaxiAddressLoadDBHelper.getInstance().isVersionChanged()) {
                logger.info("versionchanged");
                this.manager.readConfigState.reenter();
            } else if (inf != null) {

                // process last user activity timestamp
                boolean inactivityTooLong = false;

                Long lastUserActivityTS = settings.getLastUserActivityTS();
                // With no recorded activity timestamp, inactivity counts as short and the saved
                // order is kept.
                if (lastUserActivityTS != null) {
                    inactivityTooLong = (System.currentTimeMillis() - lastUserActivityTS) >
                            Settings.TIMEOUT_RUNAPP_LOSTSTATEEXECUTINGONSERVER;
                }

                logger.info("inactivityTooLong = " + inactivityTooLong);

                // if stored order is non predvar and is too old then activate NewOrderState
                if ((!inf.getPredvar() && inactivityTooLong)
                        || inf.getState() == 71) {
                    this.manager.newOrderState.createOrder();
                } else {
                    this.dispatchOrderState(inf);
                }
            } else {
                this.manager.newOrderState.createOrder();
            }
        }
    }
}
