/*
 * The constructor rejects a null resources or decoder through Preconditions2.checkNotNull. handles
 * defers wholly to the wrapped decoder, and decode passes that decoder's result, with the stored
 * Resources, to BitmapDrawableResource.wrap.
 */
package unnamed;

import android.content.res.Resources;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes with a wrapped {@link ResourceDecoder} and wraps each decoded
 * resource together with the given {@link Resources}.
 */
public class ResourceDecoderWrapper implements ResourceDecoder {
    public final Resources resources;
    public final ResourceDecoder decoder;

    public ResourceDecoderWrapper(Resources resources, ResourceDecoder decoder) {
        this.resources = (Resources) Preconditions2.checkNotNull(resources);
        this.decoder = (ResourceDecoder) Preconditions2.checkNotNull(decoder);
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
        return decoder.handles(source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
        Resource bitmapResource = decoder.decode(source, width, height, options);
        // No null check happens here; the decoded result goes to wrap exactly as returned.
        return BitmapDrawableResource.wrap(resources, bitmapResource);
    }

}
