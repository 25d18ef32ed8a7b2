package com.velnotra.saltlakecomiccon.model;

import java.io.Serializable;

/**
 * An exhibitor and its booth. x and y place the booth on the map. Exhibits are equal when their
 * ids are.
 */
public class Exhibit implements Serializable {
    private String id;
    private String name;
    private String booth;
    private String description;
    private String category;
    private double x;
    private double y;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getBooth() { return booth; }
    public String getDescription() { return description; }
    public String getCategory() { return category; }
    public double getX() { return x; }
    public double getY() { return y; }

    @Override
    public boolean equals(Object other) {
        return other instanceof Exhibit && id.equals(((Exhibit) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
