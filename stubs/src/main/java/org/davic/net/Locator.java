/* Stand-in for the Blu-ray player's platform (BD-J): a DAVIC locator, a URL-like text. */
package org.davic.net;

public class Locator implements javax.tv.locator.Locator {
    protected String url;

    public Locator(String url) {
        this.url = url;
    }

    public String toExternalForm() {
        return url;
    }

    public String toString() {
        return url;
    }

    public boolean equals(Object o) {
        return o instanceof Locator && String.valueOf(url).equals(String.valueOf(((Locator) o).toExternalForm()));
    }

    public int hashCode() {
        return String.valueOf(url).hashCode();
    }
}
