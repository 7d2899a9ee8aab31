/*
 * Wraps an optional TransformationMethod so displayed text also goes through EmojiCompat. The
 * delegate's transformation runs first, and its result is processed for emoji only once
 * EmojiCompat has finished loading. Focus changes are passed through to the delegate.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod mDelegate;

    public EmojiTransformationMethod(TransformationMethod delegate) {
        this.mDelegate = delegate;
    }

    public TransformationMethod getDelegate() {
        return this.mDelegate;
    }

    @Override // android.text.method.TransformationMethod
    public CharSequence getTransformation(CharSequence source, View view) {
        CharSequence transformation;
        // In a layout editor preview the source is returned untouched, so neither the delegate nor
        // EmojiCompat runs there.
        if (view.isInEditMode()) {
            return source;
        }
        TransformationMethod transformationMethod = this.mDelegate;
        if (transformationMethod != null) {
            transformation = transformationMethod.getTransformation(source, view);
        } else {
            transformation = source;
        }
        // Load state 1 is EmojiCompat's successful-load state. Before that, or when the delegate
        // returned null, the text is returned without emoji processing.
        return (transformation == null || EmojiCompat.get().getLoadState() != 1) ? transformation : EmojiCompat.get().process(transformation);
    }

    @Override // android.text.method.TransformationMethod
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        // With no delegate there is nothing to notify, so focus changes are ignored.
        TransformationMethod transformationMethod = this.mDelegate;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
