/*
 * Web page screen for a dashboard button's own address. intent() packs the url and the button
 * name. The page loads that url, and the header shows the name as given rather than the
 * upper-cased tracking name other web pages use.
 */
package com.velnotra.saltlakecomiccon.activities.detail;

import android.content.Context;
import android.content.Intent;

/**
 * A dashboard button's own page, under the button's name.
 */
public class CustomViewActivity extends WebPageActivity {

    /**
     * Builds the launch intent; getURL and getHeaderTitle read the "url" and "name" extras back
     * from it.
     */
    public static Intent intent(Context context, String eventId, String url, String name) {
        Intent result = new Intent(context, CustomViewActivity.class);
        result.putExtra("eventId", eventId);
        result.putExtra("url", url);
        result.putExtra("name", name);
        return result;
    }

    @Override
    protected String getURL() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected String getHeaderTitle() {
        return getIntent().getStringExtra("name");
    }

    @Override
    public String getTrackingName() {
        return "Custom";
    }
}
