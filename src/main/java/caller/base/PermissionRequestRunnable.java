/*
 * Opens the system screen for a missing permission; BaseActivity and DispatchCallable post it to
 * the UI thread. Kind 0 asks for the default dialer role. Any other kind opens this package's
 * overlay permission settings and then starts GuidePermissionActivity. Both kinds launch through
 * the activity's dialerLauncher, whose result runs the activity's pendingAction.
 */
package caller.base;

import android.app.role.RoleManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;

import com.rensavex.caller.ui.guide.GuidePermissionActivity;

public final class PermissionRequestRunnable implements Runnable {
    public final int kind;
    public final BaseActivity activity;

    public PermissionRequestRunnable(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.activity = baseActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = Build.VERSION.SDK_INT;
                ActivityResultLauncher<Intent> launcher = baseActivity.dialerLauncher;
                // From API 29 the request intent comes from RoleManager; older versions use the
                // telecom change-default-dialer action with this package's name as an extra.
                Intent intent = i2 >= 29 ? ((RoleManager) baseActivity.getSystemService("role")).createRequestRoleIntent(RoleManager.ROLE_DIALER) : new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER").putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", baseActivity.getPackageName());
                launcher.launch(intent);
                return;
            default:
                baseActivity.getClass();
                Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + baseActivity.getPackageName()));
                baseActivity.dialerLauncher.launch(overlayIntent);
                // The guide activity starts right after the settings screen, with the overlay
                // action in its "permission name" extra.
                Intent intent2 = new Intent(baseActivity, GuidePermissionActivity.class);
                intent2.putExtra("permission name", "android.settings.action.MANAGE_OVERLAY_PERMISSION");
                baseActivity.startActivity(intent2);
                return;
        }
    }
}
