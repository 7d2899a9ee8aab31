/*
 * Carries asset loader results back to the inner async image view that started the load. Each
 * result is passed to the runnable's callback with the runnable's index. Then the owner's current
 * url is updated and its load task is cleared while holding the owner's lock. Start and progress
 * events are ignored.
 */
package jp.talveren.warofnations.ui;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import jp.talveren.assetloader.LoaderListener;

/**
 * Handles load callback and updates the member async image view accordingly. 
 */
public class LoadListener implements LoaderListener<BitmapFactory.Options, BitmapDrawable> {

	public final LoadRunnable runnable;
	
    public LoadListener(LoadRunnable runnable) {
        this.runnable = runnable;
    }
	
    @Override
	public void onLoadFailed(String url, BitmapFactory.Options options, int error) {
        HCAsyncImageView.getLogTag();
        runnable.callback.onImageLoadFailed(runnable.index);
        // Clearing the url makes a later shouldLoad for the same url return true, so the image is
        // fetched again.
        HCAsyncImageView.HCInnerAsyncImageView.resetUrl(runnable.owner, null);
        // This is the same lock that startAsyncLoad and setImageResource hold when they cancel and
        // clear the task.
        synchronized (runnable.owner) {
			HCAsyncImageView.HCInnerAsyncImageView.setLoadTask(runnable.owner, null);
        }
	}

    @Override
	public void onLoadProgress(String url, BitmapFactory.Options options, Integer progress) {
	}

    @Override
	public void onStart(String url, BitmapFactory.Options options) {
	}

    @Override
	public void onLoaded(String url, BitmapFactory.Options options, BitmapDrawable image) {
        runnable.callback.onImageLoaded(runnable.index, image);
        // Recording the loaded url lets shouldLoad reuse the current drawable when the same url is
        // asked for again.
        HCAsyncImageView.HCInnerAsyncImageView.setUrl(runnable.owner,url);
        synchronized (runnable.owner) {
			HCAsyncImageView.HCInnerAsyncImageView.setLoadTask(runnable.owner, null);
        }
    }
}
