package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.service.background.DistrictsTask;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;

/**
 * First run (state readConfigState): lists the districts the server serves. Choosing one goes on
 * to registration for that district. While the server can't be reached the screen says so and
 * asks again every few seconds.
 */
public class FirstRunActivity extends BaseActivity {

    private static final long RETRY_DELAY_MS = 3000;

    private final Handler handler = new Handler();
    private final List<DistrictInfo> districts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvMessage;
    protected ListView lvDistricts;

    private boolean started = false;
    private boolean retryPending = false;

    /** Asks again; while the screen is stopped the next try waits for it to come back. */
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (started) {
                loadDistricts();
            } else {
                retryPending = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.frmprefs_district);

        setContentView(R.layout.frmfirstrun);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        lvDistricts = (ListView) findViewById(R.id.lvDistricts);
        adapter = new ArrayAdapter<>(this, getItemLayout());
        lvDistricts.setAdapter(adapter);
        lvDistricts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDistrictChosen(districts.get(position));
            }
        });

        if (savedInstanceState == null && getClass() == FirstRunActivity.class) {
            serviceTracker.logFirstRun();
        }
        loadDistricts();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        if (retryPending) {
            retryPending = false;
            loadDistricts();
        }
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadDistricts() {
        postTask(new DistrictsTask());
    }

    @Override
    protected void onTaskProgress(int id, Runnable task) {
        if (task instanceof DistrictsTask) {
            List<DistrictInfo> list = ((DistrictsTask) task).districts;
            if (list == null) {
                // No answer from the server: say so and ask again a little later.
                tvMessage.setVisibility(View.VISIBLE);
                handler.removeCallbacks(retryTask);
                handler.postDelayed(retryTask, RETRY_DELAY_MS);
            } else {
                tvMessage.setVisibility(View.GONE);
                showDistricts(list);
            }
        }
    }

    /** The row of the district list. */
    protected int getItemLayout() {
        return android.R.layout.simple_list_item_1;
    }

    protected void showDistricts(List<DistrictInfo> list) {
        districts.clear();
        districts.addAll(list);
        adapter.clear();
        for (DistrictInfo district : list) {
            adapter.add(district.getName());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Goes on as ReadConfigState does: registration for the chosen district. The state change
     * brings the registration screen forward.
     */
    protected void onDistrictChosen(DistrictInfo district) {
        getSession().getStateManager().dispatchDistrictChanged(district);
    }

    /**
     * Same as Back on frmRedirect's state screen: the app's flow starts again.
     */
    @Override
    public void onBackPressed() {
        getSession().getStateManager().dispatchStart();
    }
}
