package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.Name;

/**
 * The header of a model's row or details: its name; it does nothing when the layout has no name
 * view.
 */
public class TabHeader extends BaseViewHolder {
    public final TextView nameView;

    public TabHeader(View view) {
        super(view);
        this.nameView = view.findViewById(ViewIds2.name_textview);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener clickListener) {
        // The model must implement Name, or this cast throws ClassCastException. No model (nothing
        // chosen yet, as the fusion's absorb tab binds it) shows no name.
        if (this.nameView != null) {
            this.nameView.setText(model == null ? null : ((Name) model).getName());
        }
    }
}
