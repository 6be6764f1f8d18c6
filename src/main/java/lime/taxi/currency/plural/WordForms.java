/*
 * A marker interface with no methods; PluralWords implements it.
 */
package lime.taxi.currency.plural;

public interface WordForms {
}
