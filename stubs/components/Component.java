package components;

import com.google.firebase.components.ComponentFactory;

import java.util.Set;

/**
 * Stands in for firebase-components' Component, whose constructor and fields are private: a
 * named component with its interfaces, dependencies, instantiation and type flags, factory and
 * published events.
 */
public final class Component<T> {
    public final String name;
    public final Set<Class<? super T>> providedInterfaces;
    public final Set<Class<?>> dependencies;
    public final int instantiation;
    public final int type;
    public final ComponentFactory<T> factory;
    public final Set<Class<?>> publishedEvents;

    public Component(String name, Set<Class<? super T>> providedInterfaces, Set<Class<?>> dependencies,
            int instantiation, int type, ComponentFactory<T> factory, Set<Class<?>> publishedEvents) {
        this.name = name;
        this.providedInterfaces = providedInterfaces;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }
}
