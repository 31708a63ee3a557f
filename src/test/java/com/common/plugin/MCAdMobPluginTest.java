/*
 * Checks the MCAdMobPlugin interstitial adapter, created by class name after MobileCore is started
 * with a key and the interstitial and offerwall units. The first request is answered only after
 * the main looper runs and the interstitial becomes ready; later requests are answered at once.
 * Showing presents a dialog and reports its dismissal, after which no interstitial is ready.
 * Showing with nothing ready reports present and then failed. Starting with an empty key writes an
 * AdLog entry and goes on.
 */
package com.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mobilcore.MobileCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MCAdMobPluginTest {

	Activity activity;
	CustomEventInterstitial plugin;
	/**
	 * Callback names in arrival order, so each test checks both which callbacks came and their
	 * sequence.
	 */
	final List<String> events = new ArrayList<String>();
	final CustomEventInterstitialListener listener = new CustomEventInterstitialListener() {
		public void onReceivedAd() {
			events.add("received");
		}

		public void onFailedToReceiveAd() {
			events.add("failed");
		}

		public void onPresentScreen() {
			events.add("present");
		}

		public void onDismissScreen() {
			events.add("dismiss");
		}
	};

	/** As the mediation SDK does: MobileCore started, the adapter made by its class name. */
	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MCAdMobPlugin.init(activity, "user-key", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL,
				MobileCore.AD_UNITS.OFFERWALL);
		plugin = (CustomEventInterstitial) Class.forName("com.common.plugin.MCAdMobPlugin").newInstance();
	}

	void request() {
		plugin.requestInterstitialAd(listener, activity, "house", null, null, null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void requestIsAnsweredOnceTheInterstitialIsReady() {
		request();
		// No answer yet, because readiness arrives through a task on the main looper.
		assertEquals("[]", events.toString());
		idle();
		assertEquals("[received]", events.toString());

		request();
		// The interstitial is already ready, so this second request is answered without idling.
		assertEquals("[received, received]", events.toString());
	}

	@Test
	public void showPresentsThenReportsTheDismiss() {
		request();
		idle();
		plugin.showInterstitial();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		// Idling lets the dismiss callback that follows dismiss() arrive.
		idle();

		assertEquals("[received, present, dismiss]", events.toString());
		// Showing used up the ready interstitial.
		assertFalse(MobileCore.isInterstitialReady());
	}

	@Test
	public void showWithNothingReadyFails() {
		request();
		plugin.showInterstitial();

		assertEquals("[present, failed]", events.toString());
	}

	@Test
	public void initWithAnEmptyKeyLogsAndGoesOn() {
		MCAdMobPlugin.init(activity, "", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL,
				MobileCore.AD_UNITS.OFFERWALL);

		// The error is the first AdLog entry and names where it came from.
		assertEquals("MobileCore.init error MCAdMobPlugin.init", ShadowLog.getLogsForTag("AdLog").get(0).msg);
	}
}
