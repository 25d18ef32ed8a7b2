/*
 * One event from the server's list, read from its map by "id" and "name". toString returns the
 * name so list adapters display it.
 */
package com.velnotra.saltlakecomiccon.model;

import java.io.Serializable;
import java.util.Map;

/**
 * One entry of the server's event list.
 */
public class EventInfo implements Serializable {
    public String id;
    public String name;

    public EventInfo(Map<String, Object> data) {
        // Both values must be strings in the map, or the cast throws.
        id = (String) data.get("id");
        name = (String) data.get("name");
    }

    @Override
    public String toString() {
        return name;
    }
}
