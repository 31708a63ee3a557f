/*
 * Adapts an AdMob custom-event banner request to a BannerAd. It builds the banner for the given
 * activity, attaches a listener that relays receive, failure and dismiss events to the mediation
 * listener and logs each one, then starts the load.
 */
package com.common.event;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import app.splash.AdErrorCode;
import app.splash.AdEventListener;
import app.splash.AdLog;
import app.splash.AdView;
import app.splash.BannerAd;

public class ImBanner implements CustomEventBanner{
	@Override
	public void requestBannerAd(final CustomEventBannerListener listener , Activity act, 
			 String label, String format, AdSize size, MediationAdRequest req, Object obj) {	
		 
		 AdLog.log("AMIM_B_LO", "mediation:");
		 // Final so the anonymous listener can hand this same banner to onReceivedAd as the view
		 // to display.
		 final BannerAd bannerIM = new BannerAd(act);
		 bannerIM.setAdListener(new AdEventListener() {
			@Override
			public void onReceiveAd(AdView adView) {
				listener.onReceivedAd(bannerIM);
				AdLog.log("AMIM_B_RC", "mediation:");
			}
			
			@Override
			public void onFailedToReceiveAd(AdView adView, AdErrorCode errorCode) {
				listener.onFailedToReceiveAd();
				AdLog.log("AMIM_B_FD", "mediation:");
			}
			@Override
			public void onDismissScreen(AdView adView) {
				listener.onDismissScreen();
				AdLog.log("AMIM_B_DS", "mediation:");
			}
		});
		// The listener is attached before loading starts, so the outcome of this load reaches the
		// mediation listener.
		bannerIM.loadAd();
	 }
	 @Override
	 public void destroy(){}
}
