/*
 * View holder that shows a unit's attack and health in two labels. bindTrait casts the generic
 * model to BaseUnitStats and passes it to bindBuffedUnit. That method always shows the unbuffed
 * totals and, for a buffed unit, adds the buff amounts in green after the totals in white
 * secondary.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;
import jp.talveren.warofnations.models.LocalModel;

public class BuffedUnitViewHolder extends BaseViewHolder {
    public final TextView attackLabel;
    public final TextView healthLabel;

    public BuffedUnitViewHolder(View itemView) {
        super(itemView);
        this.attackLabel = itemView.findViewById(ViewIds2.attack_label);
        this.healthLabel = itemView.findViewById(ViewIds2.health_label);
    }

    @Override
    public void bindTrait(LocalModel itemInfo, View.OnClickListener learnMoreButtonListener) {
        // The cast throws ClassCastException if the bound item is not a BaseUnitStats.
        bindBuffedUnit((BaseUnitStats) itemInfo, learnMoreButtonListener);
    }

    public void bindBuffedUnit(BaseUnitStats playerUnitInfo, View.OnClickListener learnMoreButtonListener) {
        // Strings are read from the application's resources, while the colors come from the
        // holder's own getResources.
        Resources resources = HCApplication.getHCApplication().getResources();
        int whiteSecondary = ResourcesCompat.getColor(getResources(), ColorIds2.white_secondary, null);
        int greenPrimary = ResourcesCompat.getColor(getResources(), ColorIds2.green_primary, null);
        BuffedPlayerUnit buffedUnit = playerUnitInfo.getBuffedPlayerUnit();
        // The main labels always use the unbuffed totals, so a buff is never folded into them and
        // is only shown as a separate segment.
        String attackText = resources.getString(StringIds.unit_attack, NumberUtils.formatCompact(buffedUnit.totalUnbuffedAttack));
        String healthText = resources.getString(StringIds.unit_health, NumberUtils.formatCompact(buffedUnit.totalUnbuffedHealth));
        // Buffed case: each label gets its base text in white secondary followed by the
        // plus_number text in green. The early return keeps the plain setText calls below from
        // overwriting the colored labels.
        if (playerUnitInfo.isBuffed()) {
            String attackBuffText = resources.getString(StringIds.plus_number, NumberUtils.formatCompact(buffedUnit.attackBuff));
            String healthBuffText = resources.getString(StringIds.plus_number, NumberUtils.formatCompact(buffedUnit.healthBuff));
            ChatTextFormatter.setColoredLabel(this.attackLabel, whiteSecondary, attackText, greenPrimary, attackBuffText);
            ChatTextFormatter.setColoredLabel(this.healthLabel, whiteSecondary, healthText, greenPrimary, healthBuffText);
            return;
        }
        // Unbuffed case: plain text with no colored segment.
        ViewUtils.setText(this.attackLabel, attackText);
        ViewUtils.setText(this.healthLabel, healthText);
    }
}
