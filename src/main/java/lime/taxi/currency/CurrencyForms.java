package lime.taxi.currency;

public interface CurrencyForms {
    String formatOne(Object oneForm);
    String formatMany(Object manyForm);
    String formatFew(Object fewForm);
}
