/*
 * Decodes a 64-bit user-operation mask into yes/no permissions. The constructor reverses the bit
 * order of the raw value, so the field's first bit becomes bit 0 of mask. The can methods test
 * single bits through isAllowed, and toString renders four of them as HTML table rows.
 */
package com.draratro.client.automation;

public class UserOperationMask
{
    public long mask;

    private final PlaylistParser parent;
    /**
     * Operation names by position in the mask, from 0 to 33.
     */
    String[] labels;

    public UserOperationMask(PlaylistParser parent, long bits)
    {
        this.parent = parent;
        labels = new String[]
        {
            // 0-15
            "Reserved", "Reserved", "Chapter Search", "Time Search", "Skip Next", "Skip Back", "Play", "Stop", "Pause ON", "Pause OFF", "StillOFF", "Forward Play", "Backward Play", "Resume", "Up", "Down",
            // 16-31
            "Left", "Right", "Select", "Activate", "Select & Activate", "Primary Stream Audio Change", "Reserved", "Primary Stream Angle Change", "Pop Up ON", "Pop Up OFF", "Primary Stream PG/TextST Enable", "Primary Stream PG/TextST Change", "Secondary Stream Video Enable", "Secondary Stream Video Change", "Secondary Stream Audio Enable", "Secondary Stream Audio Change",
            // 32-33
            "Reserved", "PiP PG/TextST Change"
        };

        mask = reverseBits(bits);
    }

    /**
     * Shifts bits out from the low end and into rev from the low end, 64 times; e.g. 1 yields
     * Long.MIN_VALUE, and a value whose only set bit is bit 63 yields 1. The sign extension of >>=
     * does not matter, since bit 63 is examined only on the last pass.
     */
    public long reverseBits(long bits)
    {
        long rev = 0;
        for (int i = 0; i < 64; i++)
        {
            rev <<= 1;
            if ((bits & 1) == 1)
            {
                rev++;
            }
            bits >>= 1;
        }
        return rev;
    }

    private boolean isAllowed(int bit)
    {
        // A set bit means the operation is prohibited. It checks bit n-1, not n, so the labels'
        // indexing and this shift must change together.
        return (mask & (1L << (bit - 1))) == 0;
    }

    /**
     * Tests mask bit 2, which is the third bit of the raw field from its most significant end and
     * matches labels[2].
     */
    public boolean canChapterSearch()
    {
        return isAllowed(3);
    }

    public boolean canTimeSearch()
    {
        return isAllowed(4);
    }

    public boolean canSkipNext()
    {
        return isAllowed(5);
    }

    public boolean canSkipPrev()
    {
        return isAllowed(6);
    }

    /**
     * Returns bare tr rows with no table element, so callers must wrap them; each value prints as
     * true or false.
     */
    public String toString()
    {
        StringBuffer html = new StringBuffer();
        html.append("<tr>").append("<td>chapter search</td>").append("<td>").append(canChapterSearch()).append("</td>").append("</tr>");
        html.append("<tr>").append("<td>time search</td>").append("<td>").append(canTimeSearch()).append("</td>").append("</tr>");                
        html.append("<tr>").append("<td>skip next</td>").append("<td>").append(canSkipNext()).append("</td>").append("</tr>");        
        html.append("<tr>").append("<td>skip prev</td>").append("<td>").append(canSkipPrev()).append("</td>").append("</tr>");        
        return html.toString();
    }
}
