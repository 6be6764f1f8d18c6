package lime.taxi.key.lib.ngui;

import lime.taxi.key.lib.AppRun;
import lime.taxi.red.kiev.R;

public class OrderFormTest {

	/** The order form of MapScreenTest.orderForm submitted with Create order, any car: the order is being searched for. */
	public static AppRun submitted(String phone) throws Exception {
		AppRun run = MapScreenTest.orderForm(phone);
		run.view(R.id.btnCreateOrder).performClick();
		// where the config lets the user choose a car, the nearest cars show first: any car will do
		run.await("the nearest cars", () -> run.fragment() instanceof NearestAutosFragment);
		run.view(R.id.btnAutoSearch).performClick();
		run.await("the search", () -> AppRun.session().getStateManager().getCurrentState()
				== AppRun.session().getStateManager().searchingAutoState);
		return run;
	}
}
