/*
 * Holds the state of one list filter for commander and augment screens, where the integer type
 * picks the label, the storage key, the option names and the matching rule. When enabled, the
 * selection is a string set stored through the connection manager under buildKey(); otherwise it
 * is the in-memory selected set. filterItems and filterAugments load that selection and, if sorted
 * is set, drop stored values that are no longer among the current option names and write the
 * result back. They then keep the list entries that match a selected value. The object is put into
 * dialog arguments as a Serializable, and context is transient, so it is not carried when the
 * object is serialized.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.augment.list.FilterUIDialogFragment;

public class CommanderFilter implements Serializable {

	public boolean sorted;
	/**
	 * Drives labels, keys, option lists and matching; values 0 to 22 appear in the branches below,
	 * and a value in no branch (such as 5) leaves label and key at their previous values.
	 */
	public int type;
	/**
	 * Holds the result of the last buildKey call and is the name under which the remote selection
	 * is stored.
	 */
	public String key;
	public int mode;
	public int sortType;

	/**
	 * Precomputed option names; when non-empty they win over idList and nameList in getBaseNames
	 * and getNames.
	 */
	public List items;
	public transient Context context;

	public boolean loaded;

	public String searchText;
	/**
	 * Augment items from which the option names for types 20 to 22 are collected.
	 */
	public List idList;
	/**
	 * Commander models from which the option names for the commander types are collected.
	 */
	public List nameList;
	public int limit;
	public String filterText;

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Chooses the selection source: true reads the stored set via buildKey, false reads the
	 * in-memory selected set. The constructor sets it to true.
	 */
	public boolean enabled;

	/**
	 * In-memory selection used when enabled is false; setSelected replaces the reference, so the
	 * caller's set itself becomes this field.
	 */
	public Set selected = new HashSet();
	public boolean changed;
	public String label;

	public static final int SORT_NONE = StringIds.sorttype_none;
	public static final int FILTER_SERIES = StringIds.filtert_series;
	public static final int FILTER_BASELEVEL = StringIds.filtert_baselevel_old;
	public static final int FILTER_NAME = StringIds.filtert_name;

	public int rankMin;
	public int rankMax;
	public boolean hideEmpty;
	public int tierMin;

	public CommanderFilter(Context context, int type, List items, boolean sorted) {
		this.context = context;
		this.type = type;
		this.items = items;
		this.sorted = sorted;
		enabled = true;
	}

	public void setSelected(HashSet selected) {
		this.selected = selected;
	}

	public void saveSelection(HashSet selected) {
		// The argument is copied into a new set before it is handed over, so later changes to the
		// caller's set are not passed along; buildKey also refreshes label and key.
		HCBaseApplication.currentConnectionManager().setStringSet(buildKey(), new HashSet(selected));
	}

	/**
	 * @return the sorted
	 */
	public boolean isSorted() {
		return sorted;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public void setRankMin(int rankMin) {
		this.rankMin = rankMin;
	}

	public void setTierMin(int tierMin) {
		this.tierMin = tierMin;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setHideEmpty(boolean hideEmpty) {
		this.hideEmpty = hideEmpty;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setIdList(List idList) {
		this.idList = idList;
	}

	public void setNameList(List nameList) {
		this.nameList = nameList;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setFilterText(String filterText) {
		this.filterText = filterText;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public FilterUIDialogFragment showListDialog(FragmentActivity activity, List list, String key) {
		Bundle args = new Bundle();
		// The filter is stored in the arguments under its class name so the dialog can read the
		// same filter state.
		args.putSerializable(CommanderFilter.class.getName(), this);

		FilterUIDialogFragment dialog = new FilterUIDialogFragment(list, key);
		HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), dialog, args);
		return dialog;
	}

	public FilterDialogFragment showFilterDialog(FragmentActivity activity) {
		Bundle args = new Bundle();
		args.putSerializable(CommanderFilter.class.getName(), this);

		FilterDialogFragment dialog = new FilterDialogFragment();
		HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), dialog, args);
		return dialog;
	}

	/**
	 * Series types 1, 4, 7, 9, 11, 13 and 15 keep the order collectTierNames built, which is
	 * descending commander type id. Other types are sorted in place and the same list is returned,
	 * so passing the items field reorders that field.
	 */
	public final List sortItems(List list) {
		if (this.type == 1 || this.type == 4 || this.type == 7 || this.type == 9
				|| this.type == 11 || this.type == 13 || this.type == 15) {
			// series lists keep the order they were built in
		} else {
			Collections.sort(list, new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					return compareValues(o1, o2);
				}

				// Compares numerically when both strings parse as integers, e.g. "9" before "10";
				// if either fails to parse it falls back to case-insensitive text order, where
				// "10" comes before "9".
				public int compareValues(String value1, String value2) {
					try {
						Integer int1 = Integer.parseInt(value1);
						Integer int2 = Integer.parseInt(value2);
						return int1.compareTo(int2);
					} catch (Exception e) {
						return value1.compareToIgnoreCase(value2);
					}
				}
			});
		}
		return list;
	}

	/**
	 * Augment option names: items if present, else names collected from idList, else a new empty
	 * list.
	 */
	public List getBaseNames() {
		if (items != null && !items.isEmpty()) {
			return sortItems(items);
		} else if (idList != null && !idList.isEmpty()) {
			return sortItems(collectTraitNames(idList));
		} else {
			return new ArrayList();
		}
	}

	/**
	 * Commander option names: items if present, else names collected from nameList, else a new
	 * empty list.
	 */
	public List getNames() {
		if (items != null && !items.isEmpty()) {
			return sortItems(items);
		} else if (nameList != null && !nameList.isEmpty()) {
			return sortItems(collectTierNames(nameList));
		} else {
			return new ArrayList();
		}
	}

	public int getSortType() {
		return sortType;
	}

	public int getRankMax() {
		return rankMax;
	}

	public int getRankMin() {
		return rankMin;
	}

	public int getTierMin() {
		return tierMin;
	}

	/**
	 * Maps type to a localized heading and stores it in label; it reads resources through context,
	 * so context must be set before calling.
	 */
	public String buildLabel() {
		if (getType() == 0) {
			label = context.getResources().getString(StringIds.filtert_type_old);
		} else if (getType() == 2 || getType() == 6 || getType() == 8
				|| getType() == 10 || getType() == 12 || getType() == 14
				|| getType() == 16 || getType() == 18) {
			label = context.getResources().getString(StringIds.filtert_name);
		} else if (getType() == 1 || getType() == 4 || getType() == 7
				|| getType() == 9 || getType() == 11 || getType() == 13
				|| getType() == 15) {
			label = context.getResources().getString(StringIds.filtert_series);
		} else if (getType() == 3 || getType() == 17) {
			label = context.getResources().getString(StringIds.filtert_baselevel_old);
		} else if (getType() == 19) {
			label = context.getResources().getString(StringIds.filtert_evolvetier);
		} else if (getType() == 20) {
			label = context.getResources().getString(StringIds.filtert_trait);
		} else if (getType() == 21) {
			label = context.getResources().getString(StringIds.filtert_buffs);
		} else if (getType() == 22) {
			label = context.getResources().getString(StringIds.filtert_implants_type);
		}
		return label;
	}

	/**
	 * The key is a screen prefix plus the label from buildLabel, e.g. type 6 gives
	 * "CommanderInventoryFilter_" followed by the name heading. Because the label comes from a
	 * string resource, a different resource value yields a different stored key.
	 */
	public String buildKey() {
		if (getType() == 0 || getType() == 2 || getType() == 1 || getType() == 3) {
			key = "BatchTrainingFilter_" + buildLabel();
		} else if (getType() == 6 || getType() == 4) {
			key = "CommanderInventoryFilter_" + buildLabel();
		} else if (getType() == 8 || getType() == 7) {
			key = "SelectCommanderFilter_" + buildLabel();
		} else if (getType() == 10 || getType() == 9) {
			key = "MergeSelectCommanderFilter_" + buildLabel();
		} else if (getType() == 12 || getType() == 11) {
			key = "AbsorbSelectCommanderFilter_" + buildLabel();
		} else if (getType() == 14 || getType() == 13) {
			key = "SynthesisSelectCommanderFilter_" + buildLabel();
		} else if (getType() == 15 || getType() == 16 || getType() == 19) {
			key = "EvolveSelectCommanderFilter_" + buildLabel();
		} else if (getType() == 17 || getType() == 18) {
			key = "AbsorbSelectCommanderToFilter_" + buildLabel();
		} else if (getType() == 20 || getType() == 21 || getType() == 22) {
			key = "Implants_" + buildLabel();
		}
		return key;
	}

	public int getType() {
		return type;
	}

	public int getMode() {
		return mode;
	}

	public String getSearchText() {
		return searchText;
	}

	public int getLimit() {
		return limit;
	}

	public String getFilterText() {
		return filterText;
	}

	/**
	 * Returns a new list, so removing from the result leaves the selected set unchanged.
	 */
	public List getSelected() {
		List list = new ArrayList();
		list.addAll(selected);
		return list;
	}

	/**
	 * Copies the stored set into a new list, so the pruning in filterItems can remove values
	 * without changing storage until saveSelection runs.
	 */
	public List loadRemoteSelection() {
		List list = new ArrayList();
		list.addAll(HCBaseApplication.currentConnectionManager().getStringSet(buildKey()));

		return list;
	}

	/**
	 * Adds one fixed name per list element until every name for the type is present. For example,
	 * for type 20 a one-item list yields DAMAGE and a two-item list yields DAMAGE and HEALTH. Only
	 * the count of elements matters, and other types give an empty list.
	 */
	public List collectTraitNames(List list) {
		List result = new ArrayList();

		switch (type) {
			case 20:
				for (PlayerAugmentItem trait : (List<PlayerAugmentItem>) list) {
					if (!result.contains("DAMAGE")) {
						result.add("DAMAGE");
					} else if (!result.contains("HEALTH")) {
						result.add("HEALTH");
					}
				}

				break;
			case 21:
				for (PlayerAugmentItem trait : (List<PlayerAugmentItem>) list) {
					if (!result.contains("BUFF")) {
						result.add("BUFF");
					} else if (!result.contains("VS BUFF")) {
						result.add("VS BUFF");
					} else if (!result.contains("DEBUFF")) {
						result.add("DEBUFF");
					}
				}

				break;
			case 22:
				for (PlayerAugmentItem trait : (List<PlayerAugmentItem>) list) {
					if (!result.contains("TYPE 1")) {
						result.add("TYPE 1");
					} else if (!result.contains("TYPE 2")) {
						result.add("TYPE 2");
					}
				}
				break;
		}
		return result;
	}

	public List collectTierNames(List list) {
		List result = new ArrayList();

		switch (type) {
			case 1:
			case 4:
			case 7:
			case 9:
			case 11:
			case 13:
			case 15:
				// Keyed by commander type id, so models sharing a type add one name; models
				// without a commander or with an id not in the registry are skipped.
				HashMap<Integer, String> commanderTypesHashMap = new HashMap();

				for (CommanderModel model : (List<CommanderModel>) list) {
					if (model != null && model.getCommander() != null && HCBaseApplication.currentComponentRegistry().getCommanderTypes().containsKey(model.getCommander().commanderTypeId)) {
						commanderTypesHashMap.put(((CommanderTypes) HCBaseApplication.currentComponentRegistry().getCommanderTypes().get(
								model.getCommander().commanderTypeId)).commanderTypeId,
								((CommanderTypes) HCBaseApplication.currentComponentRegistry().getCommanderTypes().get(
										model.getCommander().commanderTypeId)).name);
					}
				}

				ArrayList<Integer> commanderTypesNum = new ArrayList<Integer>(commanderTypesHashMap.keySet());
				// Descending id order, e.g. ids 3, 1, 2 produce the names for 3, 2, 1.
				Collections.sort(commanderTypesNum, Collections.reverseOrder());

				for (Integer typeInt : commanderTypesNum) {
					result.add(commanderTypesHashMap.get(typeInt));
				}
				break;
			case 2:
			case 6:
			case 8:
			case 10:
			case 12:
			case 14:
			case 16:
			case 18:
				// Distinct model names in first-seen order.
				for (CommanderModel model : (List<CommanderModel>) list) {
					String typeName = model.getName();
					if (!result.contains(typeName)) {
						result.add(typeName);
					}
				}

				break;
			case 3:
			case 17:
				for (CommanderModel model : (List<CommanderModel>) list) {
					// Max level as decimal text; filterItems cases 3 and 17 match the same text.
					String type = String.valueOf(model.getMaxLevel());
					if (!result.contains(type)) {
						result.add(type);
					}
				}

				break;
			case 19:
				for (CommanderModel model : (List<CommanderModel>) list) {
					// Every model in this branch must have a commander; tiers of 0 or below are
					// not offered.
					int tier = model.getCommander().evolveTier;
					if (tier > 0) {
						// The formatted tier string is both the option shown and the value
						// filterItems case 19 matches against.
						if (!result.contains(context.getResources().getString(StringIds.tier_number, tier))) {
							result.add(context.getResources().getString(StringIds.tier_number, tier));
						}
					}
				}
				break;
		}
		return result;
	}

	/**
	 * Returns the input list itself when the selection is empty; otherwise returns a new list of
	 * the models that match.
	 */
	public List filterItems(List list) {
		List result = new ArrayList();
		List selected;

		if (isEnabled()) {
			selected = loadRemoteSelection();

			// Drops stored values missing from the current option names and writes the rest back,
			// e.g. stored {A, B} with options [A, C] becomes {A}. Iterating over the copy in
			// selectedDict is what allows removing from selected inside the loop.
			if (isSorted()) {
				List dict = getNames();
				List<String> selectedDict = new ArrayList<String>();
				selectedDict.addAll(selected);
				for (String value : selectedDict) {
					if (!dict.contains(value)) {
						selected.remove(value);
					}
				}
				saveSelection(new HashSet(selected));
			}
		} else {
			selected = getSelected();
		}

		// An empty selection, including one emptied by pruning, means no filtering.
		if (selected == null || selected.isEmpty()) {
			return list;
		}

		switch (getType()) {
			case 19:
				for (Object commanderModel : list) {
					// Rebuilds each model's tier text with the same resource and compares it with
					// the selection.
					if (selected.contains(context.getResources().getString(StringIds.tier_number, ((CommanderModel) commanderModel).getCommander().evolveTier))) {
						result.add(commanderModel);
					}
				}
				break;
			case 2:
			case 6:
			case 8:
			case 10:
			case 12:
			case 14:
			case 16:
			case 18:
				for (Object commanderModel : list) {
					if (selected.contains(((CommanderModel) commanderModel).getName())) {
						result.add(commanderModel);
					}
				}

				break;
			case 1:
			case 4:
			case 7:
			case 9:
			case 11:
			case 13:
			case 15:
				for (Object commanderModel : list) {
					// A model matches by its commander type name; a missing commander or an id not
					// in the registry makes it fail.
					if (((CommanderModel) commanderModel).getCommander() != null
							&& HCBaseApplication.currentComponentRegistry().getCommanderTypes().containsKey(((CommanderModel) commanderModel).getCommander().commanderTypeId)
							&& selected.contains(((CommanderTypes) HCBaseApplication.currentComponentRegistry().getCommanderTypes().get(
							((CommanderModel) commanderModel).getCommander().commanderTypeId)).name)) {
						result.add(commanderModel);
					}
				}

				break;
			case 3:
			case 17:
				for (Object commanderModel : list) {
					if (selected.contains(String.valueOf(((CommanderModel) commanderModel).getMaxLevel()))) {
						result.add(commanderModel);
					}
				}

				break;
			// Only the first selected value is read. "Any" keeps everything. "Perfect" keeps
			// models whose max bonus points equal their tier stat's max level. Any other value yields
			// an empty result.
			case 0:
				for (Object commanderModel : list) {
					if (((String) selected.get(0)).equalsIgnoreCase("Any")) {
						result.addAll(list);

						break;
					} else if (((String) selected.get(0)).equalsIgnoreCase("Perfect")) {
						if (((CommanderModel) commanderModel).getMaxBonusPoints() == ((CommanderModel) commanderModel).getTierStat().maxLevel) {
							result.add(commanderModel);
						}
					}
				}

				break;
		}

		return result;
	}

	/**
	 * Uses the same selection loading and pruning as filterItems, but prunes against getBaseNames.
	 */
	public List filterAugments(List list) {
		List result = new ArrayList();
		List selected;

		if (isEnabled()) {
			selected = loadRemoteSelection();

			if (isSorted()) {
				List dict = getBaseNames();
				List<String> selectedDict = new ArrayList<String>();
				selectedDict.addAll(selected);
				for (String value : selectedDict) {
					if (!dict.contains(value)) {
						selected.remove(value);
					}
				}
				saveSelection(new HashSet(selected));
			}
		} else {
			selected = getSelected();
		}

		if (selected == null || selected.isEmpty()) {
			return list;
		}

		switch (getType()) {
			case 20:
				for (Object augmentModel : list) {
					// Selected values are compared to upper-cased localized strings, and the asset
					// path decides the group, e.g. "healthto" counts as HEALTH. The else-if chain
					// adds each item at most once.
					if (selected.contains(context.getResources().getString(StringIds.damage).toUpperCase()) &&
							(((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("from") ||
									((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("to") ||
									((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("attack_debuff"))) {
						result.add(augmentModel);
					} else if (selected.contains(context.getResources().getString(StringIds.health).toUpperCase()) &&
							(((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("healthfrom") ||
									((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("healthto") ||
									((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("health_debuff"))) {
						result.add(augmentModel);
					}
				}

				break;
			case 21:
				for (Object augmentModel : list) {
					// "from" and "healthfrom" are buffs, "attack_debuff" and "health_debuff" are
					// debuffs, and "to" and "healthto" are vs buffs.
					if (selected.contains(context.getResources().getString(StringIds.buff).toUpperCase()) &&
							(((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("from") ||
									((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("healthfrom"))) {
						result.add(augmentModel);
					} else if (selected.contains(context.getResources().getString(StringIds.debuff).toUpperCase()) &&
							(((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("attack_debuff") ||
									((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("health_debuff"))) {
						result.add(augmentModel);
					} else if (selected.contains(context.getResources().getString(StringIds.vs_buff).toUpperCase()) &&
							(((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("to") ||
									((PlayerAugmentItem) augmentModel).getAssetPath().equalsIgnoreCase("healthto"))) {
						result.add(augmentModel);
					}
				}

				break;
			case 22:
				for (Object augmentModel : list) {
					// Type 1 keeps augments with id 3 and type 2 keeps id 4; items with any other
					// id are not kept.
					if (selected.contains(context.getResources().getString(StringIds.type_1).toUpperCase()) && ((PlayerAugmentItem) augmentModel).getId() == 3) {
						result.add(augmentModel);
					} else if (selected.contains(context.getResources().getString(StringIds.type_2).toUpperCase()) && ((PlayerAugmentItem) augmentModel).getId() == 4) {
						result.add(augmentModel);
					}
				}

				break;
		}

		return result;
	}

	/**
	 * Reads the same source as the filters but skips the pruning step, so stored values no longer
	 * among the options still count.
	 */
	public boolean hasSelection() {
		boolean result = false;
		if (isEnabled()) {
			result = loadRemoteSelection().size() > 0;
		} else {
			result = getSelected().size() > 0;
		}
		return result;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isHideEmpty() {
		return hideEmpty;
	}

	public boolean isChanged() {
		return changed;
	}
}
