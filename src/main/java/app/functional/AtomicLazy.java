package app.functional;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.functional.c_2;
import app.tracking.w0_2;
import va.a_2;

public final class AtomicLazy<T> implements c_2<T>, Serializable
{
	public volatile a_2<? extends T> initializer;
	// Looked up by name through UPDATER.
	public volatile Object b;
	public static final AtomicReferenceFieldUpdater<AtomicLazy, Object> UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicLazy.class, Object.class, "b");

	public AtomicLazy(final a_2<? extends T> initializer)
	{
		this.initializer = initializer;
		// The sentinel w0_2.A marks "not computed", so null can be a real value.
		this.b = w0_2.A;
	}

	@Override
	public T getValue()
	{
		final Object uninitialized = w0_2.A;
		final Object value = this.b;

		if (value != uninitialized)
			return (T)value;

		final a_2<? extends T> initializer = this.initializer;

		if (initializer != null) {
			// Racing threads may each run the initializer; only the first compareAndSet publishes
			// its result.
			final T invokedValue = initializer.invoke();
			final AtomicReferenceFieldUpdater<AtomicLazy, Object> updater = AtomicLazy.UPDATER;

			for (;;) {
				boolean done = updater.compareAndSet(this, uninitialized, invokedValue);

				if (done) {
					// Cleared after publishing; a null initializer then means b already holds the
					// value.
					this.initializer = null;
					return invokedValue;
				}

				// Another thread published first, so its value is returned instead of ours.
				if (updater.get(this) != uninitialized)
					break;
			}
		}

		return (T)this.b;
	}

	@Override
	public final String toString()
	{
		final boolean isInitialized = b != w0_2.A;

		// Prints the value only once computed; it never starts initialization.
		return (isInitialized) ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}
}
