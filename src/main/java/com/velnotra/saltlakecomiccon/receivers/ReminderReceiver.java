/*
 * Turns a schedule item into a wake-up alarm and, when the alarm fires, into a notification.
 * schedule and cancel both build the broadcast PendingIntent through alarmIntent, keyed by the
 * hash of the item id, so cancel matches what schedule set. onReceive reads the title, text and
 * ids back from that intent and posts a notification under the same hash.
 */
package com.velnotra.saltlakecomiccon.receivers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velnotra.saltlakecomiccon.MainGather;
import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.model.ScheduleItem;
import com.velnotra.saltlakecomiccon.store.DataStore;

/**
 * Schedule reminders: an alarm set minutesToNotify before the item starts brings the broadcast
 * here, which posts a notification that opens MainGather with its "notificationID".
 */
public class ReminderReceiver extends BroadcastReceiver {

    public static void schedule(Context context, ScheduleItem item) {
        // Example: minutesToNotify 15 moves the alarm 15 * 60 * 1000 = 900000 ms before the start
        // time.
        long time = item.getStartMillis() - item.getMinutesToNotify() * 60 * 1000L;
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, time, alarmIntent(context, item));
    }

    public static void cancel(Context context, ScheduleItem item) {
        alarmManager(context).cancel(alarmIntent(context, item));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent alarmIntent(Context context, ScheduleItem item) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        // The same hash serves as the request code below and as the notification id. Scheduling an
        // item again therefore replaces its pending alarm through FLAG_UPDATE_CURRENT, and a
        // second firing replaces its notification.
        intent.putExtra("notificationID", item.getId().hashCode());
        intent.putExtra("selectedEventID", DataStore.currentEventID);
        intent.putExtra("title", item.getTitle());
        // The text is fixed when the alarm is set, e.g. "2:05 PM, Hall"; later data changes reach
        // it only by scheduling again.
        intent.putExtra("text", item.getStartTime() + ", " + item.getLocationName());
        return PendingIntent.getBroadcast(context, item.getId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationID = intent.getIntExtra("notificationID", 0);
        Intent open = new Intent(context, MainGather.class);
        open.putExtra("notificationID", notificationID);
        open.putExtra("selectedEventID", intent.getStringExtra("selectedEventID"));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"))
                .setContentIntent(PendingIntent.getActivity(context, notificationID, open, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationID, builder.build());
    }
}
