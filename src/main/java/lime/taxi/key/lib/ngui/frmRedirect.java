/*
 * Hosts the drawer screen and decides which screen to show for the session's current application
 * state. On create and on each new intent, redirectToForm reads the state manager and either
 * starts another activity, finishes, or swaps in the content fragment for the order state, kept
 * under the back-stack name "top". Drawer menu rows open further fragments through
 * replaceFragment, start activities or dispatch state changes. refreshScreen recomputes the action
 * bar title, the drawer lock and the visible menu rows from the back stack and the current config,
 * and it runs after back-stack changes, drawer open or close, resume, and bus events. While
 * resumed, one handler repeats a one-second connection-banner check and another may start a promo
 * activity, and onPause cancels both.
 */
package lime.taxi.key.lib.ngui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.ngui.address.AddressStatus;
import lime.taxi.key.lib.ngui.messages.SnackbarHelper;
import lime.taxi.key.lib.service.PromoScheduler;
import lime.taxi.key.lib.service.state.ApplicationState;
import lime.taxi.key.lib.service.state.ApplicationStateManager;
import lime.taxi.key.lib.service.state.AutoArrivingState;
import lime.taxi.key.lib.service.state.NewOrderState;
import lime.taxi.key.lib.service.state.OrderState;
import lime.taxi.key.lib.service.state.ProgressTripState;
import lime.taxi.key.lib.service.state.RegisterPinState;
import lime.taxi.key.lib.service.state.SearchingAutoState;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.UrlAddInfo;

/**
 * Промежуточное звено для перенаправленя на нужную экранную форму.
 * К этой форме должен идти переход из всех остальных по кнопке назад.
 */
public class frmRedirect extends BaseActivity {
    /**
     * These views are filled by ButterKnife.bind in onCreate and must not be used before that
     * call.
     */
    @Bind(R.id.drawer_layout) DrawerLayout drawerLayout;
    @Bind(R.id.connErrorMsg) View tvConnErrorMsg;
    @Bind(R.id.llAddItems) LinearLayout llAddItems;

    /**
     * Created in onCreate; updateDrawerState turns its drawer indicator off when the screen needs
     * a back arrow instead of the drawer.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * handler runs the refreshTask loop and promoHandler holds the delayed promo launch; onPause
     * clears every pending post on both.
     */
    private Handler handler = new Handler();
    private Handler promoHandler = new Handler();
    /**
     * Registered at the end of onCreate and removed in onDestroy, so every push or pop recomputes
     * the title, drawer lock and menu rows.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            refreshScreen();
        }
    };
    /**
     * Re-posts itself once a second until the activity is destroyed. onResume starts it with a
     * direct run and onPause removes the pending post, so the loop only runs while the screen is
     * resumed. For example, a lost connection shows the error banner within about one second.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (!wasDestroyed()) {
                if (getSession().isConnectionLost()) {
                    tvConnErrorMsg.setVisibility(View.VISIBLE);
                }
                else {
                    tvConnErrorMsg.setVisibility(View.GONE);
                }

                handler.postDelayed(refreshTask, 1 * 1000);
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmredirect);
        ButterKnife.bind(this);

        // Enabling home and up makes the toggle's drawer icon or back arrow visible in the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Zero is passed for both accessibility description resources.
        drawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                drawerLayout,         /* DrawerLayout object */
                0,  /* "open drawer" description for accessibility */
                0  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // On both open and close the options menu is rebuilt and refreshScreen re-reads
                // the title and menu rows, so they match the drawer's new state.
                supportInvalidateOptionsMenu();
                refreshScreen();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu();
                refreshScreen();
            }
        };

        // syncState matches the indicator to the drawer's current open state, and registering the
        // toggle as the listener routes open and close events through the overrides above.
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);

        ApplicationStateManager stateManager = getSession().getStateManager();
        logger.info("frmRedirect savedInstanceState=" + savedInstanceState + ", state=" + stateManager.getCurrentState());
        // States are compared by identity with the manager's own state instances.
        if (stateManager.getCurrentState() == stateManager.restoreState) {
            logger.info("frmRedirect restored within EXIT state. Emulating standard app run...");
            // Симулируем обычный запуск приложения...
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSession().getStateManager().dispatchRestoreState();
        }
        else {
            redirectToForm();
        }

        // Added after the first redirect; onDestroy removes it again.
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshScreen();

        // The direct call updates the banner at once and starts the one-second loop.
        refreshTask.run();
        if (getSession().getStateManager().getCurrentState() instanceof OrderState) {
            // In any order state the session is asked for an order update with no delay.
            getSession().scheduleOrderUpdate(0L);
        }

        // The promo check waits 6000 ms when no promo code is stored and runs at once when one is.
        // If the screen is paused before the delay ends, onPause removes the pending launch.
        promoHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchStateActivity();
            }
        }, getSession().getSettings().getPromoCode() == null ? 6000L : 0L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the time of the last user activity before the screen goes to the background.
        getSession().getSettings().saveLastUserActivityTS();
        promoHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts a promo activity only in the new-order, searching, arriving or trip-in-progress
     * states, and only when nextPromoStep returns a step; a null step shows nothing.
     */
    private void launchStateActivity() {
        // Проверяем есть ли актуальное действующее состояние
        if (getSession().getStateManager().getCurrentState() instanceof NewOrderState ||
                getSession().getStateManager().getCurrentState() instanceof SearchingAutoState ||
                getSession().getStateManager().getCurrentState() instanceof AutoArrivingState ||
                getSession().getStateManager().getCurrentState() instanceof ProgressTripState) {
            PromoScheduler.PromoStep step = PromoScheduler.nextPromoStep();
            if (step != null) {
                Intent i = new Intent(this, step.activityClass);
                startActivity(i);
            }
        }
    }

    /**
     * Closes the drawer and asks for confirmation. The message depends on whether the current
     * state is already newOrderState. Yes dispatches a new order to the state manager, and Cancel
     * only dismisses the dialog.
     */
    @OnClick(R.id.liNewOrder)
    void menuNewOrderClick() {
        drawerLayout.closeDrawers();

        int stringId;
        if (getSession().getStateManager().getCurrentState() == getSession().getStateManager().newOrderState) {
            stringId = R.string.app_asknewordernotwork_desc;
        }
        else {
            stringId = R.string.app_askneworderwork_desc;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_askneworder_title)
                .setMessage(stringId)
                .setPositiveButton(R.string.app_askneworder_yes_btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getSession().getStateManager().dispatchNewOrder();
                    }
                })
                .setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    @OnClick(R.id.liFavorites)
    void menuFavoritesClick() {
        // This entry uses the explicit tag "favorite_address" instead of the default class-name
        // tag.
        replaceFragment(new frmFavoriteAddress(), "favorite_address");
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liHistory)
    void menuTripHistoryClick() {
        replaceFragment(new TripHistoryFragment());
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liBonusAccount)
    void menuBonusAccountClick() {
        BonusDialogs.onBonusClicked(this);
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liBonusInviteFriends)
    void menuBonusIviteFriendClick() {
        openInviteFriends();
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liCardsInfo)
    void menuCardsInfoClick() {
        replaceFragment(frmChoosePayment.newInstance(false));
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liBonusRegisterPromocode)
    void menuBonusRegisterPromocodeClick() {
        openPromoCodeInput();
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liCoupons)
    void menuCouponsClick() {
        replaceFragment(frmChoosePayment.newInstance(false));
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liAboutTarrifs)
    void menuAboutTarrifsClick() {
        drawerLayout.closeDrawers();
        // Without a tariffs URL in the current config the click only closes the drawer.
        if (getSession().getSettings().getCurrentConfig().getUrl_abouttarrifs() != null) {
            WebPageFragment fragment = WebPageFragment.newInstance(
                    getString(R.string.frmredirect_abouttarifs),
                    getSession().getSettings().getCurrentConfig().getUrl_abouttarrifs());
            replaceFragment(fragment);
        }
    }

    @OnClick(R.id.liFeedback)
    void menuFeedbackClick() {
        // Builds a mail intent to the configured feedback address. The subject comes from a string
        // resource, and the body template is filled with the user's phone, account name, app
        // version and device model. A null address skips the intent and only closes the drawer.
        Settings settings = getSession().getSettings();
        String feedbackEmail = settings.getCurrentConfig().getFeedback_email();
        if (feedbackEmail != null) {
            // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle mail
            // addresses.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", feedbackEmail, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_email_subject));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_email_body_template,
                    settings.getUserInfo().getPhone(), settings.getAccountName(),
                    settings.getAppVersion(),
                    settings.getDeviceModel()));
            // If no app can handle the intent, the exception is caught and the click has no
            // visible effect.
            try {
                startActivity(Intent.createChooser(intent, getString(R.string.feedback_choose_app_title)));
            } catch (ActivityNotFoundException ex) {
               //  There no any apps support mail sender
            }
        }
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liPreferences)
    void menuPreferencesClick() {
        replaceFragment(new PreferencesFragment());
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liExit)
    void menuExitClick() {
        drawerLayout.closeDrawers();
        // Exit dispatches the start state, the same call that a back press on the last back-stack
        // entry makes.
        getSession().getStateManager().dispatchStart();
    }



    private void openInviteFriends() {
        Intent intent = new Intent(this, frmInviteFriends.class);
        startActivity(intent);
        drawerLayout.closeDrawers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops back-stack callbacks from reaching a destroyed activity.
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the existing instance re-runs the state dispatch, so the content
        // matches the state that is current now.
        redirectToForm();
    }

    private void openPromoCodeInput() {
        Intent intent = new Intent(this, frmInputPromoCode.class);
        startActivity(intent);
        drawerLayout.closeDrawers();
    }

    /***
     * Определение состояния системы и формы, на которую необходимо перейти.
     */
    private void redirectToForm() {
        ApplicationStateManager stateManager = getSession().getStateManager();
        ApplicationState state = stateManager.getCurrentState();
        logger.log(true, "call redirectToForm, stateInfo = " + state);

        if (state == stateManager.readConfigState) {
            Intent intent = new Intent(this, FirstRunActivity.class);
            // CLEAR_TOP with SINGLE_TOP finishes activities above an existing instance of the
            // target and hands it the intent, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        else if (state == stateManager.registerPinState) {
            Intent intent = new Intent(this, frmRegister.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        else if (state == stateManager.idleState){
            Intent intent = new Intent(this, WrongApiVersionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        else if (state == stateManager.restoreState) {
            finish();
        }
        else {
            // f stays null when the shown fragment already has the required class or when no
            // branch matches the state, and then no transaction is made. For example, in
            // newOrderState with frmFromMap already shown, nothing changes.
            BaseFragment f = null;
            Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            boolean animate = true;

            if (state == stateManager.newOrderState) {
                // The check compares exact classes, so a subclass of the required fragment is
                // replaced.
                if (oldFragment == null || oldFragment.getClass() != frmFromMap.class) {
                    f = frmFromMap.newInstance();
                }
            }

            if (state == stateManager.searchingAutoState) {
                if (oldFragment == null || oldFragment.getClass() != SearchingFragment.class) {
                    f = new SearchingFragment();
                }
            }

            if (state == stateManager.autoConfirmState) {
                if (oldFragment == null || oldFragment.getClass() != frmAutoConfirm.class) {
                    f = new frmAutoConfirm();
                }
            }

            // The arriving and arrived states share one fragment, so moving between them keeps the
            // existing one.
            if (state == stateManager.autoArrivingState ||
                    state == stateManager.autoArrivedState) {
                if (oldFragment == null || oldFragment.getClass() != AutoArriveFragment.class) {
                    f = new AutoArriveFragment();
                }
            }

            if (state == stateManager.progressTripState) {
                if (oldFragment == null || oldFragment.getClass() != TripProgressFragment.class) {
                    f = new TripProgressFragment();
                }
            }

            if (state == stateManager.creatingOrderState) {
                if (oldFragment == null || oldFragment.getClass() != frmCheckTrip.class) {
                    f = new frmCheckTrip();
                }
            }

            if (state == stateManager.checkTripState) {
                if (oldFragment == null || oldFragment.getClass() != frmCheckTripAskPayment.class) {
                    f = new frmCheckTripAskPayment();
                }
            }

            if (state == stateManager.orderFinishedState) {
                if (oldFragment == null || oldFragment.getClass() != frmCheckTripPaymentSuccess.class) {
                    f = new frmCheckTripPaymentSuccess();
                    // The payment-success fragment is shown without slide animation.
                    animate = false;
                }
            }

            if (state == stateManager.orderPaidState) {
                if (oldFragment == null || oldFragment.getClass() != CancelOrderFragment.class) {
                    f = new CancelOrderFragment();
                }
            }

            logger.info("oldFragment=" + oldFragment + ", newFragment=" + f);
            if (f != null) {
                // Popping "top" inclusively drops the previous state fragment and every menu
                // fragment pushed above it. For example, with the stack top > TripHistory, a
                // switch to searching pops both entries and then pushes SearchingFragment as the
                // new "top".
                getSupportFragmentManager().popBackStack("top", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // Добавляем и удаляем с заменой, предыдущие фрагменты остаются в стеке, но уже без интерфейса
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The first fragment, with nothing on screen yet, appears without animation. The
                // animations apply to the operations added after them.
                if (animate && oldFragment != null) {
                    ft.setCustomAnimations(
                            R.anim.fragment_slide_left_enter,
                            R.anim.fragment_slide_left_exit,
                            R.anim.fragment_slide_right_enter,
                            R.anim.fragment_slide_right_exit
                    );
                }
                // The name "top" is what the next redirect, showMainScreen and resumeMapFragment
                // use to find this entry.
                ft.replace(R.id.fragment_content, f)
                        .addToBackStack("top");
                ft.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the item whenever drawerToggle.isDrawerIndicatorEnabled() holds.
        if (drawerToggle.isDrawerIndicatorEnabled()) {
            if (drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }

        // When the indicator is off, home acts as up and pops one entry, but only while more than
        // one exists; otherwise the item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            // Если есть бэстек, то обрабатываем
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                if (getSupportFragmentManager().popBackStackImmediate()) {
                    return true;
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The shown fragment first gets the back press through handleBackPressed. If it does not
        // take it, one entry is popped while more than one exists, and on the last entry the start
        // state is dispatched instead of closing the activity.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (!(fragment instanceof BaseFragment) || !((BaseFragment)fragment).handleBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            }
            else {
                getSession().getStateManager().dispatchStart();
            }
        }
    }

    private void refreshScreen() {
        // Drawer and action bar state come first, then the menu rows; the two steps read separate
        // sources and do not depend on each other.
        updateDrawerState();
        updateMenuItems();
    }

    /**
     * The title defaults to the app name. When the back stack has entries, the shown BaseFragment
     * supplies the title and custom view. With more than one entry and a fragment other than
     * frmMain, the drawer is locked closed and the indicator turned off, so home pops instead of
     * opening the drawer. For example, top > TripHistory gives a count of 2 and locks the drawer,
     * while top alone leaves it unlocked.
     */
    public void updateDrawerState() {
        ActionBar actionBar = getSupportActionBar();

        String title = getString(R.string.config_app_name);
        View customView = null;

        FragmentManager fm = getSupportFragmentManager();
        StringBuilder backstackStr = new StringBuilder();
        // The back stack is joined into one string only for the log line below.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            backstackStr.append(" > ").append(fm.getBackStackEntryAt(i).toString());
        }

        logger.info("frmRedirect backstack: " + backstackStr.toString());

        // Свойства для первого фрагмента
        boolean isFrmMainFragment = false;
        if (fm.getBackStackEntryCount() >= 1) {
            Fragment f = fm.findFragmentById(R.id.fragment_content);
            if (f instanceof BaseFragment) {
                title = ((BaseFragment) f).getTitle();
                customView = ((BaseFragment) f).getCustomView();
            }
            isFrmMainFragment = f instanceof frmMain;
        }

        // Свойства для всех фрагментов
        boolean showForceHome = false;
        if (fm.getBackStackEntryCount() > 1 && !isFrmMainFragment) {
            showForceHome = true;
        }

        if (showForceHome) {
            // Блокируем drawer на уровне битоновой панели
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        drawerToggle.setDrawerIndicatorEnabled(!showForceHome);

        // A null custom view also disables custom display, so a fragment without one shows the
        // plain title.
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(customView != null);
        actionBar.setTitle(title);
    }

    /**
     * Sets drawer rows from the current config. With bonus on, the balance row shows the formatted
     * bonus sum, and the invite and promo-code rows appear only when a bonus info reference
     * exists. With bonus and coupons both off, all bonus rows and the divider are hidden. Coupons
     * on always hides the balance row, even after the bonus branch showed it.
     */
    public void updateMenuItems() {
        Formatters formatters = getSession().getSettings().getFormatters();

        ListItemWidget liBonusAccount = (ListItemWidget) drawerLayout.findViewById(R.id.liBonusAccount);
        ListItemWidget liBonusInviteFriends = (ListItemWidget) drawerLayout.findViewById(R.id.liBonusInviteFriends);
        ListItemWidget liBonusRegisterPromocode = (ListItemWidget) drawerLayout.findViewById(R.id.liBonusRegisterPromocode);
        View vDividerBonus = drawerLayout.findViewById(R.id.vDividerBonus);
        if (getSession().getSettings().getCurrentConfig().isBonusEnabled()) {
            // The bonus sum goes through the money formatter before it is put into the balance
            // string.
            liBonusAccount.setFirstLine(String.format(getString(R.string.menu_bonus_balance),
                    formatters.formatter.formatMoney(getSession().getSettings().getCurrentConfig().getClientInfo().getBonusSum())));
            liBonusAccount.setVisibility(View.VISIBLE);
            if (getSession().getSettings().getCurrentConfig().getBonusInfoRef() != null) {
                liBonusInviteFriends.setVisibility(View.VISIBLE);
                liBonusRegisterPromocode.setVisibility(View.VISIBLE);
            }
            else {
                liBonusInviteFriends.setVisibility(View.GONE);
                liBonusRegisterPromocode.setVisibility(View.GONE);
            }
            vDividerBonus.setVisibility(View.VISIBLE);
        }
        else {
            // Если купоны активированы, то показываем только кнопку
            // пригласи друга (все остальное убираем)
            if (getSession().getSettings().getCurrentConfig().isCouponEnabled()) {
                liBonusInviteFriends.setVisibility(View.VISIBLE);
            }
            else {
                liBonusAccount.setVisibility(View.GONE);
                liBonusInviteFriends.setVisibility(View.GONE);
                vDividerBonus.setVisibility(View.GONE);
            }
            liBonusRegisterPromocode.setVisibility(View.GONE);
        }
        if (getSession().getSettings().getCurrentConfig().isCouponEnabled()) {
            liBonusAccount.setVisibility(View.GONE);
        }

        // Показать информацию о картах
        ListItemWidget liCardsInfo = (ListItemWidget) drawerLayout.findViewById(R.id.liCardsInfo);
        // The cards row follows whether the config has pay-by-card info.
        if (getSession().getSettings().getCurrentConfig().getPayByCardInfo() != null) {
            liCardsInfo.setVisibility(View.VISIBLE);
        }
        else {
            liCardsInfo.setVisibility(View.GONE);
        }

        // Купоны
        ListItemWidget liCoupons = (ListItemWidget) drawerLayout.findViewById(R.id.liCoupons);
        if (getSession().getSettings().getCurrentConfig().isCouponEnabled()) {
            liCoupons.setVisibility(View.VISIBLE);
        }
        else {
            liCoupons.setVisibility(View.GONE);
        }

        // Cleared first because this runs on every refresh. Without it each refresh would append
        // the same items again, and a config without them would keep the old ones.
        llAddItems.removeAllViews();
        // A null or empty list leaves the container empty after the clear above.
        if (getSession().getSettings().getCurrentConfig().getUrlAddInfoList() != null &&
                getSession().getSettings().getCurrentConfig().getUrlAddInfoList().size() > 0) {
            for (final UrlAddInfo item : getSession().getSettings().getCurrentConfig().getUrlAddInfoList()) {
                // Each extra row shows the item's name as its first line, with an empty second
                // line and no icon or comment.
                ListItemWidget liNew = ListItemWidget.create(this, new AddressStatus() {
                    @Override
                    public String getFirstLine() {
                        return item.getName();
                    }

                    @Override
                    public String getSecondLine() {
                        return "";
                    }

                    @Override
                    public Integer getIconId() {
                        return null;
                    }

                    @Override
                    public String getComment() {
                        return null;
                    }
                });
                liNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the item's URL in a web page fragment titled with the item's
                        // name, pushed through replaceFragment like any menu fragment.
                        WebPageFragment fragment = WebPageFragment.newInstance(item.getName(), item.getUrl());
                        replaceFragment(fragment);
                    }
                });
                liNew.setFirstLineTextColor(getResources().getColor(R.color.theme_text_secondary));
                llAddItems.addView(liNew);
            }
        }
    }

    /**
     * Вызывается в том случае, если на форме был произведен вход в систему.
     */
    public void onEventMainThread(RegisterPinState.RegisterMarker marker) {
        // Removing the sticky event after showing the snackbar keeps a later subscriber
        // registration from receiving the marker again and repeating the message.
        showRegistrationSuccess();
        EventBus.getDefault().removeStickyEvent(marker);
    }

    /**
     * A change to the order being composed may change the shown fragment's title or custom view,
     * so the whole screen state is recomputed.
     */
    public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent composingOrderChangedEvent) {
        refreshScreen();
    }

    /**
     * Config changes drive the bonus, coupon, card and extra-link rows, so the menu is rebuilt.
     */
    public void onEventMainThread(Settings.CurrentConfigChangedEvent currentConfigChangedEvent) {
        refreshScreen();
    }

    /**
     * Показ сообщения о том, что логин пароль был успешно подтвержден.
     */
    private void showRegistrationSuccess() {
        // The snackbar is anchored to the drawer layout, the root view bound in onCreate.
        SnackbarHelper.showSnackbar(drawerLayout, R.string.register_complete_succ);
    }

    public void replaceFragment(Fragment fragment) {
        // The default back-stack name is this activity's simple class name, so every entry added
        // this way shares one name.
        replaceFragment(fragment, this.getClass().getSimpleName());
    }

    /**
     * Replaces the content with slide animations for the push, with the reverse pair used when the
     * entry is popped. commitAllowingStateLoss lets the call go through after the state is saved,
     * at the cost that the change can be lost if the activity is recreated.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.fragment_slide_left_enter,
                        R.anim.fragment_slide_left_exit,
                        R.anim.fragment_slide_right_enter,
                        R.anim.fragment_slide_right_exit)
                .replace(R.id.fragment_content, fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * If an entry named "frmMain" exists, the stack is popped back to it and it stays shown.
     * Otherwise, on reaching the last entry, the stack is popped back to "top" and a new frmMain
     * is pushed under that name. With an empty back stack the loop body never runs and nothing
     * happens. For example, top > TripHistory pops TripHistory and pushes frmMain.
     */
    public void showMainScreen() {
        FragmentManager fm = getSupportFragmentManager();
        // Проверяем есть ли фрагмент MainFragment, если есть, то просто возвращаем существующий
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (fm.getBackStackEntryAt(i).getName().equals("frmMain")) {
                fm.popBackStack("frmMain", 0);
                break;
            }
            else if (i == fm.getBackStackEntryCount() - 1) {
                fm.popBackStack("top", 0);
                replaceFragment(frmMain.newInstance(), "frmMain");
                break;
            }
        }
    }

    public void resumeMapFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStackImmediate returns true only when entries above "top" were popped. When it
        // returns false, the map fragment is still on screen or absent, and an frmFromMap instance
        // found by class name is resumed directly.
        if (!fm.popBackStackImmediate("top", 0)) {
            List<Fragment> fragments = fm.getFragments();
            for (Fragment f : fragments) {
                // getFragments can hold null slots, so each entry is checked before its class is
                // read.
                if (f != null && f.getClass().getSimpleName().equals(frmFromMap.class.getSimpleName())) {
                   f.onResume();
                   break;
                }
            }
        }
    }

    /**
     * Pops the entries above the named one and keeps that entry shown; the pop is queued rather
     * than done at once.
     */
    public void popBackStackTo(String tag) {
        getSupportFragmentManager().popBackStack(tag, 0);
    }
}
