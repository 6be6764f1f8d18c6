package lime.taxi.key.lib.ngui.address;

public class AddressParams {
    private final Address address;
    private final String label;
    private final boolean showIcon;
    private final boolean editable;

    public final Address getAddress() {
        return this.address;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isEditable() {
        return this.showIcon;
    }

    public AddressDisplay toDisplayItem() {
        // showIcon becomes the display's bold flag and editable its enabled flag.
        return new AddressDisplay(this.address.getDisplay(), this.showIcon, this.editable, this.label);
    }

    public AddressParams(Address address, String label, boolean showIcon, boolean editable) {
        this.address = address;
        this.label = label;
        this.showIcon = showIcon;
        this.editable = editable;
    }

    public AddressParams(Address addr) {
        // No label, showIcon false, editable true.
        this(addr, null, false, true);
    }

    public AddressParams(Address addr, String label, boolean showIcon) {
        this(addr, label, showIcon, true);
    }
}
