/*
 * Adapts a list of deployed armies into list rows, with each row showing what the army is doing,
 * its source and target, and its travel progress. getView inflates a row once and caches its child
 * views in a DeployedViewHolder stored as the view's tag. On every bind it refills text, click
 * listeners, visibility and a per-row Timer, so a recycled row never keeps the previous army's
 * listeners or countdown. The `accending` flag is shared by all four comparators; sortArmies sets
 * it and then sorts the held list in place. setArmies has to supply a list before removeArmy is
 * called, because removeArmy dereferences the list without a null check.
 */
package jp.talveren.warofnations.dialog.reports.deployed;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.army.deployed.ArmyDeployedDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.HexUtil;

import unnamed.DeployedViewHolder;
import unnamed.LocationClickListener;

/**
 * ReportsDeployedAdapter is an Adapter that backs a ListView to map the Armies onto Views
 * 
 * 
 */
public class ReportsDeployedAdapter extends BaseAdapter {

	/**
	 * Types of actions that can be taken when sorting
	 * 
	 * 
	 */
	public enum SortType {
		ACTION,
		FROM,
		TIME,
		TO,
	}

	/**
	 * Behavior Types of potential actions
	 * 
	 * 
	 */
	public enum BehaviorType {
		/**
		 * Each constant's ordinal equals the integer in DeployedArmy.mBehavior, so
		 * BEHAVIOR_2_CONSTRUCT_TOWN.ordinal() is 2 in the check in getView.
		 */
		BEHAVIOR_0_NONE,
		BEHAVIOR_1_TRANSFER,
		BEHAVIOR_2_CONSTRUCT_TOWN,
		BEHAVIOR_3_REINFORCE,
		BEHAVIOR_4_CAPTURE,
		BEHAVIOR_5_ATTACK_BUILDING,
		BEHAVIOR_6_RAID_RESOURCE,
		BEHAVIOR_7_TRANSFER_RESOURCE,
		BEHAVIOR_8_SCOUT,
		BEHAVIOR_9_OCCUPATION,
	}

	private List<DeployedArmy>						armies;
	private final FragmentActivity					activity;
	private final LayoutInflater					inflater;
	/**
	 * Read by every comparator at compare time, so changing it between sorts reverses the order
	 * without needing new comparator objects.
	 */
	boolean											accending;
	private final Comparator<DeployedArmy>			behaviorComparator	= new Comparator<DeployedArmy>() {
																					@Override
																					public int compare( DeployedArmy army0, DeployedArmy army1 ) {
																						// Orders by the raw mBehavior integer, so when
																						// ascending a transfer (1) sorts before a scout (8).
																						return (accending ? army0.mBehavior - army1.mBehavior : army1.mBehavior
																								- army0.mBehavior);
																					}
																				};
	/**
	 * Orders by source town id.
	 */
	private final Comparator<DeployedArmy>	townComparator		= new Comparator<DeployedArmy>() {
																																		public int compare( DeployedArmy army0, DeployedArmy army1 ) {
																																			return (accending ? army0.mTownId - army1.mTownId
																																					: army1.mTownId - army0.mTownId);
																																		}
																																	};
	private final Comparator<DeployedArmy>	timeComparator		= new Comparator<DeployedArmy>() {
																																		public int compare( DeployedArmy army0, DeployedArmy army1 ) {
																																			// Compares arrival times with compareTo, so when
																																			// ascending the army arriving soonest comes first.
																																			return (accending ? army0.mTimeToDestination
																																					.compareTo(army1.mTimeToDestination)
																																					: army1.mTimeToDestination
																																							.compareTo(army0.mTimeToDestination));
																																		}
																																	};
	/**
	 * Orders by target town id.
	 */
	private final Comparator<DeployedArmy>	targetTownComparator	= new Comparator<DeployedArmy>() {
																																		public int compare( DeployedArmy army0, DeployedArmy army1 ) {
																																			return (accending ? army0.mTargetTownId - army1.mTargetTownId
																																					: army1.mTargetTownId - army0.mTargetTownId);
																																		}
																																	};

	/**
	 * Returns the string resource describing what the army is doing, or 0 if there is no army
	 */
	private static int getBehaviorIconRes( DeployedArmy army ) {
		// Stays 0 for a null army, and also when mBehavior is 0 or falls outside the switch cases.
		int resId = 0;

		if ( army != null )
		{
			// The order of checks matters: a returning army gets the returning string whatever its
			// behavior, so a scout (8) that is heading home never reaches the switch.
			if ( army.mIsReturningHome )
				resId = 2131231306;
			else if ( army.mHasReachedDestination && army.mBehavior != 3 )
				resId = 2131230885;
			else
			{
				switch ( army.mBehavior )
				{
					case 1:
					case 7:
						resId = 2131231408;
						break;
					case 2:
						resId = 2131230971;
						break;
					case 3:
						resId = 2131231345;
						break;
					case 4:
					case 9:
						resId = 2131231213;
						break;
					case 5:
					case 6:
						resId = 2131230888;
						break;
					case 8:
						resId = 2131231312;
						break;
				}
			}
		}

		return resId;
	}

	/**
	 * Allocate a new Adapter
	 * 
	 * @param activity - FragmentActivity that created this Adapter
	 * @param sortType - There are multple ways to sort this list
	 * @param bOrder - descending or ascending, for sorting
	 */
	ReportsDeployedAdapter( FragmentActivity activity, SortType sortType, boolean bOrder ) {
		super();
		accending = bOrder;
		this.activity = activity;
		// The inflater is fetched once here and reused for every row that getView creates.
		inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	@Override
	public int getCount() {
		// Reports 0 rows until setArmies has supplied a list.
		return (armies == null) ? 0 : armies.size();
	}

	@Override
	public Object getItem( int position ) {
		return (armies != null && armies.size() > position) ? armies.get( position ) : null;
	}

	@Override
	public long getItemId( int position ) {
		// Falls back to id 0 when the position is past the end of the list or no list is set.
		return (armies != null && armies.size() > position) ? armies.get( position ).mId : 0;
	}

	/**
	 * Assign the Army to the specified Armyview
	 * 
	 */
	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		// Only a fresh row is inflated and given a holder; a recycled row already carries its
		// holder as a tag.
		if ( convertView == null )
		{
			DeployedViewHolder viewHolder = new DeployedViewHolder( this, null );

			convertView = inflater.inflate( 2130903233, parent, false );
			viewHolder.rootView = convertView;
			viewHolder.behaviorText = (TextView)convertView.findViewById( R.id.behavior_text );
			viewHolder.buildingName = (TextView)convertView.findViewById( R.id.building_name );
			viewHolder.townName = (TextView)convertView.findViewById( R.id.source_town_name );
			viewHolder.townContainer = convertView.findViewById( R.id.source_town_name_container );
			viewHolder.targetPlayerName = (TextView)convertView.findViewById( R.id.target_player_name );
			viewHolder.targetTownName = (TextView)convertView.findViewById( R.id.target_town_name );
			viewHolder.targetContainer = convertView.findViewById( R.id.target_container );
			viewHolder.progressBar = (ProgressBar)convertView.findViewById( R.id.progress_bar );
			viewHolder.timerText = (HCTimerTextView)convertView.findViewById( R.id.timer_text );
			viewHolder.statusText = (TextView)convertView.findViewById( R.id.status_text );

			convertView.setTag( viewHolder );
		}

		final DeployedViewHolder viewHolder = (DeployedViewHolder)convertView.getTag();
		final DeployedArmy army = (DeployedArmy)getItem( position );
		int behaviorText;

		behaviorText = getBehaviorIconRes( army );
		viewHolder.behaviorText.setText( behaviorText );

		// A town under construction has no town name yet, so the target hex is converted with
		// HexUtil.friendlyHexFromHex and its x and y are shown through a formatted string.
		if ( army.mBehavior == BehaviorType.BEHAVIOR_2_CONSTRUCT_TOWN.ordinal() )
		{
			HexCoord friendlyCoord = HexUtil.friendlyHexFromHex( army.mTarget );

			viewHolder.targetTownName.setText( convertView.getResources().getString( 2131231274 ) );
			viewHolder
					.targetPlayerName.setText( convertView.getResources().getString( 2131231579,
																						friendlyCoord.x,
																						friendlyCoord.y ) );
		}
		else
		{
			viewHolder.targetTownName.setText( army.mTargetTownName );
			viewHolder.targetPlayerName.setText( army.mTargetPlayerName );
		}

		// The listener is replaced on every bind, so a recycled row always points at the current
		// army's target.
		viewHolder.targetContainer.setOnClickListener( new LocationClickListener( this, army.mTarget ) );

		// Lookup source town
		PlayerTown town = null;
		// Linear scan of the player's towns for the one whose id matches the army's source town
		// id; if nothing matches, the source section is hidden.
		for ( PlayerTown playerTown : HCApplication.gameModel().playerTowns )
		{
			if ( playerTown.mId == army.mTownId )
			{
				town = playerTown;
				break;
			}
		}
		if ( town != null )
		{
			viewHolder.townContainer.setOnClickListener( new LocationClickListener( this, town.mLocation ) );
			viewHolder.townContainer.setVisibility( View.VISIBLE );
			// The displayed town name comes from the database's TownExpansion row, not from the
			// PlayerTown object.
			TownExpansion townExpansion = HCApplication.database().getTownExpansion( town.mId );
			if ( townExpansion != null )
				viewHolder.townName.setText( townExpansion.mName );
		}
		else
			viewHolder.townContainer.setVisibility( View.GONE );

		// The listener captures this bind's army. On a click it plays a sound and opens
		// ArmyDeployedDialogFragment with the army serialized under DeployedArmy's simple class
		// name.
		viewHolder.rootView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				HCApplication.sounds().play( Sound.PICK_UP_ITEM );
				Bundle args = new Bundle();

				args.putSerializable( DeployedArmy.class.getSimpleName(), army );

				HCDialogFragment.showDialogWithArgs( activity.getSupportFragmentManager(),
											new ArmyDeployedDialogFragment(),
											args );

			}
		} );
		// For a failed building lookup, these views keep whatever visibility the row that last
		// used this recycled view left them with.
		if ( army.mTargetBuildingType != 0 && !army.mIsReturningHome ) // if specific building was targeted (but still travelling)
		{
			Building building = HCApplication.database().getBuilding( army.mTargetBuildingType );
			if ( building != null )
			{
				viewHolder.buildingName.setText( building.mName );
				viewHolder.buildingName.setVisibility( View.VISIBLE );
				viewHolder.targetPlayerName.setVisibility( View.VISIBLE );
				viewHolder.targetTownName.setVisibility( View.VISIBLE );
				viewHolder.targetContainer.setVisibility( View.VISIBLE );
			}
		}
		else if ( army.mTargetBuildingType != 0 )
		{
			viewHolder.buildingName.setVisibility( View.GONE );
			viewHolder.targetPlayerName.setVisibility( View.GONE );
			viewHolder.targetTownName.setVisibility( View.GONE );
			viewHolder.targetContainer.setVisibility( View.GONE );
		}
		else
		{
			viewHolder.buildingName.setVisibility( View.GONE );
			viewHolder.targetPlayerName.setVisibility( View.VISIBLE );
			viewHolder.targetTownName.setVisibility( View.VISIBLE );
			viewHolder.targetContainer.setVisibility( View.VISIBLE );
		}
		// When these views are reused this cancels the timer for the ProgressBar
		// which fills up until the army arrives.
		if ( viewHolder.timer != null )
		{
			// Stops the timer started by an earlier bind of this holder, so two timers never
			// advance the same bar.
			viewHolder.timer.cancel();
			viewHolder.timer.purge();
			viewHolder.timer = null;
		}
		if ( !army.mHasReachedDestination )
		{
			// The bar is measured in the same units as the seconds below. For example, with a
			// total of 600 and arrival 120 s away, progress is set to 480.
			viewHolder.progressBar.setMax( army.mDeltaTotalTimeToDestination );
			// The millisecond difference is divided down to whole seconds, truncating toward zero;
			// a past arrival time gives a negative value, which is clamped below so the bar starts
			// full.
			int seconds = (int)((army.mTimeToDestination.getTime() - HCApplication.time().getCurrentTimeInMillis()) / 1000);
			if ( seconds < 0 ) // check if time has elapsed, stop at zero
				seconds = 0;
			viewHolder.progressBar.setProgress( army.mDeltaTotalTimeToDestination - seconds );
			// A new Timer is made on every bind of a travelling army and is held in the holder so
			// the next bind can cancel it.
			final Timer timer = new Timer();
			viewHolder.timer = timer;
			// After a 1 s delay, adds one second per tick until the bar is full. It then cancels
			// its own timer and leaves the holder's field to the next bind on the UI thread.
			timer.schedule( new TimerTask() {
				@Override
				public void run() {
					if ( viewHolder.progressBar.getProgress() < viewHolder.progressBar.getMax() )
						viewHolder.progressBar.setProgress( viewHolder.progressBar.getProgress() + 1 );
					else
					{
						timer.cancel();
						timer.purge();
					}
				}
			}, 1000, 1000 );
			// The text view counts down to the arrival time on its own, with a tick interval of
			// 1000, alongside the bar's separate Timer.
			viewHolder.timerText.setEndTime( army.mTimeToDestination.getTime() );
			viewHolder.timerText.setTimeFormatter( HCBaseApplication.currentResourceManager().getTimeFormatter() );
			viewHolder.timerText.start( 1000 );
			viewHolder.progressBar.setVisibility( View.VISIBLE );
			viewHolder.timerText.setVisibility( View.VISIBLE );
			// The status string is one of two, depending on whether the army is heading home.
			viewHolder.statusText.setText( army.mIsReturningHome
					? 2131231307
					: 2131230886 );
		}
		else
		{
			// An arrived army gets no new Timer; any earlier one was already cancelled above.
			viewHolder.progressBar.setVisibility( View.GONE );
			viewHolder.timerText.setVisibility( View.GONE );
			viewHolder.statusText.setText( 2131231345 );

		}
		return convertView;
	}

	/**
	 * Remove the Army from the list
	 * 
	 * @param army - Army to be removed
	 */
	public void removeArmy( DeployedArmy army ) {
		// Removal goes by List.remove, which matches with equals, and the list is only redrawn
		// when something was actually removed.
		if ( armies.remove( army ) )
			notifyDataSetChanged();
	}

	public void setArmies( List<DeployedArmy> armies ) {
		// The caller's list is kept as is, so later sorting and removals change that same list
		// object.
		this.armies = armies;
		notifyDataSetChanged();
	}

	/**
	 * Sort based on the type selected
	 * 
	 * @param sType
	 * @param bOrder - descending or ascending
	 */
	protected void sortArmies( SortType sType, boolean bOrder ) {
		// With no list set, nothing happens and the stored order flag stays unchanged.
		if ( armies != null )
		{
			accending = bOrder;
			switch ( sType )
			{
				case TIME:
					Collections.sort( armies, timeComparator );
					break;
				case TO:
					Collections.sort( armies, targetTownComparator );
					break;
				case FROM:
					Collections.sort( armies, townComparator );
					break;
				// Any unmatched sort type falls through to sorting by behavior.
				default:
				case ACTION:
					Collections.sort( armies, behaviorComparator );
					break;
			}
			notifyDataSetChanged();
		}
	}
}
