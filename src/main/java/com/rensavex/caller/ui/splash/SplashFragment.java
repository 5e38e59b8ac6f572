package com.rensavex.caller.ui.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.v_2;
import androidx.lifecycle.ViewModelProvider;

import app.ui.handlers.TaskDispatcher;

import com.elreza.caller.R;

import da.b_2;

import splash.SplashViewModel;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.binding.FragmentSplashBinding;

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
        return o(R.string.SplashFragment_title);
    }

    @Override
    public final ViewDataBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        FragmentSplashBinding binding = (FragmentSplashBinding) ViewDataBinding.w(layoutInflater, R.layout.fragment_splash, viewGroup, false);
        // No view model or callback is bound to this layout.
        binding.clearCallbacks();
        binding.clearListeners();
        binding.D(R());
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
    public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        SplashViewModel viewModel = new ViewModelProvider(R()).get(SplashViewModel.class);
    }

    /**
     * Every call builds and subscribes a new timer. Entering this state again starts another one.
     */
    @Override
    public final void K() {
        super.K();
        // Timer subscribed on a background scheduler, result delivered on the main thread.
        TimeUnit unit = TimeUnit.SECONDS;
        da.a_2 timerScheduler = ia.a_2.a;
        // The null checks run before anything is built, so a missing unit or scheduler fails
        // before any subscription exists.
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(timerScheduler, "scheduler is null");
        ca.c_2 timer = new ca.c_2(unit, timerScheduler);
        b_2 subscribeScheduler = ia.a_2.b;
        Objects.requireNonNull(subscribeScheduler, "scheduler is null");
        ca.b_2 subscribed = new ca.b_2<>(timer, subscribeScheduler);
        t9.g observeScheduler = s9.b_2.a;
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        v_2 observed = new ca.a_2<>(subscribed, observeScheduler);
        TaskDispatcher onFinished = new TaskDispatcher(2, this);
        z9.c_2 observer = new z9.c_2<>(onFinished);
        observed.x(observer);
        // The observer is tracked in disposables alongside the fragment's other subscriptions.
        disposables.b(observer);
    }
}
