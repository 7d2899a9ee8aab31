package unnamed;

import android.view.View;
import android.widget.ImageView;

import jp.talveren.warofnations.models.LocalModel;

/**
 * Binds a unit type trait's icon into a row view.
 */
public class UnitTypeViewHolder extends BaseViewHolder {

    public final ImageView icon;

    public UnitTypeViewHolder(View itemView) {
        super(itemView);

        // This can be null when the layout has no such view, and binding then does nothing.
        icon = itemView.findViewById(ViewIds2.unit_type_icon);
    }

    @Override
    public void bindTrait(LocalModel trait, View.OnClickListener buttonOnClickListener) {
        // The trait must be a BaseUnitStats, or the cast throws ClassCastException.
        bindUnitType((BaseUnitStats) trait, buttonOnClickListener);
    }

    public void bindUnitType(BaseUnitStats unitInfo, View.OnClickListener buttonOnClickListener) {
        if(icon != null) {
            int resId = UnitTypes.getTypeIconResId(unitInfo.getUnitTypeId());
            // A resId of 0 means the unit type has no icon. The image is then cleared.
            if(resId != 0) {
                icon.setImageResource(resId);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setImageDrawable(null);
            }
        }
    }
}
