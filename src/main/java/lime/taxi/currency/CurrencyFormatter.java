/*
 * Maps a Currency to its CurrencyForms; implementations decide how.
 */
package lime.taxi.currency;

public interface CurrencyFormatter {
	CurrencyForms forCurrency(Currency currency);
}
