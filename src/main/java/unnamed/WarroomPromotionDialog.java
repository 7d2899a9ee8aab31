/*
 * Runs the war-room promotion screen, where the player picks a general to promote and one general
 * to fuse into it, narrowed by a type tab and by several filter dialogs. onCreateView binds the
 * views, builds the filters, copies the roster from the data store into ownedGenerals and draws
 * the first state. A selection flows through selectGeneral or showSelectedGeneral into the card
 * adapter, and updateSelectedCell, updatePromoteButton and updateEmptyState redraw from the shared
 * fields selectedGeneral and tabFilter and from the adapter's own selection. tryPromote asks for
 * confirmation where needed, and promoteSelectedGeneral sends the fuse command, whose callback
 * edits the roster and resets the screen. A stored tutorial stage can take over the first render,
 * and opening a sibling war-room dialog sets pendingRefresh so the next onPushed rebuilds state.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;
import jp.talveren.warofnations.data.json.result.FuseGeneralsResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ConfirmDialogHelper;
import jp.talveren.warofnations.util.RewardPopups;
import jp.talveren.warofnations.warroom.WarroomGeneralsCellAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for each view it registers in onCreateView, as an EventManager
 * listener for four tags and as the cell adapter's selection listener. Most state lives in public
 * fields that these callbacks read and write, so the order in which they run decides what is
 * drawn.
 */
public class WarroomPromotionDialog extends HCDialogFragment implements EventManager.OnEventReceivedListener, View.OnClickListener, WarroomGeneralsCellAdapter.OnGeneralSelectedListener {
    public final double scaleFactor = 6.1;
    public final double threshold = 2246;

	/**
	 * Inflated in onCreateView; its context and resources feed the filters and string lookups, so
	 * the methods that use it need the view to exist first.
	 */
	public View rootView = null;
	public View tutorialBg = null;
	public RelativeLayout upgradeButton = null;
	public RelativeLayout warcomButton = null;
	public RelativeLayout specialistBaseCampButton = null;
	public RelativeLayout promoteLayout = null;
	public RelativeLayout compactMidLayout = null;
	public LinearLayout bottomLayout = null;
	public RelativeLayout headerLayout = null;
	public LinearLayout sortbyLayout = null;
	public RelativeLayout rightLayout = null;
	public RelativeLayout rightSelectionLayout = null;

	public RelativeLayout selectionBoxLayout = null;
	public RelativeLayout selectionBoxesLayout = null;
	public RelativeLayout specialistCountLayout = null;

	public boolean isReady = true;
	public RecyclerView generalsRecycler = null;
	public CustomTextView generalsCountText = null;

	/**
	 * Compact cell for the general being promoted. Tapping it opens the candidate selection panel
	 * through checkGeneralsAndRefresh, and updateSelectedCell redraws it together with
	 * selectedGeneralSelected.
	 */
	public View selectedGeneralCell;
    public View swapGeneralCell = null;
    /**
     * One hint view shared by both selected cells: fillSelectedCell shows it and starts it
     * blinking, and setupEmptySlot hides it and stops the blink.
     */
    public View tapToSwapText = null;
    public Context warroomContext;

	public RelativeLayout mutantButton = null;
	public RelativeLayout mutantIconLayout = null;
	public ImageView mutantTabIndicator = null;
	public RelativeLayout soldierButton = null;
	public RelativeLayout soldierIconLayout = null;
	public ImageView soldierTabIndicator = null;
	public RelativeLayout engineerButton = null;
	public RelativeLayout engineerIconLayout = null;
	public ImageView engineerTabIndicator = null;
	public RelativeLayout tacticianButton = null;
	public RelativeLayout tacticianIconLayout = null;
	public ImageView tacticianTabIndicator = null;
	public ImageView closeSelectionButton;
	/**
	 * Demo absorber cell, made visible only by the tutorial path through fillTacticianCell and by
	 * page seven of showTutorialStage.
	 */
	public RelativeLayout dummyAbsorbingGeneralCell = null;

	/**
	 * Current type tab. Its tag string keys the slot name, the styling lookups in GeneralSlotUtils
	 * and the tabFilter selection.
	 */
	public RelativeLayout selectedTab = null;
	/**
	 * New PlayerGeneral objects built from the data store's generals, rebuilt by
	 * loadAvailableGenerals and copyOwnedGenerals. The unique-id searches in onEvent and
	 * PromoteGeneralTask scan this list, so it is only as current as its last rebuild.
	 */
	public final List<PlayerGeneral> ownedGenerals = new ArrayList<PlayerGeneral>();
	/**
	 * Snapshot of the adapter's visible generals taken in selectGeneral, used to give the mutant
	 * and soldier filters their options.
	 */
	public final List<PlayerGeneral> filteredGenerals = new ArrayList<PlayerGeneral>();
	/**
	 * Wrapper for the general to promote; null means nothing is chosen and both cells show the
	 * empty slot. Each selection makes a new wrapper, so its bonus and promotable flags start
	 * false until updateSelectedCell sets them.
	 */
	public PromotionCandidate selectedGeneral = null;
	/**
	 * tabLayouts, tabIconLayouts and tabIndicators are parallel lists filled in the same order in
	 * onCreateView; selectTab pairs them by index.
	 */
	public ArrayList<RelativeLayout> tabLayouts;
	public ArrayList<RelativeLayout> tabIconLayouts;
	public ArrayList<ImageView> tabIndicators;

	public WarcomCardAdapter generalsAdapter = null;
	public RecyclerView generalsList = null;
	public RelativeLayout tutorialPageSix = null;
	public RelativeLayout tutorialPageSeven = null;

	// Compact Generals-Layout
    public AutoResizeTextView emptyText = null;
    public View promoteInfoButton;
    public View selectedGeneralSelected;
    public ImageView descriptionIcon;
	public AutoResizeTextView descriptionLayout;
	public CustomTextView promoteButton = null;
    public AutoResizeTextView subtitleTextCompact = null;

	public ImageView sortbyLayoutBg = null;
	public ImageView rightLayoutBg = null;
	public ImageView specialistCountBg = null;
	public ImageView specialistCountAnim = null;
	public ImageView absorbableLeftpartBg = null;
	public ImageView absorbableMainpartBg = null;
    public View absorbableRightpartBg = null;
	public LinearLayout tabIndicatorLayout = null;
    public LinearLayout absorbableGeneralsLayout = null;
    public LinearLayout generalToPromoteLayout = null;
    public LinearLayout showDescriptionButton;
    public ImageView threeArrowImageCompact = null;

    public WarroomGeneralsCellAdapter generalsCellAdapter;
    public CustomTextView warcomSeriesButton;
    public CustomTextView warcomRankButton;
    public CustomTextView boostTitleText = null;
    public CustomTextView rankFilterLabel = null;
    public CustomTextView titleText = null;
    /**
     * Single-selection filter that holds the current tab's tag. showGeneralList reads its first
     * entry to get the general type id, and the torso placeholder checks it for the mutant tag.
     */
    public FilterData tabFilter = null;
    /**
     * mutantFilter and soldierFilter narrow the absorb candidates and are opened by
     * levelFilterButton and rankFilterButton; rankFilter and levelFilter narrow the selection list
     * in showGeneralList and are opened by warcomRankButton and warcomSeriesButton.
     */
    public FilterData mutantFilter, soldierFilter, rankFilter, levelFilter=null;
    public CustomTextView rankFilterButton;
    public CustomTextView levelFilterButton;

    /**
     * Used by selectTab: the chosen tab is drawn at fullAlpha with its icon layer at halfAlpha,
     * and each other tab and its icon layer at dimAlpha.
     */
    public final float dimAlpha = 0.85f;
    public final float fullAlpha = 1.0f;
    public final float halfAlpha = 0.5f;
    /**
     * Tag of the selected tab, matched ignoring case against the four slot-name strings in
     * updateSlotCountText and inserted into the count tooltip; empty until the first selectTab.
     */
    public String selectedSlotName = "";
    /**
     * Set whenever this dialog opens another war-room dialog; onPushed runs one rebuild while it
     * is set and then clears it.
     */
    public boolean pendingRefresh = false;
    /**
     * True while the tutorial branch of updateInitialView is in effect; handleBack ignores the
     * back key while it is set.
     */
    public boolean isFiltered = false;

    /**
     * Created early in onCreateView. It supplies the alpha values for both panel-dimming methods
     * and every demo text and image that fillTacticianCell draws.
     */
    public UnitStatsSource generalStats = null;

    public View buyIncreaseButton;
    public ImageView tapToAddIcon;

    // Handles the result of buying a general capacity increase
    public final CommandCallback commandCallback = new CommandCallback() {
        @Override
        public void onResult(Object resultObject) {
            // The command layer hands back an Object, which is cast to CommandResponse here; a
            // result of another type would fail the cast.
            onResponse((CommandResponse) resultObject);
        }

        public void onResponse(CommandResponse response) {
            // An invalid response skips both the reward popup and the roster update, but still
            // reaches the indicator hide at the end.
            if (ResponseValidator.isValidResponse(response, getActivity())) {
                // Read before this response's counts are stored further down, so this is the
                // expansion count held before the purchase was applied.
                int maxGenerals = HCApplication.getDataStore().itemModel.getExpansionCount();
                if (HCBaseApplication.currentComponentRegistry().getMaxGeneralExpansions() > maxGenerals) {
                    // The popup is built only when the registry allows more expansions than that
                    // count. The cost looked up is for the next expansion: a stored count of 2
                    // looks up expansion 3.
                    int gold = HCBaseApplication.currentComponentRegistry().getGeneralExpansionCost(maxGenerals + 1);

                    List<RewardPopups.ResourceAmount> popupValues = new ArrayList<>(1);
                    // A cost of zero or less adds no gold line; a positive cost is shown as a
                    // spend, so a cost of 50 appears as -50.
                    if (gold > 0) {
                        popupValues.add(new RewardPopups.ResourceAmount(DrawableResources.icon_gold, -gold));
                    }

                    // Each of the four general types gets its own line with the same expansion
                    // value and its own capacity text.
                    popupValues.add(new RewardPopups.ResourceAmount(
                            HCApplication.getDataStore().sharedGameProperty.generalInventoryExpansionValue,
                            rootView.getResources().getString(StringIds.mutant_general_capacity_increase)));

                    popupValues.add(new RewardPopups.ResourceAmount(
                            HCApplication.getDataStore().sharedGameProperty.generalInventoryExpansionValue,
                            rootView.getResources().getString(StringIds.soldier_general_capacity_increase)));

                    popupValues.add(new RewardPopups.ResourceAmount(
                            HCApplication.getDataStore().sharedGameProperty.generalInventoryExpansionValue,
                            rootView.getResources().getString(StringIds.engineer_general_capacity_increase)));

                    popupValues.add(new RewardPopups.ResourceAmount(
                            HCApplication.getDataStore().sharedGameProperty.generalInventoryExpansionValue,
                            rootView.getResources().getString(StringIds.tactician_general_capacity_increase)));

                    RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), popupValues);

                    // Starts the blink animation on the specialist count badge.
                    GeneralSlotUtils.startLauncherBlink(specialistCountAnim, warroomContext);
                }

                JSONObject responseObject = response.getReturnValue();
                try {
                    // Both keys must be present; if either is missing the roster keeps its old
                    // values and the count label is not refreshed.
                    if (responseObject.has("player_max_generals") && responseObject
                            .has("player_general_expansions")) {
                        FormationRoster formationRoster = HCApplication.getDataStore().itemModel;
                        // The server sends these counts as strings, so they are read as text and
                        // parsed to int before being stored.
                        formationRoster.setMaxGenerals(Integer.parseInt(
                                responseObject.getString("player_max_generals")));
                        formationRoster.setExpansionCount(Integer.parseInt(
                                responseObject.getString("player_general_expansions")));
                        // Redraws "count / max" for the selected tab with the maximum just stored.
                        updateSlotCountText();
                    }
                } catch (JSONException e) {
                    Log.e(getClass().getSimpleName(), "No mapping found in response");
                    e.printStackTrace();
                }
            }
            // Runs for valid and invalid responses alike, closing the indicator shown before the
            // upgrade command was sent.
            LoadingIndicator.hide();
        }
    };


	/**
	 * Puts the tab stored in tabFilter back on screen, checking engineer, soldier and tactician in
	 * that order. Any other content, including an empty selection, falls back to the mutant tab. A
	 * null tabFilter is created empty first, which also leads to mutant.
	 */
	private void restoreTabSelection() 
	{
		if (tabFilter == null)
		{
			tabFilter = new FilterData(rootView.getContext(), 8, new ArrayList<>(), false);
			tabFilter.setSingleSelection(true);
		}

		if (tabFilter.getSelectedFilters().contains(engineerButton.getTag().toString()))
		{
			selectTab(engineerButton);   
		} 
		else if (tabFilter.getSelectedFilters().contains(soldierButton.getTag().toString()))
		{
			selectTab(soldierButton);
		}
		else if (tabFilter.getSelectedFilters().contains(tacticianButton.getTag().toString()))
		{
			selectTab(tacticianButton);
		}
		else 
		{
			// Only this fallback writes to tabFilter, so that filter and tab agree; the other
			// branches keep the selection that was already stored.
			selectTab(mutantButton);
			HashSet<String> hsTabData = new HashSet<String>();
			hsTabData.add(mutantButton.getTag().toString());

			tabFilter.setSelection(hsTabData);
		}
	}

    /**
     * Used by the tutorial skip buttons. It stores stage -1 and commits the editor, shows the main
     * war-room dialog and dismisses any dialogs above it.
     */
    private void openWarroomDialog() {
        HCBaseApplication.currentConnectionManager().setWarroomTutorialStage(-1);
        HCBaseApplication.currentConnectionManager().edit().commit();

        HCDialogFragment fragment = HCDialogFragment.showDialog(getFragmentManager(), new WarroomMainDialog());
        if (fragment != null) {
            HCDialogFragment.dismissAllAbove(fragment);
        }
        // This dialog will rebuild its lists on its next onPushed.
        pendingRefresh = true;
    }

	/**
	 * Any stage above -1 enters tutorial mode on the tactician tab and lets showTutorialStage
	 * choose the page. Stages for which showTutorialStage draws nothing still leave isFiltered
	 * true and the tactician tab chosen. Otherwise the selection is reset, all tutorial overlays
	 * are hidden, the list is shown, the promote button is disabled and both panels get the
	 * unfiltered alpha.
	 */
	private void updateInitialView() 
	{ 
		if (HCBaseApplication.currentConnectionManager().getWarroomTutorialStage() > -1) 
		{
			isFiltered = true;

			HashSet<String> hsTabData = new HashSet<String>();
			hsTabData.add(tacticianButton.getTag().toString());        	
			selectTab(tacticianButton);
			tabFilter.setSelection(hsTabData);
			showTutorialStage();
		} 
		else 
		{
			isFiltered = false;
			// Clears any chosen general and the mutant and soldier filters before the panels are
			// redrawn.
			resetSelectionState();

			tutorialBg.setVisibility(View.GONE);
			tutorialPageSix.setVisibility(View.GONE);
			tutorialPageSeven.setVisibility(View.GONE);

			emptyText.setVisibility(View.VISIBLE);
			generalsList.setVisibility(View.VISIBLE);
			dummyAbsorbingGeneralCell.setVisibility(View.GONE);
			promoteButton.setEnabled(false);

			setTopPanelAlpha(false);
			setLowerPanelAlpha(false);
		}
	}

	// Shows the tutorial page that matches the stored tutorial stage
	private void showTutorialStage()
	{
		// Stage -1 and the values 5678 and 5679 draw nothing here; 5681, 5682 and 5686 also draw
		// nothing, through the empty case below.
		int stage = HCBaseApplication.currentConnectionManager().getWarroomTutorialStage();
		if (stage != -1 && stage != 5678 && stage != 5679)
		{
			switch (stage)
			{
				case 5681:
				case 5682:
				case 5686:
					break;
				// Page six: shows the overlay, dims the top panel through setTopPanelAlpha and
				// styles the selected cell for tacticians. Tapping the page moves the stage to
				// 5684; the skip button ends the tutorial through openWarroomDialog.
				case 5683:
				{
					tutorialBg.setVisibility(View.VISIBLE);
					tutorialPageSix.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.VISIBLE);
					tutorialPageSeven.setVisibility(View.GONE);
					dummyAbsorbingGeneralCell.setVisibility(View.GONE);

					tutorialPageSix.findViewById(ViewIds2.warcom_button).setVisibility(View.INVISIBLE);
					tutorialPageSix.findViewById(ViewIds2.specialistbasecamp_button).setVisibility(View.INVISIBLE);
					tutorialPageSix.findViewById(ViewIds2.upgrade_button).setVisibility(View.INVISIBLE);
					// The promote tab inside the overlay is drawn with the selected tab background
					// but does not react to taps.
					tutorialPageSix.findViewById(ViewIds2.promote_button).setClickable(false);
					tutorialPageSix.findViewById(ViewIds2.promote_button).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.tab_button_selected, null));

					setTopPanelAlpha(true);
					applyTacticianStyle();

					tutorialPageSix.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// setWarroomStage only stores the new value; calling showTutorialStage
							// again draws the page for it.
							setWarroomStage(5684);
							showTutorialStage();
						}
					});
					tutorialPageSix.findViewById(ViewIds2.skip_button_stagesix).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							openWarroomDialog();
						}
					});
					break;
				}
				// Page seven: hides the real list, enables the promote button, shows the demo
				// absorber cell, dims the lower panel and fills the selected cell with demo
				// tactician data. Tapping the page moves the stage to 5685.
				case 5684:
				{
					tutorialBg.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.GONE);
					generalsList.setVisibility(View.GONE);
					promoteButton.setEnabled(true);
					emptyText.setVisibility(View.INVISIBLE);
					dummyAbsorbingGeneralCell.setVisibility(View.VISIBLE);
					tutorialPageSix.setVisibility(View.GONE);
					tutorialPageSeven.setVisibility(View.VISIBLE);

					tutorialPageSeven.findViewById(ViewIds2.warcom_button).setVisibility(View.INVISIBLE);
					tutorialPageSeven.findViewById(ViewIds2.specialistbasecamp_button).setVisibility(View.INVISIBLE);
					tutorialPageSeven.findViewById(ViewIds2.upgrade_button).setVisibility(View.INVISIBLE);
					tutorialPageSeven.findViewById(ViewIds2.promote_button).setClickable(false);
					tutorialPageSeven.findViewById(ViewIds2.promote_button).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.tab_button_selected, null));

					// Undoes the dim that page six put on these two views; setLowerPanelAlpha
					// below does not touch either of them.
					absorbableGeneralsLayout.setAlpha(generalStats.getScaleFactorOne());
					sortbyLayout.setAlpha(generalStats.getScaleFactorOne());

					setLowerPanelAlpha(true);
					fillTacticianCell();

					tutorialPageSeven.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							setWarroomStage(5685);
							showTutorialStage();
						}
					});
					tutorialPageSeven.findViewById(ViewIds2.skip_button_stageseven).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							openWarroomDialog();
						}
					});
					return;
				}
				// Last step: hides the demo cell and clicks warcomButton in code. That runs the
				// warcom branch of onClick, which resets selection and filters, opens the main
				// war-room dialog and sets pendingRefresh. The stage stays at 5685 here.
				case 5685:
				{
					dummyAbsorbingGeneralCell.setVisibility(View.GONE);
					warcomButton.performClick();
					return;
				}
				// Any stage not listed is treated as finished: it is set to -1 and
				// updateInitialView redraws, taking the non-tutorial branch once the stage reads
				// back as -1.
				default:
					setWarroomStage(-1);
					updateInitialView();
					return;
			}
		}
	}

	/**
	 * The parameter shadows the isFiltered field, which stays unchanged. true applies
	 * generalStats' small factor and false its factor for one, to the header, bottom bar, sort
	 * bar, absorbable area, two backgrounds and three of the four tabs; the tactician tab is not
	 * touched.
	 */
	private void setTopPanelAlpha(boolean isFiltered)
	{
		float alpha;
		if (isFiltered)
		{
			alpha = generalStats.getScaleFactorSmall();
		}
		else
		{
			alpha = generalStats.getScaleFactorOne();
		}

		this.bottomLayout.setAlpha(alpha);
		this.headerLayout.setAlpha(alpha);
		this.sortbyLayout.setAlpha(alpha);
		this.absorbableGeneralsLayout.setAlpha(alpha);
		this.sortbyLayoutBg.setAlpha(alpha);
		this.rightLayoutBg.setAlpha(alpha);
		this.mutantButton.setAlpha(alpha);
		this.soldierButton.setAlpha(alpha);
		this.engineerButton.setAlpha(alpha);
	}
	
	/**
	 * Shows the count of the selected type against the maximum through string_1007, picking the
	 * type whose slot-name string equals selectedSlotName ignoring case; an unmatched name empties
	 * the label. The isAdded check stops getString from running while the fragment is detached,
	 * since the purchase callback also calls this.
	 */
	private void updateSlotCountText() 
	{
		if (isAdded())
		{
			if (selectedSlotName.equalsIgnoreCase(rootView.getResources().getString(StringIds.mutant_slot_name)))
			{
				// Each type shows the same maximum; only the count changes from tab to tab.
				generalsCountText.setText(getString(StringIds.string_1007, ""+HCApplication.getDataStore().itemModel.getMutantGenerals(rootView.getContext()).size(), ""+HCApplication.getDataStore().itemModel.getMaxGenerals()));
			}
			else if (selectedSlotName.equalsIgnoreCase(rootView.getResources().getString(StringIds.soldier_slot_name)))
			{
				generalsCountText.setText(getString(StringIds.string_1007, ""+HCApplication.getDataStore().itemModel.getSoldierGenerals(rootView.getContext()).size(), ""+HCApplication.getDataStore().itemModel.getMaxGenerals()));
			}
			else if (selectedSlotName.equalsIgnoreCase(rootView.getResources().getString(StringIds.engineer_slot_name)))
			{
				generalsCountText.setText(getString(StringIds.string_1007, ""+HCApplication.getDataStore().itemModel.getEngineerGenerals(rootView.getContext()).size(), ""+HCApplication.getDataStore().itemModel.getMaxGenerals()));
			}
			else if (selectedSlotName.equalsIgnoreCase(rootView.getResources().getString(StringIds.tactician_slot_name)))
			{
				generalsCountText.setText(getString(StringIds.string_1007, ""+HCApplication.getDataStore().itemModel.getTacticianGenerals(rootView.getContext()).size(), ""+HCApplication.getDataStore().itemModel.getMaxGenerals()));
			}
			else
			{
				generalsCountText.setText("");
			}
		}
	}
	
	/**
	 * Only stores the stage; openWarroomDialog is the one method here that commits the connection
	 * manager's editor.
	 */
	private void setWarroomStage(int currentStage)
	{
		HCBaseApplication.currentConnectionManager().setWarroomTutorialStage(currentStage);
	}
	
	/**
	 * Builds all five filters anew, so earlier choices and options are dropped. The four
	 * multi-select filters share the same clear-all and confirm setup and differ only in widths
	 * and row height. Because tabFilter is rebuilt too, the earlier tab choice is not carried into
	 * it before restoreTabSelection runs.
	 */
	private void initAllFilters()
	{
		mutantFilter = new FilterData(rootView.getContext(), 5, new ArrayList<>(), true);
		mutantFilter.setShowClearAllButton(true);
		mutantFilter.setClearAllText(getResources().getString(StringIds.filter_clearall));
		mutantFilter.setClearAllPosition(1);
		mutantFilter.setShowConfirmButton(true);
		mutantFilter.setConfirmText(getResources().getString(StringIds.filter_confirm));
		// In each multi-select filter the confirm button sits at position 0 and clear-all at
		// position 1.
		mutantFilter.setConfirmPosition(0);
		mutantFilter.setButtonsVisible(true);
		mutantFilter.setMinWidth((int)getResources().getDimension(DimenIds.pixel_60dp));
		mutantFilter.setMaxWidth((int)getResources().getDimension(DimenIds.pixel_90dp));
		mutantFilter.setItemHeight((int)getResources().getDimension(DimenIds.pixel_55dp));
		mutantFilter.setSingleSelection(false);

		soldierFilter = new FilterData(rootView.getContext(), 6, new ArrayList<>(), true);
		soldierFilter.setShowClearAllButton(true);
		soldierFilter.setClearAllText(getResources().getString(StringIds.filter_clearall));
		soldierFilter.setClearAllPosition(1);
		soldierFilter.setShowConfirmButton(true);
		soldierFilter.setConfirmText(getResources().getString(StringIds.filter_confirm));
		soldierFilter.setConfirmPosition(0);
		soldierFilter.setButtonsVisible(true);
		soldierFilter.setMinWidth((int)getResources().getDimension(DimenIds.pixel_40dp));
		soldierFilter.setMaxWidth((int)getResources().getDimension(DimenIds.pixel_70dp));
		soldierFilter.setItemHeight((int)getResources().getDimension(DimenIds.pixel_65dp));
		soldierFilter.setSingleSelection(false);

		tabFilter = new FilterData(rootView.getContext(), 8, new ArrayList<>(), false);
		tabFilter.setSingleSelection(true);

		rankFilter = new FilterData(rootView.getContext(), 12, new ArrayList<>(), true);
		rankFilter.setShowClearAllButton(true);
		rankFilter.setClearAllText(getResources().getString(StringIds.filter_clearall));
		rankFilter.setClearAllPosition(1);
		rankFilter.setShowConfirmButton(true);
		rankFilter.setConfirmText(getResources().getString(StringIds.filter_confirm));
		rankFilter.setConfirmPosition(0);
		rankFilter.setButtonsVisible(true);
		rankFilter.setMinWidth((int)getResources().getDimension(DimenIds.pixel_60dp));
		rankFilter.setMaxWidth((int)getResources().getDimension(DimenIds.pixel_85dp));
		rankFilter.setItemHeight((int)getResources().getDimension(DimenIds.pixel_65dp));
		rankFilter.setSingleSelection(false);

		levelFilter = new FilterData(rootView.getContext(), 13, new ArrayList<>(), true);
		levelFilter.setShowClearAllButton(true);
		levelFilter.setClearAllText(getResources().getString(StringIds.filter_clearall));
		levelFilter.setClearAllPosition(1);
		levelFilter.setShowConfirmButton(true);
		levelFilter.setConfirmText(getResources().getString(StringIds.filter_confirm));
		levelFilter.setConfirmPosition(0);
		levelFilter.setButtonsVisible(true);
		levelFilter.setMinWidth((int)getResources().getDimension(DimenIds.pixel_100dp));
		levelFilter.setMaxWidth((int)getResources().getDimension(DimenIds.pixel_130dp));
		levelFilter.setItemHeight((int)getResources().getDimension(DimenIds.pixel_65dp));
		levelFilter.setSingleSelection(false);

		// Restores a tab from the new tabFilter, so selectTab and the count label run during every
		// filter rebuild.
		restoreTabSelection();
	}
	
	/**
	 * Styles the four tabs: the chosen one gets the selected background at full alpha, its icon
	 * layer loses its background at half alpha, and its indicator shows. The other three lose
	 * their background, get the blank icon background, dim to dimAlpha and hide their indicators.
	 * tabFilter is not changed here, so callers update it themselves.
	 */
	private void selectTab(RelativeLayout selectedTab) 
	{
		this.selectedTab = selectedTab;
		selectedSlotName = selectedTab.getTag().toString();

		for (int i = 0; i < tabLayouts.size(); i++) 
		{
			RelativeLayout layout = tabLayouts.get(i);
			RelativeLayout transparentLayout = tabIconLayouts.get(i);
			ImageView tabIndicator = tabIndicators.get(i);

			// Identity comparison, so the argument must be one of the four tab views held in
			// tabLayouts.
			if (layout == selectedTab) 
			{
				layout.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.warcom_btn_selected, null));
				layout.setAlpha(fullAlpha);

				transparentLayout.setBackground(null);
				transparentLayout.setAlpha(halfAlpha);

				tabIndicator.setVisibility(View.VISIBLE);
			} 
			else 
			{
				layout.setBackground(null);
				layout.setAlpha(dimAlpha);

				transparentLayout.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.hud_blank_warcom_btn, null));
				transparentLayout.setAlpha(dimAlpha);

				tabIndicator.setVisibility(View.INVISIBLE);
			}
		}

		if (generalsAdapter != null) 
		{
			// Empties the absorb-candidate list so generals chosen under the previous tab do not
			// stay on screen.
			generalsAdapter.setGenerals(new ArrayList<PlayerGeneral>());
			generalsAdapter.notifyDataSetChanged();
		}

		// Also switches to the promote panel and redraws the type count for the new tab.
		setRightPanelVisible(true);   
		updateSlotCountText();   
	}

	/**
	 * isWarning true uses title string_1056, a red string_1221 message and buttons string_704 and
	 * string_422; false uses the warning title, the promote confirmation message and the promote
	 * and cancel buttons.
	 */
	public final void showPromoteConfirm(final boolean isWarning)
	{
		Bundle dialogArgs = new Bundle();

		dialogArgs.putInt("dialogTitle", isWarning ? StringIds.string_1056 : StringIds.warning);
		// The colour int from ResourcesCompat.getColor is written into the font tag as decimal
		// text.
		dialogArgs.putString("dialogMessage", isWarning ? "<font color=" + ResourcesCompat.getColor(getResources(), ColorIds2.red_primary, null) + ">" + getResources().getString(StringIds.string_1221) + "</font>" : getResources().getString(StringIds.confirm_general_promote));
		dialogArgs.putInt("confirmButtonText", isWarning ? StringIds.string_704 : StringIds.promote);
		dialogArgs.putInt("cancelButtonText", isWarning ? StringIds.string_422 : StringIds.cancel);

		final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.addDismissListener(new OnDismissListener() 
		{
			@Override
			public void onDismissed(HCDialogFragment dismissedDialog) 
			{
				// Only a confirmed dismiss promotes; the indicator shown here is hidden by the
				// fuse command's callback.
				boolean result = dialog.isConfirmed();
				if (result) 
				{
					LoadingIndicator.show(getActivity());
					promoteSelectedGeneral();
				}
			}
		});		

		HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, dialogArgs);
	}
	
	/**
	 * true shows the promote panel and removes the selection panel from layout; false shows the
	 * selection panel and makes the promote panel invisible while it keeps its space. The title
	 * text follows the visible panel.
	 */
	public final void setRightPanelVisible(boolean showPromotePanel)
	{
		if(showPromotePanel)
		{
			rightSelectionLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.VISIBLE);
			titleText.setText(getResources().getString(StringIds.promote_specialist));
		}
		else 
		{
			rightSelectionLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.INVISIBLE);                        
			titleText.setText(getResources().getString(StringIds.string_1214));			
		}
	}

	/**
	 * Rebuilds ownedGenerals from the data store, creates the card adapter on first use only, then
	 * redraws. Only onCreateView passes true, so a general handed in through the fragment
	 * arguments is preselected once, when the view is created; its tab is selected before the
	 * wrapper is made so later lookups use that type.
	 */
	public final void loadAvailableGenerals(boolean bDoBoostFace) 
	{
		ownedGenerals.clear();
		List<PlayerGeneral> list = HCApplication.getDataStore().itemModel.getGenerals();

		for (PlayerGeneral dbGeneral : list) 
		{
			// Each entry is a new PlayerGeneral built from the stored one's client data and
			// details, with active set to true.
			PlayerGeneral copiedGeneral = new PlayerGeneral(dbGeneral.getClientData(), dbGeneral.getDetails(), true);
			ownedGenerals.add(copiedGeneral);
		}

		if (generalsAdapter == null) 
		{
			// Created once and attached to generalsList; later calls only change its contents.
			generalsAdapter = new WarcomCardAdapter(getActivity(), this, selectedGeneral, new ArrayList<PlayerGeneral>());
			generalsList.setAdapter(generalsAdapter);
		}       

		// Getting a general from MainTray
		final Bundle args = getArguments();
		if (args != null && bDoBoostFace) 
		{
			// The general is stored under the PlayerGeneral class name as key; an absent entry
			// yields null and no preselection, but the redraw below still runs.
			PlayerGeneral serverSelectedGen = (PlayerGeneral) args.getSerializable(PlayerGeneral.class.getName());
			if (serverSelectedGen != null)
			{
				selectTabForGeneral(serverSelectedGen);
				selectedGeneral = new PromotionCandidate(serverSelectedGen);
			}
			updateEmptyState();
			applyTypeFilters();
		} 
		else 
		{
			updateEmptyState();
			applyTypeFilters();
		}
	}

	/**
	 * Passes the roster copies through mutantFilter and then soldierFilter, sorts them with
	 * boostComparator and hands them to showSelectedGeneral, which does nothing while no general
	 * is chosen. In that case both selected cells only get the placeholder torso: mutant art when
	 * tabFilter holds the mutant tag, generic art otherwise.
	 */
	private void applyTypeFilters()
	{
		updateFilterButtonStates();

		List<PlayerGeneral> newFilteredGenerals = new ArrayList<>();
		// Filtering works on a new list, so ownedGenerals keeps its contents and order.
		newFilteredGenerals.addAll(ownedGenerals);

		List<PlayerGeneral> levelFiltered = mutantFilter.filter(newFilteredGenerals);
		List<PlayerGeneral> rankFiltered = soldierFilter.filter(levelFiltered);
		Collections.sort(rankFiltered, GeneralSlotUtils.boostComparator);

		// Placeholder torso while no general is chosen
		if (selectedGeneral == null)
		{
			if (tabFilter != null && tabFilter.getSelectedFilters().contains(mutantButton.getTag().toString()))
			{
				selectedGeneralCell.findViewById(ViewIds2.image_asyncimageview).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.generic_mutant_general_torso, null));
				selectedGeneralSelected.findViewById(ViewIds2.image_asyncimageview).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.generic_mutant_general_torso, null));
			}
			else
			{
				selectedGeneralCell.findViewById(ViewIds2.image_asyncimageview).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.generic_general_torso, null));
				selectedGeneralSelected.findViewById(ViewIds2.image_asyncimageview).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.generic_general_torso, null));
			}
		}

		showSelectedGeneral(selectedGeneral, rankFiltered);
	}
	
	/**
	 * A non-empty adapter shows the list and hides the message. Otherwise the list is hidden and
	 * the message follows the selection: no general asks the player to choose one, a general at
	 * its max rank gets the yellow max-rank text and a cell redraw, and any other general gets the
	 * no-candidates text.
	 */
	public final void updateEmptyState() 
	{
		if (generalsAdapter != null && generalsAdapter.getItemCount() != 0) 
		{
			emptyText.setVisibility(View.GONE);
			generalsList.setVisibility(View.VISIBLE);
		}
		else 
		{
			emptyText.setVisibility(View.VISIBLE);

		    if (generalsList != null) 
		    {
		    	generalsList.setVisibility(View.INVISIBLE);
		    }			

		    if (selectedGeneral == null)
		    {
		        emptyText.setText(getResources().getString(StringIds.grav_select_general_to_absorb));
		    	return;		    	
		    }

		    // Example: rank 5 with max rank 5 takes this branch; rank 4 with max rank 5 falls
		    // through to the no-candidates text.
		    if (selectedGeneral.getRank() == selectedGeneral.getMaxRank())
		    {
				emptyText.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.yellow_primary, null));
		    	emptyText.setText(getResources().getString(StringIds.string_1222));
		    	selectedGeneral.setCustomName("<font color=" + ResourcesCompat.getColor(getResources(), ColorIds2.red_primary, null) + ">" + getResources().getString(StringIds.string_1223) + "</font>");
		    	updateSelectedCell();    	
		    	return;    	
		    }

		    emptyText.setText(getResources().getString(StringIds.grav_no_generals_to_absorb));
		}
	}

	/**
	 * Preview wrapper for the general being promoted. promotable adds one to the displayed rank.
	 * bonusLevelsActive adds the general's bonusLevels to the displayed level. Both flags start false, so
	 * a new wrapper shows the base values.
	 */
	public static class PromotionCandidate extends PlayerGeneral
	{
		public boolean bonusLevelsActive = false;
		public boolean promotable = false;
	
		/**
		 * Takes the client data, details and active flag of the given general; both preview flags
		 * start false.
		 */
		public PromotionCandidate(PlayerGeneral serverGeneral) 
		{
			super(serverGeneral.getClientData(), serverGeneral.getDetails(), serverGeneral.getActive());
		}
		
		/**
		 * Reports bonusLevelsActive, the flag that setActive writes; tryPromote uses it to decide
		 * whether to skip the confirm dialog.
		 */
		public static boolean isActive(PromotionCandidate pg) 
		{
			return pg.bonusLevelsActive;
		}
		
		public boolean isPromotable() 
		{
			return promotable;
		}
		
		public void setActive(boolean active) 
		{
			this.bonusLevelsActive = active;
		}
		
		@Override
		public int getMaxLevel() 
		{
			// Example: base max level 20 with bonusLevels 5 gives 25 while the flag is on and 20
			// while it is off.
			int levelUp = bonusLevelsActive ? getDetails().general.bonusLevels : 0;
			return super.getMaxLevel() + levelUp;
		}
		
		public void setPromotable(boolean active) 
		{
			this.promotable = active;
		}
		
		@Override
		public int getTier() 
		{
			// Example: base tier 3 reads as 4 after setPromotable(true) and as 3 again after
			// setPromotable(false).
			int skillLevelUp = super.getTier();
			if (promotable) 
			{
				skillLevelUp++;
			}
			return skillLevelUp;
		}
	}
	
	/**
	 * Builds the selection panel's list. With a tab chosen, the given generals are narrowed to
	 * that type and the rank and level filters are given every roster general of that type, so
	 * their options do not shrink with the current filtering. Without tabFilter the type id stays
	 * -1 and only availability is checked. An empty result hides the recycler, shows the
	 * no-generals message and returns before any adapter is built.
	 */
	public final void showGeneralList(List<PlayerGeneral> filteredGenerals) 
	{
		List<PlayerGeneral> availableGenerals = new ArrayList<PlayerGeneral>();
		int generalTypeId = -1;

		if (tabFilter != null) 
		{
			// Expects exactly one selected tag, which single selection gives; with none, get(0)
			// throws.
			generalTypeId = HCBaseApplication.currentComponentRegistry().getGeneralType((String) tabFilter.getSelectedFilters().get(0)).id;
		}

		if (generalTypeId > -1) 
		{
			availableGenerals = GeneralSlotUtils.filterAvailableByType(filteredGenerals, generalTypeId);
            rankFilter.setGenerals(GeneralSlotUtils.filterAvailableByType(HCApplication.getDataStore().itemModel.getGenerals(), generalTypeId));
            levelFilter.setGenerals(GeneralSlotUtils.filterAvailableByType(HCApplication.getDataStore().itemModel.getGenerals(), generalTypeId));
		} 
		else 
		{
             availableGenerals = GeneralSlotUtils.filterAvailable(filteredGenerals);
        }

		CustomTextView noMessage = rootView.findViewById(ViewIds2.empty_textview);
		if (availableGenerals.size() == 0) 
		{
			generalsRecycler.setVisibility(View.INVISIBLE);
			noMessage.setText(getString(StringIds.string_1209, getString(StringIds.string_1212)));
			noMessage.setVisibility(View.VISIBLE);
			return;
		} 
		else 
		{
			generalsRecycler.setVisibility(View.VISIBLE);
			noMessage.setVisibility(View.GONE);
		}

        Collections.sort(availableGenerals, GeneralSlotUtils.boostComparator);

		// A new adapter is built on each call and given the current selectedGeneral.
		generalsCellAdapter = new WarroomGeneralsCellAdapter(getActivity(), this, availableGenerals);
		generalsCellAdapter.setSelectable(true);
		generalsCellAdapter.setSelectedGeneral(selectedGeneral);
		generalsRecycler.setAdapter(generalsCellAdapter);
		generalsCellAdapter.notifyDataSetChanged();
	}
	
	public final void updatePromoteButton() 
	{	
		// Enabled only when both a general to promote and an absorb candidate in the card adapter
		// are chosen.
		promoteButton.setEnabled(selectedGeneral != null && generalsAdapter.getSelectedGeneral() != null);
	}
	
	/**
	 * Callback from the selection list. Each call first clears the current choice; a non-empty
	 * list hands its first general to PromoteGeneralTask, and an empty or null list only returns
	 * to the promote panel.
	 */
	@Override
	public void onGeneralsSelected(ArrayList<PlayerGeneral> selectedGenerals) 
	{
		resetSelectionState();				
	
		if (selectedGenerals != null && selectedGenerals.size() > 0) 
		{
			new PromoteGeneralTask().execute(selectedGenerals.get(0));
		} 
		else 
		{
			setRightPanelVisible(true);
		}
	}
	
	@Override
	public void onGeneralSelected(PlayerGeneral selectedGeneral) 
	{
		
	}
	
	/**
	 * onPostExecute scans ownedGenerals by id. No match passes null to selectGeneral, which then
	 * does nothing. The indicator is shown in onPreExecute and hidden in onPostExecute.
	 */
	public class PromoteGeneralTask extends AsyncTask<PlayerGeneral, Void, Void> 
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			LoadingIndicator.show(getActivity());
			setRightPanelVisible(true);
		}

		/**
		 * Written in doInBackground and read in onPostExecute.
		 */
		private PlayerGeneral requestedGeneral = null;

		/**
		 * Only stores the argument off the main thread; the roster lookup and selection wait for
		 * onPostExecute, which runs on the main thread.
		 */
		@Override
		protected Void doInBackground(PlayerGeneral... params) 
		{
			requestedGeneral = params[0];
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			PlayerGeneral newSelectedGeneral = requestedGeneral;

			PlayerGeneral toSelect = null;
			if (newSelectedGeneral != null) 
			{
				for (int i = 0; i < ownedGenerals.size(); i++) 
				{
					PlayerGeneral dbGeneral = ownedGenerals.get(i);
					// The match compares the unique ids of the owned and the picked general.
					if (dbGeneral.getClientData().uniqueId == newSelectedGeneral.getPlayerId()) 
					{
						toSelect = dbGeneral;
						break;
					}
				}
				selectGeneral(toSelect);
			}

			LoadingIndicator.hide();
		}
	}
	
	/**
	 * Narrows the roster copies with rankFilter and then levelFilter, sorts them when there are at
	 * least two, and hands them to showGeneralList. An exception from the sort is caught and the
	 * list is shown in whatever order it then has.
	 */
	public final void applyRankAndLevelFilters() 
	{	
	    updateFilterButtonStates();
	  
	    List<PlayerGeneral> newFilteredGenerals = new ArrayList<>();
	    newFilteredGenerals.addAll(ownedGenerals);
	                  
	    List<PlayerGeneral> rankFiltered = rankFilter.filter(newFilteredGenerals);
	    List<PlayerGeneral> levelFiltered = levelFilter.filter(rankFiltered);
	  
	    // sort 
	    if (levelFiltered != null)
	    {
	    	try {
	            if (levelFiltered.size() > 1)
	            levelFiltered.sort(GeneralSlotUtils.boostComparator);
	    	} catch(Exception e)
	    	{
	    		
	    	}
	    }
	              
	    showGeneralList(levelFiltered);
	}
	
	/**
	 * Same alpha choice as setTopPanelAlpha, applied to a different set of views: header, bottom
	 * bar, three tabs, the filter labels, the info button, the subtitle and the absorbable-area
	 * art. The sort bar and the absorbable layout itself are not touched here.
	 */
	public final void setLowerPanelAlpha(boolean isFiltered)
    {	
        float alpha;
        if (isFiltered)
        {
            alpha = generalStats.getScaleFactorSmall();
        } 
        else 
        {
            alpha = generalStats.getScaleFactorOne();
        }

		this.bottomLayout.setAlpha(alpha);
		this.headerLayout.setAlpha(alpha);
		this.rightLayoutBg.setAlpha(alpha);
		this.mutantButton.setAlpha(alpha);
		this.soldierButton.setAlpha(alpha);
		this.engineerButton.setAlpha(alpha);
		this.boostTitleText.setAlpha(alpha);
		// rankFilterLabel shares its view id with rankFilterButton, so this also sets that
		// button's alpha.
		this.rankFilterLabel.setAlpha(alpha);
		this.boostTitleText.setAlpha(alpha);
		this.rankFilterLabel.setAlpha(alpha);
		this.promoteInfoButton.setAlpha(alpha);
		this.subtitleTextCompact.setAlpha(alpha);
		this.absorbableLeftpartBg.setAlpha(alpha);
		this.absorbableMainpartBg.setAlpha(alpha);
		this.absorbableRightpartBg.setAlpha(alpha);
		this.threeArrowImageCompact.setAlpha(alpha);
    }
	
	/**
	 * The value is used directly as the roster key, so callers pass the general's unique id.
	 */
	public final boolean isSlotUnlocked(int selectedPosition)
	{
		// tryPromote passes the adapter's selected position here, and the result is true when that
		// stored general is not locked.
		return !HCApplication.getDataStore().itemModel.getGeneral(selectedPosition).isLocked();
	}
	
	/**
	 * Dispatches EventManager events by tag. The three named tags each post their work to the UI
	 * thread and return; any other tag is treated as a general selection whose id is in args.
	 * Nothing runs once the fragment has lost its activity or is detached.
	 */
	@Override
	public void onEvent(String tag, final Bundle args) {
		if (getActivity() == null || !isAdded()) {
			return;
		}

		if ("EVENT_UPDATE_FILTEREDCOMMANDER".equals(tag)) 
		{
			UiThreadHelper.runOnUiThread(WarroomPromotionDialog.this, new Runnable() {

				@Override
				public void run() {
					try 
					{
						// Rank and level lists are rebuilt before the type-filtered candidates.
						applyRankAndLevelFilters();
						applyTypeFilters();
					} catch(Exception e)
					{
						Log.e(WarroomPromotionDialog.this.toString(), "Event received from other Dialogs as We have some Open Dialog Graf");
					}
				}
			});

			return;
		}
		else if ("onLocalPlayerGeneralsChanged".equals(tag)) 
		{
			UiThreadHelper.runOnUiThread(WarroomPromotionDialog.this, new Runnable() {

				@Override
				public void run() {
					try 
					{
						// Filters are rebuilt before reloading because reloading runs
						// applyTypeFilters, which reads them; the rebuild also starts every filter
						// over.
						initAllFilters();
						loadAvailableGenerals(false);
						updateSelectedCell();
						applyTypeFilters();
					} catch(Exception e)
					{
						Log.e(WarroomPromotionDialog.this.toString(), "Event received from other Dialogs as We have some Open Dialog Graf");
					}
				}
			});

			return;
		}
		
		else if ("EVENT_CLOSE_FILTERLAYOUT".equals(tag))
		{
			UiThreadHelper.runOnUiThread(WarroomPromotionDialog.this, new Runnable() {

				@Override
				public void run() {
					try 
					{
						// Redraws the four filter buttons from their selection counts, replacing
						// the pressed background set when a filter dialog was opened.
						updateFilterButtonStates();
					} catch(Exception e)
					{
						Log.e(WarroomPromotionDialog.this.toString(), "Event received from other Dialogs as We have some Open Dialog Graf");
					}
				}
			});

			return;			
		}
		
		// Bundle.getInt gives 0 when the key is absent. This part runs on the calling thread;
		// selectGeneral posts its list work to the UI thread itself.
		final int newGeneralId = args.getInt("eventWarRoomGeneralIDSelected");

		try 
		{
			PlayerGeneral toSelect = null;        	
		    // Searches the roster copies for the id; no match passes null and selectGeneral does
		    // nothing.
		    for (int i=0; i < ownedGenerals.size(); i++)
		    {
		        PlayerGeneral gen = ownedGenerals.get(i);
		        if (gen.getClientData().uniqueId == newGeneralId)
		        {
		            toSelect = gen;
		            break;
		        }
		    }

			selectGeneral(toSelect);
		} 
		catch(Exception e)
		{
			Log.e(this.toString(), "Event received from other Dialogs as We have some Open Dialog Graf");
		}
		
		// Posted separately, so the promote panel is shown whether or not the selection succeeded.
		UiThreadHelper.runOnUiThread(WarroomPromotionDialog.this, new Runnable() {

			@Override
			public void run() {
				try 
				{
					setRightPanelVisible(true);
				} catch(Exception e)
				{
					Log.e(WarroomPromotionDialog.this.toString(), "Event received from other Dialogs as We have some Open Dialog Graf");
				}
			}
		});

	}
	
	/**
	 * Ignored in tutorial mode. Otherwise the first back press closes the selection panel, and
	 * every dialog is dismissed only when the promote panel is already showing.
	 */
	@Override
	public void handleBack() 
	{
		if (!isFiltered) 
		{
			if(rightSelectionLayout.getVisibility() == View.VISIBLE)
			{
				setRightPanelVisible(true);
			}   
			else 
			{
				HCDialogFragment.dismissAll();
			}
		}	
	}
		
	/**
	 * Opens the selection panel only when some roster general is ready, filling it through the
	 * rank and level filters; otherwise a message dialog with a buy option appears and the panel
	 * stays as it was.
	 */
	public final void checkGeneralsAndRefresh()
	{
		List<PlayerGeneral> list = HCApplication.getDataStore().itemModel.getGenerals();
		boolean available = GeneralSlotUtils.hasAnyReady(list);
		if (available)
		{
			applyRankAndLevelFilters();
			setRightPanelVisible(false);
		}
		else
		{
			String title = getString(StringIds.string_1208,getString(StringIds.string_1195));
			String msg = getString(StringIds.string_1209,getString(StringIds.string_1212));
			GeneralSlotUtils.showMessageDialogWithBuy(getFragmentManager(), title, msg);
		}

	}
	
	/**
	 * Draws a cell with no general: hides the shared swap hint, shows a blinking tap-to-add prompt
	 * with the plus icon, hides the name, type, traits and rank fields, clears the image, and
	 * styles art and colours for the selected tab with a null general. selectedTab must already be
	 * set, since each styling call reads its tag.
	 */
	public final void setupEmptySlot(View cell, boolean isSelected) 
	{
		if (isSelected)
		{
			cell.findViewById(ViewIds2.tap_to_add_txtvw).setVisibility(View.GONE);			
		}
		else
		{
			cell.findViewById(ViewIds2.tap_to_add_txtvw).setVisibility(View.VISIBLE);
		}

		// cleared selected general
		tapToSwapText.setVisibility(View.INVISIBLE);
		tapToSwapText.clearAnimation();

		cell.findViewById(ViewIds2.tap_to_add_txtvw).setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getContext(), AnimRes.fade_in_out_launcher_blink);

		cell.findViewById(ViewIds2.tap_to_add_icon).setVisibility(View.VISIBLE);
		cell.findViewById(ViewIds2.tap_to_add_txtvw).startAnimation(anim);

		cell.findViewById(ViewIds2.type_textview).setVisibility(View.INVISIBLE);
		cell.findViewById(ViewIds2.name_textview).setVisibility(View.INVISIBLE);
		cell.findViewById(ViewIds2.traits_main_layout).setVisibility(View.INVISIBLE);
		cell.findViewById(ViewIds2.ranklevel_layout).setVisibility(View.INVISIBLE);
		
		((HCAsyncImageView)cell.findViewById(ViewIds2.image_asyncimageview)).loadImage("");
		// The mutant tab gets the mutant torso placeholder; each other tab gets the generic one.
		if (tabFilter != null && tabFilter.getSelectedFilters().contains(mutantButton.getTag().toString())) 
		{
			cell.findViewById(ViewIds2.image_asyncimageview).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.generic_mutant_general_torso, null));
		} 
		else 
		{
			cell.findViewById(ViewIds2.image_asyncimageview).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.generic_general_torso, null));
		}            	

		cell.findViewById(ViewIds2.main_layout).setBackground(GeneralSlotUtils.getSelectorBgDrawable(null, selectedTab.getTag().toString(), warroomContext));	
		((ImageView)cell.findViewById(ViewIds2.bottom_stripe)).setImageDrawable(GeneralSlotUtils.getBottomStripeDrawable(null, selectedTab.getTag().toString(), warroomContext));
		((ImageView)cell.findViewById(ViewIds2.top_line)).setImageDrawable(GeneralSlotUtils.getTopStripeDrawable(null, selectedTab.getTag().toString(), warroomContext));
		((ImageView)cell.findViewById(ViewIds2.verticalline)).setImageDrawable(GeneralSlotUtils.getSlotVerticalLine(null, selectedTab.getTag().toString(), warroomContext));
		((ImageView)cell.findViewById(ViewIds2.general_type_icon)).setImageDrawable(GeneralSlotUtils.getBadgeDrawable(null, selectedTab.getTag().toString(), warroomContext));	

		((CustomTextView)cell.findViewById(ViewIds2.tap_to_add_txtvw)).setTextColor(GeneralSlotUtils.getSlotColor(null, selectedTab.getTag().toString(), warroomContext));	
		((CustomTextView)tapToSwapText).setTextColor(GeneralSlotUtils.getSlotColor(null, selectedTab.getTag().toString(), warroomContext));
		((ImageView)cell.findViewById(ViewIds2.tap_to_add_icon)).setImageDrawable(GeneralSlotUtils.getGlowingPlusDrawable(null, selectedTab.getTag().toString(), warroomContext));
	}
	
	/**
	 * Same panel logic as handleBack but without the tutorial check, so the close button also
	 * works while isFiltered is true.
	 */
	@Override
	public void onCloseClicked()
	{	
		if (rightSelectionLayout.getVisibility() == View.VISIBLE) 
		{
			setRightPanelVisible(true);
		} 
		else 
		{
			HCDialogFragment.dismissAll();
		}
	}

	/**
	 * Draws selectedGeneral into a cell: shows its fields, hides the tap-to-add prompt, starts the
	 * shared swap hint blinking, and binds the general through DecoratorList with decorations on
	 * when a candidate is chosen. Text colours come from the general and tab, while stripes, badge
	 * and plus art are looked up with a null general and so follow the tab alone. selected picks
	 * the selected background, which the swap cell uses.
	 */
	public final void fillSelectedCell(View cell, boolean isSelected, boolean selected)
	{	
		cell.findViewById(ViewIds2.type_textview).setVisibility(View.VISIBLE);
		cell.findViewById(ViewIds2.name_textview).setVisibility(View.VISIBLE);
		cell.findViewById(ViewIds2.traits_main_layout).setVisibility(View.VISIBLE);
		cell.findViewById(ViewIds2.ranklevel_layout).setVisibility(View.VISIBLE);
		cell.findViewById(ViewIds2.ranklevel_layout).setBackground(GeneralSlotUtils.getRankLevelBgDrawable(selectedGeneral, selectedTab.getTag().toString(), warroomContext));	
				
		// cleared selected general
		cell.findViewById(ViewIds2.tap_to_add_txtvw).setVisibility(View.GONE);
		cell.findViewById(ViewIds2.tap_to_add_txtvw).clearAnimation();
		cell.findViewById(ViewIds2.tap_to_add_icon).setVisibility(View.GONE);
		
		tapToSwapText.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getContext(), AnimRes.fade_in_out_launcher_blink);
		tapToSwapText.startAnimation(anim);		

		// Removes the torso placeholder that setupEmptySlot or applyTypeFilters put on the image.
		cell.findViewById(ViewIds2.image_asyncimageview).setBackground(null);		
    	
    	DecoratorList decorator = new DecoratorList(cell);
    	
    	decorator.setDecorationsEnabled(isSelected);
    	decorator.bindModel(selectedGeneral, null);
    	
    	((CustomTextView)cell.findViewById(ViewIds2.name_textview)).setTextColor(GeneralSlotUtils.getSlotColor(selectedGeneral, selectedTab.getTag().toString(), warroomContext));
    	((CustomTextView)cell.findViewById(ViewIds2.type_textview)).setTextColor(GeneralSlotUtils.getSlotColor(selectedGeneral, selectedTab.getTag().toString(), warroomContext));
    	((CustomTextView)cell.findViewById(ViewIds2.rank_textview)).setTextColor(GeneralSlotUtils.getSlotColor(selectedGeneral, selectedTab.getTag().toString(), warroomContext));
    	((CustomTextView)cell.findViewById(ViewIds2.level_textview)).setTextColor(GeneralSlotUtils.getSlotColor(selectedGeneral, selectedTab.getTag().toString(), warroomContext));
    	
    	List<TextView> traitNames = BaseViewHolder.findTraitTextViews(cell);    	
    	for (TextView v : traitNames) 
    	{
			v.setTextColor(GeneralSlotUtils.getSlotColor(selectedGeneral, selectedTab.getTag().toString(), warroomContext));
    	}

    	List<TextView> traitPerc = BaseViewHolder.findTraitPercentViews(cell);
    	for (TextView v : traitPerc) 
    	{
			v.setTextColor(GeneralSlotUtils.getSlotColor(selectedGeneral, selectedTab.getTag().toString(), warroomContext));
    	}

    	if (!selected)
    	{
        	cell.findViewById(ViewIds2.main_layout).setBackground(GeneralSlotUtils.getSelectorBgDrawable(null, selectedTab.getTag().toString(), warroomContext));
    	}
    	else
    	{
        	cell.findViewById(ViewIds2.main_layout).setBackground(GeneralSlotUtils.getSelectedBgSelectorDrawable(null, selectedTab.getTag().toString(), warroomContext));
    	}
    	
		((ImageView)cell.findViewById(ViewIds2.bottom_stripe)).setImageDrawable(GeneralSlotUtils.getBottomStripeDrawable(null, selectedTab.getTag().toString(), warroomContext));
		((ImageView)cell.findViewById(ViewIds2.top_line)).setImageDrawable(GeneralSlotUtils.getTopStripeDrawable(null, selectedTab.getTag().toString(), warroomContext));
		((ImageView)cell.findViewById(ViewIds2.verticalline)).setImageDrawable(GeneralSlotUtils.getSlotVerticalLine(null, selectedTab.getTag().toString(), warroomContext));
		((ImageView)cell.findViewById(ViewIds2.general_type_icon)).setImageDrawable(GeneralSlotUtils.getBadgeDrawable(null, selectedTab.getTag().toString(), warroomContext));	

		((CustomTextView)cell.findViewById(ViewIds2.tap_to_add_txtvw)).setTextColor(GeneralSlotUtils.getSlotColor(null, selectedTab.getTag().toString(), warroomContext));	
		((CustomTextView)tapToSwapText).setTextColor(GeneralSlotUtils.getSlotColor(null, selectedTab.getTag().toString(), warroomContext));
		((ImageView)cell.findViewById(ViewIds2.tap_to_add_icon)).setImageDrawable(GeneralSlotUtils.getGlowingPlusDrawable(null, selectedTab.getTag().toString(), warroomContext));	
    }
	
	/**
	 * Does nothing without both choices, or when the candidate is the promoted general itself. An
	 * unlocked candidate gets the warning variant of the confirm dialog. A locked candidate gets
	 * the plain confirm while bonusLevelsActive is false and is promoted at once, without any
	 * dialog, while it is true. Example: candidate max level 25 against a base of 20 set the flag
	 * in updateSelectedCell, so a locked candidate skips the dialog.
	 */
	public final void tryPromote()
	{
		if (selectedGeneral == null || generalsAdapter.getSelectedGeneral() == null)
		{
			return;
		}
		else
		{
			if (PlayerGeneral.isSamePlayer(selectedGeneral, generalsAdapter.getSelectedGeneral()))
			{
				return;
			}
			else
			{
				boolean isUnlocked = isSlotUnlocked(generalsAdapter.getSelectedPosition());
				if (isUnlocked)
				{
					showPromoteConfirm(true);
				}
				else
				{
					boolean isActive = PromotionCandidate.isActive(selectedGeneral);
					if (!isActive) {
						showPromoteConfirm(false);
					}
					else{
						// Shown here because promoteSelectedGeneral's callback hides it.
						LoadingIndicator.show(getActivity());
						promoteSelectedGeneral();
					}
				}
			}
		}
	}
		
	/**
	 * Rebuilds only when another war-room dialog was opened from here. Roster copies and the
	 * initial view come first, then the tab, then lists and cells, and applyTypeFilters reads the
	 * tab just restored. A failure is logged and the flag is still cleared, so the rebuild is not
	 * retried.
	 */
	@Override
	public void onPushed() 
	{
		if (pendingRefresh) {
			copyOwnedGenerals();
			try {
				updateInitialView();
				restoreTabSelection();
				loadAvailableGenerals(false);
				updateSelectedCell();
				applyTypeFilters();
			} catch (Exception e) {
				Log.e("PromoteDialogFragment", "setTabSelections() can't process now - " + e.getMessage());
			}
			pendingRefresh = false;
		}
		super.onPushed();
	}

	/**
	 * Same copying step that loadAvailableGenerals repeats; each entry is a new PlayerGeneral
	 * built active.
	 */
	public final void copyOwnedGenerals() {
		ownedGenerals.clear();
		List<PlayerGeneral> list = HCApplication.getDataStore().itemModel.getGenerals();
		for (PlayerGeneral dbGeneral : list) {
			PlayerGeneral copiedGeneral = new PlayerGeneral(dbGeneral.getClientData(), dbGeneral.getDetails(), true);
			ownedGenerals.add(copiedGeneral);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
	}

	/**
	 * Each click plays the pick-up sound first, then branches on view identity. Buttons that open
	 * another war-room dialog reset selection and filters, dismiss dialogs above the new one and
	 * set pendingRefresh. Tab buttons change the tab and clear choices, filter buttons show a
	 * pressed background and open a filter, and a view matching no branch refreshes the filter
	 * buttons, cells, promote button and empty state.
	 */
	@Override
	public void onClick(View v) 
	{
		HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

		Bundle dialogArgs = new Bundle();

		if (v == specialistBaseCampButton) 
		{
			resetSelectionState();
			resetFilters();
			dialogArgs.putString("tap_button_text", getString(StringIds.string_589));
			dialogArgs.putString("title_text", getString(StringIds.string_1194));
			HCDialogFragment fragment = HCDialogFragment
					.showDialogWithArgs(getFragmentManager(),
							new WarroomInfoDialog(), dialogArgs);
			if (fragment != null) {
				HCDialogFragment.dismissAllAbove(fragment);
			}
			pendingRefresh = true;
			return;
		}    	
		else if (v == upgradeButton)
		{
			resetSelectionState();
			resetFilters();

			// Selection and filters are already reset at this point; with no upgradeable generals
			// a message with a buy option appears instead of the dialog.
			if (HCApplication.getDataStore().itemModel.getUpgradeableCount() > 0) {
				dialogArgs.putString("tap_button_text", getString(StringIds.string_599));
				dialogArgs.putString("title_text", getString(StringIds.string_665));
				HCDialogFragment fragment = HCDialogFragment
						.showDialogWithArgs(getFragmentManager(),
								new WarroomUpgradeDialog(), dialogArgs);
				if (fragment != null) {
					HCDialogFragment.dismissAllAbove(fragment);
				}
				pendingRefresh = true;
				return;
			}

			String title = getString(StringIds.string_1208,getString(StringIds.string_665));
			String msg = getString(StringIds.string_1209,getString(StringIds.string_1211));
			GeneralSlotUtils.showMessageDialogWithBuy(getFragmentManager(), title, msg);
		}
		else if (v == warcomButton)
		{
			resetSelectionState();
			resetFilters();
			HCDialogFragment fragment = HCDialogFragment
					.showDialog(getFragmentManager(), new WarroomMainDialog());
			if (fragment != null) {
				HCDialogFragment.dismissAllAbove(fragment);
			}
			pendingRefresh = true;
		}
    	else if (v == selectedGeneralCell) 
    	{	
        	checkGeneralsAndRefresh();
    	} 
    	else if (v == promoteInfoButton) 
    	{
    		// Toggles on visibility: a hidden panel becomes visible and scales up, and the icon
    		// turns to the arrow when that animation ends; a shown panel scales down and only
    		// becomes invisible, with the info icon back, when its animation ends.
    		if (descriptionLayout.getVisibility() == View.INVISIBLE) {
    			descriptionLayout.setVisibility(View.VISIBLE);

    			Animation anim = AnimationUtils.loadAnimation(getContext(), AnimRes.scale_up);
    			anim.setAnimationListener(new Animation.AnimationListener() {

    				@Override
    				public void onAnimationStart(Animation animation) {
    				}

    				@Override
    				public void onAnimationRepeat(Animation animation) {
    				}

    				@Override
    				public void onAnimationEnd(Animation animation) {
    					descriptionIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.rightarrow_icon, null));
    				}
    			});
    			descriptionLayout.startAnimation(anim);
    		} 
    		else 
    		{
    			Animation anim = AnimationUtils.loadAnimation(getContext(), AnimRes.scale_down);
    			anim.setAnimationListener(new Animation.AnimationListener() {

    				@Override
    				public void onAnimationStart(Animation animation) {
    				}

    				@Override
    				public void onAnimationRepeat(Animation animation) {
    				}

    				@Override
    				public void onAnimationEnd(Animation animation) {
    					descriptionLayout.setVisibility(View.INVISIBLE);

    					descriptionIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.info_icon, null));
    				}
    			});
    			descriptionLayout.startAnimation(anim);
    		}
    	}        	
	    else if (v == mutantButton) 
		{
			HashSet<String> hsTabData = new HashSet<String>();
			hsTabData.add(mutantButton.getTag().toString());

			// selectTab runs before setSelection, and both run before resetSelectionState. The
			// empty-slot torso in resetSelectionState reads tabFilter, so it must already hold the
			// new tab.
			selectTab(mutantButton);
			tabFilter.setSelection(hsTabData);
			resetSelectionState();
			resetFilters();
		} 
		else if (v == soldierButton) 
		{
			HashSet<String> hsTabData = new HashSet<String>();
			hsTabData.add(soldierButton.getTag().toString());        	
			// Same order as the mutant branch: tab, then tabFilter, then the resets that read it.
			selectTab(soldierButton);
			tabFilter.setSelection(hsTabData);
			resetSelectionState();
			resetFilters();
		}
		else if (v == tacticianButton) 
		{
			HashSet<String> hsTabData = new HashSet<String>();
			hsTabData.add(tacticianButton.getTag().toString());
			selectTab(tacticianButton);
			tabFilter.setSelection(hsTabData);
			resetSelectionState();
			resetFilters();
		}
		else if (v == engineerButton) 
		{
			HashSet<String> hsTabData = new HashSet<String>();
			hsTabData.add(engineerButton.getTag().toString());
			selectTab(engineerButton);
			tabFilter.setSelection(hsTabData);
			resetSelectionState();
			resetFilters();
		}						    	
		else if (v == levelFilterButton)
		{
	    	// levelFilterButton opens mutantFilter and rankFilterButton opens soldierFilter;
	    	// updateFilterButtonStates uses the same pairing when it restores their backgrounds.
	    	levelFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.green_corner_pressed_btn, null));	    	
			mutantFilter.show(getActivity());
		}
    	else if (v == rankFilterButton)
    	{
	    	rankFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.green_corner_pressed_btn, null));
			soldierFilter.show(getActivity());
    	}   
		else if (v == warcomRankButton)
		{
			// warcomRankButton opens rankFilter and warcomSeriesButton opens levelFilter, the two
			// filters applied by applyRankAndLevelFilters.
			warcomRankButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.green_corner_pressed_btn, null));
	        rankFilter.show(getActivity());
		}
		else if (v == warcomSeriesButton)
		{
			warcomSeriesButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.green_corner_pressed_btn, null));
			levelFilter.show(getActivity());
		}				
    	else if (v == promoteButton)
    	{
    		tryPromote();
    	}
    	else if (v == closeSelectionButton) 
    	{
        	setRightPanelVisible(true);
    	}
		else if (v == buyIncreaseButton) {
			showBuyIncreaseDialog();
		}
        else if (v == specialistCountLayout) {
            TooltipPopup tooltipPopup = new TooltipPopup(getActivity());
            // The tooltip text takes selectedSlotName, the current tab's tag.
            tooltipPopup.showHtmlTooltip(v, getResources().getString(StringIds.specialistcount_tooltip_msg, selectedSlotName));
        }
        else
        {
        	updateFilterButtonStates();
        	updateSelectedCell();
        	updatePromoteButton();
        	updateEmptyState();
        }
    }
	
	/**
	 * Binds views and wires listeners, then builds state in the order each step needs:
	 * generalStats before anything that sets alpha, the tab lists before initAllFilters, whose
	 * restoreTabSelection calls selectTab, and the filters before loadAvailableGenerals, whose
	 * applyTypeFilters reads them. updateInitialView runs last, so a stored tutorial stage
	 * overrides the normal first render.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);  
			
		// attachToRoot is false, because onCreateView returns the view for the fragment to attach.
		rootView = inflater.inflate(LayoutIds.warroom_promotion_new_dialog, container, false);
		warroomContext = rootView.getContext();

		generalStats = new UnitStatsSource(rootView.getContext());
		
        showDescriptionButton = rootView.findViewById(ViewIds2.show_description_btn);
        String helpUrl = HCApplication.getDataStore().sharedGameProperty.warRoomPromotionHelpUrl;
        // The help button opens the promotion help page whose address comes from the shared game
        // properties.
        showDescriptionButton.setOnClickListener(HelpDialogFragment.createOpener(getFragmentManager(), helpUrl));

        specialistBaseCampButton = rootView.findViewById(ViewIds2.specialistbasecamp_button);
    	specialistBaseCampButton.setOnClickListener(this);
    	
    	promoteLayout = rootView.findViewById(ViewIds2.promote_button);
    	tutorialBg = rootView.findViewById(ViewIds2.tutorial_bg);
    	
    	bottomLayout = rootView.findViewById(ViewIds2.bottom_layout);
    	headerLayout = rootView.findViewById(ViewIds2.header_layout);    	
    	sortbyLayout = rootView.findViewById(ViewIds2.sortby_layout);
		absorbableGeneralsLayout = rootView.findViewById(ViewIds2.absorbable_generals_layout);
		generalToPromoteLayout = rootView.findViewById(ViewIds2.general_topromote_layout);
		tabIndicatorLayout = rootView.findViewById(ViewIds2.tab_indicator_layout);
    	sortbyLayoutBg = rootView.findViewById(ViewIds2.sortby_layout_bg);
    	rightLayoutBg = rootView.findViewById(ViewIds2.right_layout_bg);
    	boostTitleText = rootView.findViewById(ViewIds2.boost_title_textview);
    	// Same id as rankFilterButton further down, so both fields refer to one view.
    	rankFilterLabel = rootView.findViewById(ViewIds2.rank_filter_btn);
    	subtitleTextCompact = rootView.findViewById(ViewIds2.subtitle_textview_compact);
    	absorbableLeftpartBg = rootView.findViewById(ViewIds2.absorbable_generals_leftpart_bg);
    	absorbableMainpartBg = rootView.findViewById(ViewIds2.absorbable_generals_mainpart_bg);
    	absorbableRightpartBg = rootView.findViewById(ViewIds2.absorbable_generals_rightpart_bg);   	   	   	
    	threeArrowImageCompact = rootView.findViewById(ViewIds2.three_arrow_imgv_compact);   	
    	dummyAbsorbingGeneralCell = rootView.findViewById(ViewIds2.dummy_absorbing_general_cell);
		tutorialPageSix = rootView.findViewById(ViewIds2.warcom_tutorial_page_six);    	
		tutorialPageSeven = rootView.findViewById(ViewIds2.warcom_tutorial_page_seven);    	
    	
    	upgradeButton = rootView.findViewById(ViewIds2.upgrade_button);
    	upgradeButton.setOnClickListener(this);

    	warcomButton = rootView.findViewById(ViewIds2.warcom_button);
    	warcomButton.setOnClickListener(this);    	

    	titleText = rootView.findViewById(ViewIds2.title_textview);    	
    	
    	buyIncreaseButton = rootView.findViewById(ViewIds2.buy_increase_button);
    	buyIncreaseButton.setOnClickListener(this);

    	specialistCountLayout = rootView.findViewById(ViewIds2.specialist_count_layout);
		specialistCountLayout.setOnClickListener(this);

		warcomSeriesButton = rootView.findViewById(ViewIds2.warcom_series_filter_btn);
		warcomRankButton = rootView.findViewById(ViewIds2.warcom_rank_filter_btn);
		warcomSeriesButton.setOnClickListener(this);
		warcomRankButton.setOnClickListener(this);

    	specialistCountBg = rootView.findViewById(ViewIds2.specialist_count_bg);
		specialistCountAnim = rootView.findViewById(ViewIds2.specialist_count_bg_anim);
		generalsCountText = rootView.findViewById(ViewIds2.generals_count_display);
    	
        warcomButton.setBackground(ResourcesCompat.getDrawable(rootView.getResources(), DrawableResources.warcom_tabs_selector, null));    	
        specialistBaseCampButton.setBackground(ResourcesCompat.getDrawable(rootView.getResources(), DrawableResources.warcom_tabs_selector, null));     
        upgradeButton.setBackground(ResourcesCompat.getDrawable(rootView.getResources(), DrawableResources.warcom_tabs_selector, null));     
        promoteLayout.setBackground(ResourcesCompat.getDrawable(rootView.getResources(), DrawableResources.tab_button_selected, null));     	
    	
    	compactMidLayout = rootView.findViewById(ViewIds2.compact_mid_layout);
    	
    	rightLayout = rootView.findViewById(ViewIds2.right_layout);
    	rightSelectionLayout = rootView.findViewById(ViewIds2.right_generalselection_layout);    	    	
    	selectionBoxLayout = rootView.findViewById(ViewIds2.promotinggeneral_selectionbox_layout);
    	selectionBoxesLayout = rootView.findViewById(ViewIds2.promotinggenerals_selectionbox_layout);
    	
    	// The screen starts on the promote panel.
    	setRightPanelVisible(true);     	
    	   
    	
    	mutantButton = rootView.findViewById(ViewIds2.mutant_button);
    	soldierButton = rootView.findViewById(ViewIds2.soldier_button);
    	tacticianButton = rootView.findViewById(ViewIds2.tactician_button);
    	engineerButton = rootView.findViewById(ViewIds2.engineer_button);
    	mutantButton.setOnClickListener(this);
    	soldierButton.setOnClickListener(this);
    	tacticianButton.setOnClickListener(this);
    	engineerButton.setOnClickListener(this);
    	
    	mutantIconLayout = rootView.findViewById(ViewIds2.mutant_icon_layout);
    	soldierIconLayout = rootView.findViewById(ViewIds2.soldier_icon_layout);
    	engineerIconLayout = rootView.findViewById(ViewIds2.engineer_icon_layout);
    	tacticianIconLayout = rootView.findViewById(ViewIds2.tactician_icon_layout);
    	
    	mutantTabIndicator = rootView.findViewById(ViewIds2.mutant_tab_indicator);
    	soldierTabIndicator = rootView.findViewById(ViewIds2.soldier_tab_indicator);
    	engineerTabIndicator = rootView.findViewById(ViewIds2.engineer_tab_indicator);
    	tacticianTabIndicator = rootView.findViewById(ViewIds2.tactician_tab_indicator);
    	
    	tapToAddIcon = rootView.findViewById(ViewIds2.tap_to_add_icon);  	
    	
    	// All three lists use the order mutant, soldier, tactician, engineer; selectTab pairs them
    	// by index, so a new tab must be added at the same position in each.
    	tabLayouts = new ArrayList<RelativeLayout>();
    	tabLayouts.add(mutantButton);    	
    	tabLayouts.add(soldierButton);    	
    	tabLayouts.add(tacticianButton);    	
    	tabLayouts.add(engineerButton);
  
        tabIconLayouts = new ArrayList<RelativeLayout>();
        tabIconLayouts.add(mutantIconLayout);       
        tabIconLayouts.add(soldierIconLayout);      
        tabIconLayouts.add(tacticianIconLayout);        
        tabIconLayouts.add(engineerIconLayout); 
        
        tabIndicators = new ArrayList<ImageView>();
        tabIndicators.add(mutantTabIndicator);
        tabIndicators.add(soldierTabIndicator);
        tabIndicators.add(tacticianTabIndicator);
        tabIndicators.add(engineerTabIndicator);
        
        // Promote 
        promoteButton = rootView.findViewById(ViewIds2.button_promote);
        promoteButton.setOnClickListener(this);

        closeSelectionButton = rootView.findViewById(ViewIds2.close_selectionbox_button);
        closeSelectionButton.setOnClickListener(this);
        
		levelFilterButton = rootView.findViewById(ViewIds2.level_filter_btn);   	   	   	
		rankFilterButton = rootView.findViewById(ViewIds2.rank_filter_btn);
		rankFilterButton.setOnClickListener(this);
		levelFilterButton.setOnClickListener(this);
		
        isReady = true; 


    	compactMidLayout.setVisibility(View.VISIBLE);
        
        LinearLayoutManager rankLayoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        // Vertical list of absorb candidates in the promote panel, backed by the card adapter.
        generalsList = rootView.findViewById(ViewIds2.warroom_promotion_generals_list_compact);
        generalsList.setLayoutManager(rankLayoutManager);    

        emptyText = rootView.findViewById(ViewIds2.promotions_empty_text_compact);
        selectedGeneralCell = rootView.findViewById(ViewIds2.promotions_selected_general_selected_compact);
		tapToSwapText = rootView.findViewById(ViewIds2.tap_to_swap_txtvw_compact);
        promoteInfoButton = rootView.findViewById(ViewIds2.show_promote_info_compact);
        descriptionLayout = rootView.findViewById(ViewIds2.description_layout_compact);
        descriptionIcon = rootView.findViewById(ViewIds2.promote_description_icon_compact);
        selectedGeneralSelected = rootView.findViewById(ViewIds2.promotions_selected_general_selected_swap);
        
        promoteInfoButton.setOnClickListener(this);
        selectedGeneralCell.setOnClickListener(this);
      
        // initialize filter 
        initAllFilters();
        
        // Generals
        loadAvailableGenerals(true);
        updateSelectedCell();

    	// Horizontal list in the selection panel; its adapter is created later, in
    	// showGeneralList.
    	generalsRecycler = rootView.findViewById(ViewIds2.generals_to_promote_recyclerview);    	

    	generalsRecycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        
        generalsRecycler.setLayoutManager(mLayoutManager);
        
        updateSlotCountText();
        updateInitialView();
        
        return rootView;
	}

	/**
	 * Removes the four tags registered in onStart, so no event reaches the dialog once its views
	 * are gone.
	 */
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		EventManager.getInstance().removeListener(this, "eventWarRoomGeneralIDSelected");
		EventManager.getInstance().removeListener(this, "EVENT_CLOSE_FILTERLAYOUT");
		EventManager.getInstance().removeListener(this, "EVENT_UPDATE_FILTEREDCOMMANDER");
		EventManager.getInstance().removeListener(this, "onLocalPlayerGeneralsChanged");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Registers the four tags that onDestroyView removes; onEvent routes each of them.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();		

		EventManager.getInstance().addListener(this, "eventWarRoomGeneralIDSelected");
		EventManager.getInstance().addListener(this, "EVENT_CLOSE_FILTERLAYOUT");
		EventManager.getInstance().addListener(this, "EVENT_UPDATE_FILTEREDCOMMANDER");
		EventManager.getInstance().addListener(this, "onLocalPlayerGeneralsChanged");
	}
	/**
	 * Clears the promoted general, the adapter's pending general, list and selection, and the
	 * mutant and soldier filter choices and options; the rank and level filters belong to
	 * resetFilters. selectedGeneral is nulled first so the redraw that follows shows the empty
	 * slot, and then the selected cell's texts and trait texts are blanked.
	 */
	public final void resetSelectionState() 
	{
		selectedGeneral = null;

		if (generalsAdapter != null)
		{
			generalsAdapter.setPendingGeneral(null);        
			generalsAdapter.setGenerals(new ArrayList<PlayerGeneral>());
			generalsAdapter.clearSelection();
			generalsAdapter.notifyDataSetChanged();
		}

		mutantFilter.setSelection(new HashSet<String>());
		soldierFilter.setSelection(new HashSet<String>());
		mutantFilter.setGenerals(new ArrayList<PlayerGeneral>());
		soldierFilter.setGenerals(new ArrayList<PlayerGeneral>());

		updateFilterButtonStates();
		updateSelectedCell();
		updatePromoteButton();
		updateEmptyState();

		setRightPanelVisible(true);

		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.name_textview)).setText("");
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.type_textview)).setText("");
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.rank_textview)).setText("");
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.level_textview)).setText("");

		List<TextView> traitNames = BaseViewHolder.findTraitTextViews(selectedGeneralCell);
		for (TextView n : traitNames) 
		{
			n.setText("");
		}

		List<TextView> traitPercents = BaseViewHolder.findTraitPercentViews(selectedGeneralCell);
		for (TextView n : traitPercents) 
		{
			n.setText("");
		}
	}
	
	/**
	 * Clears the choices and options of the rank and level filters and redraws the filter buttons.
	 */
	public final void resetFilters() 
	{
		levelFilter.setSelection(new HashSet<String>());
		rankFilter.setSelection(new HashSet<String>());
		levelFilter.setGenerals(new ArrayList<PlayerGeneral>());
		rankFilter.setGenerals(new ArrayList<PlayerGeneral>());
		updateFilterButtonStates(); 
	}	
	
	/**
	 * Precondition: selectedGeneral is not null and the adapter has a selection. absorberId is the
	 * promoted general. fusePosition is the unique id of the general fused into it, and it
	 * is used both as a formation slot value and as a roster key.
	 */
	public final void promoteSelectedGeneral()
	{
	    int absorberId = selectedGeneral.getClientData().uniqueId;
	    final int fusePosition = generalsAdapter.getSelectedPosition();

	    final CommandCallback callback = new CommandCallback() {

            @Override
            public void onResult(Object resultObject) {
                onResponse((CommandResponse)resultObject);
            }

            public void onResponse(CommandResponse response) 
            {   
                // Hidden first on each response, whether it succeeded or not.
                LoadingIndicator.hide();

                // A failed response leaves the roster, the formations and the current selection
                // untouched.
                if (ServerCommands.hasSuccess(response)) 
                {	   
				FormationRoster formationRoster = HCApplication.getDataStore().itemModel;
			
                    FuseGeneralsResult result = new FuseGeneralsResult(response.getReturnValue());

                    // Remove This General Id From all maps
                    List<PlayerWarRoomFormation> list = formationRoster.getFormations();
                    // Formation slots holding the absorbed general's id are dropped before that
                    // general leaves the roster, so formations stop referring to it.
                    for(PlayerWarRoomFormation formation : list)
                    {		
                        for (int i = 0; i < formation.slotGeneralMap.size(); i++)
                        {
                            int key = formation.slotGeneralMap.keyAt(i);
                            // The map value is unboxed from Integer and compared with the id by
                            // value.
                            if(fusePosition == (Integer) formation.slotGeneralMap.get(key))
                            {
                                formation.slotGeneralMap.remove(key);
                            }
                        }             
                    }
                    
                    formationRoster.removeGeneral(fusePosition);
                    // The fused result from the server replaces the promoted general's stored
                    // data.
                    formationRoster.updateGeneral(result.fusedGeneral);

                    // Clears the choice so the general just absorbed no longer appears as a
                    // candidate.
                    resetSelectionState();            
                    
                    List<RewardPopups.ResourceAmount> popupValues = new ArrayList<>(1);                    
                    popupValues.add(new RewardPopups.ResourceAmount(rootView.getResources().getString(StringIds.successfully_promoted)));   
                    RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), popupValues);
                }
            }
        };

	    // Sends the promoted general's id and the absorbed one's; the indicator the caller showed
	    // stays up until the callback runs.
	    ServerCommands.fuseGenerals(absorberId, fusePosition, callback);
	}

	/**
	 * Fills the selected cell and the demo absorber cell with fixed tactician content from
	 * generalStats for tutorial page seven: texts, image, rank and level labels, one trait each,
	 * the upgraded-rank icon, and tactician backgrounds, badge and stripes. The tap-to-add prompt
	 * is hidden so the cell appears filled.
	 */
	public final void fillTacticianCell()
	{
		selectedGeneralCell.findViewById(ViewIds2.type_textview).setVisibility(View.VISIBLE);
		selectedGeneralCell.findViewById(ViewIds2.name_textview).setVisibility(View.VISIBLE);
		selectedGeneralCell.findViewById(ViewIds2.traits_main_layout).setVisibility(View.VISIBLE);
		selectedGeneralCell.findViewById(ViewIds2.ranklevel_layout).setVisibility(View.VISIBLE);
		
		final int color =  ResourcesCompat.getColor(getResources(), ColorIds2.tactician_general, null);

		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.type_textview)).setTextColor(color);
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.name_textview)).setTextColor(color);
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.rank_textview)).setTextColor(color);
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.level_textview)).setTextColor(color);

		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.trait_1_textview)).setTextColor(color);
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.trait_1_percent)).setTextColor(color);

		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.type_textview)).setText(generalStats.getDamageLabel());
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.name_textview)).setText(generalStats.getPersonNameJoy());
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.rank_textview)).setText(generalStats.getRankTwoLabelAlt());
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.level_textview)).setText(generalStats.getLevelTenOfTwentyFiveAlt());

		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.trait_1_textview)).setText(generalStats.getAircraftDamageOneTitle());
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.trait_1_percent)).setText(generalStats.getAircraftDamagePercent());

		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.trait_2_textview)).setText(getResources().getString(StringIds.string_1224));
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.trait_2_textview)).setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.green_primary, null));
		
		selectedGeneralCell.findViewById(ViewIds2.rankupgraded_icon).setVisibility(View.VISIBLE);  
		
		selectedGeneralCell.findViewById(ViewIds2.tap_to_add_txtvw).setVisibility(View.GONE); 
		selectedGeneralCell.findViewById(ViewIds2.tap_to_add_txtvw).clearAnimation(); 
		selectedGeneralCell.findViewById(ViewIds2.tap_to_add_icon).setVisibility(View.GONE); 

		((HCAsyncImageView)selectedGeneralCell.findViewById(ViewIds2.image_asyncimageview)).loadImage(ImagePaths.getGeneralImagePath(generalStats.getHunterAirImageName()));
		selectedGeneralCell.findViewById(ViewIds2.image_asyncimageview).setBackground(null);

		selectedGeneralCell.findViewById(ViewIds2.main_layout).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.bg_tactician, null));	
		((ImageView)selectedGeneralCell.findViewById(ViewIds2.general_type_icon)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.icon_tactician_badge, null));
		((ImageView)selectedGeneralCell.findViewById(ViewIds2.verticalline)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.verticalline_tactician, null));
		((ImageView)selectedGeneralCell.findViewById(ViewIds2.top_line)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.topstripe_tactician, null));
		((ImageView)selectedGeneralCell.findViewById(ViewIds2.bottom_stripe)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.bottomstripe_tactician, null));
		selectedGeneralCell.findViewById(ViewIds2.ranklevel_layout).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.ranklevelbg_tactician, null));	

		// General Absorber
		dummyAbsorbingGeneralCell.setVisibility(View.VISIBLE);
		dummyAbsorbingGeneralCell.findViewById(ViewIds2.promotion_dialogue_cell_background).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.selectedbg_tactician_wide, null));	
		((HCAsyncImageView)dummyAbsorbingGeneralCell.findViewById(ViewIds2.image_asyncimageview)).loadImage(ImagePaths.getGeneralImagePath(generalStats.getHunterAirImageName()));
		((CustomTextView)dummyAbsorbingGeneralCell.findViewById(ViewIds2.name_textview)).setText(generalStats.getPersonNameJoy());
		dummyAbsorbingGeneralCell.findViewById(ViewIds2.ranklevel_bg).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.ranklevelbg_tactician, null));
		((CustomTextView)dummyAbsorbingGeneralCell.findViewById(ViewIds2.rank_textview)).setText(generalStats.getRankOneLabel());
		((CustomTextView)dummyAbsorbingGeneralCell.findViewById(ViewIds2.level_textview)).setText(generalStats.getLevelLabel10of10());

		((CustomTextView)dummyAbsorbingGeneralCell.findViewById(ViewIds2.trait_1_textview)).setText(generalStats.getDamageVsVehiclesTitle());
		((CustomTextView)dummyAbsorbingGeneralCell.findViewById(ViewIds2.trait_1_percent)).setText(generalStats.getDamageVsVehiclesValue());
		((CustomTextView)dummyAbsorbingGeneralCell.findViewById(ViewIds2.trait_1_textview)).setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.tactician_general, null));
		((CustomTextView)dummyAbsorbingGeneralCell.findViewById(ViewIds2.trait_1_percent)).setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.tactician_general, null));
	}
	
	/**
	 * Gives the selected cell the tactician background, badge, stripes, prompt colour and plus
	 * icon without changing its texts; tutorial page six uses it.
	 */
	public final void applyTacticianStyle() 
	{	
		selectedGeneralCell.findViewById(ViewIds2.main_layout).setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.bg_tactician, null));	
		((ImageView)selectedGeneralCell.findViewById(ViewIds2.general_type_icon)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.icon_tactician_badge, null));
		((ImageView)selectedGeneralCell.findViewById(ViewIds2.verticalline)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.verticalline_tactician, null));
		((ImageView)selectedGeneralCell.findViewById(ViewIds2.top_line)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.topstripe_tactician, null));
		((ImageView)selectedGeneralCell.findViewById(ViewIds2.bottom_stripe)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.bottomstripe_tactician, null));
		((CustomTextView)selectedGeneralCell.findViewById(ViewIds2.tap_to_add_txtvw)).setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.tactician_general, null));
		((ImageView)selectedGeneralCell.findViewById(ViewIds2.tap_to_add_icon)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.glowing_plus_tactician, null));
	}

    /**
     * Makes a new promotion wrapper for the given general, hands it to the adapter as pending and
     * clears the mutant and soldier choices. The posted runnable finds similar generals among all
     * roster copies, orders them with sortMatchingFirst by the wrapper's tier, loads them into the
     * adapter and redraws, then limits the mutant and soldier filter options to the adapter's
     * visible generals. A null general or an absent adapter does nothing.
     */
    public final void selectGeneral(final PlayerGeneral newSelectedGeneral) 
	{	
		if (newSelectedGeneral != null && generalsAdapter != null) 
		{
			// primary copy
			PlayerGeneral copiedGeneral = new PlayerGeneral(newSelectedGeneral.getClientData(), newSelectedGeneral.getDetails(), true);
			
            PromotionCandidate copiedPromotionCandidateGeneral = new PromotionCandidate(copiedGeneral);

			selectedGeneral = copiedPromotionCandidateGeneral;
			generalsAdapter.setPendingGeneral(copiedPromotionCandidateGeneral);    	    	

			mutantFilter.setSelection(new HashSet<String>());
			soldierFilter.setSelection(new HashSet<String>());

			updateFilterButtonStates();        			
			// Needs an attached activity, since getActivity() is used directly.
			getActivity().runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{	
		    		LoadingIndicator.show(getActivity());
			
					// Searches ownedGenerals, the full roster copies, unlike showSelectedGeneral,
					// which searches the list it is given.
					ArrayList<PlayerGeneral> allGeneralsCopy = GeneralSlotUtils.findSimilarGenerals(ownedGenerals, selectedGeneral);
					
					allGeneralsCopy.size();

                    ArrayList<PlayerGeneral> finalList =
                            GeneralSlotUtils.sortMatchingFirst(selectedGeneral.getTier(), allGeneralsCopy);

            		generalsAdapter.setGenerals(finalList);
					generalsAdapter.notifyDataSetChanged();                              
    				updateSelectedCell();	    
    				updatePromoteButton();       				
    				updateEmptyState();
    				// filtered generals
    				filteredGenerals.clear();
    				// Taken after setGenerals, so it reflects the new candidate list.
    				filteredGenerals.addAll(generalsAdapter.getVisibleGenerals());
    				
    				List<PlayerGeneral> filterCandidates = new ArrayList<>();
    				// The filters get their own list, so a later clear of filteredGenerals does
    				// not change what they hold.
    				filterCandidates.addAll(filteredGenerals);
    				
    				mutantFilter.setGenerals(filterCandidates);               
    				soldierFilter.setGenerals(filterCandidates);

		    		LoadingIndicator.hide();
				}
			});           
		}         
	}
	
	/**
	 * Works like selectGeneral, but searches the list passed by applyTypeFilters instead of all
	 * roster copies, sets the pending general inside the runnable, and leaves the filter choices
	 * and options as they are. Passing the current selectedGeneral wraps it again, so its preview
	 * flags are false until updateSelectedCell sets them.
	 */
	public final void showSelectedGeneral(final PlayerGeneral newSelectedGeneral, final List<PlayerGeneral> list) 
	{	
		if (newSelectedGeneral != null && generalsAdapter != null) 
		{
			// primary copy
			PlayerGeneral copiedGeneral = new PlayerGeneral(newSelectedGeneral.getClientData(), newSelectedGeneral.getDetails(), true);			
            PromotionCandidate copiedPromotionCandidateGeneral = new PromotionCandidate(copiedGeneral);
			selectedGeneral = copiedPromotionCandidateGeneral;
		
			getActivity().runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{	
		    		LoadingIndicator.show(getActivity());
			
					ArrayList<PlayerGeneral> allGeneralsCopy = GeneralSlotUtils.findSimilarGenerals(list, selectedGeneral);
					
					allGeneralsCopy.size();
					
					ArrayList<PlayerGeneral> finalList = GeneralSlotUtils.sortMatchingFirst(selectedGeneral.getTier(), allGeneralsCopy);

                    generalsAdapter.setPendingGeneral(selectedGeneral);
            		generalsAdapter.setGenerals(finalList);		            		
					generalsAdapter.notifyDataSetChanged();                              
    				updateSelectedCell();	    
    				updatePromoteButton();       				
    				updateEmptyState();
            		
		    		LoadingIndicator.hide();
				}
			});           
		}         
	}
	
	/**
	 * Looks up the type through getGeneralType(g.getRank()) and selects the tab whose slot-name
	 * string equals the lower-cased type name ignoring case. A name matching none leaves the tab
	 * unchanged but still sets tabFilter to an empty selection.
	 */
	public final void selectTabForGeneral(PlayerGeneral g) 
	{
		HashSet<String> hsTabData = new HashSet<String>();
		String type = HCBaseApplication.currentComponentRegistry().getGeneralType(g.getRank()).name.toLowerCase();
		if (type.equalsIgnoreCase(warroomContext.getResources().getString(StringIds.mutant_slot_name)))
		{
			hsTabData.add(mutantButton.getTag().toString());
			selectTab(mutantButton);
		}  
		else if (type.equalsIgnoreCase(warroomContext.getResources().getString(StringIds.soldier_slot_name)))
		{
			hsTabData.add(soldierButton.getTag().toString());
			selectTab(soldierButton);
		}                    
		else if (type.equalsIgnoreCase(warroomContext.getResources().getString(StringIds.engineer_slot_name)))
		{
			hsTabData.add(engineerButton.getTag().toString());
			selectTab(engineerButton);
		}
		else if (type.equalsIgnoreCase(warroomContext.getResources().getString(StringIds.tactician_slot_name)))
		{
			hsTabData.add(tacticianButton.getTag().toString());
			selectTab(tacticianButton);
		}

		tabFilter.setSelection(hsTabData);
	}
	
	/**
	 * Recomputes the wrapper's flags before drawing: promotable when a candidate is chosen, and
	 * bonus levels on when the candidate's max level reaches the promoted general's. The bonus
	 * flag is cleared first so the comparison uses the base max level, not one raised by an
	 * earlier call. Example: base 20 against candidate 25 turns it on; candidate 18 leaves it off.
	 * With no general, both cells show the empty slot.
	 */
	private void updateSelectedCell() 
	{	
		if (selectedGeneral != null) 
		{
			boolean isSelected = (generalsAdapter.getSelectedGeneral() != null);
			selectedGeneral.setActive(false);
			boolean isActive = isSelected && (generalsAdapter.getSelectedGeneral().getMaxLevel() >= selectedGeneral.getMaxLevel());

			selectedGeneral.setPromotable(isSelected);
			selectedGeneral.setActive(isActive);
            // The custom name is set back to the tap-to-edit text on each redraw.
            selectedGeneral.setCustomName(getResources().getString(StringIds.grav_tap_to_edit));

            View cell = selectedGeneralCell;
			fillSelectedCell(cell, isSelected, false);        	
			// The second cell is drawn with the selected background.
			fillSelectedCell(selectedGeneralSelected, isSelected, true);        	
		} 
		else 
		{
			setupEmptySlot(selectedGeneralCell, false);
			setupEmptySlot(selectedGeneralSelected, true);
		}
	}
	
	/**
	 * Each button shows the selected background while its filter has at least one choice and the
	 * normal one at zero: mutantFilter drives levelFilterButton, soldierFilter rankFilterButton,
	 * rankFilter warcomRankButton and levelFilter warcomSeriesButton.
	 */
	private void updateFilterButtonStates()
	{	
		int mutantCount = mutantFilter.getSelectedFilters().size();
		int soldierCount = soldierFilter.getSelectedFilters().size();
		int rankCount = rankFilter.getSelectedFilters().size();
		int levelCount = levelFilter.getSelectedFilters().size();
		
		if (mutantCount == 0) 
		{
	        levelFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selector, null));	    			        	
		} 
		else
		{
	        levelFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selected_selector, null));	    		        	
		}
		      
		if (soldierCount == 0) 
		{
			rankFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selector, null));	    			        	
		} 
		else
		{
			rankFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selected_selector, null));	    		        		
		}

		if (rankCount == 0)
		{
			warcomRankButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selector, null));
		}
		else
		{
			warcomRankButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selected_selector, null));
		}
		
		if (levelCount == 0)
		{
			warcomSeriesButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selector, null));
		}
		else
		{
			warcomSeriesButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selected_selector, null));
		}		
	}	
	
	/**
	 * While the registry allows more expansions than the stored count, the dialog offers the next
	 * expansion at its gold cost and hides the unlock button when that cost is -1; at the limit it
	 * shows an OK-only message with no listener. On unlock, the purchase goes straight to the
	 * server when BaseAppConfig.initialized is set or the confirmSpeedup setting is off; otherwise
	 * a gold confirm dialog runs first. The shared commandCallback handles the reply.
	 */
	private void showBuyIncreaseDialog() {
		ConfirmUnlockDialogFragment unlockDialog = new ConfirmUnlockDialogFragment();

		int gold;
		String dialogMessage;
		Bundle dialogArgs = new Bundle();

		int maxGenerals = HCApplication.getDataStore().itemModel.getExpansionCount();
		int nextMaxGenerals = HCBaseApplication.currentComponentRegistry().getMaxGeneralExpansions();
		if (nextMaxGenerals > maxGenerals) 
		{				    
			final boolean showGold;		    
			
	    	dialogMessage = getString(StringIds.string_1203, "" + HCApplication.getDataStore().sharedGameProperty.generalInventoryExpansionValue);
		    // Example: with 2 expansions bought, the cost asked for is expansion 3.
		    gold = HCBaseApplication.currentComponentRegistry().getGeneralExpansionCost(maxGenerals + 1);
		    showGold = (gold == -1) ? false : true;

			dialogArgs.putInt("dialogTitle", StringIds.string_1202);
			dialogArgs.putString("dialogMessage", dialogMessage);
			dialogArgs.putBoolean("show_unlock_button", showGold);
			dialogArgs.putInt("unlock_cost", gold);
			dialogArgs.putString("unlock_button_text", getResources().getString(StringIds.increase));

			unlockDialog.addDismissListener(new OnDismissListener() 
			{
				@Override
				public void onDismissed(HCDialogFragment dialog) {
					if (unlockDialog.isUnlockClicked()) 
					{
						if (BaseAppConfig.initialized || !HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true)) // Check if the Setting is enabled or diabled. 
						{
							// commandCallback hides this indicator when the reply arrives.
							LoadingIndicator.show(getActivity());
							ServerCommands.upgradeGeneralInventory(commandCallback);
						}
						else
						{
							ConfirmDialogHelper.show(getContext(), getFragmentManager(), gold, new ConfirmDialogHelper.ConfirmDialogListener() 
							{
								@Override
								public void onConfirmResult(boolean isConfirmed) 
								{
									if (isConfirmed)
									{ 
										// Same request as the direct path, sent only after the
										// player confirms the gold cost.
										LoadingIndicator.show(getActivity());
										ServerCommands.upgradeGeneralInventory(commandCallback);
									}
								}
							});
						}
					}
				}
			});

		} 
		else 
		{
			dialogMessage = getString(StringIds.string_1204);

			dialogArgs.putInt("dialogTitle", StringIds.string_1202);
			dialogArgs.putString("dialogMessage", dialogMessage);
			dialogArgs.putBoolean("show_unlock_button", false);
			dialogArgs.putBoolean("show_ok_button", true);
		}

		HCDialogFragment.showDialogWithArgs(getFragmentManager(), unlockDialog, dialogArgs);
	}
}
