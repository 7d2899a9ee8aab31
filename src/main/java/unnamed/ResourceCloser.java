/*
 * Releases any resource through whichever method its runtime type offers. The checks run in order:
 * AutoCloseable, ExecutorService, TypedArray, MediaMetadataRetriever and MediaDrm, with everything
 * else handed to DefaultCloser. The first matching type wins, so an object that is both
 * AutoCloseable and one of the later types is only closed. Any throwable from these calls reaches
 * the caller unchanged.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * Releases a resource with the method its type provides: close, shutdown, recycle or release.
 */
public abstract class ResourceCloser {
    public static void close(Object resource) throws IOException {
        try {
            if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
                return;
            }
            if (resource instanceof ExecutorService) {
                ExecutorShutdown.shutdownAndAwait((ExecutorService) resource);
                return;
            }
            if (resource instanceof TypedArray) {
                ((TypedArray) resource).recycle();
                return;
            }
            if (resource instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) resource).release();
                return;
            }
            if (resource instanceof MediaDrm) {
                ((MediaDrm) resource).release();
                return;
            }
            DefaultCloser.close(resource);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only tells the compiler that this
            // path ends.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, whether checked or not.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
