/*
 * Battle filter that matches every battle when expectedParity is true and none when it is false.
 * By index, it matches even indexes when true and odd ones when false: 0, 2, 4 versus 1, 3.
 */
package unnamed;

import jp.talveren.warofnations.data.json.PlayerBattle;

public class ParityFilter extends BattleDetailAdapter {
   public final boolean expectedParity;

   public ParityFilter(boolean expectedParity) {
      this.expectedParity = expectedParity;
   }

   @Override
   public boolean matchesBattle(PlayerBattle battle) {
      return this.expectedParity;
   }

   @Override
   public boolean matchesIndex(int currentIndex) {
      return this.expectedParity == (currentIndex % 2 == 0);
   }
}
