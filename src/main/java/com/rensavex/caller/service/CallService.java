package com.rensavex.caller.service;

import android.content.Intent;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.InCallService;

import com.rensavex.caller.ui.call.CallActivity;

import calls.CallManager;

/**
 * Receives calls from the system telecom service. Each added call is stored in a CallManager and
 * opens CallActivity.
 */
public class CallService extends InCallService {

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);

        // Create Manager
        CallManager callManager = new CallManager();
        callManager.setCall(call);

        // Start CallActivity
        int flag2 = CallActivity.DEFAULT_FLAG2;
        Intent intent = new Intent(this, CallActivity.class);
        // NEW_TASK is required because a service, not an activity, starts this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Uri handle = call.getDetails().getHandle();
        // CallActivity.bindData reads the number from this URI's scheme-specific part.
        intent.setData(handle);
        startActivity(intent);
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);

        // Reset Manager
        CallManager callManager = new CallManager();
        callManager.setCall(null);
    }
}
