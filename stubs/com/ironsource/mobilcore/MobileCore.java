// Stand-in for the MobileCore ad SDK, which no registry serves: only what MCAdMobPlugin uses. Its
// interstitial is a plain full-screen dialog; no ad service is asked.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class MobileCore {

	public enum LOG_TYPE {
		DEBUG, PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL, OFFERWALL
	}

	private static List<AD_UNITS> units;
	private static final Set<AD_UNITS> ready = EnumSet.noneOf(AD_UNITS.class);
	private static AdUnitEventListener listener;

	/** Registers the ad units, none of them ready yet. */
	public static void init(Context context, String userKey, LOG_TYPE logType, AD_UNITS[] adUnits) {
		if (userKey == null || userKey.length() == 0) {
			throw new IllegalArgumentException("MobileCore: empty user key");
		}
		units = Arrays.asList(adUnits);
		ready.clear();
	}

	public static void setAdUnitEventListener(AdUnitEventListener adUnitEventListener) {
		listener = adUnitEventListener;
	}

	/** On the main looper, makes the registered units ready and reports each of them. */
	public static void refreshOffers() {
		if (units == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ready.addAll(units);
				for (AD_UNITS unit : units) {
					report(unit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY);
				}
			}
		});
	}

	public static boolean isInterstitialReady() {
		return ready.contains(AD_UNITS.INTERSTITIAL);
	}

	/** Shows the interstitial; it is no longer ready once it closes. */
	public static void showInterstitial(Activity activity, final OnCoreUIDismiss onDismiss) {
		if (!isInterstitialReady()) {
			throw new IllegalStateException("MobileCore: no interstitial ready");
		}
		Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(activity);
		text.setText("Interstitial ad");
		ad.setContentView(text);
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				ready.remove(AD_UNITS.INTERSTITIAL);
				report(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_DISMISSED);
				onDismiss.onDismiss();
			}
		});
		ad.show();
	}

	private static void report(AD_UNITS unit, AdUnitEventListener.EVENT_TYPE eventType) {
		if (listener != null) {
			listener.onAdUnitEvent(unit, eventType);
		}
	}
}
