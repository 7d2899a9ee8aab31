/*
 * Receives a LocalModel through bindTrait and casts it to BaseUnitStats. It then writes the unit's
 * attack and health, formatted compactly into the unit_attack and unit_health strings, into the
 * two labels found once in the constructor.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.LocalModel;

/**
 * ViewHolder for a Unit entry. Knows how to bind a BaseUnitStats object into the UI.
 */
public class UnitViewHolder extends BaseViewHolder {

    public final TextView attackLabel;
    public final TextView healthLabel;

    public UnitViewHolder(View itemView) {
        super(itemView);
        this.attackLabel = itemView.findViewById(ViewIds2.attack_label);
        this.healthLabel = itemView.findViewById(ViewIds2.health_label);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener clickListener) {
        // The model must be a BaseUnitStats, or the cast throws ClassCastException.
        bindUnit((BaseUnitStats) model, clickListener);
    }

    public void bindUnit(BaseUnitStats item, View.OnClickListener clickListener) {
        // The strings come from the application's resources, not from the item view's context.
        Resources res = HCApplication.getHCApplication().getResources();
        ViewUtils.setText(this.attackLabel, res.getString(StringIds.unit_attack, NumberUtils.formatCompact(item.getAttack())));
        ViewUtils.setText(this.healthLabel, res.getString(StringIds.unit_health, NumberUtils.formatCompact(item.getHealth())));
    }

}
