/*
 * Bundles display formats for one currency. The percent and date-time formats use the default
 * locale, and the currency forms come from the default-language formatter. The time format is
 * fixed to GMT, so a millisecond count such as 3725000 prints as 01:02:05.
 */
package lime.taxi.key.lib.format;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import lime.taxi.currency.Currency;
import lime.taxi.currency.CurrencyForms;
import lime.taxi.currency.LocaleRegistry;

public class Formatters {
	/**
	 * Unlike CurrencyForms.percentFormat, this NumberFormat multiplies by 100, so 0.1 prints as
	 * 10%.
	 */
	public final Format percentFormat = NumberFormat.getPercentInstance();
	public final Format dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
	public final Format timeFormat;

	public final CurrencyForms formatter;
	
	public Formatters(Currency currency) {
		SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		timeFormat = f;

		formatter = LocaleRegistry.getDefault().forCurrency(currency);
	}
}
