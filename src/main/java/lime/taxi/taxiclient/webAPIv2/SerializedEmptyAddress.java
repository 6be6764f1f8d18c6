/*
 * An address with no data, tagged "empty"; it writes out only its type.
 */
package lime.taxi.taxiclient.webAPIv2;

public class SerializedEmptyAddress extends SerializedAddress {

    public static final String TYPE = "empty";

    public SerializedEmptyAddress() {
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
