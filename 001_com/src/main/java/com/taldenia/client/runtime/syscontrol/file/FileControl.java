/*
 * Maps numeric function codes in the "FILE" group to the system function objects in this package.
 * lookup builds each function on first request, hands it the ResourceStore given to the
 * constructor, and caches it in a field so later lookups of the same code return the same
 * instance. Codes 108, 109 and any code outside 100 to 115 yield null, so callers must handle a
 * missing function.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.SystemControl;
import com.taldenia.client.runtime.syscontrol.SystemFunction;

public class FileControl extends SystemControl {
    private final ResourceStore storage;
    /**
     * Each field below starts null and is filled lazily by lookup; none is ever reset.
     */
    private MakeDirectory makeDirectory;
    private FileExists fileExists;
    private ReadFile readFile;
    private SetFileTime setFileTime;
    private IsReadable isReadable;
    private IsDirectory isDirectory;
    private RenameFile renameFile;
    private FileSize fileSize;
    private OpenDirectory openDirectory;
    private NextEntry nextEntry;
    private CloseEnumerator closeEnumerator;
    private DeleteFile deleteFile;
    private SetReadOnly setReadOnly;
    private FileAttributes fileAttributes;

    public FileControl(ResourceStore storage) {
        super("FILE");
        this.storage = storage;
    }

    /**
     * Example: lookup(114) called twice builds one DeleteFile on the first call and returns that
     * same object on the second.
     */
    public SystemFunction lookup(int function) {
        switch(function) {
            case 100:
                if (makeDirectory == null) {
                    makeDirectory = new MakeDirectory(storage);
                }

                return makeDirectory;
            case 101:
                if (fileExists == null) {
                    fileExists = new FileExists(storage);
                }

                return fileExists;
            case 102:
                if (readFile == null) {
                    readFile = new ReadFile(storage);
                }

                return readFile;
            case 103:
                if (setFileTime == null) {
                    setFileTime = new SetFileTime(storage);
                }

                return setFileTime;
            case 104:
                if (isReadable == null) {
                    isReadable = new IsReadable(storage);
                }

                return isReadable;
            case 105:
                if (isDirectory == null) {
                    isDirectory = new IsDirectory(storage);
                }

                return isDirectory;
            case 106:
                if (renameFile == null) {
                    renameFile = new RenameFile(storage);
                }

                return renameFile;
            case 107:
                if (fileSize == null) {
                    fileSize = new FileSize(storage);
                }

                return fileSize;
            case 108:
            case 109:
            // The default label sits before cases 110 to 115, but Java matches case labels
            // whatever their order, so those codes still reach their own branches and only
            // unlisted codes end here.
            default:
                return null;
            case 110:
                if (openDirectory == null) {
                    openDirectory = new OpenDirectory(storage);
                }

                return openDirectory;
            case 111:
                if (nextEntry == null) {
                    // NextEntry and CloseEnumerator take no store because they only touch
                    // DirectoryEnumerator's static state.
                    nextEntry = new NextEntry();
                }

                return nextEntry;
            case 112:
                if (closeEnumerator == null) {
                    closeEnumerator = new CloseEnumerator();
                }

                return closeEnumerator;
            case 113:
                // Code 113 maps to FileAttributes, 114 to DeleteFile and 115 to SetReadOnly, an
                // order that differs from the field declarations.
                if (fileAttributes == null) {
                    fileAttributes = new FileAttributes(storage);
                }

                return fileAttributes;
            case 114:
                if (deleteFile == null) {
                    deleteFile = new DeleteFile(storage);
                }

                return deleteFile;
            case 115:
                if (setReadOnly == null) {
                    setReadOnly = new SetReadOnly(storage);
                }

                return setReadOnly;
        }
    }
}
