package jp.talveren.uilib.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ViewAttributeIds;

/**
 * ImageView that loads its image from a URL (a prefix and a path) off the UI thread, showing the
 * loading drawable meanwhile and the failed drawable when the load fails. Subclasses choose where
 * the image comes from through createLoadRunnable and getCachedDrawable.
 */
public class AsyncImageView extends ImageView {

    public static final ExecutorService loadExecutor = Executors.newFixedThreadPool(2);

    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public Drawable defaultDrawable;
    public Drawable loadingDrawable;
    public Drawable errorDrawable;
    public Animation inAnimation;
    public String prefix;
    /**
     * The url of the image shown or being loaded, or null.
     */
    public String currentUrl;
    public BitmapFactory.Options bitmapOptions;
    public OnImageViewLoadListener onImageViewLoadListener;

    public AsyncImageView(final Context context) {
        this(context, null);
    }

    public AsyncImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, ViewAttributeIds.AsyncImageView, defStyle, 0);
        if (a.hasValue(ViewAttributeIds.AsyncImageView_defaultSrc)) {
            defaultDrawable = getDrawableFromAttribute(a, ViewAttributeIds.AsyncImageView_defaultSrc);
        }
        if (a.hasValue(ViewAttributeIds.AsyncImageView_loadingSrc)) {
            loadingDrawable = getDrawableFromAttribute(a, ViewAttributeIds.AsyncImageView_loadingSrc);
        }
        if (a.hasValue(ViewAttributeIds.AsyncImageView_failedSrc)) {
            errorDrawable = getDrawableFromAttribute(a, ViewAttributeIds.AsyncImageView_failedSrc);
        }
        final int animationId = a.getResourceId(ViewAttributeIds.AsyncImageView_inAnimation, 0);
        if (animationId != 0) {
            inAnimation = AnimationUtils.loadAnimation(context, animationId);
        }
        prefix = a.getString(ViewAttributeIds.AsyncImageView_prefix);
        final String url = a.getString(ViewAttributeIds.AsyncImageView_url);
        final boolean loadNow = a.getBoolean(ViewAttributeIds.AsyncImageView_loadNow, false);
        a.recycle();

        if (defaultDrawable != null) {
            setImageDrawable(defaultDrawable);
        }
        // A full url in the layout is split into its prefix and path unless a prefix is given.
        if (loadNow && url != null && !isInEditMode()) {
            final String loadPrefix = prefix != null ? prefix : getPrefixFromUrl(url);
            final String path = prefix != null ? url : getPathFromUrl(url);
            if (loadPrefix != null && path != null) {
                requestLoad(loadPrefix, path, url.hashCode(), false);
            }
        }
    }

    public Drawable getDrawableFromAttribute(final TypedArray a, final int index) {
        return a.getDrawable(index);
    }

    /**
     * The image already loaded for this url, or null. This view keeps no cache of its own.
     */
    public BitmapDrawable getCachedDrawable(final String url) {
        return null;
    }

    /**
     * The scheme and host of a url with the trailing slash, e.g. "http://host/".
     */
    public String getPrefixFromUrl(final String url) {
        if (url == null) {
            return null;
        }
        final int start = url.indexOf("://");
        final int slash = url.indexOf('/', start < 0 ? 0 : start + 3);
        return slash < 0 ? null : url.substring(0, slash + 1);
    }

    /**
     * The part of a url after its prefix.
     */
    public String getPathFromUrl(final String url) {
        final String urlPrefix = getPrefixFromUrl(url);
        return urlPrefix == null ? null : url.substring(urlPrefix.length());
    }

    public BitmapFactory.Options getBitmapOptions() {
        return bitmapOptions;
    }

    public void setBitmapOptions(final BitmapFactory.Options options) {
        bitmapOptions = options;
    }

    public void setLoadingDrawable(final Drawable drawable) {
        loadingDrawable = drawable;
    }

    public void setOnImageViewLoadListener(final OnImageViewLoadListener listener) {
        onImageViewLoadListener = listener;
    }

    /**
     * Shows a drawable, playing the in-animation if one is set.
     */
    public void setDrawable(final Drawable drawable) {
        setImageDrawable(drawable);
        if (inAnimation != null && drawable != null && drawable != defaultDrawable && drawable != loadingDrawable) {
            startAnimation(inAnimation);
        }
    }

    /**
     * Loads prefix + url, from the cache when it holds the url, else through the runnable
     * createLoadRunnable gives, run off the UI thread. A secure load asks for https. The listener
     * hears of the load under taskId.
     */
    public void requestLoad(final String urlPrefix, final String url, final int taskId, final boolean secureLoad) {
        final BitmapDrawable cached = getCachedDrawable(url);
        if (cached != null) {
            currentUrl = url;
            setDrawable(cached);
            if (onImageViewLoadListener != null) {
                onImageViewLoadListener.onLoadingEnded(taskId, this, cached);
            }
            return;
        }
        String loadPrefix = urlPrefix;
        if (secureLoad && loadPrefix != null && loadPrefix.startsWith("http://")) {
            loadPrefix = "https://" + loadPrefix.substring("http://".length());
        }
        currentUrl = url;
        if (loadingDrawable != null) {
            setImageDrawable(loadingDrawable);
        }
        loadExecutor.execute(createLoadRunnable(taskId, loadPrefix, url, new ViewLoaderCallback()));
    }

    /**
     * The default load: an HTTP GET of prefix + url, decoded with the bitmap options.
     */
    public Runnable createLoadRunnable(final int taskId, final String urlPrefix, final String url, final ImageLoaderCallback callback) {
        final BitmapFactory.Options options = getBitmapOptions();
        return new Runnable() {
            @Override
            public void run() {
                callback.onImageLoadStarted(taskId);
                Bitmap bitmap = null;
                try {
                    final HttpURLConnection connection = (HttpURLConnection) new URL((urlPrefix == null ? "" : urlPrefix) + url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    callback.onImageLoaded(taskId, new BitmapDrawable(getResources(), bitmap));
                } else {
                    callback.onImageLoadFailed(taskId);
                }
            }
        };
    }

    /**
     * Hands a load's progress to the view on the UI thread.
     */
    public class ViewLoaderCallback implements ImageLoaderCallback {

        private final String loadUrl = currentUrl;

        @Override
        public void onImageLoadStarted(final int taskId) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onImageViewLoadListener != null) {
                        onImageViewLoadListener.onLoadingStarted(taskId, AsyncImageView.this);
                    }
                }
            });
        }

        @Override
        public void onImageLoadFailed(final int taskId) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorDrawable != null) {
                        setImageDrawable(errorDrawable);
                    }
                    if (onImageViewLoadListener != null) {
                        onImageViewLoadListener.onLoadingFailed(taskId, AsyncImageView.this);
                    }
                }
            });
        }

        @Override
        public void onImageLoaded(final int taskId, final BitmapDrawable drawable) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(loadUrl, currentUrl)) {
                        setDrawable(drawable);
                    }
                    if (onImageViewLoadListener != null) {
                        onImageViewLoadListener.onLoadingEnded(taskId, AsyncImageView.this, drawable);
                    }
                }
            });
        }
    }

    /**
     * What a load runnable reports, from any thread.
     */
    public interface ImageLoaderCallback {
        void onImageLoadStarted(int taskId);

        void onImageLoadFailed(int taskId);

        void onImageLoaded(int taskId, BitmapDrawable drawable);
    }

    /**
     * What the view reports of its loads, on the UI thread.
     */
    public interface OnImageViewLoadListener {
        void onLoadingStarted(int taskId, AsyncImageView view);

        void onLoadingFailed(int taskId, AsyncImageView view);

        void onLoadingEnded(int taskId, AsyncImageView view, BitmapDrawable drawable);
    }
}
