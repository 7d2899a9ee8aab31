package unnamed;

import android.view.View;

import jp.talveren.warofnations.models.LocalModel;

/**
 * The footer of a store row: shown when the row has a summary or shows the awarded text
 * (ViewHolderBinder.configure).
 */
public class FooterRow extends BaseViewHolder {

    public final View footerView;
    public boolean visible;

    public FooterRow(View view) {
        super(view);
        footerView = view.findViewById(ViewIds2.footer);
    }

    public void configure(boolean hasSummary, boolean showAwardedText) {
        this.visible = hasSummary || showAwardedText;
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        if (footerView != null) {
            footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
