package com.taldenia.client.runtime.storage;

import com.taldenia.client.bluray.state.BluRayInfo;
import com.taldenia.client.runtime.util.text.StringUtils;
import com.taldenia.io.FileUtils;
import com.taldenia.io.IoUtils;
import com.taldenia.util.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.Hashtable;

/**
 * File operations on "file:///" urls whose first path segment names one of the registered
 * storage areas.
 */
public class StorageManager implements Storage {

    /**
     * Registers one area per type; the null markers only select the package-private constructors
     * that take an AccessMarker.
     */
    public StorageManager(BluRayInfo environment) {
        this();
        registerArea(new JarStorageArea(environment, null));
        registerArea(new AdaStorageArea(environment, null));
        registerArea(new VfsStorageArea(environment));
        registerArea(new BudaStorageArea(environment, null));
    }

    /**
     * Leaves the area table empty; a subclass must register an area for every type its urls name,
     * or getArea throws IllegalStateException.
     */
    protected StorageManager() {
    }

    private static final Logger logger = Logger.getLogger(StorageManager.class);

    public boolean isFileUrl(String url) {
        return url.toLowerCase().startsWith("file:///");
    }

    public File getFile(String url) throws MalformedURLException, StorageNotSupportedException {
        // Unlike the other operations, this checks only availability and not isAccessible, so it
        // can return a File for an area that refuses access at the moment.
        String path = stripUrlPrefix(url);
        StorageArea area = resolveArea(path);
        return resolveFile(area, path);
    }
    
    public boolean exists(String url) throws IOException {
    	String path = stripUrlPrefix(url);
        StorageArea area = resolveArea(path);
        // The path is resolved before the accessibility check, so a malformed url or a path
        // climbing above the area root fails first.
        File file = resolveFile(area, path);
    	
        if (!area.isAccessible()) {
            throw new StorageUnavailableException(area);
        }
        
        return file.exists();
    }

    public File createFile(String url) throws IOException {
        // If the item is a trailing slash, it must be a directory
        if (url.trim().endsWith("/")) {
            throw new NotAFileException(url);
        }

        String path = stripUrlPrefix(url);
        StorageArea area = resolveArea(path);
        File file = resolveFile(area, path);

        if (!area.isAccessible()) {
            throw new StorageUnavailableException(area);
        }

        // Checked after accessibility, so an inaccessible read-only area reports
        // StorageUnavailableException rather than AccessDeniedException.
        if (area.isReadOnly()) {
            throw new AccessDeniedException(url);
        }

        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    throw new NotAFileException(url);
                }
                // The file exists, truncate it before returning it
                FileUtils.truncate(file);
                return file;
            } else {
                // FileUtils.createFile returning false becomes an IOException, which the catch
                // below then classifies.
                if (FileUtils.createFile(file)) {
                    return file;
                } else {
                    throw new IOException("File didn't exist, and couldn't be created " + url);
                }
            }
        } catch (IOException e) {
            // Any IOException from the block becomes StorageFullException when the area reports
            // small capacity; otherwise it is logged and rethrown unchanged.
            if (area.hasSmallCapacity()) {
                throw new StorageFullException(area);
            } else {
                logger.error("Unknown error creating " + url, e);
                throw e;
            }
        }
    }

    public File createDirectory(String url) throws IOException {
        String path = stripUrlPrefix(url);
        StorageArea area = resolveArea(path);
        File file = resolveFile(area, path);

        if (!area.isAccessible()) {
            throw new StorageUnavailableException(area);
        }

        // An existing plain file at the path blocks the operation; an existing directory passes
        // and is returned as it is.
        if (file.isFile()) {
            throw new NotADirectoryException(url);
        }

        if (!file.exists() && !file.mkdirs()) {
            throw new IOException("Directory didn't exist, but couldn't be created: " + url);
        }
        return file;
    }

    public boolean deleteFile(String url) throws IOException {
        String path = stripUrlPrefix(url);
        StorageArea area = resolveArea(path);
        File file = resolveFile(area, path);

        // Read-only is tested before accessibility here, so a VFS url gets AccessDeniedException
        // even while the VFS is inaccessible.
        if (area.isReadOnly()) {
            throw new AccessDeniedException(url);
        }

        if (!area.isAccessible()) {
            throw new StorageUnavailableException(area);
        }

        if (!file.exists()) {
            throw new PathNotFoundException(url);
        }

        if (file.isDirectory()) {
            throw new NotAFileException(url);
        }

        // A failed delete is reported by returning false, not by throwing.
        return file.delete();
    }

    /**
     * @param url the url of the directory to check
     * @return a boolean indicating whether all the items in the directory were deleted success fully
     * @throws IOException if an io error occurs
     */
    public boolean clearDirectory(String url) throws IOException {
        String path = stripUrlPrefix(url);
        StorageArea area = resolveArea(path);
        File file = resolveFile(area, path);
        // Stays true until any one child fails to delete; a single failure does not stop the loop.
        boolean wholeDeleteSuccess = true;

        if (area.isReadOnly()) {
            throw new AccessDeniedException(url);
        }

        if (!area.isAccessible()) {
            throw new StorageUnavailableException(area);
        }

        if (!file.exists()) {
            throw new PathNotFoundException(url);
        }

        if (!file.isDirectory()) {
            throw new NotADirectoryException(url);
        }

        // Otherwise, it's a directory
        String[] fileList = file.list();
        // File.list returns null when the directory cannot be listed, for example after an I/O
        // error.
        if (fileList == null) {
            throw new IOException("Unable to retrieve file listing for " + url);
        }
        // Note that this method does not delete sub-directories
        for (int i = 0; i < fileList.length; i++) {
            File child = new File(file, fileList[i]);
            // Example: with files a and b and a subdirectory s, a and b are deleted and s is left;
            // if b fails, a is still deleted and false is returned.
            if (!child.isDirectory()) {
                boolean deleted = child.delete();
                if (!deleted) {
                    logger.error("Error deleting " + child.getAbsolutePath());
                    wholeDeleteSuccess = false;
                }
            }
        }
        return wholeDeleteSuccess;
    }

    public boolean deleteDirectory(String url, boolean keepContents) throws IOException {
        String path = stripUrlPrefix(url);
        StorageArea area = resolveArea(path);
        File file = resolveFile(area, path);

        // Accessibility, existence and kind are checked in that order; a missing path is reported
        // by its absolute file path.
        if (!area.isAccessible()) {
            throw new StorageUnavailableException(area);
        }

        if (!file.exists()) {
            throw new PathNotFoundException(file);
        }

        if (!file.isDirectory()) {
            throw new NotADirectoryException(url);
        }

        // Contents are removed unless keepContents is set, so with it only an empty directory can
        // be deleted.
        if (!keepContents) {
            // Attempt to delete the contents
            boolean contentsDeleted = FileUtils.deleteRecursively(file);
            // A failed recursive delete returns false at once, without trying to remove the
            // directory itself.
            if (!contentsDeleted) {
                return false;
            }
        }

        // Will succeed only if the directory has no files
        boolean emptyDirDeleted = file.delete();
        if (emptyDirDeleted) {
            return true;
        } else {
            // The listing is taken only to choose a warning; every failure branch returns false.
            String[] files = file.list();
            boolean dirHasFiles = (files != null && files.length > 0);
            if (dirHasFiles && keepContents) {
                logger.warn("Directory has items, but could not be deleted without deleting its contents: " + file);
            } else if (dirHasFiles && !keepContents) {
                logger.warn("Directory has items and could not be deleted: " + file);
            } else {
                logger.warn("Directory has no items, but could not be deleted: " + file);
            }
            return false;
        }
    }

    public boolean isDirectory(String url) throws IOException {
        String path = stripUrlPrefix(url);
        StorageArea area = resolveArea(path);
        File file = resolveFile(area, path);

        if (!area.isAccessible()) {
            throw new StorageUnavailableException(area);
        }

        // A missing path throws instead of giving false, so callers must test exists first when
        // absence is normal.
        if (!file.exists()) {
            throw new PathNotFoundException(url);
        }
        return file.isDirectory();
    }

    public long getLength(String url) throws IOException {
        String path = stripUrlPrefix(url);
        StorageArea area = resolveArea(path);
        File file = resolveFile(area, path);

        if (!area.isAccessible()) {
            throw new StorageUnavailableException(area);
        }

        if (!file.exists()) {
            throw new PathNotFoundException(url);
        }

        return file.length();
    }

    public byte[] readBytes(String url) throws IOException {
        // All area and file checks come from openInputStream, and the finally block closes the
        // stream even when the read fails.
        InputStream in = openInputStream(url);
        try {
            return IoUtils.readBytes(in);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public byte[] readBytes(String url, int offset, int length) throws IOException {
        InputStream in = openInputStream(url);
        try {
            // offset and length are passed unchanged to IoUtils.readRange; the file is opened from
            // its start either way.
            return IoUtils.readRange(in, offset, length);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public InputStream openInputStream(String url) throws IOException {
        String path = stripUrlPrefix(url);
        StorageArea area = resolveArea(path);
        File file = resolveFile(area, path);

        if (!area.isAccessible()) {
            throw new StorageUnavailableException(area);
        }

        try {
            // canRead is false both for a missing file and for an unreadable one, so exists is
            // asked next to tell the two apart.
            if (!file.canRead()) {
                if (!file.exists()) {
                    throw new PathNotFoundException(file);
                } else {
                    // Exists but is not readable
                    throw new AccessDeniedException(file);
                }
            } else if (file.isDirectory()) {
                throw new NotAFileException(file);
            }
            // The returned stream is open, and the caller must close it.
            return new FileInputStream(file);
        } catch (SecurityException e) {
            throw new AccessDeniedException(file);
        } catch (FileNotFoundException e) {
            // Shouldn't happen unless we incorrectly asserted exists or not directory
            throw new PathNotFoundException(file);
        }
    }

    public void writeText(String url, String text, Integer encoding, boolean append) throws IOException {
        // Converts the text with StringUtils.toBytes and leaves every check and the write itself
        // to writeBytes.
        writeBytes(url, StringUtils.toBytes(text), append);
    }

    public void writeBytes(String url, byte[] data, boolean append) throws IOException {
        String path = stripUrlPrefix(url);
        StorageArea area = resolveArea(path);
        File file = resolveFile(area, path);
        // Performs the write access check before opening the stream
        OutputStream out = openOutputStream(area, file, append);
        try {
            IoUtils.write(out, data);
        } catch (IOException e) {
            // A failed write becomes StorageFullException whenever hasRoom is false, so an area
            // whose free space is unknown (-1) always reports full after a write error.
            if (!area.hasRoom(data.length)) {
                throw new StorageFullException(area);
            } else {
                logger.error("Unknown error reading file " + file + ": " + e.getMessage());
                throw e;
            }
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    private OutputStream openOutputStream(StorageArea area, File file, boolean append) throws IOException {
        checkWritable(area, file);
        // This FileOutputStream constructor truncates an existing file unless append is true.
        return new FileOutputStream(file.getAbsolutePath(), append);
    }

    public boolean copyFile(String source, String target) throws IOException {
        // Each path is validated within the resolve methods
        String sourcePath = stripUrlPrefix(source);
        StorageArea sourceArea = resolveArea(sourcePath);
        File sourceFile = resolveFile(sourceArea, sourcePath);

        String targetPath = stripUrlPrefix(target);
        StorageArea targetArea = resolveArea(targetPath);
        File targetFile = resolveFile(targetArea, targetPath);

        // checkWritable creates the target file when it is missing, so the target already exists
        // when the space check runs.
        checkReadable(sourceArea, sourceFile);
        checkWritable(targetArea, targetFile);
        // The source length decides the result: a 100-byte source needs at least 101 free in the
        // target area.
        if (!targetArea.hasRoom(sourceFile.length())) {
            throw new StorageFullException(targetArea);
        }

        try {
            if (!targetFile.getParentFile().exists() && !targetFile.getParentFile().mkdirs()) {
                logger.error("Could not create directories for target: " + target);
                return false;
            }
            FileUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
        } catch (SecurityException e) {
            logger.error("Error writing to " + target + ": " + e.getMessage());
            throw new AccessDeniedException(targetFile);
        } catch (IOException e) {
            logger.error("Unknown error copying source file "
                     + source
                     + " to "
                     + target
                     + ": "
                     + e.getMessage());
            throw e;
        }
        return true;
    }

    /**
     * The read-side checks for copyFile run in this order: accessibility, existence, not a
     * directory. Unlike openInputStream, it does not test canRead.
     */
    private void checkReadable(StorageArea area, File file) throws IOException {
        if (!area.isAccessible()) {
            throw new StorageUnavailableException(area);
        }

        if (!file.exists()) {
            throw new PathNotFoundException(file);
        }

        if (file.isDirectory()) {
            throw new NotAFileException(file);
        }
    }

    private void checkWritable(StorageArea area, File file) throws IOException {
        // Collects at most one exception and throws it at the end. The first failing test wins, in
        // the order read-only, accessibility, directory, creation, permissions.
        IOException newException = null;
        if (area.isReadOnly()) {
            newException = new AccessDeniedException(file);
        } else if (!area.isAccessible()) {
            newException = new StorageUnavailableException(area);
        } else {
            try {
                if (file.isDirectory()) {
                    newException = new NotAFileException(file);
                } else {
                    // A missing file that can be created is created here, before any data is
                    // written.
                    if (!file.exists()
                         && !FileUtils.createFile(file)) {
                        newException = new IOException("The file didn't exist, but couldn't be created: "
                                                       + file);
                    } else if (!file.canRead()
                               || !file.canWrite()) {
                        newException = new AccessDeniedException(file);
                    }
                }
            } catch (SecurityException e) {
                newException = new AccessDeniedException(file);
            } catch (FileNotFoundException e) {
                // Shouldn't happen unless we incorrectly asserted exists or not directory
                newException = new PathNotFoundException(file);
            }
        }
        if (null != newException) {
            throw newException;
        }
    }

    /* ***************************  Storage Area methods *************************** */

    private final Hashtable areas = new Hashtable();

    protected final void registerArea(StorageArea area) {
        StorageAreaType type = area.getType();
        synchronized (areas) {
            // The containment test and the put share one lock, so two registrations of the same
            // type cannot both succeed.
            if (areas.containsKey(type)) {
                throw new IllegalStateException("Storage area already added for: " + type);
            }
            areas.put(type, area);
        }
    }

    protected StorageArea getArea(StorageAreaType type) {
        StorageArea area;
        synchronized (areas) {
            area = (StorageArea) areas.get(type);
        }
        // A type with no registered area is a setup error, reported as IllegalStateException
        // rather than as an IOException.
        if (area == null) {
            throw new IllegalStateException("No Storage area registered for: " + type);
        }
        return area;
    }

    /* ***************************  private methods *************************** */

    private String stripUrlPrefix(String url) throws MalformedURLException {
        if (!isFileUrl(url)) {
            throw new MalformedURLException("Not a file URL: \"" + url + "\"");
        }
        return (url.substring("file:///".length()));
    }

    private StorageArea resolveArea(String path) throws UnrecognizedPrefixException, StorageNotSupportedException {
        // Example: "ada/x" maps to ADA_AREA because fromPrefix ignores case; an unknown segment
        // throws UnrecognizedPrefixException.
        StorageAreaType areaType = StorageAreaType.fromPrefix(PathUtils.getFirstPathSegment(path));
        StorageArea area = getArea(areaType);
        // Unavailability, such as a null persistent root for ADA, is reported as
        // StorageNotSupportedException.
        if (!area.isAvailable()) {
            throw new StorageNotSupportedException(area.getType().toString());
        }
        return area;
    }

    private File resolveFile(StorageArea area, String path) {
        // Example: "ADA/save/a.dat" resolves "/save/a.dat" under the ADA root. "ADA/../x" becomes
        // "/../x", which climbs above the root and makes StorageArea.resolveFile throw
        // SecurityException.
        return area.resolveFile(PathUtils.removeRootSegment(path));
    }

}
