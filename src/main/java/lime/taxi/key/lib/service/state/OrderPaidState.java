package lime.taxi.key.lib.service.state;

/**
 * The server closed the order (code 7): the screen with the order's cancel reason shows.
 * Like CreatingOrderState, it holds the order without saving it for a restart.
 */
public class OrderPaidState extends OrderHolderState {

    public OrderPaidState(ApplicationStateManager manager) {
        super(manager);
    }
}
