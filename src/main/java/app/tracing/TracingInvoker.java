/*
 * Factory that wraps another component's factory in an android.os.Trace section named after the
 * component; the finally block ends the section even when creation throws, keeping begin and end
 * calls paired.
 */
package app.tracing;

import android.os.Trace;

import components.Component;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

/**
 * Traces component initialization.
 */
public final class TracingInvoker implements ComponentFactory
{
	public final String name;
	public final Component component;

	@Override
	public Object create(final ComponentContainer container)
	{
		try {
			Trace.beginSection(name);
			return component.factory.create(container);
		} finally {
			Trace.endSection();
		}
	}

	public TracingInvoker(final String name, final Component component)
	{
		this.name = name;
		this.component = component;
	}
}
