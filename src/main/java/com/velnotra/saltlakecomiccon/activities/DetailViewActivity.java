package com.velnotra.saltlakecomiccon.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velnotra.saltlakecomiccon.MainApplication;
import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.model.EventInformation;
import com.velnotra.saltlakecomiccon.model.EventStyle;
import com.velnotra.saltlakecomiccon.store.EventConfiguration;
import com.velnotra.saltlakecomiccon.store.EventStyleStore;
import com.velnotra.saltlakecomiccon.views.DetailHeaderView;

/**
 * Base for detail screens. It picks up the current event and its style, reports a screen view to
 * Google Analytics and sets up the shared header. Subclasses supply backClicked and
 * getTrackingName.
 */
public abstract class DetailViewActivity extends ActionBarActivity implements DetailHeaderView.HeaderClickListener {
    String event_id;
    EventStyle style;
    protected DetailHeaderView detailHeaderView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Comes from the application, so every detail screen follows the most recently selected
        // event. style may be null if no style is stored for that ID.
        event_id = ((MainApplication) this.getApplication()).current_event_id;
        style = EventStyleStore.getInstance(getApplicationContext()).getEventStyleById(event_id);
        super.onCreate(savedInstanceState);

        // Need to get the tracker from the app
        Tracker t = ((MainApplication)getApplication()).getTracker(MainApplication.TrackerName.GLOBAL_TRACKER);
        // Set screen name, in the design, "tracking name" override this to report to GA.
        t.setScreenName(getTrackingName());
        // Send a screen view
        t.send(new HitBuilders.AppViewBuilder().build());

        // May be null if the layout is not set yet. Both setupHeader variants look the view up
        // again.
        detailHeaderView = (DetailHeaderView) this.findViewById(R.id.headerView);
    }

    /**
     * Needs a headerView in the layout. Without a style the header keeps its layout colour.
     */
    protected void setupHeader() {
        // Get the selected event
        EventInformation eventInfo = EventConfiguration.getInstance(this).getSelectedEvent();

        detailHeaderView = (DetailHeaderView) this.findViewById(R.id.headerView);
        // Header clicks are only wired up when an event is selected.
        if (eventInfo != null && detailHeaderView != null) {
            // Listen for header clicks (setup calls back to the detail activity on back click)
            // Registers this class as click listner for header clicks.
            detailHeaderView.setHeaderClickListener(this);
        }

        // Set the title from the event style
        if(detailHeaderView.findViewById(R.id.headerTitle).toString()  == "" && style != null){
            detailHeaderView.setTitle(style.name);
        }
        if(style != null) {
            detailHeaderView.setTitle(style.name);
            detailHeaderView.findViewById(R.id.detailHeaderRoot).setBackgroundColor(style.primaryColor);
        }
          detailHeaderView.findViewById(R.id.backButton).setBackgroundResource(android.R.color.transparent);
        // With the event menu disabled, the back arrow is removed and the header colours are
        // applied again.
        if(!EventConfiguration.getInstance(this).isEnableEventMenu()) {
            detailHeaderView.setBackDrawable(null);
            if(style != null) {
                detailHeaderView.findViewById(R.id.detailHeaderRoot).setBackgroundColor(style.primaryColor);
            }
            detailHeaderView.findViewById(R.id.backButton).setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Sets the title twice: once inside the check, and again below even when no event is selected.
     * The header always shows the given title.
     */
    protected void setupHeader(String title) {
        // Get the selected event
        EventInformation eventInfo = EventConfiguration.getInstance(this).getSelectedEvent();

        detailHeaderView = (DetailHeaderView) this.findViewById(R.id.headerView);
        if (eventInfo != null && detailHeaderView != null) {
            // Listen for header clicks (setup calls back to the detail activity on back click)
            // Registers this class as click listner for header clicks.
            detailHeaderView.setHeaderClickListener(this);

            // Set the given title
            detailHeaderView.setTitle(title);
        }

              // Without a style the header keeps its layout colour, like the other variant.
              if(style != null) {
                  detailHeaderView.findViewById(R.id.detailHeaderRoot).setBackgroundColor(style.primaryColor);
              }
              detailHeaderView.findViewById(R.id.backButton).setBackgroundResource(android.R.color.transparent);

        detailHeaderView.setTitle(title);
    }

    @Override
    abstract public void backClicked();
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the hardware menu key, so it never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used in onCreate as the Google Analytics screen name.
     */
    public abstract String getTrackingName();
}
