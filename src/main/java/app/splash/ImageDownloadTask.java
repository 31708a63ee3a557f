package app.splash;

import android.graphics.Bitmap;
import android.os.Message;

import com.telvano.lib.GameApplication;
import com.telvano.lib.ads.dialog.widget.AsyncImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an image into BITMAPCACHE and sends it with its url in the message. The image is marked
 * in GameApplication.queueMap from creation until the download ends.
 */
public class ImageDownloadTask implements Runnable {

	final Message msg;
	final String url;
	final String imageKey;
	final String queueKey;

	public ImageDownloadTask(AsyncImageView view, Message msg, String url) {
		this.msg = msg;
		this.url = url;
		// The same file name as AsyncImageView and SplashDialog use
		int pos = url.lastIndexOf('/');
		imageKey = "img-" + (pos > 0 ? url.substring(pos + 1) : url).hashCode();
		queueKey = "img-" + imageKey.hashCode();
		GameApplication.queueMap.put(queueKey, url);
	}

	public void run() {
		try {
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(new File(GameApplication.BITMAPCACHE, imageKey));
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			Bitmap bitmap = BitmapCache.get(imageKey);
			msg.obj = bitmap;
			msg.getData().putString("url", url);
			msg.sendToTarget();
		} catch (Exception e) {
			DebugLog.d("Download failed: " + url + " " + e);
		} finally {
			GameApplication.queueMap.remove(queueKey);
		}
	}
}
