/*
 * Shows one schedule item, looked up in DataStore by the "scheduleItemID" Intent extra: title,
 * date and time, location, HTML description, one clickable row per guest, and a header tinted with
 * the current event's style. The banner image is loaded only after the first layout pass, once the
 * view's width is known. Removal from the schedule happens on the spot, but adding goes through
 * PickerActivity to choose a reminder; the result comes back in onActivityResult, which sets the
 * reminder minutes and stores the item. Guest rows carry their Guest as a tag, and clicking one
 * opens GuestDetailActivity.
 */
package com.velnotra.saltlakecomiccon.activities.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.saltlakecomiccon.MainApplication;
import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.activities.DetailViewActivity;
import com.velnotra.saltlakecomiccon.activities.PickerActivity;
import com.velnotra.saltlakecomiccon.activities.ShowOnMapActivity;
import com.velnotra.saltlakecomiccon.listrows.GuestIconRow;
import com.velnotra.saltlakecomiccon.model.EventStyle;
import com.velnotra.saltlakecomiccon.model.Guest;
import com.velnotra.saltlakecomiccon.model.ScheduleItem;
import com.velnotra.saltlakecomiccon.store.DataStore;
import com.velnotra.saltlakecomiccon.store.EventConfiguration;
import com.velnotra.saltlakecomiccon.store.EventStyleStore;
import com.velnotra.saltlakecomiccon.utils.Utils;
import com.velnotra.saltlakecomiccon.views.DetailHeaderView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ScheduleItemDetailActivity extends DetailViewActivity implements View.OnClickListener {

	/** PROPERTIES ********************************************************************************/
	TextView            showOnMapButton;
	TextView            addRemoveButton;
	ImageView           scheduleImage;
	TextView            scheduleName;
	TextView            timeText;
	TextView            locationText;
	TextView            scheduleDetail;
	TextView            scheduleDetailLabel;
	TextView            guestLabel;
	
	DetailHeaderView 	headerView;
	/**
	 * Taken from MainApplication in onCreate and used only to look up the event style.
	 */
	String event_id;
	/**
	 * Null when no stored event style matches event_id; the header then keeps its layout color.
	 */
	EventStyle style;
	
	private LinearLayout guestContainer;
	private List<Guest> guestList;
	private ScheduleItem item;
	
	/**
	 * Passed to startActivityForResult and matched in onActivityResult to recognize the reminder
	 * picker's reply.
	 */
	public static final int REQUEST_CODE_SELECT_TIME = 9003;
	
	/** BEGIN CODE ********************************************************************************
	 * 
	**********************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String scheduleItemID = getIntent().getStringExtra("scheduleItemID");
		// The lookup result is dereferenced below without a null check, so the ID must match a
		// stored item.
		item = DataStore.getInstance(this).findScheduleItemByID(scheduleItemID);
		
		setContentView(R.layout.activity_schedule_item_detail);
	
		scheduleImage     = (ImageView)findViewById(R.id.scheduleImage);
		scheduleName      = (TextView)findViewById(R.id.scheduleName);
		timeText          = (TextView)findViewById(R.id.timeText);
		locationText      = (TextView)findViewById(R.id.locationText);
		addRemoveButton   = (TextView)findViewById(R.id.addRemoveButton);
		showOnMapButton   = (TextView)findViewById(R.id.showOnMapButton);
		scheduleDetail    = (TextView)findViewById(R.id.scheduleDetail);
		scheduleDetailLabel = (TextView)findViewById(R.id.scheduleDetailLabel);
		guestLabel = (TextView)findViewById(R.id.guestLabel);
		guestContainer = (LinearLayout)findViewById(R.id.guestContainer);
		
		addRemoveButton.setOnClickListener(this);
		showOnMapButton.setOnClickListener(this);
		
		// setup ui
		scheduleName.setText(item.getTitle().toUpperCase());
		
		// The time line reads "<start date> @ <start>-<end>".
		String dayText = item.getStartDateString() + " @ ";
		timeText.setText(dayText + item.getStartTime() + "-" + item.getEndTime());
		
		locationText.setText(item.getLocationName());
		
		// A null or whitespace-only description hides both the label and the body; otherwise the
		// text is parsed as HTML.
		if ((item.getDescription() != null) && (item.getDescription().trim().length() > 0)) {
			scheduleDetail.setText(Html.fromHtml(item.getDescription()));
		} else {
			scheduleDetailLabel.setVisibility(View.GONE);
			scheduleDetail.setVisibility(View.GONE);
		}
		
		// get the guest list for this event
		DataStore store = DataStore.getInstance(this);
		guestList = store.getGuestList(item);
			
		// A null or empty guest list hides the guest label and leaves the container empty.
		if ((guestList != null) && (guestList.size() > 0)) {
			setupGuestRows();
		} else {
			guestLabel.setVisibility(View.GONE);
		}
		
		//Theme and color
		event_id = ((MainApplication)getApplication()).current_event_id;
		style = EventStyleStore.getInstance(getApplicationContext()).getEventStyleById(event_id);

		// Before layout the image view's width is 0, which would break the resize in loadImage.
		// The listener waits for the first global layout and removes itself so the image loads
		// only once; the older removeGlobalOnLayoutListener is used before Jelly Bean.
		scheduleImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		
		@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					scheduleImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					scheduleImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				loadImage();
			}
		});
		
		setupHeader("SCHEDULES");
		setupAddRemoveButton();
		headerView = (DetailHeaderView)findViewById(R.id.headerView);
		// style is null when MainApplication's current_event_id matches no stored event style.
		if (style != null) {
			headerView.setBackgroundColor(style.primaryColor);
		}
	}
	
	/**
	 * Builds one row per guest in list order, with a 10dp top margin converted to pixels; at a
	 * density of 2.0 that gives 20 px.
	 */
	private void setupGuestRows() {
	
		for (Guest guest : guestList) {
			GuestIconRow row = new GuestIconRow(guest);
			// setup how it looks
			View view = row.getView(this, 0, null, guestContainer);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics());
			int topMargin = (int) px;
			layoutParams.setMargins(0, topMargin, 0, 0);
			view.setLayoutParams(layoutParams);
			// The tag is how onClick tells guest rows apart from the two buttons.
			view.setTag(guest);
			view.setOnClickListener(this);
			guestContainer.addView(view);
		}
	}
	
	/**
	 * Does nothing when the item has no image path. Otherwise the URL is the configured root
	 * followed by the path, and a height of 0 in resize lets Picasso scale the height to keep the
	 * aspect ratio at the view's width.
	 */
	private void loadImage() {
		// load the image
		if (item.getFullImagePath() != null) {
			
			String url = EventConfiguration.getInstance(this).getImageRootURL() + item.getFullImagePath();
			Picasso.with(this)
				.load(url)
				// width = parent widget, height is calculated with ratio
				.resize(scheduleImage.getWidth(), 0) 
				.into(scheduleImage);
		}
	}
	
	/** CLICK HANDLERS ****************************************************************************
	 * 
	**********************************************************************************************/
	@Override
	public void onClick(View view) {
		// Handles the map button, the add/remove button and guest rows, in that order.
		if (view == showOnMapButton) {
			// The coordinates are sent as doubles under "xMark" and "yMark" for ShowOnMapActivity
			// to read.
			double x = item.getX();
			double y = item.getY();
			
			Intent i = new Intent(this, ShowOnMapActivity.class);
			i.putExtra("xMark", x);
			i.putExtra("yMark", y);
			startActivity(i);
		} else if (view == addRemoveButton) {
			// Removal is immediate and relabels right away; adding waits for the picker result.
			if (DataStore.getInstance(this).isItemInMySchedule(item) == true) {
				DataStore.getInstance(this).removeItemFromMySchedule(item, this, true);
				setupAddRemoveButton();
			} else {
				// going to add it
				showAlertTimePicker(item);
			}
		} else {
			// Any other clicked view counts as a guest row only if its tag is a Guest.
			if (view.getTag() != null && view.getTag() instanceof Guest) {
				Guest guest = (Guest)view.getTag();
				Intent i = new Intent(this, GuestDetailActivity.class);
				i.putExtra("guestID", guest.getId());
				startActivity(i);
			} 
		}
	}
	
	private void showAlertTimePicker(ScheduleItem item) {
		// The picker gets the item, and onActivityResult reads it back from the result's "TAG"
		// extra.
		Intent i = PickerActivity.getIntent(this, item, "Would you like to be reminded?", "No Thanks", Utils.getReminderTimes(), "10 Minutes Before");
		startActivityForResult(i, REQUEST_CODE_SELECT_TIME);
	}
	
	/** SETUP METHODS *****************************************************************************
	 * 
	**********************************************************************************************/
	private void setupAddRemoveButton() {
		if (DataStore.getInstance(this).isItemInMySchedule(item) == false) {
			addRemoveButton.setText("ADD TO SCHEDULE");
		} else {
			addRemoveButton.setText("REMOVE FROM SCHEDULE");
		}
	}
	
	/** INTENT CALLBACK ***************************************************************************
     * 
    **********************************************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored.
        if (requestCode == REQUEST_CODE_SELECT_TIME) {

            if (resultCode == RESULT_OK) {
                // The chosen reminder label is converted to minutes by
                // Utils.reminderTimeToMinutes.
                String selectedValue = data.getStringExtra("SELECTED_VALUE");
                int reminderTime = Utils.reminderTimeToMinutes(selectedValue);
                
                ScheduleItem item = (ScheduleItem)data.getSerializableExtra("TAG");
                addScheduleItemToMySchedule(item, reminderTime);

            } else if (resultCode == RESULT_CANCELED) {
            	// A cancelled picker still adds the item, with a reminder offset of 0 minutes.
            	ScheduleItem item = (ScheduleItem)data.getSerializableExtra("TAG");
                addScheduleItemToMySchedule(item, 0);
            }
            // Runs for every result code of this request, so the label follows the store.
            setupAddRemoveButton();
        }
    }
    
    /**
     * The minutes are set on the item before the store call, so the stored entry carries the
     * reminder offset.
     */
    protected void addScheduleItemToMySchedule(ScheduleItem item, int notifyTime) {
    	item.setMinutesToNotify(notifyTime);
	    DataStore.getInstance(this).addOrRemoveItemInMySchedule(item, this);
	}
    
    @Override
	public void backClicked() {
		finish();
	}
	
	/* TRACKING ******************************************************************************/
	@Override
	public String getTrackingName() {
		return "ScheduleItemDetail";
	}
}
