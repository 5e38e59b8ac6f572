package app.tracing;

import android.os.Trace;

import s7.b_2;
import s7.e_2;
import s7.u_2;

/**
 * Traces component initialization.
 */
public final class TracingInvoker implements e_2
{
	public final String name;
	public final b_2 component;

	@Override
	public Object k(final u_2 container)
	{
		// endSection in finally keeps sections balanced even when the factory throws.
		try {
			Trace.beginSection(name);
			return component.f.k(container);
		} finally {
			Trace.endSection();
		}
	}

	public TracingInvoker(final String name, final b_2 component)
	{
		this.name = name;
		this.component = component;
	}
}
