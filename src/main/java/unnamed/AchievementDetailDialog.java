/*
 * Builds an achievement detail view from the fragment arguments, which carry either a
 * MarkupEscaper holding the achievement and the player's server progress, or a bare Achievement
 * with an "achievement_rank" int. Either way the code settles on an achievement, an earned flag
 * and a rank, then fills in the name, points, icon and description. The earned flag drives the
 * icon state, the description colour and whether the rank view shows.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * dialog for displaying details of an achievement.
 */
public class AchievementDetailDialog extends HCDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view built by super is discarded; this method returns its own inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(LayoutIds.achievement_detail_dialog, container, false);

        Bundle args = getArguments();
        if (args != null) {
            // The achievement may be passed together with the player's progress on it
            MarkupEscaper finisher = (MarkupEscaper)args.getSerializable(MarkupEscaper.class.getSimpleName());
            Achievement achievement;
            boolean earned = false;
            // -1 stands for no rank; it stays -1 for an unearned achievement, since the server
            // rank is read only when earned.
            int rank = -1;
            // With the progress, it tells whether the achievement has been earned
            if (finisher != null) {
                achievement = finisher.achievement;
                earned = finisher.isEarned();
                if (earned) {
                    rank = finisher.serverAchievement.rank;
                }
            }
            else {
                // Without the progress, the achievement is shown as earned with the rank from the arguments
                achievement = (Achievement)args.getSerializable(Achievement.class.getSimpleName());
                rank = args.getInt("achievement_rank", -1);
                earned = true;
            }

            // With no achievement in the arguments, the layout is returned with its default
            // contents.
            if (achievement != null) {
                TextView nameView = v.findViewById(ViewIds2.name_textview);
                nameView.setText(achievement.name);
                TextView pointsView = v.findViewById(ViewIds2.points_textview);
                pointsView.setText(NumberUtils.formatGroupedInt(achievement.points));
                HCAsyncImageView icon = v.findViewById(ViewIds2.icon_imageview);
                icon.loadImage(ImagePaths.getItemImagePath(achievement.iconBaseCacheKey));
                ViewUtils.applyEarnedState(icon, earned);

                TextView columnTwoData = v.findViewById(ViewIds2.description_textview);
                // The description text depends on both earned and rank, so it is built only after
                // both are settled.
                columnTwoData.setText(MarkupEscaper.getDescription(getContext(), achievement, earned, rank));
                TextView ranking = v.findViewById(ViewIds2.rank_textview);

                // Show the rank column if the achievement is earned
                if (earned) {
                    columnTwoData.setTextColor(ContextCompat.getColor(getContext(), ColorIds.white_primary));
                    // Only a positive rank is shown, e.g. 1500 goes through formatGroupedInt; -1
                    // (no rank given) or 0 hides the view.
                    if (rank > 0) {
                        ranking.setText(NumberUtils.formatGroupedInt(rank));
                    }
                    else {
                        ranking.setVisibility(View.GONE);
                    }
                } else {
                    columnTwoData.setTextColor(ContextCompat.getColor(getContext(), ColorIds.gray_primary));
                    ranking.setVisibility(View.GONE);
                }
            }
        }
        return v;
    }
}
