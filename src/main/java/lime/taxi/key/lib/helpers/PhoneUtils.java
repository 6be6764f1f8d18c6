package lime.taxi.key.lib.helpers;

import java.util.Locale;

public class PhoneUtils {
	public static String toInternationalFormat(String phone) {
		com.google.a.a.com5 phoneUtil = com.google.a.a.com5.if__2();
		try {
			com.google.a.a.com7.aux phoneNumber = phoneUtil.do__30(phone, Locale.getDefault().getCountry());
			phone = phoneUtil.do__10(phoneNumber, com.google.a.a.com5.aux.INTERNATIONAL);
			return phone;
		} catch (com.google.a.a.com4 e) {
			// ignore the exception
		}

		return phone;
	}

	public static String toE164(String phone) throws com.google.a.a.com4 {
		com.google.a.a.com5 phoneUtil = com.google.a.a.com5.if__2();
		com.google.a.a.com7.aux phoneNumber = phoneUtil.do__30(phone, Locale.getDefault().getCountry());
		phoneNumber.new_();
		return phoneUtil.do__10(phoneNumber, com.google.a.a.com5.aux.E164);
	}

	public static String keepDigits(String phone) {
		com.google.a.a.con formatter = com.google.a.a.com5.if__2().case_(Locale.getDefault().getCountry());
		String isoDigits = phone;
		for (int i = 0; i < phone.length(); i++) {
			char ch = phone.charAt(i);
			if (ch == '+' || Character.isDigit(ch)) {
				isoDigits = formatter.do__5(ch);
			}
		}
		return isoDigits;
	}

	public static boolean isValidNumber(String phone) {
		com.google.a.a.com5 phoneUtil = com.google.a.a.com5.if__2();
		try {
			com.google.a.a.com7.aux number = phoneUtil.do__30(phone, Locale.getDefault().getCountry());
			return phoneUtil.if__3(number);
		} catch (com.google.a.a.com4 e) {
			return false;
		}
	}

}
