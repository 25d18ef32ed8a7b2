package com.velnotra.saltlakecomiccon.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.kr4.kr4lib.views.TouchImageView;
import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.store.DataStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Displays the map for a current event
 */
public class ShowOnMapActivity extends DetailViewActivity {
	protected TouchImageView imageView;
	public float x_pos;
	public float y_pos;
	public float ratio;
	protected String description, booth;
	protected double xMark, yMark;
	private static final int CONTENT_VIEW_ID = 10101010;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_on_map);
		imageView = (TouchImageView)findViewById(R.id.mapTouchImageView);
		
		//get x, y of item
		xMark = getIntent().getDoubleExtra("xMark", 0);
		// Both coordinates default to 0. The .001 tests later treat 0 as no marker to draw.
		yMark = getIntent().getDoubleExtra("yMark", 0);
		
		
		setupHeader("SHOW ON MAP");
	}

	/**
	 * When activity is called back to focus, load the map
	 *  properly if marker is set
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Without a map in DataStore nothing is shown here. The marker is drawn only when both
		// coordinates exceed .001.
		if (DataStore.getInstance(this).mapImage == null) {
				//map hasn't been loaded into data store yet
				Log.i("Loading map from subview", "Downloading...https://api.conapp.example/mobileApp/loadMap/"+DataStore.currentEventID);
		} else {
			//if the map has been loaded, set it
			if (xMark >.001 && yMark >.001) {
				addMapMarker();
			} else {
				imageView.setImageBitmap(DataStore.getInstance(this).mapImage);
			}
		}
		
		setupHeader("SHOW ON MAP");
	}
	
	/**
	 * Private method for adding map marker if a booth has been selected
	 */
	private void addMapMarker() {
		boolean lowMemory = false;
		// This is the heap limit in megabytes. Below 32, the marker is decoded at half its width
		// and height, which is a quarter of the pixels.
		long maxMemory = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        if (maxMemory < 32) {
        	lowMemory = true;
        }
		
        //get marker decoding options
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (lowMemory) {
			opts.inSampleSize = 2;
		}
		
		//get bitmap of map
		final Bitmap mapBitmap = DataStore.getInstance(this).mapImage;
		if (mapBitmap == null) {
			imageView.setVisibility(View.GONE);
		}
		else {
			//calculate scaled x,y position of marker
			x_pos = (float) xMark;
			y_pos = (float) yMark;
			float x_width = mapBitmap.getWidth();
			
			// Marks are relative to a map 1644 pixels wide. A wider map scales both axes by its
			// width ratio: a width of 3288 gives ratio 2, so mark (100, 50) becomes (200, 100).
			if (x_width > 1644) 
			{
				ratio = x_width/1644;
				x_pos = x_pos * x_width/1644;
				y_pos = y_pos * ratio;
			}
			
			Bitmap marker = BitmapFactory.decodeResource(getResources(), R.drawable.map_marker_orange, opts);
			// The map is copied onto a new bitmap, so drawing the marker leaves DataStore's
			// mapImage unchanged.
			Bitmap tempBitmap = Bitmap.createBitmap(mapBitmap.getWidth(), mapBitmap.getHeight(), Bitmap.Config.RGB_565);
			Canvas tempCanvas = new Canvas(tempBitmap);
			
			tempCanvas.drawBitmap(mapBitmap, 0, 0, null);
		  
			//location is center horizontally and bottom aligned
			tempCanvas.drawBitmap(marker, (int)x_pos-10, (int)y_pos-30, null);
			marker.recycle();
			
			//set image view
			imageView.setImageDrawable(new BitmapDrawable(getResources(), tempBitmap));
			
		}
	    
	    // After 500 ms, on the main thread, the marker's bitmap coordinates are converted to view
	    // coordinates for zooming. For example, a 2000-pixel-wide map in a 1000-pixel view gives a
	    // factor of 2, so x 400 becomes 200.
	    imageView.postDelayed(new Runnable() {
			public void run(){
				
				float map_width = mapBitmap.getWidth();
				float map_height = mapBitmap.getHeight();
			    float x_factor = map_width/imageView.getWidth();
			    float y_factor = map_height/imageView.getHeight();
			    float new_x = x_pos/x_factor;
			    float new_y = y_pos/y_factor;
			    
				Log.i("POSITIONS TO CLICK","Position"+ (int)new_x +" x "+(int)new_y);  
				imageView.zoomToLocation((int)new_x, (int)new_y);
			}
			
		   }, 500);
	   
	}
	
	@Override
	public void backClicked() {
		finish();
	}
	
	@Override
	public String getTrackingName() {
		return "MapActivity";
	}
	
	public void setMapBitmap() {
		imageView.setImageBitmap(DataStore.getInstance(this).mapImage);
		
	}
	
	private Target target = new Target() {
		
		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
		
		@Override
		public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
			new Thread(new Runnable() {
				public void run() {
					if (bitmap != null) {
						Log.i("MAP IMAGE SUBVIEW","LOADED MAP IMAGE");
						// Stores the downloaded map, then renders it with the same marker rule
						// that onResume uses.
						DataStore.getInstance(getApplicationContext()).setMapImage(bitmap, getApplicationContext());
						
						if (DataStore.getInstance(ShowOnMapActivity.this).mapImage != null) {
							if (xMark >.001 && yMark >.001) {
								addMapMarker();
							} else {
								setMapBitmap();
							}
						}
						
					} else {
						Log.i("MAP IMAGE SUBVIEW", "BITMAP VALUE NULL");
					}
				}
			}).start();
		}
		
		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}
	};
}
