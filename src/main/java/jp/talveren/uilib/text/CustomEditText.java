/*
 * EditText that applies a typeface named in the layout from the shared typeface cache, and calls a
 * listener when the back key is released before the input method handles it.
 */
package jp.talveren.uilib.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.TypefaceCache;
import unnamed.ViewAttributeIds;

/**
 * EditText with the typeface attribute of CustomTextView, which reports when the back key closes
 * its keyboard.
 */
public class CustomEditText extends EditText {

    /**
     * The listener called on back release; null means no one is told.
     */
    public OnDismissListener dismissListener;

    /**
     * Built without an attribute set, so no typeface is applied here.
     */
    public CustomEditText(final Context context) {
        super(context);
    }

    public CustomEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyCustomTypeface(context, attrs);
    }

    public CustomEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyCustomTypeface(context, attrs);
    }

    /**
     * Called from the constructors, so it is final. It is skipped in the layout editor, and a name
     * the cache does not hold keeps the current typeface.
     */
    public final void applyCustomTypeface(final Context context, final AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttributeIds.CustomTextView);
        final String name = typedArray.getString(ViewAttributeIds.CustomTextView_typeface);
        typedArray.recycle();
        if (name != null) {
            final Typeface tf = TypefaceCache.getInstance().getTypeface(name);
            if (tf != null) {
                setTypeface(tf);
            }
        }
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Back while the keyboard is up closes it; the listener hears of it on the key's release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && dismissListener != null) {
            dismissListener.onDismiss();
        }
        // The key is still passed on and not consumed, so the keyboard closes as usual after the
        // listener runs.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
