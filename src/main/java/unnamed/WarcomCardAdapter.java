/*
 * Binds a list of PlayerGeneral items to wide RecyclerView cells and tracks one tapped selection.
 * bindGeneral reads from visibleGenerals and shades the cell by whether anything is selected and
 * whether this general is the selected one. It then fills in the name, portrait, rank, level and
 * up to five trait rows. A tap toggles selectedGeneral, passes the event to the caller's listener
 * and redraws every row with notifyDataSetChanged, so every cell's shading follows the new
 * selection. parentView is set only in onCreateViewHolder and supplies resources during binding.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
	 * Adapter that shows generals as selectable wide cells.
	 */
	public class WarcomCardAdapter extends RecyclerView.Adapter {
		/**
		 * Looks up each cell view once by id; the casts assume the inflated layout holds views of
		 * these exact types.
		 */
		public static class GeneralViewHolder extends RecyclerView.ViewHolder {
			public HCAsyncImageView portrait;
			public LinearLayout cellBackground;
			public ImageView rankBackground;
			// Type & Name
			public TextView typeText;
			public TextView nameText;
			// Traits
			public CustomTextView trait1Text;
			public CustomTextView trait2Text;
			public CustomTextView trait3Text;
			public CustomTextView trait4Text;
			public CustomTextView trait5Text;

			public AutoResizeTextView trait1Percent;
			public AutoResizeTextView trait2Percent;
			public AutoResizeTextView trait3Percent;
			public AutoResizeTextView trait4Percent;
			public AutoResizeTextView trait5Percent;
			/**
			 * The five trait views and the five percent views are listed in matching order, so
			 * index i in one list pairs with index i in the other; bindGeneral walks both in
			 * parallel.
			 */
			public ArrayList traitTexts;
			public ArrayList traitPercents;

			// Rank and Level
			public CustomTextView rankText;
			public CustomTextView levelText;

			public GeneralViewHolder(View view) {
				super(view);
				portrait = ((HCAsyncImageView) view
					.findViewById(ViewIds2.image_asyncimageview));

				cellBackground = ((LinearLayout) view.findViewById(ViewIds2.promotion_dialogue_cell_background));

				rankBackground = ((ImageView) view.findViewById(ViewIds2.ranklevel_bg));

				typeText = ((TextView) view.findViewById(ViewIds2.type_textview));

				nameText = ((TextView) view.findViewById(ViewIds2.name_textview));

				trait1Text = ((CustomTextView) view.findViewById(ViewIds2.trait_1_textview));
				trait2Text = ((CustomTextView) view.findViewById(ViewIds2.trait_2_textview));
				trait3Text = ((CustomTextView) view.findViewById(ViewIds2.trait_3_textview));
				trait4Text = ((CustomTextView) view.findViewById(ViewIds2.trait_4_textview));
				trait5Text = ((CustomTextView) view.findViewById(ViewIds2.trait_5_textview));

				trait1Percent = ((AutoResizeTextView) view.findViewById(ViewIds2.trait_1_percent));
				trait2Percent = ((AutoResizeTextView) view.findViewById(ViewIds2.trait_2_percent));
				trait3Percent = ((AutoResizeTextView) view.findViewById(ViewIds2.trait_3_percent));
				trait4Percent = ((AutoResizeTextView) view.findViewById(ViewIds2.trait_4_percent));
				trait5Percent = ((AutoResizeTextView) view.findViewById(ViewIds2.trait_5_percent));

				traitTexts = new ArrayList();

				traitTexts.add(trait1Text);
				traitTexts.add(trait2Text);
				traitTexts.add(trait3Text);
				traitTexts.add(trait4Text);
				traitTexts.add(trait5Text);

				traitPercents = new ArrayList();
				traitPercents.add(trait1Percent);
				traitPercents.add(trait2Percent);
				traitPercents.add(trait3Percent);
				traitPercents.add(trait4Percent);
				traitPercents.add(trait5Percent);

				rankText = ((CustomTextView) view.findViewById(ViewIds2.rank_textview));
				levelText = ((CustomTextView) view.findViewById(ViewIds2.level_textview));
			}
		}

		/**
		 * Used as alpha values, not scales: 1 when nothing is selected or for the selected
		 * general, 0.5 for every other cell while a selection exists.
		 */
		public final float scaleDisabled = 0.5f;
		public final float scaleEnabled = 1f;

		/**
		 * The constructor makes visibleGenerals the same list object as generals, while
		 * setGenerals gives each field its own copy; getItemCount counts visibleGenerals but
		 * getItemId reads generals.
		 */
		public List generals = new ArrayList();
		public List visibleGenerals = new ArrayList();
		public final Activity context;
		public final View.OnClickListener clickListener;
		/**
		 * The most recently inflated cell view; its context and resources serve every bind, not
		 * only that cell's.
		 */
		public View parentView;
		public PlayerGeneral selectedGeneral;
		public PlayerGeneral selectedPending;

		/**
		 * Constructor to have the initial setup done here.
		 */
		public WarcomCardAdapter(Activity context, final View.OnClickListener clickListener,
				PlayerGeneral pendingGeneral, List generals) {
			this.context = context;
			this.generals = generals;
			this.clickListener = clickListener;
			this.selectedPending = pendingGeneral;
			// Keeps the caller's list itself, not a copy, so later changes to it show through both
			// fields.
			visibleGenerals = generals;
		}

		public void clearSelection() {
			selectedGeneral = null;
		}

		public List getVisibleGenerals() { return visibleGenerals; }

		public PlayerGeneral getSelectedGeneral() {
			return selectedGeneral;
		}

		/**
		 * Returns 0 when nothing is selected, otherwise the selected general's getPlayerId()
		 * value.
		 */
		public int getSelectedPosition() {
			if (selectedGeneral == null) {
				return 0;
			}
			return selectedGeneral.getPlayerId();
		}

		public void bindGeneral(final GeneralViewHolder holder, int index) {


			final PlayerGeneral general = (PlayerGeneral) visibleGenerals.get(index);

			// Three cases: with no selection, every cell is full alpha on the unselected
			// background. With a selection, the general matching by isSamePlayer gets the selected
			// wide background at full alpha. Every other cell gets the unselected background at
			// half alpha.
			if (this.selectedGeneral == null) {

				holder.cellBackground.setAlpha(scaleEnabled);

				holder.cellBackground.setBackground(GeneralSlotUtils.getSlotCellBackgroundUnselected(general, null,
						parentView.getContext()));
			} else {
				// check if this the selected general and update the background
				if (PlayerGeneral.isSamePlayer(selectedGeneral, general)) {
					// This is the selected player
					holder.cellBackground.setAlpha(scaleEnabled);
					holder.cellBackground.setBackground(GeneralSlotUtils.getSelectedWideBgDrawable(general, null,
						parentView.getContext()));
				} else {
					// Dim the non-selected generals.
					holder.cellBackground.setAlpha(scaleDisabled);

					holder.cellBackground.setBackground(GeneralSlotUtils.getSlotCellBackgroundUnselected(general, null,
						parentView.getContext()));
				}
			}

			holder.nameText.setText(general.getName());
			holder.portrait.loadImage(general.getImagePath());
			// The rank label is a localized string from the current context, a space, then the
			// rank.
			holder.rankText.setText(HCBaseApplication.currentContext().getResources().getString(StringIds.string_484) + " " + general.getRank());

			// displayLevel starts as getBaseCost() and is raised to getMaxLevel() only when it is
			// positive and smaller. For example max 30 and base 25 give (30, 30), 30 and 0 keep
			// (30, 0), and 20 and 25 keep (20, 25).
			int realLevel = general.getMaxLevel();
			int displayLevel = general.getBaseCost();
			if (displayLevel > 0 && realLevel > displayLevel)
				displayLevel = realLevel;
			holder.levelText
				.setText(parentView.getResources().getString(StringIds.string_364, realLevel,
					displayLevel));
			holder.rankBackground.setBackground(GeneralSlotUtils.getRankLevelBgDrawable(general, null, context));

			holder.typeText.setVisibility(View.GONE);

			// Set the trait texts
			int numTraits = general.getClientData().rankBoosts.getRankBoosts().size();

			general.getName();

			for (int i = 0; i < holder.traitTexts.size(); i++) {
				TextView trait = (TextView) holder.traitTexts.get(i);
				trait.setSelected(true);

				TextView trait_percentage = (TextView) holder.traitPercents.get(i);
				trait.setTextColor(GeneralSlotUtils.getSlotColor(selectedPending, null,
					parentView.getContext()));
				trait_percentage.setTextColor(GeneralSlotUtils.getSlotColor(selectedPending, null,
					parentView.getContext()));

				// Rows beyond the boost count stay VISIBLE with empty text, so they still take
				// layout space and a recycled holder never keeps a previous general's traits.
				if (i < numTraits) {
					BoostDisplay boostDisplay = general.getClientData().rankBoosts
						.getRankBoosts().get(i);
					trait.setText(boostDisplay.value);
					// The amount is multiplied by 100 before formatting, so an amount of 0.15 is
					// passed as 15.0 to ChatTextFormatter.decimalFormat.
					trait_percentage
						.setText(ChatTextFormatter.decimalFormat.format(boostDisplay.amount * 100.0));
					trait.setVisibility(View.VISIBLE);
					trait_percentage.setVisibility(View.VISIBLE);
				} else {
					trait.setText("");
					trait_percentage.setText("");
					trait.setVisibility(View.VISIBLE);
					trait_percentage.setVisibility(View.VISIBLE);
				}

				trait.setTextColor(GeneralSlotUtils.getSlotColor(general, null, parentView.getContext()));
				trait_percentage.setTextColor(GeneralSlotUtils.getSlotColor(general, null,
					parentView.getContext()));
			}

			final WarcomCardAdapter adapter = this;

			// Rebuilt on every bind so the listener captures this row's general; the inner
			// listener is wrapped in a DebouncedClickListener.
			holder.cellBackground.setOnClickListener(new DebouncedClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HCApplication.currentContextManager()
							.playSound(GameSound.pickUpItem);

						// Tapping the selected general deselects it, otherwise it becomes selected
						if (PlayerGeneral.isSamePlayer(general,
							selectedGeneral)) {
							selectedGeneral = null;
						} else {
							selectedGeneral = general;
						}

						// The caller's listener runs after selectedGeneral has changed, so it can
						// read the new value through getSelectedGeneral; the full refresh then
						// reshades every visible cell.
						clickListener.onClick(v);

						adapter.notifyDataSetChanged();
					}

				}));


		}

		@Override
		public GeneralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View newView = LayoutInflater.from(parent.getContext()).inflate(
				LayoutIds.warroom_general_wide_cell,

				parent, false);
			// Overwritten on each inflation; bindGeneral reads this field for context and
			// resources.
			parentView = newView;
			return new GeneralViewHolder(newView);
		}

		/**
		 * method to set the generals.
		 */
		public void setGenerals(List generals) {
			// Copies the input into two separate lists, so later edits to the caller's list, or to
			// one field, do not show in the other; it does not notify the RecyclerView.
			this.generals = new ArrayList();
			this.generals.addAll(generals);
			this.visibleGenerals = new ArrayList();
			this.visibleGenerals.addAll(generals);
		}

		/**
		 * Set the pending general.
		 */
		public void setPendingGeneral(PlayerGeneral general) {
			this.selectedPending = general;
		}

		/*
		 * Get the number of items to be displayed
		 */
		@Override
		public int getItemCount() {
			return visibleGenerals.size();
		}

		@Override
		public long getItemId(int index) {
			// Indexes generals, not visibleGenerals, with the same position.
			return ((PlayerGeneral) generals.get(index)).getGeneralId();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
			GeneralViewHolder generalViewHolder = (GeneralViewHolder) holder;
			bindGeneral(generalViewHolder, index);
		}

	}
