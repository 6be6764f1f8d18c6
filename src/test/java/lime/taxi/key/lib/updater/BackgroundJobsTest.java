/*
 * Fires the alarms the app schedules after registration and checks what their receivers do. The
 * hourly one uploads the zipped log over HTTPS and then cancels itself, or stays scheduled when
 * there is no connection. The daily one compares the address base's md5 with the server's and
 * downloads only on a change. Alarms are found in Robolectric's shadow AlarmManager by the
 * receiver their PendingIntent targets. Network state is set on the shadow ConnectivityManager,
 * and uploads are read back from the directory the test server writes to.
 */
package lime.taxi.key.lib.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.search.provider.AddressBaseManager;
import stubs.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	/**
	 * A path relative to the working directory; uploaded files are looked up here by phone.
	 */
	private static final File UPLOADS = new File("target/uploads");

	private static AlarmManager alarms() {
		return (AlarmManager) AppRun.application().getSystemService(Context.ALARM_SERVICE);
	}

	/** The alarm the app set for the receiver; null when none. */
	private static ScheduledAlarm alarmFor(Class<?> receiver) {
		for (ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
			// Compares the class name of the component in each PendingIntent's saved intent, and
			// returns the first match.
			if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) return alarm;
		}
		return null;
	}

	/** The device's networks as the receivers see them: the Wi-Fi connected or not, no mobile data. */
	private static void wifi(boolean connected) {
		ShadowConnectivityManager networks = shadowOf((ConnectivityManager) AppRun.application().getSystemService(Context.CONNECTIVITY_SERVICE));
		networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", connected));
		// Mobile data is always reported as disconnected, so only the Wi-Fi flag decides whether
		// any connection exists.
		networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
	}

	private static NetworkInfo network(int type, String name, boolean connected) {
		// newInstance takes no type name, so mTypeName is set by reflection to make getTypeName
		// return WIFI or MOBILE.
		NetworkInfo network = ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type, 0, true, connected);
		ReflectionHelpers.setField(network, "mTypeName", name);
		return network;
	}

	/** What the stand-in server received as the phone's logs, unzipped. */
	private static String uploadedLogs(String phone) throws Exception {
		StringBuilder logs = new StringBuilder();
		// Files must be named phone, underscore, anything, .zip. listFiles returns null when the
		// directory doesn't exist, and the loop treats that as no files.
		File[] files = UPLOADS.listFiles((dir, name) -> name.startsWith(phone + "_") && name.endsWith(".zip"));
		for (File file : files == null ? new File[0] : files) {
			try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file.toPath()))) {
				assertTrue(zip.getNextEntry().getName().endsWith(".log"));
				// The \A delimiter makes the Scanner read the whole entry as one token; only the
				// first entry of each zip is read.
				logs.append(new java.util.Scanner(zip, "UTF-8").useDelimiter("\\A").next());
			}
		}
		return logs.toString();
	}

	/**
	 * The device trusts the stand-in server's certificate besides the usual CAs, as a test device
	 * with it installed does: the log upload takes the system's trust. Set once, for the JVM.
	 */
	private static void deviceTrustsStandIn() throws Exception {
		// Once the property is set, by this method or anything else, no store is built again.
		if (System.getProperty("javax.net.ssl.trustStore") != null) return;
		KeyStore trust = KeyStore.getInstance("PKCS12");
		try (InputStream cacerts = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts");
				InputStream cert = new FileInputStream("src/main/res/raw/servercert")) {
			// A null password loads the JDK's CA store without an integrity check.
			trust.load(cacerts, null);
			// The server's certificate is added beside the JDK's CAs rather than replacing them,
			// so other HTTPS hosts stay verifiable.
			trust.setCertificateEntry("taxi-server-stand-in", CertificateFactory.getInstance("X.509").generateCertificate(cert));
		}
		File store = new File("target/device-truststore.p12");
		try (OutputStream out = new FileOutputStream(store)) {
			trust.store(out, "changeit".toCharArray());
		}
		// These standard JSSE properties point the default trust manager at the written store.
		System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	@Test
	public void theHourlyLogUploadSendsTheZippedLogToTheServerAndStops() throws Exception {
		deviceTrustsStandIn();
		AppRun run = AppRun.registered("+380501194001");
		wifi(true);
		// The current time makes the line unique, so an upload left from an earlier run can't
		// satisfy the check.
		String line = "a line of the log, " + System.currentTimeMillis();
		ErrorLogger.getInstance().warn(line);
		ScheduledAlarm alarm = alarmFor(LimeSendLogReceiver.class);
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);

		shadowOf(alarms()).fireAlarm(alarm);
		run.await("the upload", () -> uploadedLogs("+380501194001").contains(line));
		// Once the log is sent, the receiver must have cancelled its own alarm.
		assertNull("sent: the alarm is off", alarmFor(LimeSendLogReceiver.class));
	}

	@Test
	public void withoutAConnectionTheLogWaitsForTheNextHour() throws Exception {
		AppRun run = AppRun.registered("+380501194002");
		String before = uploadedLogs("+380501194002");
		wifi(false);
		// With no connection, no new upload may appear and the alarm must stay scheduled.
		shadowOf(alarms()).fireAlarm(alarmFor(LimeSendLogReceiver.class));
		run.settle();
		assertEquals(before, uploadedLogs("+380501194002"));
		assertNotNull(alarmFor(LimeSendLogReceiver.class));
	}

	@Test
	public void theDailyUpdateRenewsTheAddressBaseOnlyWhenTheServersHashChanged() throws Exception {
		AppRun run = AppRun.registered("+380501194003");
		wifi(true);
		ScheduledAlarm alarm = alarmFor(LimeUpdateAddressReceiver.class);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		String md5 = AppRun.session().getSettings().getCurrentConfig().getAddressBase_md5hash();

		shadowOf(alarms()).fireAlarm(alarm);
		// When the hash is unchanged, this log message is the only sign that the check ran.
		run.await("the check", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("md5 same. No need to download adb")));
		assertEquals(md5, AppRun.session().getSettings().getCurrentConfig().getAddressBase_md5hash());

		// the server's base gets a new street
		File data = new File("stubs/taxiserver/data/addressbase.json");
		ObjectNode bases = (ObjectNode) new ObjectMapper().readTree(data);
		// The base keyed "1" is deep-copied before the new street is added, so bases stays
		// unchanged for the restore in finally.
		ObjectNode kyiv = (ObjectNode) bases.get("1").deepCopy();
		((ArrayNode) kyiv.get("ulica")).addObject().put("idx", 13).put("name", "Ярославов Вал").put("ulicacategoryid", 1).put("cityid", 1);
		// The server is given a base holding only the changed district, and the test then expects
		// the config's hash to differ.
		StandInServers.setTaxiServer("addressbase", new ObjectMapper().createObjectNode().set("1", kyiv).toString());
		try {
			shadowOf(alarms()).fireAlarm(alarmFor(LimeUpdateAddressReceiver.class));
			// the config is read again once the new base is in
			run.await("the new base", () -> !md5.equals(AppRun.session().getSettings().getCurrentConfig().getAddressBase_md5hash()));
			// A fresh AddressBaseManager reads the downloaded base, where the added street must
			// now be found.
			assertFalse(new AddressBaseManager().addressSuggest(null, "Ярославов").isEmpty());
		} finally {
			// Puts the original base back so other tests see it.
			StandInServers.setTaxiServer("addressbase", bases.toString());
		}
	}
}
