package com.velnotra.saltlakecomiccon.store;

import android.content.Context;

/**
 * The address of the event's social page, set from the event style.
 */
public class FacebookStore {
    private static final FacebookStore instance = new FacebookStore();
    private String requestURL;

    public static FacebookStore getInstance(Context context) {
        return instance;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }
}
