/*
 * Binds the horizontal row of attack-commander slots for the selection dialog. Each item is either
 * a CommanderModel, shown with portrait, level, buffed health and damage and leadership, or null,
 * shown as an empty placeholder cell. Taps on a filled row or its dismiss button go to the
 * OnGDComRemoveListener given at construction. That listener owns the selection list and feeds
 * this adapter again through setData. The skills button opens an active-skills dialog whose
 * refresh callback lands in onDefenseCommanderRefreshed, which rebinds every cell.
 */
package jp.talveren.warofnations.dialog.globaldomination;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.legendcommanderskills.ActivateDeactivateActiveSkillsDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.CommanderModel;
import unnamed.CommanderCalculator;
import unnamed.CommanderStatsViewHolder;
import unnamed.DrawableResources;
import unnamed.FloatPair;
import unnamed.LayoutIds;
import unnamed.LocaleManager;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class GlobalDominationSelectAttackComsAdapter extends AbstractNTileAdapter implements ActivateDeactivateActiveSkillsDialogFragment.RefreshDefenseCommanderForActiveSkillsListener {
    public final Activity activity;
    /**
     * Stays null until setFragmentManager runs, and while it is null a click on the skills button
     * does nothing.
     */
    public FragmentManager fragmentManager;
    public final OnGDComRemoveListener removeListener;
    /**
     * Always this adapter itself; it is handed to each skills dialog so that the dialog's refresh
     * callback reaches onDefenseCommanderRefreshed.
     */
    public final ActivateDeactivateActiveSkillsDialogFragment.RefreshDefenseCommanderForActiveSkillsListener refreshListener;

    public GlobalDominationSelectAttackComsAdapter(Activity activity, OnGDComRemoveListener removeListener) {
        super(activity, LayoutIds.globaldomination_selected_attack_army_cell, 1, Orientation.HORIZONTAL);
        this.activity = activity;
        this.removeListener = removeListener;
        this.refreshListener = this;
    }

    @Override
    public void bindItem(int position, boolean isSelected, View row, Object item) {
        // The cast accepts null, which bindCommanderView treats as an empty slot; an item of any
        // other type fails here with ClassCastException.
        this.bindCommanderView(position, isSelected, row, (CommanderModel) item);
    }
    
    @Override
    public void setData(List items) {
        // Only delegates; callers still call notifyDataSetChanged themselves, as updateSlots does.
        super.setData(items);
    }

    public void bindCommanderView(int position, boolean isSelected, View row, final CommanderModel commanderModel) {
        ViewHolder viewHolder = null;

        // Views are looked up once per recycled row and cached in its tag, so later binds reuse
        // the holder and skip the lookups.
        if (row.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.nameText = row.findViewById(ViewIds2.name_textview);
            viewHolder.commanderImage = row.findViewById(ViewIds2.image_asyncimageview);
            viewHolder.gdImage = row.findViewById(ViewIds2.gd_imageview);
            viewHolder.gdSelectedImage = row.findViewById(ViewIds2.gd_selected_imageview);
            viewHolder.levelText = row.findViewById(ViewIds2.level_textview);
            viewHolder.healthText = row.findViewById(ViewIds2.health_textview);
            viewHolder.damageText = row.findViewById(ViewIds2.damage_textview);
            viewHolder.tapToDismissLabel = row.findViewById(ViewIds2.tap_to_dismiss_label);
            viewHolder.leadershipText = row.findViewById(ViewIds2.leadership_textview);
            viewHolder.dismissButton = row.findViewById(ViewIds2.dismiss_button);
            viewHolder.skillsButton = row.findViewById(ViewIds2.skills_button);

            // temporary buff
            viewHolder.tempBuffPercentLayout = row.findViewById(ViewIds2.temp_buff_percent_lyt);
            viewHolder.tempBuffPercentText = row.findViewById(ViewIds2.temp_buff_percent_textview);

            // These two visibilities are set only when the holder is first built, so no later bind
            // changes them.
            viewHolder.gdSelectedImage.setVisibility(View.VISIBLE);
            viewHolder.gdImage.setVisibility(View.INVISIBLE);

            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        if(commanderModel != null) {
            Commander commander = commanderModel.getCommander();
            // When the model has no Commander, nothing in the row is updated and it keeps whatever
            // the previous bind left there.
            if(commander != null) {
                viewHolder.commanderImage.loadImage(CommanderCalculator.getCommanderImagePath(commander.baseCacheKey, commanderModel.getMaxLevel()));

                viewHolder.nameText.setText(commander.name.toUpperCase(LocaleManager.getCurrentLocale()));
                viewHolder.levelText.setText(activity.getString(StringIds.gd_com_level, String.valueOf(commanderModel.playerCommander.level), String.valueOf(commanderModel.getMaxLevel())));
                // Skill modifiers turn base damage and health into a pair, read below as x for
                // damage and y for health; a null pair leaves both at 0.
                FloatPair fp = CommanderCalculator.computeSkillModifiers(commanderModel, commanderModel.getDamage(), commanderModel.getHealth(), null, new ArrayList<>(), null, null, false);
                int activePercent = CommanderCalculator.getActiveBuffBonus(commanderModel);
                double hp = 0.0;
                double damage = 0.0;
                if (fp != null) {
                    // A positive active buff goes through applyBonus first, and the rank-seven
                    // buff below is applied on top, so the two stack.
                    if (activePercent > 0) {
                        // If there is an active buff, apply.
                        hp = CommanderStatsViewHolder.applyBonus(fp.y, activePercent);
                        damage = CommanderStatsViewHolder.applyBonus(fp.x, activePercent);
                    } else {
                        hp = fp.y;
                        damage = fp.x;
                    }
                }
                // Rank-seven commanders get their attribute buff percent applied on top. For example, health
                // 1000 with attribute buff 20 becomes 1000 * 1.2 = 1200.
                if (commanderModel.isRankSeven()) {
                    hp = applyPercent(hp, commanderModel.getAttributeStatBuff());
                }
                // Taking ceil and then round gives a whole number with no decimal part: 1199.2
                // becomes 1200.0 and then the long 1200.
                viewHolder.healthText.setText(activity.getString(StringIds.gd_com_health, String.valueOf(Math.round(Math.ceil(hp)))));
                if (commanderModel.isRankSeven()) {
                    damage = applyPercent(damage, commanderModel.getAttributeStatBuff());
                }
                viewHolder.damageText.setText(activity.getString(StringIds.gd_com_damage, String.valueOf(Math.round(Math.ceil(damage)))));

                viewHolder.dismissButton.setVisibility(View.VISIBLE);
                viewHolder.leadershipText.setText(activity.getString(StringIds.gd_com_leadership, String.valueOf(commanderModel.getLeadership())));

                if (commanderModel.hasMedalForAugments()) {
                    viewHolder.skillsButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.skillsButton.setVisibility(View.GONE);
                }

                // A tap anywhere on a filled row removes the commander, just like the dismiss
                // button. Listeners are set again on every bind so each one captures the model now
                // in this cell.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeListener.onRemoveCommander(commanderModel);
                    }
                });

                viewHolder.dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeListener.onRemoveCommander(commanderModel);
                    }
                });

                viewHolder.skillsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if( fragmentManager != null ){
                            Bundle args = new Bundle();
                            // The model travels to the skills dialog serialized under the class's
                            // simple name as the argument key.
                            args.putSerializable(CommanderModel.class.getSimpleName(), commanderModel);
                            ActivateDeactivateActiveSkillsDialogFragment dialog = new ActivateDeactivateActiveSkillsDialogFragment();
                            dialog.setRefreshListener(refreshListener);
                            HCDialogFragment.showDialogWithArgs(fragmentManager, dialog, args);
                        }

                    }
                });

                // isVisible picks the animated active-skill indicator. The animation starts in a
                // posted Runnable, which runs on the UI thread after this bind returns.
                if (commanderModel.isVisible()) {
                    viewHolder.commanderImage.setBackground(ResourcesCompat.getDrawable(this.activity.getResources(), DrawableResources.commander_activeskillactivated_indicator_animated, null));
                    final AnimationDrawable background = (AnimationDrawable) viewHolder.commanderImage.getBackground();

                    viewHolder.commanderImage.post(new Runnable() {
                        public void run() {
                            if (background != null) {
                                background.start();
                            }
                        }
                    });
                } else {
                    viewHolder.commanderImage.setBackground(ResourcesCompat.getDrawable(this.activity.getResources(), DrawableResources.background_frame_commander, null));
                }

                // temporary buff Percentage
                int localActivePercent = CommanderCalculator.getActiveBuffBonus(commanderModel);
                // The badge shows the same active buff already applied to the stats above, so 15
                // prints "15%"; zero or less hides the badge.
                if (localActivePercent > 0) {
                    viewHolder.tempBuffPercentLayout.setVisibility(View.VISIBLE);
                    viewHolder.tempBuffPercentText.setText(localActivePercent + "%");
                } else {
                    viewHolder.tempBuffPercentLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // A null item is an unfilled slot. Stat strings are formatted with an empty value and
            // the row tap is cleared, so empty cells never call the remove listener.
            viewHolder.nameText.setText("EMPTY");
            viewHolder.levelText.setText("LVL -");
            viewHolder.healthText.setText(activity.getString(StringIds.gd_com_health, ""));
            viewHolder.damageText.setText(activity.getString(StringIds.gd_com_damage, ""));
            viewHolder.leadershipText.setText(activity.getString(StringIds.gd_com_leadership, ""));
            viewHolder.dismissButton.setVisibility(View.GONE);
            viewHolder.skillsButton.setVisibility(View.GONE);
            viewHolder.tempBuffPercentLayout.setVisibility(View.GONE);
            viewHolder.commanderImage.setImageDrawable(null);
            row.setOnClickListener(null);

        }
    }
    
    /**
     * Holds the looked-up views of one cell; bindCommanderView stores it in the row tag.
     */
    public class ViewHolder {
        public HCAsyncImageView commanderImage;
        public ImageView gdImage;
        public ImageView gdSelectedImage;
        public TextView nameText;
        public TextView levelText;
        public TextView healthText;
        public TextView damageText;
        public TextView leadershipText;
        public CustomTextView dismissButton;
        public CustomTextView skillsButton;
        public AutoResizeTextView tapToDismissLabel;
        // temporary buff
        public View tempBuffPercentLayout;
        public TextView tempBuffPercentText;
    }

    /**
     * Implemented by the owner of the selection. Only filled-slot listeners call it, and each of
     * them captured a non-null model.
     */
    public interface OnGDComRemoveListener {
        void onRemoveCommander(CommanderModel commanderModel);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    /**
     * Scales a value by a whole-number percent: 250 with -10 gives 250 * 0.9 = 225, and a percent
     * of 0 returns the value unchanged.
     */
    public static double applyPercent(double initValue, int percent) {
        double multiplier = 1.0 + (percent / 100.0);
        return initValue * multiplier;
    }


    @Override
    public void onDefenseCommanderRefreshed() {
        // Rebinds all cells so stats, buff badge and indicator are recomputed from the models.
        this.notifyDataSetChanged();
    }
}
