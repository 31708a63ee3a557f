package app.splash;

/**
 * Told what became of an ad. A game implements it for SplashDialog; ImBanner for BannerAd.
 */
public interface AdEventListener {
	void onReceiveAd(AdView adView);

	void onFailedToReceiveAd(AdView adView, AdErrorCode errorCode);

	void onDismissScreen(AdView adView);
}
