package model;

import java.io.Serializable;

/**
 * A permission row: title and description are string resources. runtime permissions go through
 * the runtime request; the others (overlay, default dialer) through their own screens.
 */
public class PermissionItem implements Serializable {
    public String permission;
    public int title;
    public int description;
    public boolean required;
    public boolean runtime;
    public boolean checked = true;
    public boolean enabled = true;

    public PermissionItem() {
    }

    public PermissionItem(String permission, int title, int description, boolean required, boolean runtime) {
        this.permission = permission;
        this.title = title;
        this.description = description;
        this.required = required;
        this.runtime = runtime;
    }
}
