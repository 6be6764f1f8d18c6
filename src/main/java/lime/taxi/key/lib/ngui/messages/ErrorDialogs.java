/*
 * Shows error messages as alert dialogs with the app's error title and an OK button. The resource
 * and plain-string entry points both lead into showErrorDialog. That method first logs the message
 * as a user error to the session's analytics tracker, then shows the dialog.
 */
package lime.taxi.key.lib.ngui.messages;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;

public class ErrorDialogs {

    public static void showError(Context context, int messageResId) {
        showErrorMessage(context, context.getString(messageResId));
    }

    public static void showErrorMessage(Context context, String message) {
        showErrorDialog(context, message, null);
    }

    public static void showErrorDialog(Context context, String message, DialogInterface.OnDismissListener onDismissListener) {
        Session.getInstance().getAnalyticsTracker().logUserError(message);
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_error_title)
                .setMessage(message)
                .setPositiveButton(R.string.app_ok, null)
                .setOnDismissListener(onDismissListener)
                .show();
    }
}
