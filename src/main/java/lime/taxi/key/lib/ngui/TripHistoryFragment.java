/*
 * Lists past trips from the server. onCreateView builds the list with an empty TripsAdapter and
 * hides the empty label. Each onResume posts a TripsTask, whose answer arrives in onTaskProgress.
 * A successful answer replaces the adapter's contents and a failed one keeps them. The empty label
 * shows only when the adapter holds nothing, with error or empty text depending on the outcome. A
 * click passes the clicked TripInfo to frmTripHistoryRec.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.service.background.TripsTask;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

/**
 * The user's past trips (drawer: trip history): when, the cost and the route of each. A trip opens
 * in frmTripHistoryRec. The list is loaded each time the screen shows, so a trip deleted there is
 * gone when coming back.
 */
public class TripHistoryFragment extends BaseFragment {

    private ListView lvTrips;
    private TextView tvEmpty;
    /**
     * Created in onCreateView and shared by the click listener and onTaskProgress.
     */
    private TripsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frmtriphistory, container, false);
        lvTrips = (ListView) v.findViewById(R.id.lvTrips);
        tvEmpty = (TextView) v.findViewById(R.id.tvEmpty);
        adapter = new TripsAdapter();
        lvTrips.setAdapter(adapter);
        // Hidden until the first answer, so no "empty" text flashes while loading.
        tvEmpty.setVisibility(View.GONE);
        lvTrips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFragment(frmTripHistoryRec.newInstance(adapter.getItem(position)));
            }
        });
        return v;
    }

    @Override
    public String getTitle() {
        return getString(R.string.menu_history);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting here rather than in onCreateView reloads the list on every return to the screen.
        postTask(new TripsTask());
    }

    @Override
    protected void onTaskProgress(int taskId, Runnable task) {
        if (task instanceof TripsTask) {
            List<TripInfo> trips = ((TripsTask) task).trips;
            // Null: the server couldn't be reached; the list stays as it was.
            tvEmpty.setText(trips == null ? R.string.app_error_common : R.string.frmtriphistory_empty);
            if (trips != null) {
                adapter.clear();
                adapter.addAll(trips);
            }
            // After a failure with earlier trips still listed, the label stays hidden and the
            // error text is not seen.
            tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
        super.onTaskProgress(taskId, task);
    }

    /** A trip in two lines: when and the cost, then the route. */
    private class TripsAdapter extends ArrayAdapter<TripInfo> {

        TripsAdapter() {
            // text1 is given so ArrayAdapter writes each TripInfo's toString there first; getView
            // then overwrites both lines.
            super(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<TripInfo>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            TripInfo trip = getItem(position);
            Formatters fmt = getSession().getSettings().getFormatters();

            StringBuilder title = new StringBuilder();
            if (trip.getEndtime() != null) title.append(fmt.dateTimeFormat.format(trip.getEndtime()));
            // A cost of 0 or less is left out, and the comma goes in only when an end time
            // precedes it. For example, no end time with a positive cost gives just the cost text.
            if (trip.getCost() > 0) {
                if (title.length() > 0) title.append(", ");
                title.append(getString(R.string.cost_exact, fmt.formatter.formatMoney(trip.getCost())));
            }
            StringBuilder route = new StringBuilder();
            if (trip.getAddressList() != null) {
                for (ShortAddressInfo address : trip.getAddressList()) {
                    // The addresses A, B and C give "A → B → C"; a null list leaves the second
                    // line empty.
                    if (route.length() > 0) route.append(" → ");
                    route.append(address.getAddress());
                }
            }
            ((TextView) row.findViewById(android.R.id.text1)).setText(title);
            ((TextView) row.findViewById(android.R.id.text2)).setText(route);
            return row;
        }
    }
}
