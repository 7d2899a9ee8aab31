/*
 * RecyclerView adapter for choosing commanders for batch training. Each row shows the commander's
 * level and XP bar and a checkbox. A selected commander that has an entry in selectionMap shows
 * its projected training result instead of current progress. Tapping the checkbox or the portrait
 * toggles the commander in the selected list and passes the whole list to the listener. The
 * setters only replace references and call no notify method, so the caller must refresh the
 * adapter afterwards.
 */
package jp.talveren.warofnations.ui.commanderbatchtraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.CommanderModel;
import unnamed.DrawableResources;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.CommanderXpProgress;
import unnamed.ViewIds2;

public class BatchTrainingCommandersAdapter extends RecyclerView.Adapter<BatchTrainingCommandersAdapter.CommanderViewHolder> {
    public final Context context;
    /**
     * Backs every row. A null entry is rendered as an empty placeholder row with no click
     * handling.
     */
    public List<CommanderModel> commanders = new ArrayList();
    public NotifyForSelectedCommanders listener;
    /**
     * Keyed by the player commander id as getPlayerCommanderId gives it (an Integer). When a selected
     * commander has an entry, its row shows the projected training result instead of current
     * progress.
     */
    public HashMap<Integer, CommanderXpProgress> selectionMap;
    /**
     * The constructor and setSelected keep the list they are given, so toggling a row mutates the
     * caller's list. Membership uses contains, and so relies on CommanderModel equality.
     */
    public List<CommanderModel> selected = new ArrayList();

    public BatchTrainingCommandersAdapter(Context context, List<CommanderModel> commanders, List<CommanderModel> selectedCommanders) {
        this.context = context;
        this.commanders = commanders;
        this.selected = selectedCommanders;
    }

    public class CommanderViewHolder extends RecyclerView.ViewHolder {
        public final HCAsyncImageView commanderImage;
        public final TextView expText;
        public final ProgressBar expBar;
        public final TextView levelIncreaseText;
        public final ImageView selectedCheckbox;
        public final TextView levelText;
        public final ImageView levelIncreaseBg;
        public final TextView nameText;

        public CommanderViewHolder(View itemView) {
            super(itemView);
            this.levelText = itemView.findViewById(ViewIds2.level_textview);
            this.nameText = itemView.findViewById(ViewIds2.name_textview);
            this.commanderImage = itemView.findViewById(ViewIds2.commanderimg_asyncimageview);
            this.expText = itemView.findViewById(ViewIds2.exp_textview);
            this.levelIncreaseText = itemView.findViewById(ViewIds2.level_increase_textview);
            this.expBar = itemView.findViewById(ViewIds2.exp_progressbar);
            this.selectedCheckbox = itemView.findViewById(ViewIds2.commanderselected_checkbox);
            this.levelIncreaseBg = itemView.findViewById(ViewIds2.level_increase_textview_bg);
        }
    }

    @Override
    public CommanderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommanderViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.batchtraining_commander_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CommanderViewHolder holder, int position) {
        bindCommander(holder, position);
    }

    public void bindCommander(CommanderViewHolder holder, int position) {
        final CommanderViewHolder viewHolder = holder;
        final int index = position;
        final CommanderModel commander = this.commanders.get(index);
        if (commander != null) {
            viewHolder.nameText.setText(commander.getCommander().name);
            viewHolder.levelText.setText(String.valueOf(commander.getLevel()));
            // XP is shown relative to the current level. For example, xp 1500, levelDuration 1000
            // and levelTime 800 give 500 out of 800.
            int maxExp = (int) commander.getLevelTime();
            int currentExp = (int) (commander.playerCommander.xp - commander.getLevelDuration());
            // At max level the bar is drawn full no matter what the XP is.
            boolean disableExp = commander.getMaxLevel() == commander.getLevel();
            if (this.selected.contains(commander)) {
                viewHolder.selectedCheckbox.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.com_checkbox_checked, null));
                HashMap<Integer, CommanderXpProgress> hashMap = this.selectionMap;
                // The projection is used only when the map holds this commander's id. Otherwise a
                // selected row shows current progress like an unselected one.
                if (hashMap == null || hashMap.isEmpty() || !this.selectionMap.containsKey(commander.getPlayerCommanderId())) {
                    updateProgress(viewHolder, maxExp, currentExp, disableExp, commander);
                } else {
                    bindStatus(viewHolder, this.selectionMap.get(commander.getPlayerCommanderId()), commander);
                }
            } else {
                viewHolder.selectedCheckbox.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.com_checkbox_normal, null));
                updateProgress(viewHolder, maxExp, currentExp, disableExp, commander);
            }
            // Listeners are set again on every bind because holders are recycled. Each one
            // captures this row's commander, so a tap acts on the commander currently shown.
            viewHolder.selectedCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(commander, viewHolder);
                }
            });
            viewHolder.commanderImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(commander, viewHolder);
                }
            });
        } else {
            viewHolder.nameText.setText("");
            viewHolder.levelText.setText("");
            viewHolder.expText.setText("");
            viewHolder.expBar.setProgress(0);
            viewHolder.expBar.setSecondaryProgress(0);
            resetItemViews(viewHolder);
            viewHolder.selectedCheckbox.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.com_checkbox_normal, null));
            viewHolder.selectedCheckbox.setOnClickListener(null);
            viewHolder.commanderImage.setOnClickListener(null);
        }
        viewHolder.commanderImage.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.background_frame_commander, null));
        List<CommanderModel> list = this.commanders;
        // The entry is read again here to choose between the unknown-commander icon and loading
        // the portrait.
        if (list == null || list.get(index) == null) {
            viewHolder.commanderImage.setImageResource(DrawableResources.icon_commander_unknown);
        } else {
            viewHolder.commanderImage.loadImage(commander.getImagePath());
        }
    }

    /**
     * Only the checkbox icon is updated here. The XP display is left as it is until the row is
     * bound again. The listener is called on every toggle, so setListener must have been called
     * before rows can be tapped.
     */
    public final void toggleSelection(CommanderModel commander, CommanderViewHolder holder) {
        if (this.selected.contains(commander)) {
            this.selected.remove(commander);
            holder.selectedCheckbox.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.com_checkbox_normal, null));
        } else {
            this.selected.add(commander);
            holder.selectedCheckbox.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.com_checkbox_checked, null));
        }
        this.listener.onSelectionChanged(this.selected);
    }

    public final void updateProgress(CommanderViewHolder holder, int maxExp, int currentExp, boolean disableExp, CommanderModel commander) {
        holder.expBar.setMax(maxExp);
        holder.expBar.setSecondaryProgress(0);
        resetItemViews(holder);
        // A negative offset (xp below the level start) or max level fills the bar and shows
        // max/max. For example, maxExp 800 shows 800 over 800.
        if (currentExp < 0 || disableExp) {
            holder.expBar.setProgress(maxExp);
            holder.expText.setText(String.format(this.context.getString(StringIds.ratio_format), Integer.valueOf(maxExp), Integer.valueOf(maxExp)));
            return;
        }
        holder.expBar.setProgress(currentExp);
        holder.expText.setText(String.format(Locale.US, this.context.getString(StringIds.ratio_format), Integer.valueOf(currentExp), Integer.valueOf(maxExp)));
    }

    public void setSelectionMap(HashMap<Integer, CommanderXpProgress> selectionMap) {
        this.selectionMap = selectionMap;
    }

    public final void bindStatus(CommanderViewHolder holder, CommanderXpProgress trainingProgress, CommanderModel commander) {
        // Levels the training would add. For example, level 5 projected to 7 shows an increment of
        // 2. Zero or less hides the badge.
        int increase = trainingProgress.getLevel() - commander.getLevel();
        if (increase > 0) {
            showIncrement(holder, increase, commander);
        } else {
            resetItemViews(holder);
        }
        holder.levelText.setText(String.valueOf(trainingProgress.getLevel()));
        // The primary progress is the current XP and the secondary progress is the XP after
        // training. The text shows trained XP over max. The long values are cast to int for the
        // bar.
        holder.expBar.setMax((int) trainingProgress.getMaxExp());
        holder.expBar.setProgress((int) trainingProgress.getCurrentExp());
        holder.expBar.setSecondaryProgress((int) trainingProgress.getTrainedExp());
        holder.expText.setText(String.format(this.context.getString(StringIds.ratio_format), Long.valueOf(trainingProgress.getTrainedExp()), Long.valueOf(trainingProgress.getMaxExp())));
    }

    public final void showIncrement(CommanderViewHolder holder, int increment, CommanderModel commander) {
        holder.levelIncreaseText.setText(String.format(this.context.getResources().getString(StringIds.increment_value), Integer.valueOf(increment)));
        holder.levelIncreaseText.setVisibility(View.VISIBLE);
        holder.levelIncreaseBg.setVisibility(View.VISIBLE);
        String.valueOf(holder.nameText.getText());
    }

    /**
     * Hides the level-increase badge and clears its text, so a recycled row does not keep an old
     * increment.
     */
    public final void resetItemViews(CommanderViewHolder holder) {
        holder.levelIncreaseText.setText("");
        holder.levelIncreaseText.setVisibility(View.GONE);
        holder.levelIncreaseBg.setVisibility(View.GONE);
        String.valueOf(holder.nameText.getText());
    }

    @Override
    public int getItemCount() {
        // Assumes commanders is non-null, since size is read directly.
        return this.commanders.size();
    }

    public void setCommanders(List<CommanderModel> commanders) {
        this.commanders = commanders;
    }

    public void setListener(NotifyForSelectedCommanders listener) {
        this.listener = listener;
    }

    public void setSelected(List<CommanderModel> selected) {
        this.selected = selected;
    }

    public interface NotifyForSelectedCommanders {
        void onSelectionChanged(List<CommanderModel> list);
    }
}
