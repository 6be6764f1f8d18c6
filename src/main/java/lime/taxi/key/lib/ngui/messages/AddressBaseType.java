/*
 * Lists the address base sources, each tied to a string resource. toString looks that label up
 * through the application's resources on every call.
 */
package lime.taxi.key.lib.ngui.messages;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.red.kiev.R;

public enum AddressBaseType {

    LIME(R.string.address_base_type_lime),
    YANDEX(R.string.address_base_type_yandex),
    GOOGLE(R.string.address_base_type_google);

    private AddressBaseType(int resourceId) {
        labelResId = resourceId;
    }

    @Override
    public String toString() {
        return ClientApplication.getInstance().getResources().getString(labelResId);
    }

    private int labelResId;
}
