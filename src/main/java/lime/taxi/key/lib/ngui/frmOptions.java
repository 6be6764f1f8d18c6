package lime.taxi.key.lib.ngui;

/**
 * The options screen as the order form opens it: the estimate's options (OptionsFragment),
 * choosing one returns to the form.
 */
public class frmOptions extends OptionsFragment {
}
