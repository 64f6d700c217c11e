/*
 * Shared ordered list of loaded events used by the loader, the index functions and the observer.
 * Index order is load order, and getEvent throws outside 0..count()-1.
 */
package com.draratro.client.timecode;

import java.util.ArrayList;

public class TimecodeEvents {
    private static ArrayList events = new ArrayList();
    
    public static int count() { return events.size(); }
    
    public static TimecodeEvent getEvent(int i) { return (TimecodeEvent)events.get(i); }
    
    public static void addEvent(TimecodeEvent e) { events.add(e); }
    
    public static void clearEvents() { events.clear(); }
}
