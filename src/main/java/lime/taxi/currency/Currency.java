/*
 * Lists the known currencies with their count of fraction digits; parse gives UNKNOWN for null or
 * unrecognised codes.
 */
package lime.taxi.currency;

public enum Currency {
	UNKNOWN(0),
	RUB(0),
	UAH(0),
	BYN(2);

	public int fractionDigits;

	Currency(int fractionDigits) {
		this.fractionDigits = fractionDigits;
	}

	static public Currency parse(String s) {
		Currency currency;
		if (s == null)
			return UNKNOWN;
		try {
			currency = Currency.valueOf(s);
		} catch (IllegalArgumentException e) {
			currency = UNKNOWN;
		}
		return currency;
	}
}
