/*
 * Groups the view holders for one item view and sets them up from the constructor flags.
 * createChildren builds the holder list and keeps three of the holders in fields. The constructor
 * then configures those three and gives the summary row a copy of the data store cache.
 */
package unnamed;

import android.view.View;

import java.util.List;

import jp.talveren.warofnations.HCApplication;

public class ViewHolderBinder extends ViewHolderGroup {

	/**
	 * These fields have no initializers, so values set by createChildren while the super
	 * constructor runs survive. The constructor dereferences them right after super.
	 */
	public QuantityViewHolder actionRow;
	public FooterRow footerRow;
	public PrimaryCostViewHolder summaryRow;

	public ViewHolderBinder(View view, boolean showAwardedText, boolean showStorageText, boolean showAwarded, boolean hideCost, boolean hasSummary) {
		super(view);
		this.actionRow.setAwardedVisible(showAwardedText);
		this.actionRow.setQuantityVisibility(showStorageText, showAwarded);
		this.footerRow.configure(hasSummary, showAwardedText);
		this.summaryRow.setHideCosts(hideCost);
		if (hideCost) {
			// Applied only when costs are hidden; otherwise the quantity row keeps its default
			// format.
			this.actionRow.setQuantityFormat(StringResources.string_727);
		}

		// The summary row gets the cache as it stands at construction and does not see later
		// changes.
		this.summaryRow.setItemMap(HCApplication.getDataStore().getCacheCopy());
	}

	@Override
	public List createChildren(View view) {
		// The new holders are added after the extended group's own holders, in the order written
		// here.
		List extendedGroup = ViewHolderGroup.createExtendedGroup(view);
		extendedGroup.add(this.summaryRow = new PrimaryCostViewHolder(view));
		extendedGroup.add(new LocalModelViewHolder(view));
		extendedGroup.add(new LimitedCostViewHolder(view));
		extendedGroup.add(new StoreItemHolder(view));
		extendedGroup.add(new StoreItemViewHolder(view));
		extendedGroup.add(this.actionRow = new QuantityViewHolder(view));
		extendedGroup.add(this.footerRow = new FooterRow(view));
		return extendedGroup;
	}
}
