package unnamed;

import android.view.View;

/**
 * Click listener for a button whose action may send a command: the button is disabled while
 * onButtonClick runs. onButtonClick returns true when the button may be pressed again at once,
 * false when it stays disabled until enableButton is called (e.g. once the answer has come).
 */
public abstract class ButtonClickListener implements View.OnClickListener {

    public abstract boolean onButtonClick(View view);

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        if (onButtonClick(view)) {
            view.setEnabled(true);
        }
    }

    public void enableButton(View view) {
        view.setEnabled(true);
    }
}
