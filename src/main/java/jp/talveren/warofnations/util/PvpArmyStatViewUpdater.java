/*
 * Draws an army's health by implementing the stat updater's callback. onArmyChanged stores the
 * army, and only after that does onStatChanged act: it scales current health against capacity onto
 * the progress bar, writes a current/capacity text, and, if setValueView was called, shows an
 * estimated troop count colored by the health ratio. onFullyHealed is passed on to the optional
 * listener.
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

/**
 * Updates ui elements relating to the hit points of the player's army
 */
public class PvpArmyStatViewUpdater implements PvpArmyStatUpdater.ArmyStatUpdateCallback {
    public final TextView statText;
    public final AnimatingProgressBar progressBar;
    public boolean initialized = false;
    public PlayerArmyModel army;
    public TextView valueView;
    public int textColor;
    public String label;
    public OnArmyFullyHealedListener healedListener;

    public PvpArmyStatViewUpdater(TextView text, AnimatingProgressBar bar) {
        statText = text;
        progressBar = bar;
    }

    @Override
    public void onFullyHealed() {
        if (healedListener != null) {
            healedListener.onFullyHealed();
        }
    }

    @Override
    public void onStatChanged(long currentStat) {
        if (army != null) {
            progressBar.setMax(100000);
            long capValue = army.getCapacity();


            // The bar's max is fixed at 100000 for fine granularity: current 250 and capacity 1000
            // give 25000. A capacity of 0 gives 0 instead of a division by zero.
            int currentProgressValue = capValue == 0 ? 0 : (int) ((double) currentStat / capValue * 100000);
            // The first update sets progress directly so the bar does not animate up from zero;
            // later updates animate.
            if (initialized) {
                progressBar.animateProgress(currentProgressValue);
            } else {
                progressBar.setProgress(currentProgressValue);
                progressBar.invalidate();
                initialized = true;
            }

            Context context = statText.getContext();
            if (context != null) { // Don't update anything if there's no context
                statText.setText(context.getString(StringIds.string_1007, NumberUtils.formatCompact(currentStat), NumberUtils.formatCompact(capValue)));

                if (valueView != null) {
                    double healthFraction;
                    // The ratio is rounded to two decimals: 333 of 1000 gives 0.33, so 90 units
                    // show as 30. At exactly full health the full unitCount is shown, with no
                    // rounding.
                    healthFraction = capValue > 0 ? (Math.round(currentStat * 100f / capValue) / 100.0) : 0;
                    long numTroops = currentStat == capValue ? army.unitCount : Math.round(army.unitCount * healthFraction);

                    int color = StatusColors.colorForRatio(healthFraction);
                    ChatTextFormatter.setColoredLabel(valueView, textColor, label, color, NumberUtils.formatCompact(numTroops));
                }
            }
        }
    }

    @Override
    public void onArmyChanged(PlayerArmyModel newArmy) {
        army = newArmy;
    }

    /**
     * Label / text color only updates when this is called
     */
    public void setValueView(TextView view, String newLabel) {
        valueView = view;
        label = newLabel;
        // The label color is read once here, so later changes to the view's text color are not
        // picked up until this is called again.
        textColor = view.getCurrentTextColor();
    }

    /**
     * listens for the event in which the army reaches capacity
     */
    public void setHealedListener(OnArmyFullyHealedListener listener) {
        healedListener = listener;
    }

    public interface OnArmyFullyHealedListener {
        void onFullyHealed();
    }
}
