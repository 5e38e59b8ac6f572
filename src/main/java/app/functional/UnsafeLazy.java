package app.functional;

import java.io.Serializable;

import app.functional.c_2;
import app.tracking.w0_2;
import va.a_2;
import wa.i_2;

/**
 * Unsynchronized: concurrent first calls may each run the initializer and overwrite value.
 */
public final class UnsafeLazy<T> implements c_2<T>, Serializable
{
	public a_2<? extends T> initializer;
	public Object value;

	public UnsafeLazy(final a_2<? extends T> initializer)
	{
		this.initializer = initializer;
		this.value = w0_2.A;
	}

	@Override
	public T getValue()
	{
		if (this.value == w0_2.A) {
			final a_2<? extends T> initializer = this.initializer;
			i_2.c(initializer);
			this.value = initializer.invoke();
			// If invoke throws, value stays the sentinel and the next call retries.
			this.initializer = null;
		}

		return (T)this.value;
	}

	@Override
	public final String toString()
	{
		final boolean isInitialized = value != w0_2.A;

		return (isInitialized) ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}
}
