/*
 * Exercises AsyncImageView against a local HTTP server on the loopback address. The server counts
 * requests and can hold them behind a latch. A url is downloaded into BITMAPCACHE under "img-"
 * plus the hash of its last path segment, then shown; a second view with the same url is served
 * from that file with no new request. Two views asking for one image while it is in flight cause
 * one request. A failed download leaves no queue mark, no drawable and no file, and a null url or
 * the url already shown sends no request.
 */
package com.telvano.lib.ads.dialog.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telvano.lib.GameApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import app.splash.TestImages;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncImageViewTest {

	HttpServer server;
	String base;
	final AtomicInteger requests = new AtomicInteger();
	/**
	 * A count of 0 lets every request through, and a test sets 1 to hold requests until it counts
	 * down. The field is volatile so server threads see the new latch.
	 */
	volatile CountDownLatch gate = new CountDownLatch(0);
	final byte[] png = TestImages.png(30, 10, 0xFFCC3300);
	Activity activity;

	/** Serves png for paths ending in .png, else 404, once the gate is open. */
	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Port 0 lets the system pick a free port, which is read back below to build base.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				requests.incrementAndGet();
				try {
					// Blocks the server thread until the gate opens; the request has already been
					// counted.
					gate.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				// Only .png paths succeed; any other path gets a 404 with no body (length -1), so
				// openStream throws and the download fails.
				boolean found = exchange.getRequestURI().getPath().endsWith(".png");
				exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
				if (found) {
					exchange.getResponseBody().write(png);
				}
				exchange.close();
			}
		});
		server.start();
		base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/img/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Waits for the downloads under way, then runs what they sent to the UI thread. */
	static void awaitDownloads() throws InterruptedException {
		// Polls queueMap, which ImageDownloadTask empties in its finally block, up to 100 times 50
		// ms (about 5 s). Then it runs the posted messages that set the bitmaps.
		for (int i = 0; i < 100 && !GameApplication.queueMap.isEmpty(); i++) {
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap shown(AsyncImageView view) {
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void downloadsIntoTheCacheThenShowsFromIt() throws Exception {
		AsyncImageView view = new AsyncImageView(activity);
		view.setImageUrl(activity, base + "a.png");
		awaitDownloads();

		assertEquals(30, shown(view).getWidth());
		// The cache file is named "img-" plus the hash of "a.png", the same name that
		// ImageDownloadTask builds.
		assertTrue(new File(GameApplication.BITMAPCACHE, "img-" + "a.png".hashCode()).exists());
		AsyncImageView other = new AsyncImageView(activity);
		other.setImageUrl(activity, base + "a.png");
		// The second view finds the cached file, so it shows the image at once without idling, and
		// the server still saw only one request.
		assertEquals(30, shown(other).getWidth());
		assertEquals(1, requests.get());
	}

	@Test
	public void oneDownloadPerImageAtATime() throws Exception {
		gate = new CountDownLatch(1);
		AsyncImageView first = new AsyncImageView(activity);
		AsyncImageView second = new AsyncImageView(activity);
		first.setImageUrl(activity, base + "b.png");
		// The first download is held at the gate and still marked in queueMap, so this second call
		// must not start another.
		second.setImageUrl(activity, base + "b.png");
		gate.countDown();
		awaitDownloads();

		assertEquals(1, requests.get());
		assertEquals(30, shown(first).getWidth());
	}

	@Test
	public void failedDownloadLeavesNoMarkAndNoImage() throws Exception {
		AsyncImageView view = new AsyncImageView(activity);
		// The .gif path gets a 404, so the download throws before any bitmap is sent.
		view.setImageUrl(activity, base + "c.gif");
		awaitDownloads();

		assertEquals(1, requests.get());
		assertTrue(GameApplication.queueMap.isEmpty());
		assertNull(view.getDrawable());
		// openStream throws before the output file is opened, so nothing is written to the cache.
		assertFalse(new File(GameApplication.BITMAPCACHE, "img-" + "c.gif".hashCode()).exists());
	}

	@Test
	public void nullOrUnchangedUrlDoesNothing() throws Exception {
		AsyncImageView view = new AsyncImageView(activity);
		view.setImageUrl(activity, null);
		// Marks d.png as already shown with a 5-pixel bitmap, so setting the same url again should
		// change nothing.
		view.setImageBitmap(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888), base + "d.png");
		view.setImageUrl(activity, base + "d.png");
		awaitDownloads();

		// Neither the null url nor the unchanged url reached the server.
		assertEquals(0, requests.get());
		assertEquals(5, shown(view).getWidth());
	}
}
