/*
 * Plain holder of one guest's fields, with getters only; DataStore gets these objects through Gson
 * and filters them by category and featured flag.
 */
package com.velnotra.saltlakecomiccon.model;

/**
 * A guest of the event.
 */
public class Guest {
    private String id;
    private String name;
    private String bio;
    private String image;
    private String category;
    private boolean featured;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getBio() { return bio; }
    public String getImage() { return image; }
    public String getCategory() { return category; }
    public boolean isFeatured() { return featured; }
}
