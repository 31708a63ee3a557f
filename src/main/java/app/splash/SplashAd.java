package app.splash;

/**
 * One promoted game. A higher priority is shown first; the corner splash closes itself after
 * durationSeconds.
 */
public class SplashAd {
	public String name;
	public String title;
	public String imageUrl;
	public String targetUrl;
	public int priority;
	public int durationSeconds = 8;
}
