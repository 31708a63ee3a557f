package app.splash;

import android.view.animation.AlphaAnimation;

/**
 * The splash fades out within the 700 ms that scheduleDelayedDismiss waits.
 */
class HideAnimation extends AlphaAnimation {
	HideAnimation() {
		super(1f, 0f);
		setDuration(500);
		setFillAfter(true);
	}
}
