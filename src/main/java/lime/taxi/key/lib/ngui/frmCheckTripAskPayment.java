/*
 * Lets a rider settle a finished trip by card or cash, with an optional tip. onCreateView builds
 * the trip summary through the base class, wires the card line, pay buttons and tip buttons, and
 * seeds the card from the stored last card used. onResume then posts a card-binding reload whose
 * result, arriving in onTaskProgress, redraws the card line through refreshCardLine. Pressing pay
 * posts a PayCardBindTask, and a failed result shows an error, redraws the card line and resets
 * the payment.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.math.BigDecimal;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.ngui.messages.ErrorDialogs;
import lime.taxi.key.lib.service.background.CardBindListTask;
import lime.taxi.key.lib.service.background.PayCardBindTask;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.PayByCardInfo;

public class frmCheckTripAskPayment extends frmCheckTripBase {

    @Bind(R.id.llPay)
    LinearLayout llPay;

    @Bind(R.id.llTipsList)
    LinearLayout llTipsList;

    @Bind(R.id.llTips)
    LinearLayout llTips;

    /**
     * Номер выбранного варианта чаевых, начиная с 1
     */
    int selectedTip = 1;

    @Bind(R.id.btnPay)
    Button btnPay;
    @Bind(R.id.btnPayCash)
    Button btnPayCash;

    @Bind(R.id.liPayType)
    ListItemWidget liPayType;

    /**
     * Card that pay uses: seeded from the stored last card in onCreateView, replaced from the
     * chooser, and cleared by refreshCardLine when its binding id is no longer listed.
     */
    CardBindInfo selectedCard = null;

    /**
     * Обработчик нажатий по кнопке назначения чаевых
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        // Clears the selected and pressed state on every child of llTipsList, then marks the
        // tapped one; each child must be a TipButton whose tag holds the 1-based index set in
        // onCreateView, e.g. the third button sets selectedTip to 3.
        public void onClick(View v) {
            for (int i = 0; i < llTipsList.getChildCount(); i++) {
                TipButton tb = (TipButton) llTipsList.getChildAt(i);
                tb.setIsButtonSelected(false);
                tb.setPressed(false);
            }
            TipButton tb = (TipButton) v;
            tb.setIsButtonSelected(true);
            tb.setPressed(true);
            selectedTip = (Integer) tb.getTag();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a saved bundle; on first creation selectedTip keeps its
        // default 1, the first variant.
        if (savedInstanceState != null) {
            selectedTip = savedInstanceState.getInt("tip");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt("tip", selectedTip);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = createTripView(inflater, container);
        ButterKnife.bind(this, v);

        llPay.setVisibility(View.VISIBLE);
        // The current order must be non-null here, since it is dereferenced at once and the pay
        // listener reads its trip cost later.
        final ParamRespOrderInfo orderInfo = getSession().getStateManager().getCurrentOrder();

        orderInfo.getRefId();

        // refreshCardLine either blanks the second line or fills it with the not-chosen prompt, so
        // the prompt appears in the error color.
        liPayType.setSecondLineTextColor(getResources().getColor(R.color.theme_text_color_error));
        liPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCardChooser();
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trip cost goes to the session before the card task is posted; with no card
                // selected, payWithSelectedCard only redraws the card line to prompt for one.
                getSession().payByCard((long) orderInfo.getTripInfo().getCostWithoutBonus());
                payWithSelectedCard();
            }
        });


        btnPayCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new android.support.v7.app.AlertDialog.Builder(getActivity())
                        .setTitle(R.string.paycash_confirm_title)
                        .setMessage(R.string.paycash_confirm_descr)
                        .setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getSession().getStateManager().dispatchPayByCash();
                            }
                        })
                        .setNegativeButton(R.string.app_no, null)
                        .show();
            }
        });
        /*
        Настраиваем связанные с платой чаевые
         */
        PayByCardInfo payByCardInfo = getSession().getSettings().getCurrentConfig().getPayByCardInfo();
        // A missing card-payment config or tip mode 0 hides the tip block; mode 1 shows variants
        // as percentages, any other mode as money amounts.
        if (payByCardInfo != null && payByCardInfo.getTipMode() != 0) {
            llTips.setVisibility(View.VISIBLE);
            Formatters fmt = getSession().getSettings().getFormatters();
            boolean perc = payByCardInfo.getTipMode() == 1;
            String[] tipVariants = payByCardInfo.getTipVariants().split(",");
            // len new buttons are inserted before the last existing child of llTipsList, and the
            // loop below reads tipVariants[i] for every child, so the children must not outnumber
            // the variants; e.g. with two buttons in the layout, "0,5,10,15" gives len 2 and four
            // buttons in all.
            int len = tipVariants.length - 2;
            for (int ind = 0; ind < len; ind++) {
                TipButton tb = new TipButton(new ContextThemeWrapper(getActivity(), R.style.TipButton), null, 0);
                LinearLayout.LayoutParams tbp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                tb.setLayoutParams(tbp);
                llTipsList.addView(tb, llTipsList.getChildCount() - 1, tbp);
            }

            for (int i = 0; i < llTipsList.getChildCount(); i++) {
                TipButton tb = (TipButton) llTipsList.getChildAt(i);
                BigDecimal n = new BigDecimal(tipVariants[i]);
                // In percent mode the variant is divided by 100 before formatting, e.g. "10"
                // becomes 0.1; each variant must parse as a BigDecimal.
                tb.setText(perc ? fmt.percentFormat.format(n.divide(new BigDecimal(100))) : fmt.formatter.formatMoney(n));

                // Чтобы определить на какую кнопку нажали
                tb.setTag(i + 1);
                tb.setOnClickListener(tipClickListener);
                // Если в последний раз была выбрана эта опция, обозначаем ее
                if (i == selectedTip - 1) {
                    tb.setIsButtonSelected(true);
                    tb.setPressed(true);
                }
            }
        } else {
            llTips.setVisibility(View.GONE);
        }

        // The stored card is only taken into the field here; the line is drawn once the binding
        // list posted from onResume arrives.
        selectedCard = getSession().getSettings().getUserInfo().getLastCardUsed();
        return v;
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmchecktripaskpayment_title);
    }

    private void showCardChooser() {

        // Lists the saved card bindings plus an add-card item in a popup anchored to the
        // payment-type line; choosing a card stores it as the last used card and redraws the line.
        PaymentHelper.PaymentMenu m = new PaymentHelper.PaymentMenu(getActivity());
        m.addCardItems(getSession().getSettings().getListCardBinds(), new PaymentHelper.PaymentMenu.CardSelectListener() {
            @Override
            public void onCardSelected(CardBindInfo cbi) {
                selectedCard = cbi;
                saveLastCardUsed(cbi);
                refreshCardLine();
            }
        });

        m.addAddCardItem(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                CardActions.startAddCard(frmCheckTripAskPayment.this);
                return true;
            }
        });
        android.support.v7.view.menu.MenuPopupHelper popup = new android.support.v7.view.menu.MenuPopupHelper(getActivity(), m.getMenu(), liPayType);
        popup.setGravity(Gravity.RIGHT);
        popup.setForceShowIcon(true);
        popup.show();
    }

    /**
     * Writes the card, or null to forget it, into the user info and saves it, so the next
     * onCreateView seeds selectedCard from it.
     */
    private void saveLastCardUsed(CardBindInfo cbi) {
        Settings s = getSession().getSettings();
        UserInfo userInfo = s.getUserInfo();
        userInfo.setLastCardUsed(cbi);
        s.setAndSaveUserInfo(userInfo);
    }

    private void payWithSelectedCard() {
        if (selectedCard != null) {
            // The tip is sent as the 1-based variant index, not as an amount.
            postTask(new PayCardBindTask(selectedCard.getBindingId(), selectedTip));
        } else {
            refreshCardLine();
        }
    }

    protected void refreshCardLine() {
        getSession().getStateManager().getCurrentOrder();
        if (selectedCard != null) {
            boolean found = false;
            // The loop has no break; found turns true on any matching binding id and never turns
            // back.
            for (CardBindInfo cbi : getSession().getSettings().getListCardBinds()) {
                found = selectedCard.getBindingId().equals(cbi.getBindingId()) ? true : found;
            }
            if (!found) { // Если предыдущая выбранная карта не была найдена в списке привязок (карта удалена), то устанавливаем в null
                saveLastCardUsed(null);
                selectedCard = null;
            }
        }
        if (selectedCard != null) {
            // A valid card fills the line through PaymentHelper and blanks the second line;
            // without one, both lines prompt to choose a card.
            PaymentHelper.bindCardItem(liPayType, selectedCard, null);
            liPayType.setSecondLine("");
        } else {
            liPayType.setFirstLine(getString(R.string.frmchecktripaskpayment_choosecard));
            liPayType.setSecondLine(getString(R.string.frmchecktripaskpayment_notchoosed));
        }
    }

    @Override
    public void onResume() {
        // Card bindings are reloaded on every return to the screen, e.g. after adding a card. The
        // result arrives in onTaskProgress.
        super.onResume();
        postTask(new CardBindListTask());
    }

    @Override
    public boolean handleBackPressed() {
        // Back sends the app to the home screen instead of leaving this step, and returning true
        // consumes the press.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        return true;
    }

    @Override
    public void onTaskProgress(final int taskId, Runnable command) {
        // Results are told apart by task type: a pay result goes to handleBindResult, a
        // binding-list result redraws the card line.
        if (command instanceof PayCardBindTask) {
            handleBindResult(((PayCardBindTask) command).result);
        }
        if (command instanceof CardBindListTask) {
            refreshCardLine();
        }
        super.onTaskProgress(taskId, command);
    }

    private void handleBindResult(ParamRespPayCardBind result) {
        // Only a non-null result with success 0 counts as paid, and success needs no handling
        // here; a null result shows the common error, a rejection without text the bank-rejection
        // message, otherwise the server's errorMessage.
        boolean success = (result != null && result.success == 0);
        if (!success) {
            String message = result == null ? getString(R.string.app_error_common) : (result.errorMessage == null ? getString(R.string.frmchecktripaskpayment_rejectbybank_msg) : result.errorMessage);

            ErrorDialogs.showErrorMessage(getContext(), message);

            // After a failure the card is re-checked against the bindings and the session's
            // payment state is reset.
            refreshCardLine();
            getSession().resetPayment();
        }
    }
}
