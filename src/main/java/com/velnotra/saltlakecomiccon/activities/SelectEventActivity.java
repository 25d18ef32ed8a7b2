/*
 * Lets the user pick one event from a list passed in by the caller and returns its id. intent()
 * packs the list as a serializable extra, and onCreate unpacks it into a plain ListView. Each row
 * shows an EventInfo's toString, which is the event name. A tap sets RESULT_OK with the chosen
 * event's id and closes.
 */
package com.velnotra.saltlakecomiccon.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnotra.saltlakecomiccon.model.EventInfo;

import java.util.ArrayList;

/**
 * Lists the server's events. The chosen one's id comes back as "SELECTED_EVENT_ID".
 */
public class SelectEventActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ArrayList<EventInfo> events;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked because the extra comes back as a Serializable; it must be the
        // ArrayList that intent() put in.
        events = (ArrayList<EventInfo>) getIntent().getSerializableExtra("events");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<EventInfo>(this, android.R.layout.simple_list_item_1, events));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent result = new Intent();
        // The same list backs the adapter, so position picks the tapped event.
        result.putExtra("SELECTED_EVENT_ID", events.get(position).id);
        setResult(RESULT_OK, result);
        finish();
    }

    public static Intent intent(Context context, ArrayList<EventInfo> events) {
        Intent result = new Intent(context, SelectEventActivity.class);
        result.putExtra("events", events);
        return result;
    }
}
