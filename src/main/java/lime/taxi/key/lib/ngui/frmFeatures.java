package lime.taxi.key.lib.ngui;

/**
 * The features screen as the order form opens it: the chosen option's features
 * (FeaturesFragment), each switched on or off.
 */
public class frmFeatures extends FeaturesFragment {
}
