/*
 * Wraps a plain string as an address row whose title is that string, with no icon, an empty
 * subtitle and a null summary.
 */
package lime.taxi.key.lib.ngui.addressitem;

public class TextItem extends AddressItem {

    String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getTitle() {
        return getText();
    }

    @Override
    public String getSummary() {
        return null;
    }
}
