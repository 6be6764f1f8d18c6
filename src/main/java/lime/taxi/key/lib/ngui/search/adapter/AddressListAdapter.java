/*
 * Backs a list view with an in-memory list of AddressParams, turning each entry into a row through
 * ListItemWidget.
 */
package lime.taxi.key.lib.ngui.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.ListItemWidget;
import lime.taxi.key.lib.ngui.address.AddressParams;

public class AddressListAdapter extends BaseAdapter {
    /**
     * The adapter never notifies views on its own, so callers that change this list through
     * getItems must call notifyDataSetChanged themselves.
     */
    private List<AddressParams> items = new ArrayList<>();
    private Context context;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public AddressParams getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable once the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressParams item = getItemAt(position);
        // convertView is handed on so ListItemWidget can reuse a recycled row.
        return ListItemWidget.createView(context, item.toDisplayItem(), convertView);
    }

    public List<AddressParams> getItems() {
        return items;
    }
}
