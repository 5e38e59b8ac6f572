package com.rensavex.caller.ui.permissions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.elreza.caller.R;

import f3.PermissionsAction;
import app.ui.permissions.PermissionsCallback;
import app.ui.permissions.PermissionsViewModel;

import java.util.Objects;

import app.binding.FragmentPermissionsBinding;

import caller.base.BaseFragment;

public class PermissionsFragment extends BaseFragment implements PermissionsCallback {

    public static final int NONE = 0;

    public PermissionsViewModel viewModel;

    @Override
    public final int getToolbarBackground() {
        return R.drawable.bg_toolbar_permissions;
    }

    @Override
    public final int getStatusBarColor() {
        return R.color.PermissionsFragment_statusbar_background;
    }

    @Override
    public final String getTitle() {
        return o(R.string.PermissionsFragment_title);
    }

    @Override
    public final ViewDataBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        FragmentPermissionsBinding binding = (FragmentPermissionsBinding) ViewDataBinding.w(layoutInflater, R.layout.fragment_permissions, viewGroup, false);
        binding.setViewModel(this.viewModel);
        binding.setCallback(this);
        binding.recyclerView.setAdapter(this.adapter);
        binding.D(R());
        return binding;
    }

    @Override
    public final void setupObservers() {

    }

    @Override
    public final void setupViews() {

    }

    public PermissionsAdapter adapter;

    @Override
    public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        viewModel = new ViewModelProvider(R()).get(PermissionsViewModel.class);
        // createBinding gives this adapter to the recycler view, so it must be assigned before the
        // binding is built.
        adapter = new PermissionsAdapter(S());
    }

    /**
     * Wraps the permissions array in a source and subscribes it. A null array throws here, before
     * anything is subscribed or tracked.
     */
    public final void requestPermissions(String[] permissions) {
        // Once the request completes, move on to the themes screen.
        fa.a_2<Boolean> subscriber = new fa.a_2<Boolean>() {

            @Override
            public final void c(Boolean granted) {

            }

            @Override
            public final void onError(Throwable e) {

            }

            // Only completion navigates. Neither c nor onError does anything, so an error leaves
            // the user on this screen.
            @Override
            public final void a() {
                PermissionsFragment.this.navigate(R.id.action_nav_permissions_to_nav_themes, null);
            }
        };
        Objects.requireNonNull(permissions, "item is null");
        t9.d_2 source = new ba.f_2<>(permissions);
        PermissionsAction action = new PermissionsAction(this, 0, subscriber);
        source.d(new z9.e_2<>(action));
        // Tracked in disposables alongside the fragment's other subscriptions.
        disposables.b(subscriber);
    }
}
