/*
 * Activity for a permission guide screen whose view binding is built by hand. initViews replaces
 * the default text only when the launching intent asks about the overlay permission. bindData puts
 * a ButtonClickListener with code 1 on the whole root layout.
 */
package com.rensavex.caller.ui.guide;

import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elreza.caller.R;

import app.binding.GuidePermissionBinding;

import app.ui.handlers.ButtonClickListener;

import caller.base.BaseActivity;

import androidx.viewbinding.ViewBindings;

public class GuidePermissionActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void bindData() {
        ((GuidePermissionBinding) binding).rootLayout.setOnClickListener(new ButtonClickListener(this, 1));
    }

    @Override
    public final androidx.viewbinding.ViewBinding createBinding() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_guide_permission, null, false);
        LinearLayout layout = (LinearLayout) view;
        TextView tvContent = (TextView) ViewBindings.findChildViewById(view, R.id.tv_content);
        // A layout without tv_content fails here with the resource name, not later with a bare
        // null.
        if (tvContent == null) {
            String resourceName = view.getResources().getResourceName(R.id.tv_content);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root LinearLayout is passed twice, once as the root view and once as rootLayout.
        return new GuidePermissionBinding(layout, layout, tvContent);
    }

    @Override
    public final void initViews() {
        // Calling equals on the constant copes with a missing extra: null simply fails the test
        // and the layout's default text stays.
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(getIntent().getStringExtra("permission name"))) {
            ((GuidePermissionBinding) binding).tvContent.setText(R.string.GuidePermissionActivity_floating_window);
        }
    }
}
