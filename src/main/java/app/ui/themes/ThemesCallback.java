package app.ui.themes;

/**
 * Binding variable "callback" of fragment_themes (ThemesFragment).
 */
public interface ThemesCallback {
}
