/*
 * Tests that each currency's formatter renders its one, few and many plural forms. Two forms add a
 * suffix after a no-break space, while the many form is the bare number, with decimals set per
 * currency. It also checks that an unknown code and null parse to UNKNOWN, and that an
 * unrecognised language falls back to the Russian forms.
 */
package lime.taxi.currency;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import lime.taxi.key.lib.format.Formatters;

public class FormattersTest {

	private static CurrencyForms forms(Currency currency) {
		// The default locale is set before each formatter is built, so the decimal comma in the
		// expected strings follows ru-RU.
		Locale.setDefault(new Locale("ru", "RU"));
		return new Formatters(currency).formatter;
	}

	@Test
	public void formatsASumInEachPluralFormOfEachCurrency() {
		CurrencyForms rub = forms(Currency.RUB);
		assertEquals("21\u00A0руб", rub.formatOne(21));
		assertEquals("3\u00A0\u0420", rub.formatFew(3));
		assertEquals("150", rub.formatMany(150));

		CurrencyForms uah = forms(Currency.UAH);
		assertEquals("1,5\u00A0грн", uah.formatOne(1.5));
		assertEquals("2\u00A0\u20B4", uah.formatFew(2));
		assertEquals("11", uah.formatMany(11));

		CurrencyForms byn = forms(Currency.BYN);
		assertEquals("1,00\u00A0руб", byn.formatOne(1));
		assertEquals("2,50\u00A0\u0420", byn.formatFew(2.5));
		assertEquals("5,00", byn.formatMany(5));

		CurrencyForms unknown = forms(Currency.UNKNOWN);
		assertEquals("7", unknown.formatOne(7));
		assertEquals("7,25", unknown.formatFew(7.25));
		// 7.001 prints as 7, so UNKNOWN rounds away the third decimal and drops trailing zeros,
		// while BYN always keeps two digits (5 gives 5,00).
		assertEquals("7", unknown.formatMany(7.001));
	}

	@Test
	public void anUnknownCodeOrLanguageFallsBackToPlainRussianFormats() {
		assertEquals(Currency.UNKNOWN, Currency.parse("EUR"));
		assertEquals(Currency.UNKNOWN, Currency.parse(null));
		// A language with no registry entry, here "de", still yields the Russian BYN form: the
		// same string the ru-RU formatter gives for 2.
		assertEquals("2,00\u00A0руб", LocaleRegistry.forLanguage("de").forCurrency(Currency.BYN).formatOne(2));
	}
}
