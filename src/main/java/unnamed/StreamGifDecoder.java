/*
 * Lets Glide decode GIFs from an InputStream by adapting the stream to a decoder that works on
 * ByteBuffers. handles accepts a stream only when animation is not disabled in the options and the
 * header parsers report a GIF. decode reads the whole stream into memory, wraps the bytes in a
 * ByteBuffer and passes them to gifDecoder with the requested size and options.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements ResourceDecoder {
   public final List<ImageHeaderParser> parsers;
   public final ResourceDecoder gifDecoder;
   public final ArrayPool byteArrayPool;

   public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder gifDecoder, ArrayPool byteArrayPool) {
      this.parsers = parsers;
      this.gifDecoder = gifDecoder;
      this.byteArrayPool = byteArrayPool;
   }

   // Whether this decoder accepts the stream
   @Override
   public boolean handles(Object source, Options options) throws IOException {
      return this.isGifStream((InputStream) source, options);
   }

   // Decodes the stream into a resource
   @Override
   public Resource decode(Object source, int width, int height, Options options) throws IOException {
      return this.decodeStream((InputStream) source, width, height, options);
   }

   public Resource decodeStream(InputStream source, int width, int height, Options options) throws IOException {
      byte[] data = readStream(source);
      // A failed read yields null, which Glide treats as this decoder being unable to decode the
      // source.
      return data == null?null:this.gifDecoder.decode(ByteBuffer.wrap(data), width, height, options);
   }

   public boolean isGifStream(InputStream source, Options options) throws IOException {
      // DISABLE_ANIMATION is checked first, so when it is true the stream's header is never read.
      return !((Boolean)options.getValue(GifOptions.DISABLE_ANIMATION)).booleanValue() && ImageHeaderParserUtils.getType(this.parsers, source, this.byteArrayPool) == ImageHeaderParser.ImageType.GIF;
   }

   public static byte[] readStream(InputStream is) {
      // Reads in 16384-byte chunks into a buffer of the same starting size. For example, a
      // 40000-byte stream takes three reads: 16384, 16384 and 7232 bytes.
      ByteArrayOutputStream byteOS = new ByteArrayOutputStream(16384);

      try {
         byte[] buffer = new byte[16384];

         int nbBytesRead;
         while ((nbBytesRead = is.read(buffer)) != -1) {
            byteOS.write(buffer, 0, nbBytesRead);
         }

         byteOS.flush();
      } catch (IOException ex) {
         if(Log.isLoggable("StreamGifDecoder", 5)) {
            Log.w("StreamGifDecoder", "Error reading data from stream", ex);
         }

         // Any IOException discards the bytes read so far and returns null. A warning is logged
         // only if the "StreamGifDecoder" tag allows level 5, which is Log.WARN.
         return null;
      }

      return byteOS.toByteArray();
   }
}
