/*
 * Runs a Robolectric test that renders a splash dialog for a promoted game and then drives a
 * banner adapter and an interstitial adapter through the mediation listener interfaces. A loopback
 * HTTP server serves a generated PNG, and that image's URL is used both by the registered SplashAd
 * and by an AsyncImageView preview. Unless style is "0", the shown dialog is drawn over the
 * activity into target/splash-style-orientation.png. Progress is printed to standard output rather
 * than asserted, and the main looper is idled after each step that may post work.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.common.plugin.MCAdMobPlugin;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mobilcore.MobileCore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telvano.lib.GameApplication;
import com.telvano.lib.ads.dialog.listener.OnMoreListener;
import com.telvano.lib.ads.dialog.widget.AsyncImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import app.splash.AdErrorCode;
import app.splash.AdEventListener;
import app.splash.AdView;
import app.splash.SplashAd;
import app.splash.SplashDialog;

/**
 * The README's example: a game's and the mediation SDK's part, under Robolectric.
 * mvn -B test -Dtest=SplashExample -Dstyle=1|2|0 -Dorientation=port|land
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashExample {

	/**
	 * Runs every task queued on the paused main looper, so posted callbacks and UI updates happen
	 * before the next step reads their result.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The promoted game's art: a 400 x 240 PNG with its name on it. */
	static byte[] promoImage() {
		// A lossless PNG is produced, so the quality argument of 100 below has no effect.
		Bitmap bitmap = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xFF1A237E);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFFFAB00);
		canvas.drawCircle(310, 120, 70, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(40);
		canvas.drawText("SPACE RACER", 20, 130, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void run() throws Exception {
		String style = System.getProperty("style", "1");
		String orientation = System.getProperty("orientation", "port");
		// The leading "+" adds the orientation qualifier to the current configuration instead of
		// replacing it.
		RuntimeEnvironment.setQualifiers("+" + orientation);
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// The game's server, here on a loopback port
		final byte[] png = promoImage();
		// Port 0 asks the system for any free port, and a backlog of 0 uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Every request path gets the same bytes, so the length is known before the body
				// is written.
				exchange.sendResponseHeaders(200, png.length);
				exchange.getResponseBody().write(png);
				exchange.close();
			}
		});
		server.start();
		String imageUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort()
				+ "/promo/racer.png";

		SplashAd ad = new SplashAd();
		ad.name = "racer";
		ad.title = "Space Racer";
		ad.imageUrl = imageUrl;
		ad.targetUrl = "http://games.example/racer";
		GameApplication.getInstance().splashAds.add(ad);

		AsyncImageView preview = new AsyncImageView(activity);
		preview.setImageUrl(activity, imageUrl);
		// Polls up to 100 × 50 ms, about 5 s, until GameApplication.queueMap is empty, then idles
		// so any main-thread work that follows the load runs before the drawable is checked.
		for (int i = 0; i < 100 && !GameApplication.queueMap.isEmpty(); i++) {
			Thread.sleep(50);
		}
		idle();
		System.out.println("[image] " + imageUrl + " shown: " + (preview.getDrawable() != null));

		AdEventListener listener = new AdEventListener() {
			public void onReceiveAd(AdView adView) {
				System.out.println("[splash] onReceiveAd");
			}

			public void onFailedToReceiveAd(AdView adView, AdErrorCode errorCode) {
				System.out.println("[splash] onFailedToReceiveAd");
			}

			public void onDismissScreen(AdView adView) {
				System.out.println("[splash] onDismissScreen");
			}
		};
		OnMoreListener more = new OnMoreListener() {
			public void onMoreClick() {
				System.out.println("[splash] onMoreClick");
			}
		};
		SplashDialog dialog = new SplashDialog(activity, style, more, listener, null, null);
		// Style "0" builds the dialog but never shows or draws it.
		if (!"0".equals(style)) {
			dialog.show();
			idle();
			View screen = activity.getWindow().getDecorView();
			// The size comes from the decor view that the idle above has laid out; if it were
			// still unmeasured, a width or height of 0 would make createBitmap throw.
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(picture);
			screen.draw(canvas);
			// The dialog has its own window, so its decor view is drawn second onto the same
			// canvas, placing it over the activity in one picture.
			dialog.getWindow().getDecorView().draw(canvas);
			File file = new File("target", "splash-" + style + "-" + orientation + ".png");
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("[splash] picture: " + file.getAbsolutePath());
			dialog.dismiss();
		}

		// The mediation SDK's part: adapters made by their class names
		CustomEventBanner banner = (CustomEventBanner) Class.forName("com.common.event.ImBanner").newInstance();
		// A received banner view replaces the activity's content, so it is what the activity shows
		// afterwards.
		banner.requestBannerAd(new CustomEventBannerListener() {
			public void onReceivedAd(View view) {
				activity.setContentView(view);
				System.out.println("[banner] onReceivedAd " + view.getClass().getSimpleName());
			}

			public void onFailedToReceiveAd() {
				System.out.println("[banner] onFailedToReceiveAd");
			}

			public void onDismissScreen() {
				System.out.println("[banner] onDismissScreen");
			}
		}, activity, "house", null, null, null, null);

		// The plugin is set up with its key and ad units before its adapter is requested, since
		// the adapter is created separately by class name.
		MCAdMobPlugin.init(activity, "example-key", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL,
				MobileCore.AD_UNITS.OFFERWALL);
		// newInstance needs a public no-argument constructor, just as the mediation SDK's creation
		// by class name does.
		final CustomEventInterstitial interstitial = (CustomEventInterstitial) Class
				.forName("com.common.plugin.MCAdMobPlugin").newInstance();
		interstitial.requestInterstitialAd(new CustomEventInterstitialListener() {
			public void onReceivedAd() {
				System.out.println("[interstitial] onReceivedAd");
				// The interstitial is shown as soon as it is reported ready.
				interstitial.showInterstitial();
			}

			public void onFailedToReceiveAd() {
				System.out.println("[interstitial] onFailedToReceiveAd");
			}

			public void onPresentScreen() {
				System.out.println("[interstitial] onPresentScreen");
			}

			public void onDismissScreen() {
				System.out.println("[interstitial] onDismissScreen");
			}
		}, activity, "house", null, null, null);
		// The first idle lets posted ready events arrive and the interstitial appear; the most
		// recent dialog is then dismissed and idled again so the dismiss callbacks run.
		idle();
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		// A delay of 0 stops the server at once without waiting for open exchanges.
		server.stop(0);
	}
}
