/*
 * Timer task started by scheduleDelayedDismiss that dismisses the dialog after the hide animation,
 * dropping any exception the dismiss throws.
 */
package app.splash;

import java.util.TimerTask;

class DelayedDismissTask extends TimerTask {

	final SplashDialog dialog;

	DelayedDismissTask(SplashDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}
	}
}
