package app.splash;

public class FeatureFlags {
	/** Whether the featured splash shows its MORE button. */
	public static boolean moreEnabled = true;

	public static boolean isMoreEnabled() {
		return moreEnabled;
	}
}
