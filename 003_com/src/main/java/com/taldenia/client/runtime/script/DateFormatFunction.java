/*
 * Converts a "seconds:milliseconds" string from the top of the stack into epoch milliseconds and
 * returns one calendar field of it as the string result, chosen by the case-insensitive format
 * name in the next slot. Any parse failure or unknown name yields an empty string.
 */
package com.taldenia.client.runtime.script;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

import com.taldenia.client.runtime.engine.DateNames;
import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;

/**
 * Date formatting runtime function.
 */
public class DateFormatFunction implements Operation {
    public void execute(ExecutionStack stack) {
        stack.setName(
            format(
                stack.getStringFromTop(0),
                stack.getStringFromTop(1)
            )
        );
    }

    public String format(String string, String format) {
        // StringTokenizer skips empty tokens, so "12:" counts as one token and is rejected.
        StringTokenizer tokenizer = new StringTokenizer(string, ":");

        if (tokenizer.countTokens() != 2) {
            return ("");
        }

        String sString = tokenizer.nextToken();
        String msString = tokenizer.nextToken();
        long milliseconds;

        try {
            milliseconds = Long.parseLong(msString);
        }
        catch (NumberFormatException e) {
            return ("");
        }

        if ((milliseconds < 0) || (milliseconds > 999)) {
            return ("");
        }


        long seconds;

        try {
            seconds = Long.parseLong(sString);
        }
        catch (NumberFormatException e) {
            return ("");
        }

        // Example: "1:250" gives 1 * 1000 + 250 = 1250 ms after the epoch; a negative seconds part
        // such as "-1:500" gives -500.
        seconds *= 1000;
        return formatDate(seconds + milliseconds, format);
    }

    private String formatDate(long time, String format) {
        Date date = new Date(time);
        // The locale affects calendar rules only; the default time zone still applies, so every
        // field below is local time.
        Calendar calendar = new GregorianCalendar(
            new Locale("en", "US")
        );

        calendar.setTime(date);

        if ("year".equalsIgnoreCase(format)) {
            return String.valueOf(calendar.get(Calendar.YEAR));
        }

        if ("month".equalsIgnoreCase(format)) {
            // Calendar.MONTH counts from 0, so 1 is added; January gives 1 before padding to width
            // 2.
            return ByteArrays.pad(
                calendar.get(Calendar.MONTH) + 1, 2
            );
        }

        if ("month name".equalsIgnoreCase(format)) {
            // The name tables are indexed by the zero-based month, 0 for January to 11 for
            // December.
            return DateNames.monthNames[calendar.get(Calendar.MONTH)];
        }

        if ("month short name".equalsIgnoreCase(format)) {
            return (DateNames.monthShortNames[calendar.get(Calendar.MONTH)]);
        }

        if ("weekday".equalsIgnoreCase(format)) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this yields 0 to 6 with
            // Sunday as 0.
            return (
                String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1)
            );
        }

        if ("weekday name".equalsIgnoreCase(format)) {
            // These tables are indexed by DAY_OF_WEEK itself, 1 to 7, so they need at least eight
            // entries.
            return DateNames.weekdayNames[calendar.get(Calendar.DAY_OF_WEEK)];
        }

        if ("weekday short name".equalsIgnoreCase(format)) {
            return DateNames.weekdayShortNames[calendar.get(Calendar.DAY_OF_WEEK)];
        }

        if ("day".equalsIgnoreCase(format)) {
            return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        }

        if ("hour".equalsIgnoreCase(format)) {
            String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));

            if (hour.equalsIgnoreCase("0")) {
                hour = "00";
            }

            return hour;
        }

        if ("12 hour".equalsIgnoreCase(format)) {
            int hour = calendar.get(Calendar.HOUR);

            if (hour == 0) {
                hour = 12;
            }

            return (ByteArrays.pad(hour, 2));
        }

        if ("ampm".equalsIgnoreCase(format)) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if ((hour >= 12) && (hour < 24)) {
                return ("PM");
            }

            return ("AM");
        }

        if ("minute".equalsIgnoreCase(format)) {
            return ByteArrays.pad(
                calendar.get(Calendar.MINUTE), 2
            );
        }

        if ("second".equalsIgnoreCase(format)) {
            return ByteArrays.pad(
                calendar.get(Calendar.SECOND), 2
            );
        }

        if ("millisecond".equalsIgnoreCase(format)) {
            return String.valueOf(calendar.get(Calendar.MILLISECOND));
        }

        if ("standard time seconds".equalsIgnoreCase(format)) {
            // Integer division truncates toward zero, so 1250 ms gives 1 and -500 ms gives 0.
            return String.valueOf((int) (date.getTime() / 1000));
        }

        if ("DayLight Savings".equalsIgnoreCase(format)) {
            return (calendar.get(Calendar.DST_OFFSET) == 0) ? "OFF" : "ON";
        }

        if ("TimeZone".equalsIgnoreCase(format)) {
            // The absolute value drops the sign of the zone offset, so UTC-5 and UTC+5 both give
            // 18000.
            return String.valueOf(Math.abs(calendar.get(Calendar.ZONE_OFFSET)) / 1000);
        }

        // This calls equalsIgnoreCase on format itself, so a null format passes every check above
        // and throws NullPointerException here.
        if (format.equalsIgnoreCase("DayLight Savings TimeZone")) {
            int dst = calendar.get(Calendar.DST_OFFSET);
            int tz = Math.abs(calendar.get(Calendar.ZONE_OFFSET));
            // Example: a zone offset of -18000000 ms with a DST offset of 3600000 ms gives 18000 -
            // 3600 = 14400.
            return String.valueOf((tz / 1000) - (dst / 1000));
        }

        return ("");
    }
}
