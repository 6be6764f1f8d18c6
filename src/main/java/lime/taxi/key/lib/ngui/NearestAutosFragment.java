/*
 * Shows the taxis near the pickup point for the order being composed and lets the user submit that
 * order. On each resume a loop starts: it calls checkOrderParamsAsync on the composing order every
 * 6 seconds while the fragment stays resumed. Each ComposingOrderChangedEvent refreshes the screen
 * from the order's latest check response: either a RecyclerView topped by an "auto search" row, or
 * a panel shown when no cars are near, offering the tariff and an alternate priority option.
 * Choosing auto search or priority posts an OrderSubmitTask, and tapping a car opens a
 * confirmation fragment. Car pictures come from the session image cache or from background
 * ImageLoadTasks, and onTaskProgress applies them.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.messages.ErrorDialogs;
import lime.taxi.key.lib.service.Session;
import lime.taxi.key.lib.service.background.ImageLoadTask;
import lime.taxi.key.lib.service.background.OrderSubmitTask;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class NearestAutosFragment extends BaseFragment {

    /**
     * The composing order shared through the session state manager; it is read again on every
     * refresh and changed in place by the click handlers.
     */
    private ComposingOrderData orderData;
    private Button autoSearchButton, priorityButton;
    private TextView tariffNameView, priorityNameView;
    private CardView priorityCard;
    private ScrollView noAutosView;
    private RecyclerView autosList;
    private AutosAdapter adapter = new AutosAdapter();

    private Handler handler = new Handler(), refreshHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmnearestautos2, parent, false);

        autosList = (RecyclerView) view.findViewById(R.id.lvNearestAutos);
        autosList.setVisibility(View.VISIBLE);
        autosList.setAdapter(adapter);
        autosList.setVisibility(View.VISIBLE);
        LinearLayoutManager llm = new LinearLayoutManager(view.getContext());
        autosList.setLayoutManager(llm);

        // Fetched before updateAutos runs below, because updateAutos reads it.
        orderData = getSession().getStateManager().newOrderState.getComposingOrder();

        noAutosView = (ScrollView) view.findViewById(R.id.llNoAutos);
        noAutosView.setVisibility(View.GONE);

        tariffNameView = (TextView) view.findViewById(R.id.tvAutoSearchOptionName);
        autoSearchButton = (Button) view.findViewById(R.id.btnAutoSearch);
        autoSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAutoSearchClicked();
            }
        });

        priorityCard = (CardView) view.findViewById(R.id.cvPriority);
        priorityNameView = (TextView) view.findViewById(R.id.tvPriorityOptionName);
        priorityButton = (Button) view.findViewById(R.id.btnPriority);
        priorityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPriorityClicked();
            }
        });

        // Fills the list right away from the last check response, if there is one, instead of
        // waiting for the first refresh.
        if (orderData.getRespCheckOrder() != null && orderData.getRespCheckOrder().getNearestAutos() != null) {
            updateAutos(orderData.getRespCheckOrder().getNearestAutos());
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the refresh loop each time the fragment comes back to the foreground.
        scheduleRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Re-checks the order parameters every few seconds while the fragment is resumed.
    private void scheduleRefresh() {
        logger.init();
        if (isResumed()) {
            // Drops any pending reschedule, so calling this again (for example on a second
            // onResume) restarts one loop instead of running two.
            refreshHandler.removeCallbacksAndMessages(null);
            Session.getInstance().getStateManager().newOrderState.getComposingOrder().checkOrderParamsAsync();
            // The callback checks isResumed again, so after a pause the loop ends at its next tick
            // without sending another check.
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) {
                        scheduleRefresh();
                    }
                }
            }, 6000);
        }
    }

    /**
     * EventBus calls methods with this name on the main thread, which is why views can be updated
     * directly here.
     */
    public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent event) {
        // A check that got no answer leaves no response to show.
        if (orderData.getRespCheckOrder() != null)
            updateAutos(orderData.getRespCheckOrder().getNearestAutos());
    }

    private void updateAutos(List<AutoInfo> autos) {
        // Without cost estimates the empty panel has no tariff to show, and an inactive fragment
        // must not touch its views. Either case leaves the screen unchanged.
        if (orderData.getEstimCostInfo() == null || !isActive()) {
            return;
        }

        if (autos == null || autos.size() == 0) {
            autosList.setVisibility(View.GONE);
            noAutosView.setVisibility(View.VISIBLE);
            tariffNameView.setText(orderData.getEstimCostInfo().getTariffname());
            // The priority card appears only when the current estimate names an alternate option;
            // onPriorityClicked relies on that id being non-null.
            if (orderData.getEstimCostInfo().getAltoptionid() == null) {
                priorityCard.setVisibility(View.GONE);
            }
            else {
                priorityCard.setVisibility(View.VISIBLE);
                // The card's labels come from the estimate for the alternate option, not the
                // current one: its tariff name and its option name.
                priorityNameView.setText(orderData.getEstimCostInfoById(orderData.getEstimCostInfo().getAltoptionid()).getTariffname());
                priorityButton.setText(orderData.getEstimCostInfoById(orderData.getEstimCostInfo().getAltoptionid()).getOptionname());
            }
        } else {
            autosList.setVisibility(View.VISIBLE);
            noAutosView.setVisibility(View.GONE);
        }
        // Runs for an empty or null list too, so the adapter falls back to its single search row
        // while the list is hidden.
        adapter.setAutos(autos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskProgress(int taskId, Runnable task) {
        // Image results come back here rather than into bind, because the runner reports
        // completion through the BaseFragment hook.
        if(task instanceof ImageLoadTask){
            int autoIdx = ((ImageLoadTask)task).getAutoId();
            WeakReference<ImageView> imv = ((ImageLoadTask)task).getImageView();
            // The task holds its ImageView weakly, so the view may already be gone, and then there
            // is nothing to draw on.
            if(imv!=null && imv.get()!=null){
                ImageView imageView = imv.get();
                byte[] imageData = getSession().getImageCache().get(autoIdx);
                // A row recycled for another auto keeps that auto's picture.
                RecyclerView.ViewHolder holder = autosList.findContainingViewHolder(imageView);
                boolean sameAuto = holder instanceof AutoViewHolder && ((AutoViewHolder) holder).autoInfo != null
                        && ((AutoViewHolder) holder).autoInfo.getIdx() == autoIdx;
                if(imageData!=null && sameAuto){imageView.setImageBitmap(Session.decodeBitmap(imageData));}
            }
        }

        if(task instanceof  OrderSubmitTask){
            ParamRespSucces response = ((OrderSubmitTask)task).response;
            // A null response counts as a failure and shows the generic error text; otherwise the
            // server's own message is shown.
            if (response == null || !response.isSuccess()) {
                ErrorDialogs.showErrorMessage(getActivity(), response != null ? response.getMsg() : getResources().getString(R.string.app_error_common));
            }
        }

        // Passes the result on to the base class after the handling above.
        super.onTaskProgress(taskId,task);
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmsearchingforautochoose_title);
    }

    private void onAutoSearchClicked() {
        logger.init();
        logger.info("frmSearchForAutoChoose3 tryCreateOrderOnServer");
        // Clearing the target auto sends the order to general search instead of to one car.
        orderData.setToAutoId(null);
        postTask(new OrderSubmitTask(orderData));
    }

    private void onPriorityClicked() {
        logger.init();
        logger.info("frmSearchForAutoChoose3 tryCreateOrderOnServer prioritycall");
        // Switches the order to the alternate option shown on the priority card before submitting.
        // That id is non-null here because the button is visible only then.
        orderData.setOrderOptionById(orderData.getEstimCostInfo().getAltoptionid());
        postTask(new OrderSubmitTask(orderData));
    }

    /**
     * Lists the nearby cars behind a leading search row. All rows use the same layout and view
     * holder, so bind has to reset every view that either row kind changes.
     */
    public class AutosAdapter extends RecyclerView.Adapter {
        private List<AutoInfo> autos = new ArrayList<>();

        private AutosAdapter() {
            // With stable ids, getItemId must give each row a lasting id: the search row uses 0
            // and each car row uses its auto idx.
            setHasStableIds(true);
        }

        public AutoInfo getAuto(int position) {
            return autos.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createAutoHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAuto((AutoViewHolder) holder, position);
        }

        public AutoViewHolder createAutoHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.autoinfo3, parent, false);
            return new AutoViewHolder(itemView);
        }

        // The first row is the auto search entry, the remaining rows are the autos.
        private int viewType(int position) {
            return position == 0 ? 1 : 2;
        }

        public void bindAuto(AutoViewHolder viewHolder, int position) {
            int vt = viewType(position);
            // Row positions are shifted by one for the search row. For example, position 0 binds
            // the search row with no auto, and position 3 binds autos.get(2).
            viewHolder.bind(vt == 2 ? getAuto(position - 1) : null, vt);
        }

        @Override
        public int getItemCount() {
            // Row count: n autos give n+1 rows, so 3 autos give 4. No autos give the search row
            // alone (the alternate option has its card outside the list).
            return autos == null || autos.size() == 0 ? 1 : autos.size()+1;
        }

        @Override
        public long getItemId(int position) {
            // Position 0 is the search row and gets id 0. Every other position reports the idx of
            // the auto it shows.
            switch (viewType(position)) {
                case 2: return getAuto(position - 1).getIdx();
                default: return 0;
            }
        }

        public void setAutos(List<AutoInfo> autos) {
            // The list is stored without copying, so notifyDataSetChanged must follow, as
            // updateAutos does.
            this.autos = autos;
        }
    }

    class AutoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        private Context context;
        private View itemView;
        private TextView infoView;
        private TextView distanceView;
        private TextView descrView;
        private TextView ratingCountView;
        private ImageView autoImage;
        private RatingBar ratingBar;
        private AutoInfo autoInfo;
        private int viewType;

        private AutoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.context = itemView.getContext();
            infoView = (TextView) itemView.findViewById(R.id.tvAutoInfo);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            ratingCountView = (TextView) itemView.findViewById(R.id.tvRatingCnt);
            distanceView = (TextView) itemView.findViewById(R.id.tvDistance);
            descrView = (TextView) itemView.findViewById(R.id.tvDescr);
            autoImage = (ImageView) itemView.findViewById(R.id.ivAuto);
            itemView.setOnClickListener(this);
            // The tag lets code that only has the row view find this holder.
            itemView.setTag(this);
        }

        public void bind(AutoInfo info, int viewType) {
            // Row type 1 is the search entry, which hides the rating, description and distance and
            // shows the search icon; type 2 is a car row.
            synchronized (this) {
                autoInfo = info;
                this.viewType = viewType;
                switch (viewType) {
                    case 1: {
                        ratingBar.setVisibility(View.GONE);
                        ratingCountView.setVisibility(View.GONE);
                        descrView.setVisibility(View.GONE);
                        autoImage.setImageResource(R.drawable.autosearch_m);
                        ViewGroup.LayoutParams params = autoImage.getLayoutParams();
                        // 64 dp is converted to pixels for the screen density and truncated: at
                        // density 2.0 that is 128 px. A car row sets 100 dp, so each kind sets the
                        // height again.
                        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, context.getResources().getDisplayMetrics());
                        autoImage.setLayoutParams(params);
                        infoView.setText(R.string.frmsearchingforautochoose_autosearch);
                        distanceView.setVisibility(View.GONE);
                        break;
                    }
                    case 2: {
                        // Re-shows the views that a search row bound earlier into this recycled
                        // holder may have hidden.
                        ratingBar.setVisibility(View.VISIBLE);
                        ratingCountView.setVisibility(View.VISIBLE);
                        distanceView.setVisibility(View.VISIBLE);
                        descrView.setVisibility(View.GONE);
                        infoView.setText(AutoInfoViews.plainDescription(info));
                        AutoInfoViews.bindRating(itemView, autoInfo);
                        // The auto's distance is filled into a string template.
                        distanceView.setText(getString(R.string.autochoose_distance_tmpl,info.getDistance()));
                        byte[] imageData = getSession().getImageCache().get(info.getIdx());
                        // A stub is shown until the picture is loaded.
                        boolean imageShown = false;
                        // On a cache miss the image loads in the background and onTaskProgress draws
                        // it later. The stub is shown meanwhile, and also when decoding fails.
                        if(imageData == null) postTask(new ImageLoadTask(info.getIdx(), autoImage, 1)); else {
                            Bitmap bitmap = Session.decodeBitmap(imageData);
                            if (bitmap != null) {
                                autoImage.setImageBitmap(bitmap);
                                imageShown = true;
                            }
                        }
                        if(!imageShown){
                            autoImage.setImageDrawable(getResources().getDrawable(R.drawable.carstub));
                        }
                        // Car rows use a 100 dp image height; at density 1.5 that is 150 px.
                        ViewGroup.LayoutParams params = autoImage.getLayoutParams();
                        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
                        autoImage.setLayoutParams(params);
                        break;
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // A tap on the search row does the same as the auto search button.
            switch (viewType) {
                case 1: {
                    onAutoSearchClicked();
                    break;
                }
                case 2: {
                    logger.init();
                    logger.info("frmSearchForAutoChoose3 tryCreateOrderOnServerToAuto - " + autoInfo.getIdx());
                    // The cast assumes the host activity is frmRedirect; the confirmation fragment
                    // is placed on the back stack under CHOOSE_STACK_NAME.
                    frmSearchingForAutoChooseConfirm dialog = frmSearchingForAutoChooseConfirm.newInstance(autoInfo);
                    ((frmRedirect) getActivity()).replaceFragment(dialog, frmSearchingForAutoChooseConfirm.CHOOSE_STACK_NAME);
                    break;
                }
            }
        }
    }

}
