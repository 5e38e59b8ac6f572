/*
 * Serves as the shared base for the app's screens. onCreate builds the view binding with
 * createBinding and sets it as the content view, then calls initViews and then bindData, so both
 * hooks can rely on binding being set. The constructor registers three activity-result launchers;
 * the storage and dialer launchers answer by calling whatever Callable is stored in pendingAction.
 * runWhenDialerReady stores that action and either runs it at once or first asks for the dialer
 * role. Back presses go to backPressListener when one is set, and applySystemBarStyle styles the
 * status and navigation bars from the pref_fullscreen setting.
 */
package caller.base;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import app.ui.BaseTask;
import app.ui.SystemUtils;

import com.elreza.caller.R;

import di.AppContainer;

import java.util.concurrent.Callable;

public abstract class BaseActivity<B extends androidx.viewbinding.ViewBinding> extends androidx.appcompat.app.AppCompatActivity {
    public static final int DEFAULT_FLAG;
    /**
     * Null until onCreate assigns it from createBinding; initViews and bindData run after that
     * assignment.
     */
    public B binding;
    /**
     * When non-null, onBackPressed calls it instead of the default back handling, so the owner
     * must set it back to null before default back behaviour returns.
     */
    public BackPressListener backPressListener;
    public final ActivityResultLauncher<Intent> dialerLauncher;
    /**
     * A single shared slot: each request overwrites it, and the result callbacks call whatever is
     * stored here when a result arrives, so only the latest action runs.
     */
    public Callable<Void> pendingAction;
    public BaseTask<Uri> pendingUri;
    public final ActivityResultLauncher<Intent> overlayLauncher;
    public final ActivityResultLauncher<String[]> storageLauncher;

    public interface BackPressListener {
        void onTriggered();
    }

    static {
        DEFAULT_FLAG = 0;
    }

    public BaseActivity() {
        // The launchers are registered while the activity is being constructed, because the
        // AndroidX result API requires registration before the activity is started.
        ActivityResultContracts.RequestMultiplePermissions permissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
        this.storageLauncher = registerForActivityResult(permissionsContract, new SwitchingCallback(0, this));
        ActivityResultContracts.StartActivityForResult dialerContract = new ActivityResultContracts.StartActivityForResult();
        this.dialerLauncher = registerForActivityResult(dialerContract, new DispatchCallback(0, this));
        ActivityResultContracts.StartActivityForResult overlayContract = new ActivityResultContracts.StartActivityForResult();
        this.overlayLauncher = registerForActivityResult(overlayContract, new IndexedObserver(1, this));
    }

    /**
     * Called once from onCreate; the root of the returned binding becomes the content view.
     */
    public abstract B createBinding();

    public View getContentView() {
        return null;
    }

    public ImageView getHeaderImage() {
        return null;
    }

    public TextView getTitleView() {
        return null;
    }

    /**
     * The default null makes applySystemBarStyle skip the navigation icon tint.
     */
    public Toolbar getToolbar() {
        return null;
    }

    /**
     * lightStatusBar selects dark status bar icons. In fullscreen mode it tints the toolbar's
     * navigation icon with the primary colour and sets the light-status-bar bit; when false, the
     * icon is tinted white and the bit is cleared. Outside fullscreen mode the bit is cleared
     * whatever the argument.
     */
    public final void applySystemBarStyle(boolean lightStatusBar) {
        // pref_fullscreen counts as true when it has never been set.
        boolean fullscreen = AppContainer.getInstance().getBoolean("pref_fullscreen", true);
        if (fullscreen) {
            Toolbar toolbar = getToolbar();
            Drawable navigationIcon = toolbar != null ? toolbar.getNavigationIcon() : null;
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(getResources().getColor(lightStatusBar ? R.color.primary : R.color.white), PorterDuff.Mode.SRC_IN);
            }
        }
        // 8192 is the light status bar flag
        if (fullscreen) {
            Window window = getWindow();
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            // -8193 is the bitwise complement of 8192, so the AND clears only that bit and keeps
            // the others; for example 8192|1024 becomes 1024.
            window.getDecorView().setSystemUiVisibility(lightStatusBar ? 8192 | systemUiVisibility : systemUiVisibility & (-8193));
        } else {
            Window window2 = getWindow();
            window2.getDecorView().setSystemUiVisibility(window2.getDecorView().getSystemUiVisibility() & (-8193));
        }
        View statusBarView = getStatusBarView();
        if (statusBarView != null) {
            // The platform's status_bar_height dimen is looked up by name; an id of 0 means it was
            // not found, and then no padding is applied.
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if ((identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0) > 0) {
                int identifier2 = getResources().getIdentifier("status_bar_height", "dimen", "android");
                statusBarView.setPadding(0, identifier2 > 0 ? getResources().getDimensionPixelSize(identifier2) : 0, 0, 0);
                // The screens' host gets the same offset, so their content starts below the toolbar.
                View screens = findViewById(R.id.nav_host_fragment);
                if (screens != null) {
                    screens.setPadding(0, statusBarView.getPaddingTop(), 0, 0);
                }
            }
        }
        // Both bar colours follow the same rule: 0, which is fully transparent, in fullscreen
        // mode, and a fixed colour otherwise.
        Window window3 = getWindow();
        if (fullscreen) {
            window3.setNavigationBarColor(0);
        } else {
            window3.setNavigationBarColor(-16777216);
        }
        // Layout stable and fullscreen layout flags
        window3.getDecorView().setSystemUiVisibility(window3.getDecorView().getSystemUiVisibility() | 256 | 1024);
        Window window4 = getWindow();
        WindowManager.LayoutParams attributes = window4.getAttributes();
        // Clear the translucent status flag
        attributes.flags = (-67108865) & attributes.flags;
        window4.setAttributes(attributes);
        if (fullscreen) {
            window3.setStatusBarColor(0);
        } else {
            window3.setStatusBarColor(-16777216);
        }
    }

    /**
     * Called from onCreate after initViews, with binding already set.
     */
    public abstract void bindData();

    /**
     * Called from onCreate right after the content view is set and before bindData.
     */
    public abstract void initViews();

    /**
     * The default null makes applySystemBarStyle skip the status bar padding.
     */
    public View getStatusBarView() {
        return null;
    }

    @Override
    public final void onBackPressed() {
        BackPressListener backPressListener = this.backPressListener;
        if (backPressListener != null) {
            backPressListener.onTriggered();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The container is initialised before super.onCreate and before any subclass hook, so
        // settings reads such as the one in applySystemBarStyle find it ready.
        AppContainer.init(this);
        super.onCreate(bundle);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.binding = createBinding();
        setContentView(this.binding.getRoot());
        initViews();
        bindData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the app is already the default dialer, the action runs at once. Otherwise the role
     * request is posted to the UI thread, and the action runs later from the dialer launcher's
     * result callback, whether or not the role was granted.
     */
    public final void runWhenDialerReady(Callable<Void> callable) {
        this.pendingAction = callable;
        if (!SystemUtils.isDefaultDialer(this)) {
            runOnUiThread(new PermissionRequestRunnable(this, 0));
            return;
        }
        try {
            // Exceptions from the action are printed and swallowed, so the caller never sees them.
            this.pendingAction.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
