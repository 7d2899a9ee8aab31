/*
 * Builds an EngineKey by passing every request parameter, unchanged and in the same order, to its
 * constructor; the factory holds no state.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import java.util.Map;

public class EngineKeyFactory {
    public EngineKey buildEngineKey(
            Object model,
            Key signature,
            int width,
            int height,
            Map transformations,
            Class resourceClass,
            Class transcodeClass,
            Options options) {
        return new EngineKey(
                model, signature, width, height, transformations, resourceClass, transcodeClass, options);
    }
}
