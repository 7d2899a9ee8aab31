/*
 * Shows the player's army counts for the current global conquest event, plus a horizontal row of
 * slots for choosing defensive consumables. onStart registers for army and guild change events and
 * builds the slot list from the stored PlayerGlobalConquest, padded with -1 empty slots. It then
 * renders the list, and onStop unregisters. Tapping a slot records its position and opens a store
 * dialog, and the chosen id goes into that slot. The footer button sends the filled ids to the
 * server. ConquestCommandCallback stores the reply, rebuilds the slots and sets the locked flag,
 * which decides the footer text and button state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GlobalConquestEvent;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerGlobalConquest;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.helicarrier.AddConsumableStoreDialogFragment;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;
import jp.talveren.warofnations.network.GlobalConquestCommandUtil;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class ArmyInfoFragment extends Fragment implements EventManager.OnEventReceivedListener {

	public TextView headerText;
	public TextView maxArmiesText;
	public TextView totalArmiesText;
	public TextView armyInfoText;
	public RecyclerView consumableList;
	public TextView footerText;
	public TextView footerButton;
	public View rootView;
	public View defensiveLayout;

	/**
	 * Integer item ids, one per slot, in slot order. -1 marks an empty slot, and only values above
	 * zero count as a chosen consumable.
	 */
	public final List consumables = new ArrayList();
	public ConsumableAdapter adapter;
	/**
	 * Set true after a slot is picked or a save fails, and false only after a save that is both
	 * stored and validated. While true, the footer asks the player to lock in and the confirm
	 * button stays active.
	 */
	public boolean locked = false;

	/**
	 * Rebuilds the slot list from the saved selection, padded with -1 up to the limit from
	 * getMaxArmies (the event's maxDefensiveConsumables). When the limit is 0 or there is no
	 * event, the defensive section is hidden and the list is left as it was.
	 */
	public final void populateConsumables() {
		int maxArmies = this.getMaxArmies();
		if (maxArmies > 0) {
			PlayerGlobalConquest conquest = HCApplication.getDataStore().globalConquestModel.playerGlobalConquest;
			List selectedConsumables = conquest == null ? new ArrayList() : conquest.defensiveConsumables;

			this.consumables.clear();
			if (selectedConsumables != null) {
				this.consumables.addAll(selectedConsumables);
			}

			// Example: a limit of 3 and a saved selection of [12] give [12, -1, -1]. The padding
			// adds nothing when the saved list already reaches the limit.
			for (int i = this.consumables.size(); i < maxArmies; i++) {
				this.consumables.add(-1);
			}
		} else {
			ViewUtils.setVisibility(this.defensiveLayout, View.GONE);
		}
	}

	/**
	 * Call after populateConsumables or after a slot change. The list only accepts taps while
	 * canSelectConsumables holds.
	 */
	public final void refreshConsumables() {
		this.adapter.setItems(this.consumables);
		ViewUtils.setEnabled(this.consumableList, this.canSelectConsumables());
	}

	/**
	 * The footer text is checked in order: having no active armies wins over the locked state,
	 * which wins over the default prompt.
	 */
	public final void refreshFooter() {
		int totalArmies = HCApplication.getDataStore().helicarrierModel.countActiveArmies();
		boolean lockConsumable = this.locked;
		if (totalArmies <= 0) {
			this.footerText.setText(StringIds.no_armies_available);
		} else if (lockConsumable) {
			this.footerText.setText(StringIds.must_tap_to_lock_in);
		} else {
			this.footerText.setText(StringIds.must_select_prior_to_event);
		}

		// The button reads "confirm" when changes are pending or no slot is filled, and
		// "confirmed" otherwise. It is enabled only in the confirm state with at least one active
		// army. Example: not locked, one slot filled → "confirmed" and disabled.
		boolean refreshResponse = lockConsumable || !this.hasConsumable() ? true : false;
		this.footerButton.setText(
			refreshResponse ? StringIds.confirm_consumables : StringIds.consumables_confirmed
		);
		ViewUtils.setEnabled(this.footerButton, refreshResponse && totalArmies > 0);
	}

	@Override
	public void onEvent(String event, Bundle eventData) {
		switch (event) {
			case "helicarrierArmiesChanged":
			case "onPlayerGuildChanged":
				// updateArmyInfo writes to views, so the work is posted to the UI thread.
				UiThreadHelper.runOnUiThread(
					this,
					new Runnable() {
						@Override
						public void run() {
							updateArmyInfo();
						}
					}
				);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		this.rootView = inflater.inflate(LayoutIds.army_info_fragment, container, false);
		this.maxArmiesText = this.rootView.findViewById(ViewIds2.max_armies_textview);
		this.totalArmiesText = this.rootView.findViewById(ViewIds2.total_armies_textview);
		this.consumableList = this.rootView.findViewById(ViewIds2.consumable_recyclerview);
		this.footerText = this.rootView.findViewById(ViewIds2.footer_textview);
		this.footerButton = this.rootView.findViewById(ViewIds2.footer_button);
		this.headerText = this.rootView.findViewById(ViewIds2.header_textview);
		this.armyInfoText = this.rootView.findViewById(ViewIds2.army_info_text);
		this.defensiveLayout = this.rootView.findViewById(ViewIds2.defensive_consumables_layout);
		// Each new view starts with no pending changes, whatever the flag held before.
		this.locked = false;
		this.footerButton.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HCApplication.getSoundManager().play(GameSound.pickUpItem);
					// Only positive ids are sent, so -1 placeholders are dropped. With no slot
					// filled, an error dialog is shown instead of sending.
					if (hasConsumable()) {
						List selectedConsumables = new ArrayList();
						for (Integer consumable : (List<Integer>) ArmyInfoFragment.this.consumables) {
							if (consumable > 0) {
								selectedConsumables.add(consumable);
							}
						}

						// The indicator is dismissed in ConquestCommandCallback on both the
						// success and the error path.
						LoadingIndicator.show(getActivity());
						GlobalConquestCommandUtil.selectDefensiveConsumables(
							new ConquestCommandCallback(getActivity()),
							selectedConsumables
						);
					} else {
						DialogHelper.showErrorDialog(getActivity(), "WRONG_MAX_DEFENSIVE_CONSUMABLES_AMOUNT");
					}
				}
			}
		);

		ViewLoadingUtil.setup(this.rootView, getActivity());

		View helicarrierButton = this.rootView.findViewById(ViewIds2.helicarrier_button);
		// The button is hidden, not removed, only when the app config is initialized and the
		// shared property asks for it. Otherwise it opens the conquest dialog.
		if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.helicarrierButtonHidden) {
			helicarrierButton.setVisibility(View.INVISIBLE);
		} else {
			helicarrierButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HCApplication.getSoundManager().play(GameSound.pickUpItem);
						LocalEventDialogs.showConquestDialog(getActivity(), helicarrierButton);
					}
				}
			);
		}

		LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
		layoutManager.setAutoMeasureEnabled(true);
		this.consumableList.setHasFixedSize(true);
		this.consumableList.setLayoutManager(layoutManager);
		this.consumableList.setItemAnimator(null);

		// The 10dp dimension comes back in pixels and is cast down to an int for the spacing
		// decoration.
		int spacing = (int) this.getResources().getDimension(DimenIds.pixel_10dp);
		this.consumableList.addItemDecoration(
			new SpaceItemDecoration(spacing, spacing, 0, 0)
		);

		// A single ConsumableClickHandler serves every cell and also receives the store dialog's
		// selection.
		this.adapter = new ConsumableAdapter(this.getActivity(), new ConsumableClickHandler());
		this.adapter.setHasStableIds(true);
		this.consumableList.setAdapter(this.adapter);
		return this.rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		EventManager.getInstance().addListener(this, "helicarrierArmiesChanged");
		EventManager.getInstance().addListener(this, "onPlayerGuildChanged");

		// populateConsumables must run before refreshConsumables, because the adapter is handed
		// the list it fills.
		this.populateConsumables();
		this.refreshConsumables();
		this.updateArmyInfo();
	}

	/**
	 * Returns true as soon as any slot holds a positive id, and false for an empty list or all -1.
	 */
	public final boolean hasConsumable() {
		for (Integer consumable : (List<Integer>) this.consumables) {
			if (consumable > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onStop() {
		// Removes the same two listeners that onStart adds, so events stop reaching a stopped
		// fragment.
		EventManager.getInstance().removeListener(this, "helicarrierArmiesChanged");
		EventManager.getInstance().removeListener(this, "onPlayerGuildChanged");

		super.onStop();
	}

	/**
	 * Fills the labels only when global conquest is enabled in the shared properties.
	 * ViewLoadingUtil.update runs in every case.
	 */
	private void updateArmyInfo() {
		if ((HCApplication.getDataStore().sharedGameProperty != null && HCApplication.getDataStore().sharedGameProperty.enableGlobalConquest)) {
			GlobalConquestEvent currentEvent = GlobalConquestModel.getEvent();
			int primaryColor = ResourcesCompat.getColor(this.getResources(), ColorIds2.teal_secondary, null);
			int secondaryColor = ResourcesCompat.getColor(this.getResources(), ColorIds2.white_primary, null);

			// Labels are upper-cased in the default locale. The count after each label is drawn in
			// a second color.
			String maxArmiesLabel = this.getString(StringIds.max_armies_label).toUpperCase(Locale.getDefault());
			// The maximum shown is the event's maxArmies, which differs from the slot limit used
			// by getMaxArmies. It shows 0 when there is no current event.
			int maxArmies = currentEvent == null ? 0 : currentEvent.maxArmies;
			ChatTextFormatter.setColoredLabel(
				this.maxArmiesText,
				primaryColor,
				maxArmiesLabel,
				secondaryColor,
				String.valueOf(maxArmies)
			);

			String totalArmiesLabel = this.getString(StringIds.total_armies_label).toUpperCase(Locale.getDefault());
			int totalArmies = HCApplication.getDataStore().helicarrierModel.countActiveArmies();
			ChatTextFormatter.setColoredLabel(
				this.totalArmiesText,
				primaryColor,
				totalArmiesLabel,
				secondaryColor,
				String.valueOf(totalArmies)
			);

			// With no active armies, the header and hint switch to their no-army wording, which
			// prompts the player to create an army.
			this.headerText.setText(
				totalArmies > 0 ? StringIds.army_info_army_label : StringIds.army_info_army_label_no_army
			);
			this.armyInfoText.setText(
				totalArmies > 0 ? StringIds.tap_to_view_army_label : StringIds.tap_to_create_army_label
			);
			this.refreshFooter();
		}

		ViewLoadingUtil.update(this.rootView);
	}

	/**
	 * Consumables can be picked only with at least one active army and global conquest enabled. A
	 * null shared property counts as disabled.
	 */
	public final boolean canSelectConsumables() {
		return HCApplication.getDataStore().helicarrierModel.countActiveArmies() > 0 && (HCApplication.getDataStore().sharedGameProperty != null && HCApplication.getDataStore().sharedGameProperty.enableGlobalConquest);
	}

	/**
	 * Returns the event's maxDefensiveConsumables, or 0 with no event, and is used as the slot
	 * count.
	 */
	public final int getMaxArmies() {
		GlobalConquestEvent event = GlobalConquestModel.getEvent();
		return event == null ? 0 : event.maxDefensiveConsumables;
	}

	public class ConsumableClickHandler implements View.OnClickListener,
			AddConsumableStoreDialogFragment.OnConsumableSelectedListener {

		/**
		 * Adapter position of the cell that opened the store dialog, or -1 when the cell carried
		 * no tag.
		 */
		public int selectedSlot = -1;

		public ConsumableClickHandler() {}

		@Override
		public void onConsumableSelected(int consumableId) {
			// A consumable may only occupy one slot, so clear any earlier slot holding it
			for (int i = 0; i < ArmyInfoFragment.this.consumables.size(); i++) {
				// Example: slots [5, -1, 7] with slot 1 choosing id 5 become [-1, 5, 7].
				if (((Integer) ArmyInfoFragment.this.consumables.get(i)).intValue() == consumableId) {
					ArmyInfoFragment.this.consumables.set(i, -1);
				}
			}

			// A slot outside 0 up to the limit still has its duplicates cleared but receives
			// nothing. Locked is set either way.
			if (this.selectedSlot >= 0 && this.selectedSlot < ArmyInfoFragment.this.getMaxArmies()) {
				ArmyInfoFragment.this.consumables.set(this.selectedSlot, consumableId);
				ArmyInfoFragment.this.adapter.setItems(ArmyInfoFragment.this.consumables);
				ArmyInfoFragment.this.adapter.notifyDataSetChanged();
			}

			ArmyInfoFragment.this.locked = true;
			ArmyInfoFragment.this.refreshFooter();
		}

		@Override
		public void onClick(View view) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			// The tag is the adapter position written in bindConsumableCell.
			this.selectedSlot = view.getTag() != null ? (Integer) view.getTag() : -1;
			// The dialog opens only when consumables can be selected, though the tapped slot is
			// recorded regardless.
			if (ArmyInfoFragment.this.canSelectConsumables()) {
				StoreDialogs.showDefenseConsumables(getFragmentManager(), this);
			}
		}
	}

	public class ConquestCommandCallback extends CommandCallback {

		/**
		 * Holds the activity weakly, so a pending request does not keep it reachable. get() may
		 * return null later, and that null goes straight to ResponseValidator.
		 */
		public final WeakReference activityRef;

		public ConquestCommandCallback(FragmentActivity activity) {
			this.activityRef = new WeakReference(activity);
		}

		@Override
		public void onSuccess(Object commandResponse) {
			this.handleResponse((CommandResponse) commandResponse);
		}

		@Override
		public void onError(boolean isError, String errorMessage) {
			// An error leaves changes pending. The footer is refreshed only while the fragment is
			// attached, because its views may be gone otherwise.
			LoadingIndicator.dismiss();
			super.onError(isError, errorMessage);
			ArmyInfoFragment.this.locked = true;
			if (ArmyInfoFragment.this.isAdded()) {
				ArmyInfoFragment.this.refreshFooter();
			}
		}

		public void handleResponse(CommandResponse commandResponse) {
			LoadingIndicator.dismiss();
			// A successful response has its player_global_conquest object parsed and stored in the
			// model. populateConsumables then reads that stored copy.
			boolean saved = ServerCommands.hasSuccess(commandResponse);
			if (saved) {
				PlayerGlobalConquest playerConquestData = new PlayerGlobalConquest(
					JsonParser.optJSONObject(commandResponse.getReturnValue(), "player_global_conquest")
				);
				HCApplication.getDataStore().globalConquestModel.putGlobalConquest(playerConquestData);
			}

			boolean valid = ResponseValidator.isValid(commandResponse, (FragmentActivity) this.activityRef.get());
			if (valid) {
				HCApplication.getSoundManager().play(GameSound.letsRoll);
				ArmyInfoFragment.this.populateConsumables();
				ArmyInfoFragment.this.refreshConsumables();
			}

			if (ArmyInfoFragment.this.isAdded()) {
				// Locked clears only when the result is both saved and valid. Example: saved but
				// invalid keeps locked true, so the confirm button stays available.
				ArmyInfoFragment.this.locked = !(saved && valid);
				ArmyInfoFragment.this.refreshFooter();
			}
		}
	}

	/**
	 * Binds each slot id to a cell and tags the cell with its position. Every cell shares the one
	 * click listener passed in.
	 */
	public static class ConsumableAdapter extends ObjectListAdapter {

		public final LayoutInflater inflater;
		public final View.OnClickListener clickListener;

		public ConsumableAdapter(Context context, View.OnClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			this.clickListener = clickListener;
		}

		@Override
		public void bindItem(BaseViewHolder viewHolder, int position) {
			this.bindConsumableCell((ConsumableViewHolder) viewHolder, position);
		}

		public void bindConsumableCell(ConsumableViewHolder viewHolder, int position) {
			viewHolder.bindConsumable((Integer) this.getItem(position));
			// The position tag is how ConsumableClickHandler learns which slot was tapped.
			viewHolder.itemView.setTag(position);
		}

		@Override
		public ConsumableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ConsumableViewHolder(
				this.inflater.inflate(LayoutIds.select_consumable_cell, parent, false)
			);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			this.bindConsumableCell((ConsumableViewHolder) viewHolder, position);
		}

		public class ConsumableViewHolder extends BaseViewHolder {

			public final View tapToAddView;
			public final HCAsyncImageView itemImageView;

			public ConsumableViewHolder(View itemView) {
				super(itemView);
				this.tapToAddView = itemView.findViewById(ViewIds2.tap_to_add);
				this.itemImageView = itemView.findViewById(ViewIds2.image_asyncimageview);
				itemView.setOnClickListener(ConsumableAdapter.this.clickListener);
			}

			@Override
			public void bind(Object object) {
				this.bindConsumable((Integer) object);
			}

			/**
			 * When the registry returns no Item for the id, the cell shows the tap-to-add prompt
			 * instead of an image.
			 */
			public void bindConsumable(Integer consumableId) {
				Item consumableItem = HCBaseApplication.currentComponentRegistry().getItem(consumableId);
				if (consumableItem != null) {
					this.tapToAddView.setVisibility(View.GONE);
					this.itemImageView.loadImage(ImagePaths.getItemImagePath(consumableItem.baseCacheKey));
					this.itemImageView.setVisibility(View.VISIBLE);
				} else {
					this.tapToAddView.setVisibility(View.VISIBLE);
					this.itemImageView.setVisibility(View.GONE);
				}
			}
		}
	}
}
