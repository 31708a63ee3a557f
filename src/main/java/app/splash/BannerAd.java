package app.splash;

import android.app.Activity;
import android.view.View;

import com.telvano.lib.GameApplication;

/**
 * The house banner: the current splash ad's image, opening its target url when clicked.
 */
public class BannerAd extends AdView {

	public BannerAd(Activity activity) {
		super(activity);
	}

	public void loadAd() {
		final SplashAd ad = GameApplication.getInstance().currentSplash();
		if (ad == null || ad.imageUrl == null) {
			adListener.onFailedToReceiveAd(this, AdErrorCode.NO_FILL);
			return;
		}
		setImageUrl(getContext(), ad.imageUrl);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BitmapCache.openUrl(getContext(), ad.targetUrl);
			}
		});
		adListener.onReceiveAd(this);
	}
}
