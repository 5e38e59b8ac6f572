/*
 * Activity for the fullscreen guide. The binding wraps the root LinearLayout as both root and
 * bottomLayout, so bindData's ActionClickListener with code 1 covers the whole screen; initViews
 * does nothing.
 */
package com.rensavex.caller.ui.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elreza.caller.R;

import app.binding.LayoutPairBinding;

import app.ui.actions.ActionClickListener;

import caller.base.BaseActivity;

public class MenuGuideFullscreenActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final androidx.viewbinding.ViewBinding createBinding() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_menu_guide_fullscreen, null, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        LinearLayout layout = (LinearLayout) view;
        // The same layout is passed twice, so bottomLayout is the root view itself.
        return new LayoutPairBinding(layout, layout);
    }

    @Override
    public final void bindData() {
        ((LayoutPairBinding) binding).bottomLayout.setOnClickListener(new ActionClickListener(1, this));
    }

    @Override
    public final void initViews() {

    }
}
