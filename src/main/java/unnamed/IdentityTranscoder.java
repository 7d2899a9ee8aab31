/*
 * Glide transcoder that returns the given resource unchanged, so the decoded resource serves as
 * the result as it is; one shared instance is handed out through getInstance.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class IdentityTranscoder implements ResourceTranscoder {
    public static final IdentityTranscoder INSTANCE = new IdentityTranscoder();

    public static ResourceTranscoder getInstance() {
        return INSTANCE;
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        return resource;
    }
}
