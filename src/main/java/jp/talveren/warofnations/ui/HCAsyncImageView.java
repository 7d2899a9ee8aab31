package jp.talveren.warofnations.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.uilib.image.AsyncImageView;
import jp.talveren.warofnations.HCBaseApplication;

import unnamed.LayoutIds;
import unnamed.RecyclingBitmapDrawable;
import unnamed.ViewIds2;

/**
 * Wraps an HCInnerAsyncImageView with a progress bar. The inner view reports load events here, and
 * this view updates the bar and then forwards each event to the optional outer listener.
 */
public class HCAsyncImageView extends RelativeLayout implements AsyncImageView.OnImageViewLoadListener {

    public static final String LOG_TAG = "HCAsyncImageView";
    /**
     * Static and shared by every instance. startAsyncLoad passes it as the prefix of every load,
     * so setCDN must run before loads start.
     */
    public static String CDNPrefix;

    public AsyncImageView.OnImageViewLoadListener listener;
    public final ProgressBar progressBar;

    public boolean displayLoadingProgressBar = true;

    public final HCInnerAsyncImageView imageView;

    public HCAsyncImageView(Context context) {
        this(context, null);
    }

    public HCAsyncImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HCAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With attachToRoot true the layout is added as children of this view, so the lookups
        // below search those children.
        View v = LayoutInflater.from(context).inflate(LayoutIds.hcasyncimageview, this, true);
        imageView = v.findViewById(ViewIds2.imageview);
        // The inner view always reports to this wrapper. setOnImageLoadListener only changes where
        // the wrapper forwards to.
        imageView.setOnImageViewLoadListener(this);

        progressBar = v.findViewById(ViewIds2.progressBar1);
        // Stays hidden until onLoadingStarted shows it.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Provides the log tag.
     *
     * @return The log tag used by this class.
     */
    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Sets the recyclable flag on all RecyclingBitmapDrawable objects embedded
     * in this drawable. If this is a LayerDrawable, it changes the flag for
     * all layers. It is safe to simply pass all drawables via this method.
     *
     * @param drawable
     *    the drawable to change
     * @param recyclable
     *    the new state for the flag
     */
    public static void setRecyclable(Drawable drawable, final boolean recyclable) {
        setRecyclableRecursive(drawable, recyclable);
    }

    /**
     * Performs the heavy lifting for the setRecyclable() method.
     *
     * @param drawable
     *   the drawable to change
     * @param recyclable
     *   the new state for the flag
     */
    public static void setRecyclableRecursive(Drawable drawable, final boolean recyclable) {
        // Recurses into every LayerDrawable layer so nested RecyclingBitmapDrawables get the flag.
        // Null is ignored without a log, and any other drawable only logs a warning.
        if (drawable instanceof RecyclingBitmapDrawable) {
            RecyclingBitmapDrawable recyclingDrawable = (RecyclingBitmapDrawable)drawable;
            recyclingDrawable.setRecyclable(recyclable);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable)drawable;
            final int len = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < len; ++i) {
                Drawable d = layerDrawable.getDrawable(i);
                setRecyclableRecursive(d, recyclable);
            }
        } else if (drawable != null) {
            // Neither a RecyclingBitmapDrawable nor a layer container.
            Log.w(LOG_TAG, "WARNING : HCAsyncImageView is using a non RecyclingBitmapDrawable " + drawable);
        }
    }

    public static void setCDN(String value){
        CDNPrefix = value;
    }

    @Override
    public void onLoadingFailed(int taskId, AsyncImageView view) {
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);
        if(listener!=null)
            listener.onLoadingFailed(taskId, view);
    }

    @Override
    public void onLoadingStarted(int taskId, AsyncImageView view) {
        // The bar is shown only when displayLoadingProgressBar is true, but it is hidden on both
        // failure and success regardless of that flag.
        if(progressBar!=null && displayLoadingProgressBar)
            progressBar.setVisibility(View.VISIBLE);

        if(listener!=null)
            listener.onLoadingStarted(taskId, view);
    }

    @Override
    public void onLoadingEnded(int taskId, AsyncImageView view, BitmapDrawable drawable) {
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);

        if(listener!=null)
            listener.onLoadingEnded(taskId, view, drawable);

    }

    public void loadImage(String url) {
        imageView.loadImage(url);
    }

    public void setBitmapOptions(BitmapFactory.Options options) {
        imageView.setBitmapOptions(options);
    }

    public void setDisplayLoadingProgressBar(boolean displayLoadingProgressBar) {
        this.displayLoadingProgressBar = displayLoadingProgressBar;
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setLoadingDrawable(Drawable drawable) {
        imageView.setLoadingDrawable(drawable);
    }

    /**
     * Sets the OnImageViewLoadListener for this async image view.
     *
     * @param listener
     *      the OnImageViewLoadListener
     */
    public void setOnImageLoadListener(AsyncImageView.OnImageViewLoadListener listener) {
        this.listener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }


    /**
     * Customized version of <code>AsyncImageView</code> to load and manage <code>RecyclingBitmapDrawable</code>s
     */
    public static class HCInnerAsyncImageView extends AsyncImageView {

        // To prevent races, store this but ONLY hold the object lock when checking/setting
        public volatile Task loadTask;

        /**
         * Applies defaultDrawable right after construction through the superclass setDrawable, so
         * the view does not start empty.
         */
        public HCInnerAsyncImageView(Context context, AttributeSet attrs) {
            super(context, attrs, 0);

            if (defaultDrawable != null) {
                super.setDrawable(defaultDrawable);
            }
        }

        public HCInnerAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context,attrs,defStyle);

            if(defaultDrawable != null) {
                super.setDrawable(defaultDrawable);
            }
        }

        /**
         * resetUrl and setUrl both write currentUrl and return the given url. LoadListener calls
         * them.
         */
        public static String resetUrl(HCInnerAsyncImageView view, String url) {
            view.currentUrl = url;
            return url;
        }

        /**
         * Writes loadTask without taking a lock. LoadListener wraps its calls in synchronized
         * (owner).
         */
        public static Task setLoadTask(HCInnerAsyncImageView view, Task task) {
            view.loadTask = task;
            return task;
        }

        public static String setUrl(HCInnerAsyncImageView view, String url) {
            view.currentUrl = url;
            return url;
        }

        public static BitmapFactory.Options fetchBitmapOptions(HCInnerAsyncImageView view) {
            return view.getBitmapOptions();
        }

        /**
         * Cancels the previously tracked task under the object lock, so each view tracks at most
         * one pending task. The new load is requested outside the lock.
         */
        public final void startAsyncLoad(String currentUrl, int taskID, boolean secureLoad) {
            getLogTag();
            synchronized (this) {
                if (loadTask != null) {
                    loadTask.cancel(false);
                    loadTask = null;
                }
            }

            requestLoad(HCAsyncImageView.CDNPrefix, currentUrl, taskID, secureLoad);
        }

        @Override
        public BitmapDrawable getCachedDrawable(String url) {
            if(url == null) {
                return null;
            }

            // Cached entries are cast to RecyclingBitmapDrawable, so any other BitmapDrawable type
            // in the cache throws ClassCastException. The caller gets a new wrapper around the
            // cached drawable, not the cached instance.
            final RecyclingBitmapDrawable recyclingDrawable =
                    (RecyclingBitmapDrawable) HCBaseApplication.currentUserPrefs().getParser(BitmapDrawable.class).getFromCache(url, null, null);
            return recyclingDrawable != null ? new RecyclingBitmapDrawable(getResources(), recyclingDrawable) : null;
        }

        @Override
        public Drawable getDrawableFromAttribute(TypedArray a, int index) {
            final Resources res = getResources();
            final TypedValue value = new TypedValue();
            // Any attribute value that resolves takes this path. The superclass is used only when
            // getValue returns false.
            if (a.getValue(index, value)) {
                // Handle resource ids
                try {
                    // If decoding yields null or runs out of memory, the system toast_frame
                    // drawable is returned instead.
                    Bitmap bitmap = BitmapFactory.decodeResource(res, value.resourceId);
                    if (bitmap != null) {
                        return new RecyclingBitmapDrawable(res, bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    // Out of memory while decoding the resource -> fall through
                    Log.w(getLogTag(), "Out of memory while loading resource drawable " + value.string);
                }

                return res.getDrawable(android.R.drawable.toast_frame);
            }

            return super.getDrawableFromAttribute(a, index);
        }

        @Override
        public String getPathFromUrl(String url) {
            if (url == null) {
                Log.e(getLogTag(), "getPathFromUrl: url is null");
                return null;
            }

            URL tempUrl;
            try {
                tempUrl = new URL(url);
                return tempUrl.getPath();
            } catch (MalformedURLException e) {
                Log.e(getLogTag(), url + "is bad");
            }

            return null;
        }

        @Override
        public String getPrefixFromUrl(String url) {
            if (url == null) {
                Log.e(getLogTag(), "getPrefixFromUrl: url is null");
                return null;
            }

            URL tempUrl;
            try {
                tempUrl = new URL(url);
                return tempUrl.getProtocol() + "://" + tempUrl.getHost() + '/';
            } catch (MalformedURLException e) {
                Log.e(getLogTag(), url + " is bad");
            }

            return null;
        }

        @Override
        public Runnable createLoadRunnable(final int taskID, final String prefix, final String url, final ImageLoaderCallback callback) {
            // Create the runnable to load the image.
            getLogTag();
            Objects.toString(callback);
            // The prefix becomes LoadRunnable.url and the url becomes its secondaryUrl.
            return new LoadRunnable(this, callback, taskID, prefix, url);
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            // Read before super replaces it. The new drawable is flagged recyclable and the
            // replaced one not. If the same drawable is set again, the later call leaves it false.
            final Drawable lastDrawable = getDrawable();

            super.setImageDrawable(drawable);

            if (drawable != null) {

                setRecyclable(drawable, true);
            } else {
                // The image view is clearing itself of all drawables. In order to re-use the same image
                // view instance for other uses (say when it is recycled), it must be forced to treat
                // the next loaded image as a new load.
                currentUrl = null;
            }

            setRecyclable(lastDrawable, false);
        }

        @Override
        public void setImageResource(int resId) {

            // Acts only while a url is loaded or pending. It reports failure with the url's hash,
            // which is the id startLoad used. Clearing currentUrl keeps shouldLoad from skipping
            // the next load of the same url.
            if (currentUrl != null) {
                // The image view is leaving the cached drawable and clearing itself of all
                // drawables. In order to re-use the same image view instance for other uses
                // (say when it is recycled), it must be forced to treat the next loaded image
                // as a new load.
                synchronized (this) {
                    if (loadTask != null) {
                        loadTask.cancel(false);
                        loadTask = null;
                        if (onImageViewLoadListener != null)
                            onImageViewLoadListener.onLoadingFailed(currentUrl.hashCode(), this);
                    }
                }
                currentUrl = null;
            }
            super.setImageResource(resId);
        }

        /**
         * Queries whether an image has to be loaded for the given url.
         *
         * @param url The url. May be null.
         * @return false if the url is null or the current image was loaded with the given url and can be used again; true otherwise.
         */
        public final boolean shouldLoad(String url) {
            // A null url reports failure with id -1 and loads nothing.
            if (url == null) {
                if (onImageViewLoadListener != null)
                    onImageViewLoadListener.onLoadingFailed(-1,this);

                return false;
            }

            final Drawable drawable = getDrawable();
            // Loads unless this url is already shown with a real image. The default, loading and
            // error placeholders never count as loaded.
            if (!url.equals(currentUrl) || drawable == null || drawable == defaultDrawable || drawable == loadingDrawable
                    || drawable == errorDrawable) {
                // The current image does not come from this url, so it has to be loaded.
                return true;
            }

            // Reuse reports success with id -1 and a null drawable, so listeners must accept null.
            if (onImageViewLoadListener != null) {
                // If the last image drawn in this view was loaded using the same
                // url, then we can reuse it.  Reuse skips initial load.
                onImageViewLoadListener.onLoadingEnded(-1, this, null);
            }

            return false;
        }

        /**
         * Starts an asynchronous load on the currently loading image. If src is
         * null, nothing will be loaded.
         * @param src the src string for the url of the picture.
         * @param secureLoad whether this asset comes from a secure source, which determines whether to use http or https.
         */
        public void startLoad(String src, boolean secureLoad) {
            if (!shouldLoad(src)) {
                return;
            }

            // The url's hashCode is the task id, so different urls can share an id.
            startAsyncLoad(src, src.hashCode(), secureLoad);
        }

        public void loadImage(String url) {
            // Always requests a non-secure load.
            startLoad(url, false);
        }

    }


}
