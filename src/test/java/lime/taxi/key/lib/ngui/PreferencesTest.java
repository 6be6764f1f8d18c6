/*
 * Checks the preference screens: choosing a district, changing the phone, the tariff and extra
 * pages opened in a WebView, and the feedback mail. districts() opens the district list from the
 * preferences and waits until it holds three entries; the two district tests then click entries by
 * position. inAddressBase() asks a fresh AddressBaseManager for suggestions, so it tells whether a
 * street is known to the address base loaded at that moment.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.search.provider.AddressBaseManager;
import lime.taxi.key.lib.service.state.ApplicationStateManager;
import lime.taxi.red.kiev.R;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	private static Settings settings() {
		return AppRun.session().getSettings();
	}

	/** The district screen from the preferences, its list loaded. */
	private static ListView districts(AppRun run) throws Exception {
		run.view(R.id.liPreferences).performClick();
		run.await("the preferences", () -> run.fragment() instanceof PreferencesFragment);
		run.view(R.id.liPrefDistrict).performClick();
		// The wait is for all three entries, so the child views that performItemClick() is given
		// exist.
		run.await("the districts", () -> run.current() instanceof frmDistrict && ((frmDistrict) run.current()).lvDistricts.getCount() == 3);
		return ((frmDistrict) run.current()).lvDistricts;
	}

	private static boolean inAddressBase(String street) {
		// A street counts as known when its suggestion list, asked for with a null first argument,
		// is not empty.
		return !new AddressBaseManager().addressSuggest(null, street).isEmpty();
	}

	@Test
	public void anotherDistrictReloadsTheConfigAndTheAddressBaseAndTheUserRegistersThere() throws Exception {
		AppRun run = AppRun.registered("+380501193001");
		ListView list = districts(run);
		// The checked position 0 is the district the user is registered in.
		assertEquals("the current one", 0, list.getCheckedItemPosition());
		// Choosing position 1 clears the user info to NullUserInfo and requires registering again.
		list.performItemClick(list.getChildAt(1), 1, 1);
		run.await("registration in Lviv", () -> run.fragment() instanceof frmRegisterPhone);
		assertSame(Settings.NullUserInfo, settings().getUserInfo());
		run.enterPhone("+380501193001");
		run.enterPin(run.smsPin("+380501193001"));
		run.await("a new order in Lviv", () -> run.fragment() instanceof frmFromMap);
		// Position 1 of the list is the district with idx 2.
		assertEquals(2, settings().getCurrentConfig().getDistrictInfo().getIdx());
		assertTrue(inAddressBase("Свобод"));
		// The address base was swapped: the new district's street is known, and the old one's is
		// not.
		assertFalse(inAddressBase("Крещатик"));
	}

	@Test
	public void theCurrentDistrictChangesNothingAndThePhoneIsChangedByRegisteringAgainThere() throws Exception {
		AppRun run = AppRun.registered("+380501193002");
		ListView list = districts(run);
		// Choosing the checked district only returns to the preferences, and the state and the
		// phone stay as they were.
		list.performItemClick(list.getChildAt(0), 0, 0);
		run.await("the preferences again", () -> run.fragment() instanceof PreferencesFragment);
		ApplicationStateManager states = AppRun.session().getStateManager();
		assertSame(states.newOrderState, states.getCurrentState());
		assertEquals("+380501193002", settings().getUserInfo().getPhone());

		run.view(R.id.liPrefPhone).performClick();
		run.await("the phone step", () -> run.fragment() instanceof frmRegisterPhone);
		assertEquals(1, settings().getCurrentConfig().getDistrictInfo().getIdx());
		// Changing the phone clears the user info but keeps the district, idx 1.
		assertSame(Settings.NullUserInfo, settings().getUserInfo());
	}

	@Test
	public void theTariffsAndTheExtraPagesOfTheConfigOpenInTheApp() throws Exception {
		AppRun run = AppRun.registered("+380501193003");
		run.view(R.id.liAboutTarrifs).performClick();
		run.await("the tariffs", () -> run.fragment() instanceof WebPageFragment);
		// The tariff page's URL and the page's title both come from the district's config.
		assertEquals("https://localhost:18443/pages/tariffs-kyiv.html", shadowOf(run.<WebView>view(R.id.webView)).getLastLoadedUrl());
		assertEquals("О тарифах", ((AppCompatActivity) run.current()).getSupportActionBar().getTitle());

		run.back();
		run.await("the new order", () -> run.fragment() instanceof frmFromMap);
		((ViewGroup) run.view(R.id.llAddItems)).getChildAt(0).performClick();
		run.await("the extra page", () -> run.fragment() instanceof WebPageFragment);
		assertEquals("https://localhost:18443/pages/rules.html", shadowOf(run.<WebView>view(R.id.webView)).getLastLoadedUrl());
		assertEquals("Правила перевозки", ((AppCompatActivity) run.current()).getSupportActionBar().getTitle());

		// a page with history: Back (its key's down and up) steps back one page
		WebView web = run.view(R.id.webView);
		shadowOf(web).setCanGoBack(true);
		AppRun.pressBack(web);
		run.await("the step back", () -> shadowOf(web).getGoBackInvocations() > 0);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void theFeedbackMailGoesToTheConfigsAddressWithThePhoneAndVersion() throws Exception {
		AppRun run = AppRun.registered("+380501193004");
		run.view(R.id.liFeedback).performClick();
		// The activity started wraps the mail intent in its EXTRA_INTENT extra.
		Intent mail = shadowOf(AppRun.application()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		// The recipient is the address from the config.
		assertEquals("feedback@taxi.example", mail.getData().getSchemeSpecificPart());
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body must carry the user's phone and the version string 1.0.
		assertTrue(body, body.contains("+380501193004") && body.contains("1.0"));
	}
}
