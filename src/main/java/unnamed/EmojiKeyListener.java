/*
 * Every KeyListener call except key-down passes unchanged to the wrapped listener. The second
 * constructor lets the emoji handler be replaced.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Wraps a KeyListener and gives emoji handling the first chance at key-down events.
 */
public final class EmojiKeyListener implements KeyListener {

    public final KeyListener delegate;

    public final EmojiKeyEventHandler emojiHandler;

    /**
     * Uses the default handler, which forwards to EmojiCompat.
     */
    public EmojiKeyListener(KeyListener delegate) {
        this(delegate, new EmojiKeyEventHandler());
    }

    public EmojiKeyListener(KeyListener delegate, EmojiKeyEventHandler emojiHandler) {
        this.delegate = delegate;
        this.emojiHandler = emojiHandler;
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        delegate.clearMetaKeyState(view, content, states);
    }

    @Override
    public int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        return emojiHandler.handleKeyEvent(text, keyCode, event)
                || delegate.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return delegate.onKeyOther(view, text, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return delegate.onKeyUp(view, text, keyCode, event);
    }

    public static class EmojiKeyEventHandler {

        /**
         * Returns EmojiCompat's answer on whether it consumed the key.
         */
        public boolean handleKeyEvent(Editable editable, int keyCode, KeyEvent event) {
            return EmojiCompat.handleOnKeyDown(editable, keyCode, event);
        }
    }
}
