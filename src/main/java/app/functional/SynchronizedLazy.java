/*
 * Lazy value computed at most once under a lock. getValue first reads the volatile value without
 * locking. Only when value still holds the sentinel does it enter the monitor, recheck, run the
 * initializer and store the result. The initializer is then set to null, and later reads skip the
 * lock.
 */
package app.functional;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLazy<T> implements Lazy<T>, Serializable
{
	public Function0<? extends T> initializer;
	public volatile Object value;
	public final Object lock;

	public SynchronizedLazy(final Function0<? extends T> initializer)
	{
		Intrinsics.checkNotNullParameter(initializer, "initializer");
		this.initializer = initializer;
		this.value = UninitializedValue.INSTANCE;
		// Locks on the instance itself, so outside code that synchronizes on this object contends
		// with initialization.
		this.lock = this;
	}

	@Override
	public T getValue()
	{
		T value;

		final Object _v = this.value,
					 uninitialized = UninitializedValue.INSTANCE;

		if (_v != uninitialized)
			return (T)_v;

		synchronized (lock) {
			value = (T)this.value;

			if (value == uninitialized) {
				Function0<? extends T> initializer = this.initializer;
				Intrinsics.checkNotNull(initializer);
				value = initializer.invoke();
				this.value = value;
				this.initializer = null;
			}
		}

		return value;
	}

	@Override
	public boolean isInitialized()
	{
		return value != UninitializedValue.INSTANCE;
	}

	@Override
	public final String toString()
	{
		boolean isInitialized = value != UninitializedValue.INSTANCE;

		return (isInitialized) ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}
}
