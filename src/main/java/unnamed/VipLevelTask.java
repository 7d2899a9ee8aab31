/*
 * Loads the players of one VIP level from the database, then fills a VipLevelFragment on success.
 * runOnDatabase asks the component registry for that level's players, and onSuccess hands the list
 * to updateView. updateView writes the level and points labels, sorts the players with the
 * fragment's comparator and joins their lines. It then colours the three text views by comparing
 * the level with the current player's VIP level.
 */
package unnamed;

import androidx.core.content.res.ResourcesCompat;

import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;

/**
 * Asynchronous task to fetch the current players per vip level and update the VipLevelFragment
 */
public class VipLevelTask extends DatabaseAgent.ResultTask {
    public final VipLevelFragment fragment;
    public final int level;

    public VipLevelTask(final VipLevelFragment fragment, final DatabaseAgent agent, final int level) {
        // agent.super() binds this inner-class instance to the given DatabaseAgent as its
        // enclosing object.
        agent.super();
        this.fragment = fragment;
        this.level = level;
    }

    @Override
    public List runOnDatabase(final DatabaseAdapter database) {
        return HCBaseApplication.getComponentRegistry().queryPlayersByVipLevel(database, level);
    }

    @Override
    public void onSuccess(final Object result) {
        updateView((List) result);
    }

    /**
     * Populate the view with the result of this task, updating the level label and player list.
     */
    public void updateView(final List players) {
        // VIP level headline
        VipLevelFragment.getLevelTextView(fragment).setText(fragment.getString(R.string.vip_level, level));
        // A null info for this level would throw on the next line; its label is followed by a
        // space and the localized points text.
        final VipLevel levelInfo = HCBaseApplication.getComponentRegistry().getVipLevelInfo(level);
        // Required VIP points for access to this level
        VipLevelFragment.getPointsTextView(fragment).setText(levelInfo.label + " " + fragment.getString(R.string.vip_points));

        // Players at this level
        Collections.sort(players, VipLevelFragment.getVipComparator(fragment));
        // Players are joined with newlines and no trailing one, so two players give two lines;
        // each element must be a PlayerVipEntry, or the cast throws.
        final StringBuffer playersList = new StringBuffer();
        for (int i = 0; i < players.size(); i++) {
            PlayerVipEntry entry = (PlayerVipEntry) players.get(i);
            if (i > 0) {
                playersList.append('\n');
            }
            playersList.append(entry.getDisplayLine());
        }
        VipLevelFragment.getPlayerListView(fragment).setText(playersList.toString());

        final int playerVipLevel = HCApplication.getDataStore().playerData.vipLevel;
        // Example: with the player at VIP level 3, level 3 gets yellow labels, levels 1 and 2
        // white labels, and level 4 grey labels and a grey player list.
        if (level <= playerVipLevel) {
            // this level has been attained
            if (level == playerVipLevel) {
                VipLevelFragment.getLevelTextView(fragment).setTextColor(ResourcesCompat.getColor(fragment.getResources(), ColorIds.yellow_primary, null));
                VipLevelFragment.getPointsTextView(fragment).setTextColor(ResourcesCompat.getColor(fragment.getResources(), ColorIds.yellow_primary, null));
            } else {
                VipLevelFragment.getLevelTextView(fragment).setTextColor(ResourcesCompat.getColor(fragment.getResources(), ColorIds.white_primary, null));
                VipLevelFragment.getPointsTextView(fragment).setTextColor(ResourcesCompat.getColor(fragment.getResources(), ColorIds.white_primary, null));
            }
            VipLevelFragment.getPlayerListView(fragment).setTextColor(ResourcesCompat.getColor(fragment.getResources(), ColorIds.white_secondary, null));
        } else {
            // level not attained, show in grey
            VipLevelFragment.getLevelTextView(fragment).setTextColor(ResourcesCompat.getColor(fragment.getResources(), ColorIds.gray_4, null));
            VipLevelFragment.getPointsTextView(fragment).setTextColor(ResourcesCompat.getColor(fragment.getResources(), ColorIds.gray_4, null));
            VipLevelFragment.getPlayerListView(fragment).setTextColor(ResourcesCompat.getColor(fragment.getResources(), ColorIds.gray_4, null));
        }

        ViewUtils.setVisible(VipLevelFragment.getEmptyView(fragment), VipLevelFragment.getListView(fragment));
        ViewUtils.setVisible(VipLevelFragment.getRewardsView(fragment), VipLevelFragment.getRewardsListView(fragment));
    }
}
