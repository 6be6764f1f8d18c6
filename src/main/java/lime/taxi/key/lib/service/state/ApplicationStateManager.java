/*
 * Holds one instance of each state, tracks which one is current, and turns outside calls into
 * events on that state. Each dispatch method remembers the state it started from and calls the
 * matching on-method, which may switch state through changeState. It then reports the before/after
 * pair to EventBus subscribers and to registered listeners. The machine starts in the restore
 * state, and getCurrentOrder exposes the order of the current state when that state holds one.
 */
package lime.taxi.key.lib.service.state;

import java.util.concurrent.CopyOnWriteArrayList;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import de.greenrobot.event.EventBus;

/**
 * Application state manager.
 * <p/>
 * Collaborators holds reference to its manager to switch its state.
 */
public class ApplicationStateManager {

    /**
     * Empty event posted on the default EventBus by fireOrderEvent; subscribers learn only that
     * order data changed and must read the data from the manager.
     */
    public static class StateEvent {
    }

    /**
     * Posted for every notifyStateChanged call; from and to are the same object when a dispatch
     * caused no transition.
     */
    public static class StateTransition {
        public final ApplicationState from;
        public final ApplicationState to;

        public StateTransition(final ApplicationState from, final ApplicationState to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * Every state is built once here with this manager and reused on each visit. A state therefore
     * keeps its fields between visits unless onEnter, assignOrder or createOrder resets them.
     */
    public final ReadConfigState readConfigState = new ReadConfigState(this);
    public final RegisterPinState registerPinState = new RegisterPinState(this);
    public final NewOrderState newOrderState = new NewOrderState(this);
    public final SearchingAutoState searchingAutoState = new SearchingAutoState(this);
    public final AutoConfirmState autoConfirmState = new AutoConfirmState(this);
    public final AutoArrivingState autoArrivingState = new AutoArrivingState(this);
    public final AutoArrivedState autoArrivedState = new AutoArrivedState(this);
    public final ProgressTripState progressTripState = new ProgressTripState(this);
    public final CreatingOrderState creatingOrderState = new CreatingOrderState(this);
    public final CheckTripState checkTripState = new CheckTripState(this);
    public final OrderFinishedState orderFinishedState = new OrderFinishedState(this);
    public final OrderPaidState orderPaidState = new OrderPaidState(this);
    public final RestoreState restoreState = new RestoreState(this);
    public final IdleState idleState = new IdleState(this);

    /**
     * Field initializers run in declaration order, so restoreState already exists when this line
     * runs.
     */
    private ApplicationState currentState = restoreState;
    /**
     * Copy-on-write, so a listener can be added while notifyStateChanged is iterating; each
     * notification walks a snapshot.
     */
    private CopyOnWriteArrayList<ApplicationStateListener> listeners = new CopyOnWriteArrayList<ApplicationStateListener>();

    ErrorLogger logger = ErrorLogger.getInstance();

    public ApplicationStateManager() {
    }

    public void addListener(ApplicationStateListener s) {
        listeners.add(s);
    }

    /**
     * The EventBus post comes first, then each listener is called in the order it was added.
     */
    protected void notifyStateChanged(ApplicationState statePrior, ApplicationState stateAfter) {
        EventBus.getDefault().post(new StateTransition(statePrior, stateAfter));
        for (ApplicationStateListener s : listeners) {
            s.onStateChanged(statePrior, stateAfter);
        }
    }

    /**
     * Posts a new empty StateEvent; the order passed in is not attached to it.
     */
    protected void fireOrderEvent(ParamRespOrderInfo inf) {
        EventBus.getDefault().post(new StateEvent());
    }

    /**
     * Pattern shared by most dispatch methods: capture the state, run the handler, then notify
     * with before and after even when they are the same.
     */
    public void dispatchStart() {
        final ApplicationState curstate = this.currentState;
        this.currentState.onStart();
        notifyStateChanged(curstate, this.currentState);
    }

    public void dispatchIdle() {
        final ApplicationState curstate = this.currentState;
        this.currentState.onIdle();
        notifyStateChanged(curstate, this.currentState);
    }

    public void dispatchDistrictChanged(DistrictInfo d) {
        final ApplicationState curstate = this.currentState;
        this.currentState.onDistrictChanged(d);
        notifyStateChanged(curstate, this.currentState);
    }

    public void dispatchRegisterPin(String phoneNumber, String pin) {
        final ApplicationState curstate = this.currentState;
        this.currentState.onRegisterPin(phoneNumber, pin);
        notifyStateChanged(curstate, this.currentState);
    }

    /**
     * Notifies only when the handler replaced the current state, so an order update that keeps the
     * state sends no StateTransition; OrderState still fires its order event.
     */
    public void dispatchOrderStatusChanged(ParamRespOrderInfo inf) {
        final ApplicationState curstate = this.currentState;
        this.currentState.onOrderStatusChanged(inf);
        if (curstate != this.currentState) {
            notifyStateChanged(curstate, this.currentState);
        }
    }

    /**
     * Same rule as order status: track batches that leave the state unchanged produce no
     * transition notice.
     */
    public void dispatchTrackDataReceived(ParamRespTrackData trackdata) {
        final ApplicationState curstate = this.currentState;
        this.currentState.onTrackDataReceived(trackdata);
        if (curstate != this.currentState) {
            notifyStateChanged(curstate, this.currentState);
        }
    }

    public void dispatchCreatingOrderSuccess(ParamRespOrderInfo inf) {
        final ApplicationState curstate = this.currentState;
        this.currentState.onCreatingOrderSuccess(inf);
        notifyStateChanged(curstate, this.currentState);
    }

    public void dispatchConfirmAuto() {
        final ApplicationState curstate = this.currentState;
        this.currentState.onConfirmAuto();
        notifyStateChanged(curstate, this.currentState);
    }

    public void dispatchNewOrder() {
        final ApplicationState curstate = this.currentState;
        this.currentState.onNewOrder();
        notifyStateChanged(curstate, this.currentState);
    }

    public void dispatchOrderCanceled() {
        final ApplicationState curstate = this.currentState;
        this.currentState.onOrderCanceledByUser();
        notifyStateChanged(curstate, this.currentState);
    }

    public void dispatchRestoreState() {
        final ApplicationState curstate = this.currentState;
        this.currentState.onRestoreState();
        notifyStateChanged(curstate, this.currentState);
    }

    public void dispatchPayByCash() {
        final ApplicationState curstate = this.currentState;
        this.currentState.onPayByCash();
        notifyStateChanged(curstate, this.currentState);
    }

    public void dispatchPayByCardSuccess() {
        final ApplicationState curstate = this.currentState;
        this.currentState.onPayByCardSuccess();
        notifyStateChanged(curstate, this.currentState);
    }

    /**
     * Compares by identity, so activating the current state again does nothing. onLeave runs while
     * the old state is still current, and onEnter runs after the switch.
     */
    protected void changeState(ApplicationState newstate) {

        if (newstate != this.currentState) {
            logger.info("Transition from line state: " + currentState + " to: " + newstate);

            this.currentState.onLeave();
            this.currentState = newstate;
            this.currentState.onEnter();
        }
    }

    public ApplicationState getCurrentState() {
        return currentState;
    }

    @Override
    public String toString() {

        return String.format("ApplicationManager currentState=(%s)",
                getCurrentState().toString());
    }

    /**
     * Order of the current state, if that state holds an order.
     *
     * @return picked order or default order.
     */
    public ParamRespOrderInfo getCurrentOrder() {

        // When the current state does not hold orders, a fresh empty ParamRespOrderInfo is
        // returned instead of null.
        ApplicationState state = getCurrentState();
        if (state instanceof OrderHolderState) {
            return ((OrderHolderState) state).getOrder();
        } else {
            return new ParamRespOrderInfo();
        }
    }
}
