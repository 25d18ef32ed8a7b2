/*
 * Shows an event's dashboard. onCreate attaches or recovers the sidebar fragment and stores the
 * event id from the intent on the application object. setUpView then looks up the event style by
 * that id and fills the header, the logo and the button grid from it. onItemClick sends each grid
 * tap to another screen, chosen by the tapped button's type or icon_id. The style field is set in
 * setUpView and read in onItemClick, so setUpView must run before any tap is handled.
 */
package com.velnotra.saltlakecomiccon.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnotra.saltlakecomiccon.MainApplication;
import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.activities.dashboard.ExhibitFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.FAQFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.FeaturedGuestFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.GuestFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.ScheduleFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.SocialFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.detail.CustomViewActivity;
import com.velnotra.saltlakecomiccon.activities.detail.PurchaseDetailActivity;
import com.velnotra.saltlakecomiccon.fragments.dashboard.SidebarFragment;
import com.velnotra.saltlakecomiccon.listadapters.DashboardIconAdapter;
import com.velnotra.saltlakecomiccon.model.DashboardButton;
import com.velnotra.saltlakecomiccon.model.EventStyle;
import com.velnotra.saltlakecomiccon.store.EventStyleStore;
import com.velnotra.saltlakecomiccon.store.FacebookStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class SpringBoardActivity extends BeaconActivity implements DrawerLayout.DrawerListener, AdapterView.OnItemClickListener{

    Context context;
    GridView dashboardGrid;
    DrawerLayout drawerLayout;
    String event_id;
    EventStyle style;
    MainApplication mainApplication;
    /**
     * Set either when the fragment is first added or by searching the restored fragments. The menu
     * button calls setup() on it before opening the drawer.
     */
    private SidebarFragment sidebarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // On first creation the sidebar is added to menuFrame. After a restart the fragment
        // manager has already restored it, so the existing instance is looked up rather than
        // adding a second copy. The commit is asynchronous, so it runs after setContentView has
        // created menuFrame.
        if(savedInstanceState == null) {
            sidebarFragment = new SidebarFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.menuFrame, sidebarFragment).commit();
        } else {
            FragmentManager manager = getSupportFragmentManager();
            for(Fragment f : manager.getFragments()) {
                if(f instanceof SidebarFragment) {
                    sidebarFragment = (SidebarFragment) f;
                }
            }
        }
        context = this;

        // The event id comes from the extra written by intent(). It is also stored on the
        // application as current_event_id.
        event_id = getIntent().getStringExtra("eventId");
        mainApplication = (MainApplication) getApplication();
        mainApplication.current_event_id = event_id;
        setContentView(R.layout.activity_springboard);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locking the drawer closed stops the user from swiping it open. It still opens through
        // the explicit openDrawer call in the menu button handler.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerLayout.setDrawerListener(this);

        dashboardGrid = (GridView)findViewById(R.id.dashboard_grid);
        setUpView(this);
    }

    private void setUpView(Context context){
        // Every later step reads this style: the Facebook URL, the event name, the buttons, the
        // header texts and the colour.
        style = EventStyleStore.getInstance(this).getEventStyleById(event_id);

        // The Facebook request URL is replaced only when the style carries one; otherwise the
        // store keeps whatever it had.
        if (style.facebook_url != null){
            FacebookStore.getInstance(this).setRequestURL(style.facebook_url);
        }

        mainApplication.event_name = style.name;

        // Grid positions match indices in style.buttons, which is what onItemClick relies on when
        // it calls buttons.get(position).
        ArrayAdapter<DashboardButton> adapter = new DashboardIconAdapter(this, style.buttons, style);
        dashboardGrid.setAdapter(adapter);

        TextView header_title = (TextView)findViewById(R.id.header_title);
        header_title.setText(style.name);

        TextView header_location = (TextView)findViewById(R.id.header_location);
        header_location.setText(style.location);

        TextView header_dates = (TextView)findViewById(R.id.header_dates);
        header_dates.setText(style.date);

        ImageView logo = (ImageView)findViewById(R.id.header_logo);
        // With no image URL, any pending Picasso load into the logo is cancelled so a stale image
        // cannot arrive, and the logo is cleared. With a URL, the logo shows transparent until the
        // same image loads into the view. A second load into target keeps the bitmap on the
        // application.
        if (style.image_url == null){
            Picasso.with(getBaseContext()).cancelRequest(logo);
            logo.setImageResource(android.R.color.transparent);

        } else{
            logo.setImageResource(android.R.color.transparent);
            Picasso.with(getBaseContext())
                    .load("https://api.conapp.example/attachments/media/small" + style.image_url)
                    .into(logo);
            Picasso.with(getApplicationContext())
                    .load("https://api.conapp.example/attachments/media/small" + style.image_url)
                    .into(target);
        }

        // The menu button toggles the left drawer. setup() is called just before each opening, so
        // the sidebar is refreshed every time it is shown.
        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    sidebarFragment.setup();
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        // The header takes the event's primary colour.
        findViewById(R.id.top_header).setBackgroundColor(style.primaryColor);
        dashboardGrid.setOnItemClickListener(this);
    }

    /**
     * Builds the intent that starts this screen, with the event id under the "eventId" key that
     * onCreate reads.
     */
    public static Intent intent(Context context, String eventId) {
        Intent result = new Intent(context, SpringBoardActivity.class);
        result.putExtra("eventId", eventId);
        return result;
    }

    /**
     * The drawer callbacks exist only because the activity is registered as the drawer listener;
     * none of them does anything.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int type = -1;
        // A positive numeric type takes precedence over icon_id. Only the exact strings "1" to "4"
        // map to 0 to 3. For example, "01" passes the test but matches no case, so type stays -1
        // and nothing opens. Types "0" and below, empty or not a number fall through to icon_id.
        if(style.buttons.get(position).type != null && style.buttons.get(position).type.matches("\\d+") && Integer.parseInt(style.buttons.get(position).type) > 0){
            switch (style.buttons.get(position).type) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 2;
                    break;
                case "4":
                    type = 3;
                    break;
            }
            // The mapped type picks a screen. Type 0 opens the custom view with the button's URL
            // and name. Types 1 to 3 open schedule, guests and exhibits, each passing
            // custom_category under that screen's own extra key. Type -1 opens nothing.
            switch(type){
                case 0:
                    Intent intent = CustomViewActivity.intent(this, event_id, style.buttons.get(position).custom_url, style.buttons.get(position).name);
                    this.startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(this, ScheduleFragmentActivity.class);
                    intent.putExtra("selectedCategory", style.buttons.get(position).custom_category);
                    this.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(this, GuestFragmentActivity.class);
                    intent.putExtra("selectedGuestCategory", style.buttons.get(position).custom_category);
                    this.startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(this, ExhibitFragmentActivity.class);
                    intent.putExtra("selectedExhibitCategory", style.buttons.get(position).custom_category);
                    this.startActivity(intent);
                    break;
            }
        }else{
            // Without a usable type, icon_id picks a fixed screen with no extras, except
            // PurchaseDetailActivity, which gets the event id. For example, "6" opens the map
            // screen. Any value outside "1" to "9" matches no case and opens nothing.
            switch (style.buttons.get(position).icon_id) {
            case "1":
                Intent intent = new Intent(this, ScheduleFragmentActivity.class);
                this.startActivity(intent);
                break;
            case "2":
                intent = new Intent(this, SocialFragmentActivity.class);
                this.startActivity(intent);
                break;
            case "3":
                intent = new Intent(this, FAQFragmentActivity.class);
                this.startActivity(intent);
                break;
            case "4":
                intent = new Intent(this, GuestFragmentActivity.class);
                this.startActivity(intent);
                break;
            case "5":
                intent = new Intent(this, ExhibitFragmentActivity.class);
                this.startActivity(intent);
                break;
            case "6":
                intent = new Intent(this, ShowOnMapActivity.class);
                this.startActivity(intent);
                break;
            case "7":
                intent = PurchaseDetailActivity.intent(this, event_id);
                this.startActivity(intent);
                break;
            case "8":
                intent = new Intent(this, FeaturedGuestFragmentActivity.class);
                this.startActivity(intent);
                break;
            case "9":
                intent = new Intent(this, ToDoActivity.class);
                this.startActivity(intent);
                break;
            }
        }
    }

    /**
     * The target is held in a field because Picasso keeps only a weak reference to Target objects,
     * and an unreferenced target could be collected before the load finishes.
     */
    private Target target = new Target(){
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // The loaded logo bitmap is stored as logo_image on the application object, assigned
            // from a new background thread. A failed load leaves logo_image unchanged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mainApplication.logo_image = bitmap;
                }
            }).start();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

}
