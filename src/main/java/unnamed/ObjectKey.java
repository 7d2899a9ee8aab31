/*
 * Equality and hashing delegate to the wrapped object, so keys over equal objects match in
 * in-memory lookups. The disk key is derived from the object's string form instead, so it matches
 * only when equal objects also print the same text.
 */
package unnamed;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Cache key wrapping an arbitrary object; the object's {@code toString} feeds the disk cache digest.
 */
public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        // Null is rejected here, which lets equals, hashCode and the digest methods skip null
        // checks.
        this.object = Preconditions.checkNotNull(object);
    }

    @Override // com.bumptech.glide.load.Key
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The string is encoded with Key.CHARSET, so the digest is independent of the device's
        // default charset.
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
