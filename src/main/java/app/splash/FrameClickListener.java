/*
 * Click handler for the frame layout's ad image. It records op_launch1_click, the same event the
 * featured layout uses, then opens the stored target URL. It leaves the dialog open itself.
 */
package app.splash;

import android.content.Context;
import android.view.View;

class FrameClickListener implements View.OnClickListener {

	final String url;
	final SplashDialog dialog;
	final Context context;

	FrameClickListener(SplashDialog dialog, Context context, String url) {
		this.dialog = dialog;
		this.context = context;
		this.url = url;
	}

	// Frame Listener
	public void onClick(View v) {
		BitmapCache.trackEvent(context, "op_launch1_click");
		BitmapCache.openUrl(context, url);
	}
}
