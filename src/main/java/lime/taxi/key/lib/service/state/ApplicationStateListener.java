/*
 * Callback given the state left and the state entered whenever the application's state changes.
 */
package lime.taxi.key.lib.service.state;

public interface ApplicationStateListener {

    void onStateChanged(ApplicationState from, ApplicationState to);
}
