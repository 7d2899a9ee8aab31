/*
 * Shows a commander's energy through a progress bar, an icon and a current/total text. bindTrait
 * resolves a commander from the bound model. When that commander has a tier stat, the bar's
 * maximum is the tier's maxEnergy, its progress is the player commander's last energy value, and
 * all three views are shown. Otherwise all three are hidden. The icon and text may be absent from
 * the layout and are null-checked; without a progress bar nothing is bound.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.models.LocalModel;

public class EnergyViewHolder extends BaseViewHolder {
    public final View energyIcon;
    public final ProgressBar energyProgressBar;
    public final TextView energyText;

    public EnergyViewHolder(View view) {
        super(view);
        this.energyProgressBar = view.findViewById(ViewIds2.energy_progressbar);
        this.energyIcon = view.findViewById(ViewIds2.energy_icon_imageview);
        this.energyText = view.findViewById(ViewIds2.energy_textview);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        // With no progress bar or no model nothing changes, and the other views keep their
        // previous state.
        if (this.energyProgressBar == null || model == null) {
            return;
        }
        CommanderModel commanderModel = CommanderStatsViewHolder.resolveCommander(model);
        if (commanderModel != null && commanderModel.getTierStat() != null) {
            int totalEnergy = commanderModel.getTierStat().maxEnergy;
            int currentEnergy = commanderModel.getPlayerCommander().lastEnergyValue;
            // Example: maxEnergy 100 and lastEnergyValue 40 fill the bar to 40%, and the text is
            // built from ratio_format with 40 and 100.
            this.energyProgressBar.setMax(totalEnergy);
            this.energyProgressBar.setProgress(currentEnergy);
            this.energyProgressBar.setVisibility(View.VISIBLE);
            setEnergyText(View.VISIBLE, currentEnergy, totalEnergy);
            setIconVisibility(View.VISIBLE);
            return;
        }
        this.energyProgressBar.setVisibility(View.GONE);
        setIconVisibility(View.GONE);
        // The zeros are never shown: with GONE the text is only hidden, not rewritten.
        setEnergyText(View.GONE, 0, 0);
    }

    public final void setIconVisibility(int visibility) {
        View view = this.energyIcon;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Text is written only when showing; hiding leaves the old text in place.
     */
    public final void setEnergyText(int visibility, int currentEnergy, int totalEnergy) {
        TextView textView = this.energyText;
        if (textView != null) {
            if (visibility == View.VISIBLE) {
                String energyFormat = getResources().getString(StringIds.ratio_format);
                // Locale.US keeps the digits in Western form whatever the device locale is.
                String energyString = String.format(Locale.US, energyFormat, Integer.valueOf(currentEnergy), Integer.valueOf(totalEnergy));
                this.energyText.setText(energyString);
            }
            this.energyText.setVisibility(visibility);
        }
    }
}
