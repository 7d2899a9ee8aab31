/*
 * Glide decoder that turns android.resource URIs into bitmap resources. handles accepts only that
 * scheme. decodeUri loads a drawable through resourceLoader and converts it at the requested size
 * using the bitmap pool.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class ResourceUriDecoder implements ResourceDecoder {
	public final ResourceLoader resourceLoader;
	public final BitmapPool bitmapPool;

	public ResourceUriDecoder(ResourceLoader resourceLoader, BitmapPool bitmapPool) {
		this.resourceLoader = resourceLoader;
		this.bitmapPool = bitmapPool;
	}

	@Override
	public boolean handles(Object model, DecodeOptions options) {
		// The model is cast to Uri, so other model types throw ClassCastException.
		return isResourceUri((Uri)model, options);
	}

	@Override
	public Resource decode(Object model, int width, int height, DecodeOptions options) {
		return decodeUri((Uri)model, width, height, options);
	}

	public Resource decodeUri(Uri uri, int width, int height, DecodeOptions options) {
		Resource resource = this.resourceLoader.loadDrawable(uri, width, height, options);
		// A failed load returns null instead of throwing.
		if (resource == null) return null;
		Drawable drawable = (Drawable)resource.get();

		return DrawableConverter.toBitmapResource(bitmapPool, drawable, width, height);
	}

	public boolean isResourceUri(Uri uri, DecodeOptions options) {
		return "android.resource".equals(uri.getScheme());
	}
}
