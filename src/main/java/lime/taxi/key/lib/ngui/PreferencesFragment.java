/*
 * Shows the user's settings: phone number in international format, current district and app
 * version. Tapping the phone row dispatches a district change carrying the current district;
 * tapping the district row opens the district activity.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.helpers.PhoneUtils;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;

public class PreferencesFragment extends BaseFragment {

    private ListItemWidget phoneItem;
    private ListItemWidget districtItem;
    private TextView versionView;
    private Settings settings;
    final int pageId = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmprefs, container, false);
        settings = Session.getInstance().getSettings();

        phoneItem = (ListItemWidget)view.findViewById(R.id.liPrefPhone);
        versionView = (TextView)view.findViewById(R.id.tvVersion);
        versionView.setText(getSession().getSettings().getAppVersion());

        String formattedPhone = PhoneUtils.toInternationalFormat(settings.getUserInfo().getPhone());

        phoneItem.setFirstLine(formattedPhone);
        phoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the district that is already current, not a new one.
                Session.getInstance().getStateManager().dispatchDistrictChanged(settings.getCurrentConfig().getDistrictInfo());
            }
        });

        districtItem = (ListItemWidget)view.findViewById(R.id.liPrefDistrict);
        districtItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), frmDistrict.class);

                startActivity(intent);
            }
        });

        // Needs the current config to have district info, or this throws.
        districtItem.setFirstLine(settings.getCurrentConfig().getDistrictInfo().getName());

        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmprefs_title);
    }
}
