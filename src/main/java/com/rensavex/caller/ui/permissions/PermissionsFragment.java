/*
 * Screen that lists permission items, asks for permissions and then moves to the themes screen.
 * onCreate obtains the activity-scoped PermissionsViewModel and a fresh PermissionsAdapter.
 * createBinding wires both, plus this fragment as callback, into the fragment_permissions layout,
 * so onCreate has to run first. requestPermissions hands the permission array to PermissionsAction
 * through a one-item Observable and navigates only from onComplete.
 */
package com.rensavex.caller.ui.permissions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import androidx.lifecycle.ViewModelProvider;

import com.elreza.caller.R;

import app.ui.permissions.PermissionsAction;
import app.ui.permissions.PermissionsCallback;
import app.ui.permissions.PermissionsViewModel;

import java.util.Objects;

import app.binding.PermissionsBinding;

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
        return getString(R.string.PermissionsFragment_title);
    }

    @Override
    public final ViewDataBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        PermissionsBinding binding = (PermissionsBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_permissions, viewGroup, false);
        binding.setViewModel(this.viewModel);
        binding.setCallback(this);
        binding.recyclerView.setAdapter(this.adapter);
        binding.setLifecycleOwner(getViewLifecycleOwner());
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so other fragments of the same activity that ask for
        // PermissionsViewModel get this same instance.
        viewModel = new ViewModelProvider(requireActivity()).get(PermissionsViewModel.class);
        // The adapter starts with no items.
        adapter = new PermissionsAdapter(requireContext());
    }

    public final void requestPermissions(String[] permissions) {
        // Once the request completes, move on to the themes screen.
        DisposableObserver<Boolean> subscriber = new DisposableObserver<Boolean>() {

            @Override
            public final void onNext(Boolean granted) {

            }

            @Override
            public final void onError(Throwable e) {

            }

            @Override
            public final void onComplete() {
                PermissionsFragment.this.navigate(R.id.action_nav_permissions_to_nav_themes, null);
            }
        };
        // A null array throws NullPointerException here, before anything is subscribed.
        Objects.requireNonNull(permissions, "item is null");
        Observable<String[]> source = Observable.just(permissions);
        // PermissionsAction gets this fragment and the subscriber and is itself subscribed to the
        // one-item source, so it receives the array.
        PermissionsAction action = new PermissionsAction(this, 0, subscriber);
        source.subscribe(action);
        // Kept with the fragment's other subscriptions so it can be disposed along with them.
        disposables.add(subscriber);
    }
}
