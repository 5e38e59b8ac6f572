package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import s7.b_2;
import s7.f_2;

/** Annotates components with trace sections. */
public final class TracingComponentRegistrar implements f_2
{
	@Override
	public List<b_2<?>> a(final ComponentRegistrar wrapped)
	{
		final List<b_2<?>> wrappedComponents = new ArrayList<b_2<?>>(),
					 	   originalComponents = wrapped.getComponents();

		for (final b_2<?> component : originalComponents) {
			final String name = component.a;

			// Unnamed components pass through as they are; named ones are rebuilt with invoker in
			// place of factory f.
			if (name != null) {
				final TracingInvoker invoker = new TracingInvoker(name, component);
				// Every other field is copied in order, and the output list keeps the input order.
				final b_2<?> annotatedComponent = new b_2
				(
					component.a,
					component.b,

					component.c,
					component.d,

					component.e,
					invoker,

					component.g
				);

				wrappedComponents.add(annotatedComponent);
			} else
				wrappedComponents.add(component);
		}

		return wrappedComponents;
	}
}
