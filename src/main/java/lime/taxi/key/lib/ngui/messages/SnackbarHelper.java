/*
 * Shows long-duration snackbars in the app's theme colours, from either a string resource or plain
 * text. The error variants also log the text as a user error to the session's analytics tracker.
 * The resource variant logs only when a view is given, while the text variant logs even when the
 * view is null. Both builders recolour the snackbar's background and its message view before
 * showing it.
 */
package lime.taxi.key.lib.ngui.messages;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;

public class SnackbarHelper {
    /**
     * The colours and the context are read from the application once, when the class is first
     * initialised, so later changes do not reach them.
     */
    public static int textColor = ClientApplication.getInstance().getApplicationContext().getResources().getColor(R.color.theme_text_primary_inverse);
    public static int backgroundColor = ClientApplication.getInstance().getApplicationContext().getResources().getColor(R.color.theme_primary);
    public static Context appContext = ClientApplication.getInstance().getApplicationContext();

    public static void showSnackbar(View view, int textResId) {
        // A null view shows nothing, because Snackbar.make needs a view to find a parent.
        if (view != null) {
            makeSnackbar(view, textResId, Snackbar.LENGTH_LONG);
        }
    }

    public static void showSnackbarText(View view, String text) {
        if (view != null) {
            makeSnackbarText(view, text, Snackbar.LENGTH_LONG);
        }
    }

    public static void showErrorSnackbar(View view, int textResId) {
        if (view != null) {
            String toastText = appContext.getString(textResId);
            Session.getInstance().getAnalyticsTracker().logUserError(toastText);
            makeSnackbar(view, textResId, Snackbar.LENGTH_LONG);
        }
    }

    public static void showErrorSnackbarText(View view, String errorText) {
        Session.getInstance().getAnalyticsTracker().logUserError(errorText);
        if (view != null) {
            makeSnackbarText(view, errorText, Snackbar.LENGTH_LONG);
        }
    }

    private static void makeSnackbar(View view, int textResId, int length) {
        Snackbar snackbar = Snackbar.make(view, textResId, length);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(backgroundColor);
        // snackbar_text is the message TextView inside the support library's snackbar layout.
        TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(textColor);
        snackbar.show();
    }

    private static void makeSnackbarText(View view, String text, int length) {
        Snackbar snackbar = Snackbar.make(view, text, length);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(backgroundColor);
        TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(textColor);
        snackbar.show();
    }
}
