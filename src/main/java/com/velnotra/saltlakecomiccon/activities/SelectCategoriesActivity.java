package com.velnotra.saltlakecomiccon.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.adapters.CategoryListAdapter;

import java.util.ArrayList;

/**
 * This activity allows the user to filter the schedule of event based on 
 * selected categories
 */
public class SelectCategoriesActivity extends ActionBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	public static final String CATEGORIES = "categories";  //parameter for activity intent
	public static final String SELECTED_CATEGORIES = "selectedCategories";
	
	private ArrayList<String> categories; //all the categories for a event
	private ArrayList<String> selectedCategories; // categories selected
	private GridView gridView;   //display of all possible categories
	private CategoryListAdapter adapter; 
	private View filterButton;  
	
	/**
	 * Static function to create an intent of the activity
	 */
	public static Intent getIntent(Context context, ArrayList<String> categories, ArrayList<String> selectedCategories) {
		// Static factory, separate from the inherited no-argument getIntent() that onCreate uses
		// to read these extras back.
		Intent i = new Intent(context, SelectCategoriesActivity.class);
		i.putStringArrayListExtra(CATEGORIES, categories);
		i.putStringArrayListExtra(SELECTED_CATEGORIES, selectedCategories);
		
		return i;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_schedule);
		
		//inflate views by id
		gridView = (GridView)findViewById(R.id.gridview);
		filterButton = findViewById(R.id.filterButton);
		filterButton.setOnClickListener(this);
		
		//get categories and selected categories
		categories = getIntent().getStringArrayListExtra(CATEGORIES);
		// Only the selection gets an empty default when the extra is missing; categories is used
		// exactly as delivered.
		selectedCategories = getIntent().getStringArrayListExtra(SELECTED_CATEGORIES);
		// After a restart (a rotation, say) the user's toggles come back from the saved state.
		if (savedInstanceState != null) {
			selectedCategories = savedInstanceState.getStringArrayList(SELECTED_CATEGORIES);
		}
		
		//if selected categories is blank, make empty ArrayList
		if (selectedCategories == null) {
			selectedCategories = new ArrayList<String>();
		}
		
		//set up category grid view adapter
		adapter = new CategoryListAdapter(this);
		adapter.setData(categories, selectedCategories);
		
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList(SELECTED_CATEGORIES, selectedCategories);
	}

	@Override
	public void onClick(View v) {
		//When user presses the filter button
		if (v == filterButton) {
			//set up intent for activity
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			intent.putStringArrayListExtra(SELECTED_CATEGORIES, selectedCategories);
			
			finish(); //exit activity
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//When filter cell is clicked, take it out or add to filter
		String category = categories.get(position);
		// Position indexes categories, so the adapter must show the categories in the same order.
		// A category is added only when it is absent, so this toggle never creates duplicates in
		// the selection.
		if (selectedCategories.contains(category)) {
			selectedCategories.remove(category);
		} else {
			selectedCategories.add(category);
		}
		
		// Passing the lists again refreshes the grid, so the tapped cell shows its new state.
		adapter.setData(categories, selectedCategories); //set adapter
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the menu key, so no options menu opens on this screen.
	    if (keyCode == KeyEvent.KEYCODE_MENU) {
	        return true;
	    }
	    else {
	    	return super.onKeyDown(keyCode, event);
	    }
	}
}
