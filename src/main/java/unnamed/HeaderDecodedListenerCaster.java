package unnamed;

import android.graphics.ImageDecoder;

public abstract class HeaderDecodedListenerCaster {
    /**
     * Throws ClassCastException when o is not an OnHeaderDecodedListener. A null o passes through.
     */
    public static ImageDecoder.OnHeaderDecodedListener cast(Object o) {
        return (ImageDecoder.OnHeaderDecodedListener) o;
    }
}
