package lime.taxi.key.lib.ngui.addressitem;

/**
 * An entry in an address suggestion list (a city, street, building, place, free text, a Google
 * suggestion or a Yandex map point): an icon, a title, a subtitle and a summary line.
 */
public abstract class AddressItem {

    /**
     * Drawable resource id, or null for no icon.
     */
    public abstract Integer getIconResId();

    public abstract String getSubtitle();

    public abstract String getTitle();

    /**
     * The second line, for example the city; may be null.
     */
    public abstract String getSummary();
}
