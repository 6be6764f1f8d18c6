/*
 * Wraps libphonenumber for phone strings. A number without a leading + is parsed as a national
 * number of the default locale's country.
 */
package lime.taxi.key.lib.helpers;

import java.util.Locale;

public class PhoneUtils {
	/**
	 * Returns the input unchanged if it cannot be parsed; with country RU, "89161234567" becomes
	 * "+7 916 123-45-67".
	 */
	public static String toInternationalFormat(String phone) {
		com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
		try {
			com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, Locale.getDefault().getCountry());
			phone = phoneUtil.format(phoneNumber, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
			return phone;
		} catch (com.google.i18n.phonenumbers.NumberParseException e) {
			// ignore the exception
		}

		return phone;
	}

	/**
	 * Unlike the other methods, this one throws on unparseable input; any extension is dropped,
	 * giving digits only after the +, e.g. "+79161234567".
	 */
	public static String toE164(String phone) throws com.google.i18n.phonenumbers.NumberParseException {
		com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
		com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, Locale.getDefault().getCountry());
		phoneNumber.clearExtension();
		return phoneUtil.format(phoneNumber, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164);
	}

	/**
	 * Feeds only '+' and digits into a new as-you-type formatter and returns its last output, so
	 * separators in the input are ignored. Input with no such characters comes back unchanged.
	 */
	public static String formatAsYouType(String phone) {
		com.google.i18n.phonenumbers.AsYouTypeFormatter formatter = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getAsYouTypeFormatter(Locale.getDefault().getCountry());
		String formatted = phone;
		for (int i = 0; i < phone.length(); i++) {
			char ch = phone.charAt(i);
			if (ch == '+' || Character.isDigit(ch)) {
				formatted = formatter.inputDigit(ch);
			}
		}
		return formatted;
	}

	/**
	 * Unparseable input counts as invalid.
	 */
	public static boolean isValidNumber(String phone) {
		com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
		try {
			com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number = phoneUtil.parse(phone, Locale.getDefault().getCountry());
			return phoneUtil.isValidNumber(number);
		} catch (com.google.i18n.phonenumbers.NumberParseException e) {
			return false;
		}
	}

}
