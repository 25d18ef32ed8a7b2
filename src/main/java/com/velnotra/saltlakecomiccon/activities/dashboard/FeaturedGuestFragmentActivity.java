/*
 * Reuses the guest list screen but loads only featured guests, with no category filter, and
 * reports itself as "Featured Guests".
 */
package com.velnotra.saltlakecomiccon.activities.dashboard;

import com.velnotra.saltlakecomiccon.model.Guest;

import java.util.List;

/**
 * The featured guests.
 */
public class FeaturedGuestFragmentActivity extends GuestFragmentActivity {

    @Override
    protected List<Guest> loadGuests() {
        return store.getGuests(null, true);
    }

    @Override
    public String getTrackingName() {
        return "Featured Guests";
    }
}
