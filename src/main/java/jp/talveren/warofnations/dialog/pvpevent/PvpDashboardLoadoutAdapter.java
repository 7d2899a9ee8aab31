/*
 * Lists PvP armies as cells and keeps a map from loadout id to list position. It counts available
 * armies as their cells are bound and reports selections to a listener. setItems rebuilds the map
 * and resets the count. Each bind adds the army's loadout id the first time an available army is
 * seen, then tells the listener whether at least three have been counted. Armies whose unlock tier
 * is above the unlocked PvP level show a lock and a tier message instead of their image, attack
 * and health. Tapping an unlocked cell stores its loadout id and selects the matching position,
 * handing the army to the listener.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.ObjectListAdapter;
import unnamed.PlayerArmyModel;
import unnamed.StringIds;
import unnamed.SubViewsFactory;
import unnamed.ViewHolderGroup;
import unnamed.ViewIds2;

public class PvpDashboardLoadoutAdapter extends ObjectListAdapter {

	public Context context;

	/**
	 * Maps a loadout id to its adapter position. Rebuilt on every setItems.
	 */
	public final SparseIntArray positionById = new SparseIntArray();

	public final SparseBooleanArray availability = new SparseBooleanArray();

	/**
	 * Checked with contains on boxed ints, so an id is counted once however often its cell is
	 * rebound.
	 */
	public final List selectedIds = new ArrayList(); // ids of armies that have units available.

	/**
	 * Holds the loadout id last tapped, not a position. selectPosition maps it through
	 * positionById.
	 */
	public int selectedIndex = -1;
	public int selectedCount = 0;

	public OnPvpArmySelectedListener selectionListener;

	public interface OnPvpArmySelectedListener {
		void onArmySelected(PlayerArmyModel selectedArmy);
		void onSelectionEnabledChanged(boolean hasMinimumArmies);
	}

	@Override
	public void bindItem(ObjectListAdapter.BaseViewHolder holder, int position) {
		LoadoutViewHolder loadoutHolder = (LoadoutViewHolder)holder;
		PlayerArmyModel army = (PlayerArmyModel)getItem(position);
		long loadoutId = army.getLoadoutId();
		super.bindItem(loadoutHolder, position);
	}

	@Override
	public void setItems(List armies) {
		super.setItems(armies);
		positionById.clear();
		// By this point super.setItems has replaced items with the new list, so the positions
		// match the new armies.
		final int itemCount = items.size();
		for (int position = 0; position < itemCount; ++position) {
			PlayerArmyModel army = (PlayerArmyModel)getItem(position);
			int loadoutId = army.getLoadoutId();
			positionById.put(loadoutId, position);
		}
		// Resets the count so it starts again from the cells bound after the new list is set.
		selectedCount = 0;
		selectedIds.clear();
	}

	@Override
	public LoadoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		ViewGroup holderView = (ViewGroup)inflater.inflate(LayoutIds.pvp_army_cell, parent, false);

		return new LoadoutViewHolder(holderView);
	}



	public class LoadoutViewHolder extends ObjectListAdapter.BaseViewHolder {

		public final ViewHolderGroup armyRenderer;
		public final LoadoutClickListener clickListener;

		public final ImageView lockedIndicator;
		public final HCAsyncImageView armyImage;
		public final AutoResizeTextView attackText;
		public final View healthBar;
		public final CustomTextView errorText;

		public LoadoutViewHolder(View itemView) {
			super(itemView);
			armyRenderer = new SubViewsFactory(itemView);
			clickListener = new LoadoutClickListener();
			lockedIndicator = itemView.findViewById(ViewIds2.locked_loadout_indicator);

			armyImage = itemView.findViewById(ViewIds2.image_asyncimageview);
			attackText = itemView.findViewById(ViewIds2.army_attack);
			healthBar = itemView.findViewById(ViewIds2.health_bar);
			errorText = itemView.findViewById(ViewIds2.loadout_error_msg);

		}

		@Override
		public void bind(Object item) {
			PlayerArmyModel army = (PlayerArmyModel) item;
			bindArmy(army);
		}

		public void bindArmy(PlayerArmyModel army) {

			// Bind data to shared views
			armyRenderer.bindModel(army, null);


			int loadoutId = army.getLoadoutId();
			boolean isArmyAvailable = isArmyAvailable(army);


			// Update selected ids
			if (isArmyAvailable && !selectedIds.contains(loadoutId)) {
				selectedIds.add(loadoutId);
				selectedCount++;
			}

			// The listener is called on every bind with no null check, so setSelectionListener
			// must be called before any cell is bound.
			boolean hasMinimumArmies = selectedCount >= 3;
			selectionListener.onSelectionEnabledChanged(hasMinimumArmies);

			// Bind click listener
			clickListener.setArmy(army);
			itemView.setOnClickListener(clickListener);


			// An army whose unlock tier is above the unlocked tier shows the lock and tier
			// message and gets no click listener.
			if(HCApplication.getDataStore().pvpModel.getUnlockedLevel() >= army.armyData.unlockTierId) {

				clickListener.setArmy(army);
				itemView.setOnClickListener(clickListener);

				lockedIndicator.setVisibility(View.INVISIBLE);
				errorText.setVisibility(View.INVISIBLE);

				armyImage.setVisibility(View.VISIBLE);
				attackText.setVisibility(View.VISIBLE);
				healthBar.setVisibility(View.VISIBLE);

			} else {
				// Removes the listener set above, so taps on a locked cell do nothing.
				itemView.setOnClickListener(null);
				lockedIndicator.setVisibility(View.VISIBLE);
				errorText.setVisibility(View.VISIBLE);

				// getTier must return a tier for this unlock tier id. Its display name is shown in
				// upper case inside the message.
				String tierUnlockMessage = context.getResources().getString(StringIds.pvp_loadout_unlockmsg, HCApplication.getDataStore().pvpModel.getTier(army.armyData.unlockTierId).displayName.toUpperCase());
				errorText.setText(tierUnlockMessage);

				armyImage.setVisibility(View.INVISIBLE);
				attackText.setVisibility(View.INVISIBLE);
				healthBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	public class LoadoutClickListener implements View.OnClickListener {
		public PlayerArmyModel army;

		public LoadoutClickListener() {
		}

		@Override
		public void onClick(View v) {
			// Army stays null until setArmy is called, so taps before binding are ignored.
			if (army != null) {
				HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
				selectedIndex = army.getLoadoutId();
				selectPosition(army.getLoadoutId());
			}
		}

		public void setArmy(PlayerArmyModel army2) {
			army = army2;
		}
	}

	/**
	 * Scales the loadout's unit limit by the repair-time-to-capacity ratio, rounded to a whole
	 * percent. For capacity 200, repair time 50 and a limit of 10: 25% gives round(2.5) = 3, so
	 * the army is available. Very small ratios round to 0 and count as unavailable. Equal values,
	 * including both 0, use the full limit.
	 */
	public static boolean isArmyAvailable(PlayerArmyModel army) {
		long maxHealth = army.getCapacity();
		long currentHealth = army.getCurrentHealth();
		// A capacity of 0 or less gives 0% instead of dividing by zero.
		double loadPercentage = maxHealth > 0 ? Math.round(currentHealth * 100f / maxHealth) : 0;
		loadPercentage = loadPercentage / 100;
		int unitLimit = HCApplication.getDataStore().pvpModel.getMaxUnitCount(army.getLoadoutId());
		// Current health equal to capacity skips the rounding. For example, 25% of a limit of 2 is
		// round(0.5) = 1, which still counts as available.
		long effectiveUnitLimit = currentHealth == maxHealth ? unitLimit : Math.round(loadPercentage * unitLimit);
		return effectiveUnitLimit > 0;
	}

	/**
	 * Takes a loadout id. SparseIntArray.get returns 0 for a missing key, so an unknown id selects
	 * position 0.
	 */
	public void selectPosition(int position) {
		// An empty map means no items are set yet, so there is nothing to select.
		if (positionById.size() == 0) {
			return;
		}

		setSelected(positionById.get(position));

		if (selectionListener != null) {
			// Uses selectedIndex, which onClick sets to the same id just before calling this.
			PlayerArmyModel army = (PlayerArmyModel)getItem(positionById.get(selectedIndex));
			if (army != null) {
				selectionListener.onArmySelected(army);
			}
		}
	}

	public void setSelectionListener(OnPvpArmySelectedListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void setContext(Context baseContext) {
		this.context = baseContext;
	}
}
