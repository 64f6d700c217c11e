/*
 * Breaks text into lines no wider than a pixel width, using widths from a TextRenderer. It cuts
 * either by character or at space and tab boundaries, and records the widest line. setContent and
 * setWidth rebuild the shared line list only when an input that affects wrapping changes. rewrap
 * splits the text at each '\r' and sends each run to wrapWordRange or takeFittingPrefix, which
 * append lines and raise maxLineWidth. getLineOffset later combines the block alignment with the
 * line alignment using that widest line.
 */
package com.taldenia.client.runtime.textwrap;

import com.taldenia.client.platform.font.NullFont;
import com.taldenia.client.platform.ui.TextRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps {@link String}s into multiple lines of a defined width.
 */
public class TextWrapper implements LineLayout {
    /**
     * The starting values are non-null so that the comparisons in setContent work on the first
     * call.
     */
    private String text = "";
    private int width;
    private boolean wordWrap;
    private int horizontalAlign;
    private int verticalAlign;
    private TextRenderer metrics = new NullFont();
    private final List lines = new ArrayList();
    private int maxLineWidth;

    public void setContent(String text, int width, boolean wordWrap,
                           int horizontalAlign, int verticalAlign,
                           TextRenderer metrics) {
        // Neither alignment value is compared, so changing only the alignment keeps the current
        // lines.
        boolean needsWrapping = !this.text.equals(text)
                || this.width != width || this.wordWrap != wordWrap
                || !this.metrics.equals(metrics);
        this.text = text;
        this.width = width;
        this.wordWrap = wordWrap;
        this.metrics = metrics;
        this.horizontalAlign = horizontalAlign;
        this.verticalAlign = verticalAlign;
        if (needsWrapping) {
            rewrap();
        }
    }

    public int getLineCount() {
        return lines.size();
    }

    public int getLineOffset(int lineNumber) {
        int position = measure(getLine(lineNumber));
        // Alignment codes 1 and 2 select the two edges; any other value centres
        int x;
        switch (horizontalAlign) {
            case 2:
                x = width - maxLineWidth;
                break;
            case 1:
                x = 0;
                break;
            default:
                x = (width - maxLineWidth) / 2;
        }
        int y;
        switch (verticalAlign) {
            // Here code 1 aligns to the far edge and code 2 to the near edge, the reverse of the
            // block switch above.
            case 1:
                y = maxLineWidth - position;
                break;
            case 2:
                y = 0;
                break;
            default:
                y = (maxLineWidth - position) / 2;
        }
        // The result is clamped to zero, for example when width is 100, maxLineWidth is 130 and
        // horizontal code 2 gives x=-30.
        return Math.max(0, x + y);
    }

    public String getLine(int lineNumber) {
        // An out-of-range number fails in List.get, and getLineOffset fails the same way because
        // it calls this.
        return (String) lines.get(lineNumber);
    }

    public void setWidth(int newWidth) {
        boolean widthChanged = width != newWidth;
        width = newWidth;
        if (widthChanged) {
            rewrap();
        }
    }

    /**
     * Recalculates the lines of wrapped text.
     */
    private void rewrap() {
        lines.clear();
        maxLineWidth = 0;
        // A width of zero or less leaves no lines at all.
        if (width <= 0) {
            return;
        }

        // Handle line breaks separately to make it easier to deal with
        // multiple lines of whitespace
        int trailingReturns = trailingReturnCount();
        // Trailing returns are left out of the scan and added afterwards as empty lines. For
        // example, "ab\r\r" gives end 2, the line "ab", then two empty lines.
        int end = text.length() - trailingReturns;

        int start = 0;
        while (start < end) {
            // A return at the start of a run adds an empty line, so "a\r\rb" produces "a", "",
            // "b".
            if (text.charAt(start) == '\r') {
                lines.add("");
                start++;
            } else {
                int nextReturn = text.indexOf('\r', start);
                if (nextReturn == -1) {
                    nextReturn = end;
                }

                if (wordWrap) {
                    wrapWordRange(text, start, nextReturn);
                } else {
                    // Without word wrap, each run gives exactly one line, cut to its longest
                    // prefix that fits; characters past that prefix are not shown.
                    lines.add(takeFittingPrefix(text.substring(start,
                            nextReturn)));
                }

                // Special case for when the line ends in a return
                if (nextReturn == end - 1) {
                    lines.add("");
                }

                // This skips the return that ended the run. When nextReturn was set to end, it
                // leaves the loop.
                start = nextReturn + 1;
            }
        }
        for (int i = 0; i < trailingReturns; i++) {
            lines.add("");
        }
    }

    private String takeFittingPrefix(String word) {
        // The prefix grows one character at a time and the last one that fits is kept. Example:
        // width 50 and 10-pixel characters turn "abcdefg" into "abcde". If the first character is
        // already too wide, or the word is empty, the result is "".
        int newLength = 1;
        String widestLine = "";
        String longerWord = widestLine;
        while (newLength <= word.length()) {
            longerWord = word.substring(0, newLength);
            int longerWordWidth = measure(longerWord);
            if (longerWordWidth > width) {
                return widestLine;
            }
            if (longerWordWidth > maxLineWidth) {
                maxLineWidth = longerWordWidth;
            }
            widestLine = longerWord;
            newLength++;
        }
        return longerWord;
    }

    private int trailingReturnCount() {
        int i = text.length();
        int count = 0;
        // Counts the consecutive '\r' characters at the end; "abc\r\r" gives 2.
        while (i > 0 && text.charAt(i - 1) == '\r') {
            count++;
            i--;
        }
        return count;
    }

    private void wrapWordRange(String text, int start, int end) {
        // Scans alternating runs of spaces/tabs and other characters, adding each run's width
        // minus the kerning between neighbouring runs. When a run overflows, the line is cut
        // before it.
        char prevChar = '\0';
        WrapSpan span = new WrapSpan(false, start, end);
        int lastEnd = start;
        int lineWidth = 0;
        int lineNo = 0;
        while (span.start < end) {
            if (lineWidth > 0) {
                // span.end still points at the last character of the previous run, because
                // scanToken has not yet moved it.
                prevChar = text.charAt(span.end);
            }
            scanToken(text, span.start, end, span);

            String token = text.substring(span.start, span.end + 1);
            int newWidth = lineWidth + measure(token);
            if (lineWidth > 0) {
                newWidth -= metrics.getKerning(prevChar, token.charAt(0));
            }

            if (newWidth > width) {
                if (lineWidth > 0) {
                    // Move past the whitespace so the next line does not start with it
                    if (span.space) {
                        advanceSpan(span);
                    }
                    // The line runs from lastEnd up to the overflowing run. Example: width 50 with
                    // 10-pixel characters: in "abc defg", "defg" reaches 80, so the line is "abc"
                    // and "defg" is scanned again on a new line.
                    String line = trimTrailingSpaces(text.substring(lastEnd,
                            span.start));
                    lines.add(line);
                    lineNo++;
                    if (lineWidth > maxLineWidth) {
                        maxLineWidth = lineWidth;
                    }
                    lineWidth = 0;
                    // For a word run, span.start is not moved, so the next loop iteration measures
                    // the same word at lineWidth 0.
                    lastEnd = span.start;
                } else {
                    // The word is too long to fit on a single line. Split it up
                    // on character boundaries.
                    lineNo += splitOverlong(text, span);

                    // splitOverlong may shorten span.end so that its last piece is scanned again
                    // and joined with the following text.
                    lastEnd = span.end + 1;
                    span.start = span.end + 1;
                }
            } else {
                // With line alignment 2, whitespace at the start of a
                // continuation line is dropped
                if (span.space && verticalAlign == 2
                        && lineWidth == 0 && lineNo != 0) {
                    lastEnd = span.end + 1;
                } else {
                    lineWidth = newWidth;
                }
                span.start = span.end + 1;
            }
        }
        // The last line keeps its trailing spaces, unlike lines cut at a break.
        if (lastEnd < end) {
            if (lineWidth > maxLineWidth) {
                maxLineWidth = lineWidth;
            }
            lines.add(text.substring(lastEnd, span.start));
        }
    }

    /**
     * Strips off the whitespace on the end of a String.
     *
     * @param line The string to trim.
     * @return A substring of the input with trailing whitespace removed.
     */
    public static String trimTrailingSpaces(String line) {
        int end = line.length() - 1;
        // The loop stops at index 0, so a first character is kept even if it is whitespace; an
        // empty string comes back empty.
        while (end > 0 && Character.isWhitespace(line.charAt(end))) {
            end--;
        }
        return line.substring(0, end + 1);
    }

    private int splitOverlong(String text, WrapSpan span) {
        // A run of spaces is never split; returning 0 lets the caller skip it.
        if (span.space) {
            return 0;
        }

        int lineNo = 0;
        int lastEnd = span.start;
        int subSplit = span.end - 1;
        while (subSplit >= lastEnd) {
            String subString = text.substring(lastEnd, subSplit + 1);
            int newSubWidth = measure(subString);
            // A piece must be strictly narrower than width here. Example: with width 50 and
            // 10-pixel characters, "abcdefgh" followed by a space adds "abcd", then shortens
            // span.end so that "efgh" is scanned again.
            if (newSubWidth < width) {
                if (newSubWidth > maxLineWidth) {
                    maxLineWidth = newSubWidth;
                }

                if (subSplit + 1 < text.length()
                        && isSpace(text.charAt(subSplit + 1))) {
                    if (span.end > 0) {
                        span.end -= subString.length();
                    }
                    return lineNo;
                }
                lines.add(subString);
                lineNo++;
                lastEnd = subSplit + 1;
                subSplit = span.end;
            } else {
                subSplit--;
            }
        }
        return lineNo;
    }

    void scanToken(String text, int start, int end, WrapSpan span) {
        span.space = false;
        if (isSpace(text.charAt(start))) {
            span.space = true;
        }

        int i = start + 1;
        // The span covers the longest run of the same kind with an inclusive end, so in "ab  c"
        // the first token is 0..1 and the second is 2..3.
        while (i < end && span.space == isSpace(text.charAt(i))) {
            i++;
        }
        span.start = start;
        span.end = i - 1;
    }

    private void advanceSpan(WrapSpan span) {
        // Shifts the window forward by its own length; scanToken later sets the real end of the
        // next run.
        int delta = span.end + 1 - span.start;
        span.start += delta;
        span.end += delta;
    }

    private boolean isSpace(char c) {
        // Only spaces and tabs separate words here, while trimTrailingSpaces uses
        // Character.isWhitespace.
        return c == ' ' || c == '\t';
    }

    protected int measure(String text) {
        // Every width in wrapping and in offsets comes from here, so overriding this changes them
        // all.
        return metrics.getStringWidth(text);
    }
}
