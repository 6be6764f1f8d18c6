/*
 * Walks the PIN registration through AppRun: choosing a district, entering the phone, then
 * entering the PIN from the SMS the test server records. Besides the visible fragment, the tests
 * read the step of the PinRegistrationFlow held by the state manager. In these tests that step is
 * 1 on the phone screen and 3 on the PIN screen.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.service.background.PinRegistrationFlow;
import lime.taxi.red.kiev.R;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Before
	public void ukrainianPhone() {
		// Locale.setDefault is JVM-wide and is not restored here, so later tests in the same JVM
		// keep this locale.
		Locale.setDefault(new Locale("uk", "UA"));
	}

	private static PinRegistrationFlow flow() {
		// Fetched anew each time, so the step read is the flow's current one.
		return AppRun.session().getStateManager().registerPinState.getPinRegistration();
	}

	@Test
	public void aNewUserRegistersWithThePinFromTheSmsAndGoesOnToANewOrder() throws Exception {
		AppRun run = AppRun.registered("+380501110001");
		Settings settings = AppRun.session().getSettings();
		assertEquals("+380501110001", settings.getUserInfo().getPhone());
		assertEquals(1, settings.getCurrentConfig().getDistrictInfo().getIdx());
		assertTrue(run.fragment() instanceof frmFromMap);
	}

	@Test
	public void aWrongPinShowsTheServersMessageAndStaysOnThePinStep() throws Exception {
		AppRun run = AppRun.start();
		run.chooseDistrict(0);
		run.enterPhone("+380501110002");
		String pin = run.smsPin("+380501110002");
		// The entered PIN always differs from the one sent: it is 0000, or 1111 when the real PIN
		// is 0000.
		run.enterPin(pin.equals("0000") ? "1111" : "0000");
		run.await("the server's refusal", () -> {
			// Every shown dialog is searched, not only the latest, since another dialog may have
			// opened after the refusal.
			for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
				TextView message = (TextView) dialog.findViewById(android.R.id.message);
				if (dialog.isShowing() && message != null && "Неверный ПИН-код".equals(message.getText().toString())) return true;
			}
			return false;
		});
		assertEquals(3, flow().getStep());
		assertTrue(run.fragment() instanceof frmRegisterPinCode);
	}

	@Test
	public void aNumberThatIsNotValidIsRefusedBeforeAnyRequest() throws Exception {
		AppRun run = AppRun.start();
		run.chooseDistrict(0);
		// The number is too short to be complete, so the test expects a dialog at once and the
		// flow still on step 1.
		run.enterPhone("+38050111");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, flow().getStep());
		assertTrue(run.fragment() instanceof frmRegisterPhone);
	}

	@Test
	public void afterTheCountdownCallAndResendShowAndResendingSendsANewPin() throws Exception {
		AppRun run = AppRun.start();
		run.chooseDistrict(0);
		run.enterPhone("+380501110003");
		run.smsPin("+380501110003");
		run.await("the PIN step", () -> run.fragment() instanceof frmRegisterPinCode);
		View card = run.view(R.id.card_view2);
		assertEquals(View.GONE, card.getVisibility());

		// the flow's clock is the device's real time
		run.await("the end of the countdown", 40000, () -> card.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, run.view(R.id.btnRecall).getVisibility());

		int sent = run.smsCount();
		run.view(R.id.btnResend).performClick();
		// A resend must add exactly one SMS and leave the flow on the PIN step.
		run.await("a second SMS", () -> run.smsCount() == sent + 1 && flow().getStep() == 3);
	}

	@Test
	public void backOnThePinStepReturnsToThePhoneStep() throws Exception {
		AppRun run = AppRun.start();
		run.chooseDistrict(0);
		run.enterPhone("+380501110004");
		run.await("the PIN step", () -> run.fragment() instanceof frmRegisterPinCode);
		run.back();
		run.await("the phone step", () -> run.fragment() instanceof frmRegisterPhone);
		assertEquals(1, flow().getStep());
		// Back changes only the step inside the registration; the registration state itself stays
		// current.
		assertSame(AppRun.session().getStateManager().registerPinState, AppRun.session().getStateManager().getCurrentState());
	}
}
