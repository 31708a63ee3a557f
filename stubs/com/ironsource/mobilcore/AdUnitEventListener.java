// Stand-in for the MobileCore ad SDK, which no registry serves: only what MCAdMobPlugin uses.
package com.ironsource.mobilcore;

/** Told, on the main looper, when an ad unit becomes ready or its ad closes. */
public interface AdUnitEventListener {
	enum EVENT_TYPE {
		AD_UNIT_READY, AD_UNIT_DISMISSED
	}

	void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType);
}
