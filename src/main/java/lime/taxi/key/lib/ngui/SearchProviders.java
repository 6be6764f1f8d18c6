package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.a.provider.AddressSearchProvider;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.addressitem.MapPointItem;
import lime.taxi.key.lib.ngui.messages.SnackbarHelper;
import lime.taxi.key.lib.service.background.CitySearchTask;
import lime.taxi.key.lib.service.background.SearchTask;
import lime.taxi.red.kiev.R;

/**
 * The address search by text with Yandex: the suggestions (CitySearchTask) while typing, 500 ms
 * after the last key; a chosen suggestion, or the text submitted, is geocoded (SearchTask) into
 * the address. A street alone is put into the field to be completed with the house. The address
 * goes to the provider, then to the provider's exact-address screen or back to where the search
 * was started.
 */
public class SearchProviders extends BaseFragment {

    /** Kotlin-style factory, as the providers call it. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public SearchProviders newInstance() {
            return new SearchProviders();
        }
    }

    private static final long SEARCH_DELAY_MS = 500;

    private final Handler handler = new Handler();
    private final List<MapPointItem> suggestions = new ArrayList<MapPointItem>();
    private SearchView searchView;
    private int minCharacters;
    private Integer pendingSuggestId;
    private Integer pendingAddressId;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return ListItemWidget.createView(getActivity(), suggestions.get(position), convertView);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmsearch, container, false);
        minCharacters = Integer.parseInt(getString(R.string.search_min_characters));
        // the attribution image is Google's
        view.findViewById(R.id.imageView).setVisibility(View.GONE);

        ListView list = (ListView) view.findViewById(R.id.address_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(suggestions.get(position));
            }
        });

        searchView = (SearchView) view.findViewById(R.id.edtSearch);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                handler.removeCallbacksAndMessages(null);
                pendingAddressId = postTask(new SearchTask(query.trim()));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                scheduleSuggestions(newText.trim());
                return false;
            }
        });
        return view;
    }

    @Override
    public String getTitle() {
        AddressSearchProvider provider = getSession().getSettings().getAddressProvider();
        return provider.getSearchParams() != null && provider.getSearchParams().getCity() != null
                ? provider.getSearchParams().getCity() : super.getTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        hideKeyboard(searchView);
    }

    private void scheduleSuggestions(final String query) {
        handler.removeCallbacksAndMessages(null);
        if (query.length() < minCharacters) {
            // a query too short lists nothing; the answer of a search already sent is not shown
            pendingSuggestId = null;
            suggestions.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // no new suggestions while a chosen one is being geocoded
                if (pendingAddressId == null && isActive()) pendingSuggestId = postTask(new CitySearchTask(query));
            }
        }, SEARCH_DELAY_MS);
    }

    private void select(MapPointItem item) {
        if ("street".equals(item.getLabel())) {
            // a street needs the house: the user goes on typing
            searchView.setQuery(item.getTitle() + ", ", false);
            searchView.requestFocus();
            SnackbarHelper.showSnackbar(getView(), R.string.suggest_please_specify_request);
        } else {
            handler.removeCallbacksAndMessages(null);
            pendingAddressId = postTask(new SearchTask(item.getFullName()));
        }
    }

    @Override
    protected void onTaskProgress(int taskId, Runnable task) {
        if (task instanceof CitySearchTask && pendingSuggestId != null && taskId == pendingSuggestId) {
            // only the latest suggestions are shown
            suggestions.clear();
            if (((CitySearchTask) task).cities != null) suggestions.addAll(((CitySearchTask) task).cities);
            adapter.notifyDataSetChanged();
        }
        if (task instanceof SearchTask && pendingAddressId != null && taskId == pendingAddressId) {
            pendingAddressId = null;
            List<YandexAddress> found = ((SearchTask) task).results;
            if (found == null || found.isEmpty()) {
                SnackbarHelper.showErrorSnackbar(getView(), R.string.suggest_please_specify_request);
            } else {
                AddressSearchProvider provider = getSession().getSettings().getAddressProvider();
                provider.setSelectedAddress(found.get(0));
                android.support.v4.app.Fragment exact = provider.getFinishAction();
                if (exact != null) {
                    showFragment(exact);
                } else {
                    ((frmRedirect) getActivity()).popBackStackTo(provider.getSearchParams().getQuery());
                }
            }
        }
        super.onTaskProgress(taskId, task);
    }
}
