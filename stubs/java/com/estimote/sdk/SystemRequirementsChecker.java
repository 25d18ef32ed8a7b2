/*
 * Plain stand-in for the Estimote SDK's SystemRequirementsChecker (beacons are a device, and the SDK
 * is not served): it reports the requirements as met and shows no dialog.
 */
package com.estimote.sdk;

import android.app.Activity;

public class SystemRequirementsChecker {
    public static boolean checkWithDefaultDialogs(Activity activity) {
        return true;
    }
}
