/*
 * Checks and requests runtime permissions through one shared instance that is made lazily.
 */
package lime.taxi.key.lib.ngui.messages;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import lime.taxi.key.lib.ngui.BaseFragment;
import lime.taxi.key.lib.ngui.ClientApplication;

public class PermissionHelper {
    private Context appContext = ClientApplication.getInstance().getApplicationContext();
    private static PermissionHelper instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PermissionHelper getInstance() {
        if (instance == null)
            instance = new PermissionHelper();

        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        // True only when the permission is granted for the given context.
        return android.support.v4.app.ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(BaseFragment baseFragment, String permission, int requestCode) {
        // Below Android M, permissions are granted at install time, so no request is made and no
        // result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            baseFragment.requestPermissions(new String[]{permission}, requestCode);
        }
    }
}
