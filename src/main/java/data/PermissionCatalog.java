package data;

import android.Manifest;
import android.telecom.TelecomManager;

import com.elreza.caller.R;

import java.util.ArrayList;
import java.util.List;

import model.PermissionItem;

/**
 * The permissions the app asks for. Overlay and the default-dialer role are not runtime
 * permissions; SystemUtils.isPermissionGranted checks each by its own API.
 */
public final class PermissionCatalog {

    private PermissionCatalog() {
    }

    public static List<PermissionItem> getItems() {
        List<PermissionItem> items = new ArrayList<>();
        items.add(new PermissionItem(Manifest.permission.READ_CONTACTS,
                R.string.permission_contacts_title, R.string.permission_contacts_description, true, true));
        items.add(new PermissionItem(Manifest.permission.SYSTEM_ALERT_WINDOW,
                R.string.permission_overlay_title, R.string.permission_overlay_description, true, false));
        items.add(new PermissionItem(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER,
                R.string.permission_dialer_title, R.string.permission_dialer_description, true, false));
        return items;
    }
}
