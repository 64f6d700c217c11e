/*
 * Reads the organization id from an id.bdmv file. readOrgId checks that the file is readable,
 * opens it and always closes it. parseOrgId works on any stream: it checks the four-byte BDID
 * header and then reads a big-endian int at byte offset 40.
 */
package com.taldenia.client.bluray.disc;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DiscOrgIdReader
{
  static final int headerLength = "BDID".length();



  /**
   * Opens the given id.bdmv file and returns its organization id
   */
  public int readOrgId(File id) throws IOException
  {
    // An unreadable file is reported one way when it exists and another way when it is absent, so
    // the message separates access problems from a missing file.
    if(!id.canRead())
    {
      if(id.exists())
      {
        throw new IOException(id.getAbsolutePath() + " can't be accessed while parsing the disc org id");
      }
      else
      {
        throw new IOException(id.getAbsolutePath() + " can't be found while parsing the disc org id");
      }
    }

    FileInputStream in = new FileInputStream(id);
    try
    {
      return parseOrgId(in);
    }

    finally
    {
      in.close();
    }

  }



  int parseOrgId(InputStream in) throws IOException
  {
    DataInputStream din = new DataInputStream(in);
    byte[] header = new byte[headerLength];
    int headerRead = din.read(header);
    // A short read fails here; for example, a stream holding only 2 bytes gives headerRead 2, and
    // an empty stream gives -1.
    if(headerRead < headerLength)
    {
      throw new IOException("Unable to read entire id.bdmv header from stream while parsing the disc org id");
    }

    if(!new String(header).equals("BDID"))
    {
      throw new IOException("Encountered an invalid id.bdmv header while parsing the disc org id");
    }

    //The org id is stored as an int at offset 40
    din.skipBytes(40 - headerRead);
    // After the 4 header bytes and 36 skipped bytes, readInt takes bytes 40 to 43 as a big-endian
    // int.
    return din.readInt();
  }
}
