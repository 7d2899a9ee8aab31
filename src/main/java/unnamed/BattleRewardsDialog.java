package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Result dialog for a global conquest node battle. The arguments carry the commander XP gained
 * under "total_commander_xp_gained" and the node points won under "points" (0 when the defender
 * still stands).
 */
public class BattleRewardsDialog extends BattleResultDialog2 {

    @Override
    public void bindXpReward(TextView xpRewardView) {
        long xp = getArguments() != null ? getArguments().getLong("total_commander_xp_gained", 0) : 0;
        ViewUtils.setText(xpRewardView, xp > 0 ? getString(StringIds.string_60, NumberUtils.formatGroupedLong(xp)) : "");
    }

    @Override
    public void bindRewards(ViewGroup battleRewardsGroup, TextView rewardsTextView, FrameLayout battleRewardsContainer, LayoutInflater inflater) {
        long points = getArguments() != null ? getArguments().getLong("points", 0) : 0;
        if (points > 0) {
            ViewUtils.setTextResource(rewardsTextView, StringIds.string_383);
            TextView pointsView = new TextView(getContext());
            pointsView.setText(getString(StringIds.node_points, NumberUtils.formatCompact(points)));
            battleRewardsContainer.addView(pointsView);
        } else {
            ViewUtils.setVisibility(battleRewardsGroup, View.GONE);
        }
    }
}
