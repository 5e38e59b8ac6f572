package app.ui.permissions;

import com.elreza.caller.R;
import com.rensavex.caller.ui.permissions.PermissionsFragment;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs after the runtime permission request: asks for the remaining special permissions, or goes
 * to the themes screen when none remain.
 */
public final class PermissionRequest implements Callable<Void> {
    public final PermissionsFragment fragment;
    public final List<String> permissions;

    public PermissionRequest(PermissionsFragment fragment, List<String> permissions) {
        this.fragment = fragment;
        this.permissions = permissions;
    }

    @Override
    public Void call() {
        if (permissions.isEmpty()) {
            fragment.navigate(R.id.action_nav_permissions_to_nav_themes, null);
        } else {
            fragment.requestPermissions(permissions.toArray(new String[0]));
        }
        return null;
    }
}
