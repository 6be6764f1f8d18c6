/*
 * Order state while the server searches for a car (code 1), also entered right after creation when
 * the server gave no order info; it adds only its description text.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.red.kiev.R;

public class SearchingAutoState extends OrderState {

    public SearchingAutoState(ApplicationStateManager manager) {
        super(manager);
    }

    @Override
    public String getDescription() {
        return ClientApplication.getInstance().getResources().getString(R.string.state_searchingauto_descr);
    }
}
