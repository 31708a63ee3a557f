/*
 * Shows an image fetched from a URL, remembering which URL is displayed so the same one is not
 * loaded twice. It checks a bitmap cache first and on a miss runs a download task on a new thread.
 */
package com.telvano.lib.ads.dialog.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telvano.lib.GameApplication;

import app.splash.BitmapCache;
import app.splash.ImageDownloadTask;
import app.splash.UiHandler;

public class AsyncImageView extends ImageView{
	private String url = null;
	
	public AsyncImageView (Context context){
		super(context);
	}
	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AsyncImageView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setImageBitmap(Bitmap bmp){
		// A bitmap set without a URL forgets the old one, so a later setImageUrl reloads.
		url = null;
		super.setImageBitmap(bmp);
	}
	public void setImageBitmap(Bitmap bmp,String url){
		setImageBitmap(bmp);
		// Assigned after setImageBitmap, which would otherwise clear it.
		this.url = url;
	}
	
	public void setImageUrl(Context context,String url){
		// A null URL, or the one already shown, does nothing.
		if((this.url!=null && this.url.equals(url)) || url==null){
			return ;
		}
		
	 	String imageKey = "img-"+url.hashCode();
		 int pos = url.lastIndexOf('/');
		 if(pos>0){
			 imageKey = "img-"+url.substring(pos+1).hashCode();
		 }
		
		Bitmap bmp = null;
		try{
			bmp =BitmapCache.get(imageKey);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(bmp!=null){
			setImageBitmap(bmp,url);
			return ;
		}
		
		// Only start a download when none is already queued for this image
		if(!GameApplication.queueMap.containsKey("img-"+imageKey.hashCode())){
			// The task gets this view, a message from a handler for this view, and the URL.
			UiHandler handler = new UiHandler(this);
			Message msg = handler.obtainMessage();
			ImageDownloadTask task = new ImageDownloadTask(this, msg, url);
			new Thread(task).start();	
		}
		
	}
}
