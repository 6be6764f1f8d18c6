package lime.taxi.key.lib.ngui;

/**
 * The host of frmRegisterPinCode: gets the PIN code the user entered.
 */
public interface PinCodeListener {
    void onPinEntered(String pinCode);
}
