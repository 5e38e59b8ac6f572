// Stands in for the analytics SDK's feature switches (a Flurry-style SDK whose internals are not
// public API): a bit mask of the features that are on.
package app.tracking;

public final class FeatureFlags {
	/** Every feature is on unless a bit is cleared. */
	public static int enabledFeatures = ~0;

	public static boolean isEnabled(int feature) {
		return (enabledFeatures & feature) != 0;
	}
}
