/*
 * Shows schedule items for a set of selected categories and lets the user change that set. Its
 * state is the selectedCategories list, which is seeded from the optional "selectedCategory"
 * extra. The filter button hands that list to SelectCategoriesActivity, and the list is replaced
 * by what that screen returns. showItems reloads items from the store for the current set and
 * redraws, and items is kept so a tapped row maps back to a schedule item's id.
 */
package com.velnotra.saltlakecomiccon.activities.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.activities.ListScreenActivity;
import com.velnotra.saltlakecomiccon.activities.SelectCategoriesActivity;
import com.velnotra.saltlakecomiccon.activities.detail.ScheduleItemDetailActivity;
import com.velnotra.saltlakecomiccon.model.ScheduleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule, limited to the selected categories (all when none is selected). The filter button
 * picks the categories; "selectedCategory" preselects one.
 */
public class ScheduleFragmentActivity extends ListScreenActivity implements View.OnClickListener {
    /**
     * This request code ties the category screen's result to this screen in onActivityResult.
     */
    private static final int REQUEST_CODE_FILTER = 9004;
    private ArrayList<String> selectedCategories = new ArrayList<String>();
    private List<ScheduleItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String category = getIntent().getStringExtra("selectedCategory");
        if (category != null) {
            selectedCategories.add(category);
        }
        View filterButton = findViewById(R.id.filterButton);
        // The shared list layout holds a filter button; this screen makes it visible and listens
        // for clicks on it.
        filterButton.setVisibility(View.VISIBLE);
        filterButton.setOnClickListener(this);
        showItems();
    }

    private void showItems() {
        items = store.getScheduleItems(selectedCategories);
        List<String> lines = new ArrayList<String>();
        for (ScheduleItem item : items) {
            lines.add(line(item));
        }
        showLines(lines);
    }

    @Override
    public void onClick(View view) {
        // Passes all schedule categories plus the current selection, so the category screen can
        // show what is already chosen.
        startActivityForResult(SelectCategoriesActivity.getIntent(this, store.getScheduleCategories(), selectedCategories), REQUEST_CODE_FILTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or unrelated result leaves the current filter and list unchanged.
        if (requestCode == REQUEST_CODE_FILTER && resultCode == RESULT_OK) {
            // The returned list replaces the selection as a whole, and the rows are reloaded for
            // it.
            selectedCategories = data.getStringArrayListExtra(SelectCategoriesActivity.SELECTED_CATEGORIES);
            showItems();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, ScheduleItemDetailActivity.class);
        i.putExtra("scheduleItemID", items.get(position).getId());
        startActivity(i);
    }

    @Override
    public String getTrackingName() {
        return "Schedule";
    }
}
