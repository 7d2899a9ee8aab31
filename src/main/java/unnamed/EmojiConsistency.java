/*
 * Reads the platform's emoji consistency set, a set of int[] entries, by reflection, and falls
 * back to an empty set whenever it cannot be read. On API 34 and above the call goes through
 * Api34Helper, which itself delegates to ReflectionHelper, so both paths share the same lookup.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public abstract class EmojiConsistency {
    public static Set getEmojiConsistencySet() {
        return Build.VERSION.SDK_INT >= 34 ? Api34Helper.getEmojiConsistencySet() : ReflectionHelper.getEmojiConsistencySet();
    }

    public abstract static class Api34Helper {
        @DoNotInline
        @NonNull
        public static Set<int[]> getEmojiConsistencySet() {
            return ReflectionHelper.getEmojiConsistencySet();
        }
    }

    public abstract static class ReflectionHelper {
        public static Set getEmojiConsistencySet() {
            Set set;
            try {
                // Any failure here, such as the class or method not existing on the running
                // release, is caught below and yields the empty set.
                Set result = (Set) Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet").invoke(null);
                // A null result becomes the empty set, while an empty result is returned as is.
                if (result == null) {
                    set = Collections.EMPTY_SET;
                    return set;
                }

                Iterator iterator = result.iterator();

                // Only a set made up entirely of int[] entries is usable
                do {
                    if (!iterator.hasNext()) {
                        return result;
                    }
                } while(iterator.next() instanceof int[]);

                set = Collections.EMPTY_SET;
            } catch (Throwable e) {
                return Collections.EMPTY_SET;
            }

            return set;
        }
    }
}
