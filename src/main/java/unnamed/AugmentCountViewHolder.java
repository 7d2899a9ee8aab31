/*
 * Holds a text view that shows a commander's augment total with its commander id, resolving the
 * commander from the model through the lookup in CommanderStatsViewHolder.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;

public class AugmentCountViewHolder extends BaseViewHolder {
    public final TextView augmentCountView;

    public AugmentCountViewHolder(View rootView) {
        super(rootView);
        this.augmentCountView = rootView.findViewById(ViewIds2.augment_count_textview);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener clickListener) {
        CommanderModel commander = CommanderStatsViewHolder.resolveCommander(model);
        TextView countView = this.augmentCountView;
        // findViewById gives null when the layout lacks this view, and binding is then skipped.
        if (countView != null) {
            // With no commander, INVISIBLE hides the text but keeps its space in the layout.
            if (commander == null) {
                countView.setVisibility(View.INVISIBLE);
            } else {
                countView.setText(getResources().getString(StringIds.string_1038, Integer.valueOf(commander.getAugmentTotal()), Integer.valueOf(commander.getCommanderId())));
                this.augmentCountView.setVisibility(View.VISIBLE);
            }
        }
    }
}
