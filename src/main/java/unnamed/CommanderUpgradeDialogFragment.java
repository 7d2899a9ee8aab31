/*
 * Drives a dialog that shows a commander's current and next attribute level side by side and lets
 * the player either sacrifice a stack of items or meld another commander into it. onCreateView
 * builds the views, reads the CommanderModel from the arguments, fills both level panels from the
 * registry's attribute-level map and colours everything by class through applyUpgradeStyle.
 * refreshItems, updateMeldState and refreshMeldButton then keep the three slot views and the two
 * action buttons in step with availableSacrificeSlots and with the commander picked in
 * CommanderInventoryDialogFragment, which reports back through onSelect. A click on either button
 * asks for confirmation, sends ServerCommands.sacrificeCommander, writes the returned
 * PlayerCommander into the model and reloads the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Map;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.CommanderAttribute;
import jp.talveren.warofnations.data.databaserow.CommanderAttributeLevel;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.result.PlayerCommandersResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public class CommanderUpgradeDialogFragment extends HCDialogFragment implements View.OnClickListener, CommanderInventoryDialogFragment.SendCommanderInterface {

    /**
     * Slot views item1Slot..item3Slot act as pickers that open the inventory dialog; they are
     * enabled or greyed out according to how many sacrifice slots the commander has free.
     */
    public View upgradeLayout, imageLayout, currentLayout, nextLayout, meldLayout,
            item1Slot, item2Slot, item3Slot;
    public CustomTextView levelText, nextLevelText, subText, nextSubText, benefitAmountText,
            nextBenefitAmountText, benefitItem1Text, nextBenefitItem1Text, benefitItem2Text,
            nextBenefitItem2Text, meldButton, sacrificeButton;
    public HCAsyncImageView imageView;
    public ImageView sacrificeHighlighter, item1Highlighter,
            item2Highlighter, item3Highlighter;
    /**
     * Deserialized from the fragment arguments in onCreateView; most methods below read
     * commander.playerCommander without a null check, so they assume this was set with a non-null
     * playerCommander.
     */
    public CommanderModel commander;
    public DebouncedClickListener listener;
    /**
     * Raw map from attribute level number to CommanderAttributeLevel for this commander's
     * commanderId; looked up with int keys that autobox to Integer.
     */
    public Map currentLevels = null;
    /**
     * Raw map from class id to CommanderAttribute, taken from the component registry.
     */
    public Map attributes = null;
    /**
     * sacrificeItemId and sacrificeCount are written by updateMeldState and read by onClick for
     * the item sacrifice; selectedCommanderId and selectedSlot are written by onSelect for the
     * commander meld.
     */
    public int sacrificeItemId = 0, sacrificeCount = 0, selectedCommanderId = 0, selectedSlot = 0;
    /**
     * Holds the display name of the required sacrifice item, not of a commander; it becomes the
     * tail of the sacrifice confirm button label.
     */
    public String commanderName;

    /**
     * Layout inflated by onCreateView for this dialog.
     */
    public int getLayoutResId() {
        return LayoutIds.ultimate_upgrade_dialog;
    }

    /**
     * Looks up every view once and attaches the shared debounced listener; the level, sub and
     * benefit text views share ids, so each is found inside currentLayout or nextLayout to tell
     * the two panels apart.
     */
    public void bindViews(View view) {
        upgradeLayout = view.findViewById(ViewIds2.ultimate_upgrade_layout);
        imageLayout = view.findViewById(ViewIds2.ultimate_upgrade_img_lyt);

        currentLayout = view.findViewById(ViewIds2.current_relativelayout);
        nextLayout = view.findViewById(ViewIds2.next_relativelayout);
        levelText = currentLayout.findViewById(ViewIds2.level_textview);
        nextLevelText = nextLayout.findViewById(ViewIds2.level_textview);
        subText = currentLayout.findViewById(ViewIds2.sub_textview);
        nextSubText = nextLayout.findViewById(ViewIds2.sub_textview);
        benefitAmountText = currentLayout.findViewById(ViewIds2.benefit_amount_textview);
        nextBenefitAmountText = nextLayout.findViewById(ViewIds2.benefit_amount_textview);
        benefitItem1Text = currentLayout.findViewById(ViewIds2.benefit_item_textview1);
        nextBenefitItem1Text = nextLayout.findViewById(ViewIds2.benefit_item_textview1);
        benefitItem2Text = currentLayout.findViewById(ViewIds2.benefit_item_textview2);
        nextBenefitItem2Text = nextLayout.findViewById(ViewIds2.benefit_item_textview2);
        imageView = view.findViewById(ViewIds2.image_asyncimageview);

        meldLayout = view.findViewById(ViewIds2.meld_lyt);
        item1Slot = view.findViewById(ViewIds2.item1);
        item2Slot = view.findViewById(ViewIds2.item2);
        item3Slot = view.findViewById(ViewIds2.item3);

        // listener must already exist when this runs, which is why onCreateView creates it before
        // calling bindViews; otherwise these calls would attach null.
        item1Slot.setOnClickListener(listener);
        item2Slot.setOnClickListener(listener);
        item3Slot.setOnClickListener(listener);

        sacrificeHighlighter = view.findViewById(ViewIds2.sacrifice_highlighter_img);
        item1Highlighter = view.findViewById(ViewIds2.item1_highligherImg);
        item2Highlighter = view.findViewById(ViewIds2.item2_highligherImg);
        item3Highlighter = view.findViewById(ViewIds2.item3_highligherImg);

        meldButton = view.findViewById(ViewIds2.meld_commander_button);
        sacrificeButton = view.findViewById(ViewIds2.meld_commander_button2);
        // Both buttons route to onClick, which tells them apart by identity and treats them as the
        // two sacrifice modes.
        meldButton.setOnClickListener(listener);
        sacrificeButton.setOnClickListener(listener);
    }

    /**
     * Greys out a slot and restores its default label, so any commander name written there by
     * onSelect is replaced; views other than the three slots only get the background and enabled
     * change.
     */
    public final void disableItem(View view) {
        view.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.grey_training_header_background));
        view.setEnabled(false);

        if (view == item1Slot) {
            CustomTextView name = item1Slot.findViewById(ViewIds2.item1_name);
            name.setTextColor(ContextCompat.getColor(getContext(), ColorIds2.gray_primary));
            name.setText(name.getResources().getString(StringIds.commander140));
        } else if (view == item2Slot) {
            CustomTextView name = item2Slot.findViewById(ViewIds2.item2_name);
            name.setTextColor(ContextCompat.getColor(getContext(), ColorIds2.gray_primary));
            name.setText(name.getResources().getString(StringIds.commander150ce));
        } else if (view == item3Slot) {
            CustomTextView name = item3Slot.findViewById(ViewIds2.item3_name);
            name.setTextColor(ContextCompat.getColor(getContext(), ColorIds2.gray_primary));
            name.setText(name.getResources().getString(StringIds.commander150));
        }
    }

    /**
     * Mirror of disableItem with white text; it still sets the grey background, and refreshItems
     * relies on applyUpgradeStyle running afterwards to give enabled slots their class colour.
     */
    public final void enableItem(View view) {
        view.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.grey_training_header_background));
        view.setEnabled(true);
        if (view == item1Slot) {
            CustomTextView name = item1Slot.findViewById(ViewIds2.item1_name);
            name.setTextColor(ContextCompat.getColor(getContext(), ColorIds2.white_secondary));
            name.setText(name.getResources().getString(StringIds.commander140));
        } else if (view == item2Slot) {
            CustomTextView name = item2Slot.findViewById(ViewIds2.item2_name);
            name.setTextColor(ContextCompat.getColor(getContext(), ColorIds2.white_secondary));
            name.setText(name.getResources().getString(StringIds.commander150ce));
        } else if (view == item3Slot) {
            CustomTextView name = item3Slot.findViewById(ViewIds2.item3_name);
            name.setTextColor(ContextCompat.getColor(getContext(), ColorIds2.white_secondary));
            name.setText(name.getResources().getString(StringIds.commander150));
        }
    }

    /**
     * Picks one colour set per class id (1, 2 or 3) for panels, portrait frame, slots and
     * highlighters; any other class id changes nothing and leaves the previous backgrounds in
     * place.
     */
    private void applyUpgradeStyle(int classId) {
        if (classId == 1) {
            upgradeLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_blue_bg));
            imageLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_img_blue_bg));
            currentLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_current_blue_bg));
            nextLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_next_blue_bg));
            imageView.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.normal_level_blue));

            item1Slot.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.blue_training_header_background));
            item2Slot.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.blue_training_header_background));
            item3Slot.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.blue_training_header_background));
            item1Highlighter.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.sacrifice_blue1));
            item2Highlighter.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.sacrifice_blue3));
            item3Highlighter.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.sacrifice_blue6));

            // The highlighter drawable suffix is 6 minus the free slot count for 1 to 5 (e.g. 4
            // free slots gives sacrifice_blue2), 6 free slots uses neutral, and any other value
            // including 0 falls to the default suffix 6.
            switch (commander.playerCommander.availableSacrificeSlots){
                case 1 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_blue5));
                    break;
                case 2 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_blue4));
                    break;
                case 3 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_blue3));
                    break;
                case 4 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_blue2));
                    break;
                case 5 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_blue1));
                    break;
                case 6 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.neutral));
                    break;
                default: sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_blue6));
                    break;
            }

            // At attribute level 5 or above the plain portrait frame set just above is replaced by
            // the ultimate frame of the same colour.
            if (commander.playerCommander.attributeLevel >= 5)
                imageView.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.ultimate_level_blue));
        } else if (classId == 2) {
            upgradeLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_red_bg));
            imageLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_img_red_bg));
            currentLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_current_red_bg));
            nextLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_next_red_bg));
            imageView.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.normal_level_red));

            item1Slot.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.red_training_header_background));
            item2Slot.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.red_training_header_background));
            item3Slot.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.red_training_header_background));
            item1Highlighter.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.sacrifice_red1));
            item2Highlighter.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.sacrifice_red3));
            item3Highlighter.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.sacrifice_red6));

            switch (commander.playerCommander.availableSacrificeSlots){
                case 1 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_red5));
                    break;
                case 2 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_red4));
                    break;
                case 3 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_red3));
                    break;
                case 4 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_red2));
                    break;
                case 5 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_red1));
                    break;
                case 6 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.neutral));
                    break;
                default: sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_red6));
                    break;
            }

            if (commander.playerCommander.attributeLevel >= 5)
                imageView.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.ultimate_level_red));
        } else if (classId == 3) {
            upgradeLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_green_bg));
            imageLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_img_green_bg));
            currentLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_current_green_bg));
            nextLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_next_green_bg));
            imageView.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.normal_level_green));

            item1Slot.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.green_training_header_background));
            item2Slot.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.green_training_header_background));
            item3Slot.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.green_training_header_background));
            item1Highlighter.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.sacrifice_green1));
            item2Highlighter.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.sacrifice_green3));
            item3Highlighter.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.sacrifice_green6));

            switch (commander.playerCommander.availableSacrificeSlots){
                case 1 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_green5));
                    break;
                case 2 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_green4));
                    break;
                case 3 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_green3));
                    break;
                case 4 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_green2));
                    break;
                case 5 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_green1));
                    break;
                case 6 : sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.neutral));
                    break;
                default: sacrificeHighlighter.setBackground(ContextCompat.getDrawable(sacrificeHighlighter.getContext(), DrawableResources.sacrifice_green6));
                    break;
            }

            if (commander.playerCommander.attributeLevel >= 5)
                imageView.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.ultimate_level_green));
        }
    }

    /**
     * Builds the whole dialog state in one pass: views, commander, registry lookups, current and
     * next panels, then the slot and button state via refreshItems.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(getLayoutResId(), container, false);
        // Created before bindViews because bindViews registers it on the slots and buttons.
        listener = new DebouncedClickListener(this);

        bindViews(v);

        // Stays -1 when there is no commander, so the level lookups below then use keys -1 and 0.
        int currentLevel = -1;
        Bundle args = getArguments();
        if (args != null) {
            // The model is stored under the class's simple name, so the caller must use that same
            // key.
            commander = (CommanderModel) args.getSerializable(CommanderModel.class.getSimpleName());

            attributes = HCBaseApplication.currentComponentRegistry().getCommanderAttributes();

            if (commander != null && commander.playerCommander != null) {
                currentLevel = commander.playerCommander.attributeLevel;

                // Example: a commander at level 3 gets its current panel from key 3 and its next
                // panel from key 4 of this map.
                currentLevels = HCBaseApplication.currentComponentRegistry().getCommanderAttributeLevels(commander.playerCommander.commanderId);

                // stage_level takes the level as a string argument; the next panel always shows
                // the stage_ultimate label instead of a number.
                levelText.setText(levelText.getResources().getString(StringIds.stage_level, String.valueOf(currentLevel)));
                nextLevelText
                        .setText(levelText.getResources().getString(StringIds.stage_ultimate));
                nextLevelText.setMaxWidth(DimenIds.pixel_180dp);

                // Applies class colours here too; refreshItems calls it again after resetting the
                // slots.
                applyUpgradeStyle(commander.playerCommander.classId);
            }
            subText.setText(StringIds.current_);
            nextSubText.setText(StringIds.next_);

            // CUrRENT
            CommanderAttributeLevel current = null;
            // Both lookups are guarded because the map may be null or lack a level; a missing
            // entry leaves current or next null and skips its panel code below.
            if (currentLevels != null && currentLevels.containsKey(currentLevel))
                current = (CommanderAttributeLevel) currentLevels.get(currentLevel);

            // NExT
            CommanderAttributeLevel next = null;
            if (currentLevels != null && currentLevels.containsKey(currentLevel + 1))
                next = (CommanderAttributeLevel) currentLevels.get(currentLevel + 1);

            CommanderAttribute sectors = null;
            if (attributes != null && commander != null && commander.playerCommander != null
                    && attributes.containsKey(commander.playerCommander.classId))
                sectors = (CommanderAttribute) attributes.get(commander.playerCommander.classId);

            //Initializing the sub benefit values
            int currentAttrib = 0;
            // currentAttrib stays 0 unless the payload has one of the three checked keys, and it
            // is reused below in the next panel's combined text.
            if (current != null) {
                try {
                    JSONObject attributes = new JSONObject(current.attributePayload);
                    // Only the first present key counts, in the order health_debuff, health_steal,
                    // return_strike; if none is present the current benefit amount text is left
                    // untouched.
                    if (attributes.has("health_debuff") || attributes.has("health_steal") || attributes.has("return_strike")) {

                        if (attributes.has("health_debuff")) {
                            currentAttrib = attributes.getInt("health_debuff");
                        } else if (attributes.has("health_steal")) {
                            currentAttrib = attributes.getInt("health_steal");
                        } else if (attributes.has("return_strike")) {
                            currentAttrib = attributes.getInt("return_strike");
                        }

                        benefitAmountText.setText(
                                current.displayName + ":" + currentAttrib + "%"
                        );
                    }
                } catch (JSONException e) {
                    // A malformed payload is rethrown unchecked, so it propagates out of
                    // onCreateView instead of being skipped.
                    throw new RuntimeException(e);
                }

                // stats_num and traits_num format the buff value, and a percent sign is appended
                // outside the string resource.
                benefitItem1Text
                        .setText(benefitItem1Text.getResources().getString(StringIds.stats_num, current.statBuff) + "%");

                benefitItem2Text
                        .setText(benefitItem2Text.getResources().getString(StringIds.traits_num, current.traitBuff) + "%");
            }

            // The next panel reads a different set of payload keys than the current panel, with
            // the same first-match order.
            if (next != null) {

                int nextAttrib = 0;
                try {
                    JSONObject attributes = new JSONObject(next.attributePayload);
                    // Example: if the next payload has only damage_steal of 3 and the current
                    // value was 5, the text becomes "<current name>:5 + <next name>:3%";
                    // nextAttrib stays 0 when none of the keys is present.
                    if (attributes.has("life_steal_percentile") || attributes.has("damage_steal") || attributes.has("bonus_return_strike")) {

                        if (attributes.has("life_steal_percentile")) {
                            nextAttrib = attributes.getInt("life_steal_percentile");
                        } else if (attributes.has("damage_steal")) {
                            nextAttrib = attributes.getInt("damage_steal");
                        } else if (attributes.has("bonus_return_strike")) {
                            nextAttrib = attributes.getInt("bonus_return_strike");
                        }
                    }

                    // Without a current level only the next value is shown, with no "+" prefix.
                    if (current != null) {
                        nextBenefitAmountText.setText(
                                current.displayName + ":" + currentAttrib + " + " + next.displayName + ":" + nextAttrib + "%"
                        );
                    } else {
                        nextBenefitAmountText.setText(
                                next.displayName + ":" + nextAttrib + "%"
                        );
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                nextBenefitItem1Text.setText(nextBenefitItem1Text.getResources().getString(StringIds.stats_num, next.statBuff)
                        + "%");

                nextBenefitItem2Text
                        .setText(nextBenefitItem2Text.getResources().getString(StringIds.traits_num, next.traitBuff)
                                + "%");

                // The next panel is shown only when a next level exists; at the top level it is
                // hidden entirely.
                nextLayout.setVisibility(View.VISIBLE);

                // SET SACRIFICE VALUES
                Item sacrificeItem = HCBaseApplication.currentComponentRegistry().getItem(next.reqItemId);
                // Labels the sacrifice button with the next level's required item; updateMeldState
                // later overwrites this label with count and name when a level 6 entry exists.
                if (sacrificeItem != null)
                    sacrificeButton.setText(sacrificeItem.displayName);
            } else {

                // No next level means no next panel, but the slot and button refresh below still
                // runs.
                nextLayout.setVisibility(View.GONE);
            }

            // refreshItems dereferences commander.playerCommander, so it is only called when both
            // are present.
            if (commander != null && commander.playerCommander != null)
                refreshItems();
        }
        return v;
    }

    /**
     * Rebuilds slot and button state after the server changed the commander, then raises the
     * onPlayerCommandersChanged event so other listeners can reload.
     */
    public final void reloadCommander() {
        LoadingIndicator.show(getActivity());
        // Posts refreshItems through UiThreadHelper so the view updates happen on the UI thread.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                refreshItems();
            }
        });
        LoadingIndicator.hide();
        EventManager.getInstance().sendEvent("onPlayerCommandersChanged");
    }

    /**
     * Resets the slots and buttons from availableSacrificeSlots; requires commander and
     * playerCommander to be non-null.
     */
    public final void refreshItems() {
        // enable all slots, then disable those beyond the available sacrifice slots
        enableItem(item1Slot);
        enableItem(item2Slot);
        enableItem(item3Slot);

        // Runs after enableItem so enabled slots get the class colour back instead of the grey
        // that enableItem sets.
        applyUpgradeStyle(commander.playerCommander.classId);

        // Thresholds open slots at 1, 3 and 6 free slots: e.g. 4 free slots disables only slot 3,
        // 2 free slots disables slots 2 and 3, 0 disables all three.
        if (commander.playerCommander.availableSacrificeSlots < 6) {
            disableItem(item3Slot);
        }
        if (commander.playerCommander.availableSacrificeSlots < 3) {
            disableItem(item2Slot);
        }
        if (commander.playerCommander.availableSacrificeSlots < 1) {
            disableItem(item1Slot);
        }

        // Meld is only enabled later by refreshMeldButton, once a commander has been picked in a
        // slot.
        meldButton.setEnabled(false);

        // set meld state to initial values
        sacrificeButton.setEnabled(true);

        // May disable the sacrifice button again when the player lacks enough of the required
        // item.
        updateMeldState();

        // Applied last so that zero free slots disables sacrifice even if updateMeldState enabled
        // it.
        if (commander.playerCommander.availableSacrificeSlots < 1) {
            sacrificeButton.setEnabled(false);
        }
    }

    /**
     * Sets up the item sacrifice from the level 6 attribute entry: it stores the item id and total
     * count that onClick will send, and enables sacrifice only when the player holds enough.
     */
    public final void updateMeldState() {
        meldButton.setEnabled(false);
        sacrificeButton.setEnabled(true);
        // With no commander the selection counters are cleared and the method does nothing else.
        if (commander == null) {
            sacrificeCount = 0;
            selectedSlot = 0;
            selectedCommanderId = 0;
        }

        if (commander != null) {
            // If the map has no level 6 entry, sacrificeCount and sacrificeItemId keep their old
            // values and the button stays enabled from the line above.
            Map sectors = HCBaseApplication.currentComponentRegistry().getCommanderAttributeLevels(commander.playerCommander.commanderId);

            if (sectors != null && sectors.containsKey(6)) {
                CommanderAttributeLevel meld = (CommanderAttributeLevel) sectors.get(6);
                Item item = HCBaseApplication.currentComponentRegistry().getItem(meld.reqItemId);

                PlayerItem playerItem = HCApplication.getDataStore().getItem(meld.reqItemId);
                // Example: a requirement of 10 items per slot with 3 free slots gives 30; the
                // button is enabled only when the player holds at least 30, and its label reads
                // "30 <item name>".
                int totalSacrifice =
                        meld.reqItemCount * commander.playerCommander.availableSacrificeSlots;

                sacrificeCount = totalSacrifice;
                sacrificeItemId = item.id;

                // A player with none of the item has no PlayerItem, which is treated the same as
                // too few.
                if (playerItem != null) {
                    if (playerItem.quantity >= totalSacrifice) {
                        sacrificeButton.setEnabled(true);
                    } else {
                        sacrificeButton.setEnabled(false);
                    }
                } else {
                    sacrificeButton.setEnabled(false);
                }

                // The label text is reused verbatim as the argument of the sacrifice confirmation
                // message in onClick.
                sacrificeButton
                        .setText(totalSacrifice + " " + item.displayName);
                commanderName = item.displayName;
            }
        }
    }

    /**
     * Switches the dialog to meld mode once a commander occupies a slot: meld on, sacrifice off,
     * and the sacrifice button shows just the item name without a count.
     */
    public final void refreshMeldButton() {
        if (commander != null) {
            Map sectors = HCBaseApplication.currentComponentRegistry().getCommanderAttributeLevels(commander.playerCommander.commanderId);
            if (sectors != null && sectors.containsKey(6)) {
                meldButton.setEnabled(true);
                sacrificeButton.setEnabled(false);
                CommanderAttributeLevel meld = (CommanderAttributeLevel) sectors.get(6);
                Item item = HCBaseApplication.currentComponentRegistry().getItem(meld.reqItemId);
                if (item != null)
                    sacrificeButton.setText(item.displayName + "");
            }
        }
    }

    /**
     * Callback from CommanderInventoryDialogFragment after the player chooses a commander for a
     * slot.
     */
    @Override
    public void onSelect(final int commanderId, final int slot) {
        // The callback's work is posted through UiThreadHelper because it changes views.
        UiThreadHelper.runOnUiThread(getContext(), new Runnable() {
            @Override
            public void run() {
                // Looked up by id from the data store; the slot branches below read its name
                // without a null check.
                CommanderModel commander =
                        HCApplication.getDataStore().unitManager.getCommander(commanderId);

                // Stored before the slot branches so onClick and the server response can use them
                // later.
                selectedCommanderId = commanderId;
                selectedSlot = slot;
                // The chosen slot shows the commander's name and the other two are greyed out, so
                // only one commander can be melded at a time.
                if (slot == 1) {
                    if (item1Slot != null) {
                        CustomTextView name = item1Slot.findViewById(ViewIds2.item1_name);
                        name.setText(commander.getCommander().name);
                    }
                    disableItem(item2Slot);
                    disableItem(item3Slot);
                } else if (slot == 2) {
                    if (item2Slot != null) {
                        CustomTextView name = item2Slot.findViewById(ViewIds2.item2_name);
                        name.setText(commander.getCommander().name);
                    }
                    disableItem(item1Slot);
                    disableItem(item3Slot);
                } else if (slot == 3) {
                    if (item3Slot != null) {
                        CustomTextView name = item3Slot.findViewById(ViewIds2.item3_name);
                        name.setText(commander.getCommander().name);
                    }
                    disableItem(item1Slot);
                    disableItem(item2Slot);
                }
                // Slots 1 to 3 always take the meld branch; any value below 1 falls back to the
                // item sacrifice setup.
                if (selectedSlot >= 1) {
                    refreshMeldButton();
                } else {
                    updateMeldState();
                }
            }
        });
    }

    /**
     * Slot clicks open the commander picker; the two buttons share one confirm-and-send path.
     */
    @Override
    public void onClick(View sender) {
        // Each slot passes its number and this fragment as callback, so the picker's choice
        // arrives in onSelect with that slot.
        if (sender == item1Slot) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            Bundle args = new Bundle();

            // The bundle is empty; the slot number travels through the constructor instead.
            showDialogWithArgs(getFragmentManager(), new CommanderInventoryDialogFragment(1, this), args);
        } else if (sender == item2Slot) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            Bundle args = new Bundle();
            showDialogWithArgs(getFragmentManager(), new CommanderInventoryDialogFragment(2, this), args);
        } else if (sender == item3Slot) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            Bundle args = new Bundle();
            showDialogWithArgs(getFragmentManager(), new CommanderInventoryDialogFragment(3, this), args);
        } else if (sender == sacrificeButton || sender == meldButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

            // Stay 0 for a meld, so a meld request carries no item and a sacrifice request carries
            // no commander.
            int sacrificeId = 0;
            int quantity = 0;
            // commander sacrifice
            Bundle args = new Bundle();
            // dialogMessage set here is the meld default; the sacrifice branch below overwrites
            // it.
            args.putInt("dialogTitle", StringIds.confirm_mark);
            args.putString("dialogMessage", getString(StringIds.meld_commander_text));
            args.putInt("cancelButtonText", StringIds.string_165);
            args.putInt("message_color", ColorIds2.holo_orange_dark);
            args.putInt("titleTextColor", ColorIds2.white_primary);

            // Sacrifice uses the item id and count prepared by updateMeldState.
            if (sender == sacrificeButton) {
                sacrificeId = sacrificeItemId;
                quantity = sacrificeCount;
                // Cleared so the request has no commander, and so the response handler later takes
                // the dismiss branch.
                selectedCommanderId = 0;
                args.putString("dialogMessage", sacrificeButton.getResources().getString(StringIds.confirm_sacrifice_text, sacrificeButton.getText().toString()));
                args.putString("confirmButtonText", NumberUtils.formatThousands(sacrificeCount) + " " + commanderName);
            } else {
                // Meld keeps selectedCommanderId from onSelect and sends item id and quantity 0.
                args.putInt("confirmButtonText", StringIds.meld);
            }
            // Final copies are needed for capture by the listener below; this local
            // sacrificeItemId hides the field of the same name.
            final int sacrificeItemId = sacrificeId;
            final int sacrificeItemQuantity = quantity;
            // The confirm dialog always uses the blue background, whatever the commander's class.
            final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment(DrawableResources.attribute_upgrade_blue_bg);
            HCDialogFragment.showDialogWithArgs(getParentFragmentManager(), confirmDialog, args);
            // The server call is made only after the dialog closes and only if the player
            // confirmed it.
            confirmDialog.addDismissListener(new OnDismissListener() {
                @Override
                public void onDismissed(HCDialogFragment dialogFragment) {
                    // Cancelling just closes the confirm dialog and leaves this dialog's state
                    // unchanged.
                    if (confirmDialog.isConfirmed()) {
                        LoadingIndicator.show(getContext());

                        // Sends this commander's playerCommander id with either the melded
                        // commander id or the item id and count.
                        ServerCommands.sacrificeCommander(commander.playerCommander.id, selectedCommanderId, sacrificeItemId, sacrificeItemQuantity, new CommandCallback() {
                            @Override
                            public void onResponse(Object value) {
                                handleResponse((CommandResponse) value);
                            }

                            public void handleResponse(CommandResponse response) {
                                // Responses that fail validation are ignored here, leaving the
                                // dialog as it was.
                                if (ResponseValidator.validate(response, getActivity())) {

                                    PlayerCommandersResult commanderResult = new PlayerCommandersResult(response.getReturnValue());
                                    // Updates the shared data store first, then replaces this
                                    // dialog's PlayerCommander with the matching entry from the
                                    // result, stopping at the first id match.
                                    HCApplication.getDataStore().applyPlayerCommandersResult(commanderResult);

                                    boolean hasAugments = false;
                                    // If no returned commander matches, the model keeps its old
                                    // PlayerCommander and the reload shows the old values.
                                    for (int index = 0; index < commanderResult.playerCommanders.size(); ++index) {
                                        PlayerCommander playerCommander = (PlayerCommander) commanderResult.playerCommanders.get(index);
                                        if (commander.playerCommander.id == playerCommander.id) {
                                            commander.setPlayerCommander(playerCommander);
                                            break;
                                        }
                                    }
                                    // Refreshes slots and buttons from the updated slot count and
                                    // notifies other listeners.
                                    reloadCommander();

                                    // selectedCommanderId is read at response time: 0 after an
                                    // item sacrifice closes the dialog, otherwise a reward dialog
                                    // opens as a child of this fragment.
                                    if (selectedCommanderId == 0) {
                                        dismiss();
                                    } else {
                                        // The sacrificed commander is looked up from the data
                                        // store, which was updated just above.
                                        CommanderModel model = HCApplication.getDataStore().unitManager.getCommander(selectedCommanderId);
                                        Bundle args = new Bundle();
                                        args.putSerializable(CommanderModel.class.getSimpleName(), commander);
                                        args.putInt("sacrifice_id", commanderResult.sacrificeId);
                                        // augments_attached is true when the sacrificed
                                        // commander's augment total is above 0, otherwise it takes
                                        // the value of hasAugments.
                                        args.putBoolean("augments_attached", model.getAugmentTotal() > 0 ? true : hasAugments);
                                        CommanderRewardDialog rewardDialog = new CommanderRewardDialog();
                                        HCDialogFragment.showDialogWithArgs(getChildFragmentManager(), rewardDialog, args);
                                    }

                                    MapViewActivity mapViewActivity = (MapViewActivity) getActivity();
                                }
                            }
                        });
                        // Called right after sacrificeCommander returns, not inside onResponse.
                        LoadingIndicator.hide();
                    }
                }
            });

        }
    }
}
