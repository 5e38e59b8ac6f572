/*
 * Implements several unrelated callback interfaces in one class; each method casts target to the
 * type it serves, and only execute and onComplete check kind. The paths run a BaseActivity's
 * pendingAction after a permission result, forward activity back presses to a fragment listener,
 * and push an icon id into the preview view model. Others parse a token reply, start a topic sync,
 * and run two transport jobs.
 */
package caller.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.activity.result.ActivityResultCallback;

import app.ui.PageIndicatorScrollListener;

import com.rensavex.caller.ui.preview.PreviewFragment;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;

import messaging.TopicsSubscriber;
import messaging.WakeLockHolder;
import messaging.GmsRpc;
import messaging.TokenStore;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import transport.WorkInitializer;

public final class SwitchingCallback implements ActivityResultCallback, BaseActivity.BackPressListener, Observer, PageIndicatorScrollListener.PageListener, SynchronizationGuard.CriticalSection, OnSuccessListener, Continuation, OnCompleteListener {
    public final int kind;
    public final Object target;

    public SwitchingCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ((PreviewFragment) this.target).viewModel.iconRes.setValue((Integer) obj);
    }

    @Override // Continuation
    public final Object then(Task task) throws IOException {
        GmsRpc rpc = (GmsRpc) this.target;
        rpc.getClass();
        Bundle bundle = (Bundle) task.getResult();
        // A null bundle fails with the same message as a bundle that has none of the keys.
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String string = bundle.getString("registration_id");
        if (string == null) {
            string = bundle.getString("unregistered");
            if (string == null) {
                String string2 = bundle.getString("error");
                if ("RST".equals(string2)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (string2 != null) {
                    throw new IOException(string2);
                }
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return string;
    }

    @Override
    public final Object execute() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 4:
                // Kind 4 returns whatever the event store's cleanUp returns.
                return ((EventStore) obj).cleanUp();
            // Every kind except 4 passes each active context to scheduler.schedule with argument 1
            // and returns null.
            default:
                WorkInitializer source = (WorkInitializer) obj;
                Iterator it = source.store.loadActiveContexts().iterator();
                while (it.hasNext()) {
                    source.scheduler.schedule((TransportContext) it.next(), 1);
                }
                return null;
        }
    }

    @Override // OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.kind) {
            // Kind 9 completes the wakeful intent. Any other kind cancels the future without
            // interrupting a task already running.
            case 9:
                WakeLockHolder.completeWakefulIntent((Intent) this.target);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    @Override // OnSuccessListener
    public final void onSuccess(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        TopicsSubscriber result = (TopicsSubscriber) obj;
        TokenStore staticRef = TokenStore.shared;
        if (firebaseMessaging.isAutoInitEnabled()) {
            if (result.store.getNextTopicOperation() != null) {
                boolean syncScheduled;
                synchronized (result) {
                    syncScheduled = result.syncScheduledOrRunning;
                }
                if (!syncScheduled) {
                    result.syncWithDelaySecondsInternal(0L);
                }
            }
        }
    }

    @Override // caller.base.BaseActivity.BackPressListener
    public final void onTriggered() {
        ((BaseFragment.BackPressListener) this.target).onNavigateBack();
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        BaseActivity baseActivity = (BaseActivity) this.target;
        Map map = (Map) obj;
        baseActivity.getClass();
        try {
            baseActivity.pendingAction.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
