package app.ui.preview;

/**
 * Binding variable "callback" of fragment_preview (PreviewFragment).
 */
public interface PreviewCallback {
}
