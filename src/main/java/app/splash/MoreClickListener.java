/*
 * Passes a click on the featured layout's MORE button to the dialog's OnMoreListener, and does
 * nothing when no listener was given.
 */
package app.splash;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

	final SplashDialog dialog;

	MoreClickListener(SplashDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog.moreListener != null) {
			dialog.moreListener.onMoreClick();
		}
	}
}
