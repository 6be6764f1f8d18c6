package lime.taxi.key.lib.ngui;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.service.state.ApplicationStateManager;
import lime.taxi.red.kiev.R;

public class OrderFormTest {

	/** A user whose order from Крещатик 1 was submitted: the search for a car is under way. */
	public static AppRun submitted(String phone) throws Exception {
		AppRun run = MapScreenTest.orderForm(phone);
		run.view(R.id.btnCreateOrder).performClick();
		// Kyiv lets the user pick one of the nearest cars: the user leaves it to the dispatcher
		run.await("the order sent", () -> run.fragment() instanceof NearestAutosFragment || AppRun.session().getStateManager().getCurrentState() != AppRun.session().getStateManager().newOrderState);
		if (run.fragment() instanceof NearestAutosFragment) run.view(R.id.btnAutoSearch).performClick();
		run.await("the search", () -> {
			ApplicationStateManager states = AppRun.session().getStateManager();
			return states.getCurrentState() == states.searchingAutoState;
		});
		return run;
	}
}
