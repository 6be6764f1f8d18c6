/*
 * NearbyAddressesTask loads the nearby and recent addresses, which fill two adapters shown as
 * tabbed pages of a ViewPager. A tap in either list hands the address to the shared address
 * provider. The screen then either opens the provider's exact-address fragment or pops the back
 * stack to backTag. The search box opens the provider's search with the same backTag, and back
 * resets the provider.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import lime.taxi.key.lib.ngui.search.adapter.AddressListAdapter;
import lime.taxi.key.lib.ngui.search.provider.AddressSearchProvider;
import lime.taxi.key.lib.ngui.address.AddressParams;
import lime.taxi.key.lib.service.background.NearbyAddressesTask;
import lime.taxi.red.kiev.R;

/**
 * The pickup address from a list, the counterpart of frmToPre: the addresses near the user's
 * location and the recent ones, the favourites, and the search. A pickup is always an address, so
 * there is no "without address" row. The chosen address goes to the provider, and the screen
 * returns to the back-stack entry it was opened from (backTag), after the address is made exact
 * (entrance, comment) when the provider asks for that.
 */
public class frmFromPre extends BaseFragment {

    /**
     * Argument key for the back-stack tag to return to once an address is chosen.
     */
    private static final String BACK_TAG = "backTag";

    private String backTag;
    private AddressSearchProvider addressProvider;
    private AddressListAdapter historyAdapter;
    private AddressListAdapter favoritesAdapter;

    public static frmFromPre newInstance(String backTag) {
        Bundle args = new Bundle();
        args.putString(BACK_TAG, backTag);
        frmFromPre fragment = new frmFromPre();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses frmToPre's layout; its without-address row is hidden below.
        View view = inflater.inflate(R.layout.frmtopre, container, false);

        backTag = getArguments().getString(BACK_TAG);
        // The provider holds the chosen address across this screen, its search and the
        // exact-address step.
        addressProvider = getSession().getSettings().getAddressProvider();

        view.findViewById(R.id.liWithoutAddr).setVisibility(View.GONE);
        view.findViewById(R.id.flSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search opens with the pickup title and the same backTag, so it returns to
                // the same place this screen would.
                showFragment(addressProvider.search(getString(R.string.address_from), backTag, true));
            }
        });

        final ListView historyList = (ListView) view.findViewById(R.id.historyAddressList);
        final ListView favoritesList = (ListView) view.findViewById(R.id.favoriteAddressList);
        historyAdapter = new AddressListAdapter(getContext());
        favoritesAdapter = new AddressListAdapter(getContext());
        historyList.setAdapter(historyAdapter);
        favoritesList.setAdapter(favoritesAdapter);
        historyList.setOnItemClickListener(itemClickListener);
        favoritesList.setOnItemClickListener(itemClickListener);

        // Parallel arrays indexed by tab position: 0 is the history list, 1 the favourites list.
        final String[] titles = {getString(R.string.frmtopre_history), getString(R.string.frmtopre_favorites)};
        final ListView[] pages = {historyList, favoritesList};
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The lists are the pager's children in the layout already.
                return pages[position];
            }

            // Nothing is removed, since the pages are views that belong to the layout.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ListView itself, so identity is the match.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);

        // Loaded in the background; both lists stay empty until onTaskProgress fills them.
        postTask(new NearbyAddressesTask());
        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.address_from);
    }

    @Override
    protected void onTaskProgress(int taskId, Runnable task) {
        if (task instanceof NearbyAddressesTask) {
            showAddresses(((NearbyAddressesTask) task).nearbyAddresses, ((NearbyAddressesTask) task).recentAddresses);
        }
        super.onTaskProgress(taskId, task);
    }

    /** The nearby addresses come first, then the recent ones; the favourites are among the recent. */
    private void showAddresses(List<AddressParams> nearby, List<AddressParams> recent) {
        // Example: 2 nearby and 5 recent addresses, 1 of them a favourite, give 7 history rows and
        // 1 favourite row.
        List<AddressParams> history = historyAdapter.getItems();
        history.clear();
        history.addAll(nearby);
        history.addAll(recent);
        List<AddressParams> favorites = favoritesAdapter.getItems();
        favorites.clear();
        for (AddressParams address : recent) {
            if (address.toDisplayItem().isFavorite()) favorites.add(address);
        }
        historyAdapter.notifyDataSetChanged();
        favoritesAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by both lists; the item is taken from the adapter of whichever list was tapped.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AddressParams item = (AddressParams) parent.getAdapter().getItem(position);
            addressProvider.setSelectedAddress(item.getAddress());
            // A non-null fragment means the provider wants the address made exact first. Null
            // means the choice is complete, and the host activity, cast to frmRedirect, pops back
            // to backTag.
            Fragment exact = addressProvider.checkSearch(getString(R.string.address_from), backTag, true);
            if (exact != null) {
                showFragment(exact);
            } else {
                ((frmRedirect) getActivity()).popBackStackTo(backTag);
            }
        }
    };

    /** Back drops the choice, so that the screen below doesn't take it. */
    @Override
    public boolean handleBackPressed() {
        // The provider is reset before the base class handles back.
        addressProvider.reset();
        return super.handleBackPressed();
    }
}
