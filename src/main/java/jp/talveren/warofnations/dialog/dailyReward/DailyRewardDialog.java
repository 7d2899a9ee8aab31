/*
 * Claims the daily reward from the server when the dialog's view is created, then shows the reward
 * list. The claim handler hides the loading indicator, shows VIP points unless that feature is
 * switched off, and starts a database loader with the granted items; a failed claim dismisses the
 * dialog. The loader takes the lowest consecutive-day count among the granted items as the first
 * day and reads every reward from that day on, sorted by day. It then hands them, with the grants
 * grouped by day offset, to a DailyRewardAdapter.
 */
package jp.talveren.warofnations.dialog.dailyReward;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.DailyReward;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.result.ClaimDailyRewardResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.CommandCallback;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.ViewUtils;
import unnamed.BaseAppConfig;

public class DailyRewardDialog extends HCDialogFragment {
    public LayoutInflater inflater;
    public TextView pointsText;
    public TextView descriptionText;
    public HorizontalListView rewardListView;
    public RelativeLayout rewardWrapper;

    public class ClaimResponseHandler extends CommandCallback {
        @Override
        public void onResponse(Object response) {
            handleResponse((CommandResponse) response);
        }

        public void handleResponse(CommandResponse response) {
            // The indicator is hidden before the isAdded check, so it goes away even when the
            // dialog is no longer attached.
            LoadingIndicator.hide(DailyRewardDialog.this.rewardWrapper);
            if (DailyRewardDialog.this.isAdded()) {
                if (ResponseValidator.isSuccessful(response, DailyRewardDialog.this.getActivity())) {
                    ClaimDailyRewardResult result = new ClaimDailyRewardResult(response.getReturnValue());
                    // The VIP text is skipped only when the app config is initialized and the
                    // shared property disables the feature.
                    if (!(BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaVipFeature)) {
                        ViewUtils.setVisibility(pointsText, View.VISIBLE);
                        ViewUtils.setText(pointsText, DailyRewardDialog.this.getString(StringIds.vip_reward_points, new Object[]{Integer.valueOf(result.dailyVipReward)}));
                        ViewUtils.setText(descriptionText, DailyRewardDialog.this.getString(StringIds.vip_reward_description));
                    }
                    // Reward rows are fetched through the database agent, guarded by the dialog.
                    new DailyRewardLoader(HCBaseApplication.databaseAgent, result.dailyRewardedItems).complete(DailyRewardDialog.this);
                    return;
                }
                // An unsuccessful claim closes the dialog; a detached dialog does nothing.
                DailyRewardDialog.this.dismiss();
            }
        }
    }

    public final class DailyRewardLoader extends DatabaseAgent.ResultTask {
        public final List<PlayerItem> playerItems;
        /**
         * Set in runOnDatabase and read in showRewards, so showRewards relies on the query having
         * run first.
         */
        public int firstDay;

        public DailyRewardLoader(DatabaseAgent agent, List<PlayerItem> playerItems) {
            agent.super();
            this.playerItems = playerItems;
        }

        @Override
        public List runOnDatabase(DatabaseAdapter databaseAdapter) {
            // An empty grant list leaves Integer.MAX_VALUE as the minimum day.
            this.firstDay = Integer.MAX_VALUE;
            for (PlayerItem playerItem : this.playerItems) {
                if (playerItem.consecutiveDays < this.firstDay) {
                    this.firstDay = playerItem.consecutiveDays;
                }
            }
            List<DailyReward> rewards = HCBaseApplication.currentComponentRegistry().getAllDailyRewardWithMinimumDay(databaseAdapter, this.firstDay);
            Collections.sort(rewards, new Comparator() {
                public int compareRewards(DailyReward first, DailyReward second) {
                    // Ascending by day: days 4 and 2 compare to 2, so day 2 comes first.
                    return first.day - second.day;
                }

                @Override
                public int compare(Object first, Object second) {
                    return compareRewards((DailyReward) first, (DailyReward) second);
                }
            });
            return rewards;
        }

        @Override
        public void onSuccess(Object rewards) {
            showRewards((List) rewards);
        }

        public void showRewards(List<DailyReward> rewards) {
            FragmentActivity activity = DailyRewardDialog.this.getActivity();
            // A detached dialog has no activity, so the rewards are dropped.
            if (activity != null) {
                // Granted items grouped by day offset, at most two per day.
                SparseArray<Pair<PlayerItem, PlayerItem>> skipGrants = new SparseArray();
                for (PlayerItem playerItem : this.playerItems) {
                    Pair<PlayerItem, PlayerItem> skipGrant = (Pair) skipGrants.get(playerItem.consecutiveDays - this.firstDay);
                    if (skipGrant == null) {
                        // A third item on the same day replaces the second: items A, B and C give
                        // (A, null), then (A, B), then (A, C).
                        skipGrant = new Pair(playerItem, null);
                    } else {
                        skipGrant = new Pair((PlayerItem) skipGrant.first, playerItem);
                    }
                    // Keyed by offset: consecutiveDays 7 with firstDay 5 goes under 2, the row
                    // position the adapter looks up.
                    skipGrants.put(playerItem.consecutiveDays - this.firstDay, skipGrant);
                }
                BaseAdapter rewardListAdapter = new DailyRewardAdapter(activity, DailyRewardDialog.this.inflater, rewards, skipGrants);
                DailyRewardDialog.this.rewardListView.setAdapter(rewardListAdapter);
                rewardListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept so the adapter can inflate its rows with it.
        this.inflater = inflater;
        View content = inflater.inflate(LayoutIds.daily_reward_dialog, container, false);
        this.pointsText = content.findViewById(ViewIds2.vip_points_textview);
        this.descriptionText = content.findViewById(ViewIds2.reward_description_textview);
        this.rewardListView = content.findViewById(ViewIds2.reward_horizontallistview);
        this.rewardWrapper = content.findViewById(ViewIds2.reward_wrapper_relativelayout);
        // The claim is sent on every view creation, and its handler hides the indicator shown
        // next.
        ServerCommands.claimDailyReward(new ClaimResponseHandler());
        LoadingIndicator.show(getActivity(), this.rewardWrapper);
        HCApplication.currentContextManager().playSound(GameSound.dailyReward);
        return content;
    }
}
