package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * A {@link ResourceDecoder} that decodes the next frame of a {@link GifDecoder} into a bitmap resource.
 */
public final class GifFrameDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
  public final BitmapPool bitmapPool;

  /**
   * Constructor for GifFrameDecoder.
   *
   * @param bitmapPool The pool that the decoded {@link android.graphics.Bitmap}s are wrapped with.
   */
  public GifFrameDecoder(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public boolean handles(GifDecoder source, DecodeOptions options) {
    // Accepts every source regardless of options.
    return canDecodeGif(source, options);
  }

  @SuppressWarnings("PMD.UnusedFormalParameter")
  public boolean canDecodeGif(GifDecoder source, DecodeOptions options) {
    return true;
  }

  @Override
  public com.bumptech.glide.load.engine.Resource<Bitmap> decode(
      GifDecoder source, int outWidth, int outHeight, DecodeOptions options) {
    return decodeFirstFrame(source, outWidth, outHeight, options);
  }

  @SuppressWarnings("PMD.UnusedFormalParameter")
  public com.bumptech.glide.load.engine.Resource<Bitmap> decodeFirstFrame(
      GifDecoder source, int outWidth, int outHeight, DecodeOptions options) {
    // outWidth, outHeight and options are ignored, so no scaling happens here; the bitmap from
    // getNextFrame is wrapped together with the pool.
    return BitmapResourceUtil.of(source.getNextFrame(), bitmapPool);
  }
}
