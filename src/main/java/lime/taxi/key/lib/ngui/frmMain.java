/*
 * A fragment for composing a taxi order. It shows the address rows, time, vehicle option,
 * features, cost, payment type and comment, all read from the session's composing-order object,
 * and it submits the order. User edits go into that object, and onResume plus the change events
 * call updateDisplayState, which redraws the whole screen from it and rebuilds the address rows
 * through updateAddresses. Choosing an address is a round trip: a row click stores searchIdent and
 * opens a picker fragment, and on return syncAddressFromProvider copies the provider's selection
 * into the row with that ident. btnCreateOrderClick validates the order, may wait for an estimate
 * or ask about coupons or bonuses, and then tryCreateOrder either opens the nearest-cars screen or
 * posts OrderSubmitTask, whose result onTaskProgress reports.
 */
package lime.taxi.key.lib.ngui;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lime.taxi.key.lib.dao.AddressMapHelper;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressParams;
import lime.taxi.key.lib.ngui.search.provider.AddressHistoryManager;
import lime.taxi.key.lib.ngui.search.provider.AddressSearchProvider;
import lime.taxi.key.lib.ngui.listitem.AddressItemView;
import lime.taxi.key.lib.ngui.messages.ErrorDialogs;
import lime.taxi.key.lib.ngui.messages.SnackbarHelper;
import lime.taxi.key.lib.service.Session;
import lime.taxi.key.lib.service.background.EstimateCostWaitTask;
import lime.taxi.key.lib.service.background.FlagTask;
import lime.taxi.key.lib.service.background.OrderSubmitTask;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.BonusInfo;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class frmMain extends BaseFragment {

    @Bind(R.id.liOption)
    ListItemWidget liOption;
    @Bind(R.id.liFeatures)
    ListItemWidget liFeatures;
    @Bind(R.id.liTime)
    ListItemWidget liTime;
    @Bind(R.id.tvCostVal)
    TextView tvCostVal;
    @Bind(R.id.tvCostCaption)
    TextView tvCostCaption;
    @Bind(R.id.llCost)
    LinearLayout llCost;
    @Bind(R.id.liPayType)
    ListItemWidget liPayType;

    @Bind(R.id.edOrderComment)
    EditText edOrderComment;

    @Bind(R.id.svContainer)
    ScrollView svContainer;
    /**
     * The provider is shared with the picker screens and keeps the last selected address until
     * reset is called, here or in syncAddressFromProvider.
     */
    private AddressSearchProvider addressProvider;
    /**
     * Ident of the address row whose picker is open. It is set on row click and read in onResume
     * to place the picked address.
     */
    private String searchIdent;
    private final String searchIdentKey = "search_ident";

    @Bind(R.id.btnCreateOrder)
    Button btnCreateOrder;

    @Bind(R.id.llAddreses)
    LinearLayout llAddreses;
    @Bind(R.id.llAfterAddresParent)
    LinearLayout llAfterAddresParent;
    @Bind(R.id.llAddAdress)
    LinearLayout llAddAdress;
    @Bind(R.id.ivCircleAdd)
    ImageView ivCircleAdd;


    /**
     * At most one of these two controllers is created, chosen in onCreateView by the config flags,
     * and the other stays null.
     */
    private CouponBarController couponBarController;
    private BonusBarController bonusBarController;
    /**
     * A config snapshot taken in onCreateView. The coupon and bonus branches in updateDisplayState
     * and btnCreateOrderClick test this same snapshot, which keeps them consistent with the
     * controller that was created.
     */
    private ParamRespConfig currentConfig;
    // если задан, бонусный диалог уже подтверждён и повторно не показывается
    private Integer autoConfirmed;

    // Required empty public constructor
    public frmMain() {
    }

    /**
     * Creates a new instance of this fragment.
     * @return A new instance of fragment frmMain.
     */
    public static frmMain newInstance() {
        // The arguments bundle is empty, so the fragment takes all its state from the session.
        Bundle args = new Bundle();

        frmMain fragment = new frmMain();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View res=inflater.inflate(R.layout.frmmain, container, false);
        // Fills every @Bind field and click handler, so it must run before any field below is
        // used.
        ButterKnife.bind(this,res);
        addressProvider = getSession().getSettings().getAddressProvider();

        // Every edit to the comment field is written straight into the composing order. Nothing is
        // held in the fragment.
        edOrderComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getSession().getStateManager().newOrderState.getComposingOrder().setCommentRaw(editable.toString());
            }
        });


        // Any second line that the payment binders set on this item is shown in the theme's error
        // color.
        liPayType.setSecondLineTextColor(getResources().getColor(R.color.theme_text_color_error));


        currentConfig = getSession().getSettings().getCurrentConfig();
        // Coupons take precedence over bonuses and only one bar exists. getCustomView and
        // updateDisplayState use the same precedence.
        if (currentConfig.isCouponEnabled()) {
            couponBarController = new CouponBarController(getActivity(), inflater, container);
        } else if (currentConfig.isBonusEnabled()) {
            bonusBarController = new BonusBarController(getActivity(), inflater, container);
        }



        // LayoutTransition.CHANGING and enableTransitionType exist only from API 16, so older
        // devices keep the default transitions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // When an address row is removed, the remaining rows start moving without the default
            // delay.
            llAddreses.getLayoutTransition().setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

            liPayType.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            llAfterAddresParent.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        }

        // Builds the address rows once at creation. updateDisplayState repeats this on every
        // redraw.
        updateAddresses();

        return res;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Saving the ident lets a picker result still reach the right row after the fragment is
        // recreated.
        out.putString(searchIdentKey, searchIdent);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // The bundle is null on first creation, and searchIdent then keeps its current value.
        if(bundle!=null){
            searchIdent=bundle.getString(searchIdentKey);
        }
    }

    @Override
    public View getCustomView() {
        // While the fragment is hidden it supplies no bar to its host.
        if (isVisible()){
            return couponBarController != null ? couponBarController.bar :
                    bonusBarController != null ? bonusBarController.bar : null;
        }

        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Syncing runs before the redraw, so an address picked on another screen is already stored
        // when the rows are rebuilt.
        syncAddressFromProvider();
        updateDisplayState();

        postTask(new FlagTask());
    }


    @Override
    public boolean handleBackPressed() {
        // Back discards any pending picker selection, so a later onResume will not apply it.
        addressProvider.reset();
        return super.handleBackPressed();
    }

    /**
     * Any change to the composing order redraws the whole screen on the main thread.
     */
    public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent ev){
        updateDisplayState();
    }

    public void onEventMainThread(Settings.CurrentConfigChangedEvent ev){
        updateDisplayState();
    }

    /**
     * Drives the scheduled-time flow: menu item, then date dialog, then time dialog, then
     * validation and storage. The date picked in the first dialog reaches the last step through
     * the time dialog's arguments, because onTimeSet receives only the dialog and the time.
     */
    class TimePickerHandler implements MenuItem.OnMenuItemClickListener, CalendarDatePickerDialogFragment.OnDateSetListener, RadialTimePickerDialogFragment.OnTimeSetListener {


        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            Calendar calInit = Calendar.getInstance();

            ComposingOrderData d = getSession().getStateManager().newOrderState.getComposingOrder();

            // Preselects the date of an already chosen time, otherwise today.
            if (d.getEndTime() != null)
                calInit.setTime(d.getEndTime());

            Calendar now = Calendar.getInstance();

            // The selectable range runs from today to 14 days ahead; for example, opening on the
            // 3rd allows the 3rd through the 17th.
            long minDate = now.getTimeInMillis();

            now.add(Calendar.DAY_OF_MONTH, 14);
            long maxDate = now.getTimeInMillis();

            CalendarDatePickerDialogFragment datePickerDialogFragment = new CalendarDatePickerDialogFragment();
            datePickerDialogFragment.setThemeCustom(R.style.bpDialogs);



            datePickerDialogFragment.setOnDateSetListener(this);
            datePickerDialogFragment.setDateRange(
                    new MonthAdapter.CalendarDay(minDate),
                    new MonthAdapter.CalendarDay(maxDate));
            datePickerDialogFragment.setPreselectedDate(calInit.get(Calendar.YEAR),
                    calInit.get(Calendar.MONTH),
                    calInit.get(Calendar.DAY_OF_MONTH));
            datePickerDialogFragment.show(getFragmentManager(), "fragment_date_picker_name");

            return true;
        }

        @Override
        public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

            Calendar calInit = Calendar.getInstance();

            ComposingOrderData d = getSession().getStateManager().newOrderState.getComposingOrder();
            // With no time chosen, the dial starts at the next full hour. At 14:37, adding one
            // hour gives 15:37 and setting the minute to 0 gives 15:00.
            if (d.getEndTime()!=null){
                calInit.setTime(d.getEndTime());
            }else{
                calInit.add(Calendar.HOUR, 1);
                calInit.set(Calendar.MINUTE, 0);
            }

            RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment();
            timePickerDialog.setThemeCustom(R.style.bpDialogs);
            timePickerDialog.setOnTimeSetListener(this);
            timePickerDialog.setStartTime(calInit.get(Calendar.HOUR_OF_DAY), calInit.get(Calendar.MINUTE));

            // Carries the picked date to onTimeSet, which reads the same three keys.
            Bundle bb = new Bundle();
            bb.putInt("x_year", year);
            bb.putInt("x_month", monthOfYear);
            bb.putInt("x_day", dayOfMonth);

            timePickerDialog.setArguments(bb);

            timePickerDialog.show(getFragmentManager(), "timePickerDialogFragment");
        }

        /**
         * Тайм пикер время ввел
         * @param timePicker
         * @param hourOfDay
         * @param minute
         */
        @Override
        public void onTimeSet(RadialTimePickerDialogFragment timePicker, int hourOfDay, int minute){
            Date now = Calendar.getInstance().getTime();

            Calendar calInit = Calendar.getInstance();

            Bundle bb = timePicker.getArguments();
            int year = bb.getInt("x_year"); // its required parameter - and always existed
            int month = bb.getInt("x_month"); // its required parameter - and always existed
            int day = bb.getInt("x_day"); // its required parameter - and always existed

            // Seconds and milliseconds stay from the current moment, taken after now above.
            // Picking the current hour and minute is therefore not treated as past.
            calInit.set(year,month,day,hourOfDay, minute);

            // ввведеная дата
            Date specifiedTime = calInit.getTime();

            // A time earlier than now is rejected with a warning and nothing is stored.
            if (now.after(specifiedTime)){
                SnackbarHelper.showSnackbar(getView(), R.string.frmtime_warning_dateinpast);
            } else {

                // The upper bound is 15 days from now and is exclusive. If now is the 1st at
                // 10:00, then the 16th at 10:00 is rejected and the 16th at 09:59 is accepted.
                Calendar variant = Calendar.getInstance();
                variant.add(Calendar.DAY_OF_MONTH,15);

                if (!variant.getTime().after(specifiedTime)){
                    SnackbarHelper.showSnackbar(getView(),R.string.frmtime_warning_datetoofar);
                }else{
                    // Only a validated time reaches the composing order, and the resulting change
                    // event redraws liTime.
                    getSession().getStateManager().newOrderState.getComposingOrder().setEndTime(specifiedTime);
                }
            }


        }

    }

    /**
     * One handler instance serves every time menu the fragment opens.
     */
    TimePickerHandler timeMenuListener = new TimePickerHandler();

    /**
     * Показать выбор времени
     */
    @OnClick(R.id.liTime)
    public void showTimeForm(){
        // Builds a two-entry popup anchored to liTime: order now, or pick a date and time.
        MenuBuilder menu =  new MenuBuilder(getActivity());

        menu.add(getString(R.string.time_now)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Clearing the end time selects an immediate order.
                getSession().getStateManager().newOrderState.getComposingOrder().setEndTime(null);
                return true;
            }
        });

        menu.add(getString(R.string.time_specify_at)).setOnMenuItemClickListener(timeMenuListener);

        MenuPopupHelper popup = new MenuPopupHelper(getActivity(), menu, liTime);
        popup.setGravity(Gravity.RIGHT);
        popup.show();
    }


    /**
     * Показать опции (экран выбора автомобиля)
     */
    @OnClick(R.id.liOption)
    public void showOptinForm(){
        // The options screen needs both the estimate and the check response with its cost list.
        // Without them the user gets only a generic error.
        ComposingOrderData cd = getSession().getStateManager().newOrderState.getComposingOrder();

        if (cd.getEstimCostInfo()==null||
                cd.getRespCheckOrder()==null||
                cd.getRespCheckOrder().getEstimCostList() == null){
            SnackbarHelper.showErrorSnackbar(getView(), R.string.app_error_common);

        }else{
            showFragment(new frmOptions());
        }
    }

    /**
     * показать особенности
     */
    @OnClick(R.id.liFeatures)
    public void showFeaturesForm(){
        ComposingOrderData cd = getSession().getStateManager().newOrderState.getComposingOrder();
        // Features come from the estimate, so until it arrives the user is told it is still
        // calculating.
        if (cd.getEstimCostInfo()==null){
            SnackbarHelper.showErrorSnackbarText(getView(), getString(R.string.frmmain_calculating));
        }else{
            showFragment(new frmFeatures());
        }
    }

    @OnClick(R.id.liPayType)
    public void showPayTypePopup(){
        // Opens the same payment chooser that the coupon dialog's negative button opens.
        showFragment(frmChoosePayment.newInstance(true));
    }


    /**
     * создание заказа
     */
    @OnClick(R.id.btnCreateOrder)
    public void btnCreateOrderClick() {
        ComposingOrderData cd = getSession().getStateManager().newOrderState.getComposingOrder();

        // Checks run in this order: a submit already in progress, a missing estimate, a contract
        // block, a missing pickup address, a missing required destination, and finally the coupon
        // or bonus prompts. The first check that matches ends the pass.
        if (getSession().isSubmittingOrder()){
            SnackbarHelper.showErrorSnackbar(getView(), R.string.app_error_common);
        }else if (cd.getEstimCostInfo() == null){
            // Waits for the estimate; when the task completes without timing out, onTaskProgress
            // calls this method again.
            postTask(new EstimateCostWaitTask());
        } else if (cd.getRespCheckOrder() != null
                && cd.getWithdogovor()
                && cd.getRespCheckOrder().getPredlagdogovorblock()) {
            SnackbarHelper.showErrorSnackbarText(getView(), getString(R.string.frmmain_cantdogovor, cd.getRespCheckOrder().getPredlagdogovorcomment()));

        } else if(cd.getAddressFrom() == Address.NULL_ADDRESS){

            SnackbarHelper.showSnackbarText(getView(), getString(R.string.frmmain_needspecifyfrom));
            // The flag is stored in the composing order, and the redraw rebinds the rows so the
            // pickup row can show the failed check.
            cd.setAddressFromCheckFailed(true);
            updateDisplayState();
        } else {
            // Runs before checkAddressToAndSetCheckFailed, so that check sees the map after
            // shrinking.
            cd.shrinkAddressMap();

            // Because of short-circuiting, the destination check and its flag-setting run only
            // when the estimate requires a destination. A true result means the check failed.
            if (cd.getEstimCostInfo().isRequiredAddressTo() && cd.checkAddressToAndSetCheckFailed()){
                SnackbarHelper.showSnackbarText(getView(), getString(R.string.frmmain_needspecifyto));
                updateDisplayState();
            } else {
                // In the coupon branch, a prompt appears only if coupons exist, none is chosen,
                // the last payment variant is not 2, and the estimate allows bonus payment.
                // Continue submits the order, and the other button opens the payment chooser.
                if (currentConfig.isCouponEnabled()) {
                    PaymentHelper.clearInvalidCoupon();
                    if (getSession().getSettings().getCurrentConfig().getCouponList().size() > 0 && cd.getCouponId() == null
                            && getSession().getSettings().getUserInfo().getLastPaymentVariant() != 2
                            && cd.getEstimCostInfo().getBonusInfo() != null
                            && cd.getEstimCostInfo().getBonusInfo().getBonusPayEnabled()) {
                        String msg;
                        // Given the bonus-info check in the condition above, bInfo is non-null
                        // here. So msg is the bonus pay info followed by the bonus error text, or
                        // by nothing when there is no error text.
                        BonusInfo bInfo = cd.getEstimCostInfo() != null && cd.getEstimCostInfo().getBonusInfo() != null ? cd.getEstimCostInfo().getBonusInfo() : null;

                        String bMsg = (bInfo != null && bInfo.getBonusPayErrorMsg() != null) ? bInfo.getBonusPayErrorMsg() : "";

                        msg = (bInfo == null ? getResources().getString(R.string.app_error_common) : cd.getEstimCostInfo().getBonusInfo().getBonusPayInfo()) + bMsg;
                        new AlertDialog.Builder(getActivity()).
                                setTitle(getResources().getString(R.string.coupon_use_dialog_title)).
                                setMessage(msg).
                                setPositiveButton(R.string.app_continue, (arg0, arg1) -> {
                                    tryCreateOrder();
                                }).
                                setNegativeButton(R.string.coupon_select, (arg0, arg1) -> {
                                    showFragment(frmChoosePayment.newInstance(true));
                                }).
                                show();
                    } else {
                        tryCreateOrder();
                    }

                } else {
                    // autoConfirmed is non-null only when this pass re-enters from onTaskProgress
                    // after the user has already confirmed the bonus dialog, so the dialog is
                    // skipped and the order proceeds.
                    if (BonusDialogs.isBonusUsable() && autoConfirmed == null) {
                        BonusDialogs.showBonusUseDialog(getContext(), (dialog, which) -> {
                            if (getSession().getStateManager().newOrderState.getComposingOrder().getEstimCostInfo() == null) {
                                // The callback runs after autoConfirmed = null below has reset the field. Storing
                                // the task result here lets the re-entry from onTaskProgress skip
                                // the bonus dialog once.
                                autoConfirmed = postTask(new EstimateCostWaitTask());
                            } else {
                                tryCreateOrder();
                            }
                        });
                    } else {
                        tryCreateOrder();
                    }

                    // Cleared on every bonus-branch pass, before any dialog callback can run, so a
                    // skip granted by the callback is used up by the next pass.
                    autoConfirmed = null;
                }
            }
        }
    }

    /**
     * Submits the order or first lets the user choose a car.
     */
    private void tryCreateOrder() {
        logger.init();
        logger.info("frmMain tryCreateOrder");
        ParamRespCheckOrder respCheckOrder = getSession().getStateManager().newOrderState.getComposingOrder().getRespCheckOrder();

        // The nearest-cars screen opens only when a check response exists, car choice is enabled
        // and the order is not a pre-order. Otherwise the order is sent directly.
        if (respCheckOrder!=null && currentConfig.isChooseAutoEnabled()
                && !respCheckOrder.getIspredvar()
                ){
            logger.info("frmMain there are nearest autos");
            showFragment(new NearestAutosFragment());
        }else{
            logger.init();
            logger.info("frmMain tryCreateOrderOnServer");
            // The previously chosen car is cleared before submitting. The task's outcome arrives
            // in onTaskProgress.
            ComposingOrderData cd = getSession().getStateManager().newOrderState.getComposingOrder();
            // сбросим нажатие на авто
            cd.setToAutoId(null);
            // создаем заказ
            postTask(new OrderSubmitTask(cd));
        }
    }


    /**
     * Добавление дополнительного адреса
     */
    @OnClick(R.id.llAddAdress)
    public void addAddress(){
        ComposingOrderData cd = getSession().getStateManager().newOrderState.getComposingOrder();
        // cd.addAddress returns null when no address can be added, and nothing changes then.
        AddressMapHelper.AddressForMainForm frm = cd.addAddress();
        if (frm != null){

            // The required-destination flag counts only when a check response exists, matching
            // updateAddresses and updateDisplayState.
            EstimCostInfo estimCostInfo = cd.getRespCheckOrder() != null ? cd.getEstimCostInfo() : null;

            // The new row takes the ident of the last map position; if the map grew from 2 to 3
            // entries, it gets the third ident.
            String ident = cd.getNthIdent(cd.getAddressMap().size());

            // The delete flag passed here comes straight from config, but the updateDisplayState
            // call below rebinds every row through updateAddresses with its stricter flag.
            boolean multipleAddressesEnabled = Session.getInstance().getSettings().getCurrentConfig().isManyAddresesEnabled();
            AddressItemView ai = AddressItemView.create(getActivity(),
                    frm,
                    ident,
                    addressClickListener,
                    deleteAddressListener,
                    estimCostInfo != null && estimCostInfo.isRequiredAddressTo(),
                    multipleAddressesEnabled);
            // Inserted at map size minus one, which is index 2 for a third address, so it follows
            // the existing rows.
            llAddreses.addView(ai,  cd.getAddressMap().size() - 1);


            updateDisplayState();
        }

    }

    // event listener for delete address button
    public View.OnClickListener deleteAddressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete button's tag holds its whole row, whose ident removes the map entry
            // before the row's view is removed.
            AddressItemView row = (AddressItemView) v.getTag();
            String ident = row.getIdent();
            Session.getInstance().getStateManager().newOrderState.getComposingOrder().deleteAddress(ident);
            llAddreses.removeView(row);
            updateDisplayState();
        }
    };


    public View.OnClickListener addressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A row's tag is its ident. The first ident opens the pickup picker, and any other
            // ident opens the destination picker for that ident.
            String ident = (String) view.getTag();
            ComposingOrderData cd = getSession().getStateManager().newOrderState.getComposingOrder();
            AddressMapHelper.AddressForMainForm ar = cd.getAddressByIdent(ident);
            if (ar != null){
                logger.init();
                logger.info("ar - " + ar);
                // Remembered so that syncAddressFromProvider can route the picked address back to
                // this row on return.
                searchIdent = ident;
                if (ident.equals(cd.getNthIdent(1)))
                    showFragment(frmFromPre.newInstance("frmMain"));
                else
                    showFragment(frmToPre.newInstance(ident));
            }

        }
    };

    /**
     * Обновляем адреса после добавления либо удалления
     */
    protected void updateAddresses(){
        // Walks positions from 1 up to the larger of the row count and the map size. At each
        // position it rebinds an existing row or creates a missing one, and it leaves a row
        // untouched when its ident has no map entry. With 2 rows and 3 entries, positions 1 and 2
        // are rebound and a row is created at index 2.
        logger.info("call updateAddreses");
        ComposingOrderData cd = getSession().getStateManager().newOrderState.getComposingOrder();

        EstimCostInfo estimCostInfo = cd.getRespCheckOrder() != null ? cd.getEstimCostInfo() : null;

        boolean multipleAddressesEnabled = Session.getInstance().getSettings().getCurrentConfig().isManyAddresesEnabled();

        // кнопку удаления показываем, только если можно добавлять адреса
        boolean showDeleteButton = multipleAddressesEnabled && llAddAdress.getVisibility() == View.VISIBLE;

        Map<String,AddressMapHelper.AddressForMainForm> addressMap = cd.getAddressMap();

        // The row count is read once, so rows created inside the loop do not extend it, and the
        // map size still bounds the walk.
        int addresCount = llAddreses.getChildCount();
        // бегаем по всем адресам
        for (int i = 1; i <= addresCount || i <= addressMap.size() ; i++) {
            String ident = cd.getNthIdent(i);

            AddressItemView ai = (AddressItemView) llAddreses.getChildAt(i-1);

            AddressMapHelper.AddressForMainForm frm = cd.getAddressByIdent(ident);

            if (frm != null && ai != null){
                // если адреса отображаются, но надо заполнять информацей
                ai.bind(frm, ident, addressClickListener, deleteAddressListener, estimCostInfo != null && estimCostInfo.isRequiredAddressTo(), showDeleteButton);
            }else if (frm != null && ai == null){
                // такого адреса нет, но он есть в списке адреса - значит пытаемся добавить
                AddressItemView aiCreate = AddressItemView.create(getActivity(),
                        frm,
                        ident,
                        addressClickListener,
                        deleteAddressListener,
                        estimCostInfo != null && estimCostInfo.isRequiredAddressTo(),
                        showDeleteButton);
                llAddreses.addView(aiCreate, i-1);
            }

        }

        logger.info("end updateAddreses");
    }

    protected void updateDisplayState(){
        // Does nothing until the fragment is started, because events can arrive before the view is
        // ready.
        logger.info("call onUpdateDisplayState (this.isStarted()=" + isStarted() + ")");

        if (isStarted()) {

            ComposingOrderData cd = getSession().getStateManager().newOrderState.getComposingOrder();

            EstimCostInfo estimCostInfo = cd.getRespCheckOrder()!=null ?
                    cd.getEstimCostInfo() : null;

            // The length of the ident-title string caps the number of addresses. With length 5 and
            // 5 entries in the map, the add button is hidden.
            boolean multipleAddressesEnabled = cd.getAddressMap().size() < getString(R.string.adr_title_idents).length();
            // если дополнительные адреса включены показываем кнопку добавить адрес
            llAddAdress.setVisibility(currentConfig.isManyAddresesEnabled() && multipleAddressesEnabled ? View.VISIBLE : View.GONE);

            updateAddresses();

            // A pre-order shows its formatted end time, and an immediate order shows the
            // no-pre-order text.
            if (cd.isPredvar()){
                liTime.setFirstLine(getSession().getSettings().getFormatters().dateTimeFormat.format(cd.getEndTime()));
            }else{
                liTime.setFirstLine(getString(R.string.main_nopredvar));
            }

                // The estimate is used only when a check response exists. Otherwise the option row
                // reads "calculating" and features are hidden.
                if (estimCostInfo != null) {
                    liOption.setFirstLine(estimCostInfo.getOptionname());
                    // An empty or missing bonus account text is turned into null, which clears the
                    // second line.
                    String bonusInfo = estimCostInfo != null && (estimCostInfo.getBonusInfo() != null &&
                            estimCostInfo.getBonusInfo().getBonusAccInfo() != null &&
                            !estimCostInfo.getBonusInfo().getBonusAccInfo().equals("")) ?
                            estimCostInfo.getBonusInfo().getBonusAccInfo() : null;

                    liOption.setSecondLine(bonusInfo);


                    // Each redraw syncs the saved feature choices against a copy of the estimate's
                    // feature list.
                    cd.syncFeaturesSavedValues(FeatureInfo.createCopy(estimCostInfo.getFeatureInfoList()));

                    if (estimCostInfo.getFeatureInfoList() != null && estimCostInfo.getFeatureInfoList().size() > 0) {
                        liFeatures.setVisibility(View.VISIBLE);
                        liFeatures.setSecondLine(cd.getChosenOptionsAsText());
                    } else {
                        liFeatures.setVisibility(View.GONE);
                    }
                } else {
                    liOption.setFirstLine(getString(R.string.frmmain_calculating));
                    liOption.setSecondLine(null);
                    liFeatures.setVisibility(View.GONE);// чтоб не открывали
                }



            // стоимость
            if (cd.isEstimCostListUpdateInProgress() || estimCostInfo == null) {
                llCost.setVisibility(View.GONE);
            }else if (estimCostInfo.getCost() != 0) {
                Formatters f = getSession().getSettings().getFormatters();
                if (!estimCostInfo.isFixedCost()) {
                    tvCostCaption.setText(R.string.cost_estimate_caption);
                    tvCostVal.setText(getString(R.string.cost_estimate, f.formatter.formatMoney(estimCostInfo.getCost())));
                } else {
                    tvCostCaption.setText(R.string.cost_exact_caption);
                    tvCostVal.setText(getString(R.string.cost_exact, f.formatter.formatMoney(estimCostInfo.getCost())));
                }
                llCost.setVisibility(View.VISIBLE);
            } else {
                llCost.setVisibility(View.GONE);
            }

            // The branch follows the same snapshot that created the controller in onCreateView, so
            // the controller it refreshes is the one that exists.
            if (currentConfig.isCouponEnabled()) {
                couponBarController.refresh();
            } else if (currentConfig.isBonusEnabled()) {
                bonusBarController.refresh();
            }

            updatePaymentType();

            // This overwrites the field with the stored comment, and the watcher from onCreateView
            // fires and writes the text back through setCommentRaw.
            edOrderComment.setText(cd.getComment());


            logger.info("end onUpdateDisplayState");
        }
    }

    /**
     * Normalizes the payment variant first, then picks a binder from the user's last payment
     * variant and passes it any chosen coupon.
     */
    private void updatePaymentType() {
        PaymentHelper.fixPaymentVariant();
        liPayType.setVisibility(View.VISIBLE);
        liPayType.setSecondLine(null);

        ComposingOrderData cd = getSession().getStateManager().newOrderState.getComposingOrder();


        UserInfo userInfo = getSession().getSettings().getUserInfo();


        List<CouponInfo> couponList = getSession().getSettings().getCurrentConfig().getCouponList();


        CouponInfo coupon = null;
        // Looks the chosen coupon up by index in the config list. If several coupons share that
        // index, the last one wins.
        if (cd.getCouponId() != null && couponList.size() > 0) {
            for (CouponInfo c : couponList) {
                if (cd.getCouponId() != null && c.getIdx() != null && cd.getCouponId().equals(c.getIdx())) {
                    coupon = c;
                }
            }
        }


        // Variant 2 uses the contract binder only when the check response carries a contract id.
        // Without one, it falls through to the cash binder.
        if (userInfo.getLastPaymentVariant() == 2 &&
                cd.getRespCheckOrder() != null &&
                cd.getRespCheckOrder().getPredlagdogovorid() != null) {
            PaymentHelper.bindContractItem(liPayType, cd.getRespCheckOrder());
        } else if (userInfo.getLastPaymentVariant() == 3) {
            PaymentHelper.bindCardItem(liPayType, cd.getCard(), coupon);
        } else {
            PaymentHelper.bindCashItem(liPayType, coupon);
        }
    }


    @Override
    public void onTaskProgress(int taskId, Runnable task){
        // For a submitted order, a null response shows a generic error and a failed response shows
        // the server's message. A successful response is passed on to the base class without any
        // message here.
        if (task instanceof OrderSubmitTask){
            ParamRespSucces resp = ((OrderSubmitTask) task).response;
            if (resp!=null && !resp.isSuccess()){
                ErrorDialogs.showErrorMessage(getActivity(), resp.getMsg());
            }
            if (resp==null){
                SnackbarHelper.showErrorSnackbar(getView(), R.string.app_error_common);
            }
        }
        // A timed-out wait shows an error. Otherwise the create flow re-runs, now with the
        // estimate presumably present.
        if (task instanceof EstimateCostWaitTask){
            if (((EstimateCostWaitTask) task).timedOut)
                SnackbarHelper.showErrorSnackbar(getView(), R.string.app_error_common);
            else
                btnCreateOrderClick();
        }


        // The base class receives every task, including the two handled above.
        super.onTaskProgress(taskId,task);
    }


    /**
     * Пробуем получить адрес из провайдера
     */
    private void syncAddressFromProvider(){
        ComposingOrderData cd = getSession().getStateManager().newOrderState.getComposingOrder();

        // With no selection this does nothing. A selection goes into the pickup address when
        // searchIdent is the first ident, otherwise into the row with that ident.
        if (addressProvider.getSelectedAddress()!=null){

            if (searchIdent.equals(cd.getNthIdent(1))){
                cd.setAddressFrom(addressProvider.getSelectedAddress());
            }else{
                cd.setAddressByIdent(addressProvider.getSelectedAddress(), searchIdent);

            }

            // Only real addresses are recorded in the search history, and the empty address is
            // skipped.
            if(!addressProvider.getSelectedAddress().equals(Address.NULL_ADDRESS)) {
                AddressHistoryManager.getInstance().updateAddress(new AddressParams(addressProvider.getSelectedAddress()));
            }
            // Reset ensures each selection is applied only once, even across later resumes.
            addressProvider.reset();
        }
    }



}
