/*
 * Implements CurrencyFormatter with one CurrencyFormat per Currency. Each CurrencyFormat holds the
 * currency's word forms and three MessageFormat patterns: the number with a short currency word,
 * the number with a currency sign, and the bare number. forCurrency looks the currency up in
 * formatsByCurrency. The patterns are built once per formatter instance and shared by every
 * caller.
 */
package lime.taxi.currency.plural;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import lime.taxi.currency.Currency;
import lime.taxi.currency.CurrencyFormatter;
import lime.taxi.currency.CurrencyForms;

public class RussianCurrencyFormatter implements CurrencyFormatter {
	private WordForms noWords = new ThreeFormWords("", "", "");
	private WordForms rubleWords = new ThreeFormWords("рубль", "рубля", "рублей");
	private WordForms hryvniaWords = new FourFormWords("гривна", "гривны", "гривен", "гривну");
	private WordForms kopeckWords = new FourFormWords("копейка", "копейки", "копеек", "копейку");
	private CurrencyFormat unknownFormat = new CurrencyFormat(new CurrencyUnits(noWords, null), new MessageFormat("{0,number,0.##}"), new MessageFormat("{0,number,0.##}"), new MessageFormat("{0,number,0.##}"));
	private CurrencyFormat rubFormat = new CurrencyFormat(new CurrencyUnits(rubleWords, kopeckWords), new MessageFormat("{0,number,0.##}\u00A0руб"), new MessageFormat("{0,number,0.##}\u00A0\u0420"), new MessageFormat("{0,number,0.##}"));
	private CurrencyFormat uahFormat = new CurrencyFormat(new CurrencyUnits(hryvniaWords, kopeckWords), new MessageFormat("{0,number,0.##}\u00A0грн"), new MessageFormat("{0,number,0.##}\u00A0\u20B4"), new MessageFormat("{0,number,0.##}"));
	/**
	 * BYN uses "0.00", which always prints two decimals and matches its two fraction digits; the
	 * other currencies use "0.##", which drops trailing zeros, so 12.0 prints as "12" and 12.5 as
	 * "12.5".
	 */
	private CurrencyFormat bynFormat = new CurrencyFormat(new CurrencyUnits(rubleWords, kopeckWords), new MessageFormat("{0,number,0.00}\u00A0руб"), new MessageFormat("{0,number,0.00}\u00A0\u0420"), new MessageFormat("{0,number,0.00}"));

	/**
	 * Instance initialisers run in textual order, so this map must stay below the format fields;
	 * declared above them, it would store nulls.
	 */
	Map<Currency, CurrencyFormat> formatsByCurrency = new HashMap<Currency, CurrencyFormat>() {{
		put(Currency.UNKNOWN, unknownFormat);
		put(Currency.RUB, rubFormat);
		put(Currency.UAH, uahFormat);
		put(Currency.BYN, bynFormat);
	}};

	@Override
	public CurrencyForms forCurrency(Currency currency) {
		CurrencyForms f = formatsByCurrency.get(currency);
		return f == null ? unknownFormat : f;
	}

	/**
	 * Formats an amount by passing it as argument {0} to one of the three patterns; the decimal
	 * separator follows the default locale.
	 */
	static class CurrencyFormat implements CurrencyForms {
		public final CurrencyUnits units;

		public final MessageFormat oneFormat;
		public final MessageFormat fewFormat;
		public final MessageFormat manyFormat;

		CurrencyFormat(CurrencyUnits units, MessageFormat oneFormat, MessageFormat fewFormat, MessageFormat manyFormat) {
			this.units = units;

			this.oneFormat = oneFormat;
			this.fewFormat = fewFormat;
			this.manyFormat = manyFormat;
		}

		@Override
		public String formatOne(Object amount) {
			return oneFormat.format(new Object[]{amount});
		}

		@Override
		public String formatFew(Object amount) {
			return fewFormat.format(new Object[]{amount});
		}

		@Override
		public String formatMany(Object amount) {
			return manyFormat.format(new Object[]{amount});
		}

		@Override
		public String formatMoney(Number amount) {
			return formatOne(amount);
		}

		@Override
		public String formatNumber(double number) {
			return new MessageFormat("{0,number,0.##}").format(new Object[]{number});
		}

		@Override
		public String percentFormat(double percent) {
			return new MessageFormat("{0,number,0.##}%").format(new Object[]{percent});
		}
	}
}
