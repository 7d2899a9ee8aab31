/*
 * Looks up the subtitle view once at construction. A layout without that view turns every bind
 * into a no-op. Otherwise each bind sets the text and the visibility together.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.GeneralInfo;

/**
 * Binds a GeneralInfo model's subtitle; models without one leave the view hidden.
 */
public class AdditionalInfoViewHolder extends BaseViewHolder {

    public final TextView subtitleView;

    public AdditionalInfoViewHolder(View view) {
        super(view);
        subtitleView = view.findViewById(ViewIds2.subtitle_textview);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        if (subtitleView == null) {
            return;
        }
        String subtitle = model instanceof GeneralInfo ? ((GeneralInfo) model).getSubtitle() : null;
        subtitleView.setText(subtitle);
        // Both null and empty text hide the view with GONE, so it takes no space in the row.
        subtitleView.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
