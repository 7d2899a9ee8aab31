/*
 * Dialog showing the current global conquest war summary taken from the game state. It displays
 * three coloured stat lines. The alliance button opens AllianceContributionDialog with the same
 * summary, and the okay button dismisses this dialog. Both buttons send their clicks through a
 * DebouncedClickListener that forwards them to onClick here.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class GlobalConquestSummaryDialog extends HCDialogFragment implements View.OnClickListener {
    public View allianceButton;
    public View okayButton;
    public WarSummary summaryData;

    /**
     * Filled in onCreateView with light blue and then white, and passed to every coloured stat
     * line.
     */
    public final List statColors = new ArrayList();
    /**
     * Wraps this dialog, so onClick receives only the clicks this listener lets through.
     */
    public final DebouncedClickListener clickDispatcher = new DebouncedClickListener(this);


    @Override
    public void onClick(View view) {
        // Views are told apart by identity against the cached button references.
        if (view == allianceButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            Bundle args = new Bundle();
            // The summary is passed under WarSummary's simple class name as the argument key.
            args.putSerializable(WarSummary.class.getSimpleName(), this.summaryData);
            AllianceContributionDialog dialog = new AllianceContributionDialog();
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, args);
        } else if (view == okayButton) {
            HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View dialogView = inflater.inflate(LayoutIds.global_conquest_war_summary, container, false);
        statColors.add(ContextCompat.getColor(getContext(), ColorIds2.light_blue_primary));
        statColors.add(ContextCompat.getColor(getContext(), ColorIds2.white_primary));

        summaryData = HCApplication.getGameState().globalConquestModel.warSummary;
        // With no war summary the dialog dismisses itself and returns no view, so the buttons are
        // never bound.
        if (summaryData == null) {
            dismiss();
            return null;
        }
        allianceButton = dialogView.findViewById(ViewIds2.alliance_contribution_button);
        allianceButton.setOnClickListener(clickDispatcher);

        okayButton = dialogView.findViewById(ViewIds2.okay_button);
        okayButton.setOnClickListener(clickDispatcher);
        bindSummary(dialogView, summaryData);

        return dialogView;
    }


    /**
     * Each stat line combines an upper-cased localized label with the matching numeric value from
     * the summary, coloured with statColors.
     */
    public final void bindSummary(View root, WarSummary summary) {
        TextView starsEarned = root.findViewById(ViewIds2.battle_stars_textview);

        TextView alliancePoints = root.findViewById(ViewIds2.alliance_points_textview);

        TextView allianceTotal = root.findViewById(ViewIds2.alliance_star_total_textview);


        ChatTextFormatter.setColoredLabels(allianceTotal, statColors, getString(StringIds.alliance_star_total).toUpperCase(), String.valueOf(summary.allianceStarTotal));
        ChatTextFormatter.setColoredLabels(starsEarned, statColors, getString(StringIds.stars_earned_this_war).toUpperCase(), String.valueOf(summary.starsEarned));
        ChatTextFormatter.setColoredLabels(alliancePoints, statColors, getString(StringIds.alliance_points).toUpperCase(), String.valueOf(summary.alliancePoints));

    }


}
