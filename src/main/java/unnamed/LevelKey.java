/*
 * Attaches an integer rank, fixed at construction, to a ParentItem.
 */
package unnamed;

public final class LevelKey extends ParentItem {
   public final int rank;

   public LevelKey(int rank) {
      super();
      this.rank = rank;
   }
}
