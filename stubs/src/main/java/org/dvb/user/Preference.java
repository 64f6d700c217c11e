/* Stand-in for the Blu-ray player's platform (BD-J): a user preference: a name and its values, most favoured first. */
package org.dvb.user;

import java.util.ArrayList;
import java.util.List;

public abstract class Preference {
    private final String name;
    private final List values = new ArrayList();

    protected Preference(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasValue() {
        return !values.isEmpty();
    }

    public String getMostFavourite() {
        return values.isEmpty() ? null : (String) values.get(0);
    }

    public void add(String value) {
        values.remove(value);
        values.add(value);
    }

    public void removeAll() {
        values.clear();
    }
}
