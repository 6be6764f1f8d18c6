/*
 * Each call to showItems rebuilds the payment list from the card list, the current config, the
 * saved user info and the order being composed. A tap saves the choice through choose, or writes
 * the coupon into the order, and then finishes through done. The card list starts from the
 * settings. It is replaced when CardBindListTask returns a list, or read from the settings again
 * after a successful CardBindTask, and each time the list is redrawn. Background work goes through
 * postTask and comes back in onTaskProgress, which hands every task on to the base class at the
 * end.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.messages.ErrorDialogs;
import lime.taxi.key.lib.service.background.CardBindListTask;
import lime.taxi.key.lib.service.background.CardBindTask;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

/**
 * How the order is paid, as the district's config allows: cash, the contract the server offers
 * for the order, a bound card (or binding a new one), and a coupon. The choice is the user's
 * payment variant (1 cash, 2 contract, 3 card), kept for the next orders, and the order's payment.
 * A long press on a bound card removes it, once confirmed.
 * Opened from the order form, a choice returns to it; from the drawer the screen stays.
 */
public class frmChoosePayment extends BaseFragment {

    /**
     * Argument key for newInstance's flag; done reads it to choose between popping the back stack
     * and redrawing the list.
     */
    private static final String FROM_ORDER_FORM = "fromOrderForm";
    /**
     * Marker added as the first-line addition of the row that matches the saved choice; rows that
     * are not chosen get null instead.
     */
    private static final String CHOSEN = "\u2713";

    /**
     * Container for the rows; it is null until onCreateView runs, which is why showItems returns
     * early while it is unset.
     */
    private LinearLayout items;
    /**
     * Cards to list; it starts as the settings' saved list and is swapped when a card load or a
     * card removal reports back.
     */
    private List<CardBindInfo> cards;

    /**
     * Pass true when opened from the order form, so that a choice closes the screen; false keeps
     * the screen open and redraws it.
     */
    public static frmChoosePayment newInstance(boolean fromOrderForm) {
        Bundle args = new Bundle();
        args.putBoolean(FROM_ORDER_FORM, fromOrderForm);
        frmChoosePayment fragment = new frmChoosePayment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmchoosepayment, container, false);
        items = (LinearLayout) view.findViewById(R.id.llItems);
        // The saved cards are shown at once, so the card section isn't empty while the fresh list
        // loads.
        cards = getSession().getSettings().getListCardBinds();
        // Cards are loaded only when the config has card payment info, the same test showItems
        // uses to decide whether to show the card section.
        if (getSession().getSettings().getCurrentConfig().getPayByCardInfo() != null) {
            // the cards bound at the bank, as the server has them now
            postTask(new CardBindListTask());
        }
        // Drawn before any task returns; onTaskProgress draws the list again once the loaded cards
        // arrive.
        showItems();
        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmchecktripaskpayment_title);
    }

    @Override
    protected void onTaskProgress(int taskId, Runnable task) {
        if (task instanceof CardBindListTask) {
            List<CardBindInfo> loaded = ((CardBindListTask) task).loadedCardBinds;
            // A null result keeps the cards already held, but the list is still redrawn.
            if (loaded != null) cards = loaded;
            showItems();
        }
        if (task instanceof CardBindTask) {
            ParamRespSucces response = ((CardBindTask) task).response;
            // After a successful removal the cards are read again from the settings, not from the
            // task. A failed or missing response shows the server's message, or the common error
            // when there is none.
            if (response != null && response.isSuccess()) {
                cards = getSession().getSettings().getListCardBinds();
                showItems();
            } else {
                ErrorDialogs.showErrorMessage(getContext(), response == null || response.getMsg() == null
                        ? getString(R.string.app_error_common) : response.getMsg());
            }
        }
        // Every task, whether handled above or not, is passed on to the base class.
        super.onTaskProgress(taskId, task);
    }

    /**
     * The order being composed in the new-order state; the coupon and the payment type are written
     * straight into it.
     */
    private ComposingOrderData order() {
        return getSession().getStateManager().newOrderState.getComposingOrder();
    }

    /**
     * Adds one row to the container; a null header leaves the row without a section header, so
     * only the first row of a section carries one.
     */
    private ListItemWidget addItem(String header) {
        ListItemWidget item = new ListItemWidget(getActivity(), null);
        item.setHeaderLine(header);
        items.addView(item);
        return item;
    }

    /**
     * Clears and rebuilds every row, in this order: cash, the contract, the cards with the
     * add-card row, then the coupons.
     */
    private void showItems() {
        if (items == null) return;
        items.removeAllViews();
        ParamRespConfig config = getSession().getSettings().getCurrentConfig();
        UserInfo user = getSession().getSettings().getUserInfo();
        final ComposingOrderData order = order();

        // Cash is listed on every call and is marked when the saved variant is 1.
        ListItemWidget cash = addItem(null);
        PaymentHelper.bindCashItem(cash, null);
        cash.setFirstLineAdd(user.getLastPaymentVariant() == 1 ? CHOSEN : null);
        cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1, null);
            }
        });

        final ParamRespCheckOrder check = order.getRespCheckOrder();
        // The contract row appears only when the server's check of the order gave an offered
        // contract id.
        if (check != null && check.getPredlagdogovorid() != null) {
            ListItemWidget contract = addItem(null);
            // The result of bindContractItem decides whether the row can be chosen; it is kept
            // final so the click listener can read it.
            final boolean enabled = PaymentHelper.bindContractItem(contract, check);
            contract.setFirstLineAdd(user.getLastPaymentVariant() == 2 ? CHOSEN : null);
            contract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // a blocked contract shows why on its second line and can't be chosen
                    if (enabled) choose(2, null);
                }
            });
        }

        if (config.getPayByCardInfo() != null) {
            String header = getString(R.string.menu_cards);
            // The section header goes on the first card's row and is then cleared; with no cards
            // it is still set when the add-card row is added.
            for (final CardBindInfo card : cards) {
                ListItemWidget item = addItem(header);
                header = null;
                PaymentHelper.bindCardItem(item, card, null);
                // A card is marked only when variant 3 is saved and its binding id equals that of
                // the last used card; a null on either side leaves it unmarked.
                boolean chosen = user.getLastPaymentVariant() == 3 && user.getLastCardUsed() != null
                        && card.getBindingId() != null && card.getBindingId().equals(user.getLastCardUsed().getBindingId());
                item.setFirstLineAdd(chosen ? CHOSEN : null);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An expired card shows a toast and is not chosen.
                        if (card.expired()) {
                            Toast.makeText(getContext(), R.string.paytypehelper_cardexpirederror, Toast.LENGTH_LONG).show();
                        } else {
                            choose(3, card);
                        }
                    }
                });
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The removal is posted as a CardBindTask only after the user confirms;
                        // its result comes back to onTaskProgress.
                        new AlertDialog.Builder(getActivity())
                                .setMessage(getString(R.string.paytypehelper_deletecard_confirm, card.formattedPan()))
                                .setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        postTask(new CardBindTask(card));
                                    }
                                })
                                .setNegativeButton(R.string.app_no, null)
                                .show();
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
            // With an empty card list the header is still set here, so the add-card row heads the
            // section.
            ListItemWidget addCard = addItem(header);
            addCard.setIcon(R.drawable.ic_plus);
            addCard.setFirstLine(getString(R.string.paytypehelper_addcard));
            addCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardActions.startAddCard(frmChoosePayment.this);
                }
            });
        }

        // Coupons are shown only when coupons are enabled and the config gives a list.
        if (config.isCouponEnabled() && config.getCouponList() != null) {
            String header = getString(R.string.menu_coupons);
            for (final CouponInfo coupon : config.getCouponList()) {
                ListItemWidget item = addItem(header);
                header = null;
                item.setFirstLine(getString(R.string.choosed_coupon_nominal,
                        getSession().getSettings().getFormatters().formatter.percentFormat(coupon.getNominal())));
                // Matched with equals on the coupon idx, and a null idx never counts as chosen.
                // Example: with order coupon 5, the coupon with idx 5 gets the marker, and tapping
                // it sets the order's coupon to null.
                final boolean chosen = coupon.getIdx() != null && coupon.getIdx().equals(order.getCouponId());
                item.setFirstLineAdd(chosen ? CHOSEN : null);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the chosen coupon is dropped by choosing it again
                        order.setCouponId(chosen ? null : coupon.getIdx());
                        done();
                    }
                });
            }
        }
    }

    /** Keeps the payment variant (and card) for this and the next orders. */
    private void choose(int variant, CardBindInfo card) {
        // Reads, changes and saves the user info so the variant applies to later orders; a null
        // card leaves the last used card as it was.
        UserInfo user = getSession().getSettings().getUserInfo();
        user.setLastPaymentVariant(variant);
        if (card != null) user.setLastCardUsed(card);
        getSession().getSettings().setAndSaveUserInfo(user);
        ComposingOrderData order = order();
        // Only variant 3 gets a payment type object, built from the order's current bonus flag and
        // coupon; cash and contract set it to null.
        order.setPaymentType(variant == 3 ? new PaymentTypeCard(order.getWithbonus(), order.getCouponId(), card) : null);
        done();
    }

    private void done() {
        // From the order form the screen closes itself; otherwise the list is redrawn so the
        // marker moves to the new choice.
        if (getArguments().getBoolean(FROM_ORDER_FORM)) {
            getFragmentManager().popBackStack();
        } else {
            showItems();
        }
    }
}
