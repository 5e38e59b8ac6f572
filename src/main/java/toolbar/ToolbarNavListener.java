package toolbar;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.elreza.caller.R;
import com.rensavex.caller.ui.main.MainActivity;

/**
 * Follows MainActivity's destinations: the toolbar's Home opens the menu only on the themes
 * screen; elsewhere it goes back. Each screen sets its own title, toolbar background, status-bar
 * colour and toolbar visibility once its view exists (BaseFragment).
 */
public final class ToolbarNavListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public ToolbarNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        activity.backEnabled = destination.getId() == R.id.nav_themes;
    }
}
