/*
 * List row for the library's row adapter, showing a title beside an icon. getView inflates a new
 * row layout on each call, fills in the title, and then calls showIcon. Subclasses override
 * showIcon to load the icon another way; by default it shows the bitmap set through setIconBitmap.
 */
package com.velnotra.saltlakecomiccon.listrows;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kr4.kr4lib.listrows.ListRow;
import com.velnotra.saltlakecomiccon.R;

/**
 * A list row with an icon and a title.
 */
public class IconRow implements ListRow {
    private Bitmap iconBitmap;
    private String title;

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View getView(Context context, int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call builds a fresh view.
        View view = LayoutInflater.from(context).inflate(R.layout.row_icon, parent, false);
        ((TextView) view.findViewById(R.id.rowTitle)).setText(title);
        showIcon((ImageView) view.findViewById(R.id.rowIcon));
        return view;
    }

    protected void showIcon(ImageView icon) {
        icon.setImageBitmap(iconBitmap);
    }
}
