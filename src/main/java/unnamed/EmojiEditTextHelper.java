/*
 * Routes an EditText's key listener, input connection and enabled flag through one
 * EmojiEditTextHelper2 built around the same EditText. Key listeners are wrapped unless they are
 * NumberKeyListener instances. loadFromAttributes takes the enabled flag from the
 * emojiCompatEnabled style attribute.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class EmojiEditTextHelper {
    public final EditText mEditText;
    public final EmojiEditTextHelper2 mEmojiEditTextHelper;

    public EmojiEditTextHelper(EditText editText) {
        this.mEditText = editText;
        this.mEmojiEditTextHelper = new EmojiEditTextHelper2(this.mEditText, false);
    }

    public KeyListener getKeyListener(KeyListener keyListener) {
        return needsEmojiFilter(keyListener) ? this.mEmojiEditTextHelper.filterKeyListener(keyListener) : keyListener;
    }

    public boolean needsEmojiFilter(KeyListener keyListener) {
        // Number-entry listeners are handed back unchanged by getKeyListener, and every other
        // listener is filtered, including null, since instanceof is false for null.
        return !(keyListener instanceof NumberKeyListener);
    }

    public void loadFromAttributes(AttributeSet attributes, int defStyleAttr) {
        // Stays true when the attribute is absent, so emoji support is on unless the style turns
        // it off.
        boolean isEnabled = true;
        TypedArray typedArray = this.mEditText.getContext().obtainStyledAttributes(attributes, StyleableResources.AppCompatTextView, defStyleAttr, 0);
        try {
            if (typedArray.hasValue(StyleableResources.AppCompatTextView_emojiCompatEnabled)) {
                isEnabled = typedArray.getBoolean(StyleableResources.AppCompatTextView_emojiCompatEnabled, true);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws; setEnabled
            // runs only after that.
            typedArray.recycle();
        }
        setEnabled(isEnabled);
    }

    public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        return this.mEmojiEditTextHelper.wrapInputConnection(inputConnection, outAttrs);
    }

    public void setEnabled(boolean enabled) {
        this.mEmojiEditTextHelper.setEnabled(enabled);
    }
}
