/*
 * Robolectric tests for schedule items, guests and the to-do list. They cover filtering by
 * category, the item detail with its guests and map link, adding an item to the personal schedule
 * with a reminder alarm, the reminder notification, and whether chosen items survive a DataStore
 * reset. Detail screens are reached through static helpers that tap a list row and build the next
 * started activity. Results from the picker and filter screens are fed back with receiveResult, so
 * each screen's onActivityResult runs as on a device.
 */
package com.velnotra.saltlakecomiccon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.velnotra.saltlakecomiccon.activities.PickerActivity;
import com.velnotra.saltlakecomiccon.activities.SelectCategoriesActivity;
import com.velnotra.saltlakecomiccon.activities.ShowOnMapActivity;
import com.velnotra.saltlakecomiccon.activities.SpringBoardActivity;
import com.velnotra.saltlakecomiccon.activities.ToDoActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.FeaturedGuestFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.GuestFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.dashboard.ScheduleFragmentActivity;
import com.velnotra.saltlakecomiccon.activities.detail.ExhibitDetailActivity;
import com.velnotra.saltlakecomiccon.activities.detail.GuestDetailActivity;
import com.velnotra.saltlakecomiccon.activities.detail.ScheduleItemDetailActivity;
import com.velnotra.saltlakecomiccon.model.Exhibit;
import com.velnotra.saltlakecomiccon.model.ScheduleItem;
import com.velnotra.saltlakecomiccon.store.DataStore;
import com.velnotra.saltlakecomiccon.stubs.Host;
import com.velnotra.saltlakecomiccon.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class ScheduleTest extends AppTest {
    /**
     * Start of the test talk in local time; GregorianCalendar months count from zero, so 4 is May,
     * matching the date shown in the detail.
     */
    static final long TALK_START = new java.util.GregorianCalendar(2030, 4, 1, 10, 0).getTimeInMillis();

    /**
     * Every list screen in these tests, the picker included, uses this list id.
     */
    static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.list);
    }

    /**
     * Opens the schedule at dashboard index 4, which lists two items, and builds the detail of the
     * first row, the talk.
     */
    ScheduleItemDetailActivity talkDetail(SpringBoardActivity board) {
        ScheduleFragmentActivity schedule = open(board, 4, ScheduleFragmentActivity.class);
        tap(list(schedule), 0);
        return Host.next(schedule, ScheduleItemDetailActivity.class);
    }

    @Test
    public void aDetailOpenedWithNoStyleForTheEventKeepsItsLayoutsHeader() {
        SpringBoardActivity board = dashboard();
        ((MainApplication) app).current_event_id = "none";
        assertEquals("SCHEDULES", DashboardTest.text(talkDetail(board), R.id.headerTitle));
    }

    /** Taps add (or remove) and, for add, answers the reminder picker with this row, or cancels when -1. */
    static void addOrRemove(ScheduleItemDetailActivity detail, int choice) {
        detail.findViewById(R.id.addRemoveButton).performClick();
        Intent pick = started(detail);
        // Removing an item starts no picker, so there is nothing to answer.
        if (pick == null) {
            return;
        }
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick).setup().get();
        if (choice < 0) {
            picker.findViewById(R.id.cancelButton).performClick();
        } else {
            tap(list(picker), choice);
        }
        // Delivers the picker's own result code and intent to the detail as its activity result,
        // whether a row was chosen or cancel was pressed.
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static AlarmManager alarms(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void scheduleListsItemsOfTheChosenCategoriesAndOpensOne() {
        SpringBoardActivity board = dashboard();
        // The category at index 1 holds one schedule item, while index 4 holds two.
        assertEquals(1, list(open(board, 1, ScheduleFragmentActivity.class)).getCount());
        ScheduleFragmentActivity schedule = open(board, 4, ScheduleFragmentActivity.class);
        assertEquals(2, list(schedule).getCount());
        schedule.findViewById(R.id.filterButton).performClick();
        Intent filter = started(schedule);
        // The filter screen receives the categories of the listed items.
        assertEquals(Arrays.asList("Play", "Talks"), filter.getStringArrayListExtra("categories"));
        SelectCategoriesActivity categories = Robolectric.buildActivity(SelectCategoriesActivity.class, filter).setup().get();
        // Tapping the first tile changes the selection so that only item s2 remains once the
        // result is applied.
        tap((GridView) categories.findViewById(R.id.gridview), 0);
        categories.findViewById(R.id.filterButton).performClick();
        // Feeds the filter result back so the schedule list is rebuilt from the chosen categories.
        shadowOf(schedule).receiveResult(filter, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        assertEquals(1, list(schedule).getCount());
        tap(list(schedule), 0);
        assertEquals("s2", started(schedule).getStringExtra("scheduleItemID"));
    }

    @Test
    public void detailShowsTheItemAndOpensItsGuestsAndItsPlaceOnTheMap() {
        ScheduleItemDetailActivity detail = talkDetail(dashboard());
        assertEquals("TALK", DashboardTest.text(detail, R.id.scheduleName));
        assertEquals("Wednesday, May 1 @ 10:00 AM-11:00 AM", DashboardTest.text(detail, R.id.timeText));
        assertEquals("Room 1", DashboardTest.text(detail, R.id.locationText));
        assertEquals("Hi", DashboardTest.text(detail, R.id.scheduleDetail));
        ((ViewGroup) detail.findViewById(R.id.guestContainer)).getChildAt(0).performClick();
        assertEquals("g1", started(detail).getStringExtra("guestID"));
        detail.findViewById(R.id.showOnMapButton).performClick();
        Intent map = started(detail);
        assertEquals(ShowOnMapActivity.class.getName(), map.getComponent().getClassName());
        // The item's place travels as double extras, the same values ExhibitTest hands
        // ShowOnMapActivity directly.
        assertEquals(100.0, map.getDoubleExtra("xMark", 0), 0);
        assertEquals(50.0, map.getDoubleExtra("yMark", 0), 0);
    }

    @Test
    public void addingWithAReminderSetsAnAlarmCancellingAddsWithoutOneAndRemovingDropsIt() {
        ScheduleItemDetailActivity detail = talkDetail(dashboard());
        assertEquals("ADD TO SCHEDULE", DashboardTest.text(detail, R.id.addRemoveButton));
        // Picker row 1 is the ten-minute reminder, so the alarm is due ten minutes before the
        // start.
        addOrRemove(detail, 1);
        assertEquals("REMOVE FROM SCHEDULE", DashboardTest.text(detail, R.id.addRemoveButton));
        ScheduleItem talk = DataStore.getInstance(app).getMySchedule().get(0);
        assertEquals(10, talk.getMinutesToNotify());
        // Worked example: the trigger is TALK_START minus 600000 milliseconds.
        assertEquals(TALK_START - 10 * 60 * 1000, shadowOf(alarms(app)).getNextScheduledAlarm().triggerAtTime);

        // On an item already added the button removes it and cancels the alarm; no picker opens,
        // so the choice is unused.
        addOrRemove(detail, 1);
        assertEquals("ADD TO SCHEDULE", DashboardTest.text(detail, R.id.addRemoveButton));
        assertTrue(DataStore.getInstance(app).getMySchedule().isEmpty());
        assertNull(shadowOf(alarms(app)).getNextScheduledAlarm());

        // Cancelling the picker still adds the item, with zero minutes and no alarm.
        addOrRemove(detail, -1);
        assertEquals(0, DataStore.getInstance(app).getMySchedule().get(0).getMinutesToNotify());
        assertNull(shadowOf(alarms(app)).getNextScheduledAlarm());
    }

    @Test
    public void reminderLabelsGiveMinutes() {
        // A label converts to its minutes, so the hour label gives 60.
        assertTrue(Arrays.asList(Utils.getReminderTimes()).contains("10 Minutes Before"));
        assertEquals(10, Utils.reminderTimeToMinutes("10 Minutes Before"));
        assertEquals(60, Utils.reminderTimeToMinutes("1 Hour Before"));
    }

    @Test
    public void theReminderNotifiesAndItsTapOpensTheAppWhichCancelsIt() throws Exception {
        addOrRemove(talkDetail(dashboard()), 1);
        // Fires the alarm's PendingIntent by hand and idles the looper so the receiver posts its
        // notification.
        shadowOf(alarms(app)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Talk", shadowOf(reminder).getContentTitle().toString());
        // The notification's tap intent opens the splash screen, and launching it clears the
        // notification.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainGather.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(MainGather.class, tap).setup();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void guestListsFollowCategoryAndFeaturedAndOpenTheGuest() {
        SpringBoardActivity board = dashboard();
        // Dashboard indexes 7 and 2 are guest categories with two and one guests, and index 11
        // lists featured guests only.
        assertEquals(2, list(open(board, 7, GuestFragmentActivity.class)).getCount());
        assertEquals(1, list(open(board, 2, GuestFragmentActivity.class)).getCount());
        FeaturedGuestFragmentActivity featured = open(board, 11, FeaturedGuestFragmentActivity.class);
        assertEquals(1, list(featured).getCount());
        tap(list(featured), 0);
        GuestDetailActivity guest = Host.next(featured, GuestDetailActivity.class);
        assertEquals("Ann", DashboardTest.text(guest, R.id.guestName));
        assertEquals("Writes.", DashboardTest.text(guest, R.id.guestBio));
    }

    @Test
    public void toDoListsMyItemsAndExhibitsWhichAreKeptAcrossARestart() {
        SpringBoardActivity board = dashboard();
        DataStore store = DataStore.getInstance(app);
        ScheduleItem talk = store.findScheduleItemByID("s1");
        // The reminder is set before adding, so the stored entry keeps 15 minutes.
        talk.setMinutesToNotify(15);
        store.addOrRemoveItemInMySchedule(talk, app);
        store.addOrRemoveItemInMyExhibits(store.getExhibits("Art").get(0), app);
        // Drops the in-memory store so the next read loads the saved schedule and exhibits, as
        // after a restart.
        DataStore.clear();
        assertEquals(15, DataStore.getInstance(app).getMySchedule().get(0).getMinutesToNotify());
        ToDoActivity toDo = open(board, 12, ToDoActivity.class);
        // In the to-do list, exhibits follow schedule items, and an exhibit row shows its name and
        // booth on two lines.
        assertEquals("Inks\nBooth 101", line(list(toDo), 1));
        tap(list(toDo), 0);
        assertEquals("s1", started(toDo).getStringExtra("scheduleItemID"));
        tap(list(toDo), 1);
        Intent exhibit = started(toDo);
        assertEquals(ExhibitDetailActivity.class.getName(), exhibit.getComponent().getClassName());
        // The exhibit reaches its detail whole, as a Serializable extra, not as an id.
        assertEquals("e1", ((Exhibit) exhibit.getSerializableExtra("exhibit")).getId());
    }
}
