/*
 * Base class for the states of a state machine owned by ApplicationStateManager. Each event method
 * by default only logs a warning, and subclasses override the events they accept. A state becomes
 * current through activate, which hands it to the manager's changeState, and that calls onLeave on
 * the old state and onEnter on the new one. onStart and onIdle work from any state: they move to
 * the restore state or the idle state. dispatchOrderState maps a server order state code to the
 * state object that should hold the order.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;

/**
 * State of processing server calls and interface.
 */
public class ApplicationState {
    /**
     * Shared by reportInvalidTransition and by the subclasses that log their own messages.
     */
    ErrorLogger logger = ErrorLogger.getInstance();
    /**
     * The owning manager exposes every sibling state as a public field, and each transition
     * reaches its target state through it.
     */
    ApplicationStateManager manager;

    protected ApplicationState(ApplicationStateManager manager) {

        this.manager = manager;
    }

    /**
     * Final, so every state enters through the manager's changeState. That call is ignored when
     * this state is already current, so onEnter does not run a second time.
     */
    public final void activate() {

        getManager().changeState(this);
    }

    /**
     * Default for every state: restart from the restore state, which closes dialogs before
     * activating itself.
     */
    public void onStart() {

        manager.restoreState.restartFlow();
    }

    public void onIdle() {

        // Any state can drop to idle; reenter simply activates the idle state.
        manager.idleState.reenter();
    }

    public void onDistrictChanged(DistrictInfo d) {

        reportInvalidTransition("districtChanged not handled by state class");
    }

    public void onRegisterPin(String phone, String pin) {

        reportInvalidTransition("registerPin not handled by state class");
    }

    public void onOrderStatusChanged(ParamRespOrderInfo inf) {

        reportInvalidTransition("orderStatusChangedOnServer not handled by state class");
    }

    public void onTrackDataReceived(ParamRespTrackData trackdata) {

        reportInvalidTransition("trackDataReceived not handled by state class");
    }

    public void onCreatingOrderSuccess(ParamRespOrderInfo inf) {

        reportInvalidTransition("creatingOrderOnServerSuccess not handled by state class");
    }

    public void onConfirmAuto() {

        reportInvalidTransition("confirmAuto not handled by state class");
    }

    public void onNewOrder() {

        reportInvalidTransition("newOrder not handled by state class");
    }

    public void onOrderCanceledByUser() {

        reportInvalidTransition("orderCanceledByUser not handled by state class");
    }

    /**
     * Empty hook that changeState calls on the outgoing state before it is replaced.
     */
    public void onLeave() {
    }

    public void onRestoreState() {

        reportInvalidTransition("restoreState not handled by state class");
    }

    public void onPayByCash() {

        reportInvalidTransition("payByCash not handled by state class");
    }

    public void onPayByCardSuccess() {

        reportInvalidTransition("payByCardOnServerSuccess not handled by state class");
    }

    /**
     * Empty hook that changeState calls right after this state becomes current; overriding states
     * call super first.
     */
    public void onEnter() {
    }

    /**
     * Default for events a state does not accept: the state stays as it is, and only a warning
     * naming the state through toString is logged.
     */
    public void reportInvalidTransition(final String msg) {

        logger.warn("Invalid Transition in state " + toString() + " message: " + msg);
    }

    public ApplicationStateManager getManager() {

        return manager;
    }

    /**
     * Fetches the Session singleton on every call instead of keeping a reference.
     */
    Session getServiceLocator() {
        return Session.getInstance();
    }


    /**
     * Dispatching to correct order state by server order state.
     */
    protected void dispatchOrderState(ParamRespOrderInfo inf) {

        // Each case passes the order to one state's assignOrder, which stores it and activates
        // that state. Example: code 8 goes to the arriving state just like 3. Any code not listed,
        // such as 0, drops the order and starts composing a new one.
        switch (inf.getState()) {
        case 1:
            this.manager.searchingAutoState.assignOrder(inf);
            break;

        case 2:
            this.manager.autoConfirmState.assignOrder(inf);
            break;

        case 3:
        case 8:
            this.manager.autoArrivingState.assignOrder(inf);
            break;

        case 4:
            this.manager.autoArrivedState.assignOrder(inf);
            break;

        case 5:
            this.manager.progressTripState.assignOrder(inf);
            break;

        case 6:
            this.manager.creatingOrderState.assignOrder(inf);
            /** update cost on interface **/
            getServiceLocator().getTasks().updateTripCost((long) inf.getTripInfo().getCost());
            break;

        case 61:
            this.manager.checkTripState.assignOrder(inf);
            // Same cost update as code 6, done after the check-trip state already holds the order;
            // the trip cost is cast to long.
            getServiceLocator().getTasks().updateTripCost((long) inf.getTripInfo().getCost());
            break;

        case 7:
            /** stop loop get track data requests **/
            this.manager.orderPaidState.assignOrder(inf);
            // Runs after the paid state is active.
            getServiceLocator().getTasks().stopTripTracking();
            break;

        case 63:
            this.manager.orderFinishedState.assignOrder(inf);
            break;

        default:
            this.manager.newOrderState.createOrder();
            break;
        }
    }

    @Override
    public String toString() {

        // Class names of the form ApplicationState_X print as X; names without that prefix, like
        // the ones in this package, print unchanged.
        return this.getClass().getSimpleName().replace("ApplicationState_", "");
    }
}
