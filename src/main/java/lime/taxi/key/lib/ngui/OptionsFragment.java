/*
 * Lists the cost options returned for the order being composed, each row showing the option name,
 * the price if one is set, the tariff and any bonus account text. Tapping a row stores that option
 * as the composing order's chosen cost estimate and returns to the main screen.
 */
package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.format.Formatters;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;

public class OptionsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmoptions, container, false);

        final List<EstimCostInfo> options = getSession().getStateManager().newOrderState.getComposingOrder().getRespCheckOrder().getEstimCostList();

        ListView lvOptions = (ListView)view.findViewById(R.id.lvOptions);

        OptionAdapter adapter = new OptionAdapter(getActivity());

        // The adapter gets its own copy of the list; the click handler reads the original list by
        // position, and both keep the same order, so positions match.
        adapter.setOptions(new ArrayList<>(options));

        lvOptions.setAdapter(adapter);
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectOption(options.get(position));
            }
        });

        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmoptions_title);
    }

    public void selectOption(EstimCostInfo option) {
        // The host activity must be a frmRedirect, or the cast fails.
        getSession().getStateManager().newOrderState.getComposingOrder().setEstimCostInfo(option);
        ((frmRedirect) getActivity()).showMainScreen();
    }

    public class OptionAdapter extends BaseAdapter {

        private List<EstimCostInfo> options;
        /**
         * Read from the session once, when the adapter is built.
         */
        private Formatters formatters = getSession().getSettings().getFormatters();
        private Context context;

        public OptionAdapter(Context context) {
            this.context = context;
        }

        public void setOptions(List<EstimCostInfo> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return getOption(position);
        }

        public EstimCostInfo getOption(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EstimCostInfo option = getOption(position);
            ListItemWidget view;

            if (convertView != null && convertView instanceof ListItemWidget) {
                view = (ListItemWidget) convertView;
            } else {
                view = new ListItemWidget((Activity) context, null);
            }

            view.setFirstLine(option.getOptionname());
            // A cost of 0 means no price text. For example, a fixed cost of 120 uses cost_exact
            // with the formatted money, and a non-fixed 120 uses cost_estimate.
            if (option.getCost() != 0){
                int r = (option.isFixedCost()) ? R.string.cost_exact : R.string.cost_estimate;
                String s = getString(r, formatters.formatter.formatMoney(option.getCost()));
                view.setFirstLineAdd(s);
            }
            else
                view.setFirstLineAdd(null);
            // The bonus text goes on a line of its own under the tariff name, and only when it is
            // neither null nor empty.
            String bonusAcc = "";
            if (option.getBonusInfo() != null && option.getBonusInfo().getBonusAccInfo() != null &&!option.getBonusInfo().getBonusAccInfo().equals("")){
                bonusAcc += "\n" + option.getBonusInfo().getBonusAccInfo();
            }
            view.setSecondLine(String.format("%s%s", option.getTariffname(), bonusAcc));

            return view;
        }
    }
}
