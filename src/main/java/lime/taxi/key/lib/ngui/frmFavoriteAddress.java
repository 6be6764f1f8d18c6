/*
 * AddressListTask loads the address history, and only the entries whose display item is a
 * favourite are shown, in a single ListView. Choosing delete from the context menu asks for
 * confirmation. The entry is then rewritten as a non-favourite, and the list is loaded again the
 * same way.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import lime.taxi.key.lib.ngui.search.adapter.AddressListAdapter;
import lime.taxi.key.lib.ngui.search.provider.AddressHistoryManager;
import lime.taxi.key.lib.ngui.address.AddressParams;
import lime.taxi.key.lib.service.background.AddressListTask;
import lime.taxi.red.kiev.R;

/**
 * The favourite addresses of the address history (opened from the drawer). A long press removes
 * one from the favourites; it stays in the history.
 */
public class frmFavoriteAddress extends BaseFragment {

    /**
     * Its item list is filled in place by onTaskProgress; it also gives the long-pressed row for
     * the context menu.
     */
    private AddressListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new AddressListAdapter(getContext());
        list.setAdapter(adapter);
        // Lets a long press open the context menu built in onCreateContextMenu.
        registerForContextMenu(list);
        postTask(new AddressListTask());
        return list;
    }

    @Override
    public String getTitle() {
        return getString(R.string.menu_favorites);
    }

    @Override
    protected void onTaskProgress(int taskId, Runnable task) {
        if (task instanceof AddressListTask) {
            // The adapter's own list is cleared and refilled, so notifyDataSetChanged is needed
            // for the view to show the change.
            List<AddressParams> favorites = adapter.getItems();
            favorites.clear();
            for (AddressParams address : ((AddressListTask) task).addresses) {
                if (address.toDisplayItem().isFavorite()) favorites.add(address);
            }
            adapter.notifyDataSetChanged();
        }
        super.onTaskProgress(taskId, task);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.menu_context_pre, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the delete item with an adapter position in its menu info is handled here; anything
        // else goes to the base class.
        if (item.getItemId() != R.id.menu_pre_delete || !(item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo)) {
            return super.onContextItemSelected(item);
        }
        final AddressParams address = adapter.getItemAt(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.menu_pre_delete_confirm)
                .setMessage(R.string.menu_pre_delete_confirm_delete)
                .setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeFavorite(address);
                    }
                })
                .setNegativeButton(R.string.app_no, null)
                .show();
        return true;
    }

    /** The address stays in the history, no longer a favourite. */
    private void removeFavorite(AddressParams address) {
        AddressHistoryManager history = AddressHistoryManager.getInstance();
        history.removeAddress(address);
        // Saving the entry again with the favourite flag false turns it into a plain history
        // entry, so the reload that follows leaves it out of this list.
        history.saveAddress(new AddressParams(address.getAddress(), address.getLabel(), false));
        postTask(new AddressListTask());
    }
}
