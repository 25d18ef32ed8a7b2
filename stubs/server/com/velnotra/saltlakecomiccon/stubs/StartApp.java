/*
 * The app's start here: its launcher screen under Robolectric, against the API server stand-in
 * serving the sample data in stubs/data; it prints what the dashboard shows.
 * Run by: mvn -q test -Dtest=StartApp
 */
package com.velnotra.saltlakecomiccon.stubs;

import android.widget.GridView;
import android.widget.TextView;

import com.velnotra.saltlakecomiccon.MainGather;
import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.activities.LoadShowData;
import com.velnotra.saltlakecomiccon.activities.SpringBoardActivity;
import com.velnotra.saltlakecomiccon.model.DashboardButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.serve(Path.of(System.getProperty("stub.sample")));
        Host.dryRun();
        MainGather splash = Robolectric.buildActivity(MainGather.class).setup().get();
        SpringBoardActivity dashboard = Host.next(Host.next(splash, LoadShowData.class), SpringBoardActivity.class);
        System.out.println("\n=== Dashboard ===");
        for (int id : new int[] {R.id.header_title, R.id.header_location, R.id.header_dates}) {
            System.out.println(((TextView) dashboard.findViewById(id)).getText());
        }
        GridView grid = (GridView) dashboard.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("[" + ((DashboardButton) grid.getItemAtPosition(i)).name + "]");
        }
    }
}
