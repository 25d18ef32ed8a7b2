package com.velnotra.saltlakecomiccon.model;

import android.graphics.Bitmap;

/**
 * A pass: the QR image shown at the door.
 */
public class Ticket {
    private final Bitmap qrImage;

    public Ticket(Bitmap qrImage) {
        this.qrImage = qrImage;
    }

    public Bitmap getQRImage() {
        return qrImage;
    }
}
