/*
 * Names the screens that address providers open; each constant builds its Fragment from a Bundle,
 * and the only constant builds the address-base search. That search debounces typing through a
 * Handler, runs StreetsByCityTask or HouseSearchTask via postTask, and shows only the latest
 * task's result in a list. Picking a street switches to house mode; picking a building, place or
 * city hands an Address to the session's AddressSearchProvider. The fields items, street,
 * streetQuery and pendingId are shared by the click, search, result and Back paths.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.ngui.search.provider.AddressSearchProvider;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressStatus;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.address.CityAddress;
import lime.taxi.key.lib.ngui.address.PlaceAddress;
import lime.taxi.key.lib.ngui.addressitem.AddressItem;
import lime.taxi.key.lib.ngui.addressitem.BuildingItem;
import lime.taxi.key.lib.ngui.addressitem.CityItem;
import lime.taxi.key.lib.ngui.addressitem.PlaceItem;
import lime.taxi.key.lib.ngui.addressitem.StreetItem;
import lime.taxi.key.lib.service.background.HouseSearchTask;
import lime.taxi.key.lib.service.background.StreetsByCityTask;
import lime.taxi.red.kiev.R;

/**
 * The screens the address providers open, by name.
 */
public enum AppDialogs {

    /** The search in the district's address base (AddressBaseManager). */
    ADDRESS_SEARCH {
        // Arguments are attached before returning, so the fragment can still read them after the
        // system recreates it.
        @Override
        public Fragment create(Bundle args) {
            AddressBaseSearchFragment fragment = new AddressBaseSearchFragment();
            fragment.setArguments(args);
            return fragment;
        }
    };

    /** The screen, with its arguments (null for none). */
    public abstract Fragment create(Bundle args);

    /**
     * The address-base search by text: cities, streets and places while typing (500 ms after the
     * last key); a chosen street lists its houses, filtered by the number typed. A city, place or
     * house is the address: it goes to the provider, then to the provider's exact-address screen
     * or back to where the search was started. Back from the houses returns to the streets.
     */
    public static class AddressBaseSearchFragment extends BaseFragment {

        /**
         * Each keystroke restarts this wait, so typing "abc" quickly starts a single search for
         * "abc" 500 ms after the last letter.
         */
        private static final long SEARCH_DELAY_MS = 500;

        /**
         * Built along with the fragment on the thread that creates it, so delayed searches run
         * there; removeCallbacksAndMessages(null) clears every pending search at once.
         */
        private final Handler handler = new Handler();
        /**
         * Holds AddressItem and AddressStatus entries only, because getView casts each entry to
         * one or the other.
         */
        private final List<Object> items = new ArrayList<Object>();
        private SearchView searchView;
        private int minCharacters;
        /** The street whose houses are listed; null while streets are searched. */
        private Ulica street;
        private String streetQuery = "";
        /**
         * Id of the most recently posted search; results with any other id are ignored. It stays
         * null until the first search.
         */
        private Integer pendingId;

        private final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Rows have no stable ids, so the position serves as the id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Object item = items.get(position);
                // AddressItem rows may reuse convertView; status rows are built without it.
                return item instanceof AddressItem
                        ? ListItemWidget.createView(getActivity(), (AddressItem) item, convertView)
                        : ListItemWidget.create(getActivity(), (AddressStatus) item);
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.frmsearch, container, false);
            // The resource is parsed as an integer, so a non-numeric value throws while the view
            // is created.
            minCharacters = Integer.parseInt(getString(R.string.search_min_characters));
            // the attribution image is Google's
            view.findViewById(R.id.imageView).setVisibility(View.GONE);

            ListView list = (ListView) view.findViewById(R.id.address_list);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(items.get(position));
                }
            });

            searchView = (SearchView) view.findViewById(R.id.edtSearch);
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A submit searches at once and cancels any pending delayed search, so the
                    // same query does not run twice. It skips the minCharacters check.
                    handler.removeCallbacksAndMessages(null);
                    search(query.trim());
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    schedule(newText.trim());
                    // Returning false leaves the SearchView's own handling of the change in place.
                    return false;
                }
            });
            return view;
        }

        @Override
        public String getTitle() {
            AddressSearchProvider provider = getSession().getSettings().getAddressProvider();
            // Falls back to the base title when the provider has no search params or those params
            // have no title.
            return provider.getSearchParams() != null && provider.getSearchParams().getTitle() != null
                    ? provider.getSearchParams().getTitle() : super.getTitle();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Drops any pending delayed search so it does not fire while the screen is away.
            handler.removeCallbacksAndMessages(null);
            hideKeyboard(searchView);
        }

        private void schedule(final String query) {
            // The old search is cancelled even when the new query is too short. With minCharacters
            // 2, typing "ab" and then deleting back to "a" leaves nothing scheduled.
            handler.removeCallbacksAndMessages(null);
            // any house number counts; a street needs a few letters
            if (street == null && query.length() < minCharacters) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The screen may have been removed during the 500 ms wait.
                    if (isActive()) search(query);
                }
            }, SEARCH_DELAY_MS);
        }

        private void search(String query) {
            // In street mode the text searches streets; in house mode it searches the houses of
            // the chosen street by its idx. Storing the new id makes any older search's result
            // stale.
            pendingId = street == null
                    ? postTask(new StreetsByCityTask(query, null))
                    : postTask(new HouseSearchTask(query, street.getIdx()));
        }

        private void select(Object item) {
            Address address = null;
            if (item instanceof StreetItem) {
                // the street's houses, all of them until a number is typed
                streetQuery = searchView.getQuery().toString();
                street = ((StreetItem) item).getStreet();
                items.clear();
                adapter.notifyDataSetChanged();
                // street is already set here, so if the change listener runs, schedule treats the
                // empty text as a house query; search("") below asks for all houses without
                // waiting.
                searchView.setQuery("", false);
                search("");
            } else if (item instanceof BuildingItem) {
                address = new BuildingAddress(((BuildingItem) item).getBuilding(), null);
            } else if (item instanceof PlaceItem) {
                address = new PlaceAddress(((PlaceItem) item).getPlace(), null);
            } else if (item instanceof CityItem) {
                address = new CityAddress(((CityItem) item).getCity(), null);
            }
            // A StreetItem leaves address null, so only buildings, places and cities end the
            // search; a status row does nothing.
            if (address != null) {
                AddressSearchProvider provider = getSession().getSettings().getAddressProvider();
                provider.setSelectedAddress(address);
                // A provider with an exact-address screen shows it next; otherwise the back stack
                // pops to the tag from the provider's search params.
                Fragment exact = provider.getFinishAction();
                if (exact != null) {
                    showFragment(exact);
                } else {
                    ((frmRedirect) getActivity()).popBackStackTo(provider.getSearchParams().getBackTag());
                }
            }
        }

        @Override
        protected void onTaskProgress(int taskId, Runnable task) {
            // only the latest search is shown
            if (pendingId != null && taskId == pendingId) {
                // A result counts only if it fits the current mode. A street result arriving in
                // house mode, or a house result in street mode, is dropped even when its id is the
                // latest.
                List<?> found = null;
                if (task instanceof StreetsByCityTask && street == null) found = ((StreetsByCityTask) task).getStreets();
                if (task instanceof HouseSearchTask && street != null) found = ((HouseSearchTask) task).getHouses();
                // A task with no result list leaves the current items on screen.
                if (found != null) {
                    items.clear();
                    items.addAll(found);
                    adapter.notifyDataSetChanged();
                }
            }
            // The base call runs for every result, matched or not.
            super.onTaskProgress(taskId, task);
        }

        /** From the houses Back returns to the streets found before. */
        @Override
        public boolean handleBackPressed() {
            // In house mode Back stays here: the list empties and the saved text is set and
            // submitted, which searches streets again because street is already null.
            if (street != null) {
                street = null;
                items.clear();
                adapter.notifyDataSetChanged();
                searchView.setQuery(streetQuery, true);
                return true;
            }
            // Leaving the search resets the provider before the normal Back runs.
            getSession().getSettings().getAddressProvider().reset();
            return super.handleBackPressed();
        }
    }
}
