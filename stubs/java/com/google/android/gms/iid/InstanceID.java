/*
 * Plain stand-in for Google Cloud Messaging's InstanceID (GCM is not served): a registration gets a
 * new random token for the sender, and no push message ever arrives.
 */
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        return authorizedEntity + ":" + scope + ":" + UUID.randomUUID();
    }
}
