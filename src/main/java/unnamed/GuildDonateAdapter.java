/*
 * Backs a list of donation rows: first one row per resource, then one row per donatable item, each
 * with a seek bar and a tappable amount that opens a number picker. loadResources fills the
 * inherited objects map with resource amounts and the keys map with item counts, then asks for a
 * redraw. getView reads these values as each row's maximum and clamps any stored donation to it.
 * The row's DonateCellHolder writes user changes into resourceDonations or itemDonations, and the
 * copy methods return snapshots that hold a zero for each untouched row.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class GuildDonateAdapter extends MixedItemAdapter implements EventManager.OnEventReceivedListener
{
	public final FragmentManager fragmentManager;
	/**
	 * Maps a resource key to the donated amount as a Long; itemDonations does the same by item id.
	 * Entries exist only for rows that getView has drawn or the user has changed.
	 */
	public final SparseArray resourceDonations;
	public final SparseArray itemDonations;
	
	public GuildDonateAdapter(final Context context, final FragmentManager fragmentManager) {
		super(context);
		this.resourceDonations = new SparseArray();
		this.itemDonations = new SparseArray();
		this.fragmentManager = fragmentManager;
	}
	
	// Maps a donation onto the 0..10000 seek bar range.
	public static int computeProgress(final long donated, final double max) {
		// At or above the maximum the bar is full. This also covers a zero maximum, so 0 donated
		// of 0 gives 10000 instead of computing 0/0.
		if (donated >= max) {
			return 10000;
		}
		// The result is truncated toward zero: 250 of 1000 gives 2500, and 1 of 3 gives 3333.
		return (int)(donated / max * 10000.0);
	}
	
	@Override
	public View getView(final int index, View view, final ViewGroup viewGroup) {
		DonateCellHolder tag;
		if (view == null) {
			view = this.inflater.inflate(LayoutIds.guild_donate_cell, viewGroup, false);
			tag = new DonateCellHolder(view);
			view.setTag(tag);
		}
		else {
			tag = (DonateCellHolder)view.getTag();
		}
		double available = 0.0;
		long donated = 0L;
		// Row indexes below the resource count are resources. Row 0 maps to key 2, row 1 to key 1,
		// row 2 to key 5, row 3 to key 6, row 4 to key 4 and row 5 to key 3.
		if (index < this.objects.size()) {
			switch (index) {
				case 1: {
					tag.nameText.setText(StringIds.string_336);
					tag.imageView.setImageResource(DrawableResources.icon_iron);
					available = (Double)this.objects.get(1, 0.0);
					tag.bindItem(1, true);
					break;
				}
				case 0: {
					tag.nameText.setText(StringIds.string_447);
					tag.imageView.setImageResource(DrawableResources.icon_oil);
					available = (Double)this.objects.get(2, 0.0);
					tag.bindItem(2, true);
					break;
				}
				case 2: {
					tag.nameText.setText(StringIds.string_406);
					tag.imageView.setImageResource(DrawableResources.icon_money);
					available = (Double)this.objects.get(5, 0.0);
					tag.bindItem(5, true);
					break;
				}
				case 3: {
					tag.nameText.setText(StringIds.string_286);
					tag.imageView.setImageResource(DrawableResources.icon_fuel);
					available = (Double)this.objects.get(6, 0.0);
					tag.bindItem(6, true);
					break;
				}
				case 4: {
					tag.nameText.setText(StringIds.string_673);
					tag.imageView.setImageResource(DrawableResources.icon_uranium);
					available = (Double)this.objects.get(4, 0.0);
					tag.bindItem(4, true);
					break;
				}
				case 5: {
					tag.nameText.setText(StringIds.string_616);
					tag.imageView.setImageResource(DrawableResources.icon_titanium);
					available = (Double)this.objects.get(3, 0.0);
					tag.bindItem(3, true);
					break;
				}
			}
			final Long value = (Long)this.resourceDonations.get(tag.itemKey);
			if (value != null) {
				donated = value;
			}
			// The clamped value is written back, so a stored donation shrinks when the amount
			// available drops; for example, 800 stored with 500 available becomes 500.
			this.resourceDonations.put(tag.itemKey, (long)Math.min(available, donated));
		}
		else {
			final Item item = (Item)this.getItem(index);
			if (item != null) {
				tag.nameText.setText(item.displayName);
				tag.imageView.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
				available = (Double)this.keys.get(item.id);
				tag.bindItem(item.id, false);
				final Long value = (Long)this.itemDonations.get(item.id);
				if (value != null) {
					donated = value;
				}
				this.itemDonations.put(item.id, (long)Math.min(available, donated));
			}
		}
		final long donation = (long)Math.min(available, donated);
		tag.maxValue = available;
		// The bar always spans 0..10000, and maxValue turns a bar position back into an amount in
		// onProgressChanged.
		tag.seekBar.setMax(10000);
		// A new builder is made on each bind, bounded to 0..available, with the holder as its
		// handler so the picked number reaches onDialogNumberSet.
		final NumberPickerBuilder pickerBuilder = new NumberPickerBuilder().setFragmentManager(this.fragmentManager).setStyleResId(StyleResources2.BetterPickersDialogFragment).setPlusMinusVisibility(View.GONE);
		pickerBuilder.setDecimalVisibility(View.GONE);
		pickerBuilder.setMinNumber(0);
		pickerBuilder.setMaxNumber((long)available);
		pickerBuilder.addNumberPickerDialogHandler(tag);
		tag.seekBar.setProgress(computeProgress(donation, available));
		tag.quantityText.setText((CharSequence)NumberUtils.formatGroupedLong(donation));
		tag.ownAmountText.setText((CharSequence)("x" + NumberUtils.formatCompact(available)));
		tag.quantityText.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
			@Override
			public void onClick(final View clicked) {
				pickerBuilder.show();
			}
		});
		return view;
	}
	
	public SparseArray copyItemDonations() {
		final SparseArray donations = new SparseArray();
		// The walk goes over the ids in keys, not in itemDonations. Each donatable item gets an
		// entry, 0 if it was never set, and ids found only in itemDonations are left out.
		for (int i = 0; i < this.keys.size(); ++i) {
			final int itemId = this.keys.keyAt(i);
			final Long amount = (Long)this.itemDonations.get(itemId);
			if (amount != null) {
				donations.put(itemId, amount);
			}
			else {
				donations.put(itemId, 0L);
			}
		}
		return donations;
	}
	
	public SparseArray copyResourceDonations() {
		final SparseArray donations = new SparseArray();
		// Same as copyItemDonations, but over the resource keys in objects.
		for (int i = 0; i < this.objects.size(); ++i) {
			final int resourceId = this.objects.keyAt(i);
			final Long amount = (Long)this.resourceDonations.get(resourceId);
			if (amount != null) {
				donations.put(resourceId, amount);
			}
			else {
				donations.put(resourceId, 0L);
			}
		}
		return donations;
	}
	
	public void loadResources(final Resources resources) {
		// Keys 1 to 6 are zeroed first, so a null Resources still leaves each resource key at
		// zero.
		for (int i = 1; i <= 6; ++i) {
			this.objects.put(i, 0.0);
		}
		if (resources != null) {
			this.objects.put(2, resources.getAmount2());
			this.objects.put(1, resources.getAmount1());
			this.objects.put(5, resources.getAmount5());
			this.objects.put(6, resources.getAmount6());
			this.objects.put(3, resources.getAmount3());
			this.objects.put(4, resources.getAmount4());
		}
		// This method adds or updates entries in keys but removes none.
		for (final Item item : HCBaseApplication.currentComponentRegistry().getDonatableItems()) {
			this.keys.put(item.id, (double)HCApplication.getDataStore().getItemCount(item.id));
		}
		// notifyDataSetChanged is handed to UiThreadHelper.runOnUiThread instead of being called
		// directly, because adapter change notifications belong on the UI thread.
		UiThreadHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GuildDonateAdapter.this.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void onEvent(final String eventName, final Bundle bundle) {
		// Other event names are ignored. The Resources object is read from the bundle under its
		// class name, and a missing one resets the resource amounts to zero.
		if ("onResourcesChanged".equals(eventName)) {
			this.loadResources((Resources)bundle.getSerializable(Resources.class.getName()));
		}
	}
	
	/**
	 * Stored as the row view's tag and reused with it. getView calls bindItem to retarget it to a
	 * resource key or an item id, so its listeners write to the row's current entry.
	 */
	public class DonateCellHolder implements SeekBar.OnSeekBarChangeListener, NumberPickerDialogFragment.NumberPickerDialogHandler
	{
		public final HCAsyncImageView imageView;
		public final TextView nameText;
		public final SeekBar seekBar;
		public final TextView quantityText;
		public final TextView ownAmountText;
		public int itemKey;
		public boolean isResource;
		public double maxValue;
		
		public DonateCellHolder(final View view) {
			super();
			this.imageView = view.findViewById(ViewIds2.image_imageview);
			this.seekBar = view.findViewById(ViewIds2.donate_amount_seekbar);
			this.nameText = view.findViewById(ViewIds2.name_textview);
			this.quantityText = view.findViewById(ViewIds2.quantity_textview);
			this.ownAmountText = view.findViewById(ViewIds2.own_amount_textview);
			this.seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)this);
		}
		
		public void bindItem(final int itemKey, final boolean isResource) {
			this.itemKey = itemKey;
			this.isResource = isResource;
		}
		
		@Override
		public void onDialogNumberSet(final int reference, final long number, final double decimal, final boolean isNegative, final double fullNumber) {
			if (this.isResource) {
				GuildDonateAdapter.this.resourceDonations.put(this.itemKey, number);
			}
			else {
				GuildDonateAdapter.this.itemDonations.put(this.itemKey, number);
			}
			// Here setProgress does not come from the user, so onProgressChanged ignores it and
			// the exact picked number stays stored.
			this.seekBar.setProgress(computeProgress(number, this.maxValue));
			this.quantityText.setText((CharSequence)NumberUtils.formatGroupedLong(number));
		}
		
		@Override
		public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
			// This skips the setProgress calls from getView and onDialogNumberSet, which would
			// otherwise overwrite exact amounts with values rounded by the bar.
			if (!fromUser) {
				return;
			}
			// Progress is turned back into an amount and truncated: with maxValue 1000, progress
			// 2500 gives 250; with maxValue 3, progress 5000 gives 1.
			final long amount = (long)(this.maxValue / 10000.0 * progress);
			if (this.isResource) {
				GuildDonateAdapter.this.resourceDonations.put(this.itemKey, amount);
			}
			else {
				GuildDonateAdapter.this.itemDonations.put(this.itemKey, amount);
			}
			this.quantityText.setText((CharSequence)NumberUtils.formatGroupedLong(amount));
		}
		
		@Override
		public void onStartTrackingTouch(final SeekBar seekBar) {
		}
		
		@Override
		public void onStopTrackingTouch(final SeekBar seekBar) {
		}
	}
}
