package com.velnotra.saltlakecomiccon.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velnotra.saltlakecomiccon.model.Exhibit;
import com.velnotra.saltlakecomiccon.model.Guest;
import com.velnotra.saltlakecomiccon.model.ScheduleItem;
import com.velnotra.saltlakecomiccon.receivers.ReminderReceiver;
import com.velnotra.saltlakecomiccon.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The current event's data: schedule, guests, exhibits, FAQ, map and logo, and the user's own
 * schedule and favourite exhibits. The data is kept in files (data_ID.json, map_ID.png,
 * logo_ID.png) so a restart needs no download; the user's lists are kept by id in the "todo"
 * preferences.
 */
public class DataStore {
    /** Data older than this is downloaded again. */
    static final long UPDATE_INTERVAL = 60 * 60 * 1000L;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Set outside this class; getInstance compares it with the store's captured eventID to decide
     * when to rebuild.
     */
    public static String currentEventID;
    private static DataStore instance;

    public Bitmap mapImage;
    public Bitmap logoImage;
    private final Context context;
    private final String eventID;
    /**
     * File time of the last saved data, or 0 when none was read or saved; needUpdate treats 0 as
     * stale.
     */
    private long savedAt;
    private EventData data = new EventData();
    /**
     * loadToDo fills these lists with objects taken from data, and the toggle methods add the
     * caller's objects; a ScheduleItem here is matched by id.
     */
    private final List<ScheduleItem> mySchedule = new ArrayList<ScheduleItem>();
    private final List<Exhibit> myExhibits = new ArrayList<Exhibit>();

    /** The server's event data. */
    private static class EventData {
        List<ScheduleItem> schedule = new ArrayList<ScheduleItem>();
        List<Guest> guests = new ArrayList<Guest>();
        List<Exhibit> exhibits = new ArrayList<Exhibit>();
        List<Map<String, String>> faq = new ArrayList<Map<String, String>>();
    }

    private DataStore(Context context) {
        this.context = context;
        // Captured once, so every file name and preference key of this store keeps its event even
        // if currentEventID changes later.
        eventID = currentEventID;
        File file = file("data_", ".json");
        if (file.exists()) {
            try {
                // EventData has a no-arg constructor, which Gson uses, so a list missing from the
                // JSON keeps its empty initial value.
                data = Utils.fromJson(new String(readFile(file), UTF8), EventData.class);
                // Using the file time rather than now keeps the hour-long freshness check correct
                // across restarts.
                savedAt = file.lastModified();
                // Runs only after data is in place, because it resolves saved ids against data's
                // lists.
                loadToDo(context);
            } catch (IOException e) {
                // An unreadable file is removed, so savedAt stays 0 and needUpdate asks for a
                // download.
                file.delete();
            }
        }
        // The map is read eagerly; the logo waits for getLogoImage.
        mapImage = readImage("map_");
    }

    /**
     * The store of the current event; a change of event loads that event's kept data.
     */
    public static synchronized DataStore getInstance(Context context) {
        // The application context is compared by identity. A first call, a different context or a
        // changed event id each give a fresh store read from that event's files.
        if (instance == null || instance.context != context.getApplicationContext()
                || !TextUtils.equals(instance.eventID, currentEventID)) {
            instance = new DataStore(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void clear() {
        // The next getInstance reads everything from the files again.
        instance = null;
    }

    /**
     * True when no data is kept for the current event or it is older than UPDATE_INTERVAL.
     */
    public boolean needUpdate() {
        // Example: data saved 61 minutes ago gives 3660000 > 3600000, so the result is true; at
        // exactly 60 minutes it is still false.
        return savedAt == 0 || System.currentTimeMillis() - savedAt > UPDATE_INTERVAL;
    }

    public void readDataResponse(Context context, Map<String, Object> response, boolean save) {
        // Gson converts the map through a JSON tree into EventData. Without save, the data lives
        // only in memory and savedAt keeps its old value.
        data = Utils.fromMap(response, EventData.class);
        if (save) {
            writeFile(file("data_", ".json"), Utils.toJson(data).getBytes(UTF8));
            savedAt = System.currentTimeMillis();
        }
    }

    /** IMAGES ************************************************************************************/
    public boolean getMapImage(Context context) {
        // Only a cache miss touches the file; a missing or undecodable image leaves null, which
        // the result reports as false.
        if (mapImage == null) {
            mapImage = readImage("map_");
        }
        return mapImage != null;
    }

    public void setMapImage(Bitmap bitmap, Context context) {
        mapImage = bitmap;
        // Kept in memory and written as map_<id>.png, so the constructor and later misses find it.
        writeImage("map_", bitmap);
    }

    public boolean getLogoImage(Context context) {
        if (logoImage == null) {
            logoImage = readImage("logo_");
        }
        return logoImage != null;
    }

    public void setLogoImage(Bitmap bitmap, Context context) {
        logoImage = bitmap;
        writeImage("logo_", bitmap);
    }

    /** EVENT DATA ********************************************************************************/
    public List<ScheduleItem> getScheduleItems(List<String> categories) {
        List<ScheduleItem> items = new ArrayList<ScheduleItem>();
        for (ScheduleItem item : data.schedule) {
            // An empty list means no filter, and a null list is not accepted. Example: ["Talks"]
            // keeps only Talks items; the result is a new list that callers may change without
            // touching data.
            if (categories.isEmpty() || categories.contains(item.getCategory())) {
                items.add(item);
            }
        }
        return items;
    }

    public ArrayList<String> getScheduleCategories() {
        // The set drops repeats and the copy is then sorted in String order: Talks, Art, Talks
        // gives [Art, Talks].
        Set<String> categories = new HashSet<String>();
        for (ScheduleItem item : data.schedule) {
            categories.add(item.getCategory());
        }
        ArrayList<String> sorted = new ArrayList<String>(categories);
        Collections.sort(sorted);
        return sorted;
    }

    public ScheduleItem findScheduleItemByID(String id) {
        for (ScheduleItem item : data.schedule) {
            // Linear search; the first match wins, and null means the current data has no such id.
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The guests of the given category (all when null), only the featured ones if asked.
     */
    public List<Guest> getGuests(String category, boolean featuredOnly) {
        List<Guest> guests = new ArrayList<Guest>();
        for (Guest guest : data.guests) {
            // Example: category "Writers" with featuredOnly true keeps only featured Writers; a
            // null category with false returns every guest.
            if ((category == null || category.equals(guest.getCategory())) && (!featuredOnly || guest.isFeatured())) {
                guests.add(guest);
            }
        }
        return guests;
    }

    public Guest findGuestByID(String id) {
        for (Guest guest : data.guests) {
            if (guest.getId().equals(id)) {
                return guest;
            }
        }
        return null;
    }

    public List<Guest> getGuestList(ScheduleItem item) {
        List<Guest> guests = new ArrayList<Guest>();
        // An item without a guest list yields an empty list; ids with no guest in data are dropped
        // and the item's order is kept.
        if (item.getGuestIDs() != null) {
            for (String id : item.getGuestIDs()) {
                Guest guest = findGuestByID(id);
                if (guest != null) {
                    guests.add(guest);
                }
            }
        }
        return guests;
    }

    public List<Exhibit> getExhibits(String category) {
        List<Exhibit> exhibits = new ArrayList<Exhibit>();
        for (Exhibit exhibit : data.exhibits) {
            if (category == null || category.equals(exhibit.getCategory())) {
                exhibits.add(exhibit);
            }
        }
        return exhibits;
    }

    public List<Map<String, String>> getFAQ() {
        // Returns data's own list, not a copy.
        return data.faq;
    }

    /** MY SCHEDULE AND EXHIBITS ******************************************************************/
    public List<ScheduleItem> getMySchedule() {
        // The live list: changes made through it skip saveToDo and the alarms.
        return mySchedule;
    }

    public List<Exhibit> getMyExhibits() {
        return myExhibits;
    }

    public boolean isItemInMySchedule(ScheduleItem item) {
        // contains uses ScheduleItem.equals, so a different object with the same id counts as
        // present.
        return mySchedule.contains(item);
    }

    public boolean isItemInMyExhibits(Exhibit exhibit) {
        return myExhibits.contains(exhibit);
    }

    /**
     * Adds the item, with an alarm when it has reminder minutes, or removes it if it is there.
     */
    public void addOrRemoveItemInMySchedule(ScheduleItem item, Context context) {
        // Removal goes through removeItemFromMySchedule with save true, so it cancels the alarm
        // and persists as well.
        if (isItemInMySchedule(item)) {
            removeItemFromMySchedule(item, context, true);
        } else {
            mySchedule.add(item);
            // Items with zero or negative minutes get no alarm but are still saved.
            if (item.getMinutesToNotify() > 0) {
                ReminderReceiver.schedule(context, item);
            }
            saveToDo(context);
        }
    }

    public void removeItemFromMySchedule(ScheduleItem item, Context context, boolean save) {
        mySchedule.remove(item);
        // Cancelling runs even for items that never had an alarm; when nothing matches, the call
        // has no effect.
        ReminderReceiver.cancel(context, item);
        // A save of false lets a caller remove several items and write the preferences once.
        if (save) {
            saveToDo(context);
        }
    }

    public void addOrRemoveItemInMyExhibits(Exhibit exhibit, Context context) {
        // remove reports whether the exhibit was there, and only when it was not is it added, so
        // one call toggles.
        if (!myExhibits.remove(exhibit)) {
            myExhibits.add(exhibit);
        }
        saveToDo(context);
    }

    /**
     * Rebuilds my schedule (with each item's reminder minutes) and my exhibits from the kept ids.
     */
    public void loadToDo(Context context) {
        SharedPreferences prefs = todo(context);
        mySchedule.clear();
        // Entries are "id=minutes": "42=15" finds item 42 and sets its reminder to 15, and ids
        // missing from the current data are skipped. Set order is not kept, so the rebuilt list
        // may differ from the order in which items were added.
        for (String entry : prefs.getStringSet("schedule_" + eventID, new HashSet<String>())) {
            String[] idAndMinutes = entry.split("=");
            ScheduleItem item = findScheduleItemByID(idAndMinutes[0]);
            if (item != null) {
                item.setMinutesToNotify(Integer.parseInt(idAndMinutes[1]));
                mySchedule.add(item);
            }
        }
        myExhibits.clear();
        Set<String> exhibitIDs = prefs.getStringSet("exhibits_" + eventID, new HashSet<String>());
        // Walks data.exhibits rather than the saved set, so my exhibits follow the data's order
        // and unknown ids drop out.
        for (Exhibit exhibit : data.exhibits) {
            if (exhibitIDs.contains(exhibit.getId())) {
                myExhibits.add(exhibit);
            }
        }
    }

    private void saveToDo(Context context) {
        Set<String> schedule = new HashSet<String>();
        for (ScheduleItem item : mySchedule) {
            // The minutes ride along with the id so loadToDo can restore each reminder.
            schedule.add(item.getId() + "=" + item.getMinutesToNotify());
        }
        Set<String> exhibits = new HashSet<String>();
        for (Exhibit exhibit : myExhibits) {
            exhibits.add(exhibit.getId());
        }
        // Both sets are replaced together under this event's keys; apply writes them to disk in
        // the background.
        todo(context).edit().putStringSet("schedule_" + eventID, schedule).putStringSet("exhibits_" + eventID, exhibits).apply();
    }

    private static SharedPreferences todo(Context context) {
        // One preference file serves every event; the key suffix keeps the events apart.
        return context.getSharedPreferences("todo", Context.MODE_PRIVATE);
    }

    /** FILES *************************************************************************************/
    private File file(String prefix, String suffix) {
        // Example: prefix "map_", event id tc and suffix ".png" give map_tc.png in the app's files
        // directory.
        return new File(context.getFilesDir(), prefix + eventID + suffix);
    }

    private Bitmap readImage(String prefix) {
        File file = file(prefix, ".png");
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    private void writeImage(String prefix, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        writeFile(file(prefix, ".png"), out.toByteArray());
    }

    private static byte[] readFile(File file) throws IOException {
        // The buffer is sized from the file length, and readFully either fills it or throws, so a
        // short read is an error rather than trailing zeros.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }

    private static void writeFile(File file, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // Failures become unchecked, so callers need no handling; in readDataResponse a failed
            // write also leaves savedAt unchanged, because it is set only after this returns.
            throw new IllegalStateException("Could not save " + file, e);
        }
    }
}
