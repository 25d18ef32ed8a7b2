/*
 * Shows each FAQ entry from the store as one text row: the question, a blank line, then the
 * answer. Tapping a row does nothing.
 */
package com.velnotra.saltlakecomiccon.activities.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velnotra.saltlakecomiccon.activities.ListScreenActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The event's questions, each with its answer.
 */
public class FAQFragmentActivity extends ListScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> lines = new ArrayList<String>();
        for (Map<String, String> entry : store.getFAQ()) {
            // Each entry is a map read by its "question" and "answer" keys.
            lines.add(entry.get("question") + "\n\n" + entry.get("answer"));
        }
        showLines(lines);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public String getTrackingName() {
        return "FAQ";
    }
}
