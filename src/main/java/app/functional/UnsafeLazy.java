/*
 * Single-threaded lazy value with no synchronization. The first getValue runs the initializer,
 * stores its result over the UninitializedValue sentinel and drops the initializer; concurrent
 * first calls may each run it.
 */
package app.functional;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class UnsafeLazy<T> implements Lazy<T>, Serializable
{
	public Function0<? extends T> initializer;
	public Object value;

	public UnsafeLazy(final Function0<? extends T> initializer)
	{
		this.initializer = initializer;
		this.value = UninitializedValue.INSTANCE;
	}

	@Override
	public T getValue()
	{
		if (this.value == UninitializedValue.INSTANCE) {
			final Function0<? extends T> initializer = this.initializer;
			// Throws if the initializer is null while the value is still the sentinel, for
			// instance when the constructor received null.
			Intrinsics.checkNotNull(initializer);
			this.value = initializer.invoke();
			this.initializer = null;
		}

		return (T)this.value;
	}

	@Override
	public boolean isInitialized()
	{
		return value != UninitializedValue.INSTANCE;
	}

	@Override
	public final String toString()
	{
		final boolean isInitialized = value != UninitializedValue.INSTANCE;

		return (isInitialized) ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}
}
