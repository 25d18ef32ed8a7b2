/*
 * Adapter for the dashboard grid: each cell is a TextView showing the button name in white,
 * centred, on the event's primary colour. A cell is reused when the grid passes one back.
 */
package com.velnotra.saltlakecomiccon.listadapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnotra.saltlakecomiccon.model.DashboardButton;
import com.velnotra.saltlakecomiccon.model.EventStyle;

import java.util.List;

/**
 * The dashboard grid: each button's name on a square in the event's colour.
 */
public class DashboardIconAdapter extends ArrayAdapter<DashboardButton> {
    private final EventStyle style;

    public DashboardIconAdapter(Context context, List<DashboardButton> buttons, EventStyle style) {
        // Resource id 0 is passed because getView builds its own views and never inflates a
        // layout.
        super(context, 0, buttons);
        this.style = style;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is assumed to be a TextView made by this adapter.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(getContext());
        cell.setText(getItem(position).name);
        cell.setBackgroundColor(style.primaryColor);
        cell.setTextColor(Color.WHITE);
        cell.setGravity(Gravity.CENTER);
        // This converts 96 dp to pixels; on a display density of 2.0 that is 192 px.
        cell.setMinHeight((int) (96 * getContext().getResources().getDisplayMetrics().density));
        return cell;
    }
}
