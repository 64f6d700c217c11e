package com.taldenia.client.runtime.textwrap;

import com.taldenia.client.platform.ui.TextRenderer;

/**
 * Groups a {@link String} of text into multiple lines for rendering according
 * to given layout parameters.
 */
public interface LineLayout {
    /**
     * Gets the line that the laid-out text should contain.
     *
     * @param lineNumber The number of the line of interest.
     * @return A {@link String} with the text of this layout on the given line.
     */
    String getLine(int lineNumber);

    /**
     * Gets the number of lines into which the text has been wrapped. An empty
     * line still counts as a line.
     *
     * @return the number of lines into which the text is wrapped.
     */
    int getLineCount();

    /**
     * Gets the offset at which a given line should be rendered according to
     * the alignment properties of the layout.
     *
     * The offset is clamped to zero, for example when the maximum line width
     * is wider than the available width.
     *
     * @param lineNumber The line of interest.
     * @return A non-negative offset at which a line should be rendered.
     */
    int getLineOffset(int lineNumber);

    /**
     * Sets the allowable width of the text. Rewraps the text if necessary.
     *
     * @param width The new maximum width of a line of the laid-out text.
     */
    void setWidth(int width);

    /**
     * Sets the content of the layout. Rewraps the text if necessary.
     * @param text The text to lay out into lines.
     * @param width The maximum width of each line.
     * @param wordWrap Whether to wrap only on word boundaries.
     * @param horizontalAlign The alignment of the block of lines.
     * @param verticalAlign The alignment of each line within the block.
     * @param metrics The font renderer for the text.
     */
    void setContent(String text,
                    int width,
                    boolean wordWrap,
                    int horizontalAlign,
                    int verticalAlign,
                    TextRenderer metrics);
}
