/*
 * Timer task that dismisses the splash dialog once the auto-dismiss delay ends, and drops any
 * exception the dismiss throws.
 */
package app.splash;

import java.util.TimerTask;

class AutoDismissTask extends TimerTask {

	final SplashDialog dialog;

	AutoDismissTask(SplashDialog dialog) {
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
