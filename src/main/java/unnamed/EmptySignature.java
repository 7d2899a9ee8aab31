/*
 * A Glide cache-key signature that adds no bytes to the disk cache key, so it leaves keys
 * unchanged. getInstance hands out one shared static instance.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
	public static final EmptySignature EMPTY = new EmptySignature();

	public static EmptySignature getInstance() {
		return EMPTY;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
	}

	@Override
	public String toString() {
		return "EmptySignature";
	}
}
