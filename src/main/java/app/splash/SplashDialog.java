/*
 * Builds a full-screen promotion splash from a cached ad image and reports the outcome to an
 * AdEventListener. The constructor picks one of three layout builders based on the ad style. Each
 * builder finds the image file either from an explicit imageUrl or from the application's current
 * SplashAd, then adds its views and click listeners. onCreate installs the layout that was built.
 * onStart starts the auto-dismiss timer when hasAd is set, and onStop cancels that timer. Close
 * and back actions either dismiss at once or, on API 20 and below, play a hide animation and
 * dismiss 700 ms later.
 */
package app.splash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telvano.lib.GameApplication;
import com.telvano.lib.ads.dialog.listener.OnMoreListener;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SplashDialog extends Dialog {

	/**
	 * Formats today as a fixed-width yyMMdd string. Because every field is a zero-padded digit
	 * field, comparing the strings against AdConfig.expireDate gives the same order as comparing
	 * the dates.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
	/**
	 * Root view built in the constructor and passed to setContentView in onCreate. It stays null
	 * for ad style "0".
	 */
	private RelativeLayout contentLayout = null;
	OnMoreListener moreListener;
	/**
	 * Set only by the frame and featured layouts, before they add their close buttons.
	 * onBackPressed treats null as "dismiss at once", which covers the corner layout and any
	 * layout that returned before building its views.
	 */
	RelativeLayout slideContainer = null;
	private Context context;
	private AdEventListener adListener;
	/**
	 * Ad found when imageUrl is null. The corner and featured layouts read durationSeconds from
	 * it, and the featured layout also reads its title.
	 */
	private SplashAd splashAd;
	/**
	 * Only createCornerLayout sets this to true, so only that layout makes onStart schedule the
	 * auto-dismiss.
	 */
	private boolean hasAd = false;
	/**
	 * Delay in seconds before auto-dismiss; it stays 8 unless a SplashAd supplies durationSeconds.
	 */
	private int autoDismissSeconds = 8;
	private Timer autoDismissTimer;
	/**
	 * An explicit image URL. When it is non-null, the SplashAd lookup and the expiry check are
	 * skipped, and targetUrl is used for clicks.
	 */
	private String imageUrl;
	private String targetUrl;

	/**
	 * Builds the layout eagerly, so AdEventListener callbacks run while the constructor is still
	 * executing. adStyle must not be null. Style "0" reports a failure and builds nothing. Style
	 * "1" and any unknown value use the corner layout. Style "2" uses the featured layout in
	 * landscape, or picks between corner and frame in portrait.
	 */
	public SplashDialog(Context context,String adStyle,OnMoreListener listener,AdEventListener adListener,String imageUrl,String targetUrl) {
		super(context, BitmapCache.getStyleId(context, "dialog_splash"));
		this.context = context;
		this.adListener = adListener;
		this.moreListener = listener;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
		hasAd = false;
		if (adStyle.equalsIgnoreCase("0")) {
			this.adListener.onFailedToReceiveAd(null, null);
		}else if(adStyle.equalsIgnoreCase("1")) {
			contentLayout = createCornerLayout(this.context);
		}else if (adStyle.equalsIgnoreCase("2")) {
			if (DeviceUtil.isLandscape()) {
				contentLayout = createFeaturedLayout(this.context);
			}else {
				// Picks the corner layout when the draw is below 3000 of 10000, about 30% of the
				// time; otherwise it uses the frame layout.
				if (RandomUtil.nextInt(10000)< 3000) {
					contentLayout = createCornerLayout(this.context);
				}else {
					contentLayout = createFrameLayout(this.context);	
				}
			}
		} else {
			contentLayout = createCornerLayout(this.context);
		}
		// Clears the shared cached splash after one use, so the next dialog's corner layout falls
		// back to currentSplash unless something sets the cache again.
		SplashCache.cachedSplash = null;
	}

	/**
	 * Builds a bare layout: the ad image as background, a random badge, and a close button. Each
	 * failure path calls onFailedToReceiveAd and returns the empty RelativeLayout. A full build
	 * sets hasAd, tracks op_launch0, and calls onReceiveAd.
	 */
	private RelativeLayout createCornerLayout(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		try {
			// ************Set bitmap**********//
			String bitmapPath = null;
			String url;
			if (imageUrl == null) {
				// Prefers SplashCache.cachedSplash over the application's current splash. Only
				// this layout checks the cache.
				if(SplashCache.cachedSplash == null) {
					splashAd = GameApplication.getInstance().currentSplash();
				}else {
					splashAd = SplashCache.cachedSplash;
				}
				if (splashAd == null || splashAd.imageUrl == null) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				// No path once the configured expire date (yyMMdd) has passed
				String today = dateFormat.format(new Date());
				// A null or empty expireDate never expires. Otherwise the image still shows on the
				// expiry day itself, because equal strings compare as 0.
				if (AdConfig.expireDate == null || "".equals(AdConfig.expireDate) || today.compareTo(AdConfig.expireDate) <= 0) {
					if (splashAd != null && splashAd.imageUrl != null) {
						// The cache file is named img- plus the hashCode of the text after the
						// last slash. For example, "a/b/c.png" uses "c.png".hashCode(). If there
						// is no slash after index 0, the hash of the whole URL is used.
						String downloadPath = GameApplication.BITMAPCACHE + File.separator+ "img-" + splashAd.imageUrl.hashCode();
						int index = splashAd.imageUrl.lastIndexOf('/');
						if (index > 0) {
							String subSplashUrl = splashAd.imageUrl.substring(index + 1);
							downloadPath = GameApplication.BITMAPCACHE + File.separator + "img-" + subSplashUrl.hashCode();
						}
						bitmapPath = downloadPath;
					}
				}
				// bitmapPath is still empty here only when the expire date has passed.
				if (TextUtils.isEmpty(bitmapPath)) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				File file = new File(bitmapPath);
				if (!file.exists()) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				url = splashAd.targetUrl;
			}else {
				// An explicit imageUrl skips both the SplashAd and the expiry check; the only
				// requirement is that the cached file exists.
				String downloadPath = GameApplication.BITMAPCACHE + File.separator + "img-" + imageUrl.hashCode();
				int index = imageUrl.lastIndexOf('/');
				if (index > 0) {
					String subSplashUrl = imageUrl.substring(index + 1);
					downloadPath = GameApplication.BITMAPCACHE + File.separator + "img-" + subSplashUrl.hashCode();
				}
				bitmapPath = downloadPath;
				File file = new File(bitmapPath);
				if (!file.exists()) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				url = targetUrl;
			}
			// splashAd is non-null only on the imageUrl == null path, so an explicit imageUrl
			// keeps the default of 8 seconds.
			if (splashAd != null) {
				autoDismissSeconds = splashAd.durationSeconds;
			}
			hasAd = true;
			//***************************交叉推广，弹窗样式位置  横：左 竖：右 ***************************//
			if (DeviceUtil.isLandscape()) {
				// Get the source image
				Bitmap sourceBitmap = BitmapFactory.decodeFile(bitmapPath);

				// Create a matrix for the manipulation
				Matrix matrix = new Matrix();
				// Resize the bitmap
				matrix.postScale(1.0f, 1.0f);
				// Rotate the bitmap
				matrix.postRotate(-90);
				// Create the rotated bitmap
				Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
				// The -90 degree rotation turns the image to suit landscape, and the scale of 1
				// keeps its size. If decodeFile returns null, createBitmap throws, and the catch
				// reports a failure.
				layout.setBackgroundDrawable(new BitmapDrawable(rotatedBitmap));
			} else {
				layout.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(bitmapPath)));
			}

			// ***************** fixed size for different screen***************// Set Click Event
			layout.setOnClickListener(new ImageClickListener(this, context, url));
			// The badge is 70 units square, multiplied by DeviceUtil.getScale(); for example, a
			// scale of 2.0 gives 140 by 140 pixels.
			LayoutParams iconParams = new LayoutParams((int) (70.0f * DeviceUtil.getScale()), (int) (70.0f * DeviceUtil.getScale()));
			ImageView iconView = new ImageView(context);
			
			// In portrait the badge sits top-right and the close button top-left. In landscape the
			// badge sits top-left with its bitmap rotated like the background, and the close
			// button sits bottom-left.
			if(!DeviceUtil.isLandscape()){
				iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layout.addView(iconView, iconParams);
				// ******************New Hot Free Image for vertical screen *********************//
				switch (RandomUtil.nextInt(3)) {
				case 0:
					iconView.setBackgroundResource(BitmapCache.getDrawableId(context, "telvano_dialog_new"));
					break;
				case 1:
					iconView.setBackgroundResource(BitmapCache
							.getDrawableId(context, "telvano_dialog_hot"));
					break;
				case 2:
					iconView.setBackgroundResource(BitmapCache.getDrawableId(context, "telvano_dialog_free"));
					break;
				default:
					break;
				}
				// ***************** fixed size for different screen***************//
			} else {
				Matrix matrix = new Matrix();
				matrix.postScale(1f, 1f);
				matrix.postRotate(-90);
				iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layout.addView(iconView, iconParams);
				String badgeName = null;
				// ************** New Hot Free Image for honrization screen ***************//
				switch (RandomUtil.nextInt(3)) {
				case 0:
					badgeName = "telvano_dialog_new";
					break;
				case 1:
					badgeName = "telvano_dialog_hot";
					break;
				case 2:
					badgeName = "telvano_dialog_free";
					break;
				default:
					break;
				}
				// The cast requires the badge resource to be a bitmap drawable. Any other drawable
				// type throws here, and the catch turns that into a failure report.
				Bitmap bitmap = ((BitmapDrawable) GameApplication.getInstance().getResources().getDrawable(BitmapCache.getDrawableId(context, badgeName))).getBitmap();
				Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				iconView.setImageBitmap(rotatedBitmap);
			}
			// ***************** fixed size for different screen***************// Set about close Button
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int)(30.0f*DeviceUtil.getScale()), (int)(30.0f*DeviceUtil.getScale()));
			if (!DeviceUtil.isLandscape()) {
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			ImageButton closeButton = new ImageButton(context);
			// One of four close-button drawables, chosen by a random suffix.
			closeButton.setBackgroundResource(BitmapCache.getDrawableId(context,
					"telvano_btn_x_" + RandomUtil.nextInt(4)));
			layout.addView(closeButton, closeParams);
			// Set Click Event
			closeButton.setOnClickListener(new CloseClickListener(this));
			
			
			
			// The impression is tracked only after every view was built without throwing.
			BitmapCache.trackEvent(context, "op_launch0");
			adListener.onReceiveAd(null);
			
		} catch (Exception e) {
			adListener.onFailedToReceiveAd(null, null);
		}
		return layout;
	}

	/**
	 * Builds a dimmed backdrop holding slideContainer, which carries a randomly chosen decorative
	 * frame around the ad image, a badge, and a close button at one of six random spots. It always
	 * asks the application for the current splash, never reads SplashCache, and never sets hasAd
	 * or autoDismissSeconds. As a result, onStart does not start auto-dismiss for this layout.
	 */
	private RelativeLayout createFrameLayout(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		try {
			// ************Set bitmap**********//
			String bitmapPath = null;
			String url;
			if (imageUrl == null) {
				splashAd = GameApplication.getInstance().currentSplash();
				if (splashAd == null || splashAd.imageUrl == null) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				DebugLog.d("Show Self:"+splashAd.name);
				String today = dateFormat.format(new Date());
				if (AdConfig.expireDate == null || "".equals(AdConfig.expireDate)|| today.compareTo(AdConfig.expireDate) <= 0) {
					if (splashAd != null && splashAd.imageUrl != null) {
						String downloadPath = GameApplication.BITMAPCACHE + File.separator+ "img-" + splashAd.imageUrl.hashCode();
						int index = splashAd.imageUrl.lastIndexOf('/');
						if (index > 0) {
							String subSplashUrl = splashAd.imageUrl.substring(index + 1);
							downloadPath = GameApplication.BITMAPCACHE + File.separator + "img-" + subSplashUrl.hashCode();
						}
						bitmapPath = downloadPath;
					}
				}
				if (TextUtils.isEmpty(bitmapPath)) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				File file = new File(bitmapPath);
				if (!file.exists()) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				url = splashAd.targetUrl;

			} else {
				String downloadPath = GameApplication.BITMAPCACHE + File.separator+ "img-" + imageUrl.hashCode();
				int index = imageUrl.lastIndexOf('/');
				if (index > 0) {
					String subSplashUrl = imageUrl.substring(index + 1);
					downloadPath = GameApplication.BITMAPCACHE + File.separator+ "img-" + subSplashUrl.hashCode();
				}
				bitmapPath = downloadPath;
				File file = new File(bitmapPath);
				if (!file.exists()) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				url = targetUrl;
			}
			// 0x80000000 is ARGB black with alpha 0x80, about 50% opaque.
			layout.setBackgroundColor(0x80000000);

			// ************Set bitmap**********//
			LayoutParams containParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.slideContainer = new RelativeLayout(context);
			layout.addView(this.slideContainer, containParams);
			RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Insets the frame by 15 scaled units on the left and right and 27 on the top and
			// bottom.
			frameParams.setMargins((int) (15.0f * DeviceUtil.getScale()), (int) (27.0f * DeviceUtil.getScale()), (int) (15.0f * DeviceUtil.getScale()), (int) (27.0f * DeviceUtil.getScale()));
			RelativeLayout frameLayout = new RelativeLayout(context);
			frameLayout.setBackgroundResource(BitmapCache.getDrawableId(context,"telvano_dialog_frame_" + RandomUtil.nextInt(6)));
			slideContainer.addView(frameLayout, frameParams);
			// **************Icon*********\\
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ImageView iconView = new ImageView(context);
			frameLayout.addView(iconView, iconParams);
			// View.setBackground exists only from API 16, so older versions use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				iconView.setBackground(BitmapCache.getDrawable(BitmapFactory.decodeFile(bitmapPath)));
			} else {
				iconView.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(bitmapPath)));
			}
			// Set Click Event
			iconView.setOnClickListener(new FrameClickListener(this, context, url));
			// **************badge*********\\
			RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams((int) (70.0f * DeviceUtil.getScale()), (int) (70.0f * DeviceUtil.getScale()));
			badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ImageView badgeView = new ImageView(context);
			frameLayout.addView(badgeView, badgeParams);
			switch (RandomUtil.nextInt(3)) {
			case 0:
				badgeView.setBackgroundResource(BitmapCache.getDrawableId(context, "telvano_dialog_new"));
				break;
			case 1:
				badgeView.setBackgroundResource(BitmapCache.getDrawableId(context, "telvano_dialog_hot"));
				break;
			case 2:
				badgeView.setBackgroundResource(BitmapCache.getDrawableId(context, "telvano_dialog_free"));
				break;
			default:
				break;
			}
			// About Close Button
			ImageButton closeButton = new ImageButton(context);
			closeButton.setBackgroundResource(BitmapCache.getDrawableId(context, "telvano_btn_x_" + RandomUtil.nextInt(4)));
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) (30.0f * DeviceUtil.getScale()), (int) (30.0f * DeviceUtil.getScale()));
			// Six close-button placements. Case 1 uses a raw 10-pixel left margin, while the other
			// margins are scaled by DeviceUtil.getScale().
			switch (RandomUtil.nextInt(6)) {
			case 0:
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				closeParams.setMargins(0, (int) (20.0f * DeviceUtil.getScale()), (int) (10.0f * DeviceUtil.getScale()), 0);
				break;
			case 1:
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				closeParams.setMargins(10, (int) (20.0f * DeviceUtil.getScale()), 0, 0);
				break;
			case 2:
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				closeParams.setMargins(0, 0, 0, 0);
				break;
			case 3:
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				closeParams.setMargins(0, 0, 0, 0);
				break;
			case 4:
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				closeParams.setMargins(0, (int) (5.0f * DeviceUtil.getScale()), (int) (5.0f * DeviceUtil.getScale()), 0);
				break;
			case 5:
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				closeParams.setMargins((int) (5.0f * DeviceUtil.getScale()), (int) (5.0f * DeviceUtil.getScale()), 0, 0);
				break;
			default:
				break;
			}
			// The button is added to slideContainer rather than frameLayout, so it is placed
			// relative to the full container and moves with the hide animation.
			slideContainer.addView(closeButton, closeParams);
			// Set Click Event
			closeButton.setOnClickListener(new CloseAnimationListener(this));
			BitmapCache.trackEvent(context, "op_launch1");
			adListener.onReceiveAd(null);

		} catch (Exception e) {
			adListener.onFailedToReceiveAd(null, null);
		}
		// On API 20 and below, the show animation runs about half the time, chosen by whether the
		// current millisecond count is even. Early returns skip this step, but a caught exception
		// falls through to it.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH){
			if (System.currentTimeMillis() % 2 == 0) {
				layout.startAnimation(new ShowAnimation());
			}
		}
		return layout;
	}
	
	/**
	 * Landscape-only layout. A dark backdrop holds slideContainer, which contains a centred row
	 * with the framed ad image beside a text column of title, tagline, stars and buttons, plus a
	 * top-right close button. With a SplashAd, it takes the title and durationSeconds from the ad
	 * but leaves hasAd false.
	 */
	private RelativeLayout createFeaturedLayout(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		try {

			// ************Set bitmap**********//
			String bitmapPath = null;
			String url;
			// Fallback title that is kept when an explicit imageUrl is given.
			String title = "Featured Game";
			if (imageUrl == null) {
				splashAd = GameApplication.getInstance().currentSplash();
				if (splashAd == null || splashAd.imageUrl == null) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				String today = dateFormat.format(new Date());
				if (AdConfig.expireDate == null || "".equals(AdConfig.expireDate)
						|| today.compareTo(AdConfig.expireDate) <= 0) {
					if (splashAd != null && splashAd.imageUrl != null) {
						String downloadPath = GameApplication.BITMAPCACHE + File.separator
								+ "img-" + splashAd.imageUrl.hashCode();
						int index = splashAd.imageUrl.lastIndexOf('/');
						if (index > 0) {
							String subSplashUrl = splashAd.imageUrl.substring(index + 1);
							downloadPath = GameApplication.BITMAPCACHE + File.separator + "img-"
									+ subSplashUrl.hashCode();
						}
						bitmapPath = downloadPath;
					}
				}
				if (TextUtils.isEmpty(bitmapPath)) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				File file = new File(bitmapPath);
				if (!file.exists()) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				url = splashAd.targetUrl;
				title = splashAd.title;
				autoDismissSeconds = splashAd.durationSeconds;
			} else {
				String downloadPath = GameApplication.BITMAPCACHE + File.separator
						+ "img-" + imageUrl.hashCode();
				int index = imageUrl.lastIndexOf('/');
				if (index > 0) {
					String subSplashUrl = imageUrl.substring(index + 1);
					downloadPath = GameApplication.BITMAPCACHE + File.separator + "img-"
							+ subSplashUrl.hashCode();
				}
				bitmapPath = downloadPath;
				File file = new File(bitmapPath);
				if (!file.exists()) {
					adListener.onFailedToReceiveAd(null, null);
					return layout;
				}
				url = targetUrl;
			}
			// 0xD5303030 is dark grey with alpha 0xD5, which is 213 of 255, about 84% opaque.
			layout.setBackgroundColor(0xD5303030);
			LayoutParams containParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			this.slideContainer = new RelativeLayout(context);
			layout.addView(this.slideContainer,containParams);
			// ************linear**********//
			RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			slideContainer.addView(linearLayout, linearParams);
			// imageWidth is half the screen width, and the text column is 7/8 of that, so both fit in
			// 15/16 of it. With a 1000-pixel-wide screen, the image is 500 and the column is 437.
			int imageWidth =(int) (0.5 * DeviceUtil.getScreenWidth());
			// ************linear**********//
			// **************frame*********\\
			LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(imageWidth, LayoutParams.MATCH_PARENT);
			RelativeLayout frameLayout = new RelativeLayout(context);
			frameLayout.setBackgroundResource(BitmapCache.getDrawableId(context, "telvano_dialog_frame_"+ RandomUtil.nextInt(6)));
			linearLayout.addView(frameLayout, frameParams);
			// **************Icon*********\\
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ImageView iconView = new ImageView(context);
			frameLayout.addView(iconView, iconParams);
			// Unlike the frame layout, this always uses setBackgroundDrawable, whatever the API
			// level.
			iconView.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(bitmapPath)));
			// Set Click Event
			iconView.setOnClickListener(new FeaturedClickListener(this, context, url));
			// **************badge*********\\
			RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams((int) (45.0f * DeviceUtil.getScale()), (int) (45.0f * DeviceUtil.getScale()));
			badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ImageView badgeView = new ImageView(context);
			frameLayout.addView(badgeView, badgeParams);
			switch (RandomUtil.nextInt(3)) {
			case 0:
				badgeView.setBackgroundResource(BitmapCache.getDrawableId(context, "telvano_dialog_new"));
				break;
			case 1:
				badgeView.setBackgroundResource(BitmapCache.getDrawableId(context,"telvano_dialog_hot"));
				break;
			case 2:
				badgeView.setBackgroundResource(BitmapCache.getDrawableId(context,"telvano_dialog_free"));
				break;
			default:
				break;
			}

			// ***************Inner****************//
			LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(imageWidth *7/8, LayoutParams.WRAP_CONTENT);
			LinearLayout innerLayout = new LinearLayout(context);
			innerLayout.setGravity(Gravity.CENTER);
			innerLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.addView(innerLayout, innerParams);
			// ***************Title*****************//
			TextView txtTitle = new TextView(context);
			txtTitle.setText(title);
			txtTitle.setTextColor(Color.WHITE);
			txtTitle.setTextSize(22);
			txtTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
			txtTitle.setGravity(Gravity.CENTER);
			innerLayout.addView(txtTitle);
			// ***************Star*****************//
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			contentParams.setMargins(0, (int) (10.0f * DeviceUtil.getScale()), 0, 0);
			TextView txtContent = new TextView(context);
			switch (RandomUtil.nextInt(3)) {
			case 0:
				txtContent.setText("Come on,play with your friends!!");
				break;
			case 1:
				txtContent.setText("Wow,can you break the record?");
				break;
			case 2:
				txtContent.setText("Oh,Your friends break a new record!!");
				break;
			default:
				break;
			}
			txtContent.setTextColor(Color.WHITE);
			txtContent.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			txtContent.setTextSize(14);
			txtContent.setGravity(Gravity.CENTER);
			innerLayout.addView(txtContent,contentParams);
			ImageView imgStars = new ImageView(context);
			imgStars.setBackgroundResource(BitmapCache.getDrawableId(context,"telvano_dialog_stars"));
			// ***************GET & MORE*****************//
			innerLayout.addView(imgStars, contentParams);
			LinearLayout.LayoutParams funcParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Leaves a gap of 35 scaled units above the button row.
			funcParams.setMargins(0, (int) (35.0f * DeviceUtil.getScale()), 0, 0);
			LinearLayout floatLayout = new LinearLayout(context);
			floatLayout.setGravity(Gravity.CENTER);
			floatLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.addView(floatLayout, funcParams);
			// 1.GET
			ImageButton getButton = new ImageButton(context);
			getButton.setImageResource(BitmapCache.getDrawableId(context, "telvano_btns_get"));
			getButton.setBackgroundColor(Color.TRANSPARENT);
			floatLayout.addView(getButton);
			// 2.MORE
			if (FeatureFlags.isMoreEnabled()) {
				ImageButton moreButton = new ImageButton(context);
				moreButton.setImageResource(BitmapCache.getDrawableId(context, "telvano_btns_more"));
				moreButton.setBackgroundColor(Color.TRANSPARENT);
				floatLayout.addView(moreButton);
				// Set Click Event
				moreButton.setOnClickListener(new MoreClickListener(this));
			}
			// About Close Button
			ImageButton closeButton = new ImageButton(context);
			closeButton.setBackgroundResource(BitmapCache.getDrawableId(context,"telvano_btn_x_" + RandomUtil.nextInt(4)));
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) (30.0f * DeviceUtil.getScale()),(int) (30.0f * DeviceUtil.getScale()));
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			slideContainer.addView(closeButton, closeParams);
			// Set Click Event
			getButton.setOnClickListener(new FeaturedClickListener(this, context, url));
			closeButton.setOnClickListener(new CloseAnimationListener(this));
			BitmapCache.trackEvent(context, "op_launch1");
			adListener.onReceiveAd(null);

		} catch (Exception e) {
			adListener.onFailedToReceiveAd(null, null);
		}
		// popup animation only on API level 20 and below
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			// Same even-millisecond coin flip as the frame layout uses.
			if (System.currentTimeMillis() % 2 == 0) {
				layout.startAnimation(new ShowAnimation());
			}
		}
		return layout;
	}
	
	/**
	 * A zero or negative duration disables auto-dismiss. For example, 8 seconds schedules the task
	 * after 8000 ms. Each call cancels the Timer of the call before, and onStop cancels it.
	 */
	public void scheduleAutoDismiss() {
		if (autoDismissSeconds > 0) {
			TimerTask task = new AutoDismissTask(this);
			if (autoDismissTimer != null) {
				autoDismissTimer.cancel();
			}
			// A fresh Timer is needed because a cancelled java.util.Timer rejects new tasks with
			// IllegalStateException.
			autoDismissTimer = new Timer();
			autoDismissTimer.schedule(task, autoDismissSeconds * 1000);
		}
	}

	/**
	 * Dismisses after 700 ms on a new Timer thread, which gives the hide animation time to play.
	 * The Timer is not stored, so onStop does not cancel it.
	 */
	public void scheduleDelayedDismiss() {
		TimerTask task = new DelayedDismissTask(this);
		Timer timer = new Timer();
		timer.schedule(task, 700);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent evt) {
		switch (evt.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if ((System.currentTimeMillis() - SplashCache.lastExitTime) < (RandomUtil.nextInt(2000) + 1000)) {
				return false;
			} else {
				SplashCache.lastExitTime = -1;
			}
		}
		return super.dispatchKeyEvent(evt);
	}

	@Override
	public void onBackPressed() {
		if (slideContainer == null) {
			dismiss();
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			if (System.currentTimeMillis() % 2 == 0) {
				slideContainer.startAnimation(new HideAnimation());
			}
			scheduleDelayedDismiss();
		} else {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		setContentView(contentLayout, params);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (hasAd) {
			scheduleAutoDismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (autoDismissTimer != null) {
			autoDismissTimer.cancel();
		}
	}
}
