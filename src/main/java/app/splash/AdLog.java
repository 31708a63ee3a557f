package app.splash;

import android.util.Log;

public class AdLog {
	/** Logs an event code, such as "AMIM_B_RC" or "op_launch0", with where it came from. */
	public static void log(String code, String msg) {
		Log.i("AdLog", code + " " + msg);
	}
}
