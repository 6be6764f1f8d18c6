/*
 * Shows short toasts for plain text and long toasts for string resources. Only the resource
 * version logs the message as a user error to analytics, and both do nothing when the context is
 * null.
 */
package lime.taxi.key.lib.ngui.messages;

import android.content.Context;
import android.widget.Toast;

import lime.taxi.key.lib.service.Session;

public class Toasts {

    public static void showToast(Context context, String message){
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastRes(Context context, int messageResId){
        if (context != null) {
            String message = context.getString(messageResId);
            Session.getInstance().getAnalyticsTracker().logUserError(message);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
