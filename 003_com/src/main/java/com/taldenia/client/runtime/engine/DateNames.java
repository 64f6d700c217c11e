package com.taldenia.client.runtime.engine;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * English month and weekday names, indexed as java.util.Calendar numbers them (months 0..11,
 * weekdays Sunday=1..Saturday=7).
 */
public final class DateNames {
    private static final DateFormatSymbols SYMBOLS = new DateFormatSymbols(Locale.ENGLISH);

    /**
     * getMonths has 13 entries; the last one is empty.
     */
    public static final String[] monthNames = SYMBOLS.getMonths();
    public static final String[] monthShortNames = SYMBOLS.getShortMonths();
    /**
     * Weekday arrays have an empty entry at index 0, since Calendar.SUNDAY is 1.
     */
    public static final String[] weekdayNames = SYMBOLS.getWeekdays();
    public static final String[] weekdayShortNames = SYMBOLS.getShortWeekdays();

    private DateNames() {
    }
}
