package com.draratro.client.chapter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import com.taldenia.client.runtime.syscontrol.b.ErrorLog;

/**
 * Reads a whole UTF-8 file into memory and hands it out cell by cell. Tab separates cells, CR LF
 * ends a row, and double quotes enclose a cell.
 */
public class CsvReader {

    String content;
    BufferedReader reader;
    int position = 0;

    public void open(File fileUrl) throws Throwable{

        FileInputStream fis = new FileInputStream(fileUrl);

        // Each BOM check opens its own stream. Only this stream skips the three BOM bytes.
        if(hasUtf8Bom(fileUrl)) {
            /* skip the first 3 bytes containing the BOM */
            fis.skip(3);
        }
        else {
            // A UTF-16 BOM is rejected. Any other content is decoded as UTF-8.
            if(hasUtf16Bom(fileUrl))
                throw new Exception("File is UTF-16 encoded. UTF-8 required.");
        }


        reader = new BufferedReader( new InputStreamReader( fis, "UTF8" ) );
        readAll();

    }//end open()



    /**
     * Reads to end of stream, then closes it. Content is never reread.
     */
    private void readAll() throws Throwable{

        StringBuffer sb = new StringBuffer();

        int ch=0;

        while(ch != -1) {
            ch = reader.read();

            if(ch!=-1)
                sb.append((char)ch);
        }

        content = sb.toString();

        //close the stream.
        reader.close();
    }//end readAll()

    /**
     * Past the end this returns -1, and the position still moves on.
     */
    private int nextChar() {
        try {
            return content.charAt(position++);
        }
        catch(Throwable t) {
            return -1;
        }
    }

    private int peekChar() {
        try {
            return content.charAt(position);
        }
        catch(Throwable t) {
            return -1;
        }
    }

    private void backUp() {
        if ( position <= 0 )
            return;
        position--;
    }

 /**
  * Returns the cell text, endLineMarker for CR LF, "" for an empty cell, or null once input is
  * exhausted.
  */
 public String readCell(){
    StringBuffer cellBuffer = new StringBuffer();
    int ch;

    for(;;) {
        ch = nextChar();

        if(ch == -1) {
          // end of input: return the pending cell, or null when nothing is left
          if (cellBuffer.length() > 0)
              return cellBuffer.toString();

          return null;
        }

        if(ch == 13) {
          // CR LF is used to end the line -- i.e. row Delimiter
          if(peekChar() == 10) {

              // building token?
            if (cellBuffer.length() > 0) {
                // Steps back onto the CR so that the next call returns the row end. The cell and
                // the marker therefore come out on separate calls.
                backUp();
                break; //don't consume it.
            }

            nextChar(); //consume the marker
            return endLineMarker;
          }

          // ignore a CR that is not followed by LF
          continue;
        }

        if(ch == 9) {
          // HTAB is used to separate fields -- i.e. fieldDelimiter
          break;
        }

        // Text before an opening quote is kept, and the quoted text is appended to it. The cell
        // ends at the closing quote, so text after that quote starts the next cell.
        if(ch == 34) {
          // beginning of a quoted field
          String quoted = readQuotedField();
          if (quoted != null)
              cellBuffer.append(quoted);
          break;  //must break to allow code below to terminate field
        }

        // part of text field
        cellBuffer.append((char)ch);
    }

    if (cellBuffer.length() > 0)
        return cellBuffer.toString();

    //return an empty cell
    return "";

 }//end readCell



 /**
  * Returns text up to the closing quote, with each doubled quote turned into one. An unterminated
  * quote runs to the end of input. An empty quoted field returns null, which readCell treats as an
  * empty cell.
  */
 private String readQuotedField(){
    StringBuffer cellBuffer = new StringBuffer();
    int ch;

    while(true) {
      ch = nextChar();

      if(ch == -1) {
        // unexpected end of data inside quoted field
        break;
      }

      if(ch == 34) {
        // a doubled doublequote does not end the field, it is an escaped doublequote
        if(peekChar() == 34) {
          cellBuffer.append((char)nextChar()); // doublequote inside quoted field
          continue;
        }

        // non-doublequote char after quoted field usually ends the quoted field
        if(peekChar() == 9) {
          // Consumes the tab after a closing quote so it does not produce an extra empty cell.
          nextChar();
        }

        break;
      }

      // part of text field
      cellBuffer.append((char)ch);
    }

    if (cellBuffer.length() > 0)
        return cellBuffer.toString();

    //return no cell
    return null;
  }//end readQuotedField


  private boolean hasUtf8Bom(File sourceFile) throws Throwable {

    BufferedInputStream b;

    final byte[] bomAligned = new byte[] { (byte)0xEF, (byte)0xBB, (byte)0xBF };

    b = new BufferedInputStream(new FileInputStream(sourceFile));

    byte[] begin = new byte[3];
    // If the file holds fewer than three bytes, the unread slots cannot match the BOM, so the
    // check is false.
    b.read(begin, 0, begin.length);

    boolean hasBOM = false;

        hasBOM =
            ((begin[0] & 0xFF) == (bomAligned[0] & 0xFF)) &&
            ((begin[1] & 0xFF) == (bomAligned[1] & 0xFF)) &&
            ((begin[2] & 0xFF) == (bomAligned[2] & 0xFF));

    if (hasBOM)
        ErrorLog.log("Skipping UTF-8 BOM");

    b.close();

    return hasBOM;
  }//end hasUtf8Bom


  private boolean hasUtf16Bom(File sourceFile) throws Throwable {

    BufferedInputStream b;

    b = new BufferedInputStream(new FileInputStream(sourceFile));

    byte[] begin = new byte[2];
    b.read(begin, 0, begin.length);

    boolean hasBOM = false;

        final byte[] bom16le = new byte[] { (byte)0xFF, (byte)0xFE };
        final byte[] bom16be = new byte[] { (byte)0xFE, (byte)0xFF };

        hasBOM = (((begin[0] & 0xFF) == (bom16le[0] & 0xFF)) &&
            ((begin[1] & 0xFF) == (bom16le[1] & 0xFF))) ||
            (((begin[0] & 0xFF) == (bom16be[0] & 0xFF)) &&
            ((begin[1] & 0xFF) == (bom16be[1] & 0xFF)));

    b.close();

    return hasBOM;
  }//end hasUtf16Bom


public static final String endLineMarker = "#NEW_ROW#";

}
