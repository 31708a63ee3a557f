/*
 * Click handler for the corner layout's close button; it dismisses the splash dialog at once.
 */
package app.splash;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final SplashDialog dialog;

	CloseClickListener(SplashDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
