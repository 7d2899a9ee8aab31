/*
 * Turns EmojiCompat processing of a TextView on or off by editing its input filter array and by
 * wrapping or unwrapping its transformation method. The outer class forwards every call to one
 * helper chosen at construction. EnabledEmojiHelper changes the TextView directly and keeps the
 * enabled flag; DisabledEmojiHelper checks on each call whether EmojiCompat is configured, and
 * until it is, passes filters and transformations through unchanged and only records the flag.
 * setEnabled reapplies the transformation method first, then the filters.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextHelper {

    public final EmojiTextHelperBase mHelper;

    public EmojiTextHelper(TextView textView, boolean expectInitializedEmojiCompat) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // True assumes EmojiCompat is ready and acts at once; false defers every change until
        // EmojiCompat reports it is configured.
        mHelper = expectInitializedEmojiCompat
                ? new EnabledEmojiHelper(textView)
                : new DisabledEmojiHelper(textView);
    }

    public abstract static class EmojiTextHelperBase {
        public abstract boolean isEnabled();

        public abstract void setEnabled(boolean enabled);

        public abstract void setAllCaps(boolean allCaps);

        public abstract InputFilter[] filterInputs(InputFilter[] filters);

        public abstract TransformationMethod wrapTransformationMethod(
                TransformationMethod transformationMethod);
    }

    public static class DisabledEmojiHelper extends EmojiTextHelperBase {

        public final EnabledEmojiHelper mEnabledHelper;

        public DisabledEmojiHelper(TextView textView) {
            // An enabled helper is kept so that, once EmojiCompat is configured, calls forward to
            // it with any flag recorded before.
            mEnabledHelper = new EnabledEmojiHelper(textView);
        }

        @Override
        public boolean isEnabled() {
            return mEnabledHelper.isEnabled();
        }

        @Override
        public void setEnabled(boolean enabled) {
            // While unconfigured, only the flag is stored and the TextView is left untouched.
            if (isEmojiCompatDisabled()) {
                mEnabledHelper.setEnabledFlag(enabled);
            } else {
                mEnabledHelper.setEnabled(enabled);
            }
        }

        @Override
        public void setAllCaps(boolean allCaps) {
            if (isEmojiCompatDisabled()) {
                return;
            }
            mEnabledHelper.setAllCaps(allCaps);
        }

        @Override
        public InputFilter[] filterInputs(InputFilter[] filters) {
            if (isEmojiCompatDisabled()) {
                return filters;
            }
            return mEnabledHelper.filterInputs(filters);
        }

        @Override
        public TransformationMethod wrapTransformationMethod(
                TransformationMethod transformationMethod) {
            if (isEmojiCompatDisabled()) {
                return transformationMethod;
            }
            return mEnabledHelper.wrapTransformationMethod(transformationMethod);
        }

        public final boolean isEmojiCompatDisabled() {
            // Read on every call rather than cached, so forwarding starts as soon as EmojiCompat
            // becomes configured.
            return !EmojiCompat.isConfigured();
        }
    }

    public static class EnabledEmojiHelper extends EmojiTextHelperBase {

        public final TextView mTextView;
        public final EmojiInputFilter mEmojiInputFilter;
        public boolean mEnabled;

        public EnabledEmojiHelper(TextView textView) {
            mTextView = textView;
            mEnabled = true;
            // One filter instance per helper; addEmojiInputFilter finds it by identity to avoid
            // adding it twice.
            mEmojiInputFilter = new EmojiInputFilter(textView);
        }

        @Override
        public boolean isEnabled() {
            return mEnabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
            applyTransformationMethod();
            applyFilters();
        }

        @Override
        public void setAllCaps(boolean allCaps) {
            // Only true reapplies the current transformation method; false changes nothing.
            if (allCaps) {
                applyTransformationMethod();
            }
        }

        @Override
        public InputFilter[] filterInputs(InputFilter[] filters) {
            // Disabling strips every EmojiInputFilter, not just this helper's own; enabling
            // appends only this helper's instance.
            if (!mEnabled) {
                return removeEmojiFilters(filters);
            }

            return addEmojiInputFilter(filters);
        }

        @Override
        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            if (mEnabled) {
                return wrapTransformationMethodIfNeeded(transformationMethod);
            } else {
                return unwrapTransformationMethod(transformationMethod);
            }
        }

        public void setEnabledFlag(boolean enabled) {
            mEnabled = enabled;
        }

        public final TransformationMethod wrapTransformationMethodIfNeeded(
                TransformationMethod transformationMethod) {
            // An already wrapped method is returned as is to avoid double wrapping, and password
            // transformations are never wrapped.
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return transformationMethod;
            } else if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }
            return new EmojiTransformationMethod(transformationMethod);
        }

        public final TransformationMethod unwrapTransformationMethod(
                TransformationMethod transformationMethod) {
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return ((EmojiTransformationMethod) transformationMethod).a();
            }
            return transformationMethod;
        }

        public final InputFilter[] addEmojiInputFilter(InputFilter[] filters) {
            final int length = filters.length;
            for (int i = 0; i < length; i++) {
                // Identity check: [A, B] becomes [A, B, own filter], and calling again with that
                // array returns it unchanged.
                if (filters[i] == mEmojiInputFilter) {
                    return filters;
                }
            }
            final InputFilter[] newArray = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newArray, 0, length);
            newArray[length] = mEmojiInputFilter;
            return newArray;
        }

        public final SparseArray<InputFilter> findEmojiFilters(InputFilter[] filters) {
            // Keys are array indices, letting removeEmojiFilters skip exactly those positions.
            final SparseArray<InputFilter> emojiFilters = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                final InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    emojiFilters.put(i, filter);
                }
            }

            return emojiFilters;
        }

        public final InputFilter[] removeEmojiFilters(InputFilter[] filters) {
            final SparseArray<InputFilter> emojiInputFilters = findEmojiFilters(filters);
            // With no emoji filter the input array itself is returned, not a copy.
            if (emojiInputFilters.size() == 0) {
                return filters;
            }

            final int inFilterLength = filters.length;
            // Example: [A, E1, B, E2] yields indices 1 and 3, giving a length 4 - 2 = 2 array [A,
            // B] in the original order.
            final InputFilter[] result = new InputFilter[filters.length
                    - emojiInputFilters.size()];
            int newPosition = 0;
            for (int i = 0; i < inFilterLength; i++) {
                if (emojiInputFilters.indexOfKey(i) >= 0) {
                    continue;
                }
                result[newPosition++] = filters[i];
            }
            return result;
        }

        public final void applyFilters() {
            // Reads, rewrites and sets the filters back, so the TextView's current filters decide
            // the result.
            final InputFilter[] filters = mTextView.getFilters();
            final InputFilter[] wrappedFilters = filterInputs(filters);
            mTextView.setFilters(wrappedFilters);
        }

        public void applyTransformationMethod() {
            TransformationMethod wrapTransformationMethod =
                    wrapTransformationMethod(mTextView.getTransformationMethod());
            mTextView.setTransformationMethod(wrapTransformationMethod);
        }
    }

    public InputFilter[] filterInputs(InputFilter[] filters) {
        return mHelper.filterInputs(filters);
    }

    public boolean isEnabled() {
        return mHelper.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        mHelper.setEnabled(enabled);
    }

    public void setAllCaps(boolean allCaps) {
        mHelper.setAllCaps(allCaps);
    }

    public TransformationMethod wrapTransformationMethod(
            TransformationMethod transformationMethod) {
        return mHelper.wrapTransformationMethod(transformationMethod);
    }

}
