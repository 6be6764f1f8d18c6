package lime.taxi.key.lib.ngui.address;

import android.text.TextUtils;

/**
 * Immutable display data for one address row: icon, title, subtitle, detail, and favorite and
 * enabled flags. The second constructor takes the icon, subtitle and detail of another display and
 * sets its own title and flags, and that is how AddressParams puts a label over an address's
 * display.
 */
public class AddressDisplay implements DisplayItem {
    private final boolean favorite;
    private final String detail;
    private final boolean enabled;
    private final int iconRes;
    private final String subtitle;
    private final String title;

    /**
     * Favorite and enabled both start false here.
     */
    public AddressDisplay(Integer iconRes, String title, String subtitle, String detail) {
        // Unboxing means a null icon Integer throws a NullPointerException here.
        this.iconRes = iconRes.intValue();
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.favorite = false;
        this.enabled = false;
    }

    public AddressDisplay(AddressDisplay addressDisplay, boolean favorite, boolean enabled, String title) {
        // Only the icon, subtitle and detail come from the source display; its title and flags are
        // ignored.
        this.iconRes = addressDisplay.getIconRes().intValue();
        this.title = title;
        this.subtitle = addressDisplay.getSubtitle();
        this.detail = addressDisplay.getDetail();
        this.favorite = favorite;
        this.enabled = enabled;
    }

    public String getFullText() {
        // With detail "Kyiv" and subtitle "Main St 5" this gives "Kyiv, Main St 5", and a null or
        // empty detail gives the subtitle alone.
        return (!TextUtils.isEmpty(getDetail()) ? getDetail() + ", " : "") + getSubtitle();
    }

    @Override
    public Integer getIconRes() {
        return Integer.valueOf(this.iconRes);
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public String getDetail() {
        return this.detail;
    }

    @Override
    public boolean isFavorite() {
        return this.favorite;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
