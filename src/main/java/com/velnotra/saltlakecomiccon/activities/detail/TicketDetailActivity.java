/*
 * Shows one stored pass's QR image on its own screen. The "ticketIndex" extra picks the pass from
 * TicketStore's list and defaults to the first pass when absent. The header numbers passes
 * starting from one.
 */
package com.velnotra.saltlakecomiccon.activities.detail;

import android.os.Bundle;
import android.widget.ImageView;

import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.activities.DetailViewActivity;
import com.velnotra.saltlakecomiccon.store.TicketStore;

/**
 * One pass, by its "ticketIndex" in the TicketStore, shown large enough to scan.
 */
public class TicketDetailActivity extends DetailViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        int index = getIntent().getIntExtra("ticketIndex", 0);
        ImageView ticketImage = (ImageView) findViewById(R.id.ticketImage);
        ticketImage.setImageBitmap(TicketStore.getInstance(this).getTickets().get(index).getQRImage());
        // Example: index 0 shows the header "PASS 1".
        setupHeader("PASS " + (index + 1));
    }

    @Override
    public void backClicked() {
        finish();
    }

    @Override
    public String getTrackingName() {
        return "TicketDetail";
    }
}
