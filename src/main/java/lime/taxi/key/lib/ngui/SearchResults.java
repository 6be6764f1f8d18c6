/*
 * Shows the address chosen on the search screen, then waits for a comment or a hint before handing
 * the address back. onCreateView reads the provider's selected address, fills the liAddress row
 * from its display data and posts an AddressSuggestionsTask. The task's answer arrives in
 * onTaskProgress and replaces the hints list. A hint click either finishes at once with a place or
 * copies its text into the comment field. finish requires a non-empty comment only for the address
 * the screen opened with, and builds its commented copy through withComment. It then stores the
 * result in the provider, optionally re-saves it in the history, and pops the back stack.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.search.provider.AddressBaseManager;
import lime.taxi.key.lib.ngui.search.provider.AddressHistoryManager;
import lime.taxi.key.lib.ngui.search.provider.AddressSearchProvider;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressParams;
import lime.taxi.key.lib.ngui.address.Commentable;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.PlaceAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.addressitem.AddressItem;
import lime.taxi.key.lib.ngui.addressitem.PlaceItem;
import lime.taxi.key.lib.ngui.addressitem.TextItem;
import lime.taxi.key.lib.ngui.messages.SnackbarHelper;
import lime.taxi.key.lib.service.background.AddressSuggestionsTask;
import lime.taxi.red.kiev.R;

/**
 * The end of an exact address search: the address chosen is made exact with a comment (the
 * entrance, a landmark), typed or taken from the hints (AddressSuggestionsTask: the entrances, the
 * address base's details and the places in the building). A place of the building is chosen
 * instead of the building. The exact address goes to the provider, optionally into the
 * favourites, and the screen returns to the back-stack entry the search was started for.
 */
public class SearchResults extends BaseFragment {

    /**
     * Set in onCreateView; getTitle checks it for null before use.
     */
    protected AddressSearchProvider provider;
    /**
     * Never null after onCreateView: it is either the selected address or Address.NULL_ADDRESS.
     * finish compares against it by identity to tell whether the typed comment applies.
     */
    private Address address;
    private EditText commentView;
    private CheckBox favoriteView;
    /**
     * Backs the adapter; each AddressSuggestionsTask answer clears it and refills it whole.
     */
    private final List<AddressItem> suggestions = new ArrayList<AddressItem>();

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
            // The AddressItem overload puts the item's subtitle in the header and its title on the
            // first line, and reuses convertView when it is a ListItemWidget.
            return ListItemWidget.createView(getActivity(), suggestions.get(position), convertView);
        }
    };

    public static SearchResults newInstance() {
        return new SearchResults();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        provider = getSession().getSettings().getAddressProvider();
        address = provider.getSelectedAddress() == null ? Address.NULL_ADDRESS : provider.getSelectedAddress();

        View view = inflater.inflate(R.layout.frmsearchresults, container, false);
        // liAddress is passed as convertView, so when it is a ListItemWidget it is filled in
        // place; the returned widget is not added anywhere.
        ListItemWidget.createView(getActivity(), address.getDisplay(), view.findViewById(R.id.liAddress));

        commentView = (EditText) view.findViewById(R.id.edComment);
        commentView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, whatever its actionId, submits exactly as the OK button does;
                // returning true consumes it.
                finish(address);
                return true;
            }
        });
        favoriteView = (CheckBox) view.findViewById(R.id.cbFavorite);
        view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(address);
            }
        });

        ListView hints = (ListView) view.findViewById(R.id.lvHints);
        hints.setAdapter(adapter);
        hints.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressItem item = suggestions.get(position);
                // A PlaceAddress is a new object, not the screen's address, so finish skips the
                // comment check for it.
                if (item instanceof PlaceItem) {
                    // the place in the building is the address; it needs no comment
                    finish(new PlaceAddress(((PlaceItem) item).getPlace(), null));
                } else if (item instanceof TextItem) {
                    commentView.setText(((TextItem) item).getText());
                    // The cursor goes to the end of the copied hint so the user can keep typing
                    // after it.
                    commentView.setSelection(commentView.getText().length());
                }
            }
        });

        // The hints load asynchronously; until the answer comes, the list is empty.
        postTask(new AddressSuggestionsTask(address));
        return view;
    }

    @Override
    public String getTitle() {
        // the label the search was started with ("Откуда", "Куда")
        return provider != null && provider.getSearchParams() != null && provider.getSearchParams().getTitle() != null
                ? provider.getSearchParams().getTitle() : super.getTitle();
    }

    @Override
    protected void onTaskProgress(int taskId, Runnable task) {
        if (task instanceof AddressSuggestionsTask) {
            suggestions.clear();
            suggestions.addAll(((AddressSuggestionsTask) task).suggestions);
            adapter.notifyDataSetChanged();
        }
        super.onTaskProgress(taskId, task);
    }

    /** The chosen address, with the comment typed when it is the address the screen was opened for. */
    private void finish(Address chosen) {
        // For example, a comment of only spaces trims to length 0, so the snackbar is shown and
        // the screen stays open.
        if (chosen == address) {
            String comment = commentView.getText().toString().trim();
            if (comment.length() == 0) {
                SnackbarHelper.showSnackbarText(getView(), getString(R.string.address_notspecified_exact));
                return;
            }
            chosen = withComment(address, comment);
        }
        provider.setSelectedAddress(chosen);
        if (favoriteView.isChecked()) {
            AddressHistoryManager history = AddressHistoryManager.getInstance();
            // The old history entry for the address is removed before the new one, built with null
            // and true, is saved.
            history.removeAddress(new AddressParams(chosen));
            history.saveAddress(new AddressParams(chosen, null, true));
        }
        // The keyboard is hidden before the back stack pops.
        hideKeyboard(commentView);
        ((frmRedirect) getActivity()).popBackStackTo(provider.getSearchParams().getBackTag());
    }

    /** The same address with the comment. */
    private Address withComment(Address address, String comment) {
        // Commentable addresses are rebuilt by an address-base provider from their base address.
        // Google and Yandex addresses are copied field by field with the new comment in the last
        // position.
        if (address instanceof Commentable && provider instanceof AddressBaseManager) {
            return ((AddressBaseManager) provider).toAddress(((Commentable) address).getBaseAddress(), comment);
        } else if (address instanceof GoogleAddress) {
            GoogleAddress a = (GoogleAddress) address;
            return new GoogleAddress(a.getLatitude(), a.getLongitude(), a.getKind(), a.getCountry(), a.getRegion(),
                    a.getCity(), a.getStreet(), a.getBuilding(), a.getPlace(), comment);
        } else if (address instanceof YandexAddress) {
            YandexAddress a = (YandexAddress) address;
            YandexAddress commented = new YandexAddress(a.getLatitude(), a.getLongitude(), a.getKind(), a.getCountry(),
                    a.getRegion(), a.getCity(), a.getStreet(), a.getBuilding(), a.getPlace(), comment);
            // The constructor takes no label, so it is copied separately.
            commented.setLabel(a.getLabel());
            return commented;
        }
        // Any other combination comes back unchanged, so the typed comment is not attached to it.
        return address;
    }
}
