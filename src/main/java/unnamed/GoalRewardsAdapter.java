/*
 * Builds and shows the rewards of one or more goals as a sorted list of reward cells. setGoal or
 * setGoals clears the entry list, turns each goal's buff reward and item rewards into RewardEntry
 * objects, and sorts them with entryComparator. getView then binds each cell through a holder that
 * looks the reward up again by id in the component registry. Crate items get an info button that
 * opens a crate dialog through the activity's fragment manager, and all other rewards hide that
 * button.
 */
package unnamed;

import jp.talveren.warofnations.ui.UiUtil;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ItemUtils;

public class GoalRewardsAdapter extends BaseAdapter {
    public final FragmentManager fragmentManager;
    /**
     * Ten-dp dimension in pixels, used to widen each info button's touch area.
     */
    public final float spacing;
    /**
     * Format string filled with the goal's chain step to form the description line.
     */
    public final String quantityLabel;
    /**
     * Reused across refreshes: it is cleared and rebuilt, never replaced.
     */
    public final List<RewardEntry> items = new ArrayList();

    public GoalRewardsAdapter(FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.spacing = activity.getResources().getDimension(DimenIds.pixel_10dp);
        this.quantityLabel = activity.getResources().getString(StringIds.string_402);
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    }

    /**
     * One reward row. The id is a buff id or an item id depending on type, and order holds the
     * goal's chain step.
     */
    public class RewardEntry implements Comparable {
        public final int amount;
        public final int id;
        public final int order;
        public final String type;

        /**
         * Entries built without a type count as item rewards.
         */
        public RewardEntry(int id, int amount, int order) {
            this.id = id;
            this.amount = amount;
            this.order = order;
            this.type = "reward_item";
        }

        public RewardEntry(int id, int amount, int order, String type) {
            this.id = id;
            this.amount = amount;
            this.order = order;
            this.type = type;
        }

        @Override // java.lang.Comparable
        public int compareTo(Object another) {
            return compareWith((RewardEntry) another);
        }

        public int compareWith(RewardEntry another) {
            // Sorts by descending order, then by descending id. Example: orders 2 and 5 give 5 − 2
            // = 3 > 0, so the order-5 entry comes first.
            return another.order != this.order ? another.order - this.order : another.id - this.id;
        }
    }

    public class EntryViewHolder {
        public final View infoButton;
        public final HCAsyncImageView imageView;
        public final TextView nameView;
        public final TextView quantityView;
        public final TextView descriptionView;

        /**
         * Looks up the cell's views once and keeps them for every later bind of this recycled
         * cell.
         */
        public EntryViewHolder(View view) {
            this.nameView = view.findViewById(ViewIds2.name_textview);
            this.imageView = view.findViewById(ViewIds2.image_asyncimageview);
            this.quantityView = view.findViewById(ViewIds2.quantity_textview);
            this.descriptionView = view.findViewById(ViewIds2.description_textview);
            this.infoButton = view.findViewById(ViewIds2.info_button);
            // Widens the info button's touch target by the adapter's spacing so the small button
            // is easier to tap.
            UiUtil.increaseViewHitBox(this.infoButton, GoalRewardsAdapter.this.spacing);
        }

        public void bindEntry(RewardEntry entry) {
            // Buff rewards are matched here without regard to case, and each such entry returns
            // from this branch.
            if (entry.type.equalsIgnoreCase("reward_buff")) {
                BuffEffect buff = HCBaseApplication.currentComponentRegistry().getBuffEffect(entry.id);
                if (buff != null) {
                    Buff buffItem = buff.getBuff();
                    if (buffItem != null) {
                        this.nameView.setText(buffItem.displayName);
                        this.imageView.loadImage(ImagePaths.getItemImagePath(buffItem.baseCacheKey));
                        // The amount already holds the buff value times 100, so 0.25 is shown as
                        // "25%".
                        this.quantityView.setText(entry.amount + "%");
                        // A positive chain step fills the description from the quantity label;
                        // otherwise the description is cleared so a recycled cell shows no stale
                        // text.
                        if (entry.order > 0) {
                            this.descriptionView.setText(String.format(LocaleManager.getCurrentLocale(), GoalRewardsAdapter.this.quantityLabel, String.valueOf(entry.order)));
                        } else {
                            this.descriptionView.setText((CharSequence) null);
                        }
                    }
                }
                // Buffs never get the info button, even when the buff lookup fails and the texts
                // are left as they were.
                this.infoButton.setVisibility(View.GONE);
                return;
            }
            final Item item = HCBaseApplication.currentComponentRegistry().getItem(entry.id);
            if (item != null) {
                this.nameView.setText(item.displayName);
                this.imageView.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
                this.quantityView.setText(String.format("", Integer.valueOf(entry.amount)));
                if (entry.order > 0) {
                    this.descriptionView.setText(String.format(LocaleManager.getCurrentLocale(), GoalRewardsAdapter.this.quantityLabel, String.valueOf(entry.order)));
                } else {
                    this.descriptionView.setText((CharSequence) null);
                }
                // Only item crates and commander crates get the info button.
                if (ItemUtils.isItemCrate(item) || ItemUtils.isCommanderCrate(item)) {
                    // A new listener is set on each bind, so a recycled cell opens the crate for
                    // the item it now shows.
                    this.infoButton.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            CrateInfoDialogFragment.showCrateInfo(GoalRewardsAdapter.this.fragmentManager, item);
                        }
                    });
                    this.infoButton.setVisibility(View.VISIBLE);
                    return;
                }
                this.infoButton.setVisibility(View.GONE);
                return;
            }
            // An id with no matching item leaves a blank cell: the texts are cleared and the info
            // button is hidden.
            this.nameView.setText((CharSequence) null);
            this.quantityView.setText(String.format("", 0));
            this.descriptionView.setText((CharSequence) null);
            this.infoButton.setVisibility(View.GONE);
        }
    }

    public final void addEntries(Goal g) {
        // A buff reward id of zero or below means the goal has no buff reward.
        if (g.buffReward > 0) {
            BuffEffect buffEffect = HCBaseApplication.currentComponentRegistry().getBuffEffect(g.buffReward);
            Buff buff = buffEffect != null ? buffEffect.getBuff() : null;
            if (buff != null) {
                // The buff value is scaled by 100 and cut to an int, so 0.157 becomes 15. The
                // goal's chain step becomes the entry's order.
                this.items.add(new RewardEntry(buff.id, (int) (buff.value * 100.0F), g.chainStep, "reward_buff"));
            }
        }
        // The item reward JSON becomes an item id to amount map, and each pair turns into one item
        // entry.
        SparseIntArray rewardItems = JsonParser.parseSparseIntArray(g.itemRewardJson);
        if (rewardItems != null && rewardItems.size() > 0) {
            for (int i = 0; i < rewardItems.size(); i++) {
                int key = rewardItems.keyAt(i);
                // The amount is read by key; that matches the value at index i because keys in a
                // SparseIntArray are unique.
                int value = rewardItems.get(key);
                this.items.add(new RewardEntry(key, value, g.chainStep));
            }
        }
    }

    /**
     * Entries from every goal share one list and are sorted together, so rewards from different
     * goals can be interleaved.
     */
    public void setGoals(List<Goal> goalList) {
        this.items.clear();
        for (Goal goal : goalList) {
            addEntries(goal);
        }
        Collections.sort(this.items, this.entryComparator);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The row id is the reward id, so a buff and an item with the same number get the same id.
        return this.items.get(position).id;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        EntryViewHolder holder;
        if (convertView == null) {
            // New cells are inflated without attaching them to the parent; the list view attaches
            // them itself.
            convertView = this.inflater.inflate(Layouts.goals_leq_cell, parent, false);
            holder = new EntryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EntryViewHolder) convertView.getTag();
        }
        holder.bindEntry(this.items.get(position));
        return convertView;
    }

    public void setGoal(Goal goal) {
        this.items.clear();
        // A null goal leaves the list empty.
        if (goal != null) {
            addEntries(goal);
        }
        Collections.sort(this.items, this.entryComparator);
    }

    // Buff rewards first, then by descending order, then by descending id
    public final Comparator<RewardEntry> entryComparator = new Comparator<RewardEntry>() {
        @Override // java.util.Comparator
        public int compare(RewardEntry lhs, RewardEntry rhs) {
            int first;
            int second;
            boolean lBuff = "reward_buff".equals(lhs.type);
            boolean rBuff = "reward_buff".equals(rhs.type);
            // Example: a buff entry always comes before an item entry. Two items with orders 2 and
            // 3 give 3 − 2 = 1, so the order-3 item sorts first.
            if (lBuff && !rBuff) {
                return -1;
            }
            if (!lBuff && rBuff) {
                return 1;
            }
            if (rhs.order != lhs.order) {
                first = rhs.order;
                second = lhs.order;
            } else {
                first = rhs.id;
                second = lhs.id;
            }
            return first - second;
        }
    };
    public final LayoutInflater inflater;
}
