package app.splash;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The splash pops in from half its size.
 */
class ShowAnimation extends ScaleAnimation {
	ShowAnimation() {
		super(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		setDuration(300);
	}
}
