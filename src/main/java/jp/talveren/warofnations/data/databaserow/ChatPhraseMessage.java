/*
 * Reads one chat phrase row from a cursor into an immutable ChatPhraseMessage holding an id, the
 * phrase text and an integer flag. Each column is read at its ColumnName ordinal plus an offset,
 * and columnNames gives the keys in the same order for building the projection.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class ChatPhraseMessage extends DatabaseRow {

   public enum ColumnName {
      ID("id"),
      CHAT_PHRASE("chat_phrase"),
      IS_ACTIVE("is_active"),
      ;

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
                  CHAT_PHRASE,
                  IS_ACTIVE,
          };
      }
   }

   public static final String[] columnNames = new String[] {
      ColumnName.ID.getKey(),
      ColumnName.CHAT_PHRASE.getKey(),
      ColumnName.IS_ACTIVE.getKey(),
   };

   public final int        id;
   public final String     chatPhrase;
   /**
    * Holds the stored integer as it is, without turning it into a boolean, so values other than 0
    * and 1 stay visible to callers.
    */
   public final int        isActive;

   public ChatPhraseMessage(int id, String chatPhrase, int isActive) {
      this.id = id;
      this.chatPhrase = chatPhrase;
      this.isActive = isActive;
   }

   public static ChatPhraseMessage fromCursor(Cursor cursor) {
     return ChatPhraseMessage.fromCursorAt(cursor, 0);
    }

    /**
     * Reads index ordinal plus colOffset. With colOffset 0, id comes from column 0, chat_phrase
     * from 1 and is_active from 2; with colOffset 5 they come from 5, 6 and 7.
     */
    public static ChatPhraseMessage fromCursorAt(Cursor cursor, int colOffset) {
        int id;
        String chatPhrase;
        int isActive;

        id = cursor.getInt(ColumnName.ID.ordinal() + colOffset);
        chatPhrase =  cursor.getString(ColumnName.CHAT_PHRASE.ordinal() + colOffset);
        isActive = cursor.getInt(ColumnName.IS_ACTIVE.ordinal() + colOffset);
      return new ChatPhraseMessage(id, chatPhrase, isActive);
   }
}
