/*
 * Robolectric tests for browsing exhibits. A category list on the dashboard opens an exhibit's
 * detail, and that detail's button adds the exhibit to the favourites kept in DataStore or removes
 * it. The map screen shows either the plain event map or one with a place marked. Each test starts
 * from the dashboard, which loads the test event, and the helpers chain a list tap to the activity
 * it starts.
 */
package com.velnotra.saltlakecomiccon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.velnotra.saltlakecomiccon.activities.ShowOnMapActivity;
import com.velnotra.saltlakecomiccon.activities.SpringBoardActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.ExhibitFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.detail.ExhibitDetailActivity;
import com.velnotra.saltlakecomiccon.store.DataStore;
import com.velnotra.saltlakecomiccon.stubs.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ExhibitTest extends AppTest {

    /**
     * Taps the given row of an exhibit list and builds the activity that tap started, so callers
     * get a live detail screen rather than only its intent.
     */
    static ExhibitDetailActivity detail(ExhibitFragmentActivity exhibits, int position) {
        tap(ScheduleTest.list(exhibits), position);
        return Host.next(exhibits, ExhibitDetailActivity.class);
    }

    /**
     * Digs the bitmap out of the map's image view; it casts, so it throws ClassCastException if
     * the drawable is not a BitmapDrawable.
     */
    static Bitmap shown(ShowOnMapActivity map) {
        return ((BitmapDrawable) ((ImageView) map.findViewById(R.id.mapTouchImageView)).getDrawable()).getBitmap();
    }

    @Test
    public void exhibitsOfACategoryOpenTheirDetailWhoseButtonTogglesTheFavourite() {
        ExhibitFragmentActivity art = open(dashboard(), 3, ExhibitFragmentActivity.class);
        // In the test data the category at this dashboard index holds exactly one exhibit.
        assertEquals(1, ScheduleTest.list(art).getCount());
        ExhibitDetailActivity inks = detail(art, 0);
        assertEquals("Inks", DashboardTest.text(inks, R.id.vendorName));
        assertEquals("101", DashboardTest.text(inks, R.id.booth));
        assertEquals("Pens.", DashboardTest.text(inks, R.id.vendorDescription));
        assertEquals(View.VISIBLE, inks.findViewById(R.id.mapTouchImageView).getVisibility());
        assertEquals("ADD TO FAVORITES", DashboardTest.text(inks, R.id.addToFavoritesButton));
        // Adding stores the exhibit in DataStore's favourites, so the id is read back from the
        // store and not only from the button label.
        inks.findViewById(R.id.addToFavoritesButton).performClick();
        assertEquals("REMOVE FAVORITE", DashboardTest.text(inks, R.id.addToFavoritesButton));
        assertEquals("e1", DataStore.getInstance(app).getMyExhibits().get(0).getId());
        // A second click toggles back and leaves the favourites empty.
        inks.findViewById(R.id.addToFavoritesButton).performClick();
        assertTrue(DataStore.getInstance(app).getMyExhibits().isEmpty());
    }

    @Test
    public void anExhibitWithoutPlaceOrDescriptionHidesThem() {
        // Row 1 of this category is an exhibit with no place or description, so both views are
        // hidden rather than left blank.
        ExhibitDetailActivity dice = detail(open(dashboard(), 8, ExhibitFragmentActivity.class), 1);
        assertEquals(View.GONE, dice.findViewById(R.id.mapTouchImageView).getVisibility());
        assertEquals(View.GONE, dice.findViewById(R.id.vendorDescription).getVisibility());
    }

    @Test
    public void theMapButtonShowsTheEventMapWithoutAMarker() {
        ShowOnMapActivity map = open(dashboard(), 9, ShowOnMapActivity.class);
        // assertSame checks identity: with no mark extras the activity shows the stored map bitmap
        // itself, not a drawn copy.
        assertSame(DataStore.getInstance(app).mapImage, shown(map));
    }

    @Test
    public void aPlaceIsMarkedScaledToAWideMapAndZoomedTo() {
        // Loads the event so DataStore holds the map before the activity is built directly with
        // mark coordinates.
        dashboard();
        ShowOnMapActivity map = Robolectric.buildActivity(ShowOnMapActivity.class,
                new android.content.Intent(app, ShowOnMapActivity.class).putExtra("xMark", 100.0).putExtra("yMark", 50.0)).setup().get();
        Bitmap marked = shown(map);
        // A pixel away from the raw extras is no longer white, while one near them stays white,
        // which shows the mark was moved to fit the wide map and not drawn at the raw coordinates.
        assertNotEquals(Color.WHITE, marked.getPixel(195, 75));
        assertEquals(Color.WHITE, marked.getPixel(95, 25));
        // Advances the main looper half a second so the delayed zoom runs; the zoom switches the
        // view to matrix scaling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ImageView.ScaleType.MATRIX, ((ImageView) map.findViewById(R.id.mapTouchImageView)).getScaleType());
    }
}
