/*
 * Click handler for the corner layout's whole background image. It records op_launch0_click, the
 * click event that pairs with that layout's op_launch0 impression, then opens the target URL.
 */
package app.splash;

import android.content.Context;
import android.view.View;

class ImageClickListener implements View.OnClickListener {

	final String url;
	final SplashDialog dialog;
	final Context context;

	ImageClickListener(SplashDialog dialog, Context context, String url) {
		this.dialog = dialog;
		this.context = context;
		this.url = url;
	}

	public void onClick(View v) {
		BitmapCache.trackEvent(context, "op_launch0_click");
		BitmapCache.openUrl(context, url);
	}
}
