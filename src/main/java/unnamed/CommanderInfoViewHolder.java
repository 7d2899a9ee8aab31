package unnamed;

import android.view.View;

import jp.talveren.warofnations.models.LocalModel;

/**
 * The info button of a commander row: it carries the model as its tag to the row's click listener.
 */
public class CommanderInfoViewHolder extends BaseViewHolder {

    public final View infoButton;

    public CommanderInfoViewHolder(View view) {
        super(view);
        infoButton = view.findViewById(ViewIds2.info_button);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        if (infoButton == null) {
            return;
        }
        infoButton.setTag(model);
        infoButton.setOnClickListener(onClickListener);
        infoButton.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
    }
}
