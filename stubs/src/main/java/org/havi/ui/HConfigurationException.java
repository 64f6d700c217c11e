/* Stand-in for the Blu-ray player's platform (BD-J): a configuration the device cannot take */
package org.havi.ui;

public class HConfigurationException extends Exception {
    public HConfigurationException(String s) {
        super(s);
    }
}
