/*
 * Binds commander skill tiles in a single-row horizontal list, showing each skill as locked,
 * unlocked, or unlocked with an animated legendary indicator. unlockedLevels maps skill group ids,
 * written as strings, to an unlocked level. The medal XP levels for the commander's medal group,
 * fetched from the component registry, supply both the unlock level named in the locked message
 * and the legendaryActive flag. One shared ViewHolder is refilled with view lookups on every bind
 * instead of being cached per tile, and JSON read failures are recorded to Crashlytics and
 * printed.
 */
package jp.talveren.warofnations.dialog.commander.boosts;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderSkillLevel;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommanderModel;
import unnamed.DrawableResources;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class CommanderSkillsAdapter extends AbstractNTileAdapter {

    /**
     * A single holder shared by all tiles; bindSkill overwrites every field before using it, so
     * during a bind it refers to the tile being bound.
     */
    public final ViewHolder viewHolder;
    public final SkillUpgradeListener listener;
    /**
     * Keys are skill group ids as decimal strings; if this is null, or a group is absent, that
     * tile gets only its view lookups and no content.
     */
    public final JSONObject unlockedLevels;
    public final CommanderModel commander;

    public CommanderSkillsAdapter(Context context, JSONObject unlockedLevels, CommanderModel commander, SkillUpgradeListener listener) {
        super(context, LayoutIds.skill_upgrade_cell, 1, Orientation.HORIZONTAL);
        this.listener = listener;
        this.viewHolder = new ViewHolder();
        this.unlockedLevels = unlockedLevels;
        this.commander = commander;
    }

    @Override
    public void bindItem(int index, boolean auto, View itemView, Object data) {
        bindSkill(index, auto, itemView, (CommanderSkillLevel) data);
    }

    @Override
    public void setData(List data) {
        super.setData(data);
    }

    public void bindSkill(int index, boolean auto, View view, CommanderSkillLevel commanderSkill) {
        // Find the views that we'll need to set the data on.

        viewHolder.nameView = view.findViewById(ViewIds2.name_textview);
        viewHolder.iconView = view.findViewById(ViewIds2.image_asyncimageview);
        viewHolder.descriptionView =
                (AutoResizeTextView) view.findViewById(ViewIds2.description_textview);
        viewHolder.levelIconView = view.findViewById(ViewIds2.anceintskills_level);
        viewHolder.inactiveLayout =
                (RelativeLayout) view.findViewById(ViewIds2.skills_inactive_layout);
        viewHolder.lockedMessageView = view.findViewById(ViewIds2.locked_message);

        // check if this skill group is unlocked for this skill
        if (unlockedLevels != null && unlockedLevels.has(String.valueOf(commanderSkill.skillGroupId))) {
            // Reached only when the group has an entry; otherwise bindSkill ends after the
            // lookups, leaving a recycled tile's earlier content in place.
            try {
                // If the value cannot be read as an int, getInt throws, and the catch below
                // records it while leaving the tile's content unchanged.
                int unlockedLevel = unlockedLevels.getInt(String.valueOf(commanderSkill.skillGroupId));

                //get the corresponding medal xp level from skill group id
                CommanderMedalXPLevel commanderMedalLevel = null;

                // Medal levels are keyed by the commander's medalXpGroupId as a string. This loop keeps
                // the last level whose skill group matches.
                List<CommanderMedalXPLevel> medalLevels = (List<CommanderMedalXPLevel>)
                        HCBaseApplication.currentComponentRegistry().getMedalXpLevelsByGroup().get("" + commander.getPlayerCommander().medalXpGroupId);

                // For example, levels with skill groups 7, 3, 7 and a target of 7 leave
                // commanderMedalLevel set to the third level.
                for (CommanderMedalXPLevel level : medalLevels) {
                    if (level.skillGroupId == commanderSkill.skillGroupId) {
                        commanderMedalLevel = level;
                    }
                }

                // check if level is 0
                if (unlockedLevel == 0) {

                    // An unlocked level of 0 means locked: the level badge is hidden, any animated
                    // background is cleared, and the inactive overlay and locked message are
                    // shown; the early return keeps the unlocked styling below from applying.
                    viewHolder.nameView.setText(commanderSkill.displayName);
                    viewHolder.descriptionView.setText(commanderSkill.description);
                    viewHolder.levelIconView.setVisibility(View.INVISIBLE);
                    viewHolder.iconView.setBackground(null);
                    viewHolder.iconView.loadImage(ImagePaths.getCommanderSkillPath(commanderSkill.baseCacheKey));

                    viewHolder.inactiveLayout.setVisibility(View.VISIBLE);
                    viewHolder.lockedMessageView.setVisibility(View.VISIBLE);
                    //get the first matching medal xp level
                    CommanderMedalXPLevel commanderMedalXPLevel = null;

                    // Unlike the loop above, this one stops at the first match, so when a group
                    // has several levels the message can name a different level than
                    // commanderMedalLevel.
                    for (CommanderMedalXPLevel level : (List<CommanderMedalXPLevel>)
                            HCBaseApplication.currentComponentRegistry().getMedalXpLevelsByGroup().get("" + commander.getPlayerCommander().medalXpGroupId)) {
                        if (level.skillGroupId == commanderSkill.skillGroupId) {
                            commanderMedalXPLevel = level;
                            break;
                        }
                    }
                    //set string for locked message
                    if (commanderMedalXPLevel != null) {
                        viewHolder.lockedMessageView.setText(
                                getContext().getResources().getString(StringIds.needs_level_to_unlock_skill, commanderMedalXPLevel.level));
                    }
                    else {
                        // Empty text clears a message left from an earlier bind of a recycled
                        // tile.
                        viewHolder.lockedMessageView.setText("");
                    }
                    return;
                }
                viewHolder.nameView.setText(commanderSkill.displayName);
                viewHolder.descriptionView.setText(commanderSkill.description);
                // The badge drawable is found by name, so level 3 looks up skill_level_3;
                // getIdentifier returns 0 when no drawable has that name.
                viewHolder.levelIconView.setImageDrawable(ResourcesCompat.getDrawable(
                        getContext().getResources(),
                        getContext().getResources().getIdentifier("skill_level_" + commanderSkill.level, "drawable",
                                getContext().getPackageName()), null));



                // These three resets undo the locked state that an earlier bind of the same tile
                // may have left.
                viewHolder.levelIconView.setVisibility(View.VISIBLE);
                viewHolder.inactiveLayout.setVisibility(View.INVISIBLE);
                viewHolder.lockedMessageView.setVisibility(View.INVISIBLE);

                // The animated indicator appears only when the commander is visible, the medal
                // level is legendary-active, and the commander's deactivatedSkills does not
                // contain that group.
                if (commander.isVisible()
                        && commanderMedalLevel != null && commanderMedalLevel.legendaryActive
                        && !commander.getPlayerCommander().deactivatedSkills.contains(commanderMedalLevel.skillGroupId)) {
                    // check if skill is legendary and if its active

                    // start the animated indicator
                    viewHolder.iconView.setBackground(ResourcesCompat.getDrawable(
                            this.context.getResources(),
                            DrawableResources.activeskillactivated_indicator_animated, null));
                    // The indicator background is cast to AnimationDrawable, and start is posted
                    // to the view's queue so that it runs after this bind returns.
                    final AnimationDrawable animation = (AnimationDrawable) viewHolder.iconView.getBackground();
                    viewHolder.iconView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (animation != null) {
                                animation.start();
                            }
                        }
                    });
                    viewHolder.iconView.loadImage(ImagePaths.getCommanderSkillPath(commanderSkill.baseCacheKey));
                }
                else {
                    // Reached for a legendary-active level when the commander is not visible or
                    // has deactivated the group, so the icon is grayscale with no background.
                    if (commanderMedalLevel != null && commanderMedalLevel.legendaryActive) {
                        //pass empty background to this view
                        viewHolder.iconView.loadImage(ImagePaths.getCommanderSkillGrayscalePath(
                                commanderSkill.baseCacheKey));
                        viewHolder.iconView.setBackground(null);
                    }
                    else {
                        // No matching medal level, or one that is not legendary-active: normal
                        // icon, and the background is cleared of any animation left on a recycled
                        // tile.
                        viewHolder.iconView.setBackground(null);
                        viewHolder.iconView.loadImage(ImagePaths.getCommanderSkillPath(commanderSkill.baseCacheKey));
                    }

                }
            }
            catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    public interface SkillUpgradeListener {

    }

    /**
     * Holds the views of the cell being bound.
     */
    public class ViewHolder {

        public RelativeLayout inactiveLayout;
        public AutoResizeTextView nameView;
        public AutoResizeTextView descriptionView;
        public HCAsyncImageView iconView;
        public ImageView levelIconView;
        public CustomTextView lockedMessageView;
    }
}
