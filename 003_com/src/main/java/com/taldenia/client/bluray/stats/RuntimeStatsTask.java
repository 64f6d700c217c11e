package com.taldenia.client.bluray.stats;

import com.taldenia.client.VersionInfo;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.util.logging.Level;
import com.taldenia.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Computes runtime statistics into a fixed-width text line and
 * publishes it to the registered listeners each time it runs.
 */
public class RuntimeStatsTask extends TimerTask {

    /** Logger for this class */
    protected static final Logger logger = Logger.getLogger(RuntimeStatsTask.class);

    /**
     * A run of spaces used for padding of elements in the memory display.
     */
    private static final String padding = 
        "                                            ".substring(0,4);
    
    /**
     * The field is 8 characters wide, enough for an uptime of about three years in seconds.
     */
    private static final int secondsWidth = Long.toString(99999999L).length();
    /**
     * The used-memory field is 10 characters wide, which fits values up to 4 GiB.
     */
    private static final int memWidth = Long.toString(0x100000000L).length();
    private static final int totalMemWidth = "000 MiB total  )".length();
    private static final int imgMemWidth = Integer.toString(100 * 1024 * 1024).length();
    
    /**
     * End of the version prefix, where the seconds field starts.
     */
    public static final int versionEnd;

    public static final int secondsEnd;
    public static final int memUseEnd;
    public static final int memTotalEnd;
    public static final int imagesEnd;
    public static final int imgMemEnd;
    public static final int msgsQueuedStart;
    public static final int msgsQueuedEnd;
    public static final int resHandlesEnd;
    public static final int resUsesEnd;

    private static final String template;

    private final boolean extended;
    
    static {
        StringBuffer sb = new StringBuffer();
        sb.append(" Ver: ").append(VersionInfo.getVersion());
        versionEnd = sb.length();
        // The template is built with zero placeholders of the exact field widths, so every offset
        // below is fixed once and for all.
        sb.append("0000000000000000000000000000000000".substring(0,secondsWidth)).append(" Sec").append(padding);
        secondsEnd = sb.length();
        sb.append("0000000000000000000000000000000000".substring(0,memWidth)).append(" memUse");
        // The offset includes 3 for the percent digits written before the end of "  ( 00".
        memUseEnd = sb.length() + 3;
        sb.append("  ( 00% of ");
        memTotalEnd = sb.length();
        // This text must stay the same width as totalMemWidth, or every offset after it moves.
        sb.append("000 MiB total  )").append(padding); // needs recalc on total change
        imagesEnd = sb.length();
        sb.append("0000000000000000000000000000000000".substring(0, 4)).append(" imgs").append(padding);
        imgMemEnd = sb.length();
        sb.append("0000000000000000000000000000000000".substring(0,imgMemWidth)).append(" imgMemUse").append(padding);
        msgsQueuedStart = sb.length();
        sb.append("0000000000000000000000000000000000".substring(0, 4)).append(" msgsQueued");
        msgsQueuedEnd = sb.length();
        sb.append(padding);
        resHandlesEnd = sb.length();
        sb.append("0000000000000000000000000000000000".substring(0, 4)).append(" resHandles").append(padding);
        resUsesEnd = sb.length(); 
        sb.append("0000000000000000000000000000000000".substring(0, 4)).append(" resUses");
        template = sb.toString();
    }
    
    private final Object statsLock = new Object();
    private final Object counterLock = new Object();
    private final StringBuffer lineBuffer = new StringBuffer(40); // tmp
    private final StringBuffer displayBuffer; // the real contents
    private long lastTotalMemory;
    private String totalLine;
    private long lastFreeMemory;
    protected long startTime;
    
    private int resourceHandles;
    private int resourceUses;
    private int imageCount;
    private int imageMemory;
    private int msgsQueued;

    private long usedMemory;
    
    /**
     * Listener list 
     */
    private final List listeners =
        new ArrayList();

	public RuntimeStatsTask() {
		this(isEnabled());
	}
	
	public RuntimeStatsTask(boolean extended) {
		super();
        this.extended = extended;
		startTime = currentTime();
		resourceUses = 0;
		resourceHandles = 0;
		imageCount = 0;
		imageMemory = 0;
        // Without extended stats, the template is cut after msgsQueued so the resource fields are
        // not shown.
        displayBuffer = new StringBuffer((extended ? template : template.substring(0, msgsQueuedEnd)).length());
        displayBuffer.append((extended ? template : template.substring(0, msgsQueuedEnd)));
	}
	
	public void run() {
		// grab these outside of statsLock
        int count;
        int bytes;
		// The image counters are copied under their own lock so that image updates never wait on
		// formatting.
		synchronized (counterLock) {
			count = imageCount;
			bytes = imageMemory;
		}
        synchronized (statsLock) {
			writeNumber(uptimeSeconds(), versionEnd, secondsWidth);
			long curTotalMemory = totalMemory2();
			if (lastTotalMemory != curTotalMemory) {
				lastTotalMemory = curTotalMemory;
				totalLine = ByteArrays.format(lastTotalMemory) + " total  )";
				writeText(totalLine, memTotalEnd, totalMemWidth);
			}
			lastFreeMemory = freeMemory2();
			usedMemory = lastTotalMemory - lastFreeMemory;
			writeNumber(usedMemory, secondsEnd, memWidth);
			// This divides by lastTotalMemory, which is a runtime total and so above zero in
			// practice.
			writeNumber((100 * usedMemory) / lastTotalMemory, memUseEnd, 3);
			
			if (extended) {
			    writeNumber(resourceHandles, resHandlesEnd, 4);
			    writeNumber(resourceUses,    resUsesEnd,    4);
			}
			
			writeNumber(count, imagesEnd, 4);
			writeNumber(bytes, imgMemEnd, imgMemWidth);
			writeNumber(msgsQueued, msgsQueuedStart, 4);
        }
        String line = null;
        // The line is built only once, and only if a listener exists. All listeners get the same
        // string.
        for (int i = 0; i < listeners.size(); i++) {
            if (line == null)
                line = displayBuffer.toString();
            ((StatsListener) listeners.get(i)).onLine(line);
        }
	}
	
	/**
	 * Renders a padded number (right justified) in the specified position.
	 * @param value Value to render
	 * @param paramStart The start of the appropriate blank field in 
	 * <code>displayBuffer</code>
	 * @param numDigits The width of the field
	 */
	void writeNumber(long value, int paramStart, int numDigits) {
        lineBuffer.setLength(0); // tmp
        String valueAsString = Long.toString(value);
        
        int paddingCount = numDigits - valueAsString.length();
        
        // An overflowing value keeps numDigits - 1 digits plus '?'. For example, 123456 in a
        // 4-character field prints "123?".
        if (paddingCount < 0) {
            // Don't allow overflows -> makes display unreadable
            String errMsg = "RuntimeStats value width for \""
            	+ value + "\" exceeds field size of " + numDigits;
            logMessage(Level.ERROR , errMsg);
            lineBuffer.append(valueAsString.substring(0, numDigits - 1));
            lineBuffer.append('?');
        } else {
            lineBuffer.append("                                            ".substring(0, paddingCount));
            lineBuffer.append(valueAsString);
        }
        
        // The replacement has exactly numDigits characters, so later offsets stay valid.
        displayBuffer.replace(paramStart, paramStart + numDigits, lineBuffer.toString());
                
    }
	
	/**
	 * Replaces text in the specified position. Used where numbers don't
	 * go.
	 * @param text Text to write into the field
	 * @param paramStart Insertion position
	 * @param numChars Number of characters padded or truncated
	 */
	void writeText(String text, int paramStart, int numChars) {
		String s = text;
		int len = s.length();
		if (len > numChars) {
		    // Don't allow overflows -> makes display unreadable
            String errMsg = "RuntimeStats insert \""
            	+ text + "\" exceeds field size of " + numChars;
            logMessage(Level.ERROR , errMsg);
            s = s.substring(0, numChars);
		} else if (len < numChars) {
			s = s + "                                            ".substring(0, numChars - len);
		}
		// The text is padded or truncated to numChars so that the buffer length never changes.
		displayBuffer.replace(paramStart, paramStart + numChars, s);
	}

    
    /**
     * Logs a message; may be overridden.
     * @param level The Level with which this message is associated
     * @param message The log message
     */
    void logMessage(Level level, String message) {
        logger.log(level, message);
    }
    
    /**
     * Returns the current time; may be overridden.
     * @return the current time in milliseconds
     */
    long currentTime() {
        return System.currentTimeMillis();
    }

    /** Ye old total memory. */
	long totalMemory2() {
	    return Runtime.getRuntime().totalMemory();
	}


    /**
     * @return seconds since this task was created
     */
    public long uptimeSeconds() {
        return (currentTime() - startTime) / 1000L;
    }

    /** Ye olde free memory. */
	public long freeMemory2() {
	    return Runtime.getRuntime().freeMemory();
	}

    /**
     * Adds a listener that receives each new stats line.
     * 
     * @param l the listener
     */
    public void addListener(StatsListener l) {
        listeners.add(l);
    }
	
	public void setResourceHandles(int count) {
	    this.resourceHandles = count;
	}
	
	public void setResourceUses(int count) {
	    this.resourceUses = count;
	}    
	
	/**
	 * Counts an image and its memory.
	 * @param image the image added
	 */
	public void addImage(PlatformImage image) {
	    updateImage(image, 1);
	}
	
	public void removeImage(PlatformImage image) {
	    updateImage(image, -1);
	}
	
	/**
	 * Assumes 4 bytes per pixel
	 * @param w Width in pixels
	 * @param h Height in pixels
	 * @return Bytes needed to represent the input image.
	 */
	public static int imageBytes(int w, int h) {
	    // Overflows an int for large sizes. For example, 1920x1080 gives 8,294,400 bytes.
	    return 4 * w * h;
	}
	
	private void updateImage(PlatformImage image, int sign) {
	    int byteDelta = sign * imageBytes(image.getWidth(),
	    		
	            image.getHeight());
	    synchronized (counterLock) {
	    	this.imageCount += sign;
	    	this.imageMemory += byteDelta;
	    }
	}
	
	public boolean isExtended() {
	    return extended;
	}
	
	public static boolean isEnabled() {
	    return true;
	}	

}
