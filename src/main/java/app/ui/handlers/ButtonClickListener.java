/*
 * Handles taps for two screens, with the type given at construction choosing the behaviour. Type 0
 * treats the owner as the call screen: it cancels the pending flash blink, turns the torch off and
 * answers the current call. Any other type treats the owner as the guide-permission screen and
 * closes it. The owner is cast on every click, so a type that does not match the owner's real
 * class fails with ClassCastException.
 */
package app.ui.handlers;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.telecom.Call;
import android.text.TextUtils;
import android.view.View;

import caller.base.BaseActivity;
import calls.CallManager;
import di.AppContainer;
import flash.FlashController;

import com.rensavex.caller.ui.call.CallActivity;
import com.rensavex.caller.ui.guide.GuidePermissionActivity;

/**
 * Click listener dispatching by the {@code type} tag:
 * 0 = the answer button of the call screen; any other value = the close button of the guide-permission screen.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final BaseActivity owner;
    public final int type;

    public ButtonClickListener(BaseActivity activity, int i) {
        this.type = i;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CallActivity callActivity = (CallActivity) this.owner;
                int i = CallActivity.DEFAULT_FLAG2;
                callActivity.getClass();
                // stop the flash light effect
                FlashController controller = AppContainer.getFlashController();
                // The queued blink callback is removed first, so no pending blink runs after the
                // torch is switched off below.
                controller.handler.removeCallbacks(controller.blinkRunnable);
                CameraManager cameraManager = controller.cameraManager;
                if (cameraManager != null) {
                    String str = controller.cameraId;
                    // The torch is switched only when a camera id is known, and a null or empty id
                    // skips it. A CameraAccessException or IllegalArgumentException is printed and
                    // swallowed, so the call is still answered.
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
                    // Answers with video state 0, which is audio only. With no current call, the
                    // click only stops the flash.
                    call.answer(0);
                }
                break;

            default:
                GuidePermissionActivity guidePermissionActivity = (GuidePermissionActivity) this.owner;
                int i2 = GuidePermissionActivity.DEFAULT_VALUE;
                guidePermissionActivity.finish();
                break;
        }
    }
}
