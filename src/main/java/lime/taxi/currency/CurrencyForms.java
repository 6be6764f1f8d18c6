package lime.taxi.currency;

/**
 * How amounts of one currency are written. formatOne, formatFew and formatMany are the currency's
 * three patterns (with the currency's word, with its sign, the bare number); the rest are what
 * the screens show.
 */
public interface CurrencyForms {
    String formatOne(Object amount);
    String formatMany(Object amount);
    String formatFew(Object amount);

    /** An amount of money with the currency's word, e.g. "150 руб" (a double or a BigDecimal). */
    String formatMoney(Number amount);

    /** A plain number: a distance, a count of bonuses, e.g. "12.5". */
    String formatNumber(double number);

    /** A percentage given in percent, e.g. 10 gives "10%". */
    String percentFormat(double percent);
}
