/*
 * Shows the user's saved schedule items followed by their saved exhibits in one list, and opens
 * the matching detail screen on tap. The rows are rebuilt in onResume, so changes made on a detail
 * screen show on return. onItemClick relies on that same order: positions below the schedule count
 * are schedule items, and the rest are exhibits offset by that count.
 */
package com.velnotra.saltlakecomiccon.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velnotra.saltlakecomiccon.activities.detail.ExhibitDetailActivity;
import com.velnotra.saltlakecomiccon.activities.detail.ScheduleItemDetailActivity;
import com.velnotra.saltlakecomiccon.model.Exhibit;
import com.velnotra.saltlakecomiccon.model.ScheduleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * My schedule items, then my favourite exhibits.
 */
public class ToDoActivity extends ListScreenActivity {

    @Override
    public void onResume() {
        super.onResume();
        List<String> lines = new ArrayList<String>();
        for (ScheduleItem item : store.getMySchedule()) {
            lines.add(line(item));
        }
        for (Exhibit exhibit : store.getMyExhibits()) {
            lines.add(line(exhibit));
        }
        showLines(lines);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<ScheduleItem> mySchedule = store.getMySchedule();
        // Example: with 3 schedule items and 2 exhibits, position 4 is not below 3, so it opens
        // exhibit 4 - 3 = 1, the second exhibit.
        if (position < mySchedule.size()) {
            Intent i = new Intent(this, ScheduleItemDetailActivity.class);
            i.putExtra("scheduleItemID", mySchedule.get(position).getId());
            startActivity(i);
        } else {
            Intent i = new Intent(this, ExhibitDetailActivity.class);
            i.putExtra("exhibit", store.getMyExhibits().get(position - mySchedule.size()));
            startActivity(i);
        }
    }

    @Override
    public String getTrackingName() {
        return "To Do";
    }
}
