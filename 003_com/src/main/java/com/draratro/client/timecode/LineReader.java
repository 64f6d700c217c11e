/*
 * Loads a whole UTF-8 text file into memory, then hands it out one tab-separated field at a time.
 * loadFile must be called first: it skips a UTF-8 byte order mark, rejects a UTF-16 one, and
 * readAll copies the decoded text into myStr. readField then walks myStr through the shared cursor
 * myPos, using nextChar, peekChar and rewind. Each call returns the field text, an empty string
 * for an empty field, #NEW_ROW# at each CR LF row end, or null at the end of input.
 */
package com.draratro.client.timecode;

import com.taldenia.client.runtime.syscontrol.functions.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/*
  Reads tab separated fields from a UTF-8 text file.
*/

public class LineReader {

  /**
   * The decoded file text and the index of the next character to read. Once myPos passes the end,
   * peekChar and nextChar return -1.
   */
  String myStr;
  BufferedReader theRdr;
  int myPos = 0;

  // File must be UTF8 encoded.
  public void loadFile(File file)
      throws Throwable
  {
    FileInputStream is = new FileInputStream(file);
  
    // Skip BOM if present.
    if (hasUtf8Bom(file)) {
      is.skip(3);
    }
    else if (isUtf16Encoded(file)) {
      throw new Exception("File is UTF-16 encoded. UTF-8 required.");
    }
    
    theRdr = new BufferedReader(new InputStreamReader(is, "UTF8"));
    readAll();
  }

  // Read file into string.
  private void readAll()
      throws Throwable
  {
    StringBuffer sb = new StringBuffer();
    int rc = 0;
    
    while(rc != -1) {
      rc = theRdr.read();
      if (rc != -1) {
        sb.append((char) rc);
      }
    }
    
    myStr = sb.toString();
    theRdr.close();
  }

  /**
   * Looks at the character under myPos without moving the cursor. Returns -1 when the cursor is
   * past the end, because charAt throws there.
   */
  private int peekChar()
  {
    try {
      return myStr.charAt(myPos);
    } catch (Throwable t) {
      return -1;
    }
  }

  private void rewind()
  {
    if (myPos <= 0) {
      return;
    }
    myPos--;
  }

  private boolean hasUtf8Bom(File file)
      throws Throwable
  {
    BufferedInputStream in=new BufferedInputStream(new FileInputStream(file));
    boolean ret = false;
    byte[] bom = new byte[3];
    in.read(bom,0,3);

    if (((bom[0]&0xFF) == 0xEF) &&
        ((bom[1]&0xFF) == 0xBB) &&
        ((bom[2]&0xFF) == 0xBF))
    {
      Log.logMessage("Skipping UTF-8 BOM");
      ret = true;
    }

    in.close();
    return ret;
  }

  private boolean isUtf16Encoded(File file)
      throws Throwable
  {
    BufferedInputStream in=new BufferedInputStream(new FileInputStream(file));
    boolean ret = false;
    byte[] bytes = new byte[2];
    in.read(bytes,0,2);

    if (((bytes[0]&0xFF) == 0xFF) &&
        ((bytes[1]&0xFF) == 0xFE))
    {
      ret = true; // Little endian marker.
    }
    else if (((bytes[0]&0xFF) == 0xFE) &&
             ((bytes[1]&0xFF) == 0xFF))
    {
      ret = true; // Big endian marker.
    }
    
    in.close();
    return ret;
  }
  
  // Position advances even when the end has been reached.
  private int nextChar()
  {
    try {
      int pos = myPos;
      myPos++;
      return myStr.charAt(pos);
    } catch (Throwable t) {
      return -1;
    }
  }

  /**
   * Reads up to the next tab, a quoted field, a CR LF or the end of input. A CR LF right after
   * field text is pushed back with rewind, so the field comes first and the next call yields
   * #NEW_ROW#. For example, a\tb\r\n gives a, b, #NEW_ROW#, then null.
   */
  public String readField() {
    StringBuffer sb = new StringBuffer();

    while(true) {
      int rc = nextChar();
      if (rc == -1) {
        // EOF
        if (sb.length() > 0) {
          return sb.toString();
        }
        return null;
      }

      if (rc == '\r') {
        if (peekChar() == '\n') {
          if (sb.length() > 0) {
            rewind();
            return sb.toString();
          }
          // End of row is returned as special value
          nextChar();
          return "#NEW_ROW#";
        }
        // A lone carriage return is skipped.
        continue;
      }

      if (rc == '\t') {
        break;
      }

      // A quote starts quoted text wherever it appears. Text read before it is kept, and the field
      // ends after the quoted part, whose reader also consumes a following tab.
      if (rc == '"') {
        String quoted = readQuotedField();
        if (quoted != null) {
          sb.append(quoted);
        }
        break;
      }

      sb.append((char) rc);
    }

    if (sb.length() > 0) {
      return sb.toString();
    }

    return "";
  }
  
  /**
   * Reads until a single closing quote, turning each doubled quote into one literal quote, so a""b
   * yields a"b. Consumes a tab right after the closing quote. Returns null when nothing was read
   * before the closing quote or the end of input.
   */
  private String readQuotedField() {
    StringBuffer sb = new StringBuffer();
    while(true) {
      int rc = nextChar();
      if (rc == -1) {
        // EOF while quoted string.
        break;
      }
      
      if (rc == '"') {
        if (peekChar() == '"') {
          // Doubled quote is a literal quote.
          sb.append(((char) nextChar()));
        }
        else {
          // Skip a tab after the closing quote.
          rc = peekChar();
          if (rc == '\t') {
            nextChar();
          }
          break;
        }
      }
      else {
        sb.append(((char) rc));
      }
    }
    if (sb.length() > 0) {
      return sb.toString();
    }
    return null;
  }
}
