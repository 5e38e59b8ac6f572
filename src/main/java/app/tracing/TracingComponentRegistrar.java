/*
 * Copies a registrar's component list. Each named component is replaced by a copy with the same
 * fields except the factory, which becomes a TracingInvoker, so its creation shows up as a named
 * trace section. Components with a null name pass through unchanged, and order is preserved.
 */
package app.tracing;

import components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import components.Component;
import components.ComponentRegistrarProcessor;

/** Annotates components with trace sections. */
public final class TracingComponentRegistrar implements ComponentRegistrarProcessor
{
	@Override
	public List<Component<?>> processRegistrar(final ComponentRegistrar wrapped)
	{
		final List<Component<?>> wrappedComponents = new ArrayList<Component<?>>(),
					 	   originalComponents = wrapped.getComponents();

		for (final Component<?> component : originalComponents) {
			final String name = component.name;

			if (name != null) {
				final TracingInvoker invoker = new TracingInvoker(name, component);
				// The invoker keeps the original component, so it still calls the original
				// factory.
				final Component<?> annotatedComponent = new Component
				(
					component.name,
					component.providedInterfaces,

					component.dependencies,
					component.instantiation,

					component.type,
					invoker,

					component.publishedEvents
				);

				wrappedComponents.add(annotatedComponent);
			} else
				wrappedComponents.add(component);
		}

		return wrappedComponents;
	}
}
