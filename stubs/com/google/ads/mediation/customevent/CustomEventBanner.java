// Stand-in for the ad-mediation SDK's custom-event API, which no registry serves: only what this
// project's adapters use.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

/** A banner adapter, made by its class name by the mediation SDK. */
public interface CustomEventBanner {
	void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
			String serverParameter, AdSize size, MediationAdRequest request, Object extra);

	void destroy();
}
