/*
 * Drives the promo and referral screens through AppRun, with Robolectric as the device. Each test
 * checks what the user sees, and what the settings and config hold after each step. The tests
 * expect the server behind AppRun to refuse a user's own code, accept a friend's, and clear
 * getCanBecomeFriend in the config once a code is taken. The schedule test reaches the next day
 * without waiting: it advances the main looper's clock and moves the saved promo date back.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

	/**
	 * Looked up on each call, so a test sees the Settings of the current session, including after
	 * AppRun.launch starts the app again.
	 */
	private static Settings settings() {
		return AppRun.session().getSettings();
	}

	/** The promo code screen as the user fills it in and sends it. */
	private static void sendPromoCode(AppRun run, String code) {
		// A null code leaves the field as the screen filled it. This is how the referral test
		// sends the code that the install referrer supplied.
		if (code != null) run.<EditText>view(R.id.edPromoCode).setText(code);
		run.view(R.id.btnOK).performClick();
	}

	@Test
	public void anInviteSharesTheConfigsTextWithTheReferralCode() throws Exception {
		AppRun run = AppRun.registered("+380501192001");
		run.view(R.id.liBonusInviteFriends).performClick();
		run.await("the invite", () -> run.current() instanceof frmInviteFriends);
		assertEquals("R192001", run.<TextView>view(R.id.tvPromoCode).getText().toString());

		run.view(R.id.btnInvite).performClick();
		// The invite starts a chooser, and the share intent itself is nested in the chooser's
		// EXTRA_INTENT, so the subject and text are read from there.
		Intent chooser = shadowOf(AppRun.application()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Такси со скидкой", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Закажите такси с моим промокодом R192001 и получите скидку на первую поездку.", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aFriendsCodeFromTheInviteLinkIsOfferedAfterRegistrationSentAndTaken() throws Exception {
		AppRun run = AppRun.start();
		// the friend who sent the link uses the app on a phone of his own
		AppRun.session().getApi().requestPin(new ParamReqRequestPin("+380501192002"));
		AppRun.session().getApi().registerPin(new ParamReqAuthRec("+380501192002", run.smsPin("+380501192002"), 1));
		// the store hands the installed app the link's referrer
		AppRun.application().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(AppRun.application().getPackageName()).putExtra("referrer", "utm_source=invite&taxipromo=R192002"));

		run.chooseDistrict(0);
		run.enterPhone("+380501192003");
		run.enterPin(run.smsPin("+380501192003"));
		run.await("the promo code offered", () -> run.current() instanceof frmInputPromoCode);
		assertEquals("R192002", run.<EditText>view(R.id.edPromoCode).getText().toString());
		// The offered code is only shown on the screen; the test expects nothing in the settings
		// until it is sent.
		assertNull("offered once", settings().getPromoCode());
		sendPromoCode(run, null);
		run.await("the answer", () -> run.current() instanceof frmRedirect);
		assertEquals(AppRun.application().getString(R.string.frminputpromocode_success), ShadowToast.getTextOfLatestToast());
		// The flag changes only once the config is fetched again, so the test polls for it instead
		// of checking at once.
		run.await("the config after it", () -> !settings().getCurrentConfig().getClientInfo().getCanBecomeFriend());
	}

	@Test
	public void aCodeTheServerRefusesShowsItsMessageAndTheScreenStays() throws Exception {
		AppRun run = AppRun.registered("+380501192004");
		run.view(R.id.liBonusRegisterPromocode).performClick();
		run.await("the promo code screen", () -> run.current() instanceof frmInputPromoCode);
		sendPromoCode(run, "R192004");
		// Polled because the server's answer arrives asynchronously; the dialog's standard message
		// view holds the text the server sent back.
		run.await("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Нельзя ввести свой собственный промокод",
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		// After the refusal the activity must stay open so the code can be corrected, and the
		// friend flag must still be set.
		assertFalse(run.current().isFinishing());
		assertTrue(settings().getCurrentConfig().getClientInfo().getCanBecomeFriend());
	}

	@Test
	public void thePromoScreensComeOnTheirScheduleAndNotAgainTooSoon() throws Exception {
		// a while after the new order shows: the promo code, the schedule's first step (which the user closed)
		AppRun run = AppRun.registered("+380501192005");
		// A count of 0 means the schedule is at its first step.
		assertEquals(Integer.valueOf(0), settings().getPromoSettings().fromShowLastNum);
		// Runs every main looper task due within seven seconds of simulated time, so a delayed
		// promo screen gets its turn without the test waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		run.settle();
		assertTrue("not again the same day", run.current() instanceof frmRedirect);

		// the next day the app is opened again: the invite, a day after the first step
		settings().getPromoSettings().formShowLastDate -= 24 * 3600 * 1000L;
		// Subtracting 24 * 3600 * 1000 = 86,400,000 ms moves the last show back one day. Saving is
		// needed because the relaunched app reads the stored promo settings, not this object.
		settings().savePromoSettings();
		AppRun again = AppRun.launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		again.settle();
		assertTrue(again.current() instanceof frmInviteFriends);
	}
}
