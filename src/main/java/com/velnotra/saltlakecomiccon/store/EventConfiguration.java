/*
 * Reads app-wide settings from resources and wraps the current event id in an EventInformation.
 * The single instance keeps whichever application context the latest getInstance supplied, so
 * getInstance must run before any resource getter is used.
 */
package com.velnotra.saltlakecomiccon.store;

import android.content.Context;

import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.model.EventInformation;

/**
 * The app's settings, read from its resources, and the selected event.
 */
public class EventConfiguration {
    private static final EventConfiguration instance = new EventConfiguration();
    private Context context;

    public static EventConfiguration getInstance(Context context) {
        // Each call replaces the stored context; the instance itself is created once and never
        // replaced.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public EventInformation getSelectedEvent() {
        // A new EventInformation on each call, or null while no event id is set.
        return DataStore.currentEventID == null ? null : new EventInformation(DataStore.currentEventID);
    }

    public boolean isEnableEventMenu() {
        return context.getResources().getBoolean(R.bool.enable_event_menu);
    }

    public String getImageRootURL() {
        return context.getString(R.string.image_root_url);
    }

    public String getQRVerificationURL() {
        return context.getString(R.string.qr_verification_url);
    }

    public String getOrderVerificationURL() {
        return context.getString(R.string.order_verification_url);
    }

    public String getPurchaseTicketsURL() {
        return context.getString(R.string.purchase_tickets_url);
    }

    /**
     * Uses the argument context, not the stored one.
     */
    public int getSecondaryColor(Context context) {
        return context.getResources().getColor(R.color.secondary_color);
    }
}
