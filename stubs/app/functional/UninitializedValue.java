// Stands in for kotlin-stdlib's internal UNINITIALIZED_VALUE: the marker a lazy holds until its
// initializer has returned, so that null can be a computed value.
package app.functional;

public final class UninitializedValue
{
	public static final Object INSTANCE = new Object();

	private UninitializedValue() {}
}
