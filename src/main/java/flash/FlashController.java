package flash;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Blinks the camera torch. flashTask starts the blinking on the first camera; the callers stop it
 * by removing blinkRunnable from handler and switching the torch off, as stop() does.
 */
public class FlashController {
    private static final long BLINK_INTERVAL_MS = 500;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final CameraManager cameraManager;
    public String cameraId;
    private boolean torchOn;

    /** Toggles the torch and runs again after BLINK_INTERVAL_MS. */
    public final Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            torchOn = !torchOn;
            try {
                cameraManager.setTorchMode(cameraId, torchOn);
            } catch (CameraAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            handler.postDelayed(this, BLINK_INTERVAL_MS);
        }
    };

    /** Starts blinking from the torch switched on; does nothing without a camera. */
    public final Runnable flashTask = new Runnable() {
        @Override
        public void run() {
            if (cameraManager == null) {
                return;
            }
            try {
                String[] ids = cameraManager.getCameraIdList();
                if (ids.length == 0) {
                    return;
                }
                cameraId = ids[0];
            } catch (CameraAccessException e) {
                e.printStackTrace();
                return;
            }
            handler.removeCallbacks(blinkRunnable);
            torchOn = false;
            handler.post(blinkRunnable);
        }
    };

    /** Cancels the blinking and switches the torch off. */
    public final void stop() {
        handler.removeCallbacks(blinkRunnable);
        if (cameraManager != null && !TextUtils.isEmpty(cameraId)) {
            try {
                cameraManager.setTorchMode(cameraId, false);
            } catch (CameraAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public FlashController(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }
}
