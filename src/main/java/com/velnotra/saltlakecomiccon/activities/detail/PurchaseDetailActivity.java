/*
 * Web page screen for the ticket-purchase address held by the event configuration; the header
 * shows "PURCHASE".
 */
package com.velnotra.saltlakecomiccon.activities.detail;

import android.content.Context;
import android.content.Intent;

import com.velnotra.saltlakecomiccon.store.EventConfiguration;

/**
 * The ticket shop's page.
 */
public class PurchaseDetailActivity extends WebPageActivity {

    /**
     * Builds the launch intent, carrying the event id under "eventId".
     */
    public static Intent intent(Context context, String eventId) {
        Intent result = new Intent(context, PurchaseDetailActivity.class);
        result.putExtra("eventId", eventId);
        return result;
    }

    @Override
    protected String getURL() {
        return EventConfiguration.getInstance(this).getPurchaseTicketsURL();
    }

    @Override
    public String getTrackingName() {
        return "Purchase";
    }
}
