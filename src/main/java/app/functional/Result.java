/*
 * Holder for Result-style failure values. A failure wraps a non-null Throwable, and
 * exceptionOrNull returns that throwable for a failure object and null for any other object,
 * including plain success values.
 */
package app.functional;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Result<T> implements Serializable
{
	public static final Throwable exceptionOrNull(final Object o)
	{
		if (o instanceof failure)
			return ((failure)o).exception;

		return null;
	}

	public static final class failure implements Serializable
	{
		public final Throwable exception;

		public failure(final Throwable exception)
		{
			// Rejects a null exception up front, so hashCode below never dereferences null.
			Intrinsics.checkNotNullParameter(exception, "exception");
			this.exception = exception;
		}

		@Override
		public final boolean equals(final Object o)
		{
			if (o instanceof failure) {
				final Throwable exception = ((failure)o).exception;

				if (Intrinsics.areEqual(this.exception, exception))
					return true;
			}

			return false;
		}

		@Override
		public final int hashCode()
		{
			return this.exception.hashCode();
		}

		@Override
		public final String toString()
		{
			return ("Failure(" + exception + ")");
		}
	}
}
