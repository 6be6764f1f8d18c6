/*
 * Lists the extra features offered with the option being ordered, one row per feature in a
 * ListView. The list comes from the composing order's cost estimate, is synced with the composing
 * order's saved values, and is then handed to the adapter, which draws each row with
 * FeatureItemView.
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

import java.util.List;

import lime.taxi.key.lib.ngui.listitem.FeatureItemView;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;

public class FeaturesFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmfeatures, container, false);

        // The same list instance returned here is passed to the sync call and then to the adapter,
        // so whatever the sync sets on it is what the rows show.
        final List<FeatureInfo> features = FeatureInfo.createCopy(getSession().getStateManager().newOrderState.getComposingOrder().getEstimCostInfo().getFeatureInfoList());
        getSession().getStateManager().newOrderState.getComposingOrder().syncFeaturesSavedValues(features);

        ListView lvFeatures = (ListView)view.findViewById(R.id.lvFeatures);

        FeatureAdapter adapter = new FeatureAdapter(getActivity());

        adapter.setFeatures(features);

        lvFeatures.setAdapter(adapter);
        lvFeatures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmfeatures_title);
    }

    public class FeatureAdapter extends BaseAdapter {

        private List<FeatureInfo> features;
        private Context context;

        public FeatureAdapter(Context context) {
            this.context = context;
        }

        public void setFeatures(List<FeatureInfo> features) {
            // Must be called before the adapter is attached, since getCount dereferences the list.
            this.features = features;
        }

        @Override
        public int getCount() {
            return features.size();
        }

        @Override
        public Object getItem(int position) {
            return getFeature(position);
        }

        public FeatureInfo getFeature(int position) {
            return features.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeatureInfo feature = getFeature(position);
            FeatureItemView view;

            // A recycled row is reused only if it is a FeatureItemView; otherwise a new one is
            // made, which needs context to be an Activity.
            if (convertView != null && convertView instanceof FeatureItemView) {
                view = (FeatureItemView) convertView;
            } else {
                view = new FeatureItemView((Activity) context, null);
            }

            view.setFeatureInfo(feature);
            return view;
        }
    }
}
