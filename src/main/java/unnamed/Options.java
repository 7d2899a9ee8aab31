/*
 * A Glide option set that also serves as a cache key. values maps each Option to its value, and
 * equality and hash code follow that map. updateDiskCacheKey feeds every entry into the digest in
 * map order. getValue falls back to the option's default when nothing is stored, and set replaces
 * the value and returns this for chaining.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;

import java.security.MessageDigest;

public final class Options implements Key {
    public final ArrayMap<Option<?>, Object> values = new HashCachedArrayMap();

    @SuppressWarnings("unchecked")
    public static <T> void updateDigest(
            Option<T> option, Object value, MessageDigest md) {
        // set stores a T for each Option<T>, so the value matches the type the option expects.
        option.update((T) value, md);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            updateDigest(values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Option<T> option) {
        // containsKey is checked instead of null, so an explicitly stored null is returned rather
        // than the default.
        return values.containsKey(option)
                ? (T) values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options other) {
        // The cast picks the SimpleArrayMap overload of putAll
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    public <T> Options set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }
}
