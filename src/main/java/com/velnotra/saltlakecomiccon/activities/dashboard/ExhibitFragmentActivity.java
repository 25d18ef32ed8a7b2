/*
 * Shows exhibitors as name-and-booth rows and opens an exhibitor's detail screen on tap. The
 * category extra, which may be absent, is passed straight to the store's filter. The returned list
 * is kept so a tapped position maps back to its Exhibit. The rows are built once in onCreate, not
 * on resume.
 */
package com.velnotra.saltlakecomiccon.activities.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velnotra.saltlakecomiccon.activities.ListScreenActivity;
import com.velnotra.saltlakecomiccon.activities.detail.ExhibitDetailActivity;
import com.velnotra.saltlakecomiccon.model.Exhibit;

import java.util.ArrayList;
import java.util.List;

/**
 * The exhibitors, only those of "selectedExhibitCategory" when it is given.
 */
public class ExhibitFragmentActivity extends ListScreenActivity {
    private List<Exhibit> exhibits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exhibits = store.getExhibits(getIntent().getStringExtra("selectedExhibitCategory"));
        List<String> lines = new ArrayList<String>();
        for (Exhibit exhibit : exhibits) {
            lines.add(line(exhibit));
        }
        showLines(lines);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, ExhibitDetailActivity.class);
        // Exhibit is Serializable, so the whole object travels in the intent rather than just an
        // id.
        i.putExtra("exhibit", exhibits.get(position));
        startActivity(i);
    }

    @Override
    public String getTrackingName() {
        return "Vendors";
    }
}
