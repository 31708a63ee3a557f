package app.splash;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.telvano.lib.GameApplication;

/**
 * The screen, as the application's resources see it.
 */
public class DeviceUtil {

	public static boolean isLandscape() {
		return resources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** The display density. */
	public static float getScale() {
		return resources().getDisplayMetrics().density;
	}

	/** In pixels. */
	public static int getScreenWidth() {
		return resources().getDisplayMetrics().widthPixels;
	}

	private static Resources resources() {
		return GameApplication.getInstance().getResources();
	}
}
