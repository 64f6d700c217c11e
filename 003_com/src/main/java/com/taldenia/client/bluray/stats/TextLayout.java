package com.taldenia.client.bluray.stats;

import com.taldenia.util.logging.Logger;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps or truncates input messages to fit a specified width and keeps
 * a bounded number of resulting lines.
 */
public class TextLayout {

    private static final Logger logger = Logger.getLogger(TextLayout.class);
    private static final String CONTINUATION_PREFIX = "   ...";


    /** List of WrappedLine, oldest first. */
    private final List entries = new ArrayList();

    /** Max list size. */
    private final int maxEntries;

    /** Max horizontal layout extent. */
    private final int maxWidth;

    /** Whether or not text will break to the next line at maxWidth */
    private final boolean wrap;

    /**
     * Measures string widths.
     */
    private final FontMetrics metrics;

    /**
     * Returns a text layout with the specified max line capacity.
     * @param maxEntries Max line count
     * @param wrap Whether long text wraps instead of being truncated
     * @param maxWidth Max pixel width of each line
     * @param metrics Font metrics
     */
    public TextLayout(int maxEntries, boolean wrap, final int maxWidth,
            FontMetrics metrics) {
        this.maxEntries = maxEntries;
        this.wrap = wrap;
        this.maxWidth = maxWidth;
        this.metrics = metrics;
    }

    /**
     * Returns the pixel width of a string.
     * @param string Input string
     * @return The layout advance of the string
     */
    protected int measureWidth(String string) {
        return metrics.stringWidth(string);
    }

    /**
     * Add a new text entry to the list, dropping the oldest entries
     * beyond the capacity.
     * @param text Input text, may be wrapped depending on wrapping settings.
     * @return An {@link AddResult} with the numbers of lines added and removed
     */
    public AddResult addText(final String text) {
        final List newLines = wrapText(text);

        entries.addAll(newLines);
        
        int linesBefore = entries.size();

        // Whole messages are dropped from the front. A wrapped message goes in one step, which can
        // leave fewer than maxEntries lines.
        while (entries.size() > maxEntries) {
            WrappedLine first = (WrappedLine) entries.remove(0);
            // remove all trailing entries associated with the first
            for (int i = 0 ; i < first.getLineSpan() - 1 ; i++)
                entries.remove(0);
        }

        int linesAfter = entries.size();

        // Taken after addAll, so removed can include lines of the message that was just added.
        int removalCount = linesBefore - linesAfter;

        return new AddResult(newLines.size(), removalCount);
    }

    /**
     * Return a List of WrappedLine instances.
     * @param text Text to wrap
     * @return List of complete lines to be rendered.
     */
    private List wrapText(final String text) {
        final List lines = new ArrayList();
        try {
            boolean first = true;
            String remaining = text;
            // One line is always produced. Further lines are produced only when wrapping, until
            // the text is used up.
            while (first || (wrap && remaining.length() > 0)) {
                boolean continuation = !first;
                if (first) {
                    first = false;
                } else {
                    // Continuation lines get an indent and a marker. The prefix counts toward the
                    // width and is consumed along with the text.
                    remaining = CONTINUATION_PREFIX + remaining;
                }
                WrappedLine line = fitLine(remaining);
                if (continuation && WrappedLine.textOf(line).length() <= CONTINUATION_PREFIX.length()) {
                    // always take at least one character of the text itself
                    line = new WrappedLine(1, remaining.substring(0, CONTINUATION_PREFIX.length() + 1));
                }
                lines.add(line);
                if (WrappedLine.textOf(line).length() < remaining.length()) {
                    remaining = remaining.substring(WrappedLine.textOf(line).length());
                } else {
                    remaining = "";
                }
            }
            int length = lines.size();
            for (int i = 0; i < lines.size(); i++) {
            	WrappedLine.setSpanOf((WrappedLine) lines.get(i), length);
            }
        } catch (NullPointerException e) {
            logger.warn("Generated lines null pointer " + e.toString());
        }
        return lines;
    }

    /**
     * Return the longest prefix of the text that fits the available
     * width; without wrapping the prefix is followed by an ellipsis.
     */
    private WrappedLine fitLine(final String text) {

        final int ww = measureWidth(text);
        if (ww <= maxWidth) {
            return new WrappedLine(1, text);
        }

        // leave room for the ellipsis when truncating
        int availableWidth = wrap
        	? maxWidth
        	: maxWidth - measureWidth("...");

        // scale the char boundary into the calculated width
        int guessLen = (text.length() * availableWidth) / ww;
        boolean shrinking = false;
        while (measureWidth(text.substring(0, guessLen)) > availableWidth) {
            // shave 'em off, one at a time
            guessLen -= 1;
            shrinking = true;
        }
        if (!shrinking) {
            // grow while the next longer prefix still fits
            while (measureWidth(text.substring(0, guessLen + 1)) <= availableWidth)
                guessLen += 1;
        }
        String truncated = text.substring(0, guessLen) + (wrap?"":"...");
        return new WrappedLine(1, truncated);
    }


    /**
     * Returns the number of entries in this layout.
     * @return Number of entries in this layout
     */
    public int size() {
        return entries.size();
    }

    /**
     * Return the string at the specified index.
     * @param i Index of line
     * @return Line at index <code>i</code>
     * @see java.util.List#get(int)
     */
    public String getLine(int i) {
        return WrappedLine.textOf((WrappedLine) entries.get(i));
    }

}
