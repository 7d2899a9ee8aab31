package unnamed;

import android.os.Bundle;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Utility class giving access to the typed parcelable lookup of {@link Bundle}.
 */
public abstract class BundleApi33Helper {

    /**
     * A generic access to {@link Bundle#getParcelable(String, Class)}
     */
    @DoNotInline
    public static <T> T getParcelableCompat(@NonNull Bundle bundle, @Nullable String key,
                                            @NonNull Class<T> clazz) {
        // This typed lookup exists on Bundle only from API level 33; callers must check the SDK
        // level first.
        return bundle.getParcelable(key, clazz);
    }
}
