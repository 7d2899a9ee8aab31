/*
 * Drives the army-creation list: four header rows (commander, attribute or active skills, special
 * boost, boosts) followed by one row per visible unit the player owns, each with a slider for how
 * many to send. setUnits builds the UnitSlot entries, optionally prefilled from an ArmyTemplate.
 * setMaxArmySize, setCommander and setSelectedItem change the shared state that the rows read.
 * Slider and number-picker input goes through UnitSeekBarListener, which clamps each amount to the
 * slot's limit plus the remaining free slots, writes it back into the template and reports it
 * through CreateArmyListener. Toggling legendary active skills edits disabledSkillIds and
 * priorityOrder, which feed getActiveSkillsArray and the commander's damage and health bonus text.
 */
package jp.talveren.warofnations.dialog.army.create;

import jp.talveren.warofnations.ui.UiUtil;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderAttribute;
import jp.talveren.warofnations.data.databaserow.CommanderAttributeLevel;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderSkillLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LayoutIds;
import unnamed.CommanderStatsViewHolder;
import unnamed.DebouncedClickListener;
import unnamed.UnitStatsInfoDialogFragment;
import unnamed.LocaleManager;
import unnamed.DrawableResources;
import unnamed.FloatPair;
import unnamed.StringIds;
import unnamed.ViewUtils;
import unnamed.ViewIds2;
import unnamed.ArmyUtils;
import unnamed.StyleResources2;
import unnamed.CommanderCalculator;
import unnamed.CommanderModel;
import unnamed.GameSound;
import androidx.core.content.ContextCompat;
import unnamed.PlayerGeneral;
import unnamed.ImagePaths;
import unnamed.ColorIds2;
import unnamed.PlayerItemQty;
import jp.talveren.warofnations.models.ArmyTemplate;
import unnamed.UnitTypes;
import unnamed.GameDataCache;
import unnamed.UiThreadHelper;
import unnamed.UnitPair;
import unnamed.DimenIds;

/**
 * setUnits must run before the adapter is attached or queried, because getItemCount and getSlot
 * read unitSlots, which the constructor leaves unset. Rows 0 to 3 are fixed headers; every row
 * from getHeaderCount() on is a unit row.
 */
public class ArmyCreateAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Assigned in the static block at the end of the class. Used for the warning when more
     * legendary skills exist than icon slots, and for the error on an unrecognised view holder.
     */
    public static final String LOG_TAG;

    /**
     * Keyed by commanderTypeId with CommanderTypes values. It may be null; bindSpecialBoost checks
     * for that before looking up the type icon.
     */
    public final Map                     commanderTypes;
    /**
     * Wraps either "-" or a value already formatted with bonusPercentFormat. healthFormat below
     * works the same way for the health figure.
     */
    public final String                  damageFormat;
    public final LayoutInflater          inflater;
    /**
     * Receives onArmyChanged on every slider change and reset, onFreeSlotsChanged when a drag
     * ends, and the two request callbacks when the commander or special-boost rows are tapped.
     */
    public final CreateArmyListener      listener;
    public final String                  healthFormat;
    /**
     * Resolved once in the constructor, and filled with the commander's level in bindCommander.
     */
    public final String                  levelFormat;
    /**
     * May be null. When present, setUnits reads starting amounts from its units map by unit id,
     * and UnitSeekBarListener writes every new slider value back into that same map.
     */
    public final ArmyTemplate            template;
    public final String                  bonusPercentFormat;
    /**
     * Main-looper handler. Posting refreshRunnable to it from a slider release defers the row
     * refresh to a later message, after the touch callback has returned.
     */
    public final Handler                 mainHandler;
    public final int                     redColor;
    /**
     * Rebinds position 0, the commander row whose bonus text depends on the selected units, and
     * the unit rows that start at headerCount.
     */
    public final Runnable                refreshRunnable;
    public final Context                 context;
    public final int                     yellowColor;
    /**
     * Seek bars added by bindUnit on each bind. beginSliderDrag disables every one except the bar
     * being dragged, and endSliderDrag re-enables them all.
     */
    public final List<View>              trackingViews;
    /**
     * The last commander row bound by bindViewHolder. Skill toggles refresh its bonus text
     * directly, so it stays null until the commander row has been bound once.
     */
    public CommanderViewHolder           commanderHolder;
    /**
     * The chosen special boost item. Null shows the empty state in bindSpecialBoost.
     */
    public PlayerItemQty                 selectedItem;
    /**
     * One slot per non-hidden unit, in the order of the list passed to setUnits. The unit row at
     * position p uses slot p minus getHeaderCount().
     */
    public List<UnitSlot>                unitSlots;
    public CommanderModel                selectedCommander;
    /**
     * The last medal level whose skillGroupId matched during the scan in bindActiveSkills.
     * Priority lookups read its skillGroupId.
     */
    public CommanderMedalXPLevel         matchedMedalLevel;
    /**
     * Set from outside through setSpecialistsText. When it is empty, bindBoosts replaces it with
     * the default specialists string.
     */
    public String                        specialistsText;
    /**
     * True between beginSliderDrag and endSliderDrag. It keeps a second start from disabling the
     * bars again, and a second end from re-enabling them again.
     */
    public boolean                       isTracking;
    /**
     * Equals maxArmySize minus the sum of all selectedAmount values. It can be negative when
     * template amounts, each clamped on its own, add up to more than maxArmySize.
     */
    public int                           freeSlots;
    public int                           maxArmySize;
    /**
     * Set from the constructor's value argument. Values 1 and 5 turn the special boost row into
     * its disabled state.
     */
    public int                           armyType;
    /**
     * Sum of selectedAmount over all slots, as last computed by setUnits or updateFreeSlots.
     */
    public int                           assignedTotal;
    /**
     * Cached from getHeaderCount(), which always returns 4.
     */
    public int                           headerCount;
    /**
     * Index into the five skill icon slots. During bindActiveSkills it counts the slots filled so
     * far; a skill click handler sets it to the tapped icon's index before redrawing.
     */
    public int                           skillSlot;
    /**
     * The JSON entry being built for the current skill slot. It is appended to skillArray after
     * its click listener is installed.
     */
    public JSONObject                    skillEntry;
    /**
     * Rebuilt from scratch by each bindActiveSkills call. Each shown skill has one object holding
     * skill_grp_id, commander_id, action_type ("enable" or "disable") and priority.
     * getActiveSkillsArray returns it.
     */
    public JSONArray           skillArray;
    /**
     * Skill group ids the player has switched off. setCommander seeds it from the commander's
     * deactivatedSkills, and the skill click handlers add and remove ids.
     */
    public List<Integer> disabledSkillIds;
    /**
     * Enabled skill group ids in priority order: the id at index i gets priority i + 1.
     * setCommander seeds it from activatedSkills, and re-enabling a skill moves it to the end.
     */
    public List<Integer> priorityOrder;

    /**
     * value becomes armyType. Format strings and colours are resolved here once, so later binds
     * only format them.
     */
    public ArmyCreateAdapter(final Context context, final CreateArmyListener listener, final int maxArmySize, final ArmyTemplate template, final int value, final Map commanderTypes) {
        this.trackingViews = new ArrayList<>();
        this.isTracking = false;
        this.freeSlots = 0;
        this.assignedTotal = 0;
        this.disabledSkillIds = new ArrayList<>();
        this.priorityOrder = new ArrayList<>();
        this.skillArray = new JSONArray();
        this.matchedMedalLevel = null;
        this.armyType = 0;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.refreshRunnable = new Runnable() {
            @Override
            public void run() {
                ArmyCreateAdapter.this.notifyItemChanged(0);
                ArmyCreateAdapter.this.notifyItemRangeChanged(ArmyCreateAdapter.this.headerCount, ArmyCreateAdapter.this.getItemCount());
            }
        };
        this.listener = listener;
        this.context = context;
        this.armyType = value;
        this.commanderTypes = commanderTypes;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE, and the cast depends on that
        // service returning a LayoutInflater.
        this.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        this.selectedCommander = null;
        final Resources resources = this.context.getResources();
        this.levelFormat = resources.getString(StringIds.string_362);
        this.damageFormat = this.context.getString(StringIds.string_645);
        this.healthFormat = this.context.getString(StringIds.string_646);
        this.bonusPercentFormat = this.context.getString(StringIds.unit_bonus_percentage);
        this.redColor = ResourcesCompat.getColor(context.getResources(), ColorIds2.red_primary, null);
        this.yellowColor = ResourcesCompat.getColor(context.getResources(), ColorIds2.yellow_primary, null);
        this.maxArmySize = maxArmySize;
        this.template = template;
        this.headerCount = this.getHeaderCount();
    }

    private void bindUltimateIcon(final HCAsyncImageView hcAsyncImageView, final String theme, final boolean lit) {
        // lit selects the lit ultimate image; otherwise the greyed class image of the same theme is
        // used. Themes compare case-insensitively, and any other value leaves the image unchanged.
        if (theme.equalsIgnoreCase("blue")) {
            if (lit) {
                hcAsyncImageView.setImageDrawable(ContextCompat.getDrawable(hcAsyncImageView.getContext(),DrawableResources.ultimate_level_blue));
                return;
            }
            hcAsyncImageView.setImageDrawable(ContextCompat.getDrawable(hcAsyncImageView.getContext(),DrawableResources.attribute_level_class1_greyed));
        }
        else if (theme.equalsIgnoreCase("red")) {
            if (lit) {
                hcAsyncImageView.setImageDrawable(ContextCompat.getDrawable(hcAsyncImageView.getContext(),DrawableResources.ultimate_level_red));
                return;
            }
            hcAsyncImageView.setImageDrawable(ContextCompat.getDrawable(hcAsyncImageView.getContext(),DrawableResources.attribute_level_class2_greyed));
        }
        else if (theme.equalsIgnoreCase("green")) {
            if (lit) {
                hcAsyncImageView.setImageDrawable(ContextCompat.getDrawable(hcAsyncImageView.getContext(),DrawableResources.ultimate_level_green));
                return;
            }
            hcAsyncImageView.setImageDrawable(ContextCompat.getDrawable(hcAsyncImageView.getContext(),DrawableResources.attribute_level_class3_greyed));
        }
    }

    /**
     * Shows the view and picks a themed background from availableSacrificeSlots in reverse: 1
     * gives image 5, 2 gives 4, through 5 giving 1. A value of 6 gives the neutral image, and any
     * other value, 0 included, gives image 6. For example, red with 2 slots gives sacrifice_red4.
     * An unmatched theme leaves the background unchanged but still visible.
     */
    private void bindSacrificeBackground(final ImageView imageView, final String theme, final PlayerCommander playerCommander) {
        imageView.setVisibility(View.VISIBLE);
        if (theme.equalsIgnoreCase("blue")) {
            final int availableSacrificeSlots = playerCommander.availableSacrificeSlots;
            if (availableSacrificeSlots == 1) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_blue5));
            }
            else if (availableSacrificeSlots == 2) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_blue4));
            }
            else if (availableSacrificeSlots == 3) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_blue3));
            }
            else if (availableSacrificeSlots == 4) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_blue2));
            }
            else if (availableSacrificeSlots == 5) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_blue1));
            }
            else if (availableSacrificeSlots == 6) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.neutral));
            }
            else {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_blue6));
            }
        }
        else if (theme.equalsIgnoreCase("red")) {
            final int availableSacrificeSlots = playerCommander.availableSacrificeSlots;
            if (availableSacrificeSlots == 1) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_red5));
            }
            else if (availableSacrificeSlots == 2) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_red4));
            }
            else if (availableSacrificeSlots == 3) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_red3));
            }
            else if (availableSacrificeSlots == 4) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_red2));
            }
            else if (availableSacrificeSlots == 5) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_red1));
            }
            else if (availableSacrificeSlots == 6) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.neutral));
            }
            else {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_red6));
            }
        }
        else if (theme.equalsIgnoreCase("green")) {
            final int availableSacrificeSlots = playerCommander.availableSacrificeSlots;
            if (availableSacrificeSlots == 1) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_green5));
            }
            else if (availableSacrificeSlots == 2) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_green4));
            }
            else if (availableSacrificeSlots == 3) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_green3));
            }
            else if (availableSacrificeSlots == 4) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_green2));
            }
            else if (availableSacrificeSlots == 5) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_green1));
            }
            else if (availableSacrificeSlots == 6) {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.neutral));
            }
            else {
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(),DrawableResources.sacrifice_green6));
            }
        }
    }

    /**
     * Sets the themed level-number badge. A theme other than blue, red or green, compared
     * case-insensitively, leaves the image unchanged.
     */
    private void bindAttributeNumber(final HCAsyncImageView hcAsyncImageView, final String theme) {
        if (theme.equalsIgnoreCase("blue")) {
            hcAsyncImageView.setImageDrawable(ContextCompat.getDrawable(hcAsyncImageView.getContext(),DrawableResources.attribute_level_num_blue));
        }
        else if (theme.equalsIgnoreCase("red")) {
            hcAsyncImageView.setImageDrawable(ContextCompat.getDrawable(hcAsyncImageView.getContext(),DrawableResources.attribute_level_num_red));
        }
        else if (theme.equalsIgnoreCase("green")) {
            hcAsyncImageView.setImageDrawable(ContextCompat.getDrawable(hcAsyncImageView.getContext(),DrawableResources.attribute_level_num_green));
        }
    }

    /**
     * Fills the attribute row for the selected commander from its level-1 attribute record and the
     * matching CommanderAttribute. If the commander has no level map, no key 1 or no matching
     * attribute, the row is left as it was last bound.
     */
    public final void bindAttribute(final AttributeViewHolder attributeViewHolder) {
        final Map commanderAttributes = HCBaseApplication.currentComponentRegistry().getCommanderAttributes();
        if (this.selectedCommander != null) {
            // The map is keyed by attribute level. Key 1 supplies the base attribute; key 6
            // supplies the extra name shown once every sacrifice slot is used.
            final Map attributeLevelsByType = HCBaseApplication.currentComponentRegistry().getCommanderAttributeLevels(this.selectedCommander.playerCommander.commanderId);
            if (attributeLevelsByType != null && attributeLevelsByType.containsKey(1)) {
                final CommanderAttributeLevel commanderAttributeLevel = (CommanderAttributeLevel) attributeLevelsByType.get(1);
                CommanderAttribute commanderAttribute = null;
                // Linear search over all attributes. If several share the attributeId, the last
                // one found wins.
                for (final CommanderAttribute commanderAttribute2 : (Collection<CommanderAttribute>) commanderAttributes.values()) {
                    if (commanderAttribute2.attributeId == commanderAttributeLevel.attributeId) {
                        commanderAttribute = commanderAttribute2;
                    }
                }
                if (commanderAttribute != null) {
                    attributeViewHolder.classText.setText(attributeViewHolder.classText.getResources().getString(StringIds.class_name, new Object[]{commanderAttribute.className}));
                    attributeViewHolder.attributeText.setText(attributeViewHolder.attributeText.getResources().getString(StringIds.attribute_text_name, new Object[]{commanderAttribute.attributeName}));
                    this.bindAttributeNumber(attributeViewHolder.classImage, commanderAttribute.evolutionTheme);
                    // Impact text is set only for a level above 0; at level 0 the view keeps
                    // whatever text it already had.
                    if (this.selectedCommander.playerCommander.attributeLevel > 0) {
                        attributeViewHolder.impactText.setText(attributeViewHolder.impactText.getResources().getString(StringIds.stage_level, new Object[]{String.valueOf(this.selectedCommander.playerCommander.attributeLevel)}));
                    }
                    final PlayerCommander playerCommander = this.selectedCommander.playerCommander;
                    final HCAsyncImageView attributeImage = attributeViewHolder.attributeImage;
                    final String evolutionTheme = commanderAttribute.evolutionTheme;
                    boolean lit = true;
                    // Lit only at attribute level 5 or higher with no sacrifice slots left. For
                    // example, level 5 with 0 slots is lit, while level 5 with 2 slots, or level
                    // 4, is greyed.
                    if (playerCommander.attributeLevel < 5 || playerCommander.availableSacrificeSlots != 0) {
                        lit = false;
                    }
                    this.bindUltimateIcon(attributeImage, evolutionTheme, lit);
                    attributeViewHolder.classImage.setVisibility(View.VISIBLE);
                    attributeViewHolder.attributeImage.setVisibility(View.VISIBLE);
                    // From level 5 the highlighter shows sacrifice progress. The plus image and
                    // the combined "base + level 6" name appear only when availableSacrificeSlots
                    // is 0.
                    if (this.selectedCommander.playerCommander.attributeLevel >= 5) {
                        this.bindSacrificeBackground(attributeViewHolder.attributeHighlighter, commanderAttribute.evolutionTheme, this.selectedCommander.playerCommander);
                        if (this.selectedCommander.playerCommander.availableSacrificeSlots != 0) {
                            attributeViewHolder.plusImage.setVisibility(View.INVISIBLE);
                        }
                        else {
                            attributeViewHolder.plusImage.setVisibility(View.VISIBLE);
                            CommanderAttributeLevel commanderAttributeLevel2 = null;
                            if (attributeLevelsByType.containsKey(6)) {
                                commanderAttributeLevel2 = (CommanderAttributeLevel) attributeLevelsByType.get(6);
                            }
                            if (commanderAttributeLevel2 != null) {
                                // With names "Fury" and "Rage", for example, the text becomes
                                // "Fury + Rage" inside the attribute_text_name format.
                                attributeViewHolder.attributeText.setText(attributeViewHolder.attributeText.getResources().getString(StringIds.attribute_text_name, new Object[]{commanderAttribute.displayName + " + " + commanderAttributeLevel2.displayName}));
                            }
                        }
                    }
                    else {
                        attributeViewHolder.attributeHighlighter.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        else {
            // With no commander selected, both texts use an empty format argument and both images
            // collapse. The highlighter and plus image are not touched here.
            attributeViewHolder.classText.setText(attributeViewHolder.classText.getResources().getString(StringIds.class_name, new Object[]{""}));
            attributeViewHolder.attributeText.setText(attributeViewHolder.attributeText.getResources().getString(StringIds.attribute_text_name, new Object[]{""}));
            attributeViewHolder.classImage.setVisibility(View.GONE);
            attributeViewHolder.attributeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the specialists text in light blue, and turns on the mutant-buff indicator when a
     * general is selected.
     */
    public final void bindBoosts(final BoostsViewHolder boostsViewHolder) {
        if (this.specialistsText.isEmpty()) {
            this.specialistsText = this.context.getResources().getString(StringIds.war_room_get_specialists);
        }
        // -1 means no general is selected on the connection manager. The item model's selected
        // general is adopted only if one exists and that model is not still loading.
        if (HCBaseApplication.currentConnectionManager().getSelectedGeneralId() == -1L) {
            final PlayerGeneral selectedGeneral = HCApplication.getDataStore().itemModel.getSelectedGeneral();
            final boolean loading = HCApplication.getDataStore().itemModel.isLoading();
            if (selectedGeneral != null && !loading) {
                HCBaseApplication.currentConnectionManager().setSelectedGeneralId(selectedGeneral.getDetails().general.id);
            }
            HCBaseApplication.currentConnectionManager().getSelectedGeneralId();
        }
        boostsViewHolder.bonusListText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds2.light_blue_primary, null));
        boostsViewHolder.bonusListText.setText(specialistsText);
        // Read again after the fallback above, so a general adopted during this bind already shows
        // the indicator.
        if (HCBaseApplication.currentConnectionManager().getSelectedGeneralId() != -1L) {
            boostsViewHolder.mutantIndicator.setVisibility(View.VISIBLE);
        }
        else {
            boostsViewHolder.mutantIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the add-commander prompt and the detail view. In the detail view it fills
     * name, image and level, then recomputes the bonus lines through updateCommanderStats.
     */
    public final void bindCommander(final CommanderViewHolder commanderViewHolder) {
        if (this.selectedCommander == null) {
            ViewUtils.setVisibility(commanderViewHolder.commanderDetailView, View.GONE);
            ViewUtils.setVisibility(commanderViewHolder.addCommanderView, View.VISIBLE);
        }
        else {
            ViewUtils.setVisibility(commanderViewHolder.addCommanderView, View.GONE);
            ViewUtils.setVisibility(commanderViewHolder.commanderDetailView, View.VISIBLE);
            // The name is upper-cased using the app's current locale rather than the default
            // locale, so letter case follows the chosen game language.
            commanderViewHolder.nameText.setText((CharSequence)this.selectedCommander.getName().toUpperCase(LocaleManager.getCurrentLocale()));
            commanderViewHolder.commanderImage.loadImage(this.selectedCommander.getImagePath());
            commanderViewHolder.levelText.setText((CharSequence) String.format(this.levelFormat, new Object[]{this.selectedCommander.playerCommander.level}));
            this.updateCommanderStats(this.selectedCommander, commanderViewHolder, false);
        }
        // The listener is installed in both states, so a tap on either the add prompt or the
        // details asks the host for a commander choice. DebouncedClickListener wraps it.
        commanderViewHolder.root.setOnClickListener((View.OnClickListener)new DebouncedClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                ArmyCreateAdapter.this.listener.onCommanderRequested();
            }
        }));
    }

    /**
     * Chooses one of four messages from how far the commander's medal progress has gone. Only in
     * the unlocked state does it fill up to five icons with the commander's legendary active
     * skills, each with a level overlay, an optional priority badge and a tap handler that toggles
     * the skill.
     */
    public final void bindActiveSkills(final ActiveSkillsViewHolder holder) {
        // Reset on every bind so that skillArray lists exactly the skills whose icons are shown
        // now.
        this.skillArray = new JSONArray();
        this.skillSlot = 0;
        holder.skillsLayout.setVisibility(View.GONE);
        if (this.selectedCommander == null) {
            holder.messageText.setText(this.context.getResources().getString(StringIds.active_skill_nocomselected));
        }
        else if (!this.selectedCommander.hasMedalLevel()) {
            holder.messageText.setText(this.context.getResources().getString(StringIds.no_active_skill));
        }
        else if (!this.selectedCommander.hasMedalForAugments()) {
            holder.messageText.setText(this.context.getResources().getString(StringIds.active_skills_locked));
        }
        else {
            holder.messageText.setText(this.context.getResources().getString(StringIds.active_skills_unlocked_switch));
            holder.skillsLayout.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = null;
                if (this.selectedCommander.getPlayerCommander().skillsJson != null) {
                    jsonObject = new JSONObject(this.selectedCommander.getPlayerCommander().skillsJson);
                }
                // A commander without skillsJson hides the icon layout. Returning here also skips
                // the trailing loop that hides unused slots, which is harmless because the whole
                // layout is gone.
                if (jsonObject == null) {
                    holder.skillsLayout.setVisibility(View.GONE);
                    return;
                }
                // Medal levels for this commander's medal XP group. The registry map is keyed by
                // the group id as a string.
                final List medalLevels = (List) HCBaseApplication.currentComponentRegistry().getMedalXpLevelsByGroup().get(this.selectedCommander.getPlayerCommander().medalXpGroupId + "");
                final Map commanderSkillLevelsByGroup = HCBaseApplication.currentComponentRegistry().getCommanderSkillLevelsByGroup();
                // Each key of skillsJson is a skill group id and its value is the learned level.
                // Level 0 means not learned, and such keys are skipped.
                final Iterator<String> keys = jsonObject.keys();
                boolean limitReached = false;
                while (keys.hasNext() && !limitReached) {
                    final String key = keys.next();
                    if (jsonObject.getInt(key) != 0) {
                        // Finds the skill-level row for the learned level within that group's
                        // list.
                        for (final CommanderSkillLevel skillLevel : (List<CommanderSkillLevel>) commanderSkillLevelsByGroup.get(key)) {
                            if (skillLevel.level == jsonObject.getInt(key)) {
                                final Iterator medalIterator = medalLevels.iterator();
                                CommanderMedalXPLevel skillMedalLevel = null;
                                // Keeps the last medal level whose skillGroupId matches this
                                // skill. The field copy is read later for priority lookups.
                                while (medalIterator.hasNext()) {
                                    final CommanderMedalXPLevel matchedMedalLevel = (CommanderMedalXPLevel) medalIterator.next();
                                    if (matchedMedalLevel.skillGroupId == skillLevel.skillGroupId) {
                                        this.matchedMedalLevel = matchedMedalLevel;
                                        skillMedalLevel = matchedMedalLevel;
                                    }
                                }
                                // Only skills whose matched medal level is legendaryActive get a
                                // slot. Once all icons are used, break leaves the inner loop and
                                // limitReached ends the key scan.
                                if (skillMedalLevel != null && skillMedalLevel.legendaryActive) {
                                    if (this.skillSlot >= holder.skillIcons.size()) {
                                        Log.w(ArmyCreateAdapter.LOG_TAG, "Reached maximum displayable active skills. Additional skills will be ignored.");
                                        limitReached = true;
                                        break;
                                    }
                                    (this.skillEntry = new JSONObject()).put("skill_grp_id", skillLevel.skillGroupId);
                                    this.skillEntry.put("commander_id", this.selectedCommander.getPlayerCommanderId());
                                    holder.skillIcons.get(this.skillSlot).setVisibility(View.VISIBLE);
                                    // A disabled skill shows its grayscale image with no indicator
                                    // and is recorded as "disable" with priority 0.
                                    if (this.disabledSkillIds.contains(skillLevel.skillGroupId)) {
                                        holder.skillIcons.get(this.skillSlot).loadImage(ImagePaths.getCommanderSkillGrayscalePath(skillLevel.baseCacheKey));
                                        holder.skillIcons.get(this.skillSlot).setBackground(null);
                                        this.skillEntry.put("action_type", "disable");
                                        this.skillEntry.put("priority", 0);
                                    }
                                    else {
                                        // An enabled skill gets the animated activation indicator
                                        // as its background. The animation is started from a
                                        // runnable posted to the icon.
                                        holder.skillIcons.get(this.skillSlot).loadImage(ImagePaths.getCommanderSkillPath(skillLevel.baseCacheKey));
                                        holder.skillIcons.get(this.skillSlot).setBackground(ResourcesCompat.getDrawable(context.getResources(), DrawableResources.activeskillactivated_indicator_animated, null));
                                        final AnimationDrawable indicator = (AnimationDrawable)holder.skillIcons.get(this.skillSlot).getBackground();
                                        holder.skillIcons.get(this.skillSlot).post((Runnable)new Runnable() {
                                            @Override
                                            public void run() {
                                                if (indicator != null) {
                                                    indicator.start();
                                                }
                                            }
                                        });
                                        this.skillEntry.put("action_type", "enable");
                                        // Priority is the list index plus one, so a skill missing
                                        // from priorityOrder gets 0. For example, with
                                        // priorityOrder [7, 3], skill 3 gets priority 2.
                                        this.skillEntry.put("priority", this.priorityOrder.indexOf(this.matchedMedalLevel.skillGroupId) + 1);
                                    }
                                    holder.skillLevelIcons.get(this.skillSlot).setVisibility(View.VISIBLE);
                                    // The level overlay is found by resource name, so level 3
                                    // loads the drawable named skill_level_3.
                                    holder.skillLevelIcons.get(this.skillSlot).setImageDrawable(this.context.getResources().getDrawable(this.context.getResources().getIdentifier("skill_level_" + skillLevel.level, "drawable", this.context.getPackageName())));
                                    final int priority = this.priorityOrder.indexOf(this.matchedMedalLevel.skillGroupId) + 1;
                                    holder.skillPriorityIcons.get(this.skillSlot).setVisibility(View.GONE);
                                    // Counts this commander's activated and deactivated skills
                                    // that have a nonzero level in skillsJson. An id with no key
                                    // in skillsJson makes getInt throw JSONException, which ends
                                    // the whole scan in the outer catch.
                                    final Iterator<Integer> deactivatedIterator = this.selectedCommander.getPlayerCommander().deactivatedSkills.iterator();
                                    int activeSkillCount = 0;
                                    while (deactivatedIterator.hasNext()) {
                                        if (jsonObject.getInt(String.valueOf(deactivatedIterator.next())) != 0) {
                                            ++activeSkillCount;
                                        }
                                    }
                                    final Iterator<Integer> activatedIterator = this.selectedCommander.getPlayerCommander().activatedSkills.iterator();
                                    while (activatedIterator.hasNext()) {
                                        if (jsonObject.getInt(String.valueOf(activatedIterator.next())) != 0) {
                                            ++activeSkillCount;
                                        }
                                    }
                                    // Priority badges are only shown when more than one skill is available
                                    if (activeSkillCount > 1) {
                                        // Badges exist only for priorities 1 to 3. For example, a
                                        // fourth enabled skill gets no badge, and neither does a
                                        // skill with priority 0.
                                        if (priority > 0 && priority <= 3 && this.priorityOrder.contains(this.matchedMedalLevel.skillGroupId)) {
                                            holder.skillPriorityIcons.get(this.skillSlot).setVisibility(View.VISIBLE);
                                            holder.skillPriorityIcons.get(this.skillSlot).setImageDrawable(this.context.getResources().getDrawable(this.context.getResources().getIdentifier("priority_" + priority, "drawable", this.context.getPackageName())));
                                        }
                                        else {
                                            holder.skillPriorityIcons.get(this.skillSlot).setVisibility(View.GONE);
                                        }
                                    }
                                    else {
                                        holder.skillPriorityIcons.get(this.skillSlot).setVisibility(View.GONE);
                                    }
                                    // The handler tells the slot apart by comparing the tapped
                                    // view with the five icon fields. It then flips the skill
                                    // between enabled and disabled and redraws the whole row.
                                    holder.skillIcons.get(this.skillSlot).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View view) {
                                            if (view == holder.skillIcon1) {
                                                skillSlot = 0;
                                            }
                                            else if (view == holder.skillIcon2) {
                                                skillSlot = 1;
                                            }
                                            else if (view == holder.skillIcon3) {
                                                skillSlot = 2;
                                            }
                                            else if (view == holder.skillIcon4) {
                                                skillSlot = 3;
                                            }
                                            else if (view == holder.skillIcon5) {
                                                skillSlot = 4;
                                            }
                                            try {
                                                // Disabling: grayscale image, entry changed to
                                                // "disable" with priority 0, id added to
                                                // disabledSkillIds and taken out of priorityOrder.
                                                if (!disabledSkillIds.contains(skillLevel.skillGroupId)) {
                                                    holder.skillIcons.get(skillSlot).loadImage(ImagePaths.getCommanderSkillGrayscalePath(skillLevel.baseCacheKey));
                                                    holder.skillIcons.get(skillSlot).setBackground(null);
                                                    for (int i = 0; i < skillArray.length(); ++i) {
                                                        if (skillArray.getJSONObject(i) != null && skillArray.getJSONObject(i).getInt("skill_grp_id") == skillLevel.skillGroupId) {
                                                            skillArray.getJSONObject(i).put("action_type", "disable");
                                                            skillArray.getJSONObject(i).put("priority", 0);
                                                        }
                                                    }
                                                    disabledSkillIds.add(skillLevel.skillGroupId);
                                                    if (priorityOrder.contains(skillLevel.skillGroupId)) {
                                                        priorityOrder.remove(Integer.valueOf(skillLevel.skillGroupId));
                                                    }
                                                }
                                                else {
                                                    // Enabling: colour image and indicator, entry
                                                    // changed to "enable", id removed from
                                                    // disabledSkillIds and appended to priorityOrder.
                                                    // For example, [7] becomes [7, 3], so the re-enabled
                                                    // skill ranks last.
                                                    holder.skillIcons.get(skillSlot).loadImage(ImagePaths.getCommanderSkillPath(skillLevel.baseCacheKey));
                                                    holder.skillIcons.get(skillSlot).setBackground(ResourcesCompat.getDrawable(context.getResources(), DrawableResources.activeskillactivated_indicator_animated, null));
                                                    final AnimationDrawable background = (AnimationDrawable)holder.skillIcons.get(skillSlot).getBackground();
                                                    holder.skillIcons.get(skillSlot).post((Runnable)new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (background != null) {
                                                                background.start();
                                                            }
                                                        }
                                                    });
                                                    for (int j = 0; j < skillArray.length(); ++j) {
                                                        if (skillArray.getJSONObject(j) != null && skillArray.getJSONObject(j).getInt("skill_grp_id") == skillLevel.skillGroupId) {
                                                            skillArray.getJSONObject(j).put("action_type", "enable");
                                                            skillArray.getJSONObject(j).put("priority", priorityOrder.indexOf(matchedMedalLevel.skillGroupId) + 1);
                                                        }
                                                    }
                                                    // Builds a new list without this skill's id, then
                                                    // refills disabledSkillIds from it. The comparison
                                                    // unboxes each Integer to int.
                                                    final List<Integer> list = new ArrayList<Integer>();
                                                    for (int k = 0; k < disabledSkillIds.size(); ++k) {
                                                        if (disabledSkillIds.get(k) != skillLevel.skillGroupId) {
                                                            list.add(disabledSkillIds.get(k));
                                                        }
                                                    }
                                                    disabledSkillIds.clear();
                                                    disabledSkillIds.addAll(list);
                                                    if (priorityOrder.contains(skillLevel.skillGroupId)) {
                                                        priorityOrder.remove(Integer.valueOf(skillLevel.skillGroupId));
                                                    }
                                                    priorityOrder.add(skillLevel.skillGroupId);
                                                }
                                                holder.skillLevelIcons.get(skillSlot).setVisibility(View.VISIBLE);
                                                holder.skillLevelIcons.get(skillSlot).setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("skill_level_" + skillLevel.level, "drawable", context.getPackageName())));
                                                ArmyCreateAdapter.this.priorityOrder.indexOf(ArmyCreateAdapter.this.matchedMedalLevel.skillGroupId);
                                                // The rebind rebuilds skillArray and every icon from
                                                // disabledSkillIds and priorityOrder, so the edits
                                                // made above to the old array entries are replaced
                                                // by fresh ones.
                                                ArmyCreateAdapter.this.bindActiveSkills(holder);
                                            }
                                            catch (JSONException ex) {
                                                FirebaseCrashlytics.getInstance().recordException(ex);
                                                ex.printStackTrace();
                                            }
                                            ArmyCreateAdapter.this.skillArray.toString();
                                            // Recomputes the commander's bonus text with the new
                                            // disabled set. This depends on commanderHolder having
                                            // been bound already.
                                            ArmyCreateAdapter.this.updateCommanderStats(ArmyCreateAdapter.this.selectedCommander, ArmyCreateAdapter.this.commanderHolder, true);
                                        }
                                    });
                                    this.skillArray.put(this.skillEntry);
                                    ++this.skillSlot;
                                }
                            }
                        }
                    }
                }
            }
            catch (JSONException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                ex.printStackTrace();
            }
            // Hides the icon, level and priority views for every unused slot. For example, with
            // two skills shown, slots 2, 3 and 4 are hidden.
            for (int i = this.skillSlot; i < holder.skillIcons.size(); ++i) {
                holder.skillIcons.get(i).setVisibility(View.GONE);
                holder.skillLevelIcons.get(i).setVisibility(View.GONE);
                holder.skillPriorityIcons.get(i).setVisibility(View.GONE);
            }
        }
        this.skillArray.toString();
    }

    /**
     * Shows one of three states. Army types 1 and 5 always get the disabled state. A ranked
     * commander gets the empty or selected state, which opens the special-commander request when
     * tapped. Anything else gets a disabled state that asks for a special commander.
     */
    public final void bindSpecialBoost(final SpecialBoostViewHolder specialBoostViewHolder) {
        if (this.armyType == 1 || this.armyType == 5) {
            ViewUtils.setVisibility(specialBoostViewHolder.disabledState, View.VISIBLE);
            ViewUtils.setVisibility(specialBoostViewHolder.emptyState, View.GONE);
            ViewUtils.setVisibility(specialBoostViewHolder.selectedState, View.GONE);
            specialBoostViewHolder.disabledDescText.setText(this.context.getResources().getString(StringIds.special_boosts_not_available));
            // The disabled states clear the click listener, because a recycled holder may still
            // carry one from the tappable state.
            specialBoostViewHolder.root.setOnClickListener((View.OnClickListener)null);
        }
        else if (this.selectedCommander != null && this.selectedCommander.hasRank()) {
            ViewUtils.setVisibility(specialBoostViewHolder.disabledState, View.GONE);
            if (this.selectedItem == null) {
                ViewUtils.setVisibility(specialBoostViewHolder.selectedState, View.GONE);
                ViewUtils.setVisibility(specialBoostViewHolder.emptyState, View.VISIBLE);
                if (this.selectedCommander.hasRank()) {
                    // Mutant commanders show the mutant badge. Others show their type icon only
                    // when commanderTypes knows their commanderTypeId; otherwise the icon keeps
                    // its previous image.
                    if (this.selectedCommander.getCommander().isMutant) {
                        specialBoostViewHolder.iconEmpty.loadImage(CommanderCalculator.getMutantBadgeIcon());
                    }
                    else if (this.commanderTypes != null && this.commanderTypes.containsKey(this.selectedCommander.getCommander().commanderTypeId)) {
                        specialBoostViewHolder.iconEmpty.loadImage(CommanderCalculator.getTypeIconPath(((CommanderTypes) this.commanderTypes.get(this.selectedCommander.getCommander().commanderTypeId)).baseCacheKey));
                    }
                }
            }
            else {
                ViewUtils.setVisibility(specialBoostViewHolder.emptyState, View.GONE);
                ViewUtils.setVisibility(specialBoostViewHolder.selectedState, View.VISIBLE);
                specialBoostViewHolder.nameText.setText(this.selectedItem.getName().toUpperCase(LocaleManager.getCurrentLocale()));
                specialBoostViewHolder.image.loadImage(this.selectedItem.getImagePath());
                specialBoostViewHolder.selectedDescText.setText(this.selectedItem.getDescription());
            }
            specialBoostViewHolder.root.setOnClickListener((View.OnClickListener)new DebouncedClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    listener.onSpecialCommanderRequested();
                }
            }));
        }
        else {
            ViewUtils.setVisibility(specialBoostViewHolder.disabledState, View.VISIBLE);
            ViewUtils.setVisibility(specialBoostViewHolder.emptyState, View.GONE);
            ViewUtils.setVisibility(specialBoostViewHolder.selectedState, View.GONE);
            specialBoostViewHolder.disabledDescText.setText(this.context.getResources().getString(StringIds.special_boosts_select_special_commander));
            specialBoostViewHolder.root.setOnClickListener((View.OnClickListener)null);
        }
    }

    /**
     * The seek bar is added to trackingViews on every bind. getSlot returns null only when there
     * are no unit slots, and in that case nothing is bound.
     */
    public final void bindUnit(final UnitViewHolder unitViewHolder, final int position) {
        this.trackingViews.add(unitViewHolder.amountSeekBar);
        final UnitSlot slot = this.getSlot(position);
        if (slot != null) {
            this.bindSlot(unitViewHolder, slot);
        }
    }

    /**
     * Disables every tracked view except the bar being dragged, so only one amount changes while
     * freeSlots is shared by all rows.
     */
    public final void beginSliderDrag(final SeekBar seekBar) {
        if (!this.isTracking) {
            this.isTracking = true;
            for (final View view : this.trackingViews) {
                if (view != seekBar) {
                    view.setEnabled(false);
                }
            }
        }
    }

    /**
     * Re-enables every tracked view, including the one being dragged, and clears the flag.
     */
    public final void endSliderDrag() {
        if (this.isTracking) {
            final Iterator<View> iterator = this.trackingViews.iterator();
            while (iterator.hasNext()) {
                iterator.next().setEnabled(true);
            }
            this.isTracking = false;
        }
    }

    /**
     * Returns a new list with one UnitPair per slot that has a positive amount. For example, slots
     * with 0, 12 and 5 give two pairs, built from fresh PlayerUnit objects holding unit id and
     * selected amount.
     */
    public List getSelectedUnits() {
        final ArrayList list = new ArrayList();
        for (final UnitSlot unitSlot : this.unitSlots) {
            if (unitSlot.selectedAmount > 0) {
                list.add(new UnitPair(new PlayerUnit(unitSlot.availableUnit.unitId, unitSlot.selectedAmount), unitSlot.unitData));
            }
        }
        return list;
    }

    public final UnitSlot getSlot(final int position) {
        // An empty slot list returns null instead of indexing.
        if (this.unitSlots.isEmpty()) {
            return null;
        }
        // Unit rows start after the headers. With 4 headers, position
        // 4 maps to slot 0.
        return this.unitSlots.get(position - this.getHeaderCount());
    }

    /**
     * Returns the live array from the last bindActiveSkills, not a copy. A new empty array is
     * returned only if the field is null.
     */
    public JSONArray getActiveSkillsArray() {
        if (this.skillArray != null) {
            return this.skillArray;
        }
        return new JSONArray();
    }

    /**
     * Matches the four fixed positions, 0 to 3, handled in getItemViewType.
     */
    public final int getHeaderCount() {
        return 4;
    }

    public int getAssignedTotal() {
        return this.assignedTotal;
    }

    @Override
    public int getItemCount() {
        // Always adds the four headers, so the list has at least four rows even with no units.
        return this.headerCount + this.unitSlots.size();
    }

    /**
     * Sends each holder type to its binder. The commander holder is stored in commanderHolder so
     * that later skill toggles can update its bonus text. Every bind then passes the row to the
     * settings handleView hook.
     */
    public void bindViewHolder(final BaseViewHolder baseViewHolder, final int position) {
        if (baseViewHolder instanceof CommanderViewHolder) {
            this.bindCommander(this.commanderHolder = (CommanderViewHolder) baseViewHolder);
        }
        else if (baseViewHolder instanceof AttributeViewHolder) {
            this.bindAttribute((AttributeViewHolder) baseViewHolder);
        }
        else if (baseViewHolder instanceof BoostsViewHolder) {
            this.bindBoosts((BoostsViewHolder) baseViewHolder);
        }
        else if (baseViewHolder instanceof SpecialBoostViewHolder) {
            this.bindSpecialBoost((SpecialBoostViewHolder) baseViewHolder);
        }
        else if (baseViewHolder instanceof UnitViewHolder) {
            this.bindUnit((UnitViewHolder) baseViewHolder, position);
        }
        else if (baseViewHolder instanceof ActiveSkillsViewHolder) {
            this.bindActiveSkills((ActiveSkillsViewHolder) baseViewHolder);
        }
        else {
            Log.e(ArmyCreateAdapter.LOG_TAG, "ViewHolder of class " + baseViewHolder.getClass().getSimpleName());
        }
        HCApplication.currentSettings().handleView(this, position, baseViewHolder.itemView);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // The view types come from getItemViewType. Type 5, and any other unmatched value, falls
        // through to the unit cell.
        if (viewType == 0) {
            return new CommanderViewHolder(this.inflater.inflate(LayoutIds.army_create_commander_cell, viewGroup, false));
        }
        if (viewType == 1) {
            return new AttributeViewHolder(this.inflater.inflate(LayoutIds.army_create_commander_attribute, viewGroup, false));
        }
        if (viewType == 2) {
            return new ActiveSkillsViewHolder(this.inflater.inflate(LayoutIds.army_legendary_active_skill_cell, viewGroup, false));
        }
        if (viewType == 3) {
            return new BoostsViewHolder(this.inflater.inflate(LayoutIds.army_create_boosts_cell, viewGroup, false));
        }
        if (viewType == 4) {
            return new SpecialBoostViewHolder(this.inflater.inflate(LayoutIds.army_create_special_boosts_cell, viewGroup, false));
        }
        return new UnitViewHolder(this.inflater.inflate(LayoutIds.army_create_unit_cell, viewGroup, false));
    }

    // The first header positions map to fixed cell types; every later position is a unit row
    @Override
    public int getItemViewType(final int position) {
        // Position 1 shows the attribute row (type 1) only for a rank-seven commander whose
        // attributeLevel is above 0; otherwise it shows active skills (type 2). Position 2 is the
        // special boost row (4), position 3 is the boosts row (3), and every later position is a
        // unit row (5).
        boolean isRankSeven = false;
        if (this.selectedCommander != null && this.selectedCommander.isRankSeven()) {
            isRankSeven = true;
        }
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            if (isRankSeven && this.selectedCommander.playerCommander.attributeLevel > 0) {
                return 1;
            }
            return 2;
        }
        else {
            if (position == 2) {
                return 4;
            }
            if (position == 3) {
                return 3;
            }
            return 5;
        }
    }

    /**
     * Clears every amount and its template link, then recomputes free slots, so freeSlots becomes
     * maxArmySize and assignedTotal becomes 0. It then rebinds all rows and tells the listener.
     */
    public final void resetAllocations() {
        for (final UnitSlot unitSlot : this.unitSlots) {
            unitSlot.selectedAmount = 0;
            // Only the slot's reference is dropped; entries already put into template.units are
            // left there.
            unitSlot.assignedUnit = null;
        }
        this.updateFreeSlots();
        this.notifyDataSetChanged();
        this.listener.onArmyChanged();
    }

    /**
     * Sets the damage and health bonus lines. It adds up troop bonuses from the selected units,
     * passes them through the skill modifiers with the disabled skills and priorityOrder, then
     * applies any active buff.
     */
    public final void updateCommanderStats(final CommanderModel commanderModel, final CommanderViewHolder commanderViewHolder, final boolean b) {
        final FloatPair troopBonus = CommanderCalculator.computeTroopBonus(commanderModel, this.getSelectedUnits());
        final ArrayList<Integer> list = new ArrayList<Integer>();
        try {
            for (int i = 0; i < this.skillArray.length(); ++i) {
                // Collects the group ids of entries marked "disable". Any error is swallowed,
                // leaving whatever ids were collected before it.
                if (this.skillArray.getJSONObject(i) != null && this.skillArray.getJSONObject(i).getString("action_type").equalsIgnoreCase("disable")) {
                    list.add(this.skillArray.getJSONObject(i).getInt("skill_grp_id"));
                }
            }
        }
        catch (Exception ex) {}
        final FloatPair skillModifiers = CommanderCalculator.computeSkillModifiers(commanderModel, troopBonus.x, troopBonus.y, null, new ArrayList(), list, this.priorityOrder, false);
        final int activeBuffBonus = CommanderCalculator.getActiveBuffBonus(commanderModel);
        double x = 0.0;
        double y = 0.0;
        if (skillModifiers != null) {
            x = skillModifiers.x;
            y = skillModifiers.y;
        }
        // The buff is applied to both values only when it is positive.
        if (activeBuffBonus > 0) {
            x = CommanderStatsViewHolder.applyBonus(x, activeBuffBonus);
            y = CommanderStatsViewHolder.applyBonus(y, activeBuffBonus);
        }
        // Rounded up to whole percent. For example, 12.2 becomes 13, while -0.5 becomes 0 and is
        // shown as "-".
        final int damagePercent = (int)Math.ceil(x);
        final int healthPercent = (int)Math.ceil(y);
        String damageValue;
        if (damagePercent == 0) {
            damageValue = "-";
        }
        else {
            // Formatted with Locale.US so the number uses ASCII digits whatever the device locale
            // is.
            damageValue = String.format(Locale.US, this.bonusPercentFormat, damagePercent);
        }
        String healthValue = "-";
        if (healthPercent != 0) {
            healthValue = String.format(Locale.US, this.bonusPercentFormat, healthPercent);
        }
        final String damageText = String.format(this.damageFormat, damageValue);
        final String healthText = String.format(this.healthFormat, healthValue);
        commanderViewHolder.damageBonusText.setText((CharSequence)damageText);
        commanderViewHolder.healthBonusText.setText((CharSequence)healthText);
    }

    /**
     * Rebuilds all slots from the player's units and skips hidden unit types. When a template
     * exists, each slot starts from the template's amount for that unit id.
     */
    public void setUnits(final List list) {
        final GameDataCache dataCache = HCBaseApplication.currentComponentRegistry();
        this.unitSlots = new ArrayList<>();
        this.assignedTotal = 0;
        for (final PlayerUnit playerUnit : (List<PlayerUnit>) list) {
            final Unit unit = dataCache.getUnit(playerUnit.unitId);
            if (UnitTypes.isHiddenUnit(unit)) {
                continue;
            }
            final UnitSlot unitSlot = new UnitSlot(playerUnit, unit);
            if (this.template != null) {
                unitSlot.assignedUnit = (PlayerUnit) this.template.units.get(playerUnit.unitId);
                if (unitSlot.assignedUnit != null) {
                    // Clamped to both the army size and the units owned. For example, a template
                    // of 120 with 90 owned and a maximum of 100 gives 90.
                    unitSlot.selectedAmount = Math.min(this.maxArmySize, Math.min(unitSlot.assignedUnit.amount, unitSlot.availableUnit.amount));
                    this.assignedTotal += unitSlot.selectedAmount;
                }
            }
            this.unitSlots.add(unitSlot);
            // Recomputes maxAmount for every slot added so far, so every slot has its limit once
            // the loop ends.
            this.updateSlotLimits();
        }
        // Recomputes freeSlots and assignedTotal from the final slot amounts.
        this.updateFreeSlots();
    }

    /**
     * Updates slot limits and free slots only. Current selectedAmount values stay as they are, and
     * no rows are rebound here.
     */
    public void setMaxArmySize(final int maxArmySize) {
        this.maxArmySize = maxArmySize;
        this.updateSlotLimits();
        this.updateFreeSlots();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        this.bindViewHolder((BaseViewHolder)viewHolder, position);
    }

    public void setSelectedItem(final PlayerItemQty selectedItem) {
        // Checks the previously selected item, before it is replaced. If that one was an active
        // boost, all unit amounts are reset first.
        if (ArmyUtils.isBoostActive(this.selectedItem)) {
            this.resetAllocations();
        }
        this.selectedItem = selectedItem;
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(final View view) {
    }

    /**
     * A null unit leaves the image and name from the previous bind.
     */
    public final void bindUnitInfo(final UnitViewHolder unitViewHolder, final Unit unit) {
        if (unit != null) {
            unitViewHolder.unitImage.loadImage(ImagePaths.getUnitImagePath(unit.baseCacheKey));
            unitViewHolder.nameText.setText((CharSequence)unit.name);
        }
    }

    public void setSpecialistsText(final String specialistsText) {
        this.specialistsText = specialistsText;
    }

    /**
     * Binds a unit row. A template amount takes priority over the current amount and is clamped to
     * the slot's maximum; a template asking for more than that shows in red with a warning.
     */
    public final void bindSlot(final UnitViewHolder unitViewHolder, final UnitSlot slot) {
        unitViewHolder.totalAmountText.setText((CharSequence)this.context.getString(StringIds.string_1079, new Object[]{slot.availableUnit.amount}));
        // The old listener is detached before setMax and setProgress. On a recycled holder it may
        // belong to another slot, and it must not receive these programmatic changes.
        unitViewHolder.amountSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)null);
        unitViewHolder.amountSeekBar.setMax(slot.maxAmount);
        unitViewHolder.unitAmountText.setTextColor(this.yellowColor);
        unitViewHolder.notEnoughText.setText((CharSequence)null);
        int amount = slot.selectedAmount;
        int displayedAmount = amount;
        if (slot.assignedUnit != null) {
            // For example, a template asking for 80 with maxAmount 50 gives amount 50 and
            // displayed 80. The text turns red and the warning reports 50.
            amount = Math.min(slot.assignedUnit.amount, slot.maxAmount);
            displayedAmount = Math.max(amount, slot.assignedUnit.amount);
            // The template asks for more units than can be assigned
            if (displayedAmount != amount) {
                unitViewHolder.unitAmountText.setTextColor(this.redColor);
                unitViewHolder.notEnoughText.setText((CharSequence)this.context.getString(StringIds.string_723, new Object[]{amount}));
            }
        }
        // Overwrites the slot's amount with the clamped template value whenever a template entry
        // exists.
        slot.selectedAmount = amount;
        unitViewHolder.unitAmountText.setText((CharSequence)String.valueOf(displayedAmount));
        final UnitSeekBarListener sliderListener = new UnitSeekBarListener(slot, unitViewHolder.unitAmountText, unitViewHolder.notEnoughText);
        // Created once per holder and reused. Its slot and holder fields are re-pointed on every
        // bind because holders are recycled across rows.
        if (unitViewHolder.clickListener == null) {
            unitViewHolder.clickListener = new AmountClickListener();
            unitViewHolder.unitAmountText.setOnClickListener((View.OnClickListener)unitViewHolder.clickListener);
        }
        unitViewHolder.clickListener.holder = unitViewHolder;
        unitViewHolder.clickListener.slot = slot;
        unitViewHolder.amountSeekBar.setProgress(amount);
        unitViewHolder.amountSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) sliderListener);
        unitViewHolder.sliderListener = sliderListener;
        unitViewHolder.infoButton.setVisibility(View.VISIBLE);
        // Enlarges the info button's touch area by the pixel_10dp dimension.
        UiUtil.increaseViewHitBox((View)unitViewHolder.infoButton, this.context.getResources().getDimension(DimenIds.pixel_10dp));
        unitViewHolder.infoButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Casts the context, so the adapter must be built with a FragmentActivity.
                UnitStatsInfoDialogFragment.showForUnit(((FragmentActivity)context).getSupportFragmentManager(), slot.unitData.id);
            }
        });
        this.bindUnitInfo(unitViewHolder, slot.unitData);
    }

    /**
     * commander must not be null, since it is dereferenced at once. The skill lists are replaced
     * with fresh copies of the commander's deactivated and activated skills, so toggles made for
     * an earlier commander are dropped.
     */
    public void setCommander(final CommanderModel commander) {
        this.selectedCommander = commander;
        this.disabledSkillIds = new ArrayList<>();
        if (this.selectedCommander.getPlayerCommander().deactivatedSkills.size() > 0) {
            this.disabledSkillIds.addAll(this.selectedCommander.getPlayerCommander().deactivatedSkills);
        }
        this.priorityOrder = new ArrayList<>();
        if (this.selectedCommander.getPlayerCommander().activatedSkills.size() > 0) {
            this.priorityOrder.addAll(this.selectedCommander.getPlayerCommander().activatedSkills);
        }
        this.headerCount = this.getHeaderCount();
        // A full rebind is needed because position 1 may switch between the attribute and
        // active-skills view types for the new commander.
        this.notifyDataSetChanged();
    }

    // Recomputes the assigned total and returns how many army slots are still free
    public final int updateFreeSlots() {
        // For example, with maxArmySize 100 and slots at 30 and 45, freeSlots becomes 25 and
        // assignedTotal becomes 75.
        int selectedAmount = 0;
        for (final UnitSlot unitSlot : this.unitSlots) {
            selectedAmount += unitSlot.selectedAmount;
        }
        this.freeSlots = this.maxArmySize - selectedAmount;
        this.assignedTotal = selectedAmount;
        return this.freeSlots;
    }

    /**
     * Each limit is the smaller of units owned and army size. For example, 40 owned with a maximum
     * of 100 gives 40.
     */
    public final void updateSlotLimits() {
        for (final UnitSlot unitSlot : this.unitSlots) {
            unitSlot.maxAmount = Math.min(unitSlot.availableUnit.amount, this.maxArmySize);
        }
    }

    /**
     * Implemented by the host screen, which gets army changes, free-slot counts and requests to
     * choose a commander or special commander.
     */
    public interface CreateArmyListener
    {
        void onArmyChanged();

        void onCommanderRequested();

        void onFreeSlotsChanged(final int freeSlots);

        void onSpecialCommanderRequested();
    }

    /**
     * One instance per bind, tied to a single slot and its row's amount and warning texts.
     */
    public final class UnitSeekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        public final TextView amountText;
        public final TextView detailText;
        public final UnitSlot slot;

        public UnitSeekBarListener(final UnitSlot slot, final TextView amountText, final TextView detailText) {
            this.slot = slot;
            this.amountText = amountText;
            this.detailText = detailText;
        }

        @Override
        public void onProgressChanged(final SeekBar seekBar, int progress, final boolean fromUser) {
            // The amount may rise only by the remaining free slots. For example, with maxAmount
            // 50, selectedAmount 10 and freeSlots 5, the limit is 15, and a progress of 20 is
            // pushed back to 15.
            final int limit = Math.min(this.slot.maxAmount, this.slot.selectedAmount + ArmyCreateAdapter.this.freeSlots);
            if (progress > limit) {
                seekBar.setProgress(limit);
                progress = limit;
            }
            if (this.slot.selectedAmount != progress) {
                this.slot.selectedAmount = progress;
                ArmyCreateAdapter.this.updateFreeSlots();
                this.amountText.setText((CharSequence)String.valueOf(progress));
                ArmyCreateAdapter.this.listener.onArmyChanged();
                // With a template, each change is written into it. A new template entry is created
                // the first time a unit without one is moved.
                if (ArmyCreateAdapter.this.template != null) {
                    final int unitId = this.slot.unitData.id;
                    if (this.slot.assignedUnit == null) {
                        this.slot.assignedUnit = new PlayerUnit(unitId, progress);
                        ArmyCreateAdapter.this.template.units.put(unitId, this.slot.assignedUnit);
                    }
                    this.slot.assignedUnit.amount = progress;
                    // A value the user chose counts as satisfied, so the red colour and the
                    // not-enough warning are cleared.
                    this.amountText.setTextColor(ArmyCreateAdapter.this.yellowColor);
                    this.detailText.setText((CharSequence)null);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            // Sent to beginSliderDrag so the other sliders lock while this one moves.
            ArmyCreateAdapter.this.beginSliderDrag(seekBar);
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            // Order on release: recompute free slots, run the settings hook, tell the listener,
            // queue the row refresh, then unlock the sliders.
            final int updateFreeSlots = ArmyCreateAdapter.this.updateFreeSlots();
            HCApplication.currentSettings().onSeekBarChanged(seekBar, updateFreeSlots);
            ArmyCreateAdapter.this.listener.onFreeSlotsChanged(updateFreeSlots);
            ArmyCreateAdapter.this.mainHandler.post(ArmyCreateAdapter.this.refreshRunnable);
            ArmyCreateAdapter.this.endSliderDrag();
        }
    }

    /**
     * Opens a number picker for a unit amount when the amount text is tapped.
     */
    public class AmountClickListener implements View.OnClickListener
    {
        public UnitSlot slot;
        public UnitViewHolder holder;

        public final NumberPickerDialogFragment.NumberPickerDialogHandler pickerHandler;

        public AmountClickListener() {
            // Treats a typed number as a full drag: start, set the progress, stop. The value is
            // therefore clamped by onProgressChanged and followed by the same refresh as a real
            // slider release.
            this.pickerHandler = new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(final int reference, final long number, final double decimal, final boolean isNegative, final double fullNumber) {
                    AmountClickListener.this.holder.sliderListener.onStartTrackingTouch(AmountClickListener.this.holder.amountSeekBar);
                    AmountClickListener.this.holder.amountSeekBar.setProgress((int)number);
                    AmountClickListener.this.holder.sliderListener.onStopTrackingTouch(AmountClickListener.this.holder.amountSeekBar);
                }
            };
        }

        @Override
        public void onClick(final View view) {
            // The picker opens only when the settings report the tutorial as disabled; otherwise
            // the tap does nothing.
            if (HCApplication.currentSettings().isTutorialDisabled()) {
                final NumberPickerBuilder builder = new NumberPickerBuilder().setFragmentManager(((FragmentActivity)ArmyCreateAdapter.this.context).getSupportFragmentManager()).setStyleResId(StyleResources2.BetterPickersDialogFragment).setPlusMinusVisibility(View.GONE).setDecimalVisibility(View.GONE).setMinNumber(0);
                // The picker's maximum is the slot limit only; the free-slot limit is applied
                // afterwards by the seek bar listener.
                builder.setMaxNumber(this.slot.maxAmount);
                builder.addNumberPickerDialogHandler((NumberPickerDialogFragment.NumberPickerDialogHandler)this.pickerHandler);
                builder.show();
            }
        }
    }

    /**
     * Selection state for one unit type: what the player owns, the static unit data, an optional
     * template entry, the current limit and the chosen amount.
     */
    public static class UnitSlot
    {
        public final PlayerUnit availableUnit;
        public final Unit unitData;
        /**
         * Points into the template's units map when a template exists, so changing its amount
         * changes the template.
         */
        public PlayerUnit assignedUnit;
        /**
         * Set by updateSlotLimits to the smaller of units owned and maxArmySize; 0 until then.
         */
        public int maxAmount;
        public int selectedAmount;

        public UnitSlot(final PlayerUnit availableUnit, final Unit unitData) {
            this.selectedAmount = 0;
            this.maxAmount = 0;
            this.availableUnit = availableUnit;
            this.unitData = unitData;
        }
    }

    /**
     * Common type that lets bindViewHolder dispatch on the concrete holder class.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder
    {
        public BaseViewHolder(final View view) {
            super(view);
        }
    }

    public static class UnitViewHolder extends BaseViewHolder
    {
        public final SeekBar amountSeekBar;
        /**
         * Set by bindSlot and kept across binds, so the amount text keeps one click listener.
         */
        public AmountClickListener clickListener;
        public final View infoButton;
        public final TextView nameText;
        public final TextView notEnoughText;
        /**
         * The listener from the latest bind; the number picker calls its start and stop methods
         * directly.
         */
        public UnitSeekBarListener sliderListener;
        public final TextView totalAmountText;
        public final HCAsyncImageView unitImage;
        public final TextView unitAmountText;

        public UnitViewHolder(final View view) {
            super(view);
            this.unitImage = view.findViewById(ViewIds2.image_asyncimageview);
            this.totalAmountText = view.findViewById(ViewIds2.total_amount_textview);
            this.nameText = view.findViewById(ViewIds2.name_textview);
            this.unitAmountText = view.findViewById(ViewIds2.unit_amount_textview);
            this.notEnoughText = view.findViewById(ViewIds2.not_enough_units_textview);
            this.amountSeekBar = view.findViewById(ViewIds2.unit_amount_seekbar);
            this.infoButton = view.findViewById(ViewIds2.info_button);
        }
    }

    /**
     * Holds three mutually exclusive state views, of which bindSpecialBoost shows one. The
     * disabled-state badge is loaded once here because it never changes.
     */
    public static class SpecialBoostViewHolder extends BaseViewHolder
    {
        public final TextView disabledDescText;
        public final HCAsyncImageView iconDisabled;
        public final HCAsyncImageView iconEmpty;
        public final HCAsyncImageView image;
        public final View infoButton;
        public final TextView nameText;
        public final TextView selectedDescText;
        public final View root;
        public final View disabledState;
        public final View emptyState;
        public final View selectedState;

        public SpecialBoostViewHolder(final View root) {
            super(root);
            this.root = root;
            this.disabledState = root.findViewById(ViewIds2.special_boost_state_disabled);
            this.emptyState = root.findViewById(ViewIds2.special_boost_state_empty);
            this.selectedState = root.findViewById(ViewIds2.special_boost_state_selected);
            this.infoButton = root.findViewById(ViewIds2.info_button);
            this.nameText = root.findViewById(ViewIds2.special_boost_name);
            this.image = root.findViewById(ViewIds2.special_boost_image);
            this.iconDisabled = root.findViewById(ViewIds2.special_boost_icon_image_disable);
            this.iconEmpty = root.findViewById(ViewIds2.special_boost_icon_image_empty);
            this.selectedDescText = root.findViewById(ViewIds2.special_boost_selected_desc);
            this.disabledDescText = root.findViewById(ViewIds2.special_bonus_disabled_desc);
            this.iconDisabled.loadImage(CommanderCalculator.getOtherBadgeIcon());
        }
    }

    public static class BoostsViewHolder extends BaseViewHolder
    {
        public final TextView bonusListText;
        public final CustomTextView mutantIndicator;

        public BoostsViewHolder(final View view) {
            super(view);
            this.bonusListText = view.findViewById(ViewIds2.warcom_bonus_list);
            this.mutantIndicator = view.findViewById(ViewIds2.mutant_buff_applied_indicator);
        }
    }

    /**
     * root receives the tap that asks for a commander; the two bonus texts are refreshed by
     * updateCommanderStats.
     */
    public static class CommanderViewHolder extends BaseViewHolder
    {
        public final View addCommanderView;
        public final HCAsyncImageView commanderImage;
        public final View commanderDetailView;
        public final TextView damageBonusText;
        public final TextView healthBonusText;
        public final TextView levelText;
        public final View root;
        public final TextView nameText;

        public CommanderViewHolder(final View root) {
            super(root);
            this.root = root;
            this.addCommanderView = root.findViewById(ViewIds2.add_commander_view);
            this.commanderDetailView = root.findViewById(ViewIds2.commander_detail_view);
            this.commanderImage = root.findViewById(ViewIds2.image_asyncimageview);
            this.nameText = root.findViewById(ViewIds2.name_textview);
            this.levelText = root.findViewById(ViewIds2.level_textview);
            this.damageBonusText = root.findViewById(ViewIds2.damage_bonus_textview);
            this.healthBonusText = root.findViewById(ViewIds2.health_bonus_textview);
        }
    }

    /**
     * attributeHighlighter carries the sacrifice background, and plusImage shows once every
     * sacrifice slot is used.
     */
    public static class AttributeViewHolder extends BaseViewHolder
    {
        public final HCAsyncImageView attributeImage;
        public final ImageView attributeHighlighter;
        public final CustomTextView attributeText;
        public final HCAsyncImageView classImage;
        public final CustomTextView classText;
        public final CustomTextView impactText;
        public final ImageView plusImage;

        public AttributeViewHolder(final View view) {
            super(view);
            this.classText = view.findViewById(ViewIds2.class_text);
            this.attributeText = view.findViewById(ViewIds2.attribute_text);
            this.classImage = view.findViewById(ViewIds2.class_img);
            this.attributeImage = view.findViewById(ViewIds2.attribute_img);
            this.attributeHighlighter = view.findViewById(ViewIds2.attribute_img_highlighter);
            this.plusImage = view.findViewById(ViewIds2.plus_image);
            this.impactText = view.findViewById(ViewIds2.attribute_impact1_text);
        }
    }

    /**
     * The five icons and the level and priority overlay lists are parallel: index i in all three
     * lists belongs to the same skill slot.
     */
    public static class ActiveSkillsViewHolder extends BaseViewHolder
    {
        public final CustomTextView messageText;
        public final ArrayList<HCAsyncImageView> skillIcons;
        public final HCAsyncImageView skillIcon1;
        public final HCAsyncImageView skillIcon2;
        public final HCAsyncImageView skillIcon3;
        public final HCAsyncImageView skillIcon4;
        public final HCAsyncImageView skillIcon5;
        public final RelativeLayout skillsLayout;
        public final List<ImageView> skillLevelIcons;
        public final List<ImageView> skillPriorityIcons;

        public ActiveSkillsViewHolder(final View view) {
            super(view);
            this.skillIcons = new ArrayList<>();
            this.skillLevelIcons = new ArrayList<>();
            this.skillPriorityIcons = new ArrayList<>();
            this.messageText = view.findViewById(ViewIds2.txtview_message);
            this.skillIcon1 = view.findViewById(ViewIds2.anceintskills_1_asyncimageview);
            this.skillIcon2 = view.findViewById(ViewIds2.anceintskills_2_asyncimageview);
            this.skillIcon3 = view.findViewById(ViewIds2.anceintskills_3_asyncimageview);
            this.skillIcon4 = view.findViewById(ViewIds2.anceintskills_4_asyncimageview);
            this.skillIcon5 = view.findViewById(ViewIds2.anceintskills_5_asyncimageview);
            this.skillsLayout = view.findViewById(ViewIds2.ancient_skills_image_layout);
            this.skillIcons.add(this.skillIcon1);
            this.skillIcons.add(this.skillIcon2);
            this.skillIcons.add(this.skillIcon3);
            this.skillIcons.add(this.skillIcon4);
            this.skillIcons.add(this.skillIcon5);
            // Each overlay is brought in front of its icon and hidden until bindActiveSkills shows
            // it.
            final ImageView imageView = view.findViewById(ViewIds2.anceintskills_1_level);
            imageView.bringToFront();
            imageView.setVisibility(View.GONE);
            this.skillLevelIcons.add(imageView);
            final ImageView imageView2 = view.findViewById(ViewIds2.anceintskills_2_level);
            imageView2.bringToFront();
            imageView2.setVisibility(View.GONE);
            this.skillLevelIcons.add(imageView2);
            final ImageView imageView3 = view.findViewById(ViewIds2.anceintskills_3_level);
            imageView3.bringToFront();
            imageView3.setVisibility(View.GONE);
            this.skillLevelIcons.add(imageView3);
            final ImageView imageView4 = view.findViewById(ViewIds2.anceintskills_4_level);
            imageView4.bringToFront();
            imageView4.setVisibility(View.GONE);
            this.skillLevelIcons.add(imageView4);
            final ImageView imageView5 = view.findViewById(ViewIds2.anceintskills_5_level);
            imageView5.bringToFront();
            imageView5.setVisibility(View.GONE);
            this.skillLevelIcons.add(imageView5);
            final ImageView imageView6 = view.findViewById(ViewIds2.anceintskills_1_priority);
            imageView6.bringToFront();
            imageView6.setVisibility(View.GONE);
            this.skillPriorityIcons.add(imageView6);
            final ImageView imageView7 = view.findViewById(ViewIds2.anceintskills_2_priority);
            imageView7.bringToFront();
            imageView7.setVisibility(View.GONE);
            this.skillPriorityIcons.add(imageView7);
            final ImageView imageView8 = view.findViewById(ViewIds2.anceintskills_3_priority);
            imageView8.bringToFront();
            imageView8.setVisibility(View.GONE);
            this.skillPriorityIcons.add(imageView8);
            final ImageView imageView9 = view.findViewById(ViewIds2.anceintskills_4_priority);
            imageView9.bringToFront();
            imageView9.setVisibility(View.GONE);
            this.skillPriorityIcons.add(imageView9);
            final ImageView imageView10 = view.findViewById(ViewIds2.anceintskills_5_priority);
            imageView10.bringToFront();
            imageView10.setVisibility(View.GONE);
            this.skillPriorityIcons.add(imageView10);
        }
    }

    static {
        // Tag for the log calls in this adapter.
        LOG_TAG = "ArmyCreateAdapter";
    }
}
