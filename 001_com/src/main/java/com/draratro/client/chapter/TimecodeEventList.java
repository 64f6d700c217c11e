package com.draratro.client.chapter;

import java.util.ArrayList;

/**
 * A static class to manage the list of events.
 */
public class TimecodeEventList {

    //the list of timecode events
    private static ArrayList events = new ArrayList();

    /**
     * Shared static list. Indices follow the order of adding, which LoadTimecodeEvents also uses
     * as event numbers.
     */
    public static int size() {
        return events.size();
    }

    public static TimecodeEvent get(int index) {
        return (TimecodeEvent)events.get(index);
    }

    public static void add(TimecodeEvent newEvent) {
        events.add(newEvent);
    }

    public static void clear() {
        events.clear();
    }
}
