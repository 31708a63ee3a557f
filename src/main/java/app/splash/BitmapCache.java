package app.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.telvano.lib.GameApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cached images, resources looked up by name, event tracking and opening a promoted game's url.
 */
public class BitmapCache {

	private static final Map<String, Bitmap> bitmaps = new ConcurrentHashMap<String, Bitmap>();

	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static BitmapDrawable getDrawable(Bitmap bitmap) {
		return new BitmapDrawable(GameApplication.getInstance().getResources(), bitmap);
	}

	public static void trackEvent(Context context, String eventId) {
		AdLog.log(eventId, "trackEvent");
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The bitmap from memory, else decoded from the file of that name in BITMAPCACHE and kept, else
	 * null. A missing file is not decoded (Robolectric's decoder would create it empty).
	 */
	public static Bitmap get(String key) {
		Bitmap bitmap = bitmaps.get(key);
		File file = new File(GameApplication.BITMAPCACHE, key);
		if (bitmap == null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				bitmaps.put(key, bitmap);
			}
		}
		return bitmap;
	}
}
