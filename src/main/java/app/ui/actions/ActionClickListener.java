/*
 * Dispatches a click to one of three actions picked by the integer kind, casting the stored target
 * to the type that action needs. Kind 0 opens the fullscreen guide activity from a menu row, kind
 * 1 closes that guide activity, and any other kind dismisses the target.
 */
package app.ui.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.common.Dismissible;
import com.rensavex.caller.ui.menu.MenuAdapter;
import com.rensavex.caller.ui.menu.MenuFragment;
import com.rensavex.caller.ui.menu.MenuGuideFullscreenActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 : {
                MenuAdapter.MenuViewHolder defaultValue = (MenuAdapter.MenuViewHolder) target;
                // A row whose adapter has no listener ignores the click. The listener is cast to
                // MenuFragment.Actions, so any other listener type throws ClassCastException.
                if (defaultValue.adapter.listener != null) {
                    Context context = ((MenuFragment.Actions) defaultValue.adapter.listener).fragment.requireContext();
                    context.startActivity(new Intent(context, MenuGuideFullscreenActivity.class));
                }
            } break;
            case 1 : {
                MenuGuideFullscreenActivity defaultValue = (MenuGuideFullscreenActivity) target;
                defaultValue.finish();
            } break;
            // Every kind other than 0 and 1 ends up here, so the target must implement Dismissible
            // or the cast fails.
            default : ((Dismissible) target).dismiss();
        }
    }
}
