/*
 * Gathers helpers: one-time push registration on a background thread, conversion of the fixed
 * reminder labels into minutes, and the Gson conversions that DataStore and EventStyleStore use to
 * read and save server data.
 */
package com.velnotra.saltlakecomiccon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.velnotra.saltlakecomiccon.R;

import java.io.IOException;

public class Utils {
    private static final String TAG = "Utils";
    /**
     * One Gson instance serves every conversion; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();
    private static final String[] REMINDER_TIMES = {"5 Minutes Before", "10 Minutes Before",
            "15 Minutes Before", "30 Minutes Before", "1 Hour Before"};

    /**
     * Registers the device for push messages once; the token is kept in the "push" preferences.
     */
    public static void setupPushNotifications(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        // A saved token means registration already succeeded; a failure saves nothing, so the next
        // call tries again.
        if (prefs.getString("token", null) != null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getToken blocks on the network, hence the separate thread.
                    String token = InstanceID.getInstance(context).getToken(context.getString(R.string.gcm_sender_id), "GCM");
                    prefs.edit().putString("token", token).apply();
                } catch (IOException e) {
                    Log.w(TAG, "Push registration failed", e);
                }
            }
        }).start();
    }

    public static String[] getReminderTimes() {
        // Returns a copy, so callers cannot alter the shared labels.
        return REMINDER_TIMES.clone();
    }

    /**
     * "10 Minutes Before" gives 10, "1 Hour Before" gives 60.
     */
    public static int reminderTimeToMinutes(String reminderTime) {
        String[] words = reminderTime.split(" ");
        int count = Integer.parseInt(words[0]);
        // Example: "30 Minutes Before" gives 30, and "1 Hour Before" gives 1 * 60 = 60.
        return words[1].startsWith("Hour") ? count * 60 : count;
    }

    /**
     * Reads a server response (maps and lists as Gson gives them) into a model class.
     */
    public static <T> T fromMap(Object data, Class<T> type) {
        // Going through a JSON tree lets Gson map the nested maps and lists onto typed fields.
        return GSON.fromJson(GSON.toJsonTree(data), type);
    }

    public static String toJson(Object data) {
        return GSON.toJson(data);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
