/*
 * Holds a currency's word forms for its major and minor units; the minor unit may be null.
 */
package lime.taxi.currency.plural;

public class CurrencyUnits {
	private final WordForms majorUnit;
	private final WordForms minorUnit;

	public CurrencyUnits(WordForms majorUnit, WordForms minorUnit) {
		this.majorUnit = majorUnit;
		this.minorUnit = minorUnit;
	}
}
