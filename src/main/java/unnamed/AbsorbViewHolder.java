/*
 * Shows a commander's bonus points as a filled progress bar, an icon and a "current / maximum"
 * text label inside one cell. bindTrait resolves the commander from the bound item, makes the bar
 * and icon visible, and then either fills the bar and label from the player-commander data or
 * empties the bar and hides the label. setLabel owns the label's visibility, so a null text always
 * collapses it.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.models.LocalModel;

public class AbsorbViewHolder extends BaseViewHolder {

    public final ProgressBar progressBar;
    public final TextView progressLabel;
    public final View icon;
    
    public AbsorbViewHolder(View layout) {
        super(layout);
        progressBar = layout.findViewById(ViewIds2.absorb_progressbar);
        progressLabel = layout.findViewById(ViewIds2.absorb_textview);
        icon = layout.findViewById(ViewIds2.absorb_icon);
    }

    @Override
    public void bindTrait(LocalModel item, View.OnClickListener listener) {
        // First make sure the view we want to use is visible.
        CommanderModel commander = CommanderStatsViewHolder.resolveCommander(item);

        // Without a progress bar there is nothing to bind, so the icon and label are left as they
        // were.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
        }
        PlayerCommander playerCommander;
        // When the item or its player-commander data is missing, the else branch resets both
        // progress layers to zero and hides the label.
        if (item != null && (playerCommander = commander.playerCommander) != null) {
            // then set the progress bar to represent absorb points and the label
            progressBar.setMax(playerCommander.maxBonusPoints);
            progressBar.setProgress(commander.playerCommander.bonusPoints);

            // Formatting uses Locale.US so the digits don't change with the device language; for
            // example, 3 bonus points of a maximum 10 fill the ratio_format placeholders with 3
            // and 10.
            setLabel(String.format(Locale.US, getResources().getString(StringIds.ratio_format), commander.playerCommander.bonusPoints, commander.playerCommander.maxBonusPoints));
        } else {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
            setLabel(null);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null text hides the label with GONE, so it takes no layout space; any other text shows it.
     * Nothing happens when the layout has no label view.
     */
    public final void setLabel(String text) {
        if (progressLabel != null) {
            progressLabel.setText(text);
            if (text == null) {
                progressLabel.setVisibility(View.GONE);
            } else {
                progressLabel.setVisibility(View.VISIBLE);
            }
        }
    }
}
