// Stand-in for the ad-mediation SDK's custom-event API, which no registry serves: only what this
// project's adapters use.
package com.google.ads.mediation.customevent;

import android.view.View;

/** The mediation SDK's side of a banner adapter. */
public interface CustomEventBannerListener {
	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onDismissScreen();
}
