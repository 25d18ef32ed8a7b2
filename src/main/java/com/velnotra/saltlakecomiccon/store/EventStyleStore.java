/*
 * Caches event style maps in memory and in the "event_styles" preferences, with one JSON string
 * and one fetch time per event id. setEventStyleData only records a style in memory; saveStyleData
 * later writes every style recorded since the last save. getEventStyleById falls back to the saved
 * JSON when memory has none. shouldWeUpdate looks only at the saved time, so a style that was set
 * but not yet saved still reads as stale.
 */
package com.velnotra.saltlakecomiccon.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnotra.saltlakecomiccon.model.EventStyle;
import com.velnotra.saltlakecomiccon.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Event styles by event id, as the server sent them, kept in the "event_styles" preferences with
 * the time each was fetched.
 */
public class EventStyleStore {
    /** A style older than this is fetched again. */
    static final long UPDATE_INTERVAL = 60 * 60 * 1000L;
    private static EventStyleStore instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Object>> styles = new HashMap<String, Map<String, Object>>();
    /**
     * Fetch times of styles set since the last save; saving empties it, so each style is written
     * once.
     */
    private final Map<String, Long> fetched = new HashMap<String, Long>();

    private EventStyleStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("event_styles", Context.MODE_PRIVATE);
    }

    public static synchronized EventStyleStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new EventStyleStore(context.getApplicationContext());
        }
        return instance;
    }

    public EventStyle loadStyleData(Context context, String eventId) {
        return getEventStyleById(eventId);
    }

    public boolean shouldWeUpdate(String eventId, Context context) {
        // A missing time counts as 0, so an event that was never saved always needs a fetch.
        // Example: a style saved 90 minutes ago gives 5400000 > 3600000.
        return System.currentTimeMillis() - prefs.getLong("time_" + eventId, 0) > UPDATE_INTERVAL;
    }

    public void setEventStyleData(String eventId, Map<String, Object> data) {
        styles.put(eventId, data);
        fetched.put(eventId, System.currentTimeMillis());
    }

    /**
     * Writes the styles set since the last save.
     */
    public void saveStyleData(Context context) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Long> entry : fetched.entrySet()) {
            editor.putString("style_" + entry.getKey(), Utils.toJson(styles.get(entry.getKey())));
            editor.putLong("time_" + entry.getKey(), entry.getValue());
        }
        fetched.clear();
        editor.apply();
    }

    /**
     * The style in memory, else the saved one, else null.
     */
    @SuppressWarnings("unchecked")
    public EventStyle getEventStyleById(String eventId) {
        Map<String, Object> data = styles.get(eventId);
        if (data == null && prefs.contains("style_" + eventId)) {
            // Gson reads the saved JSON into a plain map, with numbers as Double, and the map is
            // cached so later calls skip the preferences.
            data = Utils.fromJson(prefs.getString("style_" + eventId, null), Map.class);
            styles.put(eventId, data);
        }
        return data == null ? null : EventStyle.fromMap(data);
    }
}
