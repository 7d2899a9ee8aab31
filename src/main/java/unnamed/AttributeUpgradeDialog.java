/*
 * Builds a dialog for one commander's attribute level from the fragment arguments and shows what
 * the next level costs. onCreateView inflates the layout, makes the debounced listener before
 * bindViews attaches it, reads the commander, loads the level and attribute tables from the
 * component registry, and fills the current and next columns. updateItemRequirement compares the
 * player's stock of the required item with the count needed, and stores itemId and cost for
 * onClick to send. The command callback refreshes the map view, stores the returned commanders if
 * the response validates, then dismisses the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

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
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.result.PlayerCommandersResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog showing a commander's current and next attribute level, the item the next level needs,
 * and an upgrade button. Clicks reach onClick through DebouncedClickListener.
 */
public class AttributeUpgradeDialog extends HCDialogFragment implements View.OnClickListener {

    public View upgradeLayout, imageLayout;
    /**
     * Wraps this dialog, so clicks on the upgrade button pass through it before reaching onClick.
     */
    public DebouncedClickListener clickListener;
    /**
     * The commander read from the arguments. When it is null, onCreateView skips the level texts
     * and the tier colours.
     */
    public CommanderModel args;
    public CustomTextView currentLevelText, nextLevelText, nextBenefitAmountText, currentBenefitAmountText,
            currentBenefitItemText1, nextBenefitItemText1, currentBenefitItemText2, nextBenefitItemText2, currentSubText, nextSubText,
            ownedText, neededText, itemName;
    public View upgradeButton, currentLayout, nextLayout, itemOwnLayout, itemLayout, itemImageLayout, comingSoonLayout;
    public HCAsyncImageView image, itemImage;
    /**
     * levels maps a level number to a CommanderAttributeLevel for this commander's commanderId.
     * attributes maps a classId to a CommanderAttribute. Both are raw maps, so lookups pass boxed
     * ints and every get needs a cast.
     */
    public Map levels = null, attributes = null;
    public View itemSlot1, itemSlot2, itemSlot3;
    /**
     * Set only when the player owns the required item. Otherwise it keeps its earlier value, 0 at
     * first, and in that case the button is disabled.
     */
    public int itemId = 0;
    /**
     * The required item count for the next level. It is stored only when the player owns enough,
     * and is 0 until then.
     */
    public int cost = 0;

    public int getLayoutResId() {
        return LayoutIds.attribute_upgrade_dialog;
    }

    /**
     * Looks up each view once. currentLayout and nextLayout hold children with the same ids, so
     * the level, sub and benefit texts are searched inside each parent rather than in the whole
     * view.
     */
    public void bindViews(View view) {
        upgradeLayout = view.findViewById(ViewIds2.attribute_upgrade_layout);
        imageLayout = view.findViewById(ViewIds2.attribute_upgrade_img_lyt);

        upgradeButton = view.findViewById(ViewIds2.upgrade_button);
        // Attaches clickListener as it is at this moment, so the listener must be created before
        // this method runs.
        upgradeButton.setOnClickListener(clickListener);
        currentLayout = view.findViewById(ViewIds2.current_relativelayout);
        nextLayout = view.findViewById(ViewIds2.next_relativelayout);
        ownedText = view.findViewById(ViewIds2.you_own_textview);
        neededText = view.findViewById(ViewIds2.you_need_textview);
        currentLevelText = currentLayout.findViewById(ViewIds2.level_textview);
        nextLevelText = nextLayout.findViewById(ViewIds2.level_textview);
        currentSubText = currentLayout.findViewById(ViewIds2.sub_textview);
        nextSubText = nextLayout.findViewById(ViewIds2.sub_textview);
        currentBenefitAmountText = currentLayout.findViewById(ViewIds2.benefit_amount_textview);
        nextBenefitAmountText = nextLayout.findViewById(ViewIds2.benefit_amount_textview);
        currentBenefitItemText1 = currentLayout.findViewById(ViewIds2.benefit_item_textview1);
        nextBenefitItemText1 = nextLayout.findViewById(ViewIds2.benefit_item_textview1);
        currentBenefitItemText2 = currentLayout.findViewById(ViewIds2.benefit_item_textview2);
        nextBenefitItemText2 = nextLayout.findViewById(ViewIds2.benefit_item_textview2);
        image = view.findViewById(ViewIds2.image_asyncimageview);
        itemImage = view.findViewById(ViewIds2.attribute_item_img);
        itemLayout = view.findViewById(ViewIds2.attribute_item_lyt);
        itemImageLayout = view.findViewById(ViewIds2.attribute_item_img_lyt);
        itemName = view.findViewById(ViewIds2.item_name);
        itemOwnLayout = view.findViewById(ViewIds2.attribute_item_own_lyt);
        comingSoonLayout = view.findViewById(ViewIds2.coming_soon_lyt);

        // The three item slots are used only to receive tier backgrounds in applyTierBackground.
        itemSlot1 = view.findViewById(ViewIds2.item1);
        itemSlot2 = view.findViewById(ViewIds2.item2);
        itemSlot3 = view.findViewById(ViewIds2.item3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View v = inflater.inflate(getLayoutResId(), container, false);

        // This must come before bindViews, which hands this listener to the upgrade button.
        clickListener = new DebouncedClickListener(this);

        bindViews(v);

        // Without arguments the dialog shows the bare layout with no level data.
        Bundle args = getArguments();
        if (args != null) {
            // The commander is stored under CommanderModel's simple class name. A missing key or a
            // different type leaves this null.
            this.args = (CommanderModel) args.getSerializable(CommanderModel.class.getSimpleName());

            // Stays -1 when there is no commander, which sends control to the else branch. On a
            // first creation levels is still null there, so nothing is looked up and the next
            // column, the owned row and the button are hidden.
            int level = -1;
            attributes = HCBaseApplication.currentComponentRegistry().getCommanderAttributes();
            if (this.args != null && this.args.playerCommander != null) {
                int level_ = this.args.playerCommander.attributeLevel;
                level = level_;
                levels = HCBaseApplication.currentComponentRegistry().getCommanderAttributeLevels(this.args.playerCommander.commanderId);
                currentLevelText.setText(currentLevelText.getResources().getString(StringIds.stage_level, String.valueOf(level_)));
                // The next stage is simply level + 1, so level 3 shows stage 3 and stage 4. Both
                // strings come from currentLevelText's resources.
                nextLevelText.setText(currentLevelText.getResources().getString(StringIds.stage_level, String.valueOf(level_ + 1)));
                // Only classId 1, 2 and 3 change the colours. Any other value keeps the layout's
                // own backgrounds.
                applyTierBackground(this.args.playerCommander.classId);
            }

            currentSubText.setText(StringIds.current_);
            nextSubText.setText(StringIds.next_);

            CommanderAttributeLevel currentAttribute = null;
            CommanderAttributeLevel nextAttribute = null;

            // Level 0 has no current entry. The current column gets "--" placeholders, and only
            // level 1 is looked up. If level 1 is missing, the coming-soon panel is shown instead.
            if (level == 0) {

                if ((levels != null) &&  levels.containsKey(level + 1)) {
                    nextAttribute = (CommanderAttributeLevel) levels.get(level + 1);
                }

                currentBenefitItemText1.setText(currentBenefitItemText1.getResources().getString(StringIds.stats_num, "--"));
                currentBenefitItemText2.setText(currentBenefitItemText2.getResources().getString(StringIds.traits_num, "--"));

                if (nextAttribute != null) {
                    try {
                        // attributePayload is JSON text. The first key present, checked in the
                        // order health_debuff, health_steal, return_strike, gives the percentage;
                        // for example {"health_steal":5} shows the display name followed by ":5%".
                        // If none of these keys is present, the amount text keeps its layout
                        // value. Malformed JSON is rethrown unchecked out of onCreateView.
                        JSONObject json = new JSONObject(nextAttribute.attributePayload);
                        int nextDebuff = 0;

                        if (json.has("health_debuff") || json.has("health_steal") || json.has("return_strike")) {
                            if (json.has("health_debuff")) {
                                nextDebuff = json.getInt("health_debuff");
                            } else if (json.has("health_steal")) {
                                nextDebuff = json.getInt("health_steal");
                            } else if (json.has("return_strike")) {
                                nextDebuff = json.getInt("return_strike");
                            }
                            nextBenefitAmountText.setText(nextAttribute.displayName + ":" + nextDebuff + "%");
                        }

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    // The % sign is appended after getString, outside the formatted resource text.
                    nextBenefitItemText1.setText(nextBenefitItemText1.getResources().getString(StringIds.stats_num, nextAttribute.statBuff) + "%");
                    nextBenefitItemText2.setText(nextBenefitItemText2.getResources().getString(StringIds.traits_num, nextAttribute.traitBuff) + "%");
                    nextLayout.setVisibility(View.VISIBLE);
                    comingSoonLayout.setVisibility(View.GONE);
                    // Fills the item row and decides whether the upgrade button is enabled.
                    updateItemRequirement(nextAttribute);
                } else {
                    // With no level 1 entry, the next column, the owned row and the button are all
                    // hidden, so no upgrade can be started.
                    nextLayout.setVisibility(View.GONE);
                    itemOwnLayout.setVisibility(View.GONE);
                    upgradeButton.setVisibility(View.GONE);
                    comingSoonLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // From level 1 upward both the current and the next level are looked up; for
                // example level 2 reads keys 2 and 3. A missing key leaves that column with its
                // layout text.
                if ((levels != null) &&  levels.containsKey(level)) {
                    currentAttribute = (CommanderAttributeLevel) levels.get(level);
                }

                if ((levels != null) &&  levels.containsKey(level + 1)) {
                    nextAttribute = (CommanderAttributeLevel) levels.get(level + 1);
                }
                CommanderAttribute commanderAttribute = null;
                if ((attributes != null) && (this.args != null) && (this.args.playerCommander != null)
                        && attributes.containsKey(this.args.playerCommander.classId)) {
                    commanderAttribute = (CommanderAttribute) attributes.get(this.args.playerCommander.classId);
                }

                // Uses the same key priority as the next column: health_debuff before
                // health_steal, and health_steal before return_strike.
                if (currentAttribute != null) {
                    try {
                        JSONObject json = new JSONObject(currentAttribute.attributePayload);
                        int currentDebuff = 0;

                        if (json.has("health_debuff") || json.has("health_steal") || json.has("return_strike")) {
                            if (json.has("health_debuff")) {
                                currentDebuff = json.getInt("health_debuff");
                            } else if (json.has("health_steal")) {
                                currentDebuff = json.getInt("health_steal");
                            } else if (json.has("return_strike")) {
                                currentDebuff = json.getInt("return_strike");
                            }
                            currentBenefitAmountText.setText(currentAttribute.displayName + ":" + currentDebuff + "%");
                        }

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    currentBenefitItemText1.setText(currentBenefitItemText1.getResources().getString(StringIds.stats_num, currentAttribute.statBuff) + "%");
                    currentBenefitItemText2.setText(currentBenefitItemText2.getResources().getString(StringIds.traits_num, currentAttribute.traitBuff) + "%");
                }

                if (nextAttribute != null) {
                    try {
                        JSONObject json = new JSONObject(nextAttribute.attributePayload);
                        int nextDebuff = 0;

                        if (json.has("health_debuff") || json.has("health_steal") || json.has("return_strike")) {
                            if (json.has("health_debuff")) {
                                nextDebuff = json.getInt("health_debuff");
                            } else if (json.has("health_steal")) {
                                nextDebuff = json.getInt("health_steal");
                            } else if (json.has("return_strike")) {
                                nextDebuff = json.getInt("return_strike");
                            }
                            nextBenefitAmountText.setText(nextAttribute.displayName + ":" + nextDebuff + "%");
                        }

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    nextBenefitItemText1.setText(nextBenefitItemText1.getResources().getString(StringIds.stats_num, nextAttribute.statBuff) + "%");
                    nextBenefitItemText2.setText(nextBenefitItemText2.getResources().getString(StringIds.traits_num, nextAttribute.traitBuff) + "%");
                    nextLayout.setVisibility(View.VISIBLE);
                    // Unlike the level-0 branch, this branch does not set the coming-soon panel
                    // itself. updateItemRequirement shows or hides it based on the item lookup.
                    updateItemRequirement(nextAttribute);
                } else {
                    // With no next level, the column, the owned row and the button disappear. The
                    // coming-soon panel is left as laid out.
                    nextLayout.setVisibility(View.GONE);
                    itemOwnLayout.setVisibility(View.GONE);
                    upgradeButton.setVisibility(View.GONE);
                }
            }
        }


        return v;
    }

    /**
     * Sets matching backgrounds on the panels, the image and the three item slots for classId 1, 2
     * or 3. Any other id changes nothing. It needs bindViews to have run and a context to be
     * attached, because every branch dereferences bound views and getContext().
     */
    public final void applyTierBackground(int classId) {
        if (classId == 1) {
            upgradeLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_blue_bg));
            imageLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_img_blue_bg));
            currentLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_current_blue_bg));
            nextLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_next_blue_bg));
            itemImageLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_item_blue_bg));
            itemLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_txt_blue_bg));
            image.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.normal_level_blue));
            itemSlot1.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.blue_training_header_background));
            itemSlot2.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.blue_training_header_background));
            itemSlot3.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.blue_training_header_background));
        } else if (classId == 2) {
            upgradeLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_red_bg));
            imageLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_img_red_bg));
            currentLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_current_red_bg));
            nextLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_next_red_bg));
            itemImageLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_item_red_bg));
            itemLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_txt_red_bg));
            image.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.normal_level_red));
            itemSlot1.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.red_training_header_background));
            itemSlot2.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.red_training_header_background));
            itemSlot3.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.red_training_header_background));
        } else if (classId == 3) {
            upgradeLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_green_bg));
            imageLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_img_green_bg));
            currentLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_current_green_bg));
            nextLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_next_green_bg));
            itemImageLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_item_green_bg));
            itemLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.attribute_upgrade_txt_green_bg));
            image.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.normal_level_green));
            itemSlot1.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.green_training_header_background));
            itemSlot2.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.green_training_header_background));
            itemSlot3.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.green_training_header_background));

        }
    }

    /**
     * Shows how many of the required item the player owns and needs, and loads the item's name and
     * image from the registry. The button is enabled only when the item is owned, a commander is
     * loaded and the quantity reaches reqItemCount. For example, owning 3 of a required 5 disables
     * it, while owning 5 enables it and sets cost to 5.
     */
    public final void updateItemRequirement(CommanderAttributeLevel nextAttribute) {
        PlayerItem playerItem = HCApplication.getDataStore().getItem(nextAttribute.reqItemId);
        if (playerItem != null) {
            ownedText.setText(ownedText.getResources().getString(StringIds.string_726, playerItem.quantity));
            // Recorded for onClick. While the player lacks the item, itemId keeps its previous
            // value.
            itemId = playerItem.itemId;
        } else
            ownedText.setText(ownedText.getResources().getString(StringIds.string_726, 0));

        Item item = HCBaseApplication.currentComponentRegistry().getItem(playerItem != null ? itemId : nextAttribute.reqItemId);

        // If the registry does not know the item, the owned row and the button are hidden and the
        // coming-soon panel is shown.
        if (item != null) {
            comingSoonLayout.setVisibility(View.GONE);
            itemName.setText(item.displayName);
            itemImage.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
        } else {
            itemOwnLayout.setVisibility(View.GONE);
            upgradeButton.setVisibility(View.GONE);
            comingSoonLayout.setVisibility(View.VISIBLE);
        }
        if (neededText != null) {
            neededText.setText(neededText.getResources().getString(StringIds.string_769, nextAttribute.reqItemCount));
        }

        // Disabling leaves the button visible. Only the branches above hide it.
        if ((playerItem == null) || (args == null) || (playerItem.quantity < nextAttribute.reqItemCount)) {
            upgradeButton.setEnabled(false);

        } else {
            upgradeButton.setEnabled(true);
            // cost is stored only on this path, so whenever the button is enabled, cost equals the
            // count just checked.
            cost = nextAttribute.reqItemCount;

        }
    }

    /**
     * Listener for clicks on the upgrade button
     */
    @Override
    public void onClick(View view) {
        // Only the upgrade button leads anywhere. It sends the commander's id, the owned itemId
        // and cost, then shows the loading indicator, which the callback later hides.
        if (view == upgradeButton) {
            HCApplication.currentContextManager().playSound(GameSound.upgradeBuilding);
            ServerCommands.upgradeAttributeLevel(args.playerCommander.id, itemId, cost, newCommandCallback());
            LoadingIndicator.show(getActivity());
        }
    }

    /**
     * Returns a new callback for each click, bound to this dialog instance.
     */
    public UpgradeCallback newCommandCallback() {
        return new UpgradeCallback();
    }

    /**
     * An inner class, so it reaches the dialog's activity and dismiss through
     * AttributeUpgradeDialog.this.
     */
    public class UpgradeCallback extends CommandCallback {
        @Override
        public void onSuccess(Object response) {
            handleResponse((CommandResponse) response);
        }

        public void handleResponse(CommandResponse response) {
            MapViewActivity activity = (MapViewActivity) AttributeUpgradeDialog.this.getActivity();
            // The map view is refreshed before validation, so the refresh happens for rejected
            // responses too.
            HCApplication.getDataStore().refreshMapView(activity);
            // Only a response that passes ResponseValidator updates the stored commanders. In
            // either case the indicator is hidden and the dialog is closed.
            if (ResponseValidator.validate(response, AttributeUpgradeDialog.this.getActivity())) {
                PlayerCommandersResult playerCommandersResult = new PlayerCommandersResult(response.getReturnValue());
                HCApplication.getDataStore().applyPlayerCommandersResult(playerCommandersResult);
            }
            LoadingIndicator.hide();
            this.finishUpgrade();
        }

        public void finishUpgrade() {
            // getActivity() is null once the fragment is detached. The guild town update is then
            // skipped, but the event is still sent and the dialog is still dismissed.
            MapViewActivity activity = (MapViewActivity) AttributeUpgradeDialog.this.getActivity();
            if (activity != null) {
                activity.updateGuildTown();
            }
            // Listeners for onPlayerCommandersChanged are told whether or not the response
            // validated.
            EventManager.getInstance().sendEvent("onPlayerCommandersChanged");
            AttributeUpgradeDialog.this.dismiss();
        }
    }

}
