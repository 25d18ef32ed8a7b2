package com.velnotra.saltlakecomiccon.activities;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.model.Exhibit;
import com.velnotra.saltlakecomiccon.model.ScheduleItem;
import com.velnotra.saltlakecomiccon.store.DataStore;

import java.util.List;

/**
 * Base of the list screens: the header, titled with the tracking name, over a list.
 */
public abstract class ListScreenActivity extends DetailViewActivity implements AdapterView.OnItemClickListener {
    protected ListView listView;
    protected DataStore store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        store = DataStore.getInstance(this);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        setupHeader(getTrackingName().toUpperCase());
    }

    /** A schedule item's row: title, then day and start time. */
    protected static String line(ScheduleItem item) {
        return item.getTitle() + "\n" + item.getStartDateString() + " @ " + item.getStartTime();
    }

    /** An exhibit's row: name, then booth. */
    protected static String line(Exhibit exhibit) {
        return exhibit.getName() + "\nBooth " + exhibit.getBooth();
    }

    protected void showLines(List<String> lines) {
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
    }

    @Override
    public void backClicked() {
        finish();
    }
}
