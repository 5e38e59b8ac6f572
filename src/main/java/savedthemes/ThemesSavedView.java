package savedthemes;

/**
 * Binding variable "handler" of fragment_themes_saved, and the view model's view
 * (ThemesSavedFragment).
 */
public interface ThemesSavedView {
}
