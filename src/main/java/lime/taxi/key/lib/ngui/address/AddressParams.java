package lime.taxi.key.lib.ngui.address;

/**
 * Pairs an Address with a label and favorite and enabled flags. toDisplayItem merges these with
 * the address's own display, and the label becomes the title.
 */
public class AddressParams {
    private final Address address;
    private final String label;
    private final boolean favorite;
    private final boolean enabled;

    public final Address getAddress() {
        return this.address;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isFavorite() {
        return this.favorite;
    }

    public AddressDisplay toDisplayItem() {
        // getDisplay is called on each conversion, so each call builds a new AddressDisplay.
        return new AddressDisplay(this.address.getDisplay(), this.favorite, this.enabled, this.label);
    }

    public AddressParams(Address address, String label, boolean favorite, boolean enabled) {
        this.address = address;
        this.label = label;
        this.favorite = favorite;
        this.enabled = enabled;
    }

    public AddressParams(Address addr) {
        // No label, not a favorite, enabled.
        this(addr, null, false, true);
    }

    /**
     * A shorter constructor like this one always sets enabled to true.
     */
    public AddressParams(Address addr, String label, boolean favorite) {
        this(addr, label, favorite, true);
    }
}
