/*
 * Fills a row's rank and tier texts from a GeneralInfo model. The holder looks up both views once,
 * and bindTrait writes them for each model.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.GeneralInfo;

/**
 * Binds a GeneralInfo model's rank and tier.
 */
public class InfoViewHolder extends BaseViewHolder {

    public final TextView rankView;
    public final TextView tierView;

    public InfoViewHolder(View view) {
        super(view);
        rankView = view.findViewById(ViewIds2.rank_textview);
        tierView = view.findViewById(ViewIds2.tier_textview);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        // Any other model leaves the row untouched, including whatever an earlier bind wrote.
        if (!(model instanceof GeneralInfo)) {
            return;
        }
        GeneralInfo info = (GeneralInfo) model;
        // Either view may be missing from a layout. Each one found is made visible.
        if (rankView != null) {
            rankView.setText(String.valueOf(info.getRank()));
            rankView.setVisibility(View.VISIBLE);
        }
        if (tierView != null) {
            tierView.setText(String.valueOf(info.getTier()));
            tierView.setVisibility(View.VISIBLE);
        }
    }
}
