/*
 * Stores three forms of one noun (one, few, many), e.g. рубль, рубля, рублей.
 */
package lime.taxi.currency.plural;

public class ThreeFormWords extends PluralWords {
	final String oneForm;
	final String fewForm;
	final String manyForm;

	public ThreeFormWords(String oneForm, String fewForm, String manyForm) {
		this.oneForm = oneForm;
		this.fewForm = fewForm;
		this.manyForm = manyForm;
	}
}
