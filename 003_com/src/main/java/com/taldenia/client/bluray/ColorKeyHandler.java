/*
 * Builds the key mapping for Blu-ray playback. The constructor first registers fixed codes through
 * KeyMapper.mapKey. It then asks the platform for the color of four more codes and maps each one
 * by that color. getKeyColor reads the color from the HAVi remote-control capabilities, and
 * handleColorKey picks one of four mapKey pairs from it.
 */
package com.taldenia.client.bluray;

import java.awt.Color;

import org.havi.ui.event.HEventRepresentation;
import org.havi.ui.event.HRcCapabilities;

import com.taldenia.client.platform.KeyMapper;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.util.logging.Logger;

public class ColorKeyHandler extends KeyMapper
{
   private static final Logger LOG = Logger.getLogger(ColorKeyHandler.bluRayClass == null ? (ColorKeyHandler.bluRayClass = loadClass("com.taldenia.client.bluray.ColorKeyHandler")) : ColorKeyHandler.bluRayClass);
   static Class bluRayClass; /* synthetic field */

   public ColorKeyHandler(MessageHandler handler, Listener listener, int mask)
   {
      super(handler, listener, mask);

      // enter and arrow keys
      mapKey(10, 31, 13);
      mapKey(37, 29, 8);
      mapKey(39, 30, 9);
      mapKey(38, 27, 11);
      mapKey(40, 28, 10);

      // digit keys
      mapKey(48, 17, 48);
      mapKey(49, 18, 49);
      mapKey(50, 19, 50);
      mapKey(51, 20, 51);
      mapKey(52, 21, 52);
      mapKey(53, 22, 53);
      mapKey(54, 23, 54);
      mapKey(55, 24, 55);
      mapKey(56, 25, 56);
      mapKey(57, 26, 57);

      // remote control keys
      mapKey(461, 48, 5006);

      mapKey(415, 49, 5008);
      mapKey(19, 50, 5009);
      mapKey(413, 51, 5007);
      mapKey(417, 52, 5010);
      mapKey(412, 53, 5011);
      mapKey(425, 54, 5012);
      mapKey(424, 55, 5013);

      // colored keys, mapped by the color the device reports for them
      handleColorKey(403);
      handleColorKey(404);
      handleColorKey(405);
      handleColorKey(406);
   }

   /**
    * Returns false only when no color is available, and the key then stays unmapped. A color other
    * than the four below also maps nothing, yet still returns true. The constructor ignores the
    * result.
    */
   final boolean handleColorKey(int code)
   {
      Color c = getKeyColor(code);

      if (c == null)
      {
         LOG.warn("Error obtaining Color for key code = " + code);

         return false;
      }

      // Color.equals compares the exact RGB and alpha value, so a shade close to one of these
      // colors matches none of them.
      if (Color.red.equals(c))
      {
         mapKey(code, 44, 28);
      }
      else if (Color.green.equals(c))
      {
         mapKey(code, 45, 29);
      }
      else if (Color.yellow.equals(c))
      {
         mapKey(code, 47, 31);
      }
      else if (Color.blue.equals(c))
      {
         mapKey(code, 46, 30);
      }

      return true;
   }

   /**
    * Yields null when the platform has no representation for the code, and handleColorKey treats a
    * null color as failure.
    */
   protected Color getKeyColor(int code)
   {
      HEventRepresentation rx = HRcCapabilities.getRepresentation(code);

      if (rx != null)
      {
         return rx.getColor();
      }

      LOG.warn("Error obtaining representation for key code = " + code);

      return null;
   }

   /**
    * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError. The
    * static logger initializer can therefore call it without handling a checked exception.
    */
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
