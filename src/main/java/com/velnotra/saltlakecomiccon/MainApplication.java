package com.velnotra.saltlakecomiccon;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Holds the state that the screens share: the current event, its name and logo, and the Google
 * Analytics trackers.
 */
public class MainApplication extends Application {

    public enum TrackerName {
        GLOBAL_TRACKER
    }

    public String current_event_id;
    public String event_name;
    public Bitmap logo_image;
    private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    /**
     * One tracker per name, made on first use with the tracking id from the settings.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        if (!trackers.containsKey(trackerName)) {
            trackers.put(trackerName, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id)));
        }
        return trackers.get(trackerName);
    }
}
