/*
 * Robolectric tests for starting the app and loading an event: the splash screen, event selection,
 * push registration, and the LoadShowData loader that turns kept or served event data, style and
 * map into a dashboard. Tests point the stub ApiServer at an empty temporary folder to act as a
 * server holding nothing. They call DataStore.clear() to drop the in-memory store, so the next
 * getInstance reads files again. Freshness depends on file modification times and on the
 * event_styles preferences, which the tests move back in time.
 */
package com.velnotra.saltlakecomiccon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.saltlakecomiccon.activities.LoadShowData;
import com.velnotra.saltlakecomiccon.activities.SelectEventActivity;
import com.velnotra.saltlakecomiccon.activities.SpringBoardActivity;
import com.velnotra.saltlakecomiccon.store.DataStore;
import com.velnotra.saltlakecomiccon.store.EventStyleStore;
import com.velnotra.saltlakecomiccon.stubs.ApiServer;
import com.velnotra.saltlakecomiccon.stubs.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class LaunchTest extends AppTest {
    /**
     * Served through ApiServer, this empty folder stands for a server with no files; JUnit deletes
     * it after each test.
     */
    @Rule
    public TemporaryFolder emptyServer = new TemporaryFolder();

    @Test
    public void launchRegistersPushLoadsEvent293AndOpensItsDashboard() {
        SpringBoardActivity board = dashboard();
        assertEquals("Test Con", ((TextView) board.findViewById(R.id.header_title)).getText().toString());
        DataStore store = DataStore.getInstance(app);
        // With an empty category list the call returns both schedule items of the test event.
        assertEquals(2, store.getScheduleItems(new java.util.ArrayList<String>()).size());
        // The full-size map was loaded, not the small fallback checked in the last test.
        assertEquals(3288, store.mapImage.getWidth());
        assertTrue(store.getLogoImage(app));
        // Push registration finishes off the main thread, so the test polls until a token appears
        // in the push preferences.
        Host.waitFor(() -> app.getSharedPreferences("push", 0).getString("token", null) != null);
    }

    @Test
    public void selectEventToastsUntilTheListComesThenLoadsTheChosenEvent() {
        MainGather splash = Robolectric.buildActivity(MainGather.class).create().get();
        splash.findViewById(R.id.select_event_button).performClick();
        // Clicking before the event list has arrived shows a waiting toast.
        assertEquals("Loading event list, please wait...", ShadowToast.getTextOfLatestToast());
        SelectEventActivity list = Host.next(splash, SelectEventActivity.class);
        tap((ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("301", result.getStringExtra("SELECTED_EVENT_ID"));
        // Hands the picker's result to the splash screen's onActivityResult, which starts the
        // loader for the chosen event and sets the current event id.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals("301", started(splash).getStringExtra("eventId"));
        assertEquals("301", DataStore.currentEventID);
    }

    @Test
    public void openingFromANotificationCancelsIt() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(42, new Notification());
        // The notificationID extra names the notification the splash screen cancels on launch.
        Robolectric.buildActivity(MainGather.class, new Intent(app, MainGather.class).putExtra("notificationID", 42)).setup();
        assertNull(shadowOf(manager).getNotification(42));
    }

    @Test
    public void aFreshKeptEventOpensWithoutTheServerAndGoesStaleAfterAnHour() throws Exception {
        dashboard();
        // Once the dashboard has kept event 293, the server is swapped for an empty one, so
        // reaching the dashboard proves the kept data and style were used.
        ApiServer.serve(emptyServer.getRoot().toPath());
        DataStore.clear();
        LoadShowData loader = Robolectric.buildActivity(LoadShowData.class, LoadShowData.intent(app, "293")).setup().get();
        assertEquals(SpringBoardActivity.class.getName(), started(loader).getComponent().getClassName());
        assertFalse(DataStore.getInstance(app).needUpdate());
        assertFalse(EventStyleStore.getInstance(app).shouldWeUpdate("293", app));

        // 61 minutes back, one minute past the hour the test name gives, applied to both the data
        // file's modified time and the style's saved time.
        long anHourAndAMinuteAgo = System.currentTimeMillis() - 61 * 60 * 1000;
        new File(app.getFilesDir(), "data_293.json").setLastModified(anHourAndAMinuteAgo);
        app.getSharedPreferences("event_styles", 0).edit().putLong("time_293", anHourAndAMinuteAgo).commit();
        // Clearing again makes the next getInstance reread the backdated file.
        DataStore.clear();
        assertTrue(DataStore.getInstance(app).needUpdate());
        assertTrue(EventStyleStore.getInstance(app).shouldWeUpdate("293", app));
    }

    @Test
    public void aKeptStyleWaitsForAMissingMapThenOpensTheDashboardAndCloses() {
        dashboard();
        File map = new File(app.getFilesDir(), "map_293.png");
        // Deleting the kept map while style and data stay makes the loader fetch the map before it
        // moves on.
        map.delete();
        DataStore.clear();
        LoadShowData loader = Robolectric.buildActivity(LoadShowData.class, LoadShowData.intent(app, "293")).setup().get();
        Host.next(loader, SpringBoardActivity.class);
        assertTrue(map.exists());
        // The loader finishes itself after starting the dashboard, so Back does not return to it.
        assertTrue(loader.isFinishing());
    }

    @Test
    public void withoutAStyleTheLoaderSaysItFailedAndAKeptStyleOpensWithTheKeptData() throws Exception {
        ApiServer.serve(emptyServer.getRoot().toPath());
        // With no style anywhere the splash screen goes to the loader, whose failure toast comes
        // asynchronously, hence the wait.
        Host.next(Robolectric.buildActivity(MainGather.class).setup().get(), LoadShowData.class);
        Host.waitFor(() -> "Could not load the event, go back to try again".equals(ShadowToast.getTextOfLatestToast()));

        serveTestData();
        dashboard();
        // Setting the style time and file time to zero makes both stale, so the loader asks the
        // server.
        app.getSharedPreferences("event_styles", 0).edit().putLong("time_293", 0).commit();
        new File(app.getFilesDir(), "data_293.json").setLastModified(0);
        DataStore.clear();
        Path cutShort = emptyServer.newFolder("mobileApp", "eventData").toPath().resolve("293.json");
        // The server now returns a truncated JSON document for event 293; the loader still reaches
        // the dashboard with the kept data, which has two schedule items.
        Files.write(cutShort, "{".getBytes());
        ApiServer.serve(emptyServer.getRoot().toPath());
        Host.next(Robolectric.buildActivity(LoadShowData.class, LoadShowData.intent(app, "293")).setup().get(), SpringBoardActivity.class);
        assertEquals(2, DataStore.getInstance(app).getScheduleItems(new java.util.ArrayList<String>()).size());
    }

    @Test
    public void theSmallMapIsLoadedWhenTheFullMapFailsAndAStyleWithoutLogoLoadsAgain() {
        // For event 301 the full map fails, so the loader takes the small map, 400 pixels wide.
        DataStore.currentEventID = "301";
        LoadShowData loader = Robolectric.buildActivity(LoadShowData.class, LoadShowData.intent(app, "301")).setup().get();
        Host.next(loader, SpringBoardActivity.class);
        Bitmap map = DataStore.getInstance(app).mapImage;
        assertNotNull(map);
        assertEquals(400, map.getWidth());

        // Resetting the style time makes it stale, so this second load fetches the style without a
        // logo again and must still reach the dashboard.
        app.getSharedPreferences("event_styles", 0).edit().putLong("time_301", 0).commit();
        Host.next(Robolectric.buildActivity(LoadShowData.class, LoadShowData.intent(app, "301")).setup().get(), SpringBoardActivity.class);
    }
}
