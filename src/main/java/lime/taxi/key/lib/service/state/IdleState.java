/*
 * Adds no event handling of its own: reenter makes it current, and every event falls back to the
 * base class default.
 */
package lime.taxi.key.lib.service.state;

/**
 * Almost does nothing on events.
 */
public class IdleState extends ApplicationState {

    public IdleState(ApplicationStateManager manager) {
        super(manager);
    }

    protected void reenter() {

        activate();
    }
}
