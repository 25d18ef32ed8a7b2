/*
 * Hosts TicketFragment in a FrameLayout created in code and given a fixed ID as the fragment
 * container. The action bar is hidden in landscape and shows a custom layout in portrait. The menu
 * key is consumed so no default menu appears.
 */
package com.velnotra.saltlakecomiccon.activities.tickets;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.fragments.TicketFragment;

public class MyTicketActivity extends ActionBarActivity {
	
    /** PROPERTIES ********************************************************************************/
    private static final int CONTENT_VIEW_ID = 10101010;
    
    /** BEGIN CODE ********************************************************************************
     * 
    **********************************************************************************************/
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // The orientation is checked each time the activity is created, so the action bar choice
        // follows the orientation at that moment.
        ActionBar actionBar = this.getSupportActionBar();
        if (this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
        	
        	// in landscape, do not show the actionbar 
            actionBar.hide();
        } else {
        	// in portrait mode we show the actionbar
	        actionBar.setDisplayShowHomeEnabled(false);
	        actionBar.setDisplayShowCustomEnabled(true);
	        actionBar.setDisplayShowTitleEnabled(false);
	        LayoutInflater inflator = (LayoutInflater) this
	              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // The custom view replaces the home icon and title, both turned off just above.
	        View v = inflator.inflate(R.layout.layout_actionbar, null);
	        actionBar.setCustomView(v);
            
        } 
        
        // No XML layout is used; the frame's ID is what the fragment transaction below targets.
        FrameLayout frame = new FrameLayout(this);
        frame.setId(CONTENT_VIEW_ID);
        setContentView(frame, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        
        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            Fragment newFragment = new TicketFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(CONTENT_VIEW_ID, newFragment).commit();
            
        }
	}
    
    /** KEY DOWN HANDLER **************************************************************************
     * Overridden to prevent menu button from showing default menu
    **********************************************************************************************/
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returning true consumes the menu key; every other key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
