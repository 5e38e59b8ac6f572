/*
 * Answers whether a permission is granted by passing the check straight to SystemUtils.
 */
package permissions;

import android.content.Context;

import app.ui.SystemUtils;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean isGranted(Context context, String permission) {
        return SystemUtils.isPermissionGranted(context, permission);
    }
}
