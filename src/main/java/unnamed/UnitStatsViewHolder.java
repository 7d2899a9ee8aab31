/*
 * Binds a unit's attack and health values into two labels. Each value is formatted compactly and
 * inserted into its string resource.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.LocalModel;

public class UnitStatsViewHolder extends BaseViewHolder {
    public final TextView attackLabel;
    public final TextView healthLabel;

    public UnitStatsViewHolder(View itemView) {
        super(itemView);

        attackLabel = itemView.findViewById(ViewIds2.attack_label);
        healthLabel = itemView.findViewById(ViewIds2.health_label);
    }

    @Override
    public void bindTrait(LocalModel statistic, View.OnClickListener onClickListener) {
        // The statistic must be a BaseUnitStats, or the cast throws ClassCastException.
        bindUnit((BaseUnitStats) statistic, onClickListener);
    }

    public void bindUnit(BaseUnitStats unitForStats, View.OnClickListener onClickListener) {
        // The strings come from the application's resources, not from the item view's context.
        Resources resources = HCApplication.getHCApplication().getResources();
        ViewUtils.setText(this.attackLabel, resources.getString(StringIds.unit_attack, NumberUtils.formatCompact(unitForStats.getAttack())));
        ViewUtils.setText(this.healthLabel, resources.getString(StringIds.unit_health, NumberUtils.formatCompact(unitForStats.getHealth())));
    }
}
