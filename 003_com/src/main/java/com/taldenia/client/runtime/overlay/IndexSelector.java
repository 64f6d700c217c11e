package com.taldenia.client.runtime.overlay;

import com.taldenia.client.runtime.dispatch.Cell;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.MessageQueue;
import com.taldenia.client.runtime.dispatch.ProgramData;
import com.taldenia.client.runtime.dispatch.TableParser;
import com.taldenia.client.runtime.resource.model.NoResource;
import com.taldenia.client.runtime.resource.model.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a selected index into a table of records and, whenever a valid index is set, sends the
 * values at that index to a message queue. A resource load with code 2049 selects startIndex the
 * first time and clears the selection after that. When the parsed program data carries bytecode,
 * the bytecode is submitted with this box's id and the index; otherwise one Cell per record is
 * built and dispatched. Index reads and writes are synchronized.
 */
public class IndexSelector extends RecordList {

    private final MessageQueue queue;
    private final int startIndex;

    private byte[] bytes = null;
    private boolean toggled = false;

    private int index = -1;

    public IndexSelector(int startIndex, MessageQueue queue, int id, KeyClassifier manager) {
        super(id, manager);
        this.queue = queue;
        this.startIndex = startIndex;
        this.index = startIndex;
    }

    public void onDataChanged(Resource resource, int codeParam) {
        super.onDataChanged(resource, codeParam);
        if (codeParam == 2049 && !NoResource.INSTANCE.equals(resource)) {
            // the first load selects the start index, every later load clears the selection
            if (this.toggled) {
                this.index = -1;
            } else {
                this.index = this.startIndex;
                this.toggled = true;
            }

            if (this.index != -1) {
                this.refreshCache();
            }
        }
    }

    public final synchronized void advance() {
        // Wraps to 0 past the last item, and from -1 it moves to 0. With a count of 3, index 2
        // goes to 0; with a count of 0, the call to setIndex(0) fails the bound and nothing
        // changes.
        this.setIndex(this.index >= this.getCount() - 1 ? 0 : this.index + 1);
    }

    public synchronized void setIndex(int index) {
        // Values outside -1 to 32767, or at or beyond the count, are ignored; -1 clears the
        // selection without sending anything. With a count of 5, setIndex(7) leaves the index as
        // it was.
        if (index >= -1 && index <= 32767) {
            if (index == -1) {
                this.index = -1;
            } else if (index <= this.getCount() - 1 && index >= -1) {
                this.index = index;
                this.refreshCache();
            }

        }
    }

    public final synchronized int getIndex() {
        return this.index;
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void clearRecords() {
        super.clearRecords();
        this.bytes = null;
    }

    @Override
    protected void applyRecords(ProgramData programData) {
        super.applyRecords(programData);
        this.bytes = programData.getBytecode();
    }

    @Override
    protected ProgramData parseRecords(byte[] payload) {
        return (new TableParser()).parseQcsf(payload);
    }

    // the two counts are swapped relative to the parent class
    @Override
    public int getFirstCount() {
        return super.getCount();
    }

    public int getCount() {
        return super.getFirstCount();
    }

    private void refreshCache() {
        // bytes is set by applyRecords and reset to null by clearRecords, so the path taken
        // follows the last loaded table.
        if (this.bytes == null) {
            this.queue.dispatchAll(this.buildEntries());
        } else {
            this.queue.submitBytes(this.bytes, this.getId(), this.index);
        }
    }

    private List buildEntries() {
        List entries = new ArrayList(super.records.size());

        for (Object record : super.records) {
            // Every record must be a KeyedItemList, or the cast throws ClassCastException.
            KeyedItemList entry = (KeyedItemList) record;
            int flags = entry.getFlags();
            Object value = entry.getValue(this.index);
            entries.add(new Cell(entry.getRow(), entry.getColumn(), flags, value));
        }

        return entries;
    }
}
