/*
 * Base for the app's Robolectric tests. Before each test it points the ApiServer stub at the data
 * folder in test resources and calls Host.dryRun. Its helpers start the app at the splash activity
 * and walk to the dashboard. Subclasses then tap grid or list positions and use Host.next or the
 * shadow's started intents to reach and check the screens that follow.
 */
package com.velnotra.saltlakecomiccon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.velnotra.saltlakecomiccon.activities.LoadShowData;
import com.velnotra.saltlakecomiccon.activities.SpringBoardActivity;
import com.velnotra.saltlakecomiccon.stubs.ApiServer;
import com.velnotra.saltlakecomiccon.stubs.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

/** Serves the test data (src/test/resources/data) and drives the app as its launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void serveTestData() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApiServer.serve(Path.of(AppTest.class.getResource("/data").toURI()));
        Host.dryRun();
    }

    /** Starts the app and returns the dashboard that the loader opens. */
    protected SpringBoardActivity dashboard() {
        MainGather splash = Robolectric.buildActivity(MainGather.class).setup().get();
        // Host.next is asked first for the LoadShowData after the splash, then for the
        // SpringBoardActivity after the loader.
        return Host.next(Host.next(splash, LoadShowData.class), SpringBoardActivity.class);
    }

    /** Taps the dashboard button at this position and opens the screen it starts. */
    protected <T extends Activity> T open(SpringBoardActivity board, int position, Class<T> type) {
        tap((GridView) board.findViewById(R.id.dashboard_grid), position);
        return Host.next(board, type);
    }

    protected static void tap(android.widget.AdapterView<?> list, int position) {
        // A null view and id 0 are enough here; performItemClick still calls the list's item click
        // listener with the position.
        list.performItemClick(null, position, 0);
    }

    protected static Intent started(Activity activity) {
        // Robolectric hands out each started intent once, so a second call returns the next one,
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String line(ListView list, int position) {
        return list.getItemAtPosition(position).toString();
    }
}
