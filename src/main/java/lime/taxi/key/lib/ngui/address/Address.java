package lime.taxi.key.lib.ngui.address;

public abstract class Address implements AddressData {
    /**
     * Shared instance; NullAddress.copy returns itself, so EMPTY never has more than one copy.
     */
    public static final NullAddress EMPTY = new NullAddress();

    @Override
    public Object clone() {
        // clone is routed through copy so each subclass defines copying once.
        return copy();
    }

    @Override
    public String toString() {
        return "Address: [" + serialize().toString() + "]";
    }

    public abstract Address copy();
}
