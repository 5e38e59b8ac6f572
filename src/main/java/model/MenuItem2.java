package model;

import java.io.Serializable;

/**
 * A menu row: icon, title and description resources; hasSwitch rows show a switch.
 */
public class MenuItem2 implements Serializable {
    public int iconRes;
    public int titleRes;
    public int descriptionRes;
    public boolean hasSwitch;
    public boolean checked;
    public boolean disabled;

    public MenuItem2(int iconRes, int titleRes, int descriptionRes, boolean hasSwitch) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.hasSwitch = hasSwitch;
    }
}
