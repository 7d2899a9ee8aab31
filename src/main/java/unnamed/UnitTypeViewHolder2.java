/*
 * Shows a unit-type icon in a list row: the constructor looks up the icon view once, and bindTrait
 * casts the bound model to BaseUnitStats and sets or hides the icon from its unit type id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import jp.talveren.warofnations.models.LocalModel;

public class UnitTypeViewHolder2 extends BaseViewHolder {
    public final ImageView iconView;

    public UnitTypeViewHolder2(View itemView) {
        super(itemView);
        // findViewById returns null when the layout lacks this view, and setUnitTypeIcon then does
        // nothing.
        this.iconView = itemView.findViewById(ViewIds2.unit_type_icon);
    }

    @Override
    public void bindTrait(LocalModel trait, View.OnClickListener clickHandler) {
        // The cast throws ClassCastException if the model is not a BaseUnitStats.
        setUnitTypeIcon((BaseUnitStats) trait, clickHandler);
    }

    public void setUnitTypeIcon(BaseUnitStats trait, View.OnClickListener clickHandler) {
        if (this.iconView != null) {
            int unitTypeId = trait.getUnitTypeId();
            int icon = UnitTypes.getTypeIconResId(unitTypeId);
            // 0 means the type has no icon. In that case the view's image is cleared and the view
            // is hidden.
            if (icon != 0) {
                this.iconView.setImageResource(icon);
                this.iconView.setVisibility(View.VISIBLE);
            } else {
                this.iconView.setImageDrawable(null);
                this.iconView.setVisibility(View.GONE);
            }
        }
    }
}
