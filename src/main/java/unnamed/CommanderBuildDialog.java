/*
 * Shows a commander's evolution build screen: a header with name, level and experience, a dog-tag
 * counter, and six slot views that slot numbers 1 to 6 map to as buildItem1, 4, 2, 5, 3 and 6.
 * onCreateView reads the commander model from the arguments and looks up its evolutions and the
 * attribute that gives the dog-tag item and color theme. It then themes and labels the slots,
 * parses the commander's evolution JSON into evolvedSlotIds, and lets refreshBuildLayout pick
 * either the below-cap view (updateBuildItems) or the at-cap tree view (updateEvolutionTree).
 * Tapping an enabled slot opens a confirm dialog; on confirmation an evolve command is sent, and
 * DogTagUseCallback stores the result and fires onPlayerCommandersChanged. While the fragment is
 * started it listens for that event and rebuilds the slots, header, counter and layout in that
 * order.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.CommanderAttribute;
import jp.talveren.warofnations.data.databaserow.CommanderEvolution;
import jp.talveren.warofnations.data.databaserow.CommanderEvolutionTree;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.result.PlayerCommandersResult;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.gold.GoldStoreDialog;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

/**
 * Fields are filled in stages: bindViews sets the fixed views, onCreateView sets the commander
 * data, loadBuildSlots sets evolvedSlotIds and maxSlot, and unlockSlot sets the experience-bar
 * views.
 */
public class CommanderBuildDialog extends HCDialogFragment
        implements View.OnClickListener, EventManager.OnEventReceivedListener {
    public HCAsyncImageView commanderImage;
    public HCAsyncImageView dogTagImage;
    public CustomTextView commanderName;
    public CustomTextView commanderLevel;
    /**
     * This field, together with expProgressBar, expText and levelText, is null until unlockSlot
     * points them at the children of the current training slot. A later refresh can point them at
     * a different slot.
     */
    public View addExpButton;
    public ProgressBar expProgressBar;
    public TextView expText;
    public View buildItem1;
    public View buildItem2;
    public View buildItem3;
    public View buildItem4;
    public View buildItem5;
    public View buildItem6;
    public CustomTextView levelText;
    public CommanderModel commander;
    /**
     * Holds every CommanderEvolutionTree from the component registry. updateEvolutionTree reads
     * each tree's evolutionId and dependentEvolutionId as slot numbers.
     */
    public List evolutionTrees;
    public int commanderId = 0;
    /**
     * Slot numbers the commander has evolved, in ascending order of the level they were unlocked
     * at. The last entry is treated as the slot being trained.
     */
    public List evolvedSlotIds;
    /**
     * One debounced listener wraps this fragment, so every view registered with it ends up in
     * onClick, which tells the views apart by identity.
     */
    public DebouncedClickListener clickListener;
    public View dogTagsLayout;
    public View infoButton;
    public CustomTextView dogTagValue;
    /**
     * The attribute for this commander's class. It supplies the dog-tag item id (evolutionItemId)
     * and the theme name copied into color.
     */
    public CommanderAttribute dogTagAttribute;
    public Map commanderAttributes;
    /**
     * Evolutions of this commander's class, keyed by slot number 1 to 6.
     */
    public Map evolutions;
    /**
     * Set only by setCurrentSlotColor for the blue, red and green themes. Any other theme leaves
     * this field and lockedItemBackground null, and every reader checks for null before applying
     * them.
     */
    public Drawable itemBackground;
    public Drawable lockedItemBackground;
    /**
     * Theme name. It keeps its initial value when no attribute is found for the class, and it is
     * compared without regard to case throughout.
     */
    public String color = "";
    public ImageView connector1;
    public ImageView connector2;
    public ImageView connector3;
    public ImageView connector4;
    public ImageView connector5;
    /**
     * Slot number unlocked at the highest level, set by loadBuildSlots. For example, levels 10, 20
     * and 30 for slots 1, 2 and 4 give 4.
     */
    public int maxSlot = 0;

    /**
     * A new callback is created for each evolve request, and it reports back into this fragment
     * through the outer instance.
     */
    public DogTagUseCallback createCallback() {
        return new DogTagUseCallback();
    }

    public int getLayoutId() {
        return LayoutIds.commander_series_build_dialog;
    }

    /**
     * Replaces everything after the last underscore with "grayscale" and keeps the underscore. For
     * example, "evo_item_3" becomes "evo_item_grayscale". A name without an underscore is returned
     * unchanged.
     */
    public final String toGrayscaleName(String imageName) {
        int lastUnderscoreIndex = imageName.lastIndexOf('_');
        if (lastUnderscoreIndex == -1) return imageName;
        return imageName.substring(0, lastUnderscoreIndex + 1) + "grayscale";
    }

    /**
     * Maps a slot number to its view in zigzag order. For example, 2 returns buildItem4 and 5
     * returns buildItem3. Any number outside 1 to 6 falls back to buildItem1.
     */
    public final View getSlotView(int index) {
        if (index == 1) return buildItem1;
        if (index == 2) return buildItem4;
        if (index == 3) return buildItem2;
        if (index == 4) return buildItem5;
        if (index == 5) return buildItem3;
        if (index == 6) return buildItem6;
        return buildItem1;
    }

    /**
     * clickListener must already exist when this runs. onCreateView creates it first; otherwise
     * the slots and buttons would get a null listener.
     */
    public void bindViews(View rootView) {
        commanderName = rootView.findViewById(ViewIds2.commander_name);
        commanderLevel = rootView.findViewById(ViewIds2.commander_level);
        buildItem1      = rootView.findViewById(ViewIds2.commander_build_item1);
        buildItem4      = rootView.findViewById(ViewIds2.commander_build_item4);
        buildItem2      = rootView.findViewById(ViewIds2.commander_build_item2);
        buildItem5      = rootView.findViewById(ViewIds2.commander_build_item5);
        buildItem3      = rootView.findViewById(ViewIds2.commander_build_item3);
        buildItem6      = rootView.findViewById(ViewIds2.commander_build_item6);
        connector1      = rootView.findViewById(ViewIds2.connector1);
        connector2      = rootView.findViewById(ViewIds2.connector2);
        connector3      = rootView.findViewById(ViewIds2.connector3);
        connector4      = rootView.findViewById(ViewIds2.connector4);
        connector5      = rootView.findViewById(ViewIds2.connector5);
        dogTagValue    = rootView.findViewById(ViewIds2.dog_tag_value);
        commanderImage = rootView.findViewById(ViewIds2.commander_img);
        infoButton     = rootView.findViewById(ViewIds2.info_button);
        dogTagImage    = rootView.findViewById(ViewIds2.dog_tag_img);
        dogTagsLayout  = rootView.findViewById(ViewIds2.dog_tags_lyt);
        buildItem1.setOnClickListener(clickListener);
        buildItem4.setOnClickListener(clickListener);
        buildItem2.setOnClickListener(clickListener);
        buildItem5.setOnClickListener(clickListener);
        buildItem3.setOnClickListener(clickListener);
        buildItem6.setOnClickListener(clickListener);
        dogTagsLayout.setOnClickListener(clickListener);
        infoButton.setOnClickListener(clickListener);
    }

    /**
     * Reverses the getSlotView mapping to get the slot number, takes that slot's evolution to
     * learn how many dog tags it needs, and shows a confirm dialog. Confirming sends the evolve
     * command for that number.
     */
    public final void showUseDogTagDialog(View slot) {
        int evolutionStage = 0;
        if (slot == buildItem1) evolutionStage = 1;
        else if (slot == buildItem4) evolutionStage = 2;
        else if (slot == buildItem2) evolutionStage = 3;
        else if (slot == buildItem5) evolutionStage = 4;
        else if (slot == buildItem3) evolutionStage = 5;
        else if (slot == buildItem6) evolutionStage = 6;

        CommanderEvolution mEvolution = evolutions != null && evolutions.containsKey(evolutionStage)
                ? (CommanderEvolution) evolutions.get(evolutionStage) : null;

        int requiredCount = mEvolution.numItemsRequired;

        Bundle args = new Bundle();
        // The theme name appears upper-cased in the title but as stored in the message.
        args.putString("dialogTitle", slot.getContext().getResources().getString(StringIds.use_dog_tags, color.toUpperCase()));
        args.putInt("titleTextColor", ColorIds2.yellow_primary);
        args.putString("dialogMessage", slot.getContext().getResources().getString(StringIds.dog_tags_text, String.valueOf(requiredCount), color));
        args.putInt("confirmButtonText", StringIds.use);

        int itemId = 0;
        // The confirm button is enabled only when the owned dog-tag quantity covers the
        // requirement. For example, 3 required and 2 owned disables it, and an item the player has
        // never held also disables it. With no attribute, the flag is not put in the bundle at all
        // and itemId stays 0.
        if (dogTagAttribute != null) {
            itemId = dogTagAttribute.evolutionItemId;
            PlayerItem dogTagItem = HCApplication.getDataStore().getItem(itemId);
            if (dogTagItem != null) {
                if (dogTagItem.quantity >= requiredCount) {
                    args.putBoolean("confirm_enabled", true);
                } else {
                    args.putBoolean("confirm_enabled", false);
                }
            } else {
                args.putBoolean("confirm_enabled", false);
            }
        }

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        showDialogWithArgs(getChildFragmentManager(), dialog, args);

        // The lambda needs effectively final values. evolutionStage and itemId are reassigned
        // above, so they are copied here first.
        CommanderBuildDialog self = this;
        int finalItemId = itemId;
        int finalEvolutionStage = evolutionStage;
        // The listener runs on every dismissal, but the command is sent only if the dialog was
        // confirmed. The loading indicator shown here is hidden by refreshBuildLayout, which runs
        // when the callback's event reaches this fragment while it is listening.
        dialog.addDismissListener(iDialogFragment -> {
            if (dialog.isConfirmed()) {
                ServerCommands.sentinelEvolve(self.commander.playerCommander.id,
                        finalItemId, requiredCount, finalEvolutionStage, self.createCallback());
                LoadingIndicator.show(self.getActivity());
            }
        });
    }

    /**
     * Loads the item and locked-item backgrounds and tints all five connectors for the theme. Red
     * also lifts items 4, 5 and 6 by a negative top margin and moves connectors 1 and 2 down.
     * Nothing here resets those margins, and onCreateView calls this once per view creation.
     */
    public final void setCurrentSlotColor(String color) {
        if (color.equalsIgnoreCase("blue")) {
            itemBackground = ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_item_blue);
            lockedItemBackground = ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_item_lock_blue);
            connector1.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_blue));
            connector2.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_blue));
            connector3.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_blue));
            connector4.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_blue));
            connector5.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_blue));
        } else if (color.equalsIgnoreCase("red")) {
            itemBackground = ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_item_red);
            lockedItemBackground = ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_item_lock_red);
            connector1.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_red));
            connector2.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_red));
            connector3.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_red));
            connector4.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_red));
            connector5.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_red));

            RelativeLayout.LayoutParams itemParams4 = (RelativeLayout.LayoutParams) buildItem4.getLayoutParams();
            itemParams4.topMargin = (int) getResources().getDimension(DimenIds.pixel_neg_30dp);
            buildItem4.setLayoutParams(itemParams4);

            RelativeLayout.LayoutParams itemParams5 = (RelativeLayout.LayoutParams) buildItem5.getLayoutParams();
            itemParams5.topMargin = (int) getResources().getDimension(DimenIds.pixel_neg_30dp);
            buildItem5.setLayoutParams(itemParams5);

            RelativeLayout.LayoutParams itemParams6 = (RelativeLayout.LayoutParams) buildItem6.getLayoutParams();
            itemParams6.topMargin = (int) getResources().getDimension(DimenIds.pixel_neg_30dp);
            buildItem6.setLayoutParams(itemParams6);

            RelativeLayout.LayoutParams connParams1 = (RelativeLayout.LayoutParams) connector1.getLayoutParams();
            connParams1.topMargin = (int) getResources().getDimension(DimenIds.pixel_35dp);
            connector1.setLayoutParams(connParams1);

            RelativeLayout.LayoutParams connParams2 = (RelativeLayout.LayoutParams) connector2.getLayoutParams();
            connParams2.topMargin = (int) getResources().getDimension(DimenIds.pixel_35dp);
            connector2.setLayoutParams(connParams2);
        } else if (color.equalsIgnoreCase("green")) {
            itemBackground = ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_item_green);
            lockedItemBackground = ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_item_lock_green);
            connector1.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_green));
            connector2.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_green));
            connector3.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_green));
            connector4.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_green));
            connector5.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.commander_build_connector_green));
        }
    }

    /**
     * Shows a slot as the next one to evolve: themed background, a visible lock with the themed
     * locked background, and theme-colored texts. Each view is null-checked before use, unlike the
     * other slot helpers.
     */
    public final void markSlotActive(View slot) {
        View lock             = slot.findViewById(ViewIds2.lock_icon);
        CustomTextView title  = slot.findViewById(ViewIds2.item_text);
        CustomTextView name   = slot.findViewById(ViewIds2.unlock_item_name);
        CustomTextView remove = slot.findViewById(ViewIds2.require_dog_tag_text);
        if (itemBackground != null) slot.setBackground(itemBackground);
        if (lock != null) {
            lock.setVisibility(View.VISIBLE);
            if (lockedItemBackground != null) lock.setBackground(lockedItemBackground);
        }
        setColourText(title);
        setColourText(name);
        setColourText(remove);
    }

    /**
     * Base state applied to every slot by resetSlots before each layout pass: grey background and
     * lock, grey title, hidden requirement text and image, and the slot disabled. The update
     * methods then override it slot by slot.
     */
    public final void greySlot(View slot) {
        slot.setBackground(ContextCompat.getDrawable(slot.getContext(), DrawableResources.commander_evolution_item_greyed_bg));
        View lock = slot.findViewById(ViewIds2.lock_icon);
        lock.setBackground(ContextCompat.getDrawable(slot.getContext(), DrawableResources.commander_build_item_lock_greyed));
        slot.setEnabled(false);
        CustomTextView title = slot.findViewById(ViewIds2.item_text);
        setGreyText(title);
        CustomTextView remove = slot.findViewById(ViewIds2.require_dog_tag_text);
        remove.setVisibility(View.INVISIBLE);
        HCAsyncImageView imageView = slot.findViewById(ViewIds2.unlock_icon_img);
        imageView.setVisibility(View.INVISIBLE);
    }

    /**
     * The display name goes to both the title and the unlocked-name view, so either one can be
     * shown later. Only the three known themes get a requirement text, with the count filled in;
     * for any other theme the requirement view keeps whatever text it has.
     */
    public final void bindEvolution(View slot, CommanderEvolution evolution) {
        CustomTextView name  = slot.findViewById(ViewIds2.item_text);
        name.setText(evolution.displayName);

        CustomTextView itemName = slot.findViewById(ViewIds2.unlock_item_name);
        itemName.setText(evolution.displayName);

        CustomTextView required = slot.findViewById(ViewIds2.require_dog_tag_text);
        if (color.equalsIgnoreCase("blue")) {
            required.setText(
                required.getResources().getString(StringIds.require_blue_tag,
                        String.valueOf(evolution.numItemsRequired)));
        } else if (color.equalsIgnoreCase("red")) {
            required.setText(
                required.getResources().getString(StringIds.require_red_tag,
                        String.valueOf(evolution.numItemsRequired)));
        } else if (color.equalsIgnoreCase("green")) {
            required.setText(
                required.getResources().getString(StringIds.require_green_tag,
                        String.valueOf(evolution.numItemsRequired)));
        }

        HCAsyncImageView imageView = slot.findViewById(ViewIds2.unlock_icon_img);
        imageView.loadImage(ImagePaths.getItemImagePath(evolution.baseCacheKey));
        // Attaches the evolution to the slot view as its tag.
        slot.setTag(evolution);
    }

    public final void updateHeader() {
        // Progress is measured within the current tier. For example, xp 5400 with level xp 5000
        // and base leadership 1000 shows 400/1000.
        int maxXp  = (int) commander.getBaseLeadership();
        int currXp = (int) (commander.playerCommander.xp - commander.getLevelXp());
        // The bar is shown full (max/max) when max level equals level, or when xp is below
        // the start of the level.
        boolean showFull = commander.getMaxLevel() == commander.getLevel();

        // The bar views exist only after unlockSlot has bound them from the training slot. Until
        // then, and at the cap where no slot is unlocked, only the name, level and image below are
        // updated.
        if (expProgressBar != null && expText != null) {
            expProgressBar.setMax(maxXp);
            if (currXp >= 0 && !showFull) {
                expProgressBar.setProgress(currXp);
                // getContext is null when the fragment is detached. In that case the progress is
                // still set but the text is left as it was.
                if (getContext() != null) {
                    expText.setText(String.format(getContext().getString(StringIds.ratio_format),
                        String.valueOf(currXp), String.valueOf(maxXp)));
                }
            } else {
                expProgressBar.setProgress(maxXp);
                expText.setText(expText.getResources().getString(StringIds.ratio_format,
                        String.valueOf(maxXp), String.valueOf(maxXp)));
            }
        }
        if (levelText != null) levelText.setText("" + commander.playerCommander.level);
        if (commander != null) {
            commanderName.setText(
                commander.getName() + "  " + commander.playerCommander.level + "/" + commander.getMaxLevel());
        }
        // The portrait is loaded only when the commander has a tier stat.
        if (commander.getTierStat() != null) {
            commanderImage.loadImage(ImagePaths.getCommanderImagePath(commander.getTierStat().baseCacheKeyFull));
        }
    }

    /**
     * The count comes from the player's data store under the attribute's evolutionItemId, or id 0
     * when there is no attribute. A missing item shows "0" and leaves the previous icon in place.
     * The icon is taken from the registry entry for the same item id.
     */
    public final void updateDogTagCount() {
        int tagId = dogTagAttribute != null ? dogTagAttribute.evolutionItemId : 0;
        PlayerItem dogTagItem = HCApplication.getDataStore().getItem(tagId);
        if (dogTagItem != null) {
            dogTagValue.setText("" + dogTagItem.quantity);
            Item shopItem = HCBaseApplication.currentComponentRegistry().getItem(dogTagItem.itemId);
            if (shopItem != null) dogTagImage.loadImage(ImagePaths.getItemImagePath(shopItem.baseCacheKey));
        } else {
            dogTagValue.setText("0");
        }
    }

    /**
     * Fully locked state for a slot that cannot be used yet: training layout gone, grey
     * background, visible lock, no image, grey texts and disabled.
     */
    public final void lockSlot(View slot) {
        View lock          = slot.findViewById(ViewIds2.lock_icon);
        View trainingItem  = slot.findViewById(ViewIds2.training_item_layout);
        trainingItem.setVisibility(View.GONE);
        slot.setBackground(ContextCompat.getDrawable(slot.getContext(), DrawableResources.commander_evolution_item_greyed_bg));
        lock.setVisibility(View.VISIBLE);

        HCAsyncImageView image = slot.findViewById(ViewIds2.unlock_icon_img);
        image.setVisibility(View.GONE);

        CustomTextView title = slot.findViewById(ViewIds2.item_text);
        CustomTextView req   = slot.findViewById(ViewIds2.require_dog_tag_text);
        setGreyText(title);
        setGreyText(req);
        slot.setEnabled(false);
    }

    /**
     * Turns the slot into the training slot. The lock goes away, the training layout appears, and
     * the next evolution's image is shown in its grayscale form under a grey title.
     */
    public final void unlockSlot(View slot) {
        View lock = slot.findViewById(ViewIds2.lock_icon);
        View trainingItem  = slot.findViewById(ViewIds2.training_item_layout);
        trainingItem.setVisibility(View.VISIBLE);

        if (itemBackground != null) slot.setBackground(itemBackground);
        lock.setVisibility(View.GONE);

        HCAsyncImageView image = slot.findViewById(ViewIds2.unlock_icon_img);
        image.setVisibility(View.VISIBLE);

        // Same slot-view-to-number mapping as showUseDogTagDialog, used to find this slot's
        // evolution.
        int slotNum = 0;
        if (slot == buildItem1) slotNum = 1;
        else if (slot == buildItem4) slotNum = 2;
        else if (slot == buildItem2) slotNum = 3;
        else if (slot == buildItem5) slotNum = 4;
        else if (slot == buildItem3) slotNum = 5;
        else if (slot == buildItem6) slotNum = 6;

        CommanderEvolution evo = evolutions != null && evolutions.containsKey(slotNum)
                               ? (CommanderEvolution) evolutions.get(slotNum) : null;
        if (evo != null) image.loadImage(ImagePaths.getItemImagePath(toGrayscaleName(evo.baseCacheKey)));

        CustomTextView title = slot.findViewById(ViewIds2.item_text);
        setGreyText(title);
        title.setVisibility(View.VISIBLE);
        // Raises the slot's elevation so it draws above its sibling slots and connectors.
        slot.setTranslationZ(10);

        CustomTextView name = slot.findViewById(ViewIds2.unlock_item_name);
        name.setVisibility(View.INVISIBLE);
        // The slot itself is disabled, so tapping it does not open the dog-tag dialog. The
        // add-experience button inside it gets the shared listener just below.
        slot.setEnabled(false);

        // The experience-bar fields are rebound to this slot's children, and updateHeader runs
        // right away so the bar shows current values.
        addExpButton = slot.findViewById(ViewIds2.add_exp_button);
        addExpButton.setOnClickListener(clickListener);
        expProgressBar = slot.findViewById(ViewIds2.exp_progressbar);
        expText        = slot.findViewById(ViewIds2.exp_textview);
        levelText      = slot.findViewById(ViewIds2.level_textview);
        updateHeader();
    }

    /**
     * Shows an evolved slot: full-color image and theme-colored unlocked name, with the title and
     * training layout hidden and the slot disabled. In updateBuildItems, unlockSlot can override
     * this for the last slot.
     */
    public final void showEvolvedSlot(View slot) {
        View lock         = slot.findViewById(ViewIds2.lock_icon);
        View trainingItem = slot.findViewById(ViewIds2.training_item_layout);
        trainingItem.setVisibility(View.GONE);
        if (itemBackground != null) slot.setBackground(itemBackground);
        lock.setVisibility(View.GONE);

        View image = slot.findViewById(ViewIds2.unlock_icon_img);
        image.setVisibility(View.VISIBLE);
        View nameView = slot.findViewById(ViewIds2.unlock_item_name);
        nameView.setVisibility(View.VISIBLE);
        View title = slot.findViewById(ViewIds2.item_text);
        title.setVisibility(View.INVISIBLE);

        CustomTextView itemName = slot.findViewById(ViewIds2.unlock_item_name);
        setColourText(itemName);
        slot.setEnabled(false);

        HCAsyncImageView imageView = slot.findViewById(ViewIds2.unlock_icon_img);
        imageView.setVisibility(View.VISIBLE);

        int slotNum = 0;
        if (slot == buildItem1) slotNum = 1;
        else if (slot == buildItem4) slotNum = 2;
        else if (slot == buildItem2) slotNum = 3;
        else if (slot == buildItem5) slotNum = 4;
        else if (slot == buildItem3) slotNum = 5;
        else if (slot == buildItem6) slotNum = 6;

        CommanderEvolution evo = evolutions != null && evolutions.containsKey(slotNum)
                               ? (CommanderEvolution) evolutions.get(slotNum) : null;
        if (evo != null) imageView.loadImage(ImagePaths.getItemImagePath(evo.baseCacheKey));
    }

    /**
     * Reads the evolved slots into evolvedSlotIds. Keys must parse as integers, or Integer.parseInt
     * throws NumberFormatException. When the JSON string is null, evolvedSlotIds ends up empty.
     */
    public final void loadBuildSlots() throws JSONException {
        // the evolution JSON maps each unlocked slot id to the level it was unlocked at
        JSONObject evoJson = commander.playerCommander.evolutionJson != null
                          ? new JSONObject(commander.playerCommander.evolutionJson) : null;

        // Keyed by level, so two slots unlocked at the same level keep only the one read later.
        Map<Integer, Integer> levelToId = new HashMap<>();
        // sortedLevelToId holds the same level-to-slot-id pairs in ascending level order.
        Map<Integer, Integer> sortedLevelToId = new LinkedHashMap<>();

        if (evoJson != null) {
            List<Integer> levels = new ArrayList<>();
            Iterator<String> keys = evoJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                int id = Integer.parseInt(key);
                // The value is fetched using the key rebuilt from the parsed int, so keys are
                // expected in plain decimal form such as "3".
                int lvl = evoJson.getInt("" + id);
                levels.add(lvl);
                levelToId.put(lvl, id);
            }
            // Example: {"1":10,"4":30,"2":20} sorts to levels [10, 20, 30], giving 10→1, 20→2,
            // 30→4, so evolvedSlotIds is [1, 2, 4] and maxSlot is 4.
            Collections.sort(levels);
            for (int i = 0; i < levels.size(); ++i) {
                if (levelToId.containsKey(levels.get(i))) {
                    sortedLevelToId.put(levels.get(i), levelToId.get(levels.get(i)));
                }
            }
            int lastLevel = levels.get(levels.size() - 1);
            if (sortedLevelToId.containsKey(lastLevel)) {
                maxSlot = sortedLevelToId.get(lastLevel);
            }
        }
        // Only the slot ids are kept, in ascending level order. updateBuildItems treats
        // the last one as the slot being trained.
        evolvedSlotIds = new ArrayList<>(sortedLevelToId.values());
    }

    /**
     * Grey is the shared secondary white used for inactive slot text.
     */
    public final void setGreyText(CustomTextView textView) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), ColorIds2.white_secondary));
    }

    /**
     * Only blue, red and green change the color; any other theme leaves the text color as it is.
     */
    public final void setColourText(CustomTextView textView) {
        if (color.equalsIgnoreCase("blue")) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), ColorIds2.blue_evl));
        } else if (color.equalsIgnoreCase("red")) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), ColorIds2.red_evl));
        } else if (color.equalsIgnoreCase("green")) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), ColorIds2.green_evl));
        }
    }

    /**
     * Used below the tier cap. Every slot is locked, then each evolved slot is shown. The last id
     * in evolvedSlotIds becomes the training slot unless level already equals max level. An empty
     * list leaves all six slots locked.
     */
    public final void updateBuildItems() {
        lockSlot(buildItem1);
        lockSlot(buildItem4);
        lockSlot(buildItem2);
        lockSlot(buildItem5);
        lockSlot(buildItem3);
        lockSlot(buildItem6);
        // Example below the cap with evolvedSlotIds [1, 2, 4]: slots 1 and 2 (buildItem1,
        // buildItem4) are shown evolved and disabled, and slot 4 (buildItem5) becomes the training
        // slot with the experience bar.
        for (int i = 1; i <= evolvedSlotIds.size(); ++i) {
            View slot = getSlotView((int) evolvedSlotIds.get(i - 1));
            showEvolvedSlot(slot);
            if (i != evolvedSlotIds.size()) {
                slot.setEnabled(false);
            } else if (commander.playerCommander.level != commander.getMaxLevel()) {
                unlockSlot(slot);
            }
        }
    }

    /**
     * Used at the tier cap. Slot 1 is always shown evolved. A slot whose evolution is missing
     * stays locked, and becomes tappable only if the evolution it depends on is in evolvedSlotIds.
     * Tree order does not matter, since each check reads only evolvedSlotIds.
     */
    public final void updateEvolutionTree() {
        markSlotActive(buildItem1);
        showEvolvedSlot(buildItem1);
        // Example: a tree with evolutionId 3 and dependentEvolutionId 2, and evolvedSlotIds [1,
        // 2], locks buildItem2 and then makes it available to tap.
        for (int i = 0; i < evolutionTrees.size(); ++i) {
            CommanderEvolutionTree tree = (CommanderEvolutionTree) evolutionTrees.get(i);
            if (evolvedSlotIds.contains(tree.evolutionId)) {
                showEvolvedSlot(getSlotView(tree.evolutionId));
            } else {
                lockSlot(getSlotView(tree.evolutionId));
                if (evolvedSlotIds.contains(tree.dependentEvolutionId)) {
                    markSlotAvailable(getSlotView(tree.evolutionId));
                }
            }
        }
    }

    /**
     * Makes a locked slot tappable: themed background and lock, training layout and image hidden,
     * requirement text shown in the theme color. Only slots enabled this way, or slot 1 at level
     * 90, lead to the dog-tag dialog through onClick.
     */
    public final void markSlotAvailable(View slot) {
        View lock  = slot.findViewById(ViewIds2.lock_icon);
        View title = slot.findViewById(ViewIds2.training_item_layout);
        title.setVisibility(View.INVISIBLE);
        if (itemBackground != null) slot.setBackground(itemBackground);
        lock.setVisibility(View.VISIBLE);
        if (lockedItemBackground != null) lock.setBackground(lockedItemBackground);
        HCAsyncImageView imageView = slot.findViewById(ViewIds2.unlock_icon_img);
        imageView.setVisibility(View.GONE);
        CustomTextView name   = slot.findViewById(ViewIds2.item_text);
        CustomTextView remove = slot.findViewById(ViewIds2.require_dog_tag_text);
        remove.setVisibility(View.VISIBLE);
        setColourText(name);
        setColourText(remove);
        slot.setEnabled(true);
    }

    /**
     * Greys all slots and then applies one of three cases. At the cap at exactly level 90, only
     * slot 1 is themed, shows its requirement and is enabled, while the rest stay greyed. At any
     * other cap the tree view runs. Below the cap the evolved and training slots are shown.
     */
    public final void refreshBuildLayout() {
        LoadingIndicator.show(this.getContext());
        resetSlots();
        int currentLevel = commander.playerCommander.level;
        if (currentLevel == commander.getMaxLevel()) {
            if (currentLevel == 90) {
                buildItem1.setEnabled(true);
                View v = buildItem1.findViewById(ViewIds2.require_dog_tag_text);
                v.setVisibility(View.VISIBLE);
                markSlotActive(buildItem1);
            } else {
                updateEvolutionTree();
            }
        } else {
            updateBuildItems();
        }
        LoadingIndicator.hide();
    }

    /**
     * The order matches getSlotView for slot numbers 1 to 6.
     */
    public final void resetSlots() {
        greySlot(buildItem1);
        greySlot(buildItem4);
        greySlot(buildItem2);
        greySlot(buildItem5);
        greySlot(buildItem3);
        greySlot(buildItem6);
    }

    /**
     * Slot views are changed, so this runs on the UI thread. Slots reload before the layout is
     * redrawn, since refreshBuildLayout reads evolvedSlotIds. A JSON error is rethrown unchecked.
     */
    @Override
    public void onEvent(String eventType, Bundle extras) {
        if (eventType.equalsIgnoreCase("onPlayerCommandersChanged")) {
            // Event delivery may happen off the UI thread, so the whole rebuild is posted to the
            // activity's UI thread.
            UiThreadHelper.runOnUiThread(getActivity(), new Runnable() {
                @Override
                public void run() {
                    try {
                        loadBuildSlots();
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    updateHeader();
                    updateDogTagCount();
                    refreshBuildLayout();
                }
            });
        }
    }

    /**
     * Handles the add-experience button, the dog-tag counter (opens the gold store), the info
     * button (HTML tooltip) and the six slots (dog-tag dialog). Views are matched by identity, so
     * addExpButton matches only the button in the current training slot.
     */
    @Override
    public void onClick(View view) {
        if (view == addExpButton) {
            CommanderModel commanderModel = commander;
            if (commanderModel != null && commanderModel.playerCommander != null) {
                PlayerCommander result = commanderModel.playerCommander;
                // Training opens only while xp is below the model's max xp. Otherwise a max-level
                // message key is shown, and a missing commander or player data shows an
                // unknown-error key.
                if (result.xp < commanderModel.getMaxXp()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isComingFromCommanderInfo", true);
                    // The training dialog receives the model under the class's full name, while
                    // this dialog reads its own argument under the simple name.
                    bundle.putSerializable(CommanderModel.class.getName(), commander);
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    HCDialogFragment.showDialogWithArgs(getFragmentManager(), new CommanderBatchTrainingDialog(true), bundle);
                } else {
                    DialogHelper.showMessage(getActivity(), "COMMANDER_MAX_LEVEL");
                }
            } else {
                DialogHelper.showMessage(getActivity(), "ERROR_UNKNOWN");
            }
        } else {
            if (view == dogTagsLayout){
                Bundle args = new Bundle();
                HCDialogFragment.showDialogWithArgs(getChildFragmentManager(), new GoldStoreDialog(), args);
            }else if (view == infoButton){
                new TooltipPopup(getContext()).showHtmlTooltip(view,getResources().getString(StringIds.evolution_info));
            }else  if (view == buildItem1){
                showUseDogTagDialog(buildItem1);
            }else if(view == buildItem4){
                showUseDogTagDialog(buildItem4);
            }else if(view == buildItem2){
                showUseDogTagDialog(buildItem2);
            }else if(view == buildItem5){
                showUseDogTagDialog(buildItem5);
            }else if(view == buildItem3){
                showUseDogTagDialog(buildItem3);
            }else if(view == buildItem6){
                showUseDogTagDialog(buildItem6);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen in a fixed order: listener, views, trees, then commander data, theme,
        // labels, slot bindings, evolved slots, dog-tag count and layout. Without arguments or a
        // commander, only the bare layout is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View layout        = inflater.inflate(getLayoutId(), container, false);
        clickListener      = new DebouncedClickListener(this);
        bindViews(layout);
        evolutionTrees     = new ArrayList(HCBaseApplication.currentComponentRegistry().getCommanderEvolutionTrees().values());     // evolution trees for commander evolutions
        Bundle args        = this.getArguments();
        if (args != null) {
            commander= (CommanderModel) args.getSerializable(CommanderModel.class.getSimpleName());
            if (this.commander != null) {
                // The header runs before the slots exist, so at this point it sets only the name
                // and image, because the bar fields are still null.
                this.updateHeader();            // header display and info
                int currentLevel = commander.playerCommander.level;
                int maxLevel = commander.getMaxLevel();
                commanderId = commander.playerCommander.classId;
                evolutions = HCBaseApplication.currentComponentRegistry().getCommanderEvolutions(commanderId);   // evolutions for this commander
                commanderAttributes = HCBaseApplication.currentComponentRegistry().getCommanderAttributes();
                dogTagAttribute = commanderAttributes != null && commanderAttributes.containsKey(commanderId)
                                ? (CommanderAttribute) commanderAttributes.get(commanderId) : null;
                if (dogTagAttribute != null) {
                    // The theme must be set before setCurrentSlotColor and bindEvolution, which
                    // both branch on it.
                    color = dogTagAttribute.evolutionTheme;
                }
                this.setCurrentSlotColor(this.color);
                // A positive max level selects the format that shows both levels; otherwise only
                // the current level is formatted.
                if (maxLevel > 0) {
                    this.commanderLevel.setText(String.format(Locale.US,
                        getResources().getString(StringIds.string_364),
                        currentLevel, maxLevel));
                } else {
                    this.commanderLevel.setText(String.format(Locale.US,
                        getResources().getString(StringIds.string_362),
                        currentLevel));
                }

                commanderName.setText(this.commander.getName() + "  " + currentLevel + "/" + maxLevel);
                if (evolutions != null) {
                    // Looks up keys 1 to size, so the evolutions map is expected to use
                    // consecutive slot numbers starting at 1.
                    for (int i = 1; i <= this.evolutions.size(); ++i) {
                        CommanderEvolution evolution = (CommanderEvolution) this.evolutions.get(i);
                        if (i == 1) {
                            bindEvolution(this.buildItem1, evolution);
                        } else if (i == 2) {
                            bindEvolution(this.buildItem4, evolution);
                        } else if (i == 3) {
                            bindEvolution(this.buildItem2, evolution);
                        } else if (i == 4) {
                            bindEvolution(this.buildItem5, evolution);
                        } else if (i == 5) {
                            bindEvolution(this.buildItem3, evolution);
                        } else if (i == 6) {
                            bindEvolution(this.buildItem6, evolution);
                        }
                    }
                }

                // Slots must load before the layout refresh, which reads evolvedSlotIds.
                try {
                    this.loadBuildSlots();
                    this.updateDogTagCount();
                    this.refreshBuildLayout();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is active only between onStart and onStop, so changes made while stopped
        // are not redrawn until the view is created again or another event arrives.
        EventManager.getInstance().addListener(this, "onPlayerCommandersChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onPlayerCommandersChanged");
    }

    /**
     * Handles the evolve command's reply using the outer fragment's activity. Inner (non-static)
     * so it can reach the fragment.
     */
    public class DogTagUseCallback extends CommandCallback {
        public DogTagUseCallback() {
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((CommandResponse) response);
        }

        public void handleResponse(CommandResponse response) {
            // The activity may be null if the fragment has been detached, so the guild-town
            // refresh is skipped in that case.
            MapViewActivity activity = (MapViewActivity) CommanderBuildDialog.this.getActivity();
            if (ResponseValidator.isSuccessful(response, CommanderBuildDialog.this.getActivity())) {
                PlayerCommandersResult result = new PlayerCommandersResult(response.getReturnValue());
                // Applying the returned commanders updates the data store that the refresh reads
                // for the new evolution JSON and dog-tag count.
                HCApplication.getDataStore().applyPlayerCommandersResult(result);
                if (activity != null) {
                    activity.updateGuildTown();
                }
            }
            // The event is sent on success and on failure alike, so a listening dialog rebuilds
            // itself and its loading indicator is hidden in both cases.
            EventManager.getInstance().sendEvent("onPlayerCommandersChanged");
        }
    }
}
