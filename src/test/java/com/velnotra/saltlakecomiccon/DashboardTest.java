/*
 * Checks the dashboard built from the served test data: its header text and colour, its thirteen
 * grid buttons and the screen each one opens, and the sidebar that mirrors the grid plus a pass
 * row. It also checks the FAQ, web and detail-header screens behind certain buttons. Each test
 * starts the app afresh through dashboard() and opens screens by grid position, so the expected
 * values depend on the button order in the test data.
 */
package com.velnotra.saltlakecomiccon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.saltlakecomiccon.activities.ShowOnMapActivity;
import com.velnotra.saltlakecomiccon.activities.SpringBoardActivity;
import com.velnotra.saltlakecomiccon.activities.ToDoActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.ExhibitFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.FAQFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.FeaturedGuestFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.GuestFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.ScheduleFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.SocialFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.detail.CustomViewActivity;
import com.velnotra.saltlakecomiccon.activities.detail.PurchaseDetailActivity;
import com.velnotra.saltlakecomiccon.activities.tickets.MyTicketActivity;
import com.velnotra.saltlakecomiccon.stubs.Host;

import org.junit.Test;

import java.time.Duration;

public class DashboardTest extends AppTest {
    /**
     * The primary colour the test data is expected to produce; the header, grid cells and detail
     * headers are compared with it.
     */
    static final int PRIMARY = Color.parseColor("#112233");

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int colour(View view) {
        // Assumes the background is a plain ColorDrawable; any other background throws
        // ClassCastException and fails the test.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static String loadedURL(Activity page) {
        // Reads, through Robolectric's shadow, the last address the page's WebView was told to
        // load.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void dashboardShowsTheEventsNameLocationDatesColourLogoAndButtons() {
        SpringBoardActivity board = dashboard();
        assertEquals("Hall", text(board, R.id.header_location));
        assertEquals("May 1", text(board, R.id.header_dates));
        assertEquals(PRIMARY, colour(board.findViewById(R.id.top_header)));
        GridView grid = (GridView) board.findViewById(R.id.dashboard_grid);
        // Thirteen cells are expected; the sidebar test relies on the same number plus one.
        assertEquals(13, grid.getCount());
        TextView cell = (TextView) grid.getAdapter().getView(0, null, grid);
        assertEquals("Page", cell.getText().toString());
        assertEquals(PRIMARY, colour(cell));
        // The logo arrives after the screen is shown, so the test waits until the application
        // object holds it.
        Host.waitFor(() -> ((MainApplication) app).logo_image != null);
    }

    @Test
    public void eachButtonOpensItsScreenByTypeOrElseByIcon() {
        SpringBoardActivity board = dashboard();
        // Screens are listed by grid position, and the same class appears more than once because
        // different buttons lead to it.
        Class<?>[] screens = {CustomViewActivity.class, ScheduleFragmentActivity.class, GuestFragmentActivity.class,
                ExhibitFragmentActivity.class, ScheduleFragmentActivity.class, SocialFragmentActivity.class,
                FAQFragmentActivity.class, GuestFragmentActivity.class, ExhibitFragmentActivity.class,
                ShowOnMapActivity.class, PurchaseDetailActivity.class, FeaturedGuestFragmentActivity.class,
                ToDoActivity.class};
        // Only the first five positions have an expected extra, given as key and value; position 4
        // expects no selectedCategory value.
        String[][] extras = {{"url", "https://page.example/"}, {"selectedCategory", "Talks"},
                {"selectedGuestCategory", "Writers"}, {"selectedExhibitCategory", "Art"}, {"selectedCategory", null}};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass turns the Class<?> into a Class<? extends Activity> so the generic open
            // accepts it.
            Activity screen = open(board, i, screens[i].asSubclass(Activity.class));
            if (i < extras.length) {
                assertEquals(extras[i][1], screen.getIntent().getStringExtra(extras[i][0]));
            }
        }
    }

    @Test
    public void menuButtonTogglesTheSidebarWhoseRowsDoWhatTheGridDoesThenMyPass() {
        SpringBoardActivity board = dashboard();
        DrawerLayout drawer = (DrawerLayout) board.findViewById(R.id.drawerLayout);
        board.findViewById(R.id.menu_button).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The sidebar list is the first child of the menu frame.
        ListView sidebar = (ListView) ((android.view.ViewGroup) board.findViewById(R.id.menuFrame)).getChildAt(0);
        // Fourteen rows: the thirteen grid actions, followed by My Pass at index 13.
        assertEquals(14, sidebar.getCount());
        assertEquals("My Pass", line(sidebar, 13));
        // Row 5 matches grid position 5, which opens the social screen.
        tap(sidebar, 5);
        assertEquals(SocialFragmentActivity.class.getName(), started(board).getComponent().getClassName());
        board.findViewById(R.id.menu_button).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        tap(sidebar, 13);
        Host.next(board, MyTicketActivity.class);
    }

    /** Runs the drawer's animation frames, which Robolectric does not draw. */
    static void settle(DrawerLayout drawer) {
        // Fifty frames of 20 ms advance the main looper by one second in total, with computeScroll
        // moving the drawer on each frame.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void faqListsEachQuestionWithItsAnswer() {
        FAQFragmentActivity faq = open(dashboard(), 6, FAQFragmentActivity.class);
        // A question and its answer appear as one row, separated by a blank line.
        assertEquals("Q1?\n\nA1.", line((ListView) faq.findViewById(R.id.list), 0));
    }

    @Test
    public void socialCustomAndPurchasePagesLoadTheirAddresses() {
        SpringBoardActivity board = dashboard();
        assertEquals("https://social.example/tc", loadedURL(open(board, 5, SocialFragmentActivity.class)));
        CustomViewActivity custom = open(board, 0, CustomViewActivity.class);
        assertEquals("https://page.example/", loadedURL(custom));
        assertEquals("Page", text(custom, R.id.headerTitle));
        assertEquals("https://api.convention.example/tickets", loadedURL(open(board, 10, PurchaseDetailActivity.class)));
    }

    @Test
    public void detailHeaderHasTitleAndColourReportsTheScreenAndItsBackButtonCloses() {
        FAQFragmentActivity faq = open(dashboard(), 6, FAQFragmentActivity.class);
        assertEquals("FAQ", text(faq, R.id.headerTitle));
        assertEquals(PRIMARY, colour(faq.findViewById(R.id.detailHeaderRoot)));
        // The tracker's "&cd" value matches the screen title, showing that the FAQ screen reported
        // itself.
        assertEquals("FAQ", ((MainApplication) app).getTracker(MainApplication.TrackerName.GLOBAL_TRACKER).get("&cd"));
        faq.findViewById(R.id.backButton).performClick();
        // The back button's click reaches the activity, which then finishes.
        assertTrue(faq.isFinishing());
    }
}
