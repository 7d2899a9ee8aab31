/*
 * Holds a TextView and an optional TextClassifier override. getTextClassifier returns the override
 * when one is set. Otherwise it asks the view's context for the system TextClassificationManager,
 * and uses TextClassifier.NO_OP when no manager is available. Passing null to setTextClassifier
 * restores that system lookup.
 */
package unnamed;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.core.util.Preconditions;

/**
 * A helper object to access the TextClassifier of a TextView.
 */
public final class TextClassifierHelper {
    public TextView textView;

    public TextClassifier textClassifier;

    public TextClassifierHelper(TextView textView) {
        // A null view is rejected here by Preconditions.checkNotNull, which throws
        // NullPointerException.
        this.textView = Preconditions.checkNotNull(textView);
    }

    /**
     * Returns the text classifier that was set, or the system one when none was set.
     */
    public TextClassifier getTextClassifier() {
        if (textClassifier == null) {
            // The system classifier is looked up again on every call; it is not cached in the
            // field.
            return Api28Impl.getTextClassifier(textView);
        } else {
            return textClassifier;
        }
    }

    /**
     * Sets the text classifier.
     */
    public void setTextClassifier(TextClassifier textClassifier) {
        this.textClassifier = textClassifier;
    }

    /**
     * DoNotInline keeps this platform-specific call inside its own method rather than inlined into
     * callers.
     */
    public abstract static class Api28Impl {

        @DoNotInline
        @NonNull
        public static TextClassifier getTextClassifier(@NonNull TextView textView) {
            TextClassificationManager textClassificationManager =
                    textView.getContext().getSystemService(TextClassificationManager.class);
            if (textClassificationManager != null) {
                return textClassificationManager.getTextClassifier();
            } else {
                return TextClassifier.NO_OP;
            }
        }
    }
}
