/*
 * Stores four forms of one noun (singular, few, many, accusative) as a PluralWords, e.g. копейка,
 * копейки, копеек, копейку.
 */
package lime.taxi.currency.plural;

public class FourFormWords extends PluralWords{
	final String singularForm;
	final String fewForm;
	final String manyForm;
	final String accusativeForm;

	public FourFormWords(String singularForm, String fewForm, String manyForm, String accusativeForm) {
		this.singularForm = singularForm;
		this.fewForm = fewForm;
		this.manyForm = manyForm;
		this.accusativeForm = accusativeForm;
	}
}
