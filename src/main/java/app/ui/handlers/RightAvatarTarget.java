/*
 * Receives a loaded theme button image from Glide, wraps it in a horizontal ClipDrawable anchored
 * at the end edge, and puts the result on the call screen's decline button.
 */
package app.ui.handlers;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import binding.ActivityBinding;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.rensavex.caller.ui.call.CallActivity;

/**
 * Glide target that shows the end half of the loaded theme button image on the
 * decline button of the CallActivity.
 */
public final class RightAvatarTarget extends CustomTarget<Drawable> {
    public final CallActivity activity;

    public RightAvatarTarget(CallActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is released when the load is cleared, and the button keeps whatever drawable it last
     * received.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(final Drawable obj, Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) obj;

        Drawable drawable2 = new ClipDrawable(drawable, Gravity.END, ClipDrawable.HORIZONTAL);
        // Level 5000 of the 0 to 10000 range shows half the width, so only the end half of the
        // image is visible. For example, a 200 px wide image shows its last 100 px.
        drawable2.setLevel(5000);
        drawable2.invalidateSelf();
        int i = CallActivity.DEFAULT_FLAG2;
        CallActivity baseActivity = this.activity;
        ((ActivityBinding) baseActivity.binding).declineButton.setImageDrawable(drawable2);
        ((ActivityBinding) baseActivity.binding).declineButton.invalidate();
    }
}
