package app.splash;

import android.graphics.Bitmap;

import com.telvano.lib.GameApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Promo images for the tests and the example.
 */
public class TestImages {

	/** A width x height PNG in one colour. */
	public static byte[] png(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Puts a 40 x 20 PNG in BITMAPCACHE as "img-" + the hash of the url's last path segment. */
	public static void cache(String url) throws Exception {
		File file = new File(GameApplication.BITMAPCACHE, "img-" + url.substring(url.lastIndexOf('/') + 1).hashCode());
		FileOutputStream out = new FileOutputStream(file);
		out.write(png(40, 20, 0xFF3366CC));
		out.close();
	}
}
