/*
 * Renders army health reported by an ArmyStatUpdater into a text view and an animating progress
 * bar, with an optional colored status label and fully-healed listener. The army is set only
 * through onArmyChanged, so onProgress does nothing until that callback has run. The status label
 * is drawn only after setStatusView, which records the label's text color at that moment as the
 * default color.
 */
package jp.talveren.warofnations.util;

import android.content.Context;
import android.widget.TextView;

import jp.talveren.uilib.AnimatingProgressBar;

import unnamed.ChatTextFormatter;
import unnamed.NumberUtils;
import unnamed.PlayerArmyModel;
import unnamed.StatusColors;
import unnamed.StringIds;

public class ArmyStatViewUpdater implements ArmyStatUpdater.ArmyStatUpdateCallback {
	public interface OnArmyFullyHealedListener {
		void onFullyHealed();
	}

	public final TextView armyText;
	public final AnimatingProgressBar progressBar;
	public PlayerArmyModel army;
	public boolean initialized = false;
	public TextView statusView;
	public String statusFormat;
	public int defaultColor;
	public OnArmyFullyHealedListener fullyHealedListener;

	public ArmyStatViewUpdater( TextView armyText, AnimatingProgressBar progressBar ) {
		this.armyText = armyText;
		this.progressBar = progressBar;
	}

	@Override
	public void onFullyHealed() {
		if ( this.fullyHealedListener != null ) {
			this.fullyHealedListener.onFullyHealed();
		}
	}

	@Override
	public void onProgress( long soldiers ) {
		if ( this.army != null ) {
			// The bar works in hundred-thousandths, so 250 of 1000 soldiers gives 25000; a zero
			// capacity shows an empty bar instead of dividing by zero.
			this.progressBar.setMax( 100000 );
			long maxSoldiers = this.army.getCapacity();
			int progressInDecimillis;
			if ( maxSoldiers == 0L )
				progressInDecimillis = 0;
			else
				progressInDecimillis = ( int ) ( soldiers / ( double ) maxSoldiers * 100000.0D );

			// The first update jumps straight to the value so the bar does not animate up from
			// zero; later updates animate.
			if ( this.initialized ) {
				this.progressBar.animateProgress( progressInDecimillis );
			} else {
				this.progressBar.setProgress( progressInDecimillis );
				this.progressBar.invalidate();
				this.initialized = true;
			}

			Context context = this.armyText.getContext();
			if ( context != null ) {
				this.armyText.setText( context.getString( StringIds.string_1007, NumberUtils.formatCompact( soldiers ), NumberUtils.formatCompact( maxSoldiers ) ) );
				if ( this.statusView != null ) {
					int percent = 0;
					if ( maxSoldiers > 0L ) {
						// The label scales the army's buffed attack by the rounded percent: 333 of
						// 1000 soldiers rounds to 33, so a buffed attack of 900 shows 297. At
						// exactly full strength the unscaled buffed attack is shown, and the color
						// comes from the same ratio.
						percent = Math.round( soldiers * 100F / maxSoldiers );
					}
					double ratio = percent / 100.0D;
					long statusValue = soldiers == maxSoldiers ? this.army.armyData.buffedAttack : Math.round( ( double ) this.army.armyData.buffedAttack * ratio );
					int color = StatusColors.colorForRatio( ratio );
					ChatTextFormatter.setColoredLabel( this.statusView, this.defaultColor, this.statusFormat, color, NumberUtils.formatCompact( statusValue ) );
				}
			}

		}
	}

	@Override
	public void onArmyChanged( PlayerArmyModel newArmy ) {
		this.army = newArmy;
	}

	public void setStatusView( TextView statusView, String statusFormat ) {
		this.statusView = statusView;
		this.statusFormat = statusFormat;
		this.defaultColor = statusView.getCurrentTextColor();
	}

	public void setFullyHealedListener( OnArmyFullyHealedListener listener ) {
		this.fullyHealedListener = listener;
	}
}
