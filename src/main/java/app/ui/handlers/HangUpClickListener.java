/*
 * Handles a tap on the call screen's hang-up button. It cancels the queued flash blink, turns the
 * torch off when a camera id is known, then disconnects the current call if there is one.
 */
package app.ui.handlers;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.telecom.Call;
import android.text.TextUtils;
import android.view.View;

import calls.CallManager;
import di.AppContainer;
import flash.FlashController;

import com.rensavex.caller.ui.call.CallActivity;

/** Stops the flash effect and ends the current call when the hang-up button is tapped. */
public final class HangUpClickListener implements View.OnClickListener {
    public final CallActivity activity;

    public HangUpClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = CallActivity.DEFAULT_FLAG2;
        CallActivity callActivity = this.activity;
        callActivity.getClass();
        // stop the flash light effect
        FlashController controller = AppContainer.getFlashController();
        // The flash is stopped before the call is ended. Torch errors of the two caught types are
        // printed and swallowed, so the disconnect below still runs.
        controller.handler.removeCallbacks(controller.blinkRunnable);
        CameraManager cameraManager = controller.cameraManager;
        if (cameraManager != null) {
            String str = controller.cameraId;
            if (!TextUtils.isEmpty(str)) {
                try {
                    cameraManager.setTorchMode(str, false);
                } catch (CameraAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        callActivity.callManager.getClass();
        Call call = CallManager.currentCall;
        if (call != null) {
            // With no current call, the tap only stops the flash.
            call.disconnect();
        }
    }
}
