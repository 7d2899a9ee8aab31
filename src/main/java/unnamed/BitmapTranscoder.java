/*
 * Glide transcoder that turns a decoded Bitmap resource into compressed bytes wrapped in a
 * byte-array resource. It uses JPEG at quality 100 unless another format and quality are passed
 * in.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

public class BitmapTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapTranscoder(Bitmap.CompressFormat format2, int quality2) {
        this.format = format2;
        this.quality = quality2;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, TranscodeOptions options) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        toTranscode.get().compress(this.format, this.quality, bos);
        // The source resource is recycled as soon as the bytes are written, because only the byte
        // copy is returned; the source must not be used afterwards.
        toTranscode.recycle();
        return new ByteArrayResource(bos.toByteArray());
    }
}
