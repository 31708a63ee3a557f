package app.splash;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telvano.lib.ads.dialog.widget.AsyncImageView;

/**
 * Shows a downloaded bitmap in its view on the UI thread.
 */
public class UiHandler extends Handler {

	final AsyncImageView view;

	public UiHandler(AsyncImageView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.setImageBitmap((Bitmap) msg.obj, msg.getData().getString("url"));
	}
}
