/*
 * A Glide Encoder that saves an InputStream to a File. encode casts the data and calls
 * writeStream, which copies through a 64 KiB byte array borrowed from the ArrayPool. The array
 * goes back to the pool on every exit.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamEncoder implements Encoder {
    public final ArrayPool byteArrayPool;

    public StreamEncoder(ArrayPool arrayPool) {
        this.byteArrayPool = arrayPool;
    }

    @Override
    public boolean encode(Object obj, File file, Options options) {
        return writeStream((InputStream) obj, file, options);
    }

    public boolean writeStream(InputStream inputStream, File file, Options options) {
        boolean success = false;
        byte[] buffer = (byte[]) this.byteArrayPool.get(65536, byte[].class);
        OutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(file);
                while (true) {
                    // Copying runs until read reports -1, and each write uses only the bytes just
                    // read.
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.close();
                success = true;
            } catch (IOException e) {
                Log.isLoggable("StreamEncoder", 3);
            }
        } catch (Throwable th) {
            // On any other throwable the stream is closed and the buffer returned to the pool
            // before the throwable is rethrown.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            this.byteArrayPool.put(buffer);
            throw th;
        }
        // Close errors here are ignored and do not change the returned result.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
        }
        this.byteArrayPool.put(buffer);
        return success;
    }
}
