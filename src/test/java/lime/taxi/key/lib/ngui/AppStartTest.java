/*
 * Checks the first start. The district list is loaded from the taxi server, and choosing a
 * district leads to registration. A server with another protocol version leads to the update
 * screen. While the server is down the first-run screen shows a message, which clears once the
 * server answers again.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lime.taxi.key.lib.AppRun;
import lime.taxi.red.kiev.R;
import stubs.StandInServers;
import stubs.taxiserver.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private static ListView districtList(AppRun run) {
		// lvDistricts is read straight off the activity, which is in the same package as this
		// test.
		return ((FirstRunActivity) run.current()).lvDistricts;
	}

	@Test
	public void aFirstStartListsTheServersDistrictsAndChoosingOneGoesOnToRegistration() throws Exception {
		AppRun run = AppRun.start();
		run.await("the district list", () -> run.current() instanceof FirstRunActivity && districtList(run).getCount() == 3);
		assertEquals("Київ", districtList(run).getItemAtPosition(0));
		assertEquals("Львів", districtList(run).getItemAtPosition(1));
		assertEquals("Одеса", districtList(run).getItemAtPosition(2));

		ListView list = districtList(run);
		// Fires the list's item listener as a tap on row 0, Київ, would; registration then becomes
		// both the screen and the state.
		list.performItemClick(list.getChildAt(0), 0, 0);
		run.await("registration", () -> run.current() instanceof frmRegister);
		assertSame(AppRun.session().getStateManager().registerPinState, AppRun.session().getStateManager().getCurrentState());
	}

	@Test
	public void aServerOfAnotherProtocolVersionLeadsToTheUpdateScreen() throws Exception {
		// Set before start, so the very first answer carries protocol version 3; the state manager
		// is expected to stay idle.
		StandInServers.setTaxiServer("protocolversion", "3");
		AppRun run = AppRun.start();
		run.await("the update screen", () -> run.current() instanceof WrongApiVersionActivity);
		assertSame(AppRun.session().getStateManager().idleState, AppRun.session().getStateManager().getCurrentState());
	}

	@Test
	public void whileTheServerCantBeReachedTheScreenSaysSoUntilItAnswersAgain() throws Exception {
		// The taxi server on its default port is stopped and the app is brought up with launch, so
		// its first requests fail.
		StandInServers.stop(TaxiServer.DEFAULT_PORT);
		AppRun run = AppRun.launch();
		run.await("the connection message", () -> run.current() instanceof FirstRunActivity
				&& run.view(R.id.tvMessage).getVisibility() == View.VISIBLE);
		// The server comes back and the same screen must recover without a new launch: three
		// districts listed and tvMessage gone.
		StandInServers.taxiServer();
		run.await("the district list", () -> districtList(run).getCount() == 3 && run.view(R.id.tvMessage).getVisibility() == View.GONE);
	}
}
