package lime.taxi.key.lib.ngui.address;

public abstract class Address implements AddressData {
    /**
     * The "no address" value. Shared instance; NullAddress.copy returns itself, so it never has
     * more than one copy and callers compare with ==.
     */
    public static final NullAddress NULL_ADDRESS = new NullAddress();

    @Override
    public Object clone() {
        // clone is routed through copy so each subclass defines copying once.
        return copy();
    }

    @Override
    public String toString() {
        return "Address: [" + getSerializedAddress().toString() + "]";
    }

    public abstract Address copy();

    /**
     * First line is the display's subtitle (the address itself), second line its detail (city or
     * region), the icon is the display's icon. There is no comment line.
     */
    @Override
    public AddressStatus getDisplayLines() {
        final AddressDisplay display = getDisplay();
        return new AddressStatus() {
            @Override
            public String getFirstLine() {
                return display.getSubtitle();
            }

            @Override
            public String getSecondLine() {
                return display.getDetail();
            }

            @Override
            public Integer getIconId() {
                return display.getIconRes();
            }

            @Override
            public String getComment() {
                return null;
            }
        };
    }
}
