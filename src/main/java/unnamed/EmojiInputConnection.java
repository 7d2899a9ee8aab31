package unnamed;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EmojiInputHelper helper;
    public final TextView textView;

    public EmojiInputConnection(TextView view, InputConnection inputConnection, EditorInfo editorInfo) {
        this(view, inputConnection, editorInfo, new EmojiInputHelper());
    }

    public EmojiInputConnection(TextView view, InputConnection inputConnection, EditorInfo editorInfo,
            EmojiInputHelper emojiInputHelper) {
        super(inputConnection, false);

        this.textView = view;
        this.helper = emojiInputHelper;
        helper.attachInfo(editorInfo);
    }

    public final Editable getEditable() {
        return textView.getEditableText();
    }

    /**
     * Lets EmojiCompat handle the deletion first and falls back to the default behaviour.
     *
     * @param beforeLength  number of characters to delete before the cursor
     * @param afterLength   number of characters to delete after the cursor
     * @return true if the operation performed successfully, false otherwise.
     */
    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return helper.processDeletion(this, getEditable(), beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    /**
     * Lets EmojiCompat handle the deletion in code points first and falls back to the default behaviour.
     *
     * @param beforeLength  number of code points to delete before cursor
     * @param afterLength   number of code points to delete after cursor
     * @return true if the operation performed successfully, false otherwise.
     */
    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return helper.processDeletion(this, getEditable(), beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    /**
     * Forwards deletion handling and editor info updates to EmojiCompat.
     */
    public static class EmojiInputHelper {
        /**
         * Delegates the deletion to {@link EmojiCompat#handleDeleteSurroundingText}.
         */
        public boolean processDeletion(final InputConnection ic, final Editable editable, final int beforeLength,
                final int afterLength, final boolean inCodePoints) {
            return EmojiCompat.handleDeleteSurroundingText(ic, editable, beforeLength, afterLength, inCodePoints);
        }

        /**
         * Calls {@link EmojiCompat#updateEditorInfo} when EmojiCompat is configured.
         *
         * @param outAttrs the attributes passed to the input method.
         */
        public void attachInfo(EditorInfo outAttrs) {
            if (EmojiCompat.isConfigured()) {
                EmojiCompat.get().updateEditorInfo(outAttrs);
            }
        }
    }
}
