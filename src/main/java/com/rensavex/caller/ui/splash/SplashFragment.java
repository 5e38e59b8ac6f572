/*
 * Full-screen splash that waits two seconds each time it resumes and then hands off to
 * TaskDispatcher. The binding carries no view model: createBinding clears its callbacks and
 * listeners and only sets the lifecycle owner. onResume builds the timer chain and keeps the
 * resulting observer in the fragment's disposables.
 */
package com.rensavex.caller.ui.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import io.reactivex.Single;
import androidx.lifecycle.ViewModelProvider;

import app.ui.handlers.TaskDispatcher;

import com.elreza.caller.R;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import androidx.databinding.DataBindingUtil;

import splash.SplashViewModel;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.binding.SimpleBinding;

import caller.base.BaseFragment;

public class SplashFragment extends BaseFragment {

    public static final int NONE = 0;

    @Override
    public final int getToolbarBackground() {
        return R.drawable.bg_toolbar_splash;
    }

    @Override
    public final int getStatusBarColor() {
        return R.color.SplashFragment_statusbar_background;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.SplashFragment_title);
    }

    @Override
    public final ViewDataBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        SimpleBinding binding = (SimpleBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_splash, viewGroup, false);
        binding.clearCallbacks();
        binding.clearListeners();
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding;
    }

    @Override
    public final void setupObservers() {
    }

    @Override
    public final void setupViews() {

    }

    @Override
    public final boolean isFullScreen() {
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup creates the activity-scoped SplashViewModel if it does not exist yet, or
        // returns the existing one.
        SplashViewModel viewModel = new ViewModelProvider(requireActivity()).get(SplashViewModel.class);
    }

    @Override
    public final void onResume() {
        // This runs on every resume, so leaving and returning starts a new two-second timer; an
        // earlier timer that is still pending keeps its own entry in disposables.
        super.onResume();
        // Timer subscribed on a background scheduler, result delivered on the main thread.
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler timerScheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(timerScheduler, "scheduler is null");
        // The delay is scheduled on the computation scheduler given here. subscribeOn(io) below
        // only moves the subscription call, so the value still arrives 2 seconds after onResume.
        Single<Long> timer = Single.timer(2, unit, timerScheduler);
        Scheduler subscribeScheduler = Schedulers.io();
        Objects.requireNonNull(subscribeScheduler, "scheduler is null");
        Single<Long> subscribed = timer.subscribeOn(subscribeScheduler);
        Scheduler observeScheduler = AndroidSchedulers.mainThread();
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Single<Long> observed = subscribed.observeOn(observeScheduler);
        TaskDispatcher onFinished = new TaskDispatcher(2, this);
        // TaskDispatcher, built with 2 and this fragment, receives the timer value on success.
        // Errors go to RxJava's missing-handler consumer, which reports them to the global error
        // hook rather than to this fragment.
        ConsumerSingleObserver<Long> observer = new ConsumerSingleObserver<>(onFinished, Functions.ON_ERROR_MISSING);
        observed.subscribe(observer);
        disposables.add(observer);
    }
}
