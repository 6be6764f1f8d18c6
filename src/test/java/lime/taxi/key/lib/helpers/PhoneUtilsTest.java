/*
 * Checks the phone-number helpers on numbers as a user in Russia types them. The default locale is
 * set to Russia before each test, and the expected results read a national form such as a leading
 * 8 as +7.
 */
package lime.taxi.key.lib.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

import com.google.i18n.phonenumbers.NumberParseException;

public class PhoneUtilsTest {

	@Before
	public void russianDevice() {
		// Runs before every test, so the results do not depend on the locale of the machine
		// running the tests.
		Locale.setDefault(new Locale("ru", "RU"));
	}

	@Test
	public void formatsAndChecksANumberAsTypedOnTheDevice() throws Exception {
		assertEquals("+7 916 123-45-67", PhoneUtils.toInternationalFormat("8 (916) 123-45-67"));
		assertEquals("+79161234567", PhoneUtils.toE164("8 916 123 45 67"));
		assertEquals("+7 916 123-45-67", PhoneUtils.formatAsYouType("+7(916)1234567"));
		assertTrue(PhoneUtils.isValidNumber("+79161234567"));
	}

	@Test
	public void leavesTextThatIsNoNumberAsItIsAndRefusesIt() {
		assertEquals("abc", PhoneUtils.toInternationalFormat("abc"));
		// "12345" has digits but is too short to be valid, so isValidNumber answers false.
		assertFalse(PhoneUtils.isValidNumber("12345"));
		assertFalse(PhoneUtils.isValidNumber("abc"));
		// toE164 must throw NumberParseException on text with no digits; reaching the
		// AssertionError means it returned instead.
		try {
			PhoneUtils.toE164("abc");
			throw new AssertionError("no exception");
		} catch (NumberParseException expected) {
		}
	}
}
