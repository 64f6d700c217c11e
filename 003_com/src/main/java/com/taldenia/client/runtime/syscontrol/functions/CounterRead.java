package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.TextBox;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.osd.OsdDrawable;
import com.taldenia.client.runtime.layout.TextView;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * <SYSFUNCTION name="CounterRead">
 * <DESCRIPTION>
 * Used to determine how many "pages" a counter could display into it's visable viewport.
 * </DESCRIPTION>
 * <PARAMS>
 * <p id="target">A handle to the resource that this call will use (based on how much room is left in
 * any associated viewport to the resource).</p>
 * </PARAMS>
 * <RETURN>
 * <p id="value">The number of pages needed to display the contents of the given resource.</p>
 * <p id="-1">The given target resource is not of the correct type (this value
 * can be returned for other errors too).</p>
 * </RETURN>
 * </SYSFUNCTION>
 */
public class CounterRead extends BaseSysControl
{
   public CounterRead()
   {
      super(21, new int[] {21});
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      try
      {
         // A handle that resolves to anything other than a TextBox returns -1 without an error
         // log.
         OsdDrawable drawable = registry.getNodeAt((Integer) args[0]);
         if (drawable instanceof TextBox)
         {
            TextBox textBox = (TextBox) drawable;
            TextView view = textBox.getTextModel();
            //- The view is sized to the text box before counting.
            view.setSize(textBox.getWidth(), textBox.getHeight());
            int pages = view.getRemainingRows();
            return new IntResult(pages);
         }
         return new IntResult(-1);
      }
      catch (Throwable e)
      {
         // Only the message is logged, so an exception without one logs just "ERROR: null".
         Log.logMessage("ERROR: " + e.getMessage());
         return new IntResult(-1);
      }
   }
}//end CounterRead
