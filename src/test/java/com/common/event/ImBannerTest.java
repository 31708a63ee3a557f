/*
 * Checks the ImBanner mediation adapter, created by class name as the mediation SDK creates custom
 * events, against a recording banner listener. With a splash ad whose image is cached, the adapter
 * should hand back a BannerAd showing that image and log AMIM_B_RC. A click on that banner should
 * open the ad's target url. With no splash ad, it should report failure and log AMIM_B_FD.
 */
package com.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.telvano.lib.GameApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.splash.BannerAd;
import app.splash.SplashAd;
import app.splash.TestImages;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImBannerTest {

	Activity activity;
	final List<String> events = new ArrayList<String>();
	/**
	 * The view handed to onReceivedAd, kept so the test can inspect and click it.
	 */
	View received;
	final CustomEventBannerListener listener = new CustomEventBannerListener() {
		public void onReceivedAd(View view) {
			received = view;
			events.add("received");
		}

		public void onFailedToReceiveAd() {
			events.add("failed");
		}

		public void onDismissScreen() {
			events.add("dismissed");
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** As the mediation SDK does: the adapter made by its class name. */
	void requestBanner() throws Exception {
		// Reflective creation needs a public no-argument constructor, just as the SDK needs.
		CustomEventBanner banner = (CustomEventBanner) Class.forName("com.common.event.ImBanner").newInstance();
		banner.requestBannerAd(listener, activity, "house", null, null, null, null);
	}

	/**
	 * AdLog writes the code followed by a space, so the prefix includes the space to match the
	 * whole code.
	 */
	static boolean logged(String code) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdLog")) {
			if (item.msg.startsWith(code + " ")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void bannerOfTheSplashAdIsReceivedAndOpensTheGame() throws Exception {
		SplashAd ad = new SplashAd();
		ad.imageUrl = "http://games.example/banner/racer.png";
		ad.targetUrl = "http://games.example/racer";
		GameApplication.getInstance().splashAds.add(ad);
		// Caches the image first, so the banner shows it without any download; the 40-pixel width
		// is asserted below.
		TestImages.cache(ad.imageUrl);
		requestBanner();

		assertEquals("[received]", events.toString());
		assertTrue(logged("AMIM_B_RC"));
		assertTrue(received instanceof BannerAd);
		assertEquals(40, ((BitmapDrawable) ((BannerAd) received).getDrawable()).getBitmap().getWidth());
		received.performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(ad.targetUrl, intent.getDataString());
	}

	@Test
	public void noSplashAdFails() throws Exception {
		// Nothing was added to splashAds in this test, so currentSplash has no ad to give.
		requestBanner();

		assertEquals("[failed]", events.toString());
		assertTrue(logged("AMIM_B_FD"));
	}
}
