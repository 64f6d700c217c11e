/*
 * Groups the file controls under the name FILE and maps numeric ids to them for the dispatcher.
 * Each control is built on its first lookup and cached in its own field, so repeated lookups of
 * one id return the same instance. Every storage-backed control receives the Storage passed to the
 * constructor. NextEntry and CloseDirectory take none because they work only on the shared
 * DirectoryEnumerator. Ids 100 to 107 and 110 to 115 are mapped; 108, 109 and any other value give
 * null.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class FileControl
  extends AbstractSysControlGroup
{
  /**
   * This one Storage is handed to every control this group builds, and it is never replaced after
   * construction.
   */
  private final Storage provider;
  /**
   * Each of the following fields stays null until its id is first looked up.
   */
  private MakeDirectory makeDirectory;
  private IsDirectory isDirectory;
  private ReadFile readFile;
  private WriteFile writeFile;
  private FileExists fileExists;
  private RemoveDirectory removeDirectory;
  private RenameFile renameFile;
  private FileSize fileSize;
  private OpenDirectory openDirectory;
  private NextEntry nextEntry;
  private CloseDirectory closeDirectory;
  private DeleteFile deleteFile;
  private CreateFile createFile;
  private FileLength fileLength;
  
  public FileControl(Storage storage)
  {
    super("FILE");
    provider = storage;
  }
  
  /**
   * The order of the ids does not follow the order of the fields; for example, 113 returns
   * FileLength while 114 returns DeleteFile.
   */
  public SysControl lookup(int id)
  {
    switch (id)
    {
    case 100: 
      if (makeDirectory == null) {
        makeDirectory = new MakeDirectory(provider);
      }
      return makeDirectory;
    case 101: 
      if (isDirectory == null) {
        isDirectory = new IsDirectory(provider);
      }
      return isDirectory;
    case 102: 
      if (readFile == null) {
        readFile = new ReadFile(provider);
      }
      return readFile;
    case 103: 
      if (writeFile == null) {
        writeFile = new WriteFile(provider);
      }
      return writeFile;
    case 104: 
      if (fileExists == null) {
        fileExists = new FileExists(provider);
      }
      return fileExists;
    case 105: 
      if (removeDirectory == null) {
        removeDirectory = new RemoveDirectory(provider);
      }
      return removeDirectory;
    case 106: 
      if (renameFile == null) {
        renameFile = new RenameFile(provider);
      }
      return renameFile;
    case 107: 
      if (fileSize == null) {
        fileSize = new FileSize(provider);
      }
      return fileSize;
    // Ids 110 to 112 make up the directory listing sequence: open with a first entry, step, then
    // close.
    case 110: 
      if (openDirectory == null) {
        openDirectory = new OpenDirectory(provider);
      }
      return openDirectory;
    case 111: 
      if (nextEntry == null) {
        nextEntry = new NextEntry();
      }
      return nextEntry;
    case 112: 
      if (closeDirectory == null) {
        closeDirectory = new CloseDirectory();
      }
      return closeDirectory;
    case 113: 
      if (fileLength == null) {
        fileLength = new FileLength(provider);
      }
      return fileLength;
    case 114: 
      if (deleteFile == null) {
        deleteFile = new DeleteFile(provider);
      }
      return deleteFile;
    case 115: 
      if (createFile == null) {
        createFile = new CreateFile(provider);
      }
      return createFile;
    }
    // Unknown ids, including 108 and 109, fall through to null, and callers must handle that.
    return null;
  }
}
