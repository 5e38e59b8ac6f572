package app.functional;

import java.io.Serializable;

import app.functional.c_2;
import app.tracking.w0_2;
import va.a_2;
import wa.i_2;

public final class SynchronizedLazy<T> implements c_2<T>, Serializable
{
	public a_2<? extends T> initializer;
	public volatile Object value;
	public final Object lock;

	public SynchronizedLazy(final a_2<? extends T> initializer)
	{
		i_2.f("initializer", initializer);
		this.initializer = initializer;
		this.value = w0_2.A;
		// Locks on this instance, so outside code synchronizing on it contends with
		// initialization.
		this.lock = this;
	}

	@Override
	public T getValue()
	{
		T value;

		final Object _v = this.value,
					 uninitialized = w0_2.A;

		// A volatile read lets computed values skip the lock.
		if (_v != uninitialized)
			return (T)_v;

		synchronized (lock) {
			value = (T)this.value;

			// Re-checked under the lock, so the initializer runs at most once if it returns; if it
			// throws, the next call retries.
			if (value == uninitialized) {
				a_2<? extends T> initializer = this.initializer;
				i_2.c(initializer);
				value = initializer.invoke();
				this.value = value;
				// Dropped once the value is stored, so the initializer can be collected.
				this.initializer = null;
			}
		}

		return value;
	}

	@Override
	public final String toString()
	{
		boolean isInitialized = value != w0_2.A;

		return (isInitialized) ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}
}
