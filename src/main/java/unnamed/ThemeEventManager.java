/*
 * Chooses the current game theme and resolves its music, drawable and xml resource ids by name
 * from the app package. The constructor subscribes to "onWorldEventsChanged" and loads the theme
 * from a stored JSON list of event-theme records. The first record in stored order with a positive
 * state and a resolvable theme wins; failing that, the current GameTheme is used, and then the
 * connection manager's default theme id. Each world-events change rebuilds the list from the chat
 * model's events, sorts it by start time and saves it on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GameTheme;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.models.LocalEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeEventManager implements EventManager.OnEventReceivedListener {
    /**
     * Every resource getter reads this without a null check, so those getters depend on the
     * constructor's load having found a theme.
     */
    public GameTheme currentTheme;
    public Context context;

    public final GameTheme loadDefaultTheme() {
        return GameTheme.getCurrent();
    }

    public int getThemeRawId() {
        return this.getRawId(this.currentTheme.gameMusic);
    }

    public final int getDrawableId(String name) {
        return this.getResourceId(name, "drawable");
    }

    public final GameTheme getThemeById(int themeId) {
        return GameTheme.getById(themeId);
    }

    public final int getRawId(String name) {
        return this.getResourceId(name, "raw");
    }

    public final int getResourceId(String name, String type) {
        // getIdentifier returns 0 when the package has no resource of that name and type.
        return this.context.getResources().getIdentifier(name, type, this.context.getPackageName());
    }

    public ThemeEventManager(Context context) {
        this.context = context;
        EventManager.getInstance().addListener(this, "onWorldEventsChanged");
        // Sets currentTheme before any getter can be called on this instance.
        this.loadThemeFromPrefs();
    }

    public int getPrimaryXmlId() {
        return this.getXmlId(this.currentTheme.terrainBaseCacheKey);
    }

    public int getSecondaryXmlId() {
        return this.getXmlId(this.currentTheme.terrainMapTileBaseCacheKey);
    }

    public int getSecondaryDrawableId() {
        return this.getDrawableId(this.currentTheme.terrainMapTileBaseCacheKey);
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        if (eventName.equals("onWorldEventsChanged")) {
            try {
                List list = HCApplication.getDataStore().chatModel.getAll();
                ArrayList<EventThemeRecord> records = new ArrayList<EventThemeRecord>();
                // Casts each element to LocalEvent; an element of another type throws, and the
                // catch below swallows it.
                for (LocalEvent localEvent : (List<LocalEvent>) list) {
                    HCBaseApplication.currentResourceManager().getCurrentTime();
                    long startTime = localEvent.wbsEvent.startTime.getTime();
                    long endTime = localEvent.wbsEvent.endTime.getTime();
                    // The theme id comes from getTowerLevel; events with a value of zero or less
                    // carry no theme and are skipped.
                    int themeId = localEvent.getTowerLevel();
                    if (themeId <= 0) continue;
                    // The state is stored as its ordinal; loadThemeFromPrefs treats an ordinal of
                    // 0 or less as not qualifying.
                    records.add(new EventThemeRecord(localEvent.wbsEvent.id, startTime, endTime, themeId, localEvent.getState().ordinal()));
                }
                // Sorted ascending by start time, so loading picks the earliest-starting
                // qualifying event.
                Collections.sort(records, new StartTimeComparator());
                final String themesJson = EventThemeRecord.toJsonString(records);
                // The JSON is built first and captured as a final value; only the preference write
                // is posted to the UI thread.
                UiThreadHelper.runOnUiThread(this.context, new Runnable(){

                    @Override
                    public void run() {
                        HCBaseApplication.currentConnectionManager().setString("events_theme_key_pref", themesJson);
                    }
                });
            }
            catch (Exception e) {
            }
        }
    }

    public int getPrimaryDrawableId() {
        return this.getDrawableId(this.currentTheme.terrainBaseCacheKey);
    }

    public String getThemeSuffix() {
        // e.g. a non-default theme named winter gives "_winter".
        if (this.isDefaultTheme()) {
            return "";
        }
        return "_" + this.currentTheme.name;
    }

    public final int getXmlId(String name) {
        return this.getResourceId(name, "xml");
    }

    public boolean isDefaultTheme() {
        // Theme id 1 counts as the default.
        return this.currentTheme.id == 1;
    }

    public final void loadThemeFromPrefs() {
        // A missing or empty stored value gives an empty list, which goes straight to the default
        // lookups.
        ArrayList<EventThemeRecord> records = EventThemeRecord.parseRecords(HCBaseApplication.currentConnectionManager().getStringByKey("events_theme_key_pref"));
        long now = System.currentTimeMillis();
        HCBaseApplication.currentResourceManager().getCurrentTime();
        for (EventThemeRecord eventThemeRecord : records) {
            int eventId = eventThemeRecord.eventId;
            // Short-circuit evaluation runs the lookup only when eventState is positive, and a
            // lookup that returns null sets currentTheme to null before the loop moves on. For
            // example, records (state 0, theme 5), (state 2, unknown theme 9) and (state 2, theme
            // 7) skip the first without a lookup, null out on the second and return on theme 7.
            if (eventThemeRecord.eventState <= 0 || (this.currentTheme = this.getThemeById(eventThemeRecord.themeId)) == null) continue;
            return;
        }
        // Two fallbacks: GameTheme.getCurrent first, then the connection manager's default theme
        // id, which can still leave currentTheme null.
        if (this.currentTheme == null && (this.currentTheme = this.loadDefaultTheme()) == null) {
            this.loadFallbackTheme();
        }
    }

    public final void loadFallbackTheme() {
        this.currentTheme = this.getThemeById(HCBaseApplication.currentConnectionManager().getDefaultGameTheme());
    }

    public static class EventThemeRecord {
        public long endTime;
        public int eventId;
        public int eventState;
        public long startTime;
        public int themeId;

        public EventThemeRecord(int eventId, long startTime, long endTime, int themeId, int eventState) {
            this.eventId = eventId;
            this.startTime = startTime;
            this.endTime = endTime;
            this.themeId = themeId;
            this.eventState = eventState;
        }

        /**
         * Each array element becomes one record; a JSONException stops parsing, and the records
         * read before it are kept.
         */
        public static ArrayList<EventThemeRecord> parseRecords(String json) {
            ArrayList<EventThemeRecord> records = new ArrayList<EventThemeRecord>();
            if (json != null && !json.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        long startTime = JsonParser.optLong(jsonObject, "startTime");
                        long endTime = JsonParser.optLong(jsonObject, "endTime");
                        int themeId = JsonParser.optInt(jsonObject, "themeId");
                        int eventState = JsonParser.optInt(jsonObject, "eventState");
                        int eventId = JsonParser.optInt(jsonObject, "");
                        records.add(new EventThemeRecord(eventId, startTime, endTime, themeId, eventState));
                    }
                }
                catch (JSONException e) {
                    Log.e("Thememanager", "Could not parse ArmyTemplates from string", e);
                }
            }
            return records;
        }

        /**
         * A record that fails to serialize is logged and left out, while the others are still
         * written.
         */
        public static String toJsonString(ArrayList<EventThemeRecord> records) {
            JSONArray jsonArray = new JSONArray();
            for (EventThemeRecord eventThemeRecord : records) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("", eventThemeRecord.eventId);
                    jsonObject.put("startTime", eventThemeRecord.startTime);
                    jsonObject.put("endTime", eventThemeRecord.endTime);
                    jsonObject.put("themeId", eventThemeRecord.themeId);
                    jsonObject.put("eventState", eventThemeRecord.eventState);
                    jsonArray.put(jsonObject);
                }
                catch (JSONException e) {
                    Log.e("Thememanager", "Could not parse ArmyTemplate to string", e);
                }
            }
            return jsonArray.toString();
        }
    }

    public static class StartTimeComparator
    implements Comparator<EventThemeRecord> {
        public StartTimeComparator() {
        }

        @Override
        public int compare(EventThemeRecord first, EventThemeRecord second) {
            // Long.compare avoids the overflow that subtracting two long times and casting the
            // result to int could cause.
            return Long.compare(first.startTime, second.startTime);
        }
    }

}
