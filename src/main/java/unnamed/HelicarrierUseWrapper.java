/*
 * Runs the use-or-open command as an army repair at one map position. The nested handler, created
 * in the constructor and passed to the superclass, stores the returned info in the data store when
 * the command succeeds.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.HelicarrierInfoResponse;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;

public class HelicarrierUseWrapper extends UseOrOpenCommandWrapper {
   public final int positionX;
   public final int positionY;

   /**
    * The constructor takes y before x, and execute passes them to repairArmy in the same y, x
    * order.
    */
   public HelicarrierUseWrapper(FragmentActivity activity, int positionY, int positionX, int count) {
      super(activity, count, new HelicarrierUseWrapper.HelicarrierCommandHandler(activity));
      this.positionX = positionX;
      this.positionY = positionY;
   }

   @Override
   public void execute(int count) {
      HelicarrierCommands.repairArmy(this.handler, this.positionY, this.positionX, count);
   }

   public static class HelicarrierCommandHandler extends CommandResponseHandler {
      public HelicarrierCommandHandler(FragmentActivity activity) {
         super(activity);
      }

      @Override
      public void onCommandSucceeded(CommandResponse response) {
         HCApplication.getDataStore().applyHelicarrierInfo(new HelicarrierInfoResponse(response.getReturnValue()));
      }
   }
}
