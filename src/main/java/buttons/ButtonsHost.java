package buttons;

/**
 * Binding variable "fragment" of fragment_buttons (ButtonsFragment).
 */
public interface ButtonsHost {
}
