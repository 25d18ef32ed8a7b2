/*
 * Shows one exhibit passed in as a serialized Intent extra: its name, booth, description and a map
 * image, with the marker position copied into fields inherited from ShowOnMapActivity. onCreate
 * binds the views, reads the exhibit, fills or hides each section, then sets the header and the
 * favorites label. The favorites button toggles the exhibit's membership in DataStore's exhibit
 * list, and setupFavoritesButton relabels it after each toggle.
 */
package com.velnotra.saltlakecomiccon.activities.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kr4.kr4lib.views.TouchImageView;
import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.activities.ShowOnMapActivity;
import com.velnotra.saltlakecomiccon.model.Exhibit;
import com.velnotra.saltlakecomiccon.store.DataStore;

public class ExhibitDetailActivity extends ShowOnMapActivity implements View.OnClickListener {
	
	/** PROPERTIES ********************************************************************************/
	private static final int CONTENT_VIEW_ID = 10101010;
	
	private TextView        addToFavoritesButton;
	private TextView        descriptionText;
	private TextView        boothText;
	private TextView        exhibitorName;
	/**
	 * Set once in onCreate, then read by setupFavoritesButton and onClick, so both work on the
	 * same exhibit.
	 */
	private Exhibit         exhibit;
	
	
    /** BEGIN CODE ********************************************************************************
     * 
    **********************************************************************************************/
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibit_detail);
		
		// imageView, xMark, yMark, description and booth are not declared here; they are inherited
		// fields, filled before the base class's map logic can use them.
		imageView = (TouchImageView) findViewById(R.id.mapTouchImageView);
		addToFavoritesButton = (TextView)findViewById(R.id.addToFavoritesButton);
		descriptionText = (TextView)findViewById(R.id.vendorDescription);
		boothText = (TextView)findViewById(R.id.booth);
		exhibitorName = (TextView)findViewById(R.id.vendorName);
		
		addToFavoritesButton.setOnClickListener(this);
		
		// The caller must put an Exhibit under the key "exhibit"; the getX call below dereferences
		// it without a null check.
		exhibit = (Exhibit)getIntent().getSerializableExtra("exhibit");

		xMark = exhibit.getX();
		yMark = exhibit.getY();
		description = exhibit.getDescription();
		booth = exhibit.getBooth();
		
		// The map shows only for a positive x coordinate, so an exhibit with x of 0 gets no map.
		if (exhibit.getX() > 0) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		
		exhibitorName.setText(exhibit.getName());
		
		// Only null hides a section; an empty booth or description string still leaves its view
		// visible, with blank text.
		if (booth != null) {
			boothText.setText(booth);
		} else {
			boothText.setVisibility(View.GONE);
		}
		
		if (description != null) {
			descriptionText.setText(description);
		} else {
			descriptionText.setVisibility(View.GONE);
		}
		imageView.setImageBitmap(DataStore.getInstance(this).mapImage);
		
		setupHeader("VENDORS");
		setupFavoritesButton();
	}
	
	private void setupFavoritesButton() {
		// The label is read from the store each time, so it matches the saved state after creation
		// and after every toggle.
		if (DataStore.getInstance(this).isItemInMyExhibits(exhibit) == false) {
			addToFavoritesButton.setText("ADD TO FAVORITES");
		} else {
			addToFavoritesButton.setText("REMOVE FAVORITE");
		}
	}
	
	@Override
	public void backClicked() {
		finish();
	}
	
	
	/* TRACKING ******************************************************************************/
	@Override
	public String getTrackingName() {
		return "MapActivity";
	}
	
	
	/** CLICK HANDLER *****************************************************************************
     * 
    **********************************************************************************************/
	@Override
    public void onClick(final View view) {
		if (view == addToFavoritesButton) {
			// Relabelling happens after the store call so the text reflects the new membership.
			DataStore.getInstance(this).addOrRemoveItemInMyExhibits(exhibit, this);
			setupFavoritesButton();
		}
	}
}
