/*
 * Script function that searches the text of an indexed binary resource for one or more lines and
 * returns the largest position found. invoke turns the integer argument into a FileTag and fetches
 * the resource's BinaryResource state through ResourceManager. It then splits the string argument
 * on CR with splitLines and takes the largest indexOf over the pieces. Any exception, including a
 * failed cast or lookup, becomes -1.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.util.StringTokenizer;

/**
 * Used to locate the highest position of the given line(s) within an
 * indexed resource.
 */
public class LineMatchIndex extends BaseSysControl
{
   private ResourceManager source;

   public LineMatchIndex(ResourceManager source)
   {
      super(21, new int[] {21, 22});
      this.source = source;
   }

   private String[] splitLines(String source)
   {
      StringTokenizer tokens = new StringTokenizer(source, "\r", false);
      if (tokens.countTokens() <= 0)
      {
         // countTokens is zero only for an empty or all-CR input; returning the input itself keeps
         // at least one search term, and an empty term matches at 0.
         return new String[] { source };
      }
      String [] lines = new String[tokens.countTokens()];
      for (int i = 0; tokens.hasMoreTokens(); i++)
      {
         String line = tokens.nextToken();
         lines[i] = line;
      }
      return lines;
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      try
      {
         Integer target = (Integer) args[0];
         String line = args[1].toString();
         FileTag fileId = new FileTag(target);
         BinaryResource index = (BinaryResource) source.lookup(fileId).queryState();

         //- Lines may by composed with CR as line seperators.  We always take the
         //- highest postion.
         int best = 0;
         // best starts at 0, so a line that is not found (-1) and a line found at position 0 both
         // give 0; for example, with data "abcabc" and lines "c" and "b", the positions 2 and 1
         // give 2.
         String [] lines = splitLines(line);
         for (int i = 0; i < lines.length; i++)
         {
            // The resource data is converted to text again for each line searched.
            int pos = ByteArrays.toText(index.getData()).indexOf(lines[i]);
            if (pos > best)
            {
               best = pos;
            }
         }
         return new IntResult(best);
      }
      catch (Throwable ignored)
      {
         return new IntResult(-1);
      }
   }
}//end LineMatchIndex
