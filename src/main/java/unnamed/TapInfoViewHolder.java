/*
 * Binds a commander model to an info label. The label shows either the localized delete hint or
 * the commander's custom name, depending on delete mode, and then the label and its background are
 * made visible.
 */
package unnamed;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;

/**
 * View holder that shows a tap info button, either with a delete hint or the model's text.
 */
public class TapInfoViewHolder extends BaseViewHolder {
    public final TextView infoButton;
    public final View infoButtonBackground;

    public TapInfoViewHolder(final View rootView) {
        super(rootView);
        this.infoButton = rootView.findViewById(R.id.tap_info_button);
        this.infoButtonBackground = rootView.findViewById(R.id.tap_info_button_background);
    }

    @Override
    public void bindTrait(final LocalModel data, final View.OnClickListener onClickListener) {
        // The model must be a PlayerGeneral, or this cast throws ClassCastException.
        final PlayerGeneral leaderCommander = (PlayerGeneral) data;
        bindTapInfo(leaderCommander, onClickListener);
    }

    public void bindTapInfo(final PlayerGeneral leaderCommander, final View.OnClickListener clickListener) {
        // Both views are optional in the layout: without the label nothing is bound, and the
        // background is shown only together with the label.
        if (this.infoButton != null) {
            if (leaderCommander.isDeleteMode()) {
                this.infoButton.setText(getContext().getString(R.string.tap_to_delete));
            } else {
                // The custom name is parsed as HTML, so any markup in it is rendered as styling,
                // not shown as text.
                this.infoButton.setText(Html.fromHtml(leaderCommander.getCustomName(), Html.FROM_HTML_MODE_LEGACY));
            }
            this.infoButton.setVisibility(View.VISIBLE);
            if (this.infoButtonBackground != null) {
                this.infoButtonBackground.setVisibility(View.VISIBLE);
            }
        }
    }
}
