package unnamed;

import android.view.View;

import jp.talveren.warofnations.models.LocalModel;

/**
 * The stats block of a row; shown only while the row's decorations are enabled
 * (DecoratorList.setDecorationsEnabled).
 */
public class StatsViewHolder extends BaseViewHolder {

    public boolean enabled;
    public final View statsLayout;

    public StatsViewHolder(View view) {
        super(view);
        statsLayout = view.findViewById(ViewIds2.stats_layout);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        if (statsLayout != null) {
            statsLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
