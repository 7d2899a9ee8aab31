/*
 * Runs one image load for an inner async image view. It tells the callback that loading started,
 * reads the owner's bitmap options, and asks the user prefs loader for an asynchronous
 * BitmapDrawable load. The task it gets back is stored on the owner so that a newer request can
 * cancel it. A new LoadListener carries the result back.
 */
package jp.talveren.warofnations.ui;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import jp.talveren.uilib.image.AsyncImageView;
import jp.talveren.warofnations.HCBaseApplication;

/**
 * Runnable to load up a new image.
 */
public class LoadRunnable implements Runnable {
	
	public final HCAsyncImageView.HCInnerAsyncImageView owner;
	public final AsyncImageView.ImageLoaderCallback callback;
	public final int index;
    public final String url;
    /**
     * createLoadRunnable passes its prefix as url and its url as secondaryUrl.
     */
    public final String secondaryUrl;
	
	public LoadRunnable(HCAsyncImageView.HCInnerAsyncImageView image, AsyncImageView.ImageLoaderCallback callback, int index, String url, String secondaryUrl) {
		this.owner = image;
		this.callback = callback;
		this.index = index;
        this.url = url;
        this.secondaryUrl = secondaryUrl;
	}
	
	@Override
	public void run() {
        LoadListener listener = new LoadListener(this);
		callback.onImageLoadStarted(index);
        BitmapFactory.Options bitmapOptions = HCAsyncImageView.HCInnerAsyncImageView.fetchBitmapOptions(owner);
        // The returned task becomes the owner's loadTask, which startAsyncLoad cancels when
        // another load begins.
        HCAsyncImageView.HCInnerAsyncImageView.setLoadTask(owner,
				HCBaseApplication.currentUserPrefs().loadAsync(BitmapDrawable.class,
						2, url, secondaryUrl, bitmapOptions, listener));
	}
	
	
}
