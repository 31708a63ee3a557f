/*
 * Close-button handler for the frame and featured layouts. On API 20 and below it plays the hide
 * animation on slideContainer and dismisses 700 ms later; on newer versions it dismisses at once.
 */
package app.splash;

import android.os.Build;
import android.view.View;

class CloseAnimationListener implements View.OnClickListener {

	final SplashDialog dialog;

	CloseAnimationListener(SplashDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			dialog.slideContainer.startAnimation(new HideAnimation());
			dialog.scheduleDelayedDismiss();
		} else {
			dialog.dismiss();
		}
	}
}
