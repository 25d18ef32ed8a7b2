/*
 * Holds one schedule entry as Gson reads it and turns its start and end strings into epoch
 * milliseconds or display text. Each time method parses the raw field afresh with a new
 * SimpleDateFormat in Locale.US and the device's default time zone. A malformed value therefore
 * throws IllegalArgumentException carrying that value on every call. Identity is the id alone,
 * which lets DataStore find, toggle and remove an item in the user's schedule even when it holds a
 * different object.
 */
package com.velnotra.saltlakecomiccon.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A schedule entry. Start and end are "yyyy-MM-dd HH:mm" in local time. Items are equal when their
 * ids are.
 */
public class ScheduleItem implements Serializable {
    private String id;
    private String title;
    private String description;
    private String location;
    private String category;
    private String image;
    private String start;
    private String end;
    private double x;
    private double y;
    private List<String> guests;
    /**
     * Reminder lead in minutes and the only field with a setter; it is set from saved preferences
     * or by the user, and when it is zero or less DataStore adds the item without an alarm.
     */
    private int minutesToNotify;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getLocationName() { return location; }
    public String getCategory() { return category; }
    public String getFullImagePath() { return image; }
    public double getX() { return x; }
    public double getY() { return y; }
    public List<String> getGuestIDs() { return guests; }
    public int getMinutesToNotify() { return minutesToNotify; }
    public void setMinutesToNotify(int minutes) { minutesToNotify = minutes; }

    public long getStartMillis() {
        return parse(start).getTime();
    }

    public String getStartDateString() {
        return format("EEEE, MMM d", start);
    }

    /**
     * Example: a start whose HH:mm part is 14:05 formats as 2:05 PM.
     */
    public String getStartTime() {
        return format("h:mm a", start);
    }

    public String getEndTime() {
        return format("h:mm a", end);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static String format(String pattern, String time) {
        return new SimpleDateFormat(pattern, Locale.US).format(parse(time));
    }

    @Override
    public boolean equals(Object other) {
        // The id on this side must be non-null; an item equals any other item with the same id,
        // whatever its other fields hold.
        return other instanceof ScheduleItem && id.equals(((ScheduleItem) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
