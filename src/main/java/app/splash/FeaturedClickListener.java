/*
 * Click handler for the featured layout's image and its GET button. It records the
 * op_launch1_click event, then opens the stored target URL through BitmapCache. It does not
 * dismiss the dialog itself.
 */
package app.splash;

import android.content.Context;
import android.view.View;

class FeaturedClickListener implements View.OnClickListener {

	final String url;
	final SplashDialog dialog;
	final Context context;

	FeaturedClickListener(SplashDialog dialog, Context context, String url) {
		this.dialog = dialog;
		this.context = context;
		this.url = url;
	}

	public void onClick(View v) {
		BitmapCache.trackEvent(context, "op_launch1_click");
		BitmapCache.openUrl(context, url);
	}
}
