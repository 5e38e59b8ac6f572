/*
 * Immutable two-value tuple with value equality. equals compares both components with the
 * null-aware Intrinsics.areEqual, and hashCode combines them as first*31+second with null counted
 * as 0, so equal pairs hash alike.
 */
package app.functional;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair<A, B> implements Serializable
{
	public final A first;
	public final B second;

	public Pair(final A first, final B second)
	{
		this.first = first;
		this.second = second;
	}

	@Override
	public final boolean equals(final Object o)
	{
		if (this == o)
			return true;

		if (!(o instanceof Pair))
			return false;

		final Pair that = (Pair)o;

		if (!Intrinsics.areEqual(this.first, that.first))
			return false;

		if (!Intrinsics.areEqual(this.second, that.second))
			return false;

		return true;
	}

	@Override
	public final int hashCode() {
		return (((first == null) ? 0 : first.hashCode()) * 31 +
				((second == null) ? 0 : second.hashCode()));
	}

	@Override
	public final String toString() {
		// Renders as (first, second); for example, a pair of 1 and null prints as (1, null).
		return "(" + first + ", " + second + ")";
	}
}
