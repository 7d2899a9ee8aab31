/*
 * Row holder that shows a level: subclasses supply the text via formatLevel, and bindTrait writes
 * it into the level view and makes it visible.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;

public abstract class LevelHolder extends BaseViewHolder {

    public final TextView levelView;

    public LevelHolder(View view) {
        super(view);
        levelView = view.findViewById(ViewIds2.level_textview);
    }

    @Override
    public void bindTrait(LocalModel localModel, View.OnClickListener onClickListener) {
        // Layouts lacking the level view leave this null, so binding skips it.
        if (this.levelView != null) {
            this.levelView.setText(formatLevel(localModel));
            this.levelView.setVisibility(View.VISIBLE);
        }
    }

    public abstract CharSequence formatLevel(LocalModel localModel);
}
