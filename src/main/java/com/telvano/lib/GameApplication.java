package com.telvano.lib;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.splash.SplashAd;
import app.splash.SplashOrderComparator;

/**
 * The running application, declared in the manifest. The game adds its splash ads to splashAds.
 */
public class GameApplication extends BaseApplication {

	private static GameApplication instance;
	/** The image cache folder, made in onCreate. */
	public static String BITMAPCACHE;
	/** The image downloads under way, keyed as AsyncImageView checks them. */
	public static final Map<String, String> queueMap = new ConcurrentHashMap<String, String>();
	public final List<SplashAd> splashAds = new ArrayList<SplashAd>();

	public static GameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		File dir = new File(getCacheDir(), "bitmapcache");
		dir.mkdirs();
		BITMAPCACHE = dir.getAbsolutePath();
	}

	/**
	 * The splash ad to show: the first of splashAds by SplashOrderComparator, or null when there is
	 * none.
	 */
	@SuppressWarnings("unchecked")
	public SplashAd currentSplash() {
		if (splashAds.isEmpty()) {
			return null;
		}
		return (SplashAd) Collections.min(splashAds, new SplashOrderComparator(this));
	}
}
