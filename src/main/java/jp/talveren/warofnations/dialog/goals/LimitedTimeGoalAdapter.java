/*
 * Shows the item rewards of one or more goals as a single flat list. setList clears the rewards,
 * expands each goal's item-reward JSON into one RewardDataModel per item id carrying the goal's
 * chain step, and sorts them. getView inflates a row once and hands its holder the model to fill.
 * Text size, label and fragment manager are read once from the activity and exposed through static
 * accessors.
 */
package jp.talveren.warofnations.dialog.goals;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.util.JSONParsingUtil;

import unnamed.RewardViewHolder;

public class LimitedTimeGoalAdapter extends BaseAdapter
{
    private final float textSize;
    private final String label;
    private final LayoutInflater inflater;
    private final FragmentManager fragmentManager;
    private final List<RewardDataModel> rewards = new ArrayList<RewardDataModel>();

    // Static accessors for the adapter's resources
    public static float getTextSize(LimitedTimeGoalAdapter adapter)
    {
        return adapter.textSize;
    }

    public static String getLabel(LimitedTimeGoalAdapter adapter)
    {
        return adapter.label;
    }

    public static FragmentManager getFragmentManager(LimitedTimeGoalAdapter adapter)
    {
        return adapter.fragmentManager;
    }

    public LimitedTimeGoalAdapter(FragmentActivity activity)
    {
        fragmentManager = activity.getSupportFragmentManager();
        textSize = activity.getResources().getDimension(R.dimen.standard_text_size);
        label = activity.getResources().getString(R.string.LimitedTimeGoals_limitedTime);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return rewards.size();
    }

    @Override
    public Object getItem(int key)
    {
        return rewards.get(key);
    }

    @Override
    public long getItemId(int key)
    {
        // The row id is the reward's item id, not its position, so two rewards for the same item
        // share an id.
        return rewards.get(key).getItemId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        RewardViewHolder rewardHolder;
        if (view == null)
        {
            // A new row gets a holder built from the row view and stored in its tag; recycled rows
            // reuse that holder.
            view = inflater.inflate(R.layout.view_limitedtimegoal_row, viewGroup, false);

            rewardHolder = new RewardViewHolder(this, view, null);
            view.setTag(rewardHolder);
        }
        else
        {
            rewardHolder = (RewardViewHolder) view.getTag();
        }

        RewardViewHolder.update(rewardHolder, rewards.get(position));

        return view;
    }

    protected void setList(Goal goalReference)
    {
        rewards.clear();
        // A null goal leaves the list empty.
        if (goalReference != null)
        {
            addRewards(goalReference);
        }
        Collections.sort(rewards);
    }

    protected void setList(List<Goal> goalReferences)
    {
        rewards.clear();
        // Rewards from all goals go into one list. The same item from two goals yields two
        // entries, which sort by chain step.
        for (Goal goal : goalReferences)
        {
            addRewards(goal);
        }
        Collections.sort(rewards);
    }

    private void addRewards(Goal references)
    {
        //Get item rewards
        SparseIntArray itemRewardMap = JSONParsingUtil.getSparseIntArray(references.mItemRewardJson);
        // A goal whose JSON parses to null or to an empty map adds no rewards.
        if (itemRewardMap != null && itemRewardMap.size() > 0)
        {
            for (int i = 0; i < itemRewardMap.size(); i++)
            {
                int key = itemRewardMap.keyAt(i);
                int quantity = itemRewardMap.get(key);
                rewards.add(new RewardDataModel(key, quantity, references.mChainStep));
            }
        }
    }

    /** Model that holds Item Reward Data **/
    public class RewardDataModel implements Comparable<RewardDataModel>
    {
        private final int itemId;
        private final int quantity;
        private final int chainStep;

        /**
         * Defaults the chain step to 0, which sorts after any positive step.
         */
        protected RewardDataModel(int itemId, int quantity)
        {
            this(itemId, quantity, 0);
        }

        protected RewardDataModel(int itemId, int quantity, int chainStep)
        {
            this.itemId = itemId;
            this.quantity = quantity;
            this.chainStep = chainStep;
        }

        public int getItemId()
        {
            return itemId;
        }

        public int getQuantity()
        {
            return quantity;
        }

        public int getChainStep()
        {
            return chainStep;
        }

        @Override
        public int compareTo(RewardDataModel another)
        {
            // Orders by descending chain step, then by descending item id. So (item 5, step 2)
            // comes before (item 9, step 1), and at equal steps item 9 comes before item 5.
            if (another.getChainStep() != getChainStep())
                return another.getChainStep() - getChainStep();
            else
            return another.getItemId() - getItemId();
        }

    }
}
