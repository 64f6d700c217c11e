/*
 * Answers named runtime queries for scripts. A key is matched case-insensitively against a fixed
 * list, and the answer comes from the disc info, a fixed string, or the JVM's free memory.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.bluray.state.BluRayInfo;
import com.taldenia.client.runtime.script.StringTransform;

public class SystemPropertyProvider implements StringTransform {

    private final BluRayInfo discInfo;

    /**
     * Create the system property adaptor instance.
     * 
     * @param discInfo source for the extended properties
     */
    public SystemPropertyProvider( final BluRayInfo discInfo ) {
        this.discInfo = discInfo;
    }

    /**
     * Miscellaneous feedback information on the runtime system.
     */
    public String transform( final String key ) {
        // Keys are tested in order and the first match wins; "Disc ID" matches "disc id", and a
        // key that matches nothing gets an empty string rather than null.
        if ( "application name".equalsIgnoreCase( key ) ) {
            return "OnQ";
        }
        else if ( "application id".equalsIgnoreCase( key ) ) {
            return orEmpty( this.discInfo.getAppId() );
        }
        else if ( "disc id".equalsIgnoreCase( key ) ) {
            return orEmpty( this.discInfo.getDiscId() );
        }
        else if ( "title id".equalsIgnoreCase( key ) ) {
            return orEmpty( this.discInfo.getPsr4Value() );
        }
        else if ( "free memory".equalsIgnoreCase( key ) ) {
            // Free memory is the JVM's current free heap in bytes, as a decimal string;
            // String.valueOf never returns null here.
            return orEmpty( String.valueOf( Runtime.getRuntime().freeMemory() ) );
        }
        else if ( "producer id".equalsIgnoreCase( key ) ) {
            return orEmpty( this.discInfo.getDiscOrgId() );
        }
        else if ( "author id".equalsIgnoreCase( key ) ) {
            return orEmpty( this.discInfo.getDefaultOrgId() );
        }
        else if ( "language".equalsIgnoreCase( key ) ) {
            return orEmpty( this.discInfo.getKey() );
        }
        else if ( "location".equalsIgnoreCase( key ) ) {
            return orEmpty( this.discInfo.getValue() );
        }
        else if ( "middleware".equalsIgnoreCase( key ) ) {
            return "Blu-ray";
        }
        else if ( "middleware version".equalsIgnoreCase( key ) ) {
            // This branch calls the profile's getValue directly without orEmpty.
            return "Profile " + this.discInfo.getProfile().getValue();
        }
        else {
            return "";
        }
    }

    /**
     * Maps a null from the disc info to an empty string, so transform hands its callers a string
     * for every key.
     */
    private String orEmpty( final String value ) {
        if ( value == null ) {
            return "";
        }
        return value;
    }

}
