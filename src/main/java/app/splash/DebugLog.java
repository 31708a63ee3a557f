/*
 * Sends debug messages to logcat under the DebugLog tag.
 */
package app.splash;

import android.util.Log;

public class DebugLog {
	public static void d(String msg) {
		Log.d("DebugLog", msg);
	}
}
