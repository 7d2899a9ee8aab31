/*
 * Keeps one army's health display current by notifying registered callbacks in three cases: when
 * the army object is replaced, whenever health is re-read, and when health first reaches capacity.
 * setArmy swaps the army and fires onArmyChanged. start, refresh and the posted runnable all feed
 * updateProgress, which re-posts itself on the Handler for the army's next repair tick; stop
 * cancels any pending post. The running flag decides whether setArmy refreshes at once, and
 * lastValue carries the previous health so the fully-healed signal marks a transition.
 */
package jp.talveren.warofnations.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;

import unnamed.PlayerArmyModel;

public class ArmyStatUpdater {
	public interface ArmyStatUpdateCallback {
		public void onProgress( long amount );

		public void onArmyChanged( PlayerArmyModel newArmy );

		public void onFullyHealed();
	}

	public final List callbacks = new ArrayList();
	public boolean running = false;
	public final Handler handler = new Handler();
	public PlayerArmyModel army;
	public long lastValue;

	public void addCallback( ArmyStatUpdateCallback caller ) {
		this.callbacks.add( caller );
	}

	/**
	 * Compares by reference, so an equal but distinct army object counts as a change.
	 */
	public boolean isDifferentArmy( PlayerArmyModel newArmy ) {
		return this.army != newArmy;
	}

	public void setArmy( PlayerArmyModel army ) {
		if ( this.isDifferentArmy( army ) ) {
			this.army = army;
			// Seeding lastValue with the new army's health means an army that arrives already at
			// capacity does not trigger onFullyHealed on its first update.
			this.lastValue = army.getCurrentHealth();
			for ( Iterator iterator = this.callbacks.iterator(); iterator.hasNext(); ) {
				ArmyStatUpdateCallback callback = ( ArmyStatUpdateCallback ) iterator.next();
				callback.onArmyChanged( army );
			}
		}
		if ( this.running )
			this.refresh();
	}

	public void start() {
		this.running = true;
		this.refresh();
	}

	public void stop() {
		this.running = false;
		this.handler.removeCallbacks( this.refreshRunnable );
	}

	public void refresh() {
		this.handler.removeCallbacks( this.refreshRunnable );
		if ( this.army != null )
			this.updateProgress( this.army.getCurrentHealth() );
	}

	public void updateProgress( long soldiersRestored ) {
		// Cancelling first keeps at most one refresh pending, including when a caller passes its
		// own value instead of going through refresh.
		this.handler.removeCallbacks( this.refreshRunnable );
		if ( this.army != null ) {
			long maxSoldiers = this.army.getCapacity();
			// With capacity 1000, a previous value of 990 and 1000 now, this is true; the next
			// update at 1000 sees lastValue 1000 and stays false.
			boolean fullyHealed = soldiersRestored == maxSoldiers && this.lastValue < maxSoldiers;
			this.lastValue = soldiersRestored;
			for ( Iterator iterator = this.callbacks.iterator(); iterator.hasNext(); ) {
				ArmyStatUpdateCallback caller = ( ArmyStatUpdateCallback ) iterator.next();
				caller.onProgress( soldiersRestored );
				if ( fullyHealed )
					caller.onFullyHealed();
			}
			long healingTime = this.army.getNextTickTime();
			long serverTime = HCBaseApplication.getTimeManager().getServerTime();
			long remainingTime = healingTime - serverTime;
			// Schedule the next refresh for the army's next repair tick
			if ( soldiersRestored < maxSoldiers && healingTime > 0L && remainingTime > 0L )
				this.handler.postDelayed( this.refreshRunnable, remainingTime );
		}
	}

	public final Runnable refreshRunnable = new Runnable() {
		public void run() {
			ArmyStatUpdater.this.refresh();
		}
	};
}
