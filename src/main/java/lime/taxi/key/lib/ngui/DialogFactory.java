package lime.taxi.key.lib.ngui;

/**
 * The details of an address-base building or place: its entrances and details, and the places in
 * the building, to make the address exact. It is the exact-address screen (SearchResults), whose
 * hints come from the address base for these addresses.
 */
public class DialogFactory extends SearchResults {

    public static DialogFactory newInstance() {
        return new DialogFactory();
    }
}
