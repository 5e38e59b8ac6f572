package androidx.databinding;

/**
 * The data-binding compiler generates this interface (empty while the app has no instance binding
 * adapters); the runtime refers to it without shipping it.
 */
public interface DataBindingComponent {
}
