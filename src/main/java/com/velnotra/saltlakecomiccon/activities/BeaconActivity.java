package com.velnotra.saltlakecomiccon.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that would react to beacons. Beacons are a device this build has none of
 * (MainGather only runs the requirements check), so it adds nothing yet.
 */
public class BeaconActivity extends AppCompatActivity {
}
