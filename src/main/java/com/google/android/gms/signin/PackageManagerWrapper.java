package com.google.android.gms.signin;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;

public class PackageManagerWrapper {
    protected final Context context;

    public PackageManagerWrapper(Context context) {
        this.context = context;
    }

    /**
     * Checks whether the IPC calling app or our own app has been granted a particular permission.
     * <p/>
     * Forwards the calling to {@link Context#checkCallingOrSelfPermission(String)}
     *
     * @param permission - The name of the permission being checked.
     * @return {@link PackageManager#PERMISSION_GRANTED} if the permission is granted, or {@link
     * PackageManager#PERMISSION_DENIED} otherwise.
     */
    public int checkCallingOrSelfPermission(String permission) {
        return this.context.checkCallingOrSelfPermission(permission);
    }

    /**
     * Checks whether the given package has been granted the specified permission.
     * <p/>
     * Forwards the calling to {@link PackageManager#checkPermission(String, String)}
     *
     * @param permission - The name of the permission being checked.
     * @param packageName - The name of the package being checked.
     * @return {@link PackageManager#PERMISSION_GRANTED} if the permission is granted, or {@link
     * PackageManager#PERMISSION_DENIED} otherwise.
     */
    public int checkPermission(String permission, String packageName) {
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }


    /**
     * Retrieve overall information about an application package that is installed on the system.
     *
     * @param packageName - The full name (i.e. com.google.apps.contacts) of the desired package.
     * @param flags - Additional option flags to modify the data returned.
     */
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * @return true if the caller is this process and the supplied Context is an Instant App.
     */
    public boolean isInstantApp() {
        // This gives false whenever the current Binder call comes from another uid. Only calls
        // from this process's own uid reach the Instant Apps check.
        return Binder.getCallingUid() == android.os.Process.myUid() ? InstantAppsChecker.isInstantApp(this.context) : false;
    }

    @TargetApi(19)
    public boolean isCallerPackage(int uid, String packageName) {
        // On API 19 and above, AppOpsManager.checkPackage throws SecurityException when the
        // package does not belong to the uid. That exception is mapped to false.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                ((AppOpsManager) this.context.getSystemService("appops")).checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
        // On older versions, the uid's package list is searched instead. A null package name, or a
        // uid with no packages, gives false.
        String[] packagesForUid = this.context.getPackageManager().getPackagesForUid(uid);
        if (packageName == null || packagesForUid == null) {
            return false;
        }
        for (String candidate : packagesForUid) {
            if (packageName.equals(candidate)) {
                return true;
            }
        }
        return false;
    }

    public String[] getPackagesForUid(int uid) {
        return this.context.getPackageManager().getPackagesForUid(uid);
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel(String name) throws PackageManager.NameNotFoundException {
        PackageManager pkgmgr = this.context.getPackageManager();
        // Flags 0 are enough here, since only the label is read from the ApplicationInfo.
        return pkgmgr.getApplicationLabel(pkgmgr.getApplicationInfo(name, 0));
    }
}
