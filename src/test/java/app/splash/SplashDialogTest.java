/*
 * Drives SplashDialog under Robolectric and checks the views it builds, the listener events it
 * reports and the urls it opens. Before each test the static state is reset: no expiry date, no
 * cached splash, no exit time, MORE enabled, and every random draw fixed at 0. A 40 x 20 image for
 * IMAGE is also placed in the bitmap cache. Ads enter through GameApplication.splashAds. Dialogs
 * are shown and the main looper idled, then views are reached by child index from the dialog
 * content. Logged AdLog codes and the next started activity serve as the record of tracking and
 * url opening.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvano.lib.GameApplication;
import com.telvano.lib.R;
import com.telvano.lib.ads.dialog.listener.OnMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Native graphics mode decodes the cached PNGs for real, so the bitmap widths asserted below come
 * from the actual image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashDialogTest {

	/**
	 * Its last path segment names the cached file, so every ad using this url finds the image that
	 * setUp cached.
	 */
	static final String IMAGE = "http://games.example/promo/shooter.png";
	static final String TARGET = "http://games.example/shooter";

	Activity activity;
	/**
	 * Listener calls in arrival order, compared as whole lists so that an extra or missing
	 * callback fails a test.
	 */
	final List<String> events = new ArrayList<String>();
	final AdEventListener listener = new AdEventListener() {
		public void onReceiveAd(AdView adView) {
			events.add("received");
		}

		public void onFailedToReceiveAd(AdView adView, AdErrorCode errorCode) {
			events.add("failed");
		}

		public void onDismissScreen(AdView adView) {
			events.add("dismissed");
		}
	};
	int moreClicks = 0;
	final OnMoreListener moreListener = new OnMoreListener() {
		public void onMoreClick() {
			moreClicks++;
		}
	};

	/**
	 * Static fields outlive a test, so each one is reset here before the next test reads it.
	 */
	@Before
	public void setUp() throws Exception {
		AdConfig.expireDate = null;
		SplashCache.cachedSplash = null;
		SplashCache.lastExitTime = -1;
		FeatureFlags.moreEnabled = true;
		fixRandom(0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Writes the PNG under the file name that BitmapCache.get looks for, so dialogs find IMAGE
		// without any download.
		TestImages.cache(IMAGE);
	}

	/** Every draw gives value, or n-1 where value is out of range. */
	static void fixRandom(final int value) {
		RandomUtil.random = new Random() {
			@Override
			public int nextInt(int n) {
				// Caps the fixed value at the top of the range; for example fixRandom(3000)
				// answers nextInt(10) with 9.
				return Math.min(value, n - 1);
			}
		};
	}

	/**
	 * Each ad shares IMAGE and gets a target ending in its title, so openedUrl tells which ad a
	 * click reached; title Shooter opens TARGET/Shooter.
	 */
	static SplashAd addAd(String title, int priority) {
		SplashAd ad = new SplashAd();
		ad.title = title;
		ad.imageUrl = IMAGE;
		ad.targetUrl = TARGET + "/" + title;
		ad.priority = priority;
		GameApplication.getInstance().splashAds.add(ad);
		return ad;
	}

	/**
	 * Idling runs the tasks that are already due on the main looper, including those show posted,
	 * before the test reads the views.
	 */
	SplashDialog show(SplashDialog dialog) {
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * No image or target url is passed, so the dialog must take its ad from the cached splash or
	 * the splash list.
	 */
	SplashDialog show(String style) {
		return show(new SplashDialog(activity, style, moreListener, listener, null, null));
	}

	/**
	 * The first child of the window's content frame is the layout the dialog set, and deeper views
	 * are reached from it by index.
	 */
	static ViewGroup content(Dialog dialog) {
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Follows child indexes downward; group(layout, 0, 0, 1, 3) takes child 0, then its child 0,
	 * then child 1, then child 3, casting at each step.
	 */
	static ViewGroup group(View view, int... path) {
		for (int index : path) {
			view = ((ViewGroup) view).getChildAt(index);
		}
		return (ViewGroup) view;
	}

	/**
	 * Robolectric records the resource id each drawable was loaded from, which tells the test
	 * which drawable a view uses.
	 */
	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * Reads one RelativeLayout rule: RelativeLayout.TRUE means the rule is set and 0 means it is
	 * absent.
	 */
	static int rule(View view, int verb) {
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[verb];
	}

	/**
	 * AdLog writes the code, then a space, then the source. The trailing space in the prefix keeps
	 * op_launch0 from matching an op_launch0_click entry.
	 */
	static boolean tracked(String event) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdLog")) {
			if (item.msg.startsWith(event + " ")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each call takes one activity off the queue of started activities, so successive calls see
	 * successive url opens.
	 */
	static String openedUrl() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/**
	 * Sends both the down and the up event, because a dialog acts on back when the key comes up,
	 * then idles so any posted dismiss runs.
	 */
	static void pressBack(Dialog dialog) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Formats today moved by offset days as yyMMdd, the same form as AdConfig.expireDate, so
	 * day(-1) is yesterday.
	 */
	static String day(int offset) {
		return new SimpleDateFormat("yyMMdd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	/**
	 * Style 1 is the corner splash: the cached 40-pixel-wide image as background, the new badge
	 * pinned right, and the close button as the second child.
	 */
	@Test
	public void cornerSplashShowsTheAdImageWithBadgeAndClose() {
		addAd("Shooter", 1);
		ViewGroup layout = content(show("1"));

		assertEquals(Arrays.asList("received"), events);
		assertTrue(tracked("op_launch0"));
		assertEquals(40, ((BitmapDrawable) layout.getBackground()).getBitmap().getWidth());
		assertEquals(R.drawable.telvano_dialog_new, resId(layout.getChildAt(0).getBackground()));
		assertEquals(RelativeLayout.TRUE, rule(layout.getChildAt(0), RelativeLayout.ALIGN_PARENT_RIGHT));
		assertEquals(R.drawable.telvano_btn_x_0, resId(layout.getChildAt(1).getBackground()));
	}

	@Test
	@Config(qualifiers = "land")
	public void cornerSplashInLandscapeTurnsImageAndBadge() {
		// The image and target are passed directly, so no ad is added to the list here.
		ViewGroup layout = content(show(new SplashDialog(activity, "1", null, listener, IMAGE, TARGET)));

		assertEquals(Arrays.asList("received"), events);
		// A width of 20 from the 40 x 20 image shows the background is turned a quarter in
		// landscape.
		assertEquals(20, ((BitmapDrawable) layout.getBackground()).getBitmap().getWidth());
		ImageView badge = (ImageView) layout.getChildAt(0);
		assertEquals(RelativeLayout.TRUE, rule(badge, RelativeLayout.ALIGN_PARENT_LEFT));
		assertEquals(96, ((BitmapDrawable) badge.getDrawable()).getBitmap().getWidth());
		assertEquals(RelativeLayout.TRUE, rule(layout.getChildAt(1), RelativeLayout.ALIGN_PARENT_BOTTOM));
	}

	/**
	 * In portrait, style 2 depends on the draw: 2999 still gives the image background, while 3000
	 * gives the framed layout on a half-transparent black.
	 */
	@Test
	public void framedSplashInPortraitFromDraw3000() {
		addAd("Shooter", 1);
		fixRandom(2999);
		assertTrue(content(show("2")).getBackground() instanceof BitmapDrawable);

		fixRandom(3000);
		ViewGroup layout = content(show("2"));
		assertEquals(Arrays.asList("received", "received"), events);
		assertTrue(tracked("op_launch1"));
		assertEquals(0x80000000, ((ColorDrawable) layout.getBackground()).getColor());
		ViewGroup frame = group(layout, 0, 0);
		assertEquals(R.drawable.telvano_dialog_frame_5, resId(frame.getBackground()));
		assertEquals(R.drawable.telvano_dialog_free, resId(frame.getChildAt(1).getBackground()));
		assertEquals(RelativeLayout.TRUE, rule(group(layout, 0).getChildAt(1), RelativeLayout.ALIGN_PARENT_LEFT));
	}

	/**
	 * In landscape at draw 0, style 2 gives the featured layout: title, stars, and a button row
	 * whose second button calls the MORE listener.
	 */
	@Test
	@Config(qualifiers = "land")
	public void featuredSplashShowsTitleAndMoreTellsTheGame() {
		addAd("Shooter", 1);
		ViewGroup row = group(content(show("2")), 0, 0);
		ViewGroup inner = group(row, 1);
		// After layout, the image and the inner column must lie within the row's bounds.
		assertTrue(row.getChildAt(0).getLeft() >= 0 && inner.getRight() <= row.getWidth());

		assertEquals(Arrays.asList("received"), events);
		assertTrue(tracked("op_launch1"));
		assertEquals("Shooter", ((TextView) inner.getChildAt(0)).getText().toString());
		assertEquals(R.drawable.telvano_dialog_stars, resId(inner.getChildAt(2).getBackground()));
		group(inner, 3).getChildAt(1).performClick();
		assertEquals(1, moreClicks);

		FeatureFlags.moreEnabled = false;
		// With MORE turned off, the button row keeps only one child.
		assertEquals(1, group(content(show("2")), 0, 0, 1, 3).getChildCount());
	}

	/**
	 * The constructors alone report these four failures, without any dialog being shown. The cases
	 * are style 0, no ad at all, an image that is not cached, and a listed ad whose image is not
	 * cached.
	 */
	@Test
	public void noAdOrNoCachedImageFails() {
		new SplashDialog(activity, "0", null, listener, IMAGE, TARGET);
		new SplashDialog(activity, "1", null, listener, null, null);
		new SplashDialog(activity, "1", null, listener, "http://games.example/promo/racer.png", TARGET);
		addAd("Racer", 1).imageUrl = "http://games.example/promo/racer.png";
		new SplashDialog(activity, "2", null, listener, null, null);

		assertEquals(Arrays.asList("failed", "failed", "failed", "failed"), events);
	}

	/**
	 * An expiry of yesterday fails, while today and tomorrow both show, so the expiry day itself
	 * still counts as live.
	 */
	@Test
	public void expireDateStillShowsOnItsDay() {
		addAd("Shooter", 1);
		AdConfig.expireDate = day(-1);
		new SplashDialog(activity, "1", null, listener, null, null);
		AdConfig.expireDate = day(0);
		new SplashDialog(activity, "1", null, listener, null, null);
		AdConfig.expireDate = day(1);
		new SplashDialog(activity, "1", null, listener, null, null);

		assertEquals(Arrays.asList("failed", "received", "received"), events);
	}

	@Test
	public void clickOnImageOrGetOpensTheGame() {
		// A click opens the target and logs op_launch0_click, but the dialog stays open.
		SplashDialog dialog = show(new SplashDialog(activity, "any", null, listener, IMAGE, TARGET));
		content(dialog).performClick();
		assertEquals(TARGET, openedUrl());
		assertTrue(tracked("op_launch0_click"));
		assertTrue(dialog.isShowing());

		// Switches to landscape to get the featured layout, whose first row button opens the
		// listed ad's target.
		RuntimeEnvironment.setQualifiers("+land");
		addAd("Shooter", 1);
		group(content(show("2")), 0, 0, 1, 3).getChildAt(0).performClick();
		assertEquals(TARGET + "/Shooter", openedUrl());
		assertTrue(tracked("op_launch1_click"));
	}

	/**
	 * The cached splash wins for one corner dialog and is then cleared, so the next dialog falls
	 * back to the listed ad.
	 */
	@Test
	public void cachedSplashFeedsOneCornerDialog() {
		addAd("Listed", 1);
		SplashCache.cachedSplash = new SplashAd();
		SplashCache.cachedSplash.imageUrl = IMAGE;
		SplashCache.cachedSplash.targetUrl = TARGET + "/Cached";

		content(show("1")).performClick();
		assertEquals(TARGET + "/Cached", openedUrl());
		assertNull(SplashCache.cachedSplash);
		content(show("1")).performClick();
		assertEquals(TARGET + "/Listed", openedUrl());
	}

	/**
	 * Each layout's close button dismisses its dialog, and so does back.
	 */
	@Test
	public void closeButtonsAndBackDismiss() {
		addAd("Shooter", 1);
		SplashDialog corner = show("1");
		content(corner).getChildAt(1).performClick();
		assertFalse(corner.isShowing());

		fixRandom(3000);
		SplashDialog framed = show("2");
		group(content(framed), 0).getChildAt(1).performClick();
		assertFalse(framed.isShowing());

		SplashDialog backed = show("2");
		pressBack(backed);
		assertFalse(backed.isShowing());
	}

	/**
	 * Back pressed right after lastExitTime is swallowed. Once lastExitTime lies a second back,
	 * back dismisses the dialog and lastExitTime returns to -1.
	 */
	@Test
	public void backIsSwallowedSoonAfterExit() {
		addAd("Shooter", 1);
		SplashDialog dialog = show("1");
		SplashCache.lastExitTime = System.currentTimeMillis();
		pressBack(dialog);
		assertTrue(dialog.isShowing());

		SplashCache.lastExitTime = System.currentTimeMillis() - 1000;
		pressBack(dialog);
		assertFalse(dialog.isShowing());
		assertEquals(-1, SplashCache.lastExitTime);
	}

	/**
	 * With durationSeconds at 2, the dialog still shows after 1 s and has closed after 2.5 s of
	 * real sleep.
	 */
	@Test
	public void cornerSplashDismissesItselfAfterDurationSeconds() throws Exception {
		addAd("Shooter", 1).durationSeconds = 2;
		SplashDialog dialog = show("1");
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	/**
	 * SplashOrderComparator puts higher priority first, and currentSplash returns the same head
	 * through Collections.min.
	 */
	@Test
	public void highestPriorityComesFirst() {
		SplashAd low = addAd("Low", 1);
		SplashAd high = addAd("High", 5);
		SplashAd mid = addAd("Mid", 3);
		List<SplashAd> ads = new ArrayList<SplashAd>(Arrays.asList(low, high, mid));
		Collections.sort(ads, new SplashOrderComparator(GameApplication.getInstance()));

		assertEquals(Arrays.asList(high, mid, low), ads);
		assertEquals(high, GameApplication.getInstance().currentSplash());
	}
}
