/*
 * Tip settings for card payment: an int tipMode and tipVariants as one string.
 */
package lime.taxi.taxiclient.webAPIv2;

public class PayByCardInfo {

    private int tipMode;
    private String tipVariants;

    public PayByCardInfo() {
    }

    public int getTipMode() {
        return tipMode;
    }

    public String getTipVariants() {
        return tipVariants;
    }
}
