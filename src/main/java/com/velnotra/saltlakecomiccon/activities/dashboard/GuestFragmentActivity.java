/*
 * Shows guests as picture-and-name rows through the library's row adapter and opens a guest's
 * detail screen on tap. The list comes from loadGuests, which subclasses override to change which
 * guests appear. It is kept so a tapped position maps back to a guest's id. By default loadGuests
 * filters by the optional "selectedGuestCategory" extra, with the featured-only flag off.
 */
package com.velnotra.saltlakecomiccon.activities.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.kr4.kr4lib.adapters.ListRowAdapter;
import com.kr4.kr4lib.listrows.ListRow;
import com.velnotra.saltlakecomiccon.activities.ListScreenActivity;
import com.velnotra.saltlakecomiccon.activities.detail.GuestDetailActivity;
import com.velnotra.saltlakecomiccon.listrows.GuestIconRow;
import com.velnotra.saltlakecomiccon.model.Guest;

import java.util.ArrayList;
import java.util.List;

/**
 * The guests, only those of "selectedGuestCategory" when it is given.
 */
public class GuestFragmentActivity extends ListScreenActivity {
    private List<Guest> guests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadGuests runs after super.onCreate has set store, so overrides can use the store.
        guests = loadGuests();
        List<ListRow> rows = new ArrayList<ListRow>();
        for (Guest guest : guests) {
            rows.add(new GuestIconRow(guest));
        }
        ListRowAdapter adapter = new ListRowAdapter(this);
        adapter.setRows(rows);
        listView.setAdapter(adapter);
    }

    protected List<Guest> loadGuests() {
        // The second argument false means the list is not limited to featured guests; a missing
        // extra passes a null category.
        return store.getGuests(getIntent().getStringExtra("selectedGuestCategory"), false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, GuestDetailActivity.class);
        i.putExtra("guestID", guests.get(position).getId());
        startActivity(i);
    }

    @Override
    public String getTrackingName() {
        return "Guests";
    }
}
