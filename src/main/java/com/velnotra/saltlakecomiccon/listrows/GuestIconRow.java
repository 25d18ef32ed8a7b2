/*
 * Icon row for a guest. The title is the guest's name, set on construction. showIcon replaces the
 * bitmap icon with an asynchronous Picasso load from the image root plus the guest's image path,
 * and does nothing when the guest has no image.
 */
package com.velnotra.saltlakecomiccon.listrows;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.velnotra.saltlakecomiccon.model.Guest;
import com.velnotra.saltlakecomiccon.store.EventConfiguration;

/**
 * A guest's name beside the guest's picture, which loads from the image root.
 */
public class GuestIconRow extends IconRow {
    private final Guest guest;

    public GuestIconRow(Guest guest) {
        this.guest = guest;
        setTitle(guest.getName());
    }

    @Override
    protected void showIcon(ImageView icon) {
        if (guest.getImage() != null) {
            Picasso.with(icon.getContext())
                    .load(EventConfiguration.getInstance(icon.getContext()).getImageRootURL() + guest.getImage())
                    .into(icon);
        }
    }
}
