/*
 * An abstract WordForms that adds no members of its own.
 */
package lime.taxi.currency.plural;

public abstract class PluralWords implements WordForms {
}
