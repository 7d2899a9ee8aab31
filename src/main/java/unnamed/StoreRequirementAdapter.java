/*
 * A list adapter that inflates one store requirement row per item and binds a RequirementItem to
 * it. When the item reports it can be completed, the row shows a checkmark with green text.
 * Otherwise it shows a lock with red text. The item's default description is used as the text.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class StoreRequirementAdapter extends ObjectListAdapter {

    @Override
    public RequirementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout parameters, and the list attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.store_requirement_item, parent, false);
        return new RequirementViewHolder(view);
    }

    public static class RequirementViewHolder extends BaseViewHolder {

        public final ImageView lockIcon;
        public final TextView descriptionText;

        public RequirementViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once here and reused on every bind.
            this.lockIcon = itemView.findViewById(ViewIds2.lock_state_icon);
            this.descriptionText = itemView.findViewById(ViewIds2.requirement_description);
        }

        @Override
        public void bind(Object item) {
            // Items arrive as Object, and any item that is not a RequirementItem throws
            // ClassCastException here.
            bindRequirement((RequirementItem) item);
        }

        public void bindRequirement(RequirementItem item) {
            TextView textView = this.descriptionText;
            Resources resources = textView.getResources();

            // This one flag chooses both the icon and the text color, so they always agree.
            boolean completedOrNotStored = item.isCompletable();
            this.lockIcon.setImageDrawable(resources.getDrawable(completedOrNotStored
                    ? DrawableResources.icon_checkmark : DrawableResources.icon_lock)
            );

            textView.setTextColor(resources.getColor(completedOrNotStored
                    ? ColorIds2.green_primary
                    : ColorIds2.red_primary));

            textView.setText(item.getDefaultDescription());
        }
    }
}
