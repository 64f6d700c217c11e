/*
 * Measures the widest text line that a script-addressed text box shows from its scroll offset, in
 * the width units of the box's font, and returns it as an integer result. The node id arrives as
 * the first argument and is resolved through the registry. Anything other than a TextBox, and any
 * exception, yields -1.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.TextBox;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.osd.OsdDrawable;
import com.taldenia.client.runtime.layout.TextView;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class CellWidthFunction extends BaseSysControl
{
    public CellWidthFunction()
    {
        super(21, new int[] { 21 });
    }

    public ScriptResult invoke(ObjectRegistry registry,
                               Object[] args)
    {
        try
        {
            int ssid = ((Integer)args[0]).intValue();

            OsdDrawable drawable = registry.getNodeAt(ssid);

            if(drawable instanceof TextBox)
            {
                TextBox box = (TextBox)drawable;

                TextView model = box.getTextModel();
                // The model is sized to the box before its rows are read, so the row count and
                // scroll offset below are taken for the box's current width and height.
                model.setSize(box.getWidth(), box.getHeight());

                int remainingRows = model.getRemainingRows();
                int rectangleWidth = 0;
                int startRow = model.getScrollOffset();
                // The range is inclusive: a scroll offset of 2 with 3 remaining rows scans rows 2,
                // 3 and 4.
                int endRow = startRow + remainingRows - 1;

                if(remainingRows > 0)
                {
                    for(int i = startRow; i <= endRow; i++)
                    {
                        String line = box.getLine(i);
                        int tempWidth = box.getFont().getStringWidth(line);
                        if(tempWidth > rectangleWidth)
                            rectangleWidth = tempWidth;
                    }
                }
                else
                {
                    // With zero or fewer remaining rows, the whole text is measured as one string
                    // instead.
                    rectangleWidth = box.getFont().getStringWidth(box.getText());
                }

                IntResult intResult = new IntResult(rectangleWidth);
                return(intResult);
            }
            else
            {
                return (new IntResult(-1));
            }

        }
        catch (Throwable t)
        {
            Log.logMessage("ERROR: "+t.getMessage());
            return new IntResult(-1);
        }
    }

}
