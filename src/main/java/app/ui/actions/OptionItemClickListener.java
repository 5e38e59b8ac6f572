/*
 * Handles clicks on rows of three lists, chosen by kind: menu rows, permission rows and theme
 * rows. For a menu row it first flips the row's switch if it has one. It then acts on the row's
 * title resource: it writes the flash or fullscreen preference, requests storage access before
 * opening the gallery, opens a web page, a share chooser or a support mail, or navigates to a
 * themes screen. Permission and theme rows update their item state, redraw their adapter and tell
 * the selection listener's owner to react.
 */
package app.ui.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import di.AppContainer;
import model.MenuItem2;
import model.PermissionItem;
import model.ThemeItem;
import app.ui.preview.PreviewAction;
import app.settings.Preferences;
import app.ui.SystemUtils;
import app.ui.selection.SelectionListener;
import caller.base.BaseActivity;
import caller.base.StorageCheckCallable;
import com.rensavex.caller.ui.menu.MenuAdapter;
import com.rensavex.caller.ui.menu.MenuFragment;
import com.rensavex.caller.ui.permissions.PermissionsAdapter;
import com.rensavex.caller.ui.themes.ThemesAdapter;
import com.elreza.caller.R;

import java.io.Serializable;

public final class OptionItemClickListener implements View.OnClickListener {
    /**
     * 0 selects menu behaviour, 1 selects permission behaviour, and any other value selects theme
     * behaviour. holder and data must match the kind, or the casts fail.
     */
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final Serializable data;

    public OptionItemClickListener(RecyclerView.ViewHolder holder, Serializable data, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch(kind) {
            case 0 : {
                MenuAdapter.MenuViewHolder defaultValue = (MenuAdapter.MenuViewHolder) holder;
                MenuItem2 key = (MenuItem2) data;
                // Disabled rows, such as saved themes when none exist, and rows in an adapter
                // without a listener do nothing.
                if (!key.disabled && defaultValue.adapter.listener != null) {
                    // The checkbox is updated at once from the toggled item, while the stored
                    // preference is flipped separately below.
                    if (key.hasSwitch) {
                        key.checked = !key.checked;
                        defaultValue.binding.cbChecked.setChecked(key.checked);
                    }
                    MenuFragment fragment = ((MenuFragment.Actions) defaultValue.adapter.listener).fragment;
                    switch (key.titleRes) {
                        case R.string.MenuFragment_flash_title : {
                            Preferences preferences = AppContainer.get();
                            // The preference is toggled from its stored value, not from
                            // key.checked. With the default false, a first click writes true. If
                            // the two ever differ, the switch and the preference disagree.
                            boolean enabled = !preferences.getBoolean("pref_flash", false);
                            PreferenceManager.getDefaultSharedPreferences(preferences.context).edit()
                                    .putBoolean("pref_flash", enabled).apply();
                        } break;
                        case R.string.MenuFragment_fullscreen_title : {
                            Preferences preferences = AppContainer.get();
                            // Same toggle with a default of true, so a first click on a fullscreen
                            // preference that was never set writes false.
                            boolean enabled = !preferences.getBoolean("pref_fullscreen", true);
                            PreferenceManager.getDefaultSharedPreferences(preferences.context).edit()
                                    .putBoolean("pref_fullscreen", enabled).apply();
                        } break;
                        case R.string.MenuFragment_gallery_title : {
                            BaseActivity activity = fragment.getBaseActivity();
                            PreviewAction action = new PreviewAction(1, fragment);
                            String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
                            // The pending action is set before the request is launched, so it is
                            // already in place when the permission result comes back.
                            activity.pendingAction = new StorageCheckCallable(activity, action);
                            activity.storageLauncher.launch(permissions);
                        } break;
                        case R.string.MenuFragment_privacy_title :
                        // Privacy and terms share one branch and open the same page in a viewing
                        // app.
                        case R.string.MenuFragment_terms_title : {
                            Context context = fragment.requireContext();
                            if (!TextUtils.isEmpty("https://yandex.ru")) {
                                context.startActivity(new Intent("android.intent.action.VIEW",
                                        Uri.parse("https://yandex.ru")));
                            }
                        } break;
                        case R.string.MenuFragment_share_title : {
                            Context context = fragment.requireContext();
                            String packageName = context.getPackageName();
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.SEND");
                            // share_text is formatted with two arguments: the app name, then the
                            // package name.
                            intent.putExtra("android.intent.extra.TEXT", context.getString(R.string.share_text,
                                    context.getString(R.string.app_name), packageName));
                            intent.setType("text/plain");
                            // createChooser makes the system show an app picker each time instead
                            // of using a remembered default.
                            context.startActivity(Intent.createChooser(intent,
                                    context.getString(R.string.share_title)));
                        } break;
                        case R.string.MenuFragment_support_title : {
                            Context context = fragment.requireContext();
                            // A missing mail app is caught here and the click is silently ignored.
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW",
                                        Uri.parse("mailto:support@yandex.ru"));
                                intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
                                String manufacturer = Build.MANUFACTURER;
                                String model = Build.MODEL;
                                // The first line shows the capitalized model when the model
                                // already starts with the manufacturer, otherwise the capitalized
                                // manufacturer. For example, model "abc 1" with manufacturer "abc"
                                // gives the model. The version code is always written as -1.
                                intent.putExtra("android.intent.extra.TEXT", new StringBuilder("Manufaceturer: ")
                                        .append(model.startsWith(manufacturer)
                                                ? SystemUtils.capitalize(model) : SystemUtils.capitalize(manufacturer))
                                        .append("\nOS: ").append(Build.VERSION.SDK_INT)
                                        .append("\nVersion code: -1\nModel: ").append(model).toString());
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app can handle the mail intent.
                            }
                        } break;
                        case R.string.MenuFragment_themes_saved_title :
                            fragment.navigate(R.id.action_nav_menu_to_nav_themes_saved, null);
                            break;
                        case R.string.MenuFragment_themes_title :
                            fragment.openThemes();
                            break;
                        default :
                            break;
                    }
                }
            } break;
            case 1 : {
                PermissionsAdapter.PermissionViewHolder defaultValue = (PermissionsAdapter.PermissionViewHolder) holder;
                PermissionItem key = (PermissionItem) data;
                // Rows whose item is not enabled ignore clicks. Otherwise the item's checked flag
                // flips.
                if (key.enabled) {
                    PermissionsAdapter adapter = defaultValue.adapter;
                    key.checked = !key.checked;
                    // notifyDataSetChanged rebinds every row, not just the clicked one.
                    adapter.notifyDataSetChanged();
                    // The listener is cast to SelectionListener, and its owner is told to react to
                    // the new state.
                    if (adapter.listener != null) {
                        ((SelectionListener) adapter.listener).owner.onChange();
                    }
                }
            } break;
            default : {
                // The clicked theme becomes the adapter's single selection and replaces any
                // earlier one. All rows are rebound so the change shows everywhere.
                ThemesAdapter.ThemeViewHolder defaultValue = (ThemesAdapter.ThemeViewHolder) holder;
                ThemesAdapter adapter = defaultValue.adapter;
                adapter.selected = (ThemeItem) data;
                adapter.notifyDataSetChanged();
                if (adapter.listener != null) {
                    ((SelectionListener) adapter.listener).owner.onChange();
                }
            }
        }
    }
}
