/*
 * Holds a lazy value whose initializer may run on several threads at once, but only the first
 * result is published. getValue reads the volatile field b. If b still holds the
 * UninitializedValue sentinel, getValue invokes the initializer and tries to swap the result in
 * with a compare-and-set through UPDATER. A thread that loses the race discards its own result and
 * returns the winner's.
 */
package app.functional;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class AtomicLazy<T> implements Lazy<T>, Serializable
{
	public volatile Function0<? extends T> initializer;
	// Looked up by name through UPDATER.
	public volatile Object b;
	public static final AtomicReferenceFieldUpdater<AtomicLazy, Object> UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicLazy.class, Object.class, "b");

	public AtomicLazy(final Function0<? extends T> initializer)
	{
		this.initializer = initializer;
		// The sentinel UninitializedValue.INSTANCE marks "not computed", so null can be a real value.
		this.b = UninitializedValue.INSTANCE;
	}

	@Override
	public T getValue()
	{
		final Object uninitialized = UninitializedValue.INSTANCE;
		final Object value = this.b;

		if (value != uninitialized)
			return (T)value;

		final Function0<? extends T> initializer = this.initializer;

		// A null initializer means another thread already published its value and cleared the
		// initializer, so b is reread at the end.
		if (initializer != null) {
			final T invokedValue = initializer.invoke();
			final AtomicReferenceFieldUpdater<AtomicLazy, Object> updater = AtomicLazy.UPDATER;

			for (;;) {
				// The loop retries only while b still holds the sentinel; once another thread has
				// stored a value, it breaks out and that value is returned.
				boolean done = updater.compareAndSet(this, uninitialized, invokedValue);

				if (done) {
					this.initializer = null;
					return invokedValue;
				}

				if (updater.get(this) != uninitialized)
					break;
			}
		}

		return (T)this.b;
	}

	@Override
	public boolean isInitialized()
	{
		return b != UninitializedValue.INSTANCE;
	}

	@Override
	public final String toString()
	{
		final boolean isInitialized = b != UninitializedValue.INSTANCE;

		return (isInitialized) ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}
}
