package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.io.IOException;

/**
 * <SYSFUNCTION name="LineReader">
 * <DESCRIPTION>
 * Used to iterate though the contents of a text buffer (line by line).
 * </DESCRIPTION>
 * <PARAMS>
 * <p id="key">The storage key to the source to be read through a line at a time.</p>
 * </PARAMS>
 * <RETURN>
 * <p id="line">The next available line, with "#EOF" appended once the end is reached.</p>
 * </RETURN>
 * </SYSFUNCTION>
 */
public class LineReader extends BaseSysControl
{
   private final Storage reader;
   /**
    * Byte offset where the next call resumes; it is only valid for lastKey.
    */
   private int position = 0;
   private String lastKey = "";

   public LineReader(Storage reader)
   {
      super(22, new int[] {22});
      this.reader = reader;
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      // A null key throws here, because this line is outside the try.
      String key = (String) args[0];

      //- Due to the read position tracking we cache the key we were last used with, that allows
      //- us to determine when we need to reset to the start.
      if (key.equals(""))
      {
         //- Reset the read position.
         position = 0;
         return new StringResult("");
      }
      // The key compare ignores case, so changing only the case keeps the read position.
      if (!key.equalsIgnoreCase(lastKey))
      {
         //- A different key restarts reading from the start.
         position = 0;
      }
      lastKey = key;
      String result = "";
      int blockSize = 1024;
      try
      {
         long length = reader.getLength(key);
         int i;
         // Each block is read in 1024-byte chunks. With a length of 2500 the reads are 1024, 1024
         // and 452 bytes.
         for (i = position; i < length; i += blockSize)
         {
            if (i + blockSize > length)
            {
               //- We now only read up to EOF.
               blockSize = (int) length - i;
            }
            byte[] collected = reader.readBytes(key, i, blockSize);
            for (int j = 0; j < collected.length; j++)
            {
               byte character = collected[j];
               if (character == '\r')
               {
                  //- Ignore CR LF combo.
                  if (j + 1 < collected.length && collected[j + 1] == '\n')
                  {
                     //- Skip this character.
                     j += 1;
                  }
                  else if (j + 1 == collected.length && i + j + 1 < length
                        && reader.readBytes(key, i + j + 1, 1)[0] == '\n')
                  {
                     //- The LF starts the next block, skip it as well.
                     j += 1;
                  }

                  if (i + j == length - 1)
                  {
                     //- We have reached EOF make sure we mark that!
                     result += "#EOF";
                  }
                  // The next read starts just past the terminator, including both bytes of a CR LF
                  // pair.
                  position = i + j + 1;
                  return new StringResult(result);
               }
               else if (character == '\n')
               {
                  if (i + j == length - 1)
                  {
                     //- We have reached EOF make sure we mark that!
                     result += "#EOF";
                  }
                  position = i + j + 1;
                  return new StringResult(result);
               }
               else
               {
                  // Each byte maps straight to a char, so multi-byte text is not decoded.
                  result += (char) character;
                  if (i + j == length - 1)
                  {
                     //- Make sure this is clear this is the last line.
                     result += "#EOF";
                  }
               }
            }
         }
         // With no terminator before EOF, the position moves past the end, so later calls return
         // "" until the key changes.
         position = i + 1;
         return new StringResult(result);
      }
      catch (IOException e)
      {
         return BaseSysControl.toResultCode(e);
      }
   }
}//end LineReader
