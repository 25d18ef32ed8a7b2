/*
 * Loading screen for one event. It shows three pulsing frames while it makes sure the event's
 * style, data, map image and logo are stored, then opens SpringBoardActivity and finishes. The
 * style comes first, either from storage or from the API; processEventStyleResponse then starts a
 * download for each other source that is missing. loadingSources counts downloads still running
 * and completeSources counts sources already present. Each download callback decrements
 * loadingSources and calls dataFinishedLoading, which moves on once none are left running.
 * needToLoadData and intent are static helpers for the screen that starts this one.
 */
package com.velnotra.saltlakecomiccon.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.api.EventDataAPI;
import com.velnotra.saltlakecomiccon.api.EventListAPI;
import com.velnotra.saltlakecomiccon.model.EventStyle;
import com.velnotra.saltlakecomiccon.store.DataStore;
import com.velnotra.saltlakecomiccon.store.EventStyleStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class LoadShowData extends AppCompatActivity {
    /**
     * Downloads in flight: incremented before each request and decremented in its success or
     * failure callback, so it returns to zero once all have answered.
     */
    int loadingSources;
    /**
     * Sources found already stored; in processEventStyleResponse the data, the map and the logo
     * each add one when present, so 3 means nothing had to be downloaded.
     */
    int completeSources;
    String event_id;
    /**
     * Static so the Retrofit callbacks can reach a Context for the stores and the Toast; it is set
     * at the start of onCreate.
     */
    private static Context context;
    EventStyle style;
    /**
     * Counts map failures, so the full map is tried once and the small map once before the load
     * goes on without one.
     */
    int mapAttempts = 0;
    private static final String BASE_URL = "https://api.convention.example";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        loadingSources = 0;
        completeSources = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_show);

        FrameLayout mainView1 = (FrameLayout) findViewById(R.id.animate_1);
        AnimatorSet set1 = new AnimatorSet();
        FrameLayout mainView2 = (FrameLayout) findViewById(R.id.animate_2);
        AnimatorSet set2 = new AnimatorSet();
        FrameLayout mainView3 = (FrameLayout) findViewById(R.id.animate_3);
        AnimatorSet set3 = new AnimatorSet();

        // Each frame scales to 1.5 times over 500 ms and the reverse repeat mode shrinks it back,
        // cycling for as long as the animators run.
        ObjectAnimator pulseX1 = ObjectAnimator.ofFloat(mainView1, "scaleX", 1.5f);
        ObjectAnimator pulseY1 = ObjectAnimator.ofFloat(mainView1, "scaleY", 1.5f);
        pulseX1.setDuration(500);
        pulseX1.setInterpolator(new DecelerateInterpolator());
        pulseX1.setRepeatCount(ObjectAnimator.INFINITE);
        pulseX1.setRepeatMode(ObjectAnimator.REVERSE);

        pulseY1.setDuration(500);
        pulseY1.setInterpolator(new DecelerateInterpolator());
        pulseY1.setRepeatCount(ObjectAnimator.INFINITE);
        pulseY1.setRepeatMode(ObjectAnimator.REVERSE);

        set1.play(pulseX1);
        set1.play(pulseY1);
        set1.start();

        ObjectAnimator pulseX2 = ObjectAnimator.ofFloat(mainView2, "scaleX", 1.5f);
        ObjectAnimator pulseY2 = ObjectAnimator.ofFloat(mainView2, "scaleY", 1.5f);
        pulseX2.setDuration(500);
        pulseX2.setInterpolator(new DecelerateInterpolator());
        pulseX2.setRepeatCount(ObjectAnimator.INFINITE);
        pulseX2.setRepeatMode(ObjectAnimator.REVERSE);

        pulseY2.setDuration(500);
        pulseY2.setInterpolator(new DecelerateInterpolator());
        pulseY2.setRepeatCount(ObjectAnimator.INFINITE);
        pulseY2.setRepeatMode(ObjectAnimator.REVERSE);

        set2.play(pulseX2);
        set2.play(pulseY2);
        set2.start();

        ObjectAnimator pulseX3 = ObjectAnimator.ofFloat(mainView3, "scaleX", 1.5f);
        ObjectAnimator pulseY3 = ObjectAnimator.ofFloat(mainView3, "scaleY", 1.5f);
        pulseX3.setDuration(500);
        pulseX3.setInterpolator(new DecelerateInterpolator());
        pulseX3.setRepeatCount(ObjectAnimator.INFINITE);
        pulseX3.setRepeatMode(ObjectAnimator.REVERSE);

        pulseY3.setDuration(500);
        pulseY3.setInterpolator(new DecelerateInterpolator());
        pulseY3.setRepeatCount(ObjectAnimator.INFINITE);
        pulseY3.setRepeatMode(ObjectAnimator.REVERSE);

        set3.play(pulseX3);
        set3.play(pulseY3);
        set3.start();

        // Filled from the extra written by intent(); it must be read before processAppStyle, which
        // keys every lookup on it.
        event_id = this.getIntent().getStringExtra("eventId");
        processAppStyle();

    }

    private void processAppStyle(){
        // A stored style is reused unless shouldWeUpdate says it is due; a missing or stale style
        // is fetched from the API.
        style = EventStyleStore.getInstance(getApplicationContext()).loadStyleData(getApplicationContext(),event_id);
        boolean time_to_update = EventStyleStore.getInstance(getApplicationContext()).shouldWeUpdate(event_id, getApplicationContext());
        if(style == null || time_to_update){
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            EventListAPI.GatherInterface service = retrofit.create(EventListAPI.GatherInterface.class);
            Call<Map<String, Object>> call = service.getEventStyle(event_id);
            call.enqueue(new Callback<Map<String, Object>>() {
                @Override
                public void onResponse(Response<Map<String, Object>> response, Retrofit original_retrofit) {
                    // An empty response counts as a failed request.
                    if(response == null || response.body() == null){
                        onFailure(null);
                        return;
                    }
                    // The style is stored and saved before processEventStyleResponse runs, because
                    // that method reads it back from the store by id.
                    EventStyleStore.getInstance(getApplicationContext()).setEventStyleData(event_id, response.body());
                    EventStyleStore.getInstance(getApplicationContext()).saveStyleData(getApplicationContext());
                    processEventStyleResponse(event_id, response.body());
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.i("FAILURE", "FAILED TO GET STYLE");
                    // A kept style still opens the event. Without one the loader says so, and back
                    // tries again.
                    if(style != null){
                        processEventStyleResponse(event_id, null);
                    }else{
                        Toast.makeText(context, "Could not load the event, go back to try again", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }else {

            // The map target moves on once a missing map has been downloaded.
            if(!DataStore.getInstance(this).getMapImage(this)){
                // On this path only the map is checked, not the data or the logo. With the map
                // present, loadingSources stays 0 and the call below starts SpringBoardActivity at
                // once. With it missing, the map target's callback finishes the load.
                loadingSources++;
                Picasso.with(getApplicationContext()).load(BASE_URL + "/mobileApp/loadMap/" + DataStore.currentEventID).into(target);

            }else{
                completeSources++;
            }
            dataFinishedLoading();
        }

    }

    /**
     * responseDoc is not read here; the style is taken from the store, which was filled either by
     * the success callback or by an earlier save. Each of the three sources either adds a pending
     * download or counts as complete. Example: stale data with the map and logo stored gives
     * loadingSources 1 and completeSources 2, so nothing starts here, and the data callback's
     * decrement to 0 opens the next screen.
     */
    public void processEventStyleResponse(String event_id, Map<String, Object> responseDoc){

        style = EventStyleStore.getInstance(this).getEventStyleById(event_id);
        if (DataStore.getInstance(this).needUpdate()) {
            loadingSources++;


            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // prepare call
            EventDataAPI.GatherInterface service = retrofit.create(EventDataAPI.GatherInterface.class);

            Call<Map<String, Object>> call = service.getEventData(event_id);

            //asynchronous call
            call.enqueue(new Callback<Map<String, Object>>() {
                @Override
                public void onResponse(Response<Map<String, Object>> response, Retrofit original_retrofit) {
                    if(response.body() == null){
                        onFailure(null);
                        return;
                    }
                    // The old store is dropped before the response is read into a fresh instance,
                    // and a garbage collection is requested so the old data can be freed.
                    DataStore.clear();
                    Runtime.getRuntime().gc();
                    DataStore store = DataStore.getInstance(context);
                    store.readDataResponse(context, response.body(), true);
                    store.loadToDo(context);
                    loadingSources--;
                    dataFinishedLoading();
                }

                // The kept data, if any, stays, and loading goes on without the download.
                @Override
                public void onFailure(Throwable t) {
                    loadingSources--;
                    dataFinishedLoading();
                }
            });


        }else{
            completeSources++;
        }
        if(!DataStore.getInstance(this).getMapImage(this)){
            loadingSources++;
            Picasso.with(getApplicationContext()).load(BASE_URL + "/mobileApp/loadMap/" + DataStore.currentEventID).into(target);
        }else{
            completeSources++;
        }
        if(!DataStore.getInstance(this).getLogoImage(this)){
            // image_url is a path appended to the small-media base URL.
            if(style.image_url != null) {
                loadingSources++;
                Picasso.with(getApplicationContext()).load(BASE_URL + "/attachments/media/small" + style.image_url).into(logoTarget);
            }else{
                // No logo to download counts as done.
                completeSources++;
            }
        }else{
            completeSources++;
        }
        // dataFinishedLoading is called from here only when all three sources were already
        // present; otherwise the last download callback makes the call.
        if(completeSources == 3){
            dataFinishedLoading();
        }

    }

    /**
     * Handles the map download and its single retry. Example: a first failure makes mapAttempts 1,
     * which is not above 1, so the small map is requested into this same target. A second failure
     * makes it 2, and the load goes on without a map.
     */
    private Target target = new Target() {

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // The bitmap is stored on a new thread, so the decrement and dataFinishedLoading also
            // run on that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(bitmap != null) {
                        Log.i("MAP IMAGE", "LOADED MAP IMAGE");
                        DataStore.getInstance(getApplicationContext()).setMapImage(bitmap, getApplicationContext());
                        loadingSources--;
                        dataFinishedLoading();
                    }else{
                        mapAttempts++;
                        if(mapAttempts > 1){
                            loadingSources--;
                            dataFinishedLoading();
                        }else {
                            Picasso.with(getApplicationContext()).load(BASE_URL + "/mobileApp/loadSmallMap/" + DataStore.currentEventID).into(target);
                        }
                    }
                }
            }).start();

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Log.i("Map Failure", "Could not download map image");
            mapAttempts++;
            if (mapAttempts > 1) {
                loadingSources--;
                dataFinishedLoading();
            } else {
                Picasso.with(getApplicationContext()).load(BASE_URL + "/mobileApp/loadSmallMap/" + DataStore.currentEventID).into(target);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Logo download; a null bitmap or a failure still decrements the counter, so the load finishes
     * without a logo.
     */
    private Target logoTarget = new Target() {

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(bitmap != null) {
                        DataStore.getInstance(getApplicationContext()).setLogoImage(bitmap, getApplicationContext());
                        loadingSources--;
                        dataFinishedLoading();
                    }else{

                        loadingSources--;
                        dataFinishedLoading();
                    }
                }
            }).start();

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            loadingSources--;
            dataFinishedLoading();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Called after every callback; the check on loadingSources holds it back while any download is
     * still running. Calling finish removes this loader from the back stack.
     */
    private void dataFinishedLoading(){
        if(loadingSources < 1){
            startActivity(SpringBoardActivity.intent(this, event_id));
            finish();
        }
    }

    /**
     * True if the event data needs an update, no map bitmap is held in memory, or no style is
     * stored for DataStore.currentEventID. That field must therefore be set before this is called.
     */
    public static boolean needToLoadData(Context _context){
        boolean need_to_update = false;
        if(DataStore.getInstance(_context).needUpdate()){
            need_to_update = true;
        }
        if(DataStore.getInstance(_context).mapImage == null){
            need_to_update = true;
        }
        if(EventStyleStore.getInstance(_context).getEventStyleById(DataStore.currentEventID) == null){
            need_to_update = true;
        }
        return need_to_update;
    }


    /**
     * The event id goes into the eventId extra that onCreate reads.
     */
    public static Intent intent(Context _context, String event_id) {
        Intent result = new Intent(_context, LoadShowData.class);
        result.putExtra("eventId", event_id);
        return result;
    }
}
