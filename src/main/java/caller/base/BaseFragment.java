package caller.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A screen of MainActivity: builds its data binding (createBinding), sets it up once the view
 * exists (setupViews, setupObservers and the other hooks, in that order), and shows its title,
 * toolbar background and status-bar colour in the host activity.
 */
public abstract class BaseFragment extends Fragment {

    public ViewDataBinding binding;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public interface BackPressListener {
        void onNavigateBack();
    }

    public abstract ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container);

    public abstract String getTitle();

    /** Colour resource of the status bar. */
    public abstract int getStatusBarColor();

    /** Drawable resource of the toolbar background. */
    public abstract int getToolbarBackground();

    public void setupViews() {
    }

    public void setupObservers() {
    }

    /** Other name of setupViews in some screens. */
    public void setupRecyclerView() {
    }

    /** Other name of setupObservers in some screens. */
    public void setupListeners() {
    }

    /** Other name of setupObservers in some screens. */
    public void observeData() {
    }

    /** A full-screen screen hides the toolbar. */
    public boolean isFullScreen() {
        return false;
    }

    public boolean isToolbarVisible() {
        return true;
    }

    /** An animated screen fades in. */
    public boolean isAnimated() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        if (binding.getLifecycleOwner() == null) {
            binding.setLifecycleOwner(getViewLifecycleOwner());
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        setupRecyclerView();
        setupObservers();
        setupListeners();
        observeData();
        if (isAnimated()) {
            view.startAnimation(AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in));
        }
        BaseActivity activity = getBaseActivity();
        if (activity == null) {
            return;
        }
        TextView titleView = activity.getTitleView();
        if (titleView != null) {
            titleView.setText(getTitle());
        }
        ImageView headerImage = activity.getHeaderImage();
        if (headerImage != null) {
            headerImage.setImageResource(getToolbarBackground());
        }
        View statusBarView = activity.getStatusBarView();
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(ContextCompat.getColor(requireContext(), getStatusBarColor()));
        }
        View toolbarLayout = activity.getContentView();
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(isToolbarVisible() && !isFullScreen() ? View.VISIBLE : View.GONE);
        }
        activity.applySystemBarStyle(false);
    }

    public void navigate(int actionId, Bundle args) {
        NavHostFragment.findNavController(this).navigate(actionId, args);
    }

    public void goBack() {
        NavHostFragment.findNavController(this).popBackStack();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
