package app.splash;

import android.content.Context;

import com.telvano.lib.ads.dialog.widget.AsyncImageView;

/**
 * An ad shown as an image from a url, reporting to its AdEventListener.
 */
public class AdView extends AsyncImageView {

	AdEventListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdEventListener listener) {
		this.adListener = listener;
	}
}
