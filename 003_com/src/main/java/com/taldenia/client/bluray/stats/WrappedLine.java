package com.taldenia.client.bluray.stats;

public class WrappedLine {
    
    private int lineSpan;
    private final String text;

    public WrappedLine(int span, String text) {
        this.lineSpan = span;
        this.text = text;
    }

    public int getLineSpan() {
        return lineSpan;
    }
    
    /** 
     * Set the total lines spanned by the log message of which this is a part.
     * @param lineSpan Number of lines spanned
     * @return Number of lines spanned.
     */
    static int setSpanOf(WrappedLine self, int lineSpan) {
        self.lineSpan = lineSpan;
        return lineSpan;
    }

    /**
     * @return the text of the line
     */
    static String textOf(WrappedLine self) {
        return self.text;
    }
    
}
