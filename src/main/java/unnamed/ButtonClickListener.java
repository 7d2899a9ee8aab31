package unnamed;

import android.view.View;

/**
 * A click listener whose subclasses handle the click in onButtonClick and tell whether they acted
 * on it.
 */
public abstract class ButtonClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onButtonClick(view);
    }

    public abstract boolean onButtonClick(View view);
}
