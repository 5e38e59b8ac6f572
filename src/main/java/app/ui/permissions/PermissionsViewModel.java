/*
 * Builds the permission list once, when the view model is created. It marks each row and computes
 * the allowed flag in a single pass.
 */
package app.ui.permissions;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.ui.SystemUtils;
import data.PermissionCatalog;
import di.AppContainer;
import model.PermissionItem;

/**
 * The permission rows (granted ones disabled) and whether any row is allowed (checked and
 * enabled).
 */
public class PermissionsViewModel extends ViewModel {
    public final MutableLiveData<List<PermissionItem>> items = new MutableLiveData<>();
    public final MutableLiveData<Boolean> allowed = new MutableLiveData<>(false);

    public PermissionsViewModel() {
        List<PermissionItem> list = PermissionCatalog.getItems();
        boolean any = false;
        for (PermissionItem item : list) {
            // A permission that is already granted becomes a disabled row.
            item.enabled = !SystemUtils.isPermissionGranted(AppContainer.getInstance().context, item.permission);
            // allowed is true only if some row is both checked and still ungranted. For example,
            // one checked but granted row plus one unchecked, ungranted row gives false.
            any |= item.checked && item.enabled;
        }
        items.setValue(list);
        allowed.setValue(any);
    }
}
