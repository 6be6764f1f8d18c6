package lime.taxi.key.lib.ngui.address;

/**
 * Two lines of text, an optional icon and an optional comment, as shown for an address (or a
 * hint in its place) on the map screen, the main form and in drawer items.
 */
public interface AddressStatus {

    String getFirstLine();

    String getSecondLine();

    /**
     * Drawable resource id, or null for no icon.
     */
    Integer getIconId();

    /**
     * Extra text, may be null.
     */
    String getComment();
}
