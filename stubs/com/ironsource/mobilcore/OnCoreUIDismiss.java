// Stand-in for the MobileCore ad SDK, which no registry serves: only what MCAdMobPlugin uses.
package com.ironsource.mobilcore;

/** Told when a shown ad closes. */
public interface OnCoreUIDismiss {
	void onDismiss();
}
