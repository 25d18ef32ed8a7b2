package com.velnotra.saltlakecomiccon.activities;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnotra.saltlakecomiccon.R;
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

    protected void showLines(List<String> lines) {
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
    }

    @Override
    public void backClicked() {
        finish();
    }
}
