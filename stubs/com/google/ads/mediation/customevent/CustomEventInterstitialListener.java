// Stand-in for the ad-mediation SDK's custom-event API, which no registry serves: only what this
// project's adapters use.
package com.google.ads.mediation.customevent;

/** The mediation SDK's side of an interstitial adapter. */
public interface CustomEventInterstitialListener {
	void onReceivedAd();

	void onFailedToReceiveAd();

	void onPresentScreen();

	void onDismissScreen();
}
