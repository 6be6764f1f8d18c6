/*
 * Tests TaxiApiClient against the HTTPS server run by StandInServers. It covers district and
 * config requests, how server refusals map to exceptions, the move to the next URL prefix after
 * repeated failures, and the date format of the client's ObjectMapper. The client is built from an
 * array of URL prefixes: either the app's own list from config_app_serverurls, or ports turned
 * into prefixes by prefix.
 */
package lime.taxi.key.lib.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.web.client.ResourceAccessException;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.red.kiev.R;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;
import lime.taxi.taxiclient.webAPIv2.TripInfo;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;
import stubs.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class TaxiApiClientTest {

	private static String prefix(int port) {
		return "https://localhost:" + port + "/";
	}

	/** A client as the app makes it, from its setting config_app_serverurls. */
	private static TaxiApiClient client() throws Exception {
		// Makes sure the server runs before a client built from the app's configured URLs uses it.
		StandInServers.taxiServer();
		return new TaxiApiClient(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.config_app_serverurls));
	}

	@Test
	public void listsTheDistrictsAndTheirConfigOverTheServersPinnedCertificate() throws Exception {
		ParamRespDistricts districts = client().getDistricts();
		assertEquals(3, districts.getDistrictList().size());
		assertEquals("Київ", districts.getDistrictList().get(0).getName());
		// Compared with a tolerance of 1e-9 because the bound is a double.
		assertEquals(50.59, districts.getDistrictList().get(0).getBound_latne(), 1e-9);

		ParamRespConfig config = client().getConfig(new ParamReqAuthRec(null, null, 2));
		assertEquals("Львів", config.getDistrictInfo().getName());
		assertEquals("+380325550202", config.getTaxiphone());
	}

	@Test
	public void aServerOfAnotherProtocolVersionRaisesWrongApiProtocolVersion() throws Exception {
		// The only prefix points to a separate server started on a free port, and the test expects
		// getDistricts to throw instead of returning.
		TaxiApiClient client = new TaxiApiClient(new String[]{prefix(StandInServers.taxiServer(StandInServers.freePort(), 3))});
		try {
			client.getDistricts();
			fail();
		} catch (WrongAPIProtocolVersionException expected) {
		}
	}

	@Test
	public void aRefusalComesBackAsThePublicExceptionItNames() throws Exception {
		try {
			// This district is refused. The client wraps the server's PublicException, which the
			// test reads back through getCause.
			client().getConfig(new ParamReqAuthRec(null, null, 99));
			fail();
		} catch (WrappedPublicException e) {
			assertSame(PublicException.class, e.getCause().getClass());
			assertEquals("Район не обслуживается", e.getCause().getMessage());
		}
		TaxiApi api = client();
		try {
			// A phone that never registered gets NeedReloginError here.
			api.getCheckOrder(new ParamReqCheckOrder(new ParamReqAuthRec("+380441234567", "1234", 1), null));
			fail();
		} catch (NeedReloginError expected) {
		}
		// a registered user's check in a district the server doesn't serve is a refusal, not a call to register again
		String phone = "+380441234568";
		assertTrue(api.requestPin(new ParamReqRequestPin(phone)).isSuccess());
		// The PIN is taken from the messages the server sent to this phone.
		ParamReqAuthRec user = new ParamReqAuthRec(phone, AppRun.pinSent(AppRun.outbox(), phone), 99);
		assertTrue(api.registerPin(user).isSuccess());
		try {
			api.getCheckOrder(new ParamReqCheckOrder(user, null));
			fail();
		} catch (WrappedPublicException e) {
			assertEquals("Район не обслуживается", e.getCause().getMessage());
		}
	}

	@Test
	public void movesOnToTheNextPrefixAfterFourFailuresInARow() throws Exception {
		int port = StandInServers.taxiServer();
		// The first prefix uses a port from freePort, where nothing is expected to listen, and the
		// second uses the running server.
		TaxiApiClient client = new TaxiApiClient(new String[]{prefix(StandInServers.freePort()), prefix(port)});
		// Each of these four calls fails on the first prefix; the fifth call is expected to use
		// the second prefix and succeed.
		for (int i = 0; i < 4; i++) {
			try {
				client.getDistricts();
				fail();
			} catch (ResourceAccessException expected) {
			}
		}
		assertEquals(3, client.getDistricts().getDistrictList().size());
		// Later URLs must be built from the prefix the client moved to.
		assertTrue(client.getOrderImageUrl("r1").startsWith(prefix(port)));
	}

	@Test
	public void writesAndReadsDatesAsLocalTimeWithSeconds() throws Exception {
		// The Date must be written as local date and time with seconds, and reading that text back
		// must give an equal Date.
		ObjectMapper mapper = TaxiApiClient.createObjectMapper();
		Date date = new GregorianCalendar(2026, Calendar.MARCH, 5, 17, 4, 9).getTime();
		assertEquals("\"2026-03-05 17:04:09\"", mapper.writeValueAsString(date));
		TripInfo trip = mapper.readValue("{\"endtime\":\"2026-03-05 17:04:09\"}", TripInfo.class);
		assertEquals(date, trip.getEndtime());
	}
}
