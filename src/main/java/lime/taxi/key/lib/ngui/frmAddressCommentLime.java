package lime.taxi.key.lib.ngui;

/**
 * The comment (entrance, landmark) for an address of the address base that has no details of its
 * own, e.g. a city: the exact-address screen (SearchResults).
 */
public class frmAddressCommentLime extends SearchResults {

    public static frmAddressCommentLime newInstance() {
        return new frmAddressCommentLime();
    }
}
