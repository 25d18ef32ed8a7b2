package com.velnotra.saltlakecomiccon.model;

/**
 * A dashboard button. A type of "1" to "4" opens a custom page or a category list, otherwise
 * icon_id picks the screen.
 */
public class DashboardButton {
    public String name;
    public String icon_id;
    public String type;
    public String custom_url;
    public String custom_category;
}
