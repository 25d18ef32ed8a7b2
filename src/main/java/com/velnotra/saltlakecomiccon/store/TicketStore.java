/*
 * Keeps the device's passes as numbered PNG files with a matching in-memory list whose index
 * equals each file's number. The constructor loads ticket_0.png, ticket_1.png and onward until the
 * first missing number. addTicket writes the next number before appending, so files and list stay
 * in step.
 */
package com.velnotra.saltlakecomiccon.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velnotra.saltlakecomiccon.model.Ticket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The passes on this device, each kept as a PNG file (ticket_0.png, ticket_1.png, ...).
 */
public class TicketStore {
    private static TicketStore instance;
    private final Context context;
    private final List<Ticket> tickets = new ArrayList<Ticket>();

    private TicketStore(Context context) {
        this.context = context;
        // The next file index is the count loaded so far; a gap in the numbers ends loading there.
        for (File file = file(0); file.exists(); file = file(tickets.size())) {
            tickets.add(new Ticket(BitmapFactory.decodeFile(file.getPath())));
        }
    }

    public static synchronized TicketStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TicketStore(context.getApplicationContext());
        }
        return instance;
    }

    private File file(int index) {
        return new File(context.getFilesDir(), "ticket_" + index + ".png");
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    /**
     * True when a stored pass has the same pixels.
     */
    public boolean containsTicket(Bitmap bitmap) {
        for (Ticket ticket : tickets) {
            // sameAs compares size, configuration and pixels, not object identity.
            if (ticket.getQRImage().sameAs(bitmap)) {
                return true;
            }
        }
        return false;
    }

    public void addTicket(Ticket ticket, Context context) {
        // The file is written before the list grows, so a failed write throws and leaves the list
        // as it was.
        try (FileOutputStream out = new FileOutputStream(file(tickets.size()))) {
            ticket.getQRImage().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("Could not save the pass", e);
        }
        tickets.add(ticket);
    }
}
