/*
 * Shows the player's augments for which CommanderModel.hasAugmentType is false for the given
 * commander, as a horizontal tile list that can be narrowed by tab and by three filters, or
 * switched into a bulk-fuse mode that sends selected items to the server. onCreateView reads the
 * arguments, loads the list, builds the filters and the adapter, and wires every button. Tab
 * clicks and the filter events the dialog listens for reach onEvent, which calls refreshList on
 * the UI thread. The fields augments, selectedIds and fusing are shared by these paths, and the
 * fuse button's visibility serves as the fuse-mode flag throughout.
 */
package jp.talveren.warofnations.dialog.augment.list;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerAugment;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.gold.GoldStoreDialog;
import jp.talveren.warofnations.util.RewardPopups;

import unnamed.CommanderFilter;
import unnamed.CommanderModel;
import unnamed.CommanderTrait;
import unnamed.CommandCallback;
import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.PlayerAugmentItem;
import unnamed.ServerCommands;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;
import unnamed.DimenIds;
import androidx.core.content.ContextCompat;

/**
 * Acts as the fuse adapter's FuseItem callback and as an EventManager listener; enableEquipButton
 * picks between an equip list, with no filters or bulk fuse, and the filtered fuse list.
 */
public class AugmentListDialog extends HCDialogFragment implements EventManager.OnEventReceivedListener, View.OnClickListener, AugmentFuseListAdapter.FuseItem {

    /**
     * Stays null when the dialog opens with an empty list; refreshList skips all adapter work
     * until a click or event handler creates one.
     */
    private AbstractNTileAdapter     adapter;
    /**
     * List shown outside fuse mode, reloaded, filtered and sorted in place by refreshList; in fuse
     * mode the adapter gets the fusable subset of it instead.
     */
    private List<PlayerAugmentItem>  augments;
    private RelativeLayout           filterLayout;
    private TextView                 emptyText;
    /**
     * 0 shows every augment; any other value is matched against Augment.unitTypeId in
     * loadAugmentsOfType, and the tabs set 3, 5 and 4.
     */
    private int                      selectedTab     = 0;
    public HorizontalListView        augmentList;
    private View                     tabAll;
    private View                     tabSecond;
    private View                     tabThird;
    private View                     tabFourth;
    private CommanderFilter          traitFilter, buffFilter, implantTypeFilter;
    private MapViewActivity          mapActivity;
    /**
     * Read from the fragment arguments in onCreateView; commanderTypeId decides which augments are
     * left out and, in equip mode, which are favored.
     */
    int                              augmentId, commanderTypeId, augmentSocket;
    private RelativeLayout           traitButton, buffsButton, implantsTypeButton;
    private ImageView                traitArrow, buffsArrow, implantsTypeArrow;
    private View                     bulkFuseButton;
    private CustomTextView           addImplantButton, fuseButton;
    /**
     * Equip mode: hides the filter layout and bulk-fuse button, uses the equip adapter with
     * AugmentComparator, and makes refreshList skip the three filters.
     */
    private boolean                  enableEquipButton;
    /** True while a fuse command waits for its answer. */
    private boolean                  fusing;
    /**
     * Type ids chosen in the fuse adapter and passed back through onFusionSelected;
     * restoreSelection trims them to ids still in the list, and a server answer to a fuse command
     * clears them.
     */
    private int[]                    selectedIds;
    private ImageView                bulkFuseLed;
    /**
     * Created only in equip mode and handed to the equip adapter; stays null otherwise.
     */
    private AugmentComparator        augmentSorter;
    /**
     * Key lists handed to showListDialog: filterKeys for the trait and buff filters,
     * implantTypeIds for the implant type filter.
     */
    private static final List<String> filterKeys;
    private static final List<String> implantTypeIds;

    static {
        // Built once when the class loads and wrapped unmodifiable, so every dialog instance
        // shares the same lists and none can change them.
        List<String> filterKeysList = new ArrayList<String>();
        filterKeysList.add("from");
        filterKeysList.add("healthfrom");
        filterKeysList.add("to");
        filterKeysList.add("healthto");
        filterKeysList.add("health_debuff");
        filterKeysList.add("attack_debuff");
        filterKeys = Collections.unmodifiableList(filterKeysList);

        List<String> implantTypeIdsList = new ArrayList<String>();
        implantTypeIdsList.add("3");
        implantTypeIdsList.add("4");
        implantTypeIds = Collections.unmodifiableList(implantTypeIdsList);

    }

    /**
     * Rebuilds augments from the data store for the selected tab, runs the filters, and pushes the
     * result to the adapter only when it differs from the previous list. Called from onCreateView,
     * from event handlers, after a fuse and from restoreSelection; it never calls restoreSelection
     * itself, so that pair cannot loop.
     */
    private void refreshList() {
        // only if the visible list changes do we need to change the adapter
        // otherwise there is no need
        List<PlayerAugmentItem> oldData = new ArrayList<PlayerAugmentItem>();
        // Copies the previous list before augments is replaced, so listChanged can compare old and
        // new contents and order.
        oldData.addAll(augments);
        // Redraws the filter button backgrounds from each filter's current selection count.
        updateTabBackgrounds();
        if (selectedTab == 0) {
            augments = loadAllAugments();
        } else {
            augments = loadAugmentsOfType(selectedTab);

        }
        // Counted before filtering, so an empty result can be told apart as an empty tab rather
        // than everything filtered away.
        int newSize = augments.size();
        // Filters run in the order trait, buff, implant type; each later filter is given the
        // already narrowed list through setIdList before filtering, so it works on what the
        // earlier ones left.
        if (enableEquipButton == false) {
            augments = traitFilter.filterAugments(augments);
            buffFilter.setIdList(augments);
            augments = buffFilter.filterAugments(augments);
            implantTypeFilter.setIdList(augments);
            augments = implantTypeFilter.filterAugments(augments);
        }
        // Skipped when no adapter exists yet or when the new list holds the same items in the same
        // order: old [A, B] and new [A, B] leave the adapter untouched, while new [B, A] is
        // pushed.
        if (adapter != null && listChanged(oldData) == true) {
            // Fuse button hidden means normal mode: the whole filtered list is shown, highest
            // level first.
            if (fuseButton.getVisibility() == View.INVISIBLE) {
                Collections.sort(augments, levelComparator);
                adapter.setData(augments);
                if (augments.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    addImplantButton.setVisibility(View.VISIBLE);
                    augmentList.setVisibility(View.INVISIBLE);

                    // The empty-tab text is set only when the tab had nothing before filtering and
                    // the dialog is in equip mode; otherwise the existing text stays.
                    if (newSize == 0 && enableEquipButton == true) {
                        emptyText.setText(emptyText.getResources().getString(StringIds.empty_tab_augments));
                    }
                } else {
                    emptyText.setVisibility(View.GONE);
                    addImplantButton.setVisibility(View.GONE);
                    augmentList.setVisibility(View.VISIBLE);
                }
            } else {
                // Fuse mode: only the fusable subset goes to the adapter, while augments keeps the
                // full filtered list for the next comparison.
                List<PlayerAugmentItem> fusableList = filterFusable(augments);
                adapter.setData(fusableList);
                if (fusableList.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    addImplantButton.setVisibility(View.VISIBLE);
                    augmentList.setVisibility(View.INVISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    addImplantButton.setVisibility(View.GONE);
                    augmentList.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps each of the player's augments in a PlayerAugmentItem, skipping ids the component
     * registry does not know and those for which CommanderModel.hasAugmentType is true for the
     * current commander. Returns a new list, empty when the player owns none.
     */
    private List loadAllAugments() {
        List<PlayerAugmentItem> augments = new ArrayList<PlayerAugmentItem>();
        List<PlayerAugment> playerAugments = HCApplication.getDataStore().getAugments();
        for (PlayerAugment pAugment : playerAugments) {
            Augment augment = HCBaseApplication.currentComponentRegistry().getAugment(pAugment.augmentId);
            if (augment == null) {
                continue;
            }
            if (!CommanderModel.hasAugmentType(commanderTypeId, augment.augmentTypeId)) {
                PlayerAugmentItem item = new PlayerAugmentItem(pAugment, getResources());
                augments.add(item);
            }
        }

        return augments;
    }

    /**
     * Same as loadAllAugments, but also keeps only augments whose unitTypeId equals the given tab
     * value; tab value 5 keeps an augment with unitTypeId 5 and drops one with 3.
     */
    private List loadAugmentsOfType(int augmentUnitTypeId) {
        List<PlayerAugmentItem> augments = new ArrayList<PlayerAugmentItem>();
        List<PlayerAugment> playerAugments = HCApplication.getDataStore().getAugments();
        for (PlayerAugment pAugment : playerAugments) {
            Augment augment =

            HCBaseApplication.currentComponentRegistry().getAugment(pAugment.augmentId);
            if (augment == null) {
                continue;
            }
            if (!CommanderModel.hasAugmentType(commanderTypeId, augment.augmentTypeId) && augmentUnitTypeId == augment.unitTypeId) {
                PlayerAugmentItem item = new PlayerAugmentItem(pAugment, getResources());
                augments.add(item);

            }

        }
        return augments;
    }

    /**
     * Orders items by the registry level of their type, highest first: levels 5 and 2 give 2 - 5 =
     * -3, so the level-5 item comes first. Each type id must resolve in the registry, since the
     * result is dereferenced without a check.
     */
    private final Comparator levelComparator = new Comparator<PlayerAugmentItem>() {
        @Override
        public int compare(PlayerAugmentItem o1, PlayerAugmentItem o2) {
            Augment item1 = HCBaseApplication.currentComponentRegistry().getAugment(o1.getTypeId());
            Augment item2 = HCBaseApplication.currentComponentRegistry().getAugment(o2.getTypeId());
            int item1level = item1.level;
            int item2level = item2.level;

            return (item2level - item1level);
        }
    };

    /**
     * Sort order for the equip list: items favored for the commander come before the rest, and
     * within either group items are ordered by the text of boostType followed by level, in
     * descending order.
     */
    public static class AugmentComparator implements Comparator<PlayerAugmentItem> {
        private final List<String> allowedKeys;

        public AugmentComparator(int commanderTypeId) {
            // A commander unknown to the unit manager leaves allowedKeys empty, so no augment is
            // favored and only the text order applies.
            CommanderModel cmdrModel = HCApplication.getDataStore().unitManager.getCommander(commanderTypeId);
            allowedKeys = new ArrayList<String>();

            if (cmdrModel != null) {
                for (CommanderTrait t : (List<CommanderTrait>) cmdrModel.getAugmentList()) {
                    // Key is the trait name followed by its required level, so name attack with
                    // level 3 gives attack3.
                    allowedKeys.add(t.name + t.requiredLevel);
                }
            }
        }

        @Override
        public int compare(PlayerAugmentItem o1, PlayerAugmentItem o2) {

            Augment item1 = HCBaseApplication.currentComponentRegistry().getAugment(o1.getTypeId());
            boolean item1Favored = isFavored(item1);

            Augment item2 = HCBaseApplication.currentComponentRegistry().getAugment(o2.getTypeId());
            boolean item2Favored = isFavored(item2);

            // Both favored or both not: the keys are compared as text in reverse, so keys attack2
            // for the first item and attack5 for the second give a positive result and the attack5
            // item sorts first.
            if ((item1Favored && item2Favored) || (!item1Favored && !item2Favored)) {
                String key = item1.boostType + item1.level;
                String key2 = item2.boostType + item2.level;
                return key2.compareTo(key);
            }

            else if (item1Favored) {
                // Exactly one of the two is favored here, and the favored item sorts first.
                return -1;
            } else if (item2Favored) {
                return 1;
            } else {
                return 0;
            }

        }

        /**
         * Favored when boostType followed by unitTypeId matches one of the commander's trait keys,
         * so boostType attack with unitTypeId 3 matches key attack3.
         */
        public boolean isFavored(Augment item) {
            return allowedKeys.contains(item.boostType + item.unitTypeId);
        }
    }

    /**
     * Highlights each filter button green while its filter has at least one selected entry and
     * restores the normal selector otherwise; runs on every refresh and when a filter layout
     * closes.
     */
    private void updateTabBackgrounds() {
        int buffs = buffFilter.getSelected().size();
        int trait = traitFilter.getSelected().size();
        int implantType = implantTypeFilter.getSelected().size();
        if (buffs > 0) {
            buffsButton.setBackground(ResourcesCompat.getDrawable(buffsButton.getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            buffsButton.setBackground(ResourcesCompat.getDrawable(buffsButton.getResources(), DrawableResources.btn_header_selector, null));

        }
        if (trait > 0) {
            traitButton.setBackground(ResourcesCompat.getDrawable(traitButton.getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            traitButton.setBackground(ResourcesCompat.getDrawable(traitButton.getResources(), DrawableResources.btn_header_selector, null));

        }
        if (implantType > 0) {
            implantsTypeButton.setBackground(ResourcesCompat.getDrawable(implantsTypeButton.getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            implantsTypeButton.setBackground(ResourcesCompat.getDrawable(implantsTypeButton.getResources(), DrawableResources.btn_header_selector, null));

        }

    }

    /**
     * Builds the trait, buff and implant type filters with upper-cased labels from string
     * resources and the same clear and confirm texts. Needs mapActivity and augments set first,
     * since each filter is created with the activity and seeded with the loaded list through
     * setIdList.
     */
    private void initFilters() {
        List<String> traits = new ArrayList<String>();
        traits.add(getContext().getResources().getString(StringIds.damage).toUpperCase());
        traits.add(getContext().getResources().getString(StringIds.health).toUpperCase());
        traitFilter = new CommanderFilter(mapActivity, 20, traits, true);
        traitFilter.setLoaded(true);
        traitFilter.setSearchText(getResources().getString(StringIds.filter_clearall));
        traitFilter.setMode(1);
        traitFilter.setHideEmpty(true);
        traitFilter.setFilterText(getResources().getString(StringIds.filter_confirm));
        traitFilter.setLimit(0);
        traitFilter.setChanged(false);
        traitFilter.setIdList(augments);
        traitFilter.setRankMin((int) this.getResources().getDimension(DimenIds.pixel_90dp));
        traitFilter.setSortType((int) this.getResources().getDimension(DimenIds.pixel_114dp));

        // Extra-large screens get a larger tier minimum and a different sort type value; other
        // screen sizes keep the sort type set just above.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            traitFilter.setTierMin((int) this.getResources().getDimension(DimenIds.pixel_127dp));
            traitFilter.setSortType((int) this.getResources().getDimension(DimenIds.pixel_120dp));
        } else {
            traitFilter.setTierMin((int) this.getResources().getDimension(DimenIds.pixel_110dp));
        }
        traitFilter.setEnabled(true);

        List<String> buffs = new ArrayList<String>();
        buffs.add(getContext().getResources().getString(StringIds.buff).toUpperCase());
        buffs.add(getContext().getResources().getString(StringIds.vs_buff).toUpperCase());
        buffs.add(getContext().getResources().getString(StringIds.debuff).toUpperCase());
        buffFilter = new CommanderFilter(mapActivity, 21, buffs, true);
        buffFilter.setLoaded(true);
        buffFilter.setSearchText(getResources().getString(StringIds.filter_clearall));
        buffFilter.setMode(1);
        buffFilter.setHideEmpty(true);
        buffFilter.setFilterText(getResources().getString(StringIds.filter_confirm));
        buffFilter.setLimit(0);
        buffFilter.setChanged(false);
        buffFilter.setIdList(augments);
        buffFilter.setSortType((int) this.getResources().getDimension(DimenIds.pixel_154dp));

        // Same screen-size split as for the trait filter, with this filter's own sizes.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            buffFilter.setTierMin((int) this.getResources().getDimension(DimenIds.pixel_127dp));
            buffFilter.setSortType((int) this.getResources().getDimension(DimenIds.pixel_156dp));
        } else {
            buffFilter.setTierMin((int) this.getResources().getDimension(DimenIds.pixel_110dp));
        }
        buffFilter.setEnabled(true);
        List<String> implantType = new ArrayList<String>();
        implantType.add(getContext().getResources().getString(StringIds.type_1).toUpperCase());
        implantType.add(getContext().getResources().getString(StringIds.type_2).toUpperCase());
        implantTypeFilter = new CommanderFilter(mapActivity, 22, implantType, true);
        implantTypeFilter.setLoaded(true);
        implantTypeFilter.setSearchText(getResources().getString(StringIds.filter_clearall));
        implantTypeFilter.setMode(1);
        implantTypeFilter.setHideEmpty(true);
        implantTypeFilter.setFilterText(getResources().getString(StringIds.filter_confirm));
        implantTypeFilter.setLimit(0);
        implantTypeFilter.setChanged(false);
        implantTypeFilter.setIdList(augments);
        implantTypeFilter.setRankMin((int) this.getResources().getDimension(DimenIds.pixel_130dp));
        implantTypeFilter.setSortType((int) this.getResources().getDimension(DimenIds.pixel_184dp));

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            implantTypeFilter.setTierMin((int) this.getResources().getDimension(DimenIds.pixel_127dp));
            implantTypeFilter.setSortType((int) this.getResources().getDimension(DimenIds.pixel_188dp));
        } else {
            implantTypeFilter.setTierMin((int) this.getResources().getDimension(DimenIds.pixel_110dp));
        }
        implantTypeFilter.setEnabled(true);

    }

    /**
     * True when the sizes differ, an item of the current list is missing from the old one, or an
     * item sits at another index. Items are matched with equals through contains and indexOf, so
     * for duplicates only the first occurrence's index is compared; cost grows with the square of
     * the list size.
     */
    public boolean listChanged(List<PlayerAugmentItem> oldList) {
        if (oldList.size() != augments.size()) {
            return true;
        }
        for (PlayerAugmentItem i : augments) {
            if (!oldList.contains(i)) {
                return true;
            }
            if (augments.indexOf(i) != oldList.indexOf(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the fuse adapter with the chosen ids; stores them and enables the fuse button only
     * for a non-empty array, so null or an empty array disables it.
     */
    @Override
    public void onFusionSelected(int[] ids) {
        selectedIds = ids;
        if (ids != null && ids.length > 0) {
            fuseButton.setEnabled(true);
        } else {
            fuseButton.setEnabled(false);

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the dialog opens in normal mode for commander type 0.
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            augmentId = arguments.getInt("augmentID", 0);
            commanderTypeId = arguments.getInt("commanderTypeId", 0);
            augmentSocket = arguments.getInt("augmentSocket", 0);
            enableEquipButton = arguments.getBoolean("augmentEnableEquipButton", false);
        } else {
            commanderTypeId = 0;
            augmentSocket = 0;
            enableEquipButton = false;
        }
        View contentView = inflater.inflate(LayoutIds.augment_list_dialog, container, enableEquipButton);
        filterLayout = contentView.findViewById(ViewIds2.filter_layout);
        // Equip mode never shows the filter layout.
        if (enableEquipButton) {
            filterLayout.setVisibility(RelativeLayout.GONE);
        }
        emptyText = contentView.findViewById(ViewIds2.empty);
        augmentList = contentView.findViewById(ViewIds2.list);
        traitButton = contentView.findViewById(ViewIds2.filter_trait_button);
        buffsButton = contentView.findViewById(ViewIds2.filter_buffs_button);
        implantsTypeButton = contentView.findViewById(ViewIds2.filter_implants_type_button);
        traitArrow = contentView.findViewById(ViewIds2.filter_trait_arrow);
        buffsArrow = contentView.findViewById(ViewIds2.filter_buffs_arrow);
        implantsTypeArrow = contentView.findViewById(ViewIds2.filter_implants_type_arrow);
        addImplantButton = contentView.findViewById(ViewIds2.add_implant);
        fuseButton = contentView.findViewById(ViewIds2.fuse_button);
        bulkFuseButton = contentView.findViewById(ViewIds2.bulk_fuse_button);
        bulkFuseLed = contentView.findViewById(ViewIds2.bulk_fuse_enable);
        // Loaded before initFilters, which seeds each filter with this list.
        augments = loadAllAugments();
        tabAll = contentView.findViewById(ViewIds2.tab1);
        tabSecond = contentView.findViewById(ViewIds2.tab2);
        tabThird = contentView.findViewById(ViewIds2.tab3);
        tabFourth = contentView.findViewById(ViewIds2.tab4);
        // Must be set before initFilters, because each filter is built with this activity.
        mapActivity = (MapViewActivity) getActivity();
        initFilters();

        tabAll.setSelected(true);

        // loadAllAugments never returns null, so only the empty case reaches the else branch and
        // leaves the adapter null; refreshList then does no adapter work until a handler creates
        // one.
        if (augments != null && augments.size() > 0) {
            augmentList.setVisibility(View.VISIBLE);
            if (enableEquipButton) {
                augmentSorter = new AugmentComparator(commanderTypeId);
                adapter = AugmentEquipListAdapter.create(getActivity(), this, augmentSorter);
                bulkFuseButton.setVisibility(View.INVISIBLE);
                filterLayout.setVisibility(View.GONE);
            } else if (fuseButton.getVisibility() == View.INVISIBLE) {
                adapter = AugmentFuseListAdapter.create(getActivity(), this, false, selectedIds);
            } else {
                adapter = AugmentFuseListAdapter.create(getActivity(), this, true, selectedIds);

            }
            augmentList.setAdapter(adapter);
            emptyText.setVisibility(View.GONE);
            addImplantButton.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            addImplantButton.setVisibility(View.VISIBLE);
            emptyText.setText(StringIds.string_1083);
            augmentList.setVisibility(View.GONE);
            bulkFuseButton.setVisibility(View.INVISIBLE);
        }

        // Applies the tab and filters and sorts once, now that the filters and adapter exist.
        refreshList();

        // Toggles fuse mode. Because the fuse button's visibility is the mode flag, each branch
        // flips it, swaps the LED, builds a new adapter with the matching fuse flag while keeping
        // selectedIds, and the new adapter is attached at the end.
        bulkFuseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Leaving fuse mode: the full list returns.
                if (fuseButton.getVisibility() == View.VISIBLE) {
                    bulkFuseLed.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.green_led_off));
                    fuseButton.setVisibility(View.INVISIBLE);
                    adapter = AugmentFuseListAdapter.create(getActivity(), AugmentListDialog.this, false, selectedIds);
                    adapter.setData(augments);
                    if (augments != null && augments.size() > 0) {
                        augmentList.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        addImplantButton.setVisibility(View.GONE);
                    } else {
                        augmentList.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        addImplantButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Entering fuse mode: the fuse button is enabled only if a selection is still
                    // held, and only fusable items are shown.
                    bulkFuseLed.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.green_led_on));
                    fuseButton.setVisibility(View.VISIBLE);
                    adapter = AugmentFuseListAdapter.create(getActivity(), AugmentListDialog.this, true, selectedIds);
                    if (selectedIds != null && selectedIds.length > 0) {
                        fuseButton.setEnabled(true);
                    } else {
                        fuseButton.setEnabled(false);
                    }
                    List<PlayerAugmentItem> fusableList = filterFusable(augments);
                    // When nothing can be fused the new adapter gets no data and the empty text is
                    // shown instead.
                    if (fusableList.size() == 0) {
                        augmentList.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        addImplantButton.setVisibility(View.VISIBLE);
                    }else {
                        augmentList.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        addImplantButton.setVisibility(View.GONE);
                        adapter.setData(fusableList);
                    }
                }
                augmentList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

        // Tab clicks set selectedTab and send onAugmentsChanged, which this dialog receives itself
        // while started; onEvent then refreshes the list and resets the filter arrows, so the
        // refresh does not run directly from here.
        tabAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedTab = 0;
                EventManager.getInstance().sendEvent("onAugmentsChanged");
                tabAll.setSelected(true);
                tabSecond.setSelected(false);
                tabThird.setSelected(false);
                tabFourth.setSelected(false);

            }

        });

        tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is matched against unitTypeId, so tab order and value order differ:
                // the second tab uses 3, the third 5 and the fourth 4.
                selectedTab = 3;
                EventManager.getInstance().sendEvent("onAugmentsChanged");
                tabAll.setSelected(false);
                tabSecond.setSelected(true);
                tabThird.setSelected(false);
                tabFourth.setSelected(false);

            }
        });

        tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 5;
                EventManager.getInstance().sendEvent("onAugmentsChanged");
                tabAll.setSelected(false);
                tabSecond.setSelected(false);
                tabThird.setSelected(true);
                tabFourth.setSelected(false);
            }
        });

        tabFourth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedTab = 4;
                EventManager.getInstance().sendEvent("onAugmentsChanged");
                tabAll.setSelected(false);
                tabSecond.setSelected(false);
                tabThird.setSelected(false);
                tabFourth.setSelected(true);
            }
        });

        // Each filter button shows itself pressed, opens its filter list with its key list, dims
        // its own arrow and resets the other two buttons and arrows; the arrows and backgrounds
        // are set back when EVENT_CLOSE_FILTERLAYOUT or onAugmentsChanged arrives.
        traitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traitButton.setBackground(ResourcesCompat.getDrawable(traitButton.getResources(), DrawableResources.btn_header_down, null));
                traitFilter.showListDialog(getActivity(), filterKeys, "trait");
                traitArrow.setImageDrawable(ResourcesCompat.getDrawable(traitArrow.getResources(), DrawableResources.arrow_right_dull, null));
                buffsButton.setBackground(ResourcesCompat.getDrawable(buffsButton.getResources(), DrawableResources.btn_header_selector, null));
                buffsArrow.setImageDrawable(ResourcesCompat.getDrawable(buffsArrow.getResources(), DrawableResources.arrow_right_bright, null));
                implantsTypeButton.setBackground(ResourcesCompat.getDrawable(implantsTypeButton.getResources(), DrawableResources.btn_header_selector, null));
                implantsTypeArrow.setImageDrawable(ResourcesCompat.getDrawable(implantsTypeArrow.getResources(), DrawableResources.arrow_right_bright, null));

            }

        });
        buffsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buffsButton.setBackground(ResourcesCompat.getDrawable(buffsButton.getResources(), DrawableResources.btn_header_down,null));
                buffFilter.showListDialog(getActivity(), filterKeys, "buffs");
                buffsArrow.setImageDrawable(ResourcesCompat.getDrawable(buffsArrow.getResources(), DrawableResources.arrow_right_dull, null));
                traitButton.setBackground(ResourcesCompat.getDrawable(traitButton.getResources(), DrawableResources.btn_header_selector, null));
                traitArrow.setImageDrawable(ResourcesCompat.getDrawable(traitArrow.getResources(), DrawableResources.arrow_right_bright, null));
                implantsTypeButton.setBackground(ResourcesCompat.getDrawable(implantsTypeButton.getResources(), DrawableResources.btn_header_selector, null));
                implantsTypeArrow.setImageDrawable(ResourcesCompat.getDrawable(implantsTypeArrow.getResources(), DrawableResources.arrow_right_bright, null));
            }
        });
        implantsTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                implantsTypeButton.setBackground(ResourcesCompat.getDrawable(implantsTypeButton.getResources(), DrawableResources.btn_header_down, null));
                // The implant type filter gets implantTypeIds instead of filterKeys.
                implantTypeFilter.showListDialog(getActivity(), implantTypeIds, "implantsType");
                implantsTypeArrow.setImageDrawable(ResourcesCompat.getDrawable(implantsTypeArrow.getResources(), DrawableResources.arrow_right_dull, null));
                traitButton.setBackground(ResourcesCompat.getDrawable(traitButton.getResources(), DrawableResources.btn_header_selector, null));
                traitArrow.setImageDrawable(ResourcesCompat.getDrawable(traitArrow.getResources(), DrawableResources.arrow_right_bright, null));
                buffsButton.setBackground(ResourcesCompat.getDrawable(buffsButton.getResources(), DrawableResources.btn_header_selector, null));
                buffsArrow.setImageDrawable(ResourcesCompat.getDrawable(buffsArrow.getResources(), DrawableResources.arrow_right_bright, null));
            }
        });

        // Sends the selected ids for fusing; with no selection held the click does nothing.
        fuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedIds == null || selectedIds.length <= 0) {
                    return;
                }
                LoadingIndicator.show(getContext());
                // Keeps onEvent from hiding the loading indicator while the command waits; the
                // response handler clears it before anything else.
                fusing = true;

                ServerCommands.fuseMultiAugment(selectedIds, true, new CommandCallback() {

                                           @Override
                                           public void onResponse(Object response) {
                                               handleResponse((CommandResponse) response);

                                           }

                                           public void handleResponse(CommandResponse response) {
                                               fusing = false;
                                               if (ServerCommands.hasSuccess(response)) {
                                                   LoadingIndicator.hide();
                                                   HCApplication.currentContextManager().playSound(GameSound.commanderUpgradeSuccess);
                                                   // New augments from the response become reward
                                                   // entries; ids the registry does not know are left
                                                   // out of the popup.
                                                   List<PlayerAugment> augments = JsonParser.optObjectList(response.getReturnValue(), "new_player_augments", PlayerAugment.class);
                                                   List<RewardPopups.ResourceAmount> possibleReward = new ArrayList<RewardPopups.ResourceAmount>();
                                                   for (PlayerAugment playerAugment : augments) {
                                                       Augment augment = HCBaseApplication.currentComponentRegistry().getAugment(playerAugment.augmentId);
                                                       if (augment != null) {
                                                           possibleReward.add(new RewardPopups.ResourceAmount(playerAugment.quantity, augment.description));
                                                       }
                                                   }
                                                   // Failed entries become one line each of quantity, x
                                                   // and description, so a quantity of 2 gives a line
                                                   // starting with 2x.
                                                   List<PlayerAugment> failedAugments = JsonParser.optObjectList(response.getReturnValue(), "failed_player_augments", PlayerAugment.class);
                                                   StringBuilder failedString = new StringBuilder();
                                                   for (PlayerAugment playerAugment : failedAugments) {
                                                       Augment augment = HCBaseApplication.currentComponentRegistry().getAugment(playerAugment.augmentId);
                                                       if (augment != null) {
                                                           failedString.append(playerAugment.quantity).append("x ").append(augment.description).append("\n");
                                                       }
                                                   }

                                                   // The reward popup appears only when at least one
                                                   // new augment was known to the registry.
                                                   if (!possibleReward.isEmpty()) {
                                                       RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), possibleReward);
                                                   }
                                                   adapter.notifyDataSetChanged();
                                                   // A fresh fuse adapter with no selection replaces
                                                   // the old one, and the refresh reloads the list from
                                                   // the data store.
                                                   adapter = AugmentFuseListAdapter.create(getActivity(), AugmentListDialog.this, true, null);
                                                   augmentList.setAdapter(adapter);
                                                   refreshList();
                                                   fuseButton.setEnabled(false);
                                                   if (failedAugments.size() > 0) {
                                                       DialogHelper.showMessage(getActivity(), "Below are few failed Implants to Fuse \n" + failedString.toString());
                                                   }

                                               } else {
                                                   // fusion failed, tell the player
                                                   LoadingIndicator.hide();
                                                   DialogHelper.showMessage(getActivity(), "Failed to Fuse all Implants");
                                               }
                                               // This runs after both success and failure. Once
                                               // the server answers, any previous selection is
                                               // dropped.
                                               if (selectedIds.length > 0) {
                                                   selectedIds = new int[0];
                                               }
                                           }
                                       }
                );

            }

        });

        // Opens the gold store on the commander items section as a child dialog, without scrolling
        // to the bottom.
        addImplantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                Bundle args = new Bundle();
                args.putBoolean("scrollToBottom", false);
                HCDialogFragment.showDialogWithArgs(getChildFragmentManager(), new GoldStoreDialog("commander_items", false), args);
            }
        });

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are added here and removed in onStop for the same three names, so events only
        // reach a started dialog; a new event name must be added in both places.
        EventManager.getInstance().addListener(this, "onAugmentsChanged");
        EventManager.getInstance().addListener(this, "EVENT_CLOSE_FILTERLAYOUT");
        EventManager.getInstance().addListener(this, "onAugmentsFiltered");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onAugmentsChanged");
        EventManager.getInstance().removeListener(this, "EVENT_CLOSE_FILTERLAYOUT");
        EventManager.getInstance().removeListener(this, "onAugmentsFiltered");
    }

    /**
     * Keeps items that are not available and whose quantity reaches the augment's cost, so
     * quantity 3 with cost 3 is kept and quantity 2 is dropped; items whose type is unknown to the
     * registry are dropped. Every entry must be a PlayerAugmentItem, or the cast fails.
     */
    public List<PlayerAugmentItem> filterFusable(List augments) {
        List<PlayerAugmentItem> fusableAugments = new ArrayList<PlayerAugmentItem>();
        for (Object entry : augments) {
            PlayerAugmentItem item = (PlayerAugmentItem) entry;
            Augment augment = HCBaseApplication.currentComponentRegistry().getAugment(item.getTypeId());
            if (!item.isAvailable() && augment != null && item.getQuantity() >= augment.augmentCost) {
                fusableAugments.add(item);
            }
        }
        return fusableAugments;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Each case posts its view work through UiThreadHelper rather than touching views directly.
     */
    @Override
    public void onEvent(String eventName, Bundle params) {
        switch (eventName) {
            case "onAugmentsChanged":
                UiThreadHelper.runOnUiThread(this, new Runnable() {

                    @Override
                    public void run() {
                        // In fuse mode the held selection is trimmed to items still in the list.
                        refreshList();
                        if (fuseButton.getVisibility() == View.VISIBLE) {
                            restoreSelection(augments);
                        }
                        LoadingIndicator.hide();
                    }
                });
                // falls through: the filter arrows and backgrounds are reset as well
            case "EVENT_CLOSE_FILTERLAYOUT":
                // Resets all three filter arrows to bright and redraws the button backgrounds from
                // the filters' selection counts.
                UiThreadHelper.runOnUiThread(mapActivity, new Runnable() {
                    @Override
                    public void run() {
                        traitArrow.setImageDrawable(ResourcesCompat.getDrawable(traitArrow.getResources(), DrawableResources.arrow_right_bright, null));
                        buffsArrow.setImageDrawable(ResourcesCompat.getDrawable(buffsArrow.getResources(), DrawableResources.arrow_right_bright, null));
                        implantsTypeArrow.setImageDrawable(ResourcesCompat.getDrawable(implantsTypeArrow.getResources(), DrawableResources.arrow_right_bright, null));
                        updateTabBackgrounds();

                    }

                });
                break;
            // Filter results only refresh the list and the selection; the arrows are left as they
            // are.
            case "onAugmentsFiltered":
                UiThreadHelper.runOnUiThread(mapActivity, new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                        if (fuseButton.getVisibility() == View.VISIBLE) {
                            restoreSelection(augments);
                        }

                    }
                });
                break;
        }
        // Runs for every event right after the work is posted: the loading indicator is hidden
        // unless a fuse command is still waiting.
        if(!isLoading()) {
            LoadingIndicator.hide();
        }

    }

    private boolean isLoading() {
        return fusing;
    }

    /**
     * Keeps only selected type ids that still match an item in the list, so selection {7, 9} over
     * items of types 7 and 8 leaves {7} and keeps the fuse button enabled; an id is added once per
     * matching item. When nothing survives, the selection is cleared, the fuse button disabled,
     * and a fresh fuse adapter is attached and filled by refreshList.
     */
    private void restoreSelection(List augments) {
        List<Integer> selection = new ArrayList<Integer>();
        for (Object augment : augments) {
            PlayerAugmentItem a = (PlayerAugmentItem) augment;
            // With no selection held every item is skipped, so the clearing branch below runs.
            if (selectedIds == null || selectedIds.length <= 0) {
                continue;
            }
            for (int j = 0; j < selectedIds.length; j++) {
                if (a.getTypeId() == selectedIds[j]) {
                    selection.add(a.getTypeId());
                }
            }
        }
        if (selection.size() > 0) {
            int[] ids = new int[selection.size()];
            for (int i = 0; i < selection.size(); i++) {
                ids[i] = selection.get(i);
            }
            selectedIds = ids;
            fuseButton.setEnabled(true);
        } else {
            selectedIds = new int[0];
            fuseButton.setEnabled(false);
            adapter = AugmentFuseListAdapter.create(getActivity(), this, true, selectedIds);
            augmentList.setAdapter(adapter);
            refreshList();
        }
    }

}
