package com.telvano.lib.ads.dialog.listener;

/**
 * Told when the MORE button of the featured splash is clicked.
 */
public interface OnMoreListener {
	void onMoreClick();
}
