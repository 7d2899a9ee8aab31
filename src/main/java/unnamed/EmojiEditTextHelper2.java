/*
 * Hooks emoji handling into an EditText. The constructor rejects a null EditText and builds an
 * EnabledEmojiHelper, which at once registers a TextWatcherAdapter and sets the editable factory.
 * The outer methods delegate to that helper. Key listeners and input connections are wrapped at
 * most once, since instances that already have the emoji type pass through.
 */
package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Preconditions;

public final class EmojiEditTextHelper2 {
    /**
     * Always an EnabledEmojiHelper, reached through the EmojiHelperBase contract.
     */
    public final EmojiHelperBase helper;

    public int maxEmojiCount = Integer.MAX_VALUE;

    public int emojiReplaceStrategy = 0;

    /**
     * Default constructor.
     *
     * @param editText The {@link android.widget.EditText}/{@link android.widget.TextView}instance
     *                 to attach.
     * @param enabled  whether the helper is enabled by default.
     */
    public EmojiEditTextHelper2(@NonNull EditText editText, boolean enabled) {
        Preconditions.checkNotNull(editText, "editText cannot be null");
        helper = new EnabledEmojiHelper(editText, enabled);
    }

    @Nullable
    public KeyListener filterKeyListener(@Nullable final KeyListener keyListener) {
        return helper.filterKeyListener(keyListener);
    }

    public @Nullable InputConnection wrapInputConnection(@Nullable final InputConnection inputConnection, @NonNull final EditorInfo editorInfo) {
        if (inputConnection == null) {
            // A null connection stops here, since the helper's method takes a non-null one.
            return null;
        }
        return helper.wrapInputConnection(inputConnection, editorInfo);
    }

    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }

    public abstract static class EmojiHelperBase {
        public abstract @NonNull
        InputConnection wrapInputConnection(@NonNull InputConnection inputConnection, @NonNull EditorInfo editorInfo);
        public abstract void setEnabled(boolean enabled);
        public abstract @Nullable
        KeyListener filterKeyListener(@Nullable KeyListener keyListener);
    }

    public static class EnabledEmojiHelper extends EmojiHelperBase {
        public final EditText editText;
        public final TextWatcherAdapter textWatcher;

        public EnabledEmojiHelper(EditText editText, boolean enabled) {
            this.editText = editText;
            this.textWatcher = new TextWatcherAdapter(editText, enabled);
            editText.addTextChangedListener(textWatcher);
            // Editables the EditText creates from now on come from the shared
            // DynamicLayoutEditableFactory.
            editText.setEditableFactory(DynamicLayoutEditableFactory.getInstance());
        }

        @Override
        public @Nullable KeyListener filterKeyListener(@Nullable KeyListener keyListener) {
            // Checks run in order. An emoji listener is returned unchanged, null stays null, a
            // NumberKeyListener such as DigitsKeyListener passes unwrapped, and any other listener
            // is wrapped in an EmojiKeyListener.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            } else if (keyListener == null) {
                return null;
            } else if (keyListener instanceof NumberKeyListener) {
                return keyListener;
            } else {
                return new EmojiKeyListener(keyListener);
            }
        }

        @Override
        public @NonNull InputConnection wrapInputConnection(@NonNull InputConnection inputConnection, @NonNull EditorInfo editorInfo) {
            // An already wrapped connection is returned as is, so repeated calls don't nest
            // wrappers.
            if (inputConnection instanceof EmojiInputConnection) {
                return inputConnection;
            } else {
                return new EmojiInputConnection(editText, inputConnection, editorInfo);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Only the text watcher is toggled; wrappers already handed out stay in place.
            textWatcher.setEnabled(enabled);
        }
    }
}
