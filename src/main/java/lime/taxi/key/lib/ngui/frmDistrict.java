package lime.taxi.key.lib.ngui;

import android.widget.ListView;

import java.util.List;

import lime.taxi.taxiclient.webAPIv2.DistrictInfo;

/**
 * Changes the district (from the preferences): lists the districts as the first run does. Another
 * district than the current one means registering for it; the current one changes nothing.
 */
public class frmDistrict extends FirstRunActivity {

    @Override
    protected int getItemLayout() {
        return android.R.layout.simple_list_item_single_choice;
    }

    @Override
    protected void showDistricts(List<DistrictInfo> list) {
        super.showDistricts(list);
        DistrictInfo current = getSession().getSettings().getCurrentConfig().getDistrictInfo();
        lvDistricts.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; current != null && i < list.size(); i++) {
            if (list.get(i).getIdx() == current.getIdx()) {
                lvDistricts.setItemChecked(i, true);
            }
        }
    }

    @Override
    protected void onDistrictChosen(DistrictInfo district) {
        DistrictInfo current = getSession().getSettings().getCurrentConfig().getDistrictInfo();
        if (current == null || current.getIdx() != district.getIdx()) {
            getSession().getStateManager().dispatchDistrictChanged(district);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
