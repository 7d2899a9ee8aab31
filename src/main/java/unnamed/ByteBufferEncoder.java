package unnamed;

import android.util.Log;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes {@link ByteBuffer ByteBuffers} to  {@link File Files}.
 */
public class ByteBufferEncoder implements Encoder<ByteBuffer> {
    @Override
    public boolean encode(ByteBuffer data, File file,
                     Options options) {
        return writeBuffer(data, file, options);
    }

    /**
     * Returns true only when ByteBufferUtil.toFile finishes without an IOException. A failure is
     * not rethrown; it shows up only as the false result.
     */
    public boolean writeBuffer(ByteBuffer data, File file,
                               Options options) {
        boolean success = false;
        try {
            ByteBufferUtil.toFile(data, file);
            success = true;
        } catch (IOException e) {
            Log.isLoggable("ByteBufferEncoder", Log.DEBUG);
        }
        return success;
    }
}
