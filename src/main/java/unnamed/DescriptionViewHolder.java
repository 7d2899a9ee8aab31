/*
 * Binds a model's description text into the layout's description view, hiding that view when the
 * text is null or only whitespace.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.Description;

public class DescriptionViewHolder extends BaseViewHolder {
    public final TextView descriptionView;

    public DescriptionViewHolder(View view) {
        super(view);
        this.descriptionView = view.findViewById(ViewIds2.description_textview);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener clickListener) {
        // The model is cast to Description, so a model that doesn't implement it throws
        // ClassCastException here.
        bindDescription((Description) model, clickListener);
    }

    public void bindDescription(Description model, View.OnClickListener clickListener) {
        // Layouts that lack the description view are skipped without error.
        if (this.descriptionView == null) {
            return;
        }
        String description = model.getDescription();
        if (description == null || description.trim().length() <= 0) {
            this.descriptionView.setVisibility(View.GONE);
        } else {
            this.descriptionView.setText(description);
            this.descriptionView.setVisibility(View.VISIBLE);
        }
    }
}
