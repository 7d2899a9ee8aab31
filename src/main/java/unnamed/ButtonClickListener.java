package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener for buttons: a click within the click delay of the one before is ignored, so a
 * double tap acts once. Subclasses handle the click in onButtonClick, which tells whether it acted;
 * reset() lets the next click through at once (e.g. once the command a click sent has answered).
 */
public abstract class ButtonClickListener implements View.OnClickListener {
    public final long clickDelay;
    public long lastClickTime = 0;

    public ButtonClickListener() {
        this(500);
    }

    public ButtonClickListener(long clickDelay) {
        this.clickDelay = clickDelay;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= clickDelay) {
            lastClickTime = now;
            onButtonClick(view);
        }
    }

    public abstract boolean onButtonClick(View view);

    public void reset() {
        lastClickTime = 0;
    }

    /**
     * Lets the button act again at once, e.g. once the command its click sent has failed.
     */
    public void enableButton(View button) {
        reset();
        button.setEnabled(true);
    }

    public void disableButton(View button) {
        button.setEnabled(false);
    }
}
