package com.velnotra.saltlakecomiccon.model;

/**
 * The event the user has selected.
 */
public class EventInformation {
    public final String id;

    public EventInformation(String id) {
        this.id = id;
    }
}
