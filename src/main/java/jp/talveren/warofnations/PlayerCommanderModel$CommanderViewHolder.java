/*
 * Holds the widgets that show one player commander, which PlayerCommanderModel's static
 * populateView methods fill; those methods check the energy bar and town view for null before
 * using them.
 */
package jp.talveren.warofnations;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Class contains UI objects for displaying a PlayerCommander.
 *
 */
public class PlayerCommanderModel$CommanderViewHolder {
	public HCAsyncImageView mAsyncImageView;
	public TextView mNameTextView;
	public TextView mTownTextView;
	public TextView mRarityTextView;
	public ProgressBar mEnergyProgressBar;
	public TextView mLevelTextView;
	public TextView mDamageTextView;
	public TextView mHealthTextView;
	public TextView mLeadershipTextView;
	public TextView mDamageBoostTextView;
	public TextView mHealthBoostTextView;
	public TextView mTravelTimeTextView;
	public List<TextView> mTraitTextViews;
	final PlayerCommanderModel model;
	public PlayerCommanderModel$CommanderViewHolder(PlayerCommanderModel model) {
		super();
		this.model = model;
		// The trait list starts empty and callers add views to it; populateTraitTextViews writes
		// trait descriptions to it in order and sets null text on views beyond the trait count.
		this.mTraitTextViews = new ArrayList<TextView>();
	}
}
