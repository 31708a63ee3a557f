package app.splash;

public enum AdErrorCode {
	/** There is no splash ad with an image to show. */
	NO_FILL
}
