/*
 * Groups the string controls under the name STRING and maps ids 200 to 205 to them. Each is
 * created on its first lookup and cached in a field, so later lookups return the same instance.
 * Only the two Base64 controls receive the Storage, since the hex and URL controls need none. Any
 * other id gives null.
 */
package com.taldenia.client.runtime.syscontrol.string;

import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class StringControl
  extends AbstractSysControlGroup
{
  /**
   * Passed only to Base64Encode and Base64Write.
   */
  private final Storage provider;
  private IntToHex toHex;
  private Base64Write base64Write;
  private Base64Encode base64Encode;
  private UrlDecode urlDecode;
  private UrlEncode urlEncode;
  private UrlFileName urlFileName;
  
  public StringControl(Storage storage)
  {
    super("STRING");
    provider = storage;
  }
  
  /**
   * Ids 204 and 205 work in opposite directions: 204 reads a file and returns Base64 text, while
   * 205 decodes text and writes a file.
   */
  public SysControl lookup(int id)
  {
    switch (id)
    {
    case 200: 
      if (toHex == null) {
        toHex = new IntToHex();
      }
      return toHex;
    case 201: 
      if (urlEncode == null) {
        urlEncode = new UrlEncode();
      }
      return urlEncode;
    case 202: 
      if (urlDecode == null) {
        urlDecode = new UrlDecode();
      }
      return urlDecode;
    case 203: 
      if (urlFileName == null) {
        urlFileName = new UrlFileName();
      }
      return urlFileName;
    case 204: 
      if (base64Encode == null) {
        base64Encode = new Base64Encode(provider);
      }
      return base64Encode;
    case 205: 
      if (base64Write == null) {
        base64Write = new Base64Write(provider);
      }
      return base64Write;
    }
    return null;
  }
}
