/*
 * Adapts an Ulica for an address row: its name is the title, its city's name is the summary, the
 * flag drawable is the icon and the subtitle is empty.
 */
package lime.taxi.key.lib.ngui.addressitem;

import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.red.kiev.R;

public class StreetItem extends AddressItem {

    Ulica street;

    public StreetItem(Ulica street) {
        this.street = street;
    }

    public Ulica getStreet() {
        return street;
    }

    @Override
    public Integer getIconResId() {
        return R.drawable.ic_flag_grey600_24dp;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getTitle() {
        // Concatenating with "" turns a null name into the text "null" instead of a null title.
        return "" + getStreet().getName();
    }

    @Override
    public String getSummary() {
        return getStreet().getCityRef().getName();
    }
}
