package calls;

import android.telecom.Call;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The call shown on the call screen. callSubject emits the call's state (Call.STATE_*) when the
 * call is set and on each change, so a new subscriber gets the current state first.
 */
public class CallManager {
    public static Call currentCall;
    public static final BehaviorSubject<Integer> callSubject = BehaviorSubject.create();

    private static final Call.Callback STATE_CALLBACK = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            callSubject.onNext(state);
        }
    };

    /**
     * Makes the call current; null clears it. The previous call is no longer followed.
     */
    public void setCall(Call call) {
        if (currentCall != null) {
            currentCall.unregisterCallback(STATE_CALLBACK);
        }
        currentCall = call;
        if (call != null) {
            call.registerCallback(STATE_CALLBACK);
            callSubject.onNext(call.getState());
        }
    }
}
