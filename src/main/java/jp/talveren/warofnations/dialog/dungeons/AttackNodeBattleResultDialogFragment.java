/*
 * Shows the result of a battle against one dungeon node: the node's score as an XP line, its loot
 * items in a horizontal list when the battle was won, and a main button. When a callback is set,
 * the button offers the next node after a win or another attack after a loss, showing the energy
 * cost taken from the arguments. While the dialog is started, it listens for dungeon type
 * recurrence changes and closes itself if the node's dungeon is gone or its type is inactive.
 */
package jp.talveren.warofnations.dialog.dungeons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeonNode;

import unnamed.BattleResultDialog2;
import unnamed.DimenIds;
import unnamed.DrawableResources;
import unnamed.DungeonRewardAdapter;
import unnamed.ObjectListAdapter;
import unnamed.SpaceItemDecoration;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;
import unnamed.ViewUtils;

public class AttackNodeBattleResultDialogFragment extends BattleResultDialog2 {

    /**
     * Controls whether the button offers follow-up actions. It must be set before the view is
     * created, because onCreateView reads it once.
     */
    public NodeBattleResultCallback callback;
    /**
     * Must be set before the rewards are bound or a dungeon change event arrives, because
     * bindXpReward, bindRewards and dismissIfDungeonUnavailable all dereference it.
     */
    public LocalPlayerDungeonNode node;

    public interface NodeBattleResultCallback {
        void onAttackAgain();
        void onNextNode();
    }

    @Override
    public void bindXpReward(TextView xpRewardView) {
        // A score of 0 or below gives empty text instead of a formatted reward. For example, a
        // score of 120 is formatted into string_60, while a score of 0 leaves the view blank.
        int rewardValue = node.getScore();
        String xpReward = rewardValue > 0 ? getString(StringIds.string_60, rewardValue) : "";
        ViewUtils.setText(xpRewardView, xpReward);
    }

    @Override
    public void bindRewards(ViewGroup battleRewardsGroup, TextView rewardsTextView, FrameLayout battleRewardsContainer, LayoutInflater inflater) {
        // Won battles list the node's loot items in a horizontal row. Lost battles hide the
        // whole rewards group.
        if (battleResult.attackerWins) {
            ViewUtils.setTextResource(rewardsTextView, StringIds.string_383);
            final RecyclerView lootList = new RecyclerView(getContext());
            lootList.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            lootList.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            lootList.setLayoutManager(layoutManager);
            final int itemSpacing = (int) getResources().getDimension(DimenIds.pixel_2dp);
            // 2dp beside each item, none above or below.
            final int itemEdge = 0;
            lootList.addItemDecoration(new SpaceItemDecoration(itemSpacing, itemSpacing, itemEdge, itemEdge));
            battleRewardsContainer.addView(lootList);
            // The adapter receives the node's loot list as it stands when the dialog is built.
            // Later loot changes are not shown.
            final ObjectListAdapter rewardAdapter = new DungeonRewardAdapter(getFragmentManager(), true);
            rewardAdapter.setItems(node.getLootItems());
            lootList.setAdapter(rewardAdapter);
        } else {
            ViewUtils.setVisibility(battleRewardsGroup, View.GONE);
        }
    }

    public void setNode(final LocalPlayerDungeonNode node) {
        this.node = node;
    }

    public void setCallback(final NodeBattleResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(String eventType, Bundle argBundle) {
        super.onEvent(eventType, argBundle);
        if ("onDungeonTypeRecurrencesChanged".equals(eventType)) {
            // The event may be delivered off the main thread, so the dungeon check and dismiss are
            // posted to the UI thread.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    dismissIfDungeonUnavailable();
                }
            });
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // Both costs fall back to 0 when the arguments or their keys are missing, so the button
        // then shows "0".
        int nodeCost = 0;
        int nextNodeCost = 0;
        if (args != null) {
            nodeCost = args.getInt("node_energy_cost", 0);
            nextNodeCost = args.getInt("next_node_energy_cost", 0);
        }
        // Click listeners are only attached here when a callback exists, because both listeners
        // call it without a null check. For example, after a win with next_node_energy_cost 5, the
        // button reads "next node" next to an energy icon and "5".
        if (callback != null) {
            final TextView costTextView = okayButton.findViewById(ViewIds2.cost_textview);
            final ImageView costImageView = okayButton.findViewById(ViewIds2.cost_icon);
            costImageView.setVisibility(View.VISIBLE);
            costImageView.setImageDrawable(ResourcesCompat.getDrawable(okayButton.getResources(), DrawableResources.dungeon_energy_icon, null));
            // Won battles offer the next node at nextNodeCost. Lost battles offer attacking
            // again at nodeCost.
            if (battleResult.attackerWins) {
                okayButton.setOnClickListener(new NextNodeClickListener());
                ViewUtils.setText((TextView) okayButton.findViewById(ViewIds2.button_label), getString(StringIds.next_node));
                costTextView.setText(String.valueOf(nextNodeCost));
            } else {
                okayButton.setOnClickListener(new AttackAgainClickListener());
                ViewUtils.setText((TextView) okayButton.findViewById(ViewIds2.button_label), getString(StringIds.attack_again));
                costTextView.setText(String.valueOf(nodeCost));
            }
        } else {
            // Without a callback, only the label changes and no listener is set here.
            ViewUtils.setText((TextView) okayButton.findViewById(ViewIds2.button_label), getString(StringIds.string_448));
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with removal in onStop, so events only reach the dialog while it
        // is started.
        EventManager.getInstance().addListener(this, "onDungeonTypeRecurrencesChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onDungeonTypeRecurrencesChanged");
    }

    private void dismissIfDungeonUnavailable() {
        // The dungeon id comes from the node's underlying data, so the lookup reflects the latest
        // data store state at the time of the event.
        final LocalPlayerDungeon dungeon = HCApplication.getDataStore().payloadHandler.getDungeon(node.node.bltDungeonId);
        // The dialog closes when the dungeon is gone or its type is no longer active.
        if (dungeon == null || !dungeon.dungeonType.isActive()) {
            dismiss();
        }
    }

    public class AttackAgainClickListener implements View.OnClickListener {

        @Override
        public void onClick(View button) {
            // The dialog closes before the callback runs, so a callback that opens another dialog
            // does so after this one is gone.
            dismiss();
            callback.onAttackAgain();
        }
    }

    public class NextNodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View button) {
            dismiss();
            callback.onNextNode();
        }
    }
}
