/*
 * Reports whether a set of runtime permissions is held. Below API 23 permissions are granted at
 * install time, so the answer is true without any check; from API 23 on, every listed permission
 * must be granted.
 */
package com.sollatia.roi.Helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionsUtils {

    /**
     * The OR short-circuits, so on older devices the context and permissions are never read. An
     * empty permission list also returns true, because the loop runs zero times.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return arePermissionsGrantedAutomatically() || arePermissionsGranted(context, permissions);
    }

    private static boolean arePermissionsGrantedAutomatically() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    private static boolean arePermissionsGranted(Context context, String... permissions) {
        boolean isGranted = true;
        for (String permission : permissions) {
            // No early exit, but one denial is enough: CAMERA granted and RECORD_AUDIO denied
            // returns false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
        }
        return isGranted;
    }
}
