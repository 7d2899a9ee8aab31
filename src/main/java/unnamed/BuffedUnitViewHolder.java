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
        this.attackLabel = (TextView) itemView.findViewById(ViewIds2.attack_label);
        this.healthLabel = (TextView) itemView.findViewById(ViewIds2.health_label);
    }

    @Override
    public void bindTrait(LocalModel itemInfo, View.OnClickListener learnMoreButtonListener) {
        bindBuffedUnit((BaseUnitStats) itemInfo, learnMoreButtonListener);
    }

    public void bindBuffedUnit(BaseUnitStats playerUnitInfo, View.OnClickListener learnMoreButtonListener) {
        Resources resources = HCApplication.getHCApplication().getResources();
        int whiteSecondary = ResourcesCompat.getColor(getResources(), ColorIds2.white_secondary, null);
        int greenPrimary = ResourcesCompat.getColor(getResources(), ColorIds2.green_primary, null);
        BuffedPlayerUnit buffedUnit = playerUnitInfo.getBuffedPlayerUnit();
        String string = resources.getString(StringIds.unit_attack, NumberUtils.formatCompact(buffedUnit.totalUnbuffedAttack));
        String string2 = resources.getString(StringIds.unit_health, NumberUtils.formatCompact(buffedUnit.totalUnbuffedHealth));
        if (playerUnitInfo.isBuffed()) {
            String string3 = resources.getString(StringIds.plus_number, NumberUtils.formatCompact(buffedUnit.attackBuff));
            String string4 = resources.getString(StringIds.plus_number, NumberUtils.formatCompact(buffedUnit.healthBuff));
            ChatTextFormatter.setColoredLabel(this.attackLabel, whiteSecondary, string, greenPrimary, string3);
            ChatTextFormatter.setColoredLabel(this.healthLabel, whiteSecondary, string2, greenPrimary, string4);
            return;
        }
        ViewUtils.setText(this.attackLabel, string);
        ViewUtils.setText(this.healthLabel, string2);
    }
}
