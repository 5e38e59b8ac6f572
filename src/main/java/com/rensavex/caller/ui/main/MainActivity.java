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

import i1.i_2;
import i1.x_2;

import ma.e_2;

import app.tracking.x0_2;

import toolbar.ToolbarNavListener;

import app.binding.MainBinding;

import caller.base.BaseActivity;

public class MainActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public h.a_2 actionBar;

    public boolean backEnabled = true;

    @Override
    public final y1.a_2 createBinding() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_main, null, false);
        // missingId always holds the ID being checked, so the exception below names the first view
        // that was absent. The order of the checks decides which view gets reported.
        int missingId = R.id.app_bar;
        // app_bar and nav_host_fragment are only checked for presence; the binding does not keep
        // them.
        if ((AppBarLayout) x0_2.i(view, R.id.app_bar) != null) {
            RelativeLayout layout = (RelativeLayout) view;
            missingId = R.id.ll_toolbar;
            RelativeLayout llToolbar = (RelativeLayout) x0_2.i(view, R.id.ll_toolbar);
            if (llToolbar != null) {
                missingId = R.id.nav_host_fragment;
                if ((FragmentContainerView) x0_2.i(view, R.id.nav_host_fragment) != null) {
                    missingId = R.id.toolbar;
                    Toolbar toolbar = (Toolbar) x0_2.i(view, R.id.toolbar);
                    if (toolbar != null) {
                        missingId = R.id.toolbar_background;
                        ImageView toolbarBackground = (ImageView) x0_2.i(view, R.id.toolbar_background);
                        if (toolbarBackground != null) {
                            missingId = R.id.toolbar_title;
                            AppCompatTextView toolbarTitle = (AppCompatTextView) x0_2.i(view, R.id.toolbar_title);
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
        i_2 navController = getNavController();
        ToolbarNavListener listener = new ToolbarNavListener(this);
        // The listener is registered first. Then the last back-stack entry is passed to it
        // directly, so the toolbar matches the destination already showing. With an empty back
        // stack nothing is replayed.
        navController.p.add(listener);
        e_2<i1.f_2> backStack = navController.g_3;
        if (!backStack.isEmpty()) {
            i1.f_2 entry = backStack.last();
            listener.a(entry.b, entry.c);
        }
    }

    @Override
    public final void initViews() {
        Toolbar toolbar = ((MainBinding) binding).toolbar;
        D().x(toolbar);

        actionBar = D().i();
        // Guarded because the lookup can yield null; without an action bar these settings are
        // skipped.
        if (actionBar != null) {
            actionBar.o(0.0F);
            actionBar.m(true);
            actionBar.n();
        }
    }

    public final i_2 getNavController() {
        x_2 navController = ((NavHostFragment) B().D(R.id.nav_host_fragment)).X;
        if (navController == null) {
            // A host fragment whose controller is still null fails fast here instead of with a
            // later null dereference.
            throw new IllegalStateException("NavController is not available before onCreate()".toString());
        }
        return navController;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when restoring from saved state; a fresh launch skips it. nav_themes is
        // requested again whatever the first call returns.
        if (savedInstanceState != null) {
            i_2 navController = getNavController();
            if (navController.n(R.id.nav_themes, true, false)) {
                navController.b();
            }
            getNavController().k(R.id.nav_themes, null);
        }
        // Started on every onCreate, including recreation.
        NewMainService.Companion.start(this);
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        // Home is taken over only while backEnabled is true; otherwise the default handling
        // applies.
        if (backEnabled && item.getItemId() == android.R.id.home) {
            getNavController().k(R.id.action_nav_themes_to_nav_menu, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean E() {
        // With back disabled, the event goes to onBackPressed and counts as handled. With it
        // enabled, false leaves handling to the caller.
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

    @Override
    public final View getContentView() {
        // The toolbar layout and the top bar are the same view.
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
