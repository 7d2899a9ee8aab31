/*
 * Shows a commander's name, image and skills. It also shows either medal experience progress
 * (boost type 4) or health, finds the item that upgrades this commander's skills, and lists the
 * current skill levels in a horizontal list. onCreateView loads the commander from the arguments,
 * binds the views and calls updateViews, which fills every view from the data store and the
 * component registry. Pressing the upgrade button checks the item count and sends a consume-item
 * command, after a confirmation dialog when BaseAppConfig.initialized is false. The response
 * listener stores the returned commander and items, shows a success dialog for each upgraded
 * skill, and sends an event that this dialog receives between onStart and onStop to reload the
 * commander and rebuild the views.
 */
package jp.talveren.warofnations.dialog.commander.boosts;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderSkillLevel;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.result.PlayerCommanderResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseAppConfig;
import unnamed.ColorIds2;
import unnamed.CommandCallback;
import unnamed.ConfirmDialogFragment;
import unnamed.CommanderModel;
import unnamed.DrawableResources;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.LocaleManager;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

/**
 * Dialog that displays a commander's skills and stats, and also allows users to upgrade the skills if they have the required items.
 */
public class CommanderMedalSkillsUpgradeDialog extends HCDialogFragment implements CommanderSkillsAdapter.SkillUpgradeListener, EventManager.OnEventReceivedListener {

    /**
     * Event name sent after a successful upgrade and listened for from onStart to onStop, so the
     * same dialog refreshes itself from the stored commander.
     */
    private static final String EVENT_PLAYER_COMMANDERS_CHANGED = "onPlayerCommandersChanged";
    /**
     * Read from the arguments; the value 4 selects the medal experience layout in updateViews, and
     * any other value shows the health bar.
     */
    public int boostType;
    /**
     * Loaded from the data store by the playerCommanderId argument, both on creation and on every
     * commanders-changed event.
     */
    public CommanderModel commander;
    public TextView nameTextView;
    public TextView statTextView;
    public CustomTextView levelTextView;
    public TextView titleTextView;
    public HCAsyncImageView commanderImage;
    public HCAsyncImageView ancientMedalIcon;
    public HCAsyncImageView upgradeItemImage;
    public HCAsyncImageView skillUpgradeItemImageTop;
    public CustomTextView skillUpgradeItemAvailableTextView;
    public ProgressBar statProgressBar;
    public HorizontalListView skillsListView;
    /**
     * Replaced with a new instance on every updateViews call.
     */
    public CommanderSkillsAdapter skillsAdapter;
    /**
     * Set by updateViews to an item whose commander list contains this commander's id; while it is
     * null, the upgrade button shows the not-enough-items error.
     */
    public Item upgradeItem;
    public CustomTextView itemsRequiredTextView;
    public CustomTextView upgradeButton;

    /**
     * Shortens a count with a unit suffix: values under 1000 print as they are; otherwise exp is
     * the base-1000 logarithm rounded down, and it picks the suffix. For example 1500 gives exp 1
     * and "1.5 k", and 2500000 gives exp 2 and "2.5 M".
     */
    public static String formatCount(long value) {
        String units = "kMGTPE";
        if (value < 1000) {
            return Long.toString(value);
        }
        int exp = (int) (Math.log(value) / Math.log(1000));

        return String.format("%.1f %c", value / Math.pow(1000, exp), units.charAt(exp - 1));
    }

    /**
     * Provides a listener for when a skill upgrade finishes.
     * Upon upgrade completion, this listener stores the commander's new data and shows the newly upgraded skill levels.
     */
    public final CommandCallback upgradeResponseListener = new CommandCallback() {

        @Override
        public void onResponse(Object o) {
            handleResponse((CommandResponse) o);
        }

        public void handleResponse(CommandResponse response) {

            // The indicator shown before the request is hidden first, so it goes away on failure
            // as well as on success.
            LoadingIndicator.hide();

            if (ResponseValidator.isSuccessful(response, getActivity())) {
                //update data store with new commander data (including skills)
                PlayerCommanderResult result = new PlayerCommanderResult(response.getReturnValue());

                // Stores the returned commander before the success dialogs and the change event,
                // so the refresh triggered by that event reads the upgraded data.
                HCApplication.getDataStore().unitManager.updateCommander(result.playerCommander);
                //An upgrade consumes an item, so it's entirely possible that result contains item information.
                if (result.playerItems != null) {
                    //update the store of the player's items
                    HCApplication.getDataStore().updateItems(result.playerItems);
                }

                //get skill information for the commander's newly upgraded skills
                JSONObject returnValueJson = response.getReturnValue();

                // recent_upgraded_skill maps each upgraded skill group key to its new level; the
                // same keys index the registry's skill levels by group.
                JSONObject playerCommanderJson = JsonParser.optJSONObject(returnValueJson, "player_commander");
                JSONObject skillUpgradedJson = JsonParser.optJSONObject(playerCommanderJson, "recent_upgraded_skill");

                //look up the name of each newly upgraded skill among the skill levels available to commanders
                Map<String, List<CommanderSkillLevel>> mListData = HCBaseApplication.currentComponentRegistry().getCommanderSkillLevelsByGroup();
                // One success dialog is opened per key, so upgrading several skills at once stacks
                // several dialogs.
                Iterator<String> mListDataIterator = skillUpgradedJson.keys();
                while (mListDataIterator.hasNext()) {
                    String skillUpgraded = mListDataIterator.next();

                    // Stays empty if no level in the group matches the returned level.
                    String skillName = "";
                    for (CommanderSkillLevel commanderSkillLevel : mListData.get(skillUpgraded)) {
                        try {
                            // Compares as text, so registry level 3 matches a returned level of 3
                            // or "3"; if several entries match, the name of the last one is kept.
                            if (String.valueOf(commanderSkillLevel.level).equalsIgnoreCase(skillUpgradedJson.getString(skillUpgraded))) {
                                //get the name of the newly-leveled skill
                                skillName = commanderSkillLevel.name;
                            }
                        } catch (JSONException e) {

                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }

                    //open the dialog for successfully upgraded skill
                    if (getActivity() == null) {
                        // Without an attached activity there is no context for the message string,
                        // so the dialog for this skill is skipped while the loop goes on to the
                        // next key.
                        continue;
                    }
                    final Bundle args = new Bundle();
                    args.putInt("dialogTitle", StringIds.skill_upgrade_success_dialog_title);

                    try {
                        // The message takes the skill name and the new level as format arguments;
                        // if the level cannot be read, the dialog is shown without a message.
                        args.putString("dialogMessage", getActivity().getString(StringIds.skill_upgrade_success_dialog_message, skillName, skillUpgradedJson.getString(skillUpgraded)));
                    } catch (JSONException e) {

                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    args.putInt("confirmButtonText", StringIds.string_448);
                    // The success dialog has only a confirm button.
                    args.putBoolean("hideCancel", true);
                    args.putInt("titleTextColor", ColorIds2.yellow_primary);
                    final ConfirmDialogFragment dialog = new ConfirmDialogFragment();

                    HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, args);

                }
                // Sent only on success, after all dialogs are opened; onEvent then reloads the
                // commander and rebuilds the views if this dialog is started.
                EventManager.getInstance().sendEvent(EVENT_PLAYER_COMMANDERS_CHANGED);
            }
        }
    };

    /**
     * Updates UI elements with the commander's medals and skill data.
     */
    private void updateViews() {
        Resources r = getResources();
        // Collects one CommanderSkillLevel per key of the skills JSON, in key order, for the
        // adapter.
        ArrayList<CommanderSkillLevel> commanderDetailsSkills = new ArrayList<>();

        //display the commander's name
        nameTextView.setText(this.commander.getName().toUpperCase(LocaleManager.getCurrentLocale()));

        //load the commander's image
        commanderImage.loadImage(this.commander.getImagePath());

        //this is for commander medals
        if (this.boostType == 4) {
            titleTextView.setText(r.getString(StringIds.medal_skillsupgrade_title));

            //display the medal and its level
            ancientMedalIcon.setVisibility(View.VISIBLE);
            // Shows the current medal level's image; it is replaced below by the next level's
            // image when the current level is already full.
            ancientMedalIcon.loadImage(ImagePaths.getCommanderMedalPath(commander.getPlayerCommander().medalLevel));
            // Medal levels are looked up with the commander's medal XP group id turned into a
            // string key.
            List<CommanderMedalXPLevel> commanderDetailsMedals = (List<CommanderMedalXPLevel>) HCBaseApplication.currentComponentRegistry().getMedalXpLevelsByGroup().get(String.valueOf(commander.getPlayerCommander().medalXpGroupId));
            // Only the entry whose level equals the commander's medal level sets the bar; if none
            // matches, the bar keeps its previous drawable and values.
            for (CommanderMedalXPLevel details : commanderDetailsMedals) {
                if (details.level == commander.getPlayerCommander().medalLevel) {
                    // The current level's XP increment is the full length of the bar.
                    int currentMaxLevel = details.medalXpInc;
                    // Progress is XP earned within the current level. For example, medalXpTotal 500,
                    // medalXpInc 300 and currentMedalXp 650 give a bar at 150 of 300.
                    int step = commander.getPlayerCommander().currentMedalXp - details.medalXpTotal;

                    statProgressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.xp_yellow_progress, null));
                    statProgressBar.setMax(currentMaxLevel);
                    // When currentMedalXp fills this level or passes it (for example medalXpTotal 500, medalXpInc
                    // 300, currentMedalXp 800), the bar jumps ahead and shows the next level empty, with
                    // the next medal image.
                    boolean firsttime = ((commander.getPlayerCommander().currentMedalXp >= details.medalXpTotal + details.medalXpInc));

                    statProgressBar.setMax(currentMaxLevel);
                    if (!firsttime) {
                        statProgressBar.setProgress(step);
                        statTextView.setText(String.format(getString(StringIds.ratio_format), step, currentMaxLevel));
                    } else {

                        // indexOf finds the position of the matching entry, and the entry after it
                        // in the list supplies the next level's increment.
                        int medalIndex = commanderDetailsMedals.indexOf(details);
                        // A next entry exists only when the matching entry is not the last in the
                        // group's list.
                        if ((medalIndex + 1) < commanderDetailsMedals.size()) {
                            //the medal is full: show the progress towards the next medal level
                            statProgressBar.setMax(commanderDetailsMedals.get(medalIndex + 1).medalXpInc);
                            statProgressBar.setProgress(0);
                            statTextView.setText(String.format(getString(StringIds.ratio_format), 0, commanderDetailsMedals.get(medalIndex + 1).medalXpInc));
                            //now reset the medal image
                            ancientMedalIcon.loadImage(ImagePaths.getCommanderMedalPath(commander.getPlayerCommander().medalLevel + 1));
                        } else {
                            //already at the highest medal level
                            statProgressBar.setProgress(currentMaxLevel);
                            statTextView.setText(String.format(getString(StringIds.ratio_format), currentMaxLevel, currentMaxLevel));
                        }
                    }
                }
            }
        }
        //default commander
        else {

            // Health of zero or less picks the alternate title string; the bar and the text below
            // show health against getMaxLevel().
            boolean isZombie = commander != null && commander.playerCommander.health <= 0;
            titleTextView.setText(r.getString(isZombie ? StringIds.string_456 : StringIds.string_265));

            //Set the stat bar to the key stat of the type dialog
            statProgressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.xp_progress, null));
            statProgressBar.setMax(this.commander.getMaxLevel());
            statProgressBar.setProgress(this.commander.playerCommander.health);

            //Set the text of the key stat accordingly
            statTextView.setText(String.format(r.getString(StringIds.ratio_format), this.commander.playerCommander.health, this.commander.getMaxLevel()));
        }
        //find the upgrade item that applies to this commander

        List<Item> commanderDetailsItems = new ArrayList<>(HCBaseApplication.currentComponentRegistry().getItems());
        String itemDescription = "";
        for (Item item : commanderDetailsItems) {

            // Items without a commander list are skipped; the list is a JSON array whose entries
            // are parsed as integer ids, so ["12","40"] matches commander id 40.
            if (item.commanders != null && !item.commanders.equalsIgnoreCase("")) {
                try {
                    JSONArray bonusCommanders = new JSONArray(item.commanders);
                    for (int i = 0; i < bonusCommanders.length(); i++) {
                        if (Integer.parseInt(bonusCommanders.getString(i)) == this.commander.playerCommander.commanderId) {

                            // The break leaves only the inner loop, so later items are still
                            // scanned; when several items match, the last one in registry order is
                            // kept and shown.
                            this.upgradeItem = item;

                            // For a cost of 5, the text reads x5 followed by the item name.
                            itemDescription = "x" + item.skillUpgradeItemCost + " " + item.name;
                            this.itemsRequiredTextView.setText(itemDescription);

                            // The available count comes from the player's stored items and is
                            // shortened by formatCount, so 1500 shows as 1.5 k.
                            long itemCount = HCApplication.getDataStore().getItemCount(item.id);

                            this.skillUpgradeItemAvailableTextView.setText("" + CommanderMedalSkillsUpgradeDialog.formatCount(itemCount));

                            // Both item images load the same path.
                            this.upgradeItemImage.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
                            this.skillUpgradeItemImageTop.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
                            break;
                        }
                    }

                } catch (JSONException e) {

                    FirebaseCrashlytics.getInstance().recordException(e);

                    e.printStackTrace();
                    e.getMessage();
                }
            }
        }
        //parse skill data from the commander
        JSONObject skills = null;

        try {
            // A null skillsJson leaves skills null, which skips the skill loop, leaves the button
            // disabled and gives the adapter an empty list.
            if (this.commander.getPlayerCommander().skillsJson != null) {
                skills = new JSONObject(this.commander.getPlayerCommander().skillsJson);
            }
        } catch (JSONException e) {

            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }

        //iterates through the commander's skills and picks the matching level of each from all the skill levels available to commanders
        boolean hasAnyActiveSkills = false;
        // Keys of the skills JSON are used directly as group keys into this map.
        Map<String, List<CommanderSkillLevel>> mListData = HCBaseApplication.currentComponentRegistry().getCommanderSkillLevelsByGroup();
        if (skills != null) {
            Iterator<String> mListDataIterator = skills.keys();
            while (mListDataIterator.hasNext()) {
                String skill = mListDataIterator.next();
                try {
                    // A nonzero level marks the commander as having an active skill and adds every
                    // entry of that group whose level equals it.
                    if (skills.getInt(skill) != 0) {
                        hasAnyActiveSkills = true;
                        for (CommanderSkillLevel commanderSkillLevel : mListData.get(skill)) {
                            if (commanderSkillLevel.level == skills.getInt(skill)) {
                                commanderDetailsSkills.add(commanderSkillLevel);
                            }
                        }
                    } else {
                        // Zero-level skills still appear, shown with the first entry of their
                        // group's list.
                        commanderDetailsSkills.add(mListData.get(skill).get(0));
                    }

                } catch (JSONException e) {

                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }

        //only enable the upgrade button if the commander has at least one active skill (no upgrades available for 0 level skills)
        this.upgradeButton.setEnabled(hasAnyActiveSkills);

        //updates and loads skills in the dialog
        skillsAdapter = new CommanderSkillsAdapter(getActivity(), skills, this.commander, this);
        this.skillsListView.setAdapter(skillsAdapter);
        skillsAdapter.setData(commanderDetailsSkills);
        skillsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(String event, Bundle data) {
        if (EVENT_PLAYER_COMMANDERS_CHANGED.equals(event)) {
            // The refresh is posted through UiThreadHelper, so the views are rebuilt on the UI
            // thread whatever thread sent the event.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    commander = HCApplication.getDataStore().unitManager.getCommander(getArguments().getInt("playerCommanderId"));//get the commander from args since we're refreshing
                    updateViews();
                    skillsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(LayoutIds.commander_medalskills_upgrade_dialog, container, false);

        Bundle args = getArguments();

        // Without arguments, commander stays null and the dialog dismisses itself below.
        if (args != null) {
            //boost type shown by this dialog
            this.boostType = args.getInt("boostType");
            //get player commander associated with this dialog
            int playerCommanderId = args.getInt("playerCommanderId");
            commander = HCApplication.getDataStore().unitManager.getCommander(playerCommanderId);
        }

        // dismiss() is called, but the inflated view is still returned, with no view references
        // bound and no click listener set.
        if (this.commander == null) {
            //Check to see if we have the commander data
            dismiss();
        } else {
            //Get references to all the Views in the layout
            titleTextView = v.findViewById(ViewIds2.title_textview);
            commanderImage = v.findViewById(ViewIds2.image_asyncimageview);
            ancientMedalIcon = v.findViewById(ViewIds2.ancient_medal_icon_imageview);
            nameTextView = v.findViewById(ViewIds2.name_textview);
            statProgressBar = v.findViewById(ViewIds2.stat_progressbar);
            statTextView = v.findViewById(ViewIds2.stat_textview);
            itemsRequiredTextView = v.findViewById(ViewIds2.items_required_textview);
            levelTextView = v.findViewById(ViewIds2.level_textview);
            upgradeItemImage = v.findViewById(ViewIds2.upgrade_item_imageview);
            skillUpgradeItemImageTop = v.findViewById(ViewIds2.skill_upgrade_item_image_top);
            skillUpgradeItemAvailableTextView = v.findViewById(ViewIds2.skill_upgrade_item_available);
            // The level text is set once here, from the commander loaded at creation; updateViews
            // does not change it.
            this.levelTextView.setText(this.getResources().getString(StringIds.string_365, commander.playerCommander.level, commander.getMaxLevel()));
            this.skillsListView = v.findViewById(ViewIds2.skills_horizontallistview);

            upgradeButton = v.findViewById(ViewIds2.upgrade_button);
            // Must run after every view reference above is assigned, since updateViews writes to
            // all of them.
            updateViews();

            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // upgradeItem is the item chosen by the latest updateViews call.
                    if (upgradeItem != null) {
                        //if you have >= required amount
                        long itemCount = HCApplication.getDataStore().getItemCount(upgradeItem.id);
                        long itemRequired = upgradeItem.skillUpgradeItemCost;
                        // The count is read from the data store at click time, so items gained
                        // since the views were filled are counted.
                        if (itemCount >= itemRequired) {

                            // When BaseAppConfig.initialized is false, a confirmation dialog comes
                            // first; when it is true, the command is sent directly.
                            if (!BaseAppConfig.initialized) {
                                //show confirmation dialog...
                                final Bundle args = new Bundle();
                                args.putInt("dialogTitle", StringIds.medal_skill_upgrade_confirm_title);
                                args.putString("dialogMessage",
                                        getResources().getString(StringIds.medal_skill_upgrade_confirm_message, upgradeItem.skillUpgradeItemCost + " " + upgradeItem.name));
                                args.putInt("confirmButtonText", StringIds.string_448);
                                args.putInt("cancelButtonText", StringIds.string_165);
                                final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();


                                HCDialogFragment.showDialogInstance(getFragmentManager(), confirmDialog, args, true);
                                // The listener runs on any dismissal, and the command is sent only
                                // if the user confirmed.
                                confirmDialog.addDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismissed(HCDialogFragment dlf) {
                                        try {
                                            if (confirmDialog.isConfirmed()) {
                                                //confirmed: request upgrade
                                                LoadingIndicator.show(getActivity());
                                                // The loading indicator shown here is hidden by
                                                // upgradeResponseListener when the response arrives.
                                                ServerCommands.consumeItemCommanders(commander.getPlayerCommanderId(), upgradeItem.id, upgradeItem.skillUpgradeItemCost, upgradeResponseListener);
                                            }
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                //request upgrade
                                LoadingIndicator.show(getActivity());
                                ServerCommands.consumeItemCommanders(commander.getPlayerCommanderId(), upgradeItem.id, upgradeItem.skillUpgradeItemCost, upgradeResponseListener);

                            }
                        } else {
                            //if you dont have enough
                            DialogHelper.showErrorDialog(getActivity(), "NOT_ENOUGH_ANCIENT_ITEMS");
                        }
                    } else {
                        // A missing upgrade item and too few items show the same error key.
                        DialogHelper.showErrorDialog(getActivity(), "NOT_ENOUGH_ANCIENT_ITEMS");//shows the not enough items dialog
                    }
                }
            });
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering in onStart and removing in onStop limits refreshes to the time the dialog is
        // started; events sent while it is stopped do not reach this dialog.
        EventManager.getInstance().addListener(this, EVENT_PLAYER_COMMANDERS_CHANGED);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventManager.getInstance().removeListener(this, EVENT_PLAYER_COMMANDERS_CHANGED);
    }
}
