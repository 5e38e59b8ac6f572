package components;

import java.util.List;

/**
 * Stands in for firebase-components' ComponentRegistrarProcessor over the Component stand-in:
 * turns a registrar's components into the ones the runtime registers.
 */
public interface ComponentRegistrarProcessor {
    List<Component<?>> processRegistrar(ComponentRegistrar registrar);
}
