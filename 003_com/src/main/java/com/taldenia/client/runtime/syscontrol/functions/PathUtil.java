package com.taldenia.client.runtime.syscontrol.functions;

public class PathUtil
{
   /**
    * For "a/b/name.txt" this gives "name.txt"; for "a/b/" or "a/b/x" the whole input is returned.
    */
   public static String baseName(String filename)
   {
      // Only a forward slash counts as a separator; a backslash path comes back whole.
      int apos = filename.lastIndexOf('/');
      // A name with no slash is returned unchanged.
      if (apos >= 0)
      {
         //- Trailing slash, or a single character after the last slash.
         if ((apos == filename.length() - 1) || (apos + 1 == filename.length() - 1))
         {
            //LEAVE AS IS
            return filename;
         }
         //#: Need to extract name portion.
         filename = filename.substring(apos + 1, filename.length());
      }
      return filename;
   }
}//end PathUtil
