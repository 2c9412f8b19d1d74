/*
 * Checks runtime permissions one by one through ContextCompat.
 */
package ycpermission.runchinaup.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether runtime permissions are granted.
 */
public class YCPermissionRequester {

    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions == null) {
            // A null array, like an empty one, counts as all granted.
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission not granted; the ones after it are not checked.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
