package com.rensavex.caller.ui.call;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreza.caller.R;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.viewbinding.ViewBindings;

import binding.ActivityBinding;

import app.ui.handlers.ButtonClickListener;
import app.ui.handlers.CallStateHandler;
import app.ui.handlers.CompositeFunctionAdapter;
import app.ui.handlers.HangUpClickListener;
import app.ui.handlers.TaskDispatcher;

import caller.base.BaseActivity;

import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.schedulers.Schedulers;

import di.AppContainer;

import repository.ThemeRepository;

import lookup.ContactLookup;

import calls.CallManager;

import io.reactivex.internal.observers.LambdaObserver;

import io.reactivex.Observable;
import io.reactivex.Maybe;
import io.reactivex.internal.functions.Functions;

import io.reactivex.Scheduler;

import io.reactivex.subjects.BehaviorSubject;

import tasks.TaskConsumer;

import io.reactivex.exceptions.Exceptions;

import androidx.viewbinding.ViewBinding;

/**
 * Call screen for one call. It shows the contact and the answer and hang-up buttons, and follows
 * call state changes.
 */
public class CallActivity extends BaseActivity {
 
    //region FIELDS
	public static final int DEFAULT_FLAG2 = 0;
    public final CompositeDisposable disposables = new CompositeDisposable();
	public final CallManager callManager = new CallManager();
    //endregion
    
    //region BaseActivity
	@Override public ViewBinding createBinding() {
		// Each required child is looked up in turn. missingId always holds the ID being searched,
		// so the exception names the first view not found.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_call, null, false);
		RelativeLayout rootLayout = (RelativeLayout) view;
		int missingId = R.id.iv_answer;
		ImageView answerImage = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_answer);
		if (answerImage != null) {
			missingId = R.id.iv_avatar;
			ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_avatar);
			if (avatarImage != null) {
				missingId = R.id.iv_background;
				ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_background);
				if (backgroundImage != null) {
					missingId = R.id.iv_hangup;
					ImageView hangupImage = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_hangup);
					if (hangupImage != null) {
						missingId = R.id.ll_answer;
						LinearLayout answerLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_answer);
						if (answerLayout != null) {
							missingId = R.id.ll_hangup;
							LinearLayout hangupLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_hangup);
							if (hangupLayout != null) {
								missingId = R.id.tv_name;
								TextView nameText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
								if (nameText != null) {
									// The root RelativeLayout is passed twice: once as the binding
									// root and once as its layout field.
									return new ActivityBinding(rootLayout, rootLayout, answerImage, avatarImage,
											backgroundImage, hangupImage, answerLayout, hangupLayout, nameText);
								}
							}
						}
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
 
    @Override public void bindData() {
        backPressListener = new CallStateHandler(this);

        ((ActivityBinding) binding).acceptLabel.setOnClickListener(new ButtonClickListener(this, 0));
        ((ActivityBinding) binding).declineLabel.setOnClickListener(new HangUpClickListener(this));

        ThemeRepository repository = AppContainer.themeRepository();
        // The data is the handle set by CallService. For "tel:5551234" the scheme-specific part is
        // "5551234".
        // A call with no handle, such as a conference, has no data and so no number.
        String path = getIntent().getData() != null ? getIntent().getData().getSchemeSpecificPart() : null;
        new ContactLookup((Context) repository.context, path).observe(this, new TaskDispatcher(0, this));
    }
    
    @Override public void initViews() {
    }
	//endregion
 
    //region ACTIVITY
    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applySystemBarStyle(false);
        // These flags let the call screen show over the lock screen, wake the display and keep it
        // on.
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
    }
 
    @Override public void onResume() {
        super.onResume();
        // The flashlight runs only when "pref_flash" is on. It defaults to off.
        if (AppContainer.preferences().getBoolean("pref_flash", false)) {
        	AppContainer.getFlashController().flashTask.run();
		}
        
        BehaviorSubject<Integer> callSubject = CallManager.callSubject;
        LambdaObserver stateObserver = new LambdaObserver<>(new CallStateHandler(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        callSubject.subscribe(stateObserver);
        // Kept in disposables so onPause releases the subscription.
        disposables.add(stateObserver);

        // Call events are mapped, passed through a seconds-based timed stage on the default
        // scheduler, and delivered as a single result to TaskConsumer.
        Observable mapped = callSubject.filter(new CompositeFunctionAdapter(0));
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler scheduler = Schedulers.computation();
        // Fails fast before the timed stage is built.
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        Observable timed = mapped.delay(1, unit, scheduler);
        Maybe single = timed.firstElement();
        MaybeCallbackObserver resultObserver = new MaybeCallbackObserver<>(new TaskConsumer(2, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        // Fatal errors are rethrown, any other failure is wrapped in a NullPointerException
        try {
            single.subscribe(resultObserver);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException failure = new NullPointerException("subscribeActual failed");
            failure.initCause(e);
            throw failure;
        }
        // Added only after a successful subscribe, so onPause disposes it.
        disposables.add(resultObserver);
    }
    
    @Override public void onPause() {
        super.onPause();
        // The torch started in onResume stops whenever the screen leaves, the call screen's close
        // included.
        AppContainer.getFlashController().stop();
        // The call-state subscriptions made in onResume end here; the next resume makes them again.
        disposables.clear();
    }

	@Override public void onDestroy() {
		super.onDestroy();
		disposables.dispose();
	}
	//endregion
    
}
