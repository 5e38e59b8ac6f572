/*
 * Serves the call screen in two roles. As the activity's back-press listener, it unregisters
 * itself, hangs up the current call and stops the flash. As an Rx consumer of call-state integers,
 * it shows the accept controls only while ringing and shows the decline controls while dialing,
 * ringing or active. Controls that are hidden use INVISIBLE, so the layout keeps their space.
 */
package app.ui.handlers;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.telecom.Call;
import android.text.TextUtils;
import android.view.View;

import caller.base.BaseActivity;
import binding.ActivityBinding;
import calls.CallManager;
import java.util.Arrays;
import di.AppContainer;
import flash.FlashController;
import io.reactivex.functions.Consumer;

import com.rensavex.caller.ui.call.CallActivity;

/**
 * Ends the current call when the call screen asks for it, and shows or hides the
 * answer and hang-up controls for each call state.
 */
public final class CallStateHandler implements BaseActivity.BackPressListener, Consumer {
    public final CallActivity activity;

    public CallStateHandler(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTriggered() {
        int i = CallActivity.DEFAULT_FLAG2;
        CallActivity baseActivity = this.activity;
        // The listener is cleared before hanging up, so the activity no longer holds this handler
        // after the first trigger.
        baseActivity.backPressListener = null;
        baseActivity.callManager.getClass();
        Call call = CallManager.currentCall;
        if (call != null) {
            // Disconnect is skipped when there is no current call, but the flash is stopped either
            // way.
            call.disconnect();
        }
        // stop the flash light effect
        FlashController controller = AppContainer.getFlashController();
        controller.handler.removeCallbacks(controller.blinkRunnable);
        CameraManager cameraManager = controller.cameraManager;
        if (cameraManager != null) {
            String str = controller.cameraId;
            if (!TextUtils.isEmpty(str)) {
                try {
                    // Only CameraAccessException and IllegalArgumentException are caught here;
                    // they are printed and swallowed after the call has already been disconnected.
                    cameraManager.setTorchMode(str, false);
                } catch (CameraAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void accept(Object obj) {
        Integer state = (Integer) obj;
        int i = CallActivity.DEFAULT_FLAG2;
        BaseActivity baseActivity = this.activity;
        baseActivity.getClass();
        // For example, STATE_RINGING (2) shows both pairs of controls, STATE_ACTIVE (4) hides
        // accept but keeps decline, and STATE_DISCONNECTED (7) hides both. A null state throws on
        // unboxing.
        if (state.intValue() != Call.STATE_RINGING) {
            ((ActivityBinding) baseActivity.binding).acceptButton.setVisibility(View.INVISIBLE);
            ((ActivityBinding) baseActivity.binding).acceptLabel.setVisibility(View.INVISIBLE);
        } else {
            ((ActivityBinding) baseActivity.binding).acceptButton.setVisibility(View.VISIBLE);
            ((ActivityBinding) baseActivity.binding).acceptLabel.setVisibility(View.VISIBLE);
        }
        // contains compares the boxed Integers with equals, so the match is by value and not by
        // object identity.
        if (Arrays.asList(new Integer[]{Call.STATE_DIALING, Call.STATE_RINGING, Call.STATE_ACTIVE}).contains(state)) {
            ((ActivityBinding) baseActivity.binding).declineButton.setVisibility(View.VISIBLE);
            ((ActivityBinding) baseActivity.binding).declineLabel.setVisibility(View.VISIBLE);
        } else {
            ((ActivityBinding) baseActivity.binding).declineButton.setVisibility(View.INVISIBLE);
            ((ActivityBinding) baseActivity.binding).declineLabel.setVisibility(View.INVISIBLE);
        }
    }
}
