/*
 * Answers string property queries by matching the key, ignoring case, against a fixed set of
 * names. It returns disc metadata from the DiscInfo, the current free heap size, or constant text.
 * Missing disc values become empty strings.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.bluray.system.DiscInfo;
import com.taldenia.client.runtime.core.model.PropertyProvider;

public class BlurayPropertyProvider implements PropertyProvider {

    private final DiscInfo discInfo;

    public BlurayPropertyProvider(DiscInfo discInfo) {
        this.discInfo = discInfo;
    }

    /**
     * A null or unrecognised key matches no branch, because equalsIgnoreCase returns false for
     * null, and falls through to the empty string.
     */
    public String getProperty(String key) {
        if ("application name".equalsIgnoreCase(key)) {
            return "OnQ";
        } else if ("application id".equalsIgnoreCase(key)) {
            return nullToEmpty(discInfo.getApplicationId());
        } else if ("disc id".equalsIgnoreCase(key)) {
            return nullToEmpty(discInfo.getDiscId());
        } else if ("title id".equalsIgnoreCase(key)) {
            return nullToEmpty(discInfo.getTitleId());
        } else if ("free memory".equalsIgnoreCase(key)) {
            // The JVM's current free heap in bytes as decimal text, so 1048576 becomes 1048576;
            // the value changes from call to call.
            return nullToEmpty(String.valueOf(Runtime.getRuntime().freeMemory()));
        } else if ("producer id".equalsIgnoreCase(key)) {
            return nullToEmpty(discInfo.getProducerId());
        } else if ("author id".equalsIgnoreCase(key)) {
            return nullToEmpty(discInfo.getAuthorId());
        } else if ("language".equalsIgnoreCase(key)) {
            return nullToEmpty(discInfo.getLanguage());
        } else if ("location".equalsIgnoreCase(key)) {
            return nullToEmpty(discInfo.getLocation());
        } else if ("middleware".equalsIgnoreCase(key)) {
            return "Blu-ray";
        } else if ("middleware version".equalsIgnoreCase(key)) {
            // This value is not passed through nullToEmpty: a profile value of 2 yields Profile 2.
            return "Profile " + discInfo.getProfile().getValue();
        }
        return "";
    }


    private String nullToEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }
}
