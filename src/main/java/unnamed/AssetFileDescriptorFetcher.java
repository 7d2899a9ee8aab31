/*
 * Loads an asset as an AssetFileDescriptor for Glide. The base fetcher calls loadResource with its
 * asset manager and path, and passes the descriptor on as data of the class that getDataClass
 * reports. Later it hands that same object back to close.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;

public class AssetFileDescriptorFetcher extends AssetPathFetcher {
    public AssetFileDescriptorFetcher(AssetManager assetManager, String str) {
        super(assetManager, str);
    }

    @Override 
    public Class getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public void close(Object obj) throws IOException {
        closeDescriptor((AssetFileDescriptor) obj);
    }

    public void closeDescriptor(AssetFileDescriptor assetFileDescriptor) throws IOException {
        assetFileDescriptor.close();
    }

    @Override
    public AssetFileDescriptor loadResource(AssetManager assetManager, String str) throws IOException {
        return assetManager.openFd(str);
    }
}
