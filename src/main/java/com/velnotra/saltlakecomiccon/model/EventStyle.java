/*
 * An event's style, read from a generic map, including its dashboard buttons and a colour string.
 * fromMap fills the fields through Utils and then derives primaryColor from primary_color, falling
 * back to dark grey when primary_color is missing.
 */
package com.velnotra.saltlakecomiccon.model;

import android.graphics.Color;

import com.velnotra.saltlakecomiccon.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * An event's look and dashboard, read from the server's style response.
 */
public class EventStyle {
    public String name;
    public String location;
    public String date;
    public String image_url;
    public String facebook_url;
    public String primary_color;
    /**
     * Derived in fromMap rather than read from the map.
     */
    public transient int primaryColor;
    public List<DashboardButton> buttons;

    public static EventStyle fromMap(Map<String, Object> data) {
        EventStyle style = Utils.fromMap(data, EventStyle.class);
        // Color.parseColor accepts forms such as "#RRGGBB", so "#FF0000" gives opaque red; a
        // string it cannot parse throws IllegalArgumentException.
        style.primaryColor = style.primary_color == null ? Color.DKGRAY : Color.parseColor(style.primary_color);
        return style;
    }
}
