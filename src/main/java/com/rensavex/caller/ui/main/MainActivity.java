/*
 * Activity hosting the navigation graph below a custom toolbar. createBinding checks the required
 * child views in order. initViews installs the toolbar as the support action bar. bindData
 * registers a ToolbarNavListener and hands it the destination already on screen. After a restore,
 * onCreate rebuilds the stack so nav_themes is on top, and every onCreate starts NewMainService.
 * backEnabled decides whether Home opens the menu or up acts as back. The getters expose binding
 * views.
 */
package com.rensavex.caller.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.fragment.NavHostFragment;

import com.elreza.caller.R;
import com.elreza.caller.lib.new_verssion.NewMainService;
import com.google.android.material.appbar.AppBarLayout;

import androidx.navigation.NavController;
import androidx.navigation.NavBackStackEntry;

import java.util.List;

import androidx.viewbinding.ViewBindings;

import toolbar.ToolbarNavListener;

import app.binding.MainBinding;

import caller.base.BaseActivity;

public class MainActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public androidx.appcompat.app.ActionBar actionBar;

    public boolean backEnabled = true;

    @Override
    public final androidx.viewbinding.ViewBinding createBinding() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_main, null, false);
        // missingId is moved to each ID just before it is looked up. For example, if app_bar and
        // ll_toolbar exist but nav_host_fragment does not, the fall-through reports
        // nav_host_fragment.
        int missingId = R.id.app_bar;
        // app_bar and nav_host_fragment are only checked for presence; MainBinding does not keep
        // them.
        if ((AppBarLayout) ViewBindings.findChildViewById(view, R.id.app_bar) != null) {
            RelativeLayout layout = (RelativeLayout) view;
            missingId = R.id.ll_toolbar;
            RelativeLayout llToolbar = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.ll_toolbar);
            if (llToolbar != null) {
                missingId = R.id.nav_host_fragment;
                if ((FragmentContainerView) ViewBindings.findChildViewById(view, R.id.nav_host_fragment) != null) {
                    missingId = R.id.toolbar;
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                    if (toolbar != null) {
                        missingId = R.id.toolbar_background;
                        ImageView toolbarBackground = (ImageView) ViewBindings.findChildViewById(view, R.id.toolbar_background);
                        if (toolbarBackground != null) {
                            missingId = R.id.toolbar_title;
                            AppCompatTextView toolbarTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.toolbar_title);
                            if (toolbarTitle != null) {
                                return new MainBinding(layout, llToolbar, toolbar, toolbarBackground, toolbarTitle);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bindData() {
        NavController navController = getNavController();
        ToolbarNavListener listener = new ToolbarNavListener(this);
        navController.addOnDestinationChangedListener(listener);
        // The last entry in the back stack is the destination on screen; it and its arguments are
        // handed to the listener directly.
        List<NavBackStackEntry> backStack = navController.getCurrentBackStack().getValue();
        if (!backStack.isEmpty()) {
            NavBackStackEntry entry = backStack.get(backStack.size() - 1);
            listener.onDestinationChanged(navController, entry.getDestination(), entry.getArguments());
        }
    }

    @Override
    public final void initViews() {
        Toolbar toolbar = ((MainBinding) binding).toolbar;
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, hence the guard.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0.0F);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The bar's own title is hidden; the layout's toolbar_title view is exposed through
            // getTitleView instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public final NavController getNavController() {
        // The cast fails if nav_host_fragment does not hold a NavHostFragment, and the call fails
        // if it is missing.
        NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
        if (navController == null) {
            throw new IllegalStateException("NavController is not available before onCreate()".toString());
        }
        return navController;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when the activity is recreated from saved state.
        if (savedInstanceState != null) {
            NavController navController = getNavController();
            // Inclusive pop removes nav_themes and everything above it without saving their state;
            // the boolean result does not change what follows.
            if (navController.popBackStack(R.id.nav_themes, true, false)) {
                // popBackStack has already told the listeners of the new destination.
            }
            // Navigating again leaves a fresh nav_themes on top, whether or not the pop found one.
            getNavController().navigate(R.id.nav_themes, null);
        }
        NewMainService.Companion.start(this);
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up icon; with backEnabled it opens the menu and
        // consumes the event, otherwise the default handling runs.
        if (backEnabled && item.getItemId() == android.R.id.home) {
            getNavController().navigate(R.id.action_nav_themes_to_nav_menu, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Returning false when backEnabled is true leaves up to the Home handling in
        // onOptionsItemSelected.
        if (!backEnabled) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public final Toolbar getToolbar() {
        return ((MainBinding) binding).toolbar;
    }

    @Override
    public final ImageView getHeaderImage() {
        return ((MainBinding) binding).toolbarBackground;
    }

    /**
     * getContentView and getStatusBarView both return llToolbar.
     */
    @Override
    public final View getContentView() {
        return ((MainBinding) binding).llToolbar;
    }

    @Override
    public final TextView getTitleView() {
        return ((MainBinding) binding).toolbarTitle;
    }

    @Override
    public final View getStatusBarView() {
        return ((MainBinding) binding).llToolbar;
    }
}
