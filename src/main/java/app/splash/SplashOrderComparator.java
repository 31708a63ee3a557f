/*
 * Orders SplashAd objects by descending priority. It is a raw Comparator: compare casts both
 * arguments, so any non-SplashAd argument throws ClassCastException.
 */
package app.splash;

import com.telvano.lib.BaseApplication;

import java.util.Comparator;

/**
 * Comparator for splash ad sorting.
 */
public class SplashOrderComparator implements Comparator {

	final BaseApplication application;

	public SplashOrderComparator(BaseApplication application) {
		this.application = application;
	}

	/**
	 * Orders by priority, highest first.
	 */
	public int compareAds(SplashAd a, SplashAd b) {
		// Negates the difference, so for example priorities 5 and 2 give -(5 - 2) = -3, and the
		// first ad sorts earlier. The integer difference wraps around when the two priorities lie
		// further apart than the int range.
		return -(a.priority - b.priority);
	}

	@Override
	public int compare(Object a, Object b) {
		return this.compareAds((SplashAd) a, (SplashAd) b);
	}
}
