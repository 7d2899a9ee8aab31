/*
 * Maps a row of three integers from a cursor to an immutable CommanderEvolutionTree, which holds
 * an evolution id and a dependent evolution id under its own id. Columns are read at their
 * ColumnName ordinal plus an offset, in the same order as columnNames.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderEvolutionTree extends DatabaseRow {

   /**
    * Java serialization checks this id when it reads a stored instance, so changing it makes
    * copies written earlier fail to load.
    */
   private static final long serialVersionUID = 7863448556305986959L;

   public enum ColumnName {
      ID("id"),
      EVOLUTION_ID("evolution_id"),
      DEPENDENT_EVOLUTION_ID("dependent_evolution_id");

      public final String key;

      private ColumnName(String key) {
         this.key = key;
      }

      public String getKey() {
         return key;
      }

      public static ColumnName[] allColumns() {
          return new ColumnName[] {
                  ID,
                  EVOLUTION_ID,
                  DEPENDENT_EVOLUTION_ID,
          };
      }
   }

   public static final String[] columnNames = new String[] {
      ColumnName.ID.getKey(),
      ColumnName.EVOLUTION_ID.getKey(),
      ColumnName.DEPENDENT_EVOLUTION_ID.getKey(),
   };

   public final int        id;
   public final int        evolutionId;
   public final int        dependentEvolutionId;

   public CommanderEvolutionTree(int id, int evolutionId, int dependentEvolutionId) {
      this.id = id;
      this.evolutionId = evolutionId;
      this.dependentEvolutionId = dependentEvolutionId;
   }

   public static CommanderEvolutionTree fromCursor(Cursor cursor) {
     return CommanderEvolutionTree.fromCursorAt(cursor, 0);
    }

    /**
     * With colOffset 0, id, evolution_id and dependent_evolution_id are read from indices 0, 1 and
     * 2. Nothing here checks that the two evolution ids differ or refer to existing rows.
     */
    public static CommanderEvolutionTree fromCursorAt(Cursor cursor, int colOffset) {
        int id;
        int evolutionId;
        int dependentEvolutionId;

        id = cursor.getInt(ColumnName.ID.ordinal() + colOffset);
        evolutionId = cursor.getInt(ColumnName.EVOLUTION_ID.ordinal() + colOffset);
        dependentEvolutionId = cursor.getInt(ColumnName.DEPENDENT_EVOLUTION_ID.ordinal() + colOffset);
      return new CommanderEvolutionTree(id, evolutionId, dependentEvolutionId);
   }
}
