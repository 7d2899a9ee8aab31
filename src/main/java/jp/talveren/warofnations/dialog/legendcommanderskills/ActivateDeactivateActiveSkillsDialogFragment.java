/*
 * Shows up to five skill slots for a commander and lets the player turn each skill on or off
 * through a server command. onCreateView binds five skill icons and their matching level and
 * priority badges into three parallel lists indexed by slot. It then reads the CommanderModel from
 * the fragment arguments and calls updateSkillViews. updateSkillViews fills the slots from the
 * commander's skills JSON and the game data, and attaches click handlers that send the toggle
 * request. The shared commandCallback stores the returned commander, replaces dialogData's
 * commander, redraws the slots and notifies the optional refresh listener.
 */
package jp.talveren.warofnations.dialog.legendcommanderskills;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderSkillLevel;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommanderModel;
import unnamed.CommandCallback;
import unnamed.ResponseValidator;
import unnamed.DrawableResources;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.ServerCommands;
import unnamed.ViewIds2;

/**
 * Dialog which allows user to select Active skills priorities and to activate and deactivate skills
 */
public class ActivateDeactivateActiveSkillsDialogFragment extends HCDialogFragment {

    /**
     * Implemented by the host that must redraw its own commander views after a toggle;
     * commandCallback calls it only when the server response passes validation.
     */
    public interface RefreshDefenseCommanderForActiveSkillsListener {
        void onDefenseCommanderRefreshed();
    }

    /**
     * Slot icons in display order; the same five views are also held in skillImages, which is the
     * list updateSkillViews indexes.
     */
    public HCAsyncImageView skillImage1;
    public HCAsyncImageView skillImage2;
    public HCAsyncImageView skillImage3;
    public HCAsyncImageView skillImage4;
    public HCAsyncImageView skillImage5;

    /**
     * Level badges, one per slot, kept at the same index as skillImages and priorityImages so slot
     * i uses get(i) from all three lists.
     */
    public final List levelImages = new ArrayList();
    /**
     * Read from the fragment arguments in onCreateView; commandCallback replaces its
     * playerCommander after each successful toggle.
     */
    public CommanderModel dialogData;

    /**
     * Reassigned for every drawn skill in updateSkillViews to the last medal in the commander's
     * medal XP group whose skillGroupId matches that skill, or null if none match.
     */
    public CommanderMedalXPLevel selectedMedal;
    public ArrayList skillImages = new ArrayList();
    /**
     * Priority badges per slot, shown only for activated skills ranked first to third.
     */
    public final ArrayList priorityImages = new ArrayList();

    /**
     * May stay null; commandCallback checks it before calling.
     */
    public RefreshDefenseCommanderForActiveSkillsListener refreshListener;

    /**
     * Set the listener for views refreshing purposes
     *
     * @param listener the listener to be set.
     */
    public void setRefreshListener(RefreshDefenseCommanderForActiveSkillsListener listener) {
        refreshListener = listener;
    }

    /**
     * Creates window with all views for  Active skills priorities
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup root, Bundle savedInstanceState) {
        super.onCreateView(inflater, root, savedInstanceState);

        // Inflated with attachToRoot false because the dialog attaches the returned view itself.
        View rootView = inflater.inflate(LayoutIds.activeskills_activation_dialog,
                root,
                false);

        skillImage1 = rootView.findViewById(ViewIds2.anceintskills_1_asyncimageview);
        skillImage2 = rootView.findViewById(ViewIds2.anceintskills_2_asyncimageview);
        skillImage3 = rootView.findViewById(ViewIds2.anceintskills_3_asyncimageview);
        skillImage4 = rootView.findViewById(ViewIds2.anceintskills_4_asyncimageview);
        skillImage5 = rootView.findViewById(ViewIds2.anceintskills_5_asyncimageview);

        // Insertion order fixes the slot index, so slot 0 is the first icon and receives the first
        // qualifying skill.
        skillImages.add(skillImage1);
        skillImages.add(skillImage2);
        skillImages.add(skillImage3);
        skillImages.add(skillImage4);
        skillImages.add(skillImage5);

        // Each badge is raised above its icon and hidden; updateSkillViews reveals it only for a
        // filled slot, so empty slots show no badge.
        ImageView levelImage1 = rootView.findViewById(ViewIds2.anceintskills_1_level);
        levelImage1.bringToFront();
        levelImage1.setVisibility(View.GONE);
        levelImages.add(levelImage1);

        ImageView levelImage2 = rootView.findViewById(ViewIds2.anceintskills_2_level);
        levelImage2.bringToFront();
        levelImage2.setVisibility(View.GONE);
        levelImages.add(levelImage2);

        ImageView levelImage3 = rootView.findViewById(ViewIds2.anceintskills_3_level);
        levelImage3.bringToFront();
        levelImage3.setVisibility(View.GONE);
        levelImages.add(levelImage3);

        ImageView levelImage4 = rootView.findViewById(ViewIds2.anceintskills_4_level);
        levelImage4.bringToFront();
        levelImage4.setVisibility(View.GONE);
        levelImages.add(levelImage4);

        ImageView levelImage5 = rootView.findViewById(ViewIds2.anceintskills_5_level);
        levelImage5.bringToFront();
        levelImage5.setVisibility(View.GONE);
        levelImages.add(levelImage5);

        ImageView priorityImage1 = rootView.findViewById(ViewIds2.anceintskills_1_priority);
        priorityImage1.bringToFront();
        priorityImage1.setVisibility(View.GONE);
        priorityImages.add(priorityImage1);

        ImageView priorityImage2 = rootView.findViewById(ViewIds2.anceintskills_2_priority);
        priorityImage2.bringToFront();
        priorityImage2.setVisibility(View.GONE);
        priorityImages.add(priorityImage2);

        ImageView priorityImage3 = rootView.findViewById(ViewIds2.anceintskills_3_priority);
        priorityImage3.bringToFront();
        priorityImage3.setVisibility(View.GONE);
        priorityImages.add(priorityImage3);

        ImageView priorityImage4 = rootView.findViewById(ViewIds2.anceintskills_4_priority);
        priorityImage4.bringToFront();
        priorityImage4.setVisibility(View.GONE);
        priorityImages.add(priorityImage4);

        ImageView priorityImage5 = rootView.findViewById(ViewIds2.anceintskills_5_priority);
        priorityImage5.bringToFront();
        priorityImage5.setVisibility(View.GONE);
        priorityImages.add(priorityImage5);

        // Read only after all views are bound, because updateSkillViews writes into them at once;
        // the arguments must hold the model under the class's simple name.
        dialogData = (CommanderModel) getArguments().getSerializable(CommanderModel.class.getSimpleName());

        updateSkillViews();

        return rootView;
    }

    /**
     * Update Active skills views to reveal information about Active skills states like sequence order and its level
     */
    public final void updateSkillViews() {
        // A JSONException stops the redraw part-way and is reported to Crashlytics; slots drawn
        // before it keep their new state.
        try {
            // skillsJson maps a skill group key to its level; a null string leaves this null, and
            // the method returns before touching any view.
            JSONObject skillsJSON = null;
            if (dialogData.getPlayerCommander().skillsJson != null) {
                skillsJSON = new JSONObject(dialogData.getPlayerCommander().skillsJson);
            }

            // Medal XP levels are keyed by the commander's medalXpGroupId as a string; this list
            // is searched for each skill to find its medal.
            List skillLevels2 = (List) HCBaseApplication.getGameData().getMedalXpLevelsByGroup().get(dialogData.getPlayerCommander().medalXpGroupId + "");

            // Commander skill levels keyed by skill group; each key of skillsJSON selects the list
            // of levels for that skill.
            Map skillLevels = HCBaseApplication.getGameData().getCommanderSkillLevelsByGroup();

            if (skillsJSON == null) return;

            // Next free slot, advanced only when a skill is drawn. Example: keys A=2, B=0, C=1
            // with both medals active puts A in slot 0 and C in slot 1.
            int i = 0;
            Iterator<String> it = skillsJSON.keys();

            while (it.hasNext()) {
                final String key = it.next();
                // Level 0 marks an unlearned skill, which gets no slot.
                if (skillsJSON.getInt(key) != 0) {
                    for (final CommanderSkillLevel skillLevel : (List<CommanderSkillLevel>) skillLevels.get(key)) {
                        // Only the entry whose level equals the stored level is drawn, so its
                        // baseCacheKey picks the icon.
                        if (skillLevel.level == skillsJSON.getInt(key)) {

                            selectedMedal = null;
                            for (CommanderMedalXPLevel medal : (List<CommanderMedalXPLevel>) skillLevels2) {
                                if (medal.skillGroupId == skillLevel.skillGroupId) {
                                    selectedMedal = medal;
                                }
                            }

                            // Skills whose medal is not legendaryActive take no slot. An accepted
                            // skill shows its icon and a level badge from the drawable named
                            // skill_level_ plus the level, so level 3 gives skill_level_3.
                            if (selectedMedal.legendaryActive) {
                                ((HCAsyncImageView) skillImages.get(i)).setVisibility(View.VISIBLE);

                                // A deactivated skill gets the grayscale icon and no background;
                                // an active one gets the colored icon with the animated indicator
                                // as background.
                                if (dialogData.getPlayerCommander().deactivatedSkills.contains(skillLevel.skillGroupId)) {
                                    ((HCAsyncImageView) skillImages.get(i)).loadImage(ImagePaths.getCommanderSkillGrayscalePath(skillLevel.baseCacheKey));
                                    ((HCAsyncImageView) skillImages.get(i)).setBackground(null);
                                } else {
                                    ((HCAsyncImageView) skillImages.get(i)).loadImage(ImagePaths.getCommanderSkillPath(skillLevel.baseCacheKey));

                                    ((HCAsyncImageView) skillImages.get(i)).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.activeskillactivated_indicator_animated, null));
                                    // The animation is started from a Runnable posted to the view,
                                    // so it runs later from the view's message queue rather than
                                    // during this binding pass.
                                    final AnimationDrawable drawable = (AnimationDrawable) ((HCAsyncImageView) skillImages.get(i)).getBackground();
                                    ((HCAsyncImageView) skillImages.get(i)).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (drawable != null) {
                                                drawable.start();
                                            }
                                        }
                                    });
                                }


                                ((ImageView) levelImages.get(i)).setVisibility(View.VISIBLE);
                                ((ImageView) levelImages.get(i)).setImageDrawable(getActivity().getResources().getDrawable(getResources().getIdentifier("skill_level_" + skillLevel.level, "drawable", getActivity().getPackageName())));


                                // 1-based position in activatedSkills, or 0 when absent. Example:
                                // activatedSkills [12, 7] and skill group 7 give 2, drawn as
                                // priority_2.
                                int priority = dialogData.getPlayerCommander().activatedSkills.indexOf(selectedMedal.skillGroupId) + 1;

                                ((ImageView) priorityImages.get(i)).setVisibility(View.GONE);

                                // Counts the entries of both lists whose level in skillsJSON is
                                // non-zero.
                                int enabledSkills = 0;
                                for (int medalID : (Iterable<Integer>) dialogData.getPlayerCommander().deactivatedSkills) {
                                    if (skillsJSON.getInt(String.valueOf(medalID)) != 0) {
                                        enabledSkills++;
                                    }
                                }
                                for (int medalID : (List<Integer>) dialogData.getPlayerCommander().activatedSkills) {
                                    if (skillsJSON.getInt(String.valueOf(medalID)) != 0) {
                                        enabledSkills++;
                                    }
                                }
                                // Priority badges appear only when at least two learned skills are
                                // counted, and only for activated skills in positions 1 to 3; a
                                // lone skill, or one ranked fourth, shows none.
                                if (enabledSkills > 1) {
                                    if (priority > 0 && priority <= 3 && dialogData.getPlayerCommander().activatedSkills.contains(selectedMedal.skillGroupId)) {
                                        ((ImageView) priorityImages.get(i)).setVisibility(View.VISIBLE);
                                        ((ImageView) priorityImages.get(i)).setImageDrawable(getActivity().getResources().getDrawable(getResources().getIdentifier("priority_" + priority, "drawable", getActivity().getPackageName())));
                                    } else {
                                        ((ImageView) priorityImages.get(i)).setVisibility(View.GONE);
                                    }
                                } else {
                                    ((ImageView) priorityImages.get(i)).setVisibility(View.GONE);
                                }

                                ((HCAsyncImageView) skillImages.get(i)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // By default the request disables the skill and sends
                                        // sequence position 0.
                                        String job = "disable";
                                        int sequencePosition = 0;

                                        // enable the skill if it is currently deactivated
                                        if (dialogData.getPlayerCommander().deactivatedSkills.contains(skillLevel.skillGroupId)) {
                                            // A re-enabled skill goes to the end of the activation
                                            // order; with two activated skills it is sent with
                                            // position 3.
                                            sequencePosition = dialogData.getPlayerCommander().activatedSkills.size() + 1;
                                            job = "enable";
                                        }

                                        // The indicator stays up until commandCallback dismisses
                                        // it.
                                        LoadingIndicator.show(getActivity());
                                        // Sends the commander id, skill group, job and position;
                                        // the result arrives through commandCallback.
                                        ServerCommands.updateSkill(dialogData.getPlayerCommanderId(), skillLevel.skillGroupId, job, sequencePosition, commandCallback);
                                    }
                                });

                                i++;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Callback handling the response of the skill update command
     */
    public final CommandCallback commandCallback = new CommandCallback() {
        @Override
        public void onCommandResult(Object data) {
            handleResponse((CommandResponse) data);
        }

        // The indicator is dismissed first, so it closes whether or not the response is valid.
        public void handleResponse(CommandResponse response) {
            LoadingIndicator.dismiss();
            if (ResponseValidator.validate(response, getActivity())) {
                // Built from the player_commander object of the return value and pushed to the
                // unit manager before the dialog's own copy is replaced.
                PlayerCommander updated = new PlayerCommander(JsonParser.optJSONObject(response.getReturnValue(), "player_commander"));
                HCApplication.getDataStore().unitManager.updatePlayerCommander(updated);
                dialogData.playerCommander = updated;
                // The redraw refills the slots from index 0 and replaces the click listener of
                // each filled slot.
                updateSkillViews();
                if (refreshListener != null) {
                    refreshListener.onDefenseCommanderRefreshed();
                }
            }
        }
    };
}
