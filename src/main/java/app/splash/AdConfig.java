package app.splash;

public class AdConfig {
	/** The last day (yyMMdd) on which splash ads show; null or empty never expires. */
	public static String expireDate = null;
}
