/*
 * List adapter whose rows each show one requirement: an icon, an optional name, and a compact
 * quantity coloured by whether RequirementUtils reports the requirement as met. onCreateViewHolder
 * inflates the cell layout, and bind casts each item to RequirementItem before filling the views.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.models.store.ModelObjectInfo;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.RequirementUtils;

public class PortalRequirementAdapter extends ObjectListAdapter {
    @Override
    public RequirementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so it gets the right layout params, but not attached; the
        // list attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.dungeon_portal_requirements_cell, parent, false);

        return new RequirementHolder(view);
    }

    public static class RequirementHolder extends ObjectListAdapter.BaseViewHolder {

        public final HCAsyncImageView icon;
        public final TextView quantity;
        public final TextView name;

        public RequirementHolder(View view) {
            super(view);
            this.icon = view.findViewById(ViewIds2.icon_imageview);
            this.quantity = view.findViewById(ViewIds2.tv_quantity);
            this.name = view.findViewById(ViewIds2.tv_name);
        }

        @Override
        public void bind(Object item) {
            // An item that is not a RequirementItem fails here with a ClassCastException.
            bindRequirement((RequirementItem) item);
        }

        public void bindRequirement(RequirementItem requirementItem) {
            ModelObjectInfo modelInfo = requirementItem.getModelInfo();

            // The localized name string is what loadImage receives. When it is empty the icon is
            // left alone, so a recycled holder keeps its previous image.
            if (!TextUtils.isEmpty(modelInfo.getLocalizedName(null))) {
                this.icon.loadImage(modelInfo.getLocalizedName(null));
            }
            // The name view may be absent from the layout, in which case findViewById returned
            // null.
            if (this.name != null) {
                this.name.setText(requirementItem.getName());
            }
            this.quantity.setText(NumberUtils.formatCompact(requirementItem.dependencies.quantity));
            Resources resources = this.quantity.getResources();
            // Green when the requirement is met and red otherwise; both colours are set
            // explicitly, so a recycled row never keeps the old colour.
            if (RequirementUtils.isRequirementMet(requirementItem)) {
                this.quantity.setTextColor(resources.getColor(ColorIds2.green_primary));
            } else {
                this.quantity.setTextColor(resources.getColor(ColorIds2.red_primary));
            }
        }
    }

}
