/*
 * Glide cache key for a URL given either as a URL object or as a string, plus request headers. Two
 * keys are equal when their URL strings and headers match, but the disk cache key is built from
 * the URL string bytes alone. The bytes, the escaped form, the URL object and the hash are
 * computed on first use and then reused.
 */
package unnamed;

import com.bumptech.glide.util.Preconditions;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.Headers;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;

public class UrlKey implements Key {

    public final URL url;
    public final String urlString;
    public final Headers headers;
    public String encodedUrl;
    public URL javaUrl;
    public volatile byte[] keyBytes;
    public int hash;

    public UrlKey(URL url) {
        this(url, Headers.DEFAULT);
    }

    public UrlKey(String urlString) {
        this(urlString, Headers.DEFAULT);
    }

    /**
     * Each constructor sets exactly one of url and urlString; getUrlString reads whichever is
     * present.
     */
    public UrlKey(URL url, Headers headers) {
        this.url = Preconditions.checkNotNull(url);
        urlString = null;
        this.headers = Preconditions.checkNotNull(headers);
    }

    public UrlKey(String urlString, Headers headers) {
        url = null;
        this.urlString = Preconditions.checkNotEmpty(urlString);
        this.headers = Preconditions.checkNotNull(headers);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getKeyBytes());
    }

    public String getUrlString() {
        // A URL given as an object is converted to its string on every call.
        return urlString != null ? urlString : Preconditions.checkNotNull(url).toString();
    }

    public final byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = getUrlString().getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    public Map<String, String> getHeaderMap() {
        return headers.getHeaders();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UrlKey) {
            UrlKey other = (UrlKey) o;
            return getUrlString().equals(other.getUrlString())
                    && headers.equals(other.headers);
        }
        return false;
    }

    public final String getEncodedUrl() {
        // Characters in the allowed set, including '%', are left as they are, so existing escapes
        // survive while a space becomes %20.
        if (TextUtils.isEmpty(encodedUrl)) {
            String unescapedUrl = urlString;
            if (TextUtils.isEmpty(unescapedUrl)) {
                unescapedUrl = Preconditions.checkNotNull(url).toString();
            }
            encodedUrl = Uri.encode(unescapedUrl, "@#&=*+-_.,:!?()/~'%;$[]");
        }
        return encodedUrl;
    }

    public final URL getJavaUrl() throws MalformedURLException {
        if (javaUrl == null) {
            javaUrl = new URL(getEncodedUrl());
        }
        return javaUrl;
    }

    public URL toUrl() throws MalformedURLException {
        return getJavaUrl();
    }

    @Override
    public int hashCode() {
        // Zero marks the hash as not yet computed, so a key whose real hash is 0 recomputes it on
        // every call.
        if (hash == 0) {
            hash = getUrlString().hashCode();
            hash = 31 * hash + headers.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return getUrlString();
    }
}
