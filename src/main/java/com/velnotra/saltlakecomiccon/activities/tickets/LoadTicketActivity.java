package com.velnotra.saltlakecomiccon.activities.tickets;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.jwetherell.quick_response_code.qrcode.QRCodeEncoder;
import com.velnotra.saltlakecomiccon.MainGather;
import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.model.Ticket;
import com.velnotra.saltlakecomiccon.store.TicketStore;

/**
 * Entry point both for a ticket link and for the notification this activity posts. A notification
 * tap opens the app. A URI containing "?auth=" becomes a stored QR ticket. Anything else just
 * closes.
 */
public class LoadTicketActivity extends ActionBarActivity {
    /** BEGIN CODE ********************************************************************************
     * 
    **********************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String dataString = getIntent().getDataString();
        String fromNotification = getIntent().getStringExtra("fromNotification");
        
        // The notification check comes first, because the notification's intent returns to this
        // activity with no data URI.
        if (fromNotification != null) {
             sendToMainActivity();
             
        } else  if (dataString != null && dataString.contains("?auth=")) {
            
            // parse the app_key from the data uri
            String app_key = dataString.substring(dataString.indexOf("?auth=") + 6);
            
            try {
                // generate QR code and add it to our ticket store
                QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(app_key, null, "TEXT_TYPE",   
                        BarcodeFormat.QR_CODE.toString(), 500);  
                Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                Ticket ticket = new Ticket(bitmap);
                TicketStore.getInstance(this).addTicket(ticket, this);
                
                // create pending intent which comes back to this activity
                // and notify the user the ticket has been added
                showNotification();
            } catch (Exception e) {
                // Any failure while encoding or storing the ticket shows this toast. On this path
                // no notification is posted, and the screen closes.
                Toast.makeText(this, "Error loading ticket into SLCC", Toast.LENGTH_LONG).show();
                finish();
            }
            
        } else {
            // just finish, not a valid URI
            finish();
        }
    }
    
    private void showNotification() {
        Toast.makeText(this, "Your pass has been loaded!", Toast.LENGTH_SHORT).show();
        
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle("Ticket Loaded")
        .setContentText("Your pass has been loaded, go to the 'My Pass' tab to use it!");
        
        Intent notificationIntent = new Intent(this, LoadTicketActivity.class);
        // Any non-null value of this extra routes the tap to sendToMainActivity.
        notificationIntent.putExtra("fromNotification", "true");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        mBuilder.setContentIntent(contentIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // the id allows the notification to be cancelled later on.
        mNotificationManager.notify(9000, mBuilder.build());
        
        finish();
    }
    
    
    private void sendToMainActivity() {
        // first cancel the notification
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Must stay equal to the id passed to notify in showNotification, or the ticket
        // notification stays up.
        mNotificationManager.cancel(9000);
        
        // open our app
        Intent intent = new Intent(this, MainGather.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        
        finish();
    }

    /** KEY DOWN HANDLER **************************************************************************
     * Overridden to prevent menu button from showing default menu
    **********************************************************************************************/
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
