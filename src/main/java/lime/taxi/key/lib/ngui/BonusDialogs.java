/*
 * Static helpers for the bonus-payment choice on the order being composed in newOrderState.
 * isBonusUsable combines the config, the order, the estimated cost's bonus info and the client's
 * bonus balance. showBonusUseDialog uses it to set and lock the switch, and writes the choice back
 * to the order on Continue. onBonusClicked sends the user either to the invite-friends screen or
 * to that dialog.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.BonusInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class BonusDialogs {
	
	public static void showBonusUseDialog(Context context, final DialogInterface.OnClickListener onConfirm ) {
		View layout = View.inflate(context, R.layout.frmusebonusdialog, null);
		
        Session session = Session.getInstance();
		ParamRespConfig config = session.getSettings().getCurrentConfig();
		final ComposingOrderData order = session.getStateManager().newOrderState.getComposingOrder();
		
		BonusInfo bonusInfo = null;
		if( order.getEstimCostInfo() != null &&
			order.getEstimCostInfo().getBonusInfo() != null ) {
			bonusInfo = order.getEstimCostInfo().getBonusInfo();
		}
		
		double bonusSum = config.getClientInfo().getBonusSum();
		boolean checked = order.getWithbonus();
		boolean enabled = true;
		
		// There are three outcomes. If bonus is not usable, the switch is off and locked. If it is
		// usable and the config requires bonus payment, the switch is on and locked. Otherwise the
		// switch shows the order's current withbonus value and can be changed.
		if( !isBonusUsable() ) {
			checked = false;
			enabled = false;
		}
		
		if( isBonusUsable() && config.isRequiredBonusPay()) {
			checked = true;
			enabled = false;
		}
		
		final SwitchCompat bonusSwitch = (SwitchCompat) layout.findViewById(R.id.swUseBonus);
		bonusSwitch.setChecked(checked);
		bonusSwitch.setEnabled(enabled);
		
		String errorPart = "";
		if(  bonusInfo != null && bonusInfo.getBonusPayErrorMsg() != null) {
			errorPart = bonusInfo.getBonusPayErrorMsg();
		}
		// The message is the bonus pay info followed directly by any error message, with no
		// separator. Without bonus info the message is the common error string.
		String msg = "" + ( bonusInfo == null? 
								context.getString(R.string.app_error_common) : bonusInfo.getBonusPayInfo() ) + errorPart;

        Formatters formatters = Session.getInstance().getSettings().getFormatters();

		new AlertDialog.Builder(context)
		.setTitle(context.getString( R.string.bonus_info_title, formatters.formatter.formatNumber(bonusSum)))
		.setMessage(msg)
		.setPositiveButton(R.string.app_continue, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The order is updated only through Continue. A dialog closed any other way leaves
				// withbonus as it was, and onConfirm is optional.
				order.setWithbonus( bonusSwitch.isChecked() );
				if( onConfirm != null )
					onConfirm.onClick(dialog, which);
			}
		})
		.setView(layout)
		.show();
	}
	
	public static boolean isBonusUsable() {
		Session session = Session.getInstance();
		ParamRespConfig config = session.getSettings().getCurrentConfig();
		ComposingOrderData order = session.getStateManager().newOrderState.getComposingOrder();
		BonusInfo bonusInfo = null;
		if( order.getEstimCostInfo() != null &&
			order.getEstimCostInfo().getBonusInfo() != null ) {
			bonusInfo = order.getEstimCostInfo().getBonusInfo();
		}
		
		double bonusSum = config.getClientInfo().getBonusSum(); 
		// Bonus is usable only when all of these hold: bonus is enabled, withdogovor is off, bonus
		// info exists with payment enabled, and the balance is above 0.01. For example, a balance
		// of 0.005 counts as none.
		return 
				config.isBonusEnabled() && 
				!order.getWithdogovor() && 
				bonusInfo != null && 
				bonusInfo.getBonusPayEnabled() && 
				bonusSum > 0.01;
	}

    public static void onBonusClicked(Context context) {
        ParamRespConfig config = Session.getInstance().getSettings().getCurrentConfig();

        if( config.isBonusEnabled() ) {
            double bonusSum = config.getClientInfo().getBonusSum();
            // The 0.01 threshold complements the one in isBonusUsable. With a zero balance and no
            // bonus info ref, the dialog still opens, but its switch is off and locked. When bonus
            // is disabled, nothing happens.
            if( config.getBonusInfoRef() != null && bonusSum <= 0.01 ) {
                context.startActivity( new Intent(context, frmInviteFriends.class) );
            } else {
                showBonusUseDialog(context, null);
            }
        }
    }
}
