/*
 * Shows the guild's most recently owned construction phase: its building image, phase number,
 * grouped metascore and main boost, plus the next phase's boost when there is one. The OK button
 * plays a purchase sound and dismisses the dialog. All data is read from the game state's guild
 * model and the data manager once, when the view is created.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GuildTownPhase;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class GuildConstructionCompleteDialogFragment extends HCDialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        HCApplication.getSoundManager().playSound(GameSound.buyItem);
        // Dismiss dialog
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        View view = inflater.inflate(LayoutIds.guild_construction_complete, parent, false);

        // Click listener
        view.findViewById(ViewIds2.okay_button).setOnClickListener(this);

        final GuildTownManager guildTownManager = HCApplication.getGameState().guildModel;

        final HCAsyncImageView constructionImage = view.findViewById(ViewIds2.construction_image);
        final TextView phaseTextView = view.findViewById(ViewIds2.phase);
        final TextView metascoreTextView = view.findViewById(ViewIds2.metascore);
        final TextView boostTextView = view.findViewById(ViewIds2.boost);

        // With no owned phase, nothing is bound and the views keep their layout contents.
        final PhaseRequirements lastPhase = guildTownManager.getLastOwnedPhase();
        if(lastPhase != null) {
            final GuildTownPhase phase = lastPhase.phase;
            final String imagePath = ImagePaths.getBuildingImagePath(phase.baseCacheKey);
            constructionImage.loadImage(imagePath);

            Resources resources = getResources();
            phaseTextView.setText(resources.getString(StringIds.phase_x, String.valueOf(phase.phase)));
            metascoreTextView.setText(NumberUtils.formatGroupedInt(phase.metascore));
            boostTextView.setText(formatBoostText(lastPhase));

            final TextView nextPhaseBoostTextView = view.findViewById(ViewIds2.next_phase_boost);
            final PhaseRequirements nextPhase = guildTownManager.getCurrentPhase();
            if(nextPhase != null) {
                nextPhaseBoostTextView.setText(resources.getString(StringIds.next_phase_x, formatBoostText(nextPhase)));
            } else {
                // INVISIBLE, unlike GONE, keeps the line's space in the layout.
                nextPhaseBoostTextView.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    /**
     * Collects the phase's buildings from all phase buildings, groups their buffs, and shows only
     * the first group as its formatted value, a space and its description; for example, a value
     * "+5%" with description "Attack" gives "+5% Attack". A null or empty group list gives an
     * empty string.
     */
    public final String formatBoostText(PhaseRequirements phase) {
        final List<BuffGroup> buffs = BuffUtils.groupBuffs(GuildTownManager.collectPhaseBuildings(HCBaseApplication.getDataManager().getPhaseBuildings(), phase));

        if(buffs == null){
            return "";
        }


        if(!buffs.isEmpty()){
            final BuffGroup buff = buffs.get(0);
            return buff.getFormattedValue() + " " + buff.description;
        }else{
            return "";
        }
    }
}
