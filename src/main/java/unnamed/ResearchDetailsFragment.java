/*
 * Dialog that shows one tech: title, image, description, power or influence reward, current and
 * next level, requirements, costs and one action button. onCreateView reads the mode (1 to 4) and
 * the tech ids from the arguments, and the mode then decides which sections are shown and what the
 * button does. onStart calls loadAndRefresh. That method fills the labels and level views at once
 * and, while costList is still null, loads costs on the database agent through CostLoadTask, whose
 * result fills the cost list and button. The same refresh runs on each "onPlayerItemsChanged"
 * event, which is listened to only between onStart and onStop. Subclasses supply the tech-level
 * source, reward type, info fragment and upgrade action.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.layoutmanager.CenteringLinearLayoutManager;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.RequirementUtils;

public abstract class ResearchDetailsFragment extends HCDialogFragment implements EventManager.OnEventReceivedListener {
    public TechBoost techModel;
    public TextView actionButton;
    /**
     * Read from "MODE". A missing key gives 0, and for 0 or any value outside 1 to 4, setupLabels,
     * setupLevelViews and setupActionButton change nothing.
     */
    public int mode;
    public View powerLabel;
    public RecyclerView costRecyclerView;
    public View rootView;
    public TextView powerTextView;
    public TextView descriptionView;
    /**
     * Parallel arrays: the flag at each index of dependenciesDone belongs to the name at the same
     * index of dependencies.
     */
    public String[] dependencies;
    public boolean[] dependenciesDone;
    /**
     * Null means costs are not loaded yet. refreshViews waits on it, and loadAndRefresh starts a
     * load only while it is null.
     */
    public List costList = null;
    /**
     * Compared against the tech's minBuildingLevel in setupRequirementList.
     */
    public QueuedItemInfo techLevelSource;
    public TechBoost currentTechModel;
    public RequirementAdapter requirementAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(LayoutIds.research_details_dialog, container, false);

        descriptionView = rootView.findViewById(ViewIds2.tech_description_textview);
        powerLabel = rootView.findViewById(ViewIds2.power_label);
        powerTextView = rootView.findViewById(ViewIds2.power_textview);
        actionButton = rootView.findViewById(ViewIds2.research_button);
        costRecyclerView = rootView.findViewById(ViewIds2.research_cost_recyclerview);
        // Created before the arguments are read, so it cannot depend on mode or on the tech
        // models.
        techLevelSource = createTechLevelSource();

        // set the arguments
        final Bundle args = getArguments();
        // Without arguments, mode stays 0 and no tech models are looked up.
        if (args != null) {
            mode = args.getInt("MODE");
            final TechCache techs = HCApplication.getDataStore().reservesModel;
            // Keys are the Tech class's simple name, with a "CURRENT" suffix for the current tech,
            // and default to -1. setupInfoButton writes the same keys.
            techModel = techs.getTech(args.getInt(Tech.class.getSimpleName(), -1));
            currentTechModel = techs.getTech(args.getInt(Tech.class.getSimpleName() + "CURRENT", -1));
            // These casts require the arguments to hold a String array and a boolean array of
            // matching length.
            dependencies = (String[]) args.get("DEPS");
            dependenciesDone = (boolean[]) args.get("DEPSDONE");

            // set basic data
            ((TextView) rootView.findViewById(ViewIds2.title_textview)).setText(techModel.getName());
            HCAsyncImageView image = rootView.findViewById(ViewIds2.image_asyncimageview);
            image.loadImage(techModel.getImagePath());
        }

        return rootView;
    }

    public abstract QueuedItemInfo createTechLevelSource();

    public abstract String getRewardType();

    @Override
    public void onStart() {
        super.onStart();
        // The view is filled before the listener is added, so events only trigger later refreshes.
        loadAndRefresh();
        EventManager.getInstance().addListener(this, "onPlayerItemsChanged");
    }

    @Override
    public void onStop() {
        // Removed before super.onStop, so no event refresh runs after the dialog stops.
        EventManager.getInstance().removeListener(this, "onPlayerItemsChanged");
        super.onStop();
    }

    /**
     * Called from loadAndRefresh, CostLoadTask and onEvent, and each of these reaches it only
     * after costs exist.
     */
    public final void refreshViews() {
        // Costs still loading: CostLoadTask refreshes once they arrive.
        if (costList == null) {
            return;
        }
        setupCostList();
        setupActionButton();
        setupActionClickListener();
    }

    /**
     * Labels, the info button and level views are set on every call, even while costs are still
     * loading.
     */
    public void loadAndRefresh() {
        setupLabels();
        setupInfoButton();
        setupLevelViews();
        // check to see if we have costs locally
        if (costList == null) {
            // Hidden again in onCostsLoaded, before the views are refreshed.
            LoadingIndicator.show(getContext());
            // load costs then refresh views
            new CostLoadTask(HCBaseApplication.databaseAgent).complete(this);
        } else {
            refreshViews();
        }
    }

    /**
     * These string ids double as the button's tag, and the click handler compares the tag against
     * them. If two getters returned the same id, the close branch would win because it is checked
     * first.
     */
    public int getUpgradeStringId() {
        return StringIds.string_665;
    }

    public int getAddResourcesStringId() {
        return StringIds.rv2AddResources;
    }

    public int getCloseStringId() {
        return StringIds.string_449;
    }

    public int getLockedStringId() {
        return StringIds.string_523;
    }

    public void setupActionClickListener() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                // Reads the tag set in setupActionButton and unboxes it to an int.
                int tag = (Integer) v.getTag();
                if (tag == getCloseStringId()) {
                    dismiss();
                } else if (tag == getAddResourcesStringId()) {
                    Bundle args = new Bundle();
                    args.putString("BaseStoreDialogFragment.storeTitle", getString(getAddResourcesStringId()));
                    // The resource map is built from costList at click time, so it uses the latest
                    // loaded costs.
                    args.putSerializable("addResourcesStoreTabMap", AddResourcesStoreDialog.buildResourceMap(costList));
                    HCDialogFragment.showDialogWithArgs(getFragmentManager(), new AddResourcesStoreDialog(), args);
                } else {
                    // The indicator is shown before the subclass upgrade call and is not hidden in
                    // this method.
                    LoadingIndicator.show(getActivity());
                    onUpgradeClicked();
                }
            }
        });
    }

    public abstract void onUpgradeClicked();

    public void setupActionButton() {
        // Mode 3 hides the button, modes 4 and 1 show Close, and only mode 2 chooses its label
        // from the costs.
        if (mode == 3) {
            actionButton.setVisibility(View.GONE);
            return;
        }

        if (mode == 4 || mode == 1) {
            actionButton.setText(getString(getCloseStringId()));
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setTag(getCloseStringId());
            return;
        }

        if (mode != 2) {
            return;
        }

        int buttonStringId;
        // Case table: if some costs are unmet and one of them is affordable, the button offers Add
        // Resources; if some are unmet and none is affordable, Close. If all costs are met, the
        // button offers Upgrade when a current tech exists and Locked otherwise.
        if (!RequirementUtils.areAllMet(costList)) {
            if (hasAffordableCost()) {
                buttonStringId = getAddResourcesStringId();
                // Only this branch sets a background, so the others keep whatever background the
                // button already has.
                actionButton.setBackgroundResource(DrawableIds.btn_primary_selector);
            } else {
                buttonStringId = getCloseStringId();
            }
        } else {
            if (currentTechModel != null && currentTechModel.getTech() != null) {
                buttonStringId = getUpgradeStringId();
            } else {
                buttonStringId = getLockedStringId();
            }
        }
        actionButton.setText(getString(buttonStringId));
        actionButton.setTag(buttonStringId);
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter is built once with costList as it is at that call. Later calls only call
     * notifyDataSetChanged on it and never pass costList again.
     */
    public void setupCostList() {
        // The adapter is created only on the first call, when the RecyclerView has none.
        if (costRecyclerView.getAdapter() == null) {
            // setup the adapter
            StoreCostAdapter costItemAdapter = new StoreCostAdapter(LayoutIds.research_cost_detail_cell);

            costRecyclerView.setHasFixedSize(true);
            // The third argument reverses the layout, so the first cost item is placed at the
            // bottom.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, true);
            costRecyclerView.setLayoutManager(layoutManager);

            costRecyclerView.setAdapter(costItemAdapter);
            costRecyclerView.setNestedScrollingEnabled(false);

            costItemAdapter.setItems(costList);
            costItemAdapter.notifyDataSetChanged();
        } else {
            costRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setupLabels() {
        TextView costLabel = rootView.findViewById(ViewIds2.cost_label);
        TextView rewardsLabel = rootView.findViewById(ViewIds2.rewards_label);
        TextView requiresLabel = rootView.findViewById(ViewIds2.requires_label);

        // Only mode 1 shows the requirement list. Modes 3 and 4 also hide the cost label and list,
        // while every mode from 1 to 4 binds the description and power views.
        switch (mode) {
            case 1:
                costLabel.setVisibility(View.VISIBLE);
                costRecyclerView.setVisibility(View.VISIBLE);
                setupRequirementList(rootView, requiresLabel);
                bindPowerLabels(rootView, rewardsLabel);
                break;
            case 2:
                costLabel.setVisibility(View.VISIBLE);
                costRecyclerView.setVisibility(View.VISIBLE);
                hideRequirements(rootView, requiresLabel);
                bindPowerLabels(rootView, rewardsLabel);
                break;
            case 3:
                costLabel.setVisibility(View.GONE);
                costRecyclerView.setVisibility(View.GONE);
                hideRequirements(rootView, requiresLabel);
                bindPowerLabels(rootView, rewardsLabel);
                break;
            case 4:
                costLabel.setVisibility(View.GONE);
                costRecyclerView.setVisibility(View.GONE);
                hideRequirements(rootView, requiresLabel);
                bindPowerLabels(rootView, rewardsLabel);
                break;
            default:
                break;
        }

    }

    public void bindPowerLabels(View rootView, TextView rewardsLabel) {
        // The description is set every time, whatever the reward.
        ViewUtils.setText(descriptionView, techModel.getDescription());
        ViewUtils.setVisibility(descriptionView, View.VISIBLE);

        // Power views are changed only when the tech awards points above 0. Otherwise they keep
        // their current visibility.
        if (techModel.getTech().gloryPointsAwarded > 0) {

            // Switching on a String needs getRewardType to return non-null.
            switch (getRewardType()) {
                case "reward_type_power":

                    // The scope argument is null-checked before equals, so a missing scope takes
                    // the else branch.
                    if (getArguments().getString("jp.talveren.warofnations.extras.scope") != null && getArguments().getString("jp.talveren.warofnations.extras.scope").equals("helicarrier_army")) {
                        // hide power bar and label for helicarrier army
                        ViewUtils.setVisibility(powerLabel, View.GONE);
                        ViewUtils.setVisibility(powerTextView, View.GONE);

                    } else {
                        ViewUtils.setVisibility(powerLabel, View.VISIBLE);
                        ViewUtils.setVisibility(powerTextView, View.VISIBLE);
                        ViewUtils.setText(powerTextView, String.valueOf(techModel.getTech().gloryPointsAwarded));
                    }

                    break;
                case "reward_type_influence":

                    // For influence, the power label is always hidden and only the text view may
                    // show, with the points formatted into a template.
                    ViewUtils.setVisibility(powerLabel, View.GONE);

                    if (getArguments().getString("jp.talveren.warofnations.extras.scope") != null && getArguments().getString("jp.talveren.warofnations.extras.scope").equals("helicarrier_army")) {

                        // hide power bar and label for helicarrier army
                        ViewUtils.setVisibility(powerTextView, View.GONE);

                    } else {
                        // all other influence alterations
                        ViewUtils.setVisibility(powerTextView, View.VISIBLE);
                        ViewUtils.setText(powerTextView, getString(StringIds.alliance_base_power_plus_x, techModel.getTech().gloryPointsAwarded));
                    }

                    break;
                default:
                    // Any other reward type hides both power views.
                    ViewUtils.setVisibility(powerLabel, View.GONE);
                    ViewUtils.setVisibility(powerTextView, View.GONE);
                    break;
            }
        }
    }

    public void setupLevelViews() {

        RelativeLayout next = rootView.findViewById(ViewIds2.next_relativelayout);
        RelativeLayout current = rootView.findViewById(ViewIds2.current_relativelayout);
        TextView nextLevelTextview = rootView.findViewById(ViewIds2.next_level_textview);
        TextView currentLevelTextView = rootView.findViewById(ViewIds2.current_level_textview);

        TextView nextStats = rootView.findViewById(ViewIds2.next_stat1_textview);
        TextView currentStats = rootView.findViewById(ViewIds2.current_stat1_textview);

        switch (mode) {
            case 1:
                //if we are at level 2 or more, then the current level layout should be visible and show the current info
                if (currentTechModel != null && currentTechModel.getTech() != null && techModel.getTech().techLevel >= 2) {
                    current.setVisibility(View.VISIBLE);
                    currentLevelTextView.setText(String.format(getString(StringIds.string_363), currentTechModel.getTech().techLevel));
                    currentStats.setText(currentTechModel.getDescription());
                } else {
                    current.setVisibility(View.GONE);
                }
                next.setVisibility(View.VISIBLE);
                nextLevelTextview.setText(String.format(getString(StringIds.string_363), techModel.getTech().techLevel));
                nextStats.setText(techModel.getDescription());

                break;
            case 2:
                // Modes 2 and 3 show the current level whenever a current tech exists. The next
                // level is always shown.
                if (currentTechModel != null && currentTechModel.getTech() != null) {
                    current.setVisibility(View.VISIBLE);
                    currentLevelTextView.setText(String.format(getString(StringIds.string_363), currentTechModel.getTech().techLevel));
                    currentStats.setText(currentTechModel.getDescription());
                    next.setVisibility(View.VISIBLE);
                    nextLevelTextview.setText(String.format(getString(StringIds.string_363), techModel.getTech().techLevel));
                    nextStats.setText(techModel.getDescription());
                } else {
                    current.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                    nextLevelTextview.setText(String.format(getString(StringIds.string_363), techModel.getTech().techLevel));
                    nextStats.setText(techModel.getDescription());
                }
                break;
            case 3:
                if (currentTechModel != null && currentTechModel.getTech() != null) {
                    current.setVisibility(View.VISIBLE);
                    currentLevelTextView.setText(String.format(getString(StringIds.string_363), currentTechModel.getTech().techLevel));
                    currentStats.setText(currentTechModel.getDescription());
                } else {
                    current.setVisibility(View.GONE);
                }
                next.setVisibility(View.VISIBLE);
                nextLevelTextview.setText(String.format(getString(StringIds.string_363), techModel.getTech().techLevel));
                nextStats.setText(techModel.getDescription());
                break;
            case 4:
                // Mode 4 puts the target tech's level and description in the current slot and
                // hides the next slot.
                current.setVisibility(View.VISIBLE);
                currentLevelTextView.setText(String.format(getString(StringIds.string_363), techModel.getTech().techLevel));
                currentStats.setText(techModel.getDescription());
                next.setVisibility(View.GONE);
                break;
        }
    }

    public void setupInfoButton() {
        View infoButton = rootView.findViewById(ViewIds2.info_button);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                Bundle args = new Bundle();
                // Uses the same keys that onCreateView reads, so the info dialog can look up the
                // same techs.
                args.putInt(Tech.class.getSimpleName(), techModel.getTech().id);
                if (currentTechModel != null && currentTechModel.getTech() != null) {
                    args.putInt(Tech.class.getSimpleName() + "CURRENT", currentTechModel.getTech().id);
                }
                HCDialogFragment.showDialogWithArgs(getFragmentManager(), getTechInfoFragment(), args);
            }
        });
    }

    public abstract ArmyListFragment getTechInfoFragment();

    public void setupRequirementList(View rootView, TextView requiresLabel) {
        RecyclerView requirementsList = rootView.findViewById(ViewIds2.research_requirement_list);

        // load the tech dependencies of this tech
        List requirements = new ArrayList<>(Arrays.asList(dependencies));

        boolean[] dependenciesDoneArray = dependenciesDone;
        if (techModel != null && techModel.getTech() != null && techLevelSource != null) {
            // If the tech's minimum building level is above the source's upgrade rank, a
            // building-level line is put first and marked not done. The done flags are shifted one
            // place so they still match their names; for example, minimum 5 against rank 3 turns
            // ["A"] with [true] into [building line, "A"] with [false, true].
            if (techModel.getTech().minBuildingLevel > techLevelSource.getUpgradeRank()) {
                requirements.add(0, String.format(getString(StringIds.rv2BuildingLevel1), techModel.getTech().minBuildingLevel));
                dependenciesDoneArray = new boolean[dependenciesDone.length + 1];
                dependenciesDoneArray[0] = false;
                System.arraycopy(dependenciesDone, 0, dependenciesDoneArray, 1, dependenciesDone.length);
            }
        }

        requirementAdapter = new RequirementAdapter(requirements, dependenciesDoneArray);
        requirementsList.setAdapter(requirementAdapter);
        CenteringLinearLayoutManager layoutManager = new CenteringLinearLayoutManager(requirementsList, RecyclerView.VERTICAL, false, false);
        layoutManager.setStackFromEnd(false);
        requirementsList.setLayoutManager(layoutManager);
        requirementAdapter.notifyDataSetChanged();

        // The label hides when there are no requirements, though the list itself is left visible.
        if (requirements.size() == 0) {
            requiresLabel.setVisibility(View.GONE);
        } else {
            requiresLabel.setVisibility(View.VISIBLE);
        }

    }

    public void hideRequirements(View rootView, TextView requiresLabel) {
        requiresLabel.setVisibility(View.GONE);
        rootView.findViewById(ViewIds2.research_requirement_list).setVisibility(View.GONE);
    }

    @Override
    public void onEvent(String type, final Bundle data) {

        if (type.equals("onPlayerItemsChanged")) {
            // refresh internal reference
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    refreshViews();
                }
            });
        }
    }

    /**
     * Returns true at the first unmet resource cost, or the first unmet item whose id is in the
     * purchasable set. Other dependency types are ignored, and an empty unmet list gives false.
     */
    public boolean hasAffordableCost() {
        List<RequirementItem> unmetCosts = (List<RequirementItem>) RequirementUtils.filterUnmet(costList);

        for (RequirementItem r : unmetCosts) {
            switch (r.dependencies.dependencyType) {
                case "resource":
                    return true;
                case "item":
                    if (HCBaseApplication.getDataManager().getPurchasableItemIds().contains(r.dependencies.dependencyId)) {
                        // we can afford the needed item
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Non-static inner class: it reads the fragment's techModel on the database side and writes
     * its costList on success.
     */
    public class CostLoadTask extends DatabaseAgent.ResultTask {

        public CostLoadTask(DatabaseAgent agent) {
            agent.super();
        }

        @Override
        public List runOnDatabase(DatabaseAdapter adapter) {
            // Costs are fetched by the tech's rank.
            return HCBaseApplication.getDataManager().getTechRequirements(adapter, techModel.getRank());
        }

        @Override
        public void onSuccess(Object result) {
            onCostsLoaded((List) result);
        }

        public void onCostsLoaded(List result) {
            LoadingIndicator.hide();
            // Set before refreshViews, which returns early while costList is null.
            costList = result;
            refreshViews();
        }

    }

}
