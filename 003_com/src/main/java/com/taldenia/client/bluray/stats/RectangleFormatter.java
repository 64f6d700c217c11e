/*
 * Renders an HScreenRectangle as text such as "[0.10, 0.20, 0.50, 0.25]", each field with at least
 * one integer digit and exactly two decimals.
 */
package com.taldenia.client.bluray.stats;

import java.text.DecimalFormat;

import org.havi.ui.HScreenRectangle;

/**
 * Formats screen rectangles as text.
 */
public class RectangleFormatter {

    private RectangleFormatter() {
        super();
    }

    private static final DecimalFormat decimalFormat 
        = new DecimalFormat("#0.00");

    public static String formatRectangle(HScreenRectangle r) {

        // DecimalFormat is not thread-safe, so the shared instance is locked while all four fields
        // are formatted.
        synchronized (decimalFormat) {
            StringBuffer sb = new StringBuffer();
            sb.append("[").append(decimalFormat.format(r.x));
            sb.append(", ").append(decimalFormat.format(r.y));
            sb.append(", ").append(decimalFormat.format(r.width));
            sb.append(", ").append(decimalFormat.format(r.height));
            sb.append("]");
            return sb.toString();
        }
    }

}
