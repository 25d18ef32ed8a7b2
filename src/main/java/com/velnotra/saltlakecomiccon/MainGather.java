/*
 * Splash screen that sets up push notifications, cancels the notification that opened it, and
 * fetches the event list in the background with Retrofit and Gson. Tapping the select button opens
 * SelectEventActivity with that list and waits for a result. A tap made before the list arrives
 * sets attempted_view_before_load, so the fetch callback opens the list itself once rows come in.
 * Either an event id returned from the list, or the fixed id chosen on every resume, is written to
 * DataStore.currentEventID and handed to LoadShowData, which does the loading.
 */
package com.velnotra.saltlakecomiccon;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;

import com.estimote.sdk.SystemRequirementsChecker;
import com.velnotra.saltlakecomiccon.activities.LoadShowData;
import com.velnotra.saltlakecomiccon.activities.SelectEventActivity;
import com.velnotra.saltlakecomiccon.api.EventListAPI;
import com.velnotra.saltlakecomiccon.model.EventInfo;
import com.velnotra.saltlakecomiccon.store.DataStore;
import com.velnotra.saltlakecomiccon.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class MainGather extends AppCompatActivity implements View.OnClickListener{

    private MediaController mediaControls;
    public static final String TAG = "MainGatherActivity";
    public static final int SELECT_EVENT_REQUEST_CODE = 5000;
    /**
     * Replaced with a fresh empty list at each fetch and filled by the callback, so an empty list
     * means the answer has not come yet or came back with no rows.
     */
    ArrayList<EventInfo> eventList;
    private static final String BASE_URL = "https://api.convention.example";
    private Button selectEventButton;
    /**
     * Set by onClick while the list is still empty; the fetch callback clears it and opens the
     * list once rows have been added.
     */
    public Boolean attempted_view_before_load = false;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gather_splash);

        //set up push notification
        Utils.setupPushNotifications(this);

        //Deal with notification if present
        Integer notificationID = null;
        String selectedEventID = null;
        Bundle b = getIntent().getExtras();
        if(b == null) {
            notificationID = null;
        } else {
            // Bundle.getInt gives 0 when the key is absent, so 0 stands for no notification and is
            // skipped below.
            notificationID = b.getInt("notificationID");
        }
        if(b != null ) {
            selectedEventID = b.getString("selectedEventID");

        }

        if(notificationID != null && notificationID != 0){
            // Cancels the notification whose id came in the extras, so opening the app from a
            // notification removes it from the tray.
            b.remove("notificationID");
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationID);


        }

        selectEventButton = (Button) findViewById(R.id.select_event_button);
        selectEventButton.setOnClickListener(this);
        // Starts the asynchronous fetch; the button is live before it finishes, which onClick
        // handles.
        fetchEventList();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every resume, including on coming back from SelectEventActivity or LoadShowData, so
     * event "293" is chosen and LoadShowData started each time this screen returns.
     */
    @Override
    public void onResume(){
        super.onResume();
        Log.i("RESUME", "ON RESUME TESTING TAKING PLACE!!!!!!!!!!!!!!!");
        // Lets the Estimote SDK check the device's requirements and show its default dialogs where
        // something is missing.
        SystemRequirementsChecker.checkWithDefaultDialogs(this);
        //auto select event:
        eventSelected("293");
    }

    /**
     * Each element of the JSON array becomes one EventInfo through its Map constructor, kept in
     * the order the server sent.
     */
    private void fetchEventList(){
        eventList = new ArrayList<EventInfo>();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        EventListAPI.GatherInterface service = retrofit.create(EventListAPI.GatherInterface.class);
        Call<List<Map<String, Object>>> call = service.getEventList();
        call.enqueue(new Callback<List<Map<String, Object>>>() {
                 @Override
                 public void onResponse(Response<List<Map<String, Object>>> response, Retrofit original_retrofit) {
                     // An error answer has no body and leaves the list empty, as a failure does.
                     if(response.body() == null){
                         return;
                     }
                     for(int i = 0; i < response.body().size(); i++){
                         Map<String, Object> rowData = response.body().get(i);
                         EventInfo eventInfo = new EventInfo(rowData);

                         eventList.add(eventInfo);

                     }
                     // Opens the list only if the user tapped too early; otherwise the rows wait
                     // for the next tap.
                     if(attempted_view_before_load){
                         attempted_view_before_load = false;
                         sendToEventList();
                     }
                     Log.i("MAINACTIVITY", eventList.toString());
                 }
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void sendToEventList(){

        // Same launch and request code as onClick, so onActivityResult handles a result from
        // either path.
        Intent intent = SelectEventActivity.intent(this, eventList);
        startActivityForResult(intent, SELECT_EVENT_REQUEST_CODE);

    }

    @Override
    public void onClick(View view) {
        if(view == selectEventButton) {
            // onCreate starts the fetch, so the list is set before any tap.
            if(eventList != null) {
                // An empty list means the fetch is still running or returned nothing; in both
                // cases the tap is remembered for the callback.
                if (eventList.size() > 0) {
                    Intent intent = SelectEventActivity.intent(this, eventList);
                    startActivityForResult(intent, SELECT_EVENT_REQUEST_CODE);

                } else {
                    attempted_view_before_load = true;
                    Toast.makeText(this, "Loading event list, please wait...", Toast.LENGTH_LONG).show();

                }
            }


        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == SELECT_EVENT_REQUEST_CODE) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // SelectEventActivity returns the chosen id under this extra.
                String selectedEventID = data.getStringExtra("SELECTED_EVENT_ID");
                eventSelected(selectedEventID);
                
            }
        }
    }

    /**
     * The id goes into the shared DataStore.currentEventID first, because
     * LoadShowData.needToLoadData looks up the style by that field. Whichever way the check turns
     * out, LoadShowData is started with the id as its eventId extra.
     */
    public void eventSelected(String event_id) {

        DataStore.currentEventID = event_id;
        if(LoadShowData.needToLoadData(this)){
            Intent i = LoadShowData.intent(this, event_id);
            startActivity(i);
        }else{
            Intent i = LoadShowData.intent(this, event_id);
            startActivity(i);
        }

    }

}
