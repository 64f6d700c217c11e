package com.taldenia.client.runtime.dispatch.data;

import com.taldenia.client.runtime.dispatch.action.Action;

/**
 * An item of the resource directory's packaged section: a file name with its file-table index and
 * the id of the script function it stands for.
 */
public class PackagedEntry implements Action {
    private final int fileTableIndex;
    private final int qid;
    private final String filename;

    /**
     * fileTableIndex points into the directory's file table; qid is the function id.
     */
    public PackagedEntry(int fileTableIndex, int qid, String filename) {
        this.fileTableIndex = fileTableIndex;
        this.qid = qid;
        this.filename = filename;
    }

    public int getId() {
        // The script function id, so this entry can be called as an Action.
        return qid;
    }

    public int getFileTableIndex() {
        return fileTableIndex;
    }

    public String getFilename() {
        return filename;
    }
}
