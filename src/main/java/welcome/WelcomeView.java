package welcome;

/**
 * Binding variable "handler" of fragment_welcome (WelcomeFragment).
 */
public interface WelcomeView {
}
