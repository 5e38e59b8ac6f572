package app.ui.permissions;

/**
 * Binding variable "callback" of fragment_permissions (PermissionsFragment).
 */
public interface PermissionsCallback {
}
