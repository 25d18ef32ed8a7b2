/*
 * Web page screen whose address is the Facebook store's request URL; the header reads "SOCIAL",
 * taken from the tracking name.
 */
package com.velnotra.saltlakecomiccon.activities.dashboard;

import com.velnotra.saltlakecomiccon.activities.detail.WebPageActivity;
import com.velnotra.saltlakecomiccon.store.FacebookStore;

/**
 * The event's social page.
 */
public class SocialFragmentActivity extends WebPageActivity {

    @Override
    protected String getURL() {
        return FacebookStore.getInstance(this).getRequestURL();
    }

    @Override
    public String getTrackingName() {
        return "Social";
    }
}
