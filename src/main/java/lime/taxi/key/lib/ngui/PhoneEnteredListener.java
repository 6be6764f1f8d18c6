package lime.taxi.key.lib.ngui;

/**
 * The host of frmRegisterPhone: gets the phone number the user entered, in E.164 form.
 */
public interface PhoneEnteredListener {
    void onPhoneEntered(String phoneNumber);
}
