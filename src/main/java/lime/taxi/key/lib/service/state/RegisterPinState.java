/*
 * State for phone and PIN registration. resetForDistrict starts a new registration flow for the
 * chosen district, dropping the stored config if the district differs and clearing stored user
 * info. onRegisterPin finishes only when the flow is at step 7: it saves the user, refreshes the
 * push token and moves to a new order.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.service.background.PinRegistrationFlow;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import de.greenrobot.event.EventBus;

/**
 * State of registration PIN Number.
 */
public class RegisterPinState extends ApplicationState {

    public RegisterPinState(ApplicationStateManager manager) {
        super(manager);
    }

    /**
     * Set by resetForDistrict, or created by getPinRegistration with an empty phone and a null
     * district if nothing set it first.
     */
    PinRegistrationFlow pinRegistration;

    public void resetForDistrict(DistrictInfo district) {

        ParamRespConfig cfg = getServiceLocator().getSettings().getCurrentConfig();
        // Districts are compared by index, and the NullConfig sentinel is left alone. Example: a
        // stored config for district 2 with a new district 3 resets the config.
        if (cfg != Settings.NullConfig && cfg.getDistrictInfo().getIdx() != district.getIdx()) {
            /** if district is changed then reset current config **/
            getServiceLocator().getSettings().setAndSaveCurrentConfig(Settings.NullConfig);
        }

        String lastStoredPhone =
                getServiceLocator().getSettings().getUserInfo().getPhone();

        // The phone is read before user info is cleared below, so the new flow still starts from
        // the last stored phone.
        pinRegistration = new PinRegistrationFlow(lastStoredPhone, "", district);
        pinRegistration.downloadAddressBook();

        activate();
        // User info is reset after activation, so every district change requires registering
        // again.
        getServiceLocator().getSettings().setAndSaveUserInfo(Settings.NullUserInfo);
    }

    @Override
    public void onRegisterPin(String phone, String pin) {
        // At any other step the call is ignored and no warning is logged.
        if (getPinRegistration().getStep() == 7) {
            // stop registration loop requests
            getServiceLocator().getTasks().stopRegistration();
            UserInfo userinfo = new UserInfo(phone, pin, null, 1);
            getServiceLocator().getSettings().setAndSaveUserInfo(userinfo);
            getServiceLocator().refreshPushToken();

            // Switches to a new order only after the user is saved; the sticky marker is posted
            // after that switch.
            this.getManager().newOrderState.createOrder();
            EventBus.getDefault().postSticky(new RegisterMarker());
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        getServiceLocator().getTasks().startPinRegistration();
    }

    public PinRegistrationFlow getPinRegistration() {
        if (pinRegistration == null) {
            pinRegistration = new PinRegistrationFlow("", "", null);
        }
        return pinRegistration;
    }

    public static class RegisterMarker {
    }
}
