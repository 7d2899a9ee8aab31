/*
 * Maps a resource type and a requested output type to a ResourceTranscoder, using Glide's
 * UnitTranscoder when no conversion is needed. register appends entries, and lookups search them
 * in registration order. All three methods synchronize on the registry, so a lookup never sees the
 * list mid-update.
 */
package unnamed;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds transcoders and provides them based on to and from types.
 */
public class TranscoderRegistry {
  public final List transcoderEntries = new ArrayList();

  public synchronized ResourceTranscoder getTranscoder(Class resourceClass, Class transcodedClass) {
    // If the resource already is the requested type, no entry is consulted.
    if (transcodedClass.isAssignableFrom(resourceClass)) {
      return UnitTranscoder.get();
    }
    // The first match wins, so an earlier registration shadows later ones whose types overlap.
    for (TranscoderEntry entry : (List<TranscoderEntry>) this.transcoderEntries) {
      if (entry.accepts(
          resourceClass,
          transcodedClass)) {
        return entry.transcoder;
      }
    }
    throw new IllegalArgumentException(
        "No transcoder registered to transcode from " + resourceClass + "" + transcodedClass);
  }

  public synchronized List getTranscodedTypes(Class resourceClass, Class transcodedClass) {
    List result = new ArrayList();
    if (transcodedClass.isAssignableFrom(resourceClass)) {
      result.add(transcodedClass);
      return result;
    }
    for (TranscoderEntry entry : (List<TranscoderEntry>) this.transcoderEntries) {
      if (entry.accepts(
          resourceClass,
          transcodedClass)
          && !result.contains(entry.transcodedClass)) {
        result.add(entry.transcodedClass);
      }
    }
    return result;
  }

  public synchronized void register(Class resourceClass,
                                    Class transcodedClass, ResourceTranscoder transcoder) {
    this.transcoderEntries.add(
        new TranscoderEntry(resourceClass,
                transcodedClass, transcoder));
  }

  public static final class TranscoderEntry {
    public final Class resourceClass;
    public final Class transcodedClass;
    public final ResourceTranscoder transcoder;

    public TranscoderEntry(Class resourceClass,
                           Class transcodedClass, ResourceTranscoder transcoder) {
      this.resourceClass = resourceClass;
      this.transcodedClass = transcodedClass;
      this.transcoder = transcoder;
    }

    public boolean accepts(Class resourceClass,
                           Class transcodedClass) {
      // Matches when the entry handles a supertype of the given resource and produces a subtype of
      // the requested output. Example: an entry from Bitmap to BitmapDrawable accepts a request
      // from Bitmap to Drawable, because Drawable is assignable from BitmapDrawable.
      return this.resourceClass.isAssignableFrom(resourceClass)
              && transcodedClass.isAssignableFrom(this.transcodedClass);

    }
  }
}
