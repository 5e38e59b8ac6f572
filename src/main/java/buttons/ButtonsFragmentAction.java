package buttons;

import com.elreza.caller.R;
import com.rensavex.caller.ui.buttons.ButtonsFragment;

import java.util.concurrent.Callable;

/**
 * kind 0: once contacts may be read, goes from the buttons screen to the contacts screen.
 */
public final class ButtonsFragmentAction implements Callable<Void> {
    public final int kind;
    public final ButtonsFragment fragment;

    public ButtonsFragmentAction(int kind, ButtonsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Void call() {
        fragment.navigate(R.id.action_nav_buttons_to_nav_contacts, null);
        return null;
    }
}
