package unnamed;

import android.util.Log;

import com.bumptech.glide.load.Encoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes {@link ByteBuffer ByteBuffers} to  {@link File Files}.
 */
public class ByteBufferEncoder implements Encoder<ByteBuffer> {
    @Override
    public boolean a(ByteBuffer data, File file,
                     t72 options) {
        return writeBuffer(data, file, options);
    }

    /**
     * Returns true only when xl.f finishes without an IOException. A failure is not rethrown; it
     * shows up only as the false result.
     */
    public boolean writeBuffer(ByteBuffer data, File file,
                               t72 options) {
        boolean success = false;
        try {
            xl.f(data, file);
            success = true;
        } catch (IOException e) {
            Log.isLoggable("ByteBufferEncoder", Log.DEBUG);
        }
        return success;
    }
}
