/*
 * Holds the call screen's views, each handed in already found, so the class does no lookup.
 * Callers set the background, avatar and name through these fields and attach click handlers to
 * the answer and hang-up views. getRoot returns the private root view for setContentView.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout activity_call (the call screen). callContainer is the root itself;
 * acceptLabel and declineLabel are the clickable answer and hang-up rows around the buttons.
 */
public final class ActivityBinding implements ViewBinding {
    /**
     * Private, unlike the other fields, so the root is reached only through getRoot.
     */
    private final RelativeLayout root;
    public final RelativeLayout callContainer;
    public final ImageView acceptButton;
    public final ImageView avatarImage;
    public final ImageView backgroundImage;
    public final ImageView declineButton;
    /**
     * The answer and hang-up rows are LinearLayouts kept apart from the ImageView buttons, so each
     * can get its own handler.
     */
    public final LinearLayout acceptLabel;
    public final LinearLayout declineLabel;
    public final TextView nameText;

    public ActivityBinding(RelativeLayout root, RelativeLayout callContainer, ImageView acceptButton,
            ImageView avatarImage, ImageView backgroundImage, ImageView declineButton, LinearLayout acceptLabel,
            LinearLayout declineLabel, TextView nameText) {
        this.root = root;
        this.callContainer = callContainer;
        this.acceptButton = acceptButton;
        this.avatarImage = avatarImage;
        this.backgroundImage = backgroundImage;
        this.declineButton = declineButton;
        this.acceptLabel = acceptLabel;
        this.declineLabel = declineLabel;
        this.nameText = nameText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
