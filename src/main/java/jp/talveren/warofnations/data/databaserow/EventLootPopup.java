/*
 * Holds one immutable popup definition read from an Android Cursor. It is tied to an event by
 * eventId and eventBaseCacheKey and carries a title, subtitle, description, button, action and a
 * raw item reward JSON string. fromCursor reads each field at its ColumnName ordinal with no
 * offset, so the cursor must start with the nine columns of columnNames in enum order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class EventLootPopup extends DatabaseRow
{
		private static final long		serialVersionUID	= 5780874450718359180L;
		public static final String[]	columnNames				= { ColumnName.ACTION.getColumnName(), ColumnName.BUTTON.getColumnName(), ColumnName.EVENT_BASE_CACHE_KEY
																												.getColumnName(), ColumnName.EVENT_ID.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.ITEM_REWARD_JSON.getColumnName(),
																												ColumnName.POPUP_DESCRIPTION.getColumnName(), ColumnName.POPUP_SUBTITLE.getColumnName(), ColumnName.POPUP_TITLE
																																.getColumnName() };
		public final String						action;
		public final String						button;
		public final String						eventBaseCacheKey;
		public final int							eventId;
		public final int							id;
		/**
		 * Left as unparsed text, as read from the cursor.
		 */
		public final String						itemRewardJson;
		public final String						popupDescription;
		public final String						popupSubtitle;
		public final String						popupTitle;

		public EventLootPopup(String action, String button, String eventBaseCacheKey, int eventId, int id, String itemRewardJson, String popupDescription, String popupSubtitle,
						String popupTitle)
		{
				super();
				this.action = action;
				this.button = button;
				this.eventBaseCacheKey = eventBaseCacheKey;
				this.eventId = eventId;
				this.id = id;
				this.itemRewardJson = itemRewardJson;
				this.popupDescription = popupDescription;
				this.popupSubtitle = popupSubtitle;
				this.popupTitle = popupTitle;
		}

		/**
		 * Reads the current row only. Example: EVENT_ID is ordinal 3, so eventId comes from column
		 * 3; ITEM_REWARD_JSON, ordinal 5, comes from column 5.
		 */
		public static EventLootPopup fromCursor(Cursor c)
		{
				String action = c.getString(ColumnName.ACTION.ordinal());
				String button = c.getString(ColumnName.BUTTON.ordinal());
				String eventBaseCacheKey = c.getString(ColumnName.EVENT_BASE_CACHE_KEY.ordinal());
				int eventId = c.getInt(ColumnName.EVENT_ID.ordinal());
				int id = c.getInt(ColumnName.ID.ordinal());
				String itemRewardJson = c.getString(ColumnName.ITEM_REWARD_JSON.ordinal());
				String popupDescription = c.getString(ColumnName.POPUP_DESCRIPTION.ordinal());
				String popupSubtitle = c.getString(ColumnName.POPUP_SUBTITLE.ordinal());
				String popupTitle = c.getString(ColumnName.POPUP_TITLE.ordinal());
				// Seven arguments are Strings, four of them in a row at the end, so the order must
				// follow the constructor exactly; the compiler catches no swap among them.
				return new EventLootPopup(action, button, eventBaseCacheKey, eventId, id, itemRewardJson, popupDescription, popupSubtitle, popupTitle);
		}

		public enum ColumnName
		{
				/**
				 * Declaration order defines the ordinals fromCursor reads, so a new column must be
				 * placed to match its position in the query.
				 */
				ACTION("action"), BUTTON("button"), EVENT_BASE_CACHE_KEY("event_base_cache_key"), EVENT_ID("event_id"), ID("id"), ITEM_REWARD_JSON("item_reward_json"), POPUP_DESCRIPTION(
								"popup_description"), POPUP_SUBTITLE("popup_subtitle"), POPUP_TITLE("popup_title");

				public final String	columnName;

				ColumnName(String columnName)
				{
						this.columnName = columnName;
				}

				public static ColumnName[] allColumns()
				{
						// Maintained separately from the enum; keep its content and order
						// identical.
						return new ColumnName[] { ACTION, BUTTON, EVENT_BASE_CACHE_KEY, EVENT_ID, ID, ITEM_REWARD_JSON, POPUP_DESCRIPTION, POPUP_SUBTITLE, POPUP_TITLE };
				}

				public String getColumnName()
				{
						return columnName;
				}
		}
}
