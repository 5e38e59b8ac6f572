package components;

import java.util.List;

/**
 * Stands in for firebase-components' ComponentRegistrar as far as it hands out the Component
 * stand-in (the real one returns components whose fields are private).
 */
public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
