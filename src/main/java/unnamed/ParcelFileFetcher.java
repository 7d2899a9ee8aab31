/*
 * Glide fetcher that yields a ParcelFileDescriptor for a local Uri. loadResource takes the
 * AssetFileDescriptor returned by g(uri), turns a null into FileNotFoundException, and returns its
 * parcel descriptor. close hands that same descriptor to closeDescriptor. getDataClass reports the
 * type so Glide can match this fetcher to loaders of that data.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a {@link ParcelFileDescriptor} for a content {@link Uri}.
 */
public class ParcelFileFetcher extends com.bumptech.glide.load.data.LocalUriFetcher {


    public ParcelFileFetcher(ContentResolver resolver, Uri uri, boolean clear) {
        super(resolver, uri, clear);
    }

    @Override
    public Class getDataClass() {
        // Must match the return type of loadResource.
        return ParcelFileDescriptor.class;
    }

    @Override
    public void close(Object data) throws IOException {
        // The cast requires data to be the ParcelFileDescriptor that loadResource returned.
        closeDescriptor((ParcelFileDescriptor) data);
    }

    public void closeDescriptor(ParcelFileDescriptor data) throws IOException {
        // Closes the descriptor that loadResource returned.
        data.close();
    }

    @Override
    public ParcelFileDescriptor loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        AssetFileDescriptor assetFileDescriptor = g(uri);

        // A null descriptor becomes an exception, so callers never receive null from this method.
        if (null == assetFileDescriptor) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }

        return assetFileDescriptor.getParcelFileDescriptor();
    }
}
