/*
 * Script control that starts a new listing of a storage directory and returns its first entry in
 * the same call, so NextEntry then continues from the second entry. Any listing already open is
 * closed first, so it is replaced rather than refused. Marker strings report a path that is not a
 * directory, a failed open, or an empty directory; an IOException goes through toResultCode.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

import java.io.File;
import java.io.IOException;

public class OpenDirectory
  extends BaseSysControl
{
  private final Storage provider;
  
  public OpenDirectory(Storage storage)
  {
    super(22, SysControl.stringParamTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String str = (String)args[0];
    File file;
    try
    {
      // getFile resolves the path to the File that DirectoryEnumerator.open later lists, while the
      // directory check is asked of the storage using the original string.
      file = provider.getFile(str);
      if (!provider.isDirectory(str)) {
        return new StringResult("#E_BAD_PARAMVALUE");
      }
    }
    catch (IOException e)
    {
      return BaseSysControl.toResultCode(e);
    }
    // Without this close, DirectoryEnumerator.open would return false whenever a listing was left
    // open, and the script would get #E_UNKNOWN.
    if (DirectoryEnumerator.isOpen()) {
      DirectoryEnumerator.close();
    }
    if (!DirectoryEnumerator.open(file)) {
      return new StringResult("#E_UNKNOWN");
    }
    // An empty directory still leaves the listing open, so a later NextEntry also returns the end
    // marker.
    if (!DirectoryEnumerator.hasMore()) {
      return new StringResult("#E_ENDOFDIRECTORYLIST");
    }
    String entry = DirectoryEnumerator.next();
    return new StringResult((String)entry);
  }
}
