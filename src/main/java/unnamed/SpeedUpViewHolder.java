/*
 * Binds army rows that show a speed-up timer panel. The whole cell and the panel share one click
 * listener, and binding forwards the army model to the panel.
 */
package unnamed;

import android.view.View;

import jp.talveren.warofnations.dialog.SpeedUpTimerProgressBar;

public class SpeedUpViewHolder extends ObjectListAdapter.BaseViewHolder {
   public final View.OnClickListener clickListener;
   public final SpeedUpPanelHolder speedUpTimer;

   public SpeedUpViewHolder(View cell, View.OnClickListener clickListener, SpeedUpTimerProgressBar.SpeedUpListener speedUpListener, boolean inCurrentTown) {
      super(cell);
      cell.setOnClickListener(clickListener);
      this.speedUpTimer = new SpeedUpPanelHolder(cell, speedUpListener, inCurrentTown);
      this.clickListener = clickListener;
   }

   public void bind(Object model) {
      // The model must be an ArmyModel; anything else throws ClassCastException.
      this.bindModel((ArmyModel)model);
   }

   public void bindModel(ArmyModel model) {
      this.speedUpTimer.bindModel(model, this.clickListener);
   }
}
