package app.splash;

/**
 * State shared between splash dialogs.
 */
public class SplashCache {
	/** A splash ad for the next corner layout, used once. */
	public static SplashAd cachedSplash = null;
	/** When the game last exited (System.currentTimeMillis()), or -1 for none. */
	public static long lastExitTime = -1;
}
