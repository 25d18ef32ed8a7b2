/*
 * Shows one guest's name, bio and picture, found in the data store by the "guestID" extra. The
 * picture loads asynchronously through Picasso from the configured image root joined with the
 * guest's image path. It is loaded only when the guest has an image; otherwise the image view
 * stays as laid out. The header reads "GUESTS", and back closes the screen.
 */
package com.velnotra.saltlakecomiccon.activities.detail;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.activities.DetailViewActivity;
import com.velnotra.saltlakecomiccon.model.Guest;
import com.velnotra.saltlakecomiccon.store.DataStore;
import com.velnotra.saltlakecomiccon.store.EventConfiguration;

/**
 * One guest, looked up by the "guestID" extra: name, bio and picture.
 */
public class GuestDetailActivity extends DetailViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_detail);
        Guest guest = DataStore.getInstance(this).findGuestByID(getIntent().getStringExtra("guestID"));
        ((TextView) findViewById(R.id.guestName)).setText(guest.getName());
        ((TextView) findViewById(R.id.guestBio)).setText(guest.getBio());
        // Skipping a null image avoids building a URL that ends in the text "null", since string
        // concatenation turns null into "null".
        if (guest.getImage() != null) {
            Picasso.with(this)
                    .load(EventConfiguration.getInstance(this).getImageRootURL() + guest.getImage())
                    .into((ImageView) findViewById(R.id.guestImage));
        }
        setupHeader("GUESTS");
    }

    @Override
    public void backClicked() {
        finish();
    }

    @Override
    public String getTrackingName() {
        return "GuestDetail";
    }
}
