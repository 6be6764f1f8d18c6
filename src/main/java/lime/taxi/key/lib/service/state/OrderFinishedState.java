package lime.taxi.key.lib.service.state;

/**
 * The order is paid and closed (server code 63): the check of a paid trip shows.
 * Like CreatingOrderState, it holds the order without saving it for a restart.
 */
public class OrderFinishedState extends OrderHolderState {

    public OrderFinishedState(ApplicationStateManager manager) {
        super(manager);
    }
}
