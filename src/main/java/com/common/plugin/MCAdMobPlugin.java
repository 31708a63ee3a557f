/*
 * Connects AdMob custom-event interstitial requests to MobileCore. The static init sets MobileCore
 * up with two ad units. requestInterstitialAd stores the activity and listener and registers this
 * object for ad-unit events. It reports success at once if an interstitial is ready; otherwise it
 * refreshes offers and waits for onAdUnitEvent. showInterstitial then relies on that stored state,
 * so requestInterstitialAd must run first.
 */
package com.common.plugin;

import android.app.Activity;
import android.content.Context;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.OnCoreUIDismiss;

import app.splash.AdLog;

public class MCAdMobPlugin implements CustomEventInterstitial , AdUnitEventListener {
	 /**
	  * Set only by requestInterstitialAd and used by every callback afterward.
	  */
	 CustomEventInterstitialListener mAdMobListener;
	 private Activity mActivity;
	
	public static void init(Context context, String mCoreUserKey ,MobileCore.LOG_TYPE type , MobileCore.AD_UNITS mAdUnit1 , MobileCore.AD_UNITS mAdUnit2){
		try{
			MobileCore.init(context, mCoreUserKey, type , new MobileCore.AD_UNITS[]{mAdUnit1,mAdUnit2});
		}catch(Exception e){
			// A failed init is only logged, so the caller gets no signal that MobileCore is
			// unusable.
			AdLog.log("MobileCore.init error", "MCAdMobPlugin.init");
		}
	}
	
	@Override
	public void destroy() {
		
	}
	@Override
	public void onAdUnitEvent(MobileCore.AD_UNITS mAdUnit , EVENT_TYPE eventType) {
		// Only a ready event for the interstitial unit counts; events for other units and types
		// are ignored.
		if (mAdUnit == MobileCore.AD_UNITS.INTERSTITIAL && eventType == EVENT_TYPE.AD_UNIT_READY) {
			mAdMobListener.onReceivedAd();
		}
	}
	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,String serverParameter,  MediationAdRequest req, Object obj) {
		mActivity = activity;
		mAdMobListener = listener;
		MobileCore.setAdUnitEventListener(this);
		if (MobileCore.isInterstitialReady() == false) {
			// No result is reported here; success arrives later through onAdUnitEvent.
			MobileCore.refreshOffers();
		} else {
			mAdMobListener.onReceivedAd();
		}
	}
	@Override
	public void showInterstitial() {
		try {
			// Presentation is reported before the call that shows the interstitial.
			mAdMobListener.onPresentScreen();
			MobileCore.showInterstitial(mActivity, new OnCoreUIDismiss() {
				@Override
				public void onDismiss() {
					mAdMobListener.onDismissScreen();
				}
			});
		} catch (Exception e) {
			// Any exception while showing is reported to AdMob as a failed receive.
			mAdMobListener.onFailedToReceiveAd();
		}

	}

}
