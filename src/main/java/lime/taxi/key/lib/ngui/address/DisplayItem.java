package lime.taxi.key.lib.ngui.address;

/**
 * A list row: icon, title, subtitle and detail, and whether it is a favourite and enabled.
 */
public interface DisplayItem {

    /**
     * Drawable resource id.
     */
    Integer getIconRes();

    String getTitle();

    String getSubtitle();

    String getDetail();

    /**
     * True for a favourite entry (AddressParams' favourite flag).
     */
    boolean isFavorite();

    boolean isEnabled();
}
