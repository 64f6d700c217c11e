package com.taldenia.client.runtime.overlay;

import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.ProgramData;
import com.taldenia.client.runtime.dispatch.TableParser;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.resource.model.NoResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds records parsed from binary table data; each record is an ItemList of Integer or String
 * items.
 */
public class RecordList extends AbstractBox implements ResourceListener {

	/**
	 * The records for the record list as defined in the still frame
	 */
	protected final List records;
	
	

	public RecordList(final int id, final KeyClassifier manager) {
		super(8, id, manager);
		this.records = new ArrayList();
	}

	public void onDataChanged(final Resource data, final int id) {

		switch (id) {
		case 0x801:
			// Records are always cleared first, so an empty value leaves the list empty.
			this.clearRecords();
			if (!NoResource.INSTANCE.equals(data)) {
				// Any non-empty value is assumed to be a BinaryResource.
				final byte[] test = ((BinaryResource) data).getData();
				this.loadRecords(test);
			}

			break;
		}
	}

	public int getIntAt(final int index, final int recordIndex) {
		// Out-of-range indexes throw IndexOutOfBoundsException, and the item must be an Integer or
		// the cast fails.
		final ItemList record = (ItemList) this.records.get(recordIndex);
		final Integer item = (Integer) record.get(index);
		return item.intValue();
	}

	public String getStringAt(final int index, final int recordIndex) {
		final ItemList record = (ItemList) this.records.get(recordIndex);
		return (String) record.get(index);
	}
	
	public boolean computeBounds() {
		return false;
	}

	/**
	 * Return the number of items in the first record of the record list
	 *
	 * @return The number of items in the record
	 */
	public int getFirstCount() {
		// An empty list gives 0 instead of throwing.
		if (this.records.size() > 0) {
			final ItemList record = (ItemList) this.records.get(0);
			return record.size();
		}

		return 0;
	}

	/**
	 * Return the number of records in the list
	 *
	 * @return The number of records
	 */
	public int getCount() {
		return this.records.size();
	}

	/**
	 * Clear all Records
	 */
	protected synchronized void clearRecords() {
		this.records.clear();
	}

	/**
	 * Parses the given data in order to build Record objects
	 *
	 * @param recordData
	 *            The byte[] data to parse
	 */
	private void loadRecords(final byte[] recordData) {
		final ProgramData programData = this.parseRecords(recordData);
		this.applyRecords(programData);
	}

	protected void applyRecords(final ProgramData program) {
		// Clears again, so the list holds exactly the parsed items even when called directly.
		this.records.clear();
		this.records.addAll(program.getItems());
	}

	protected ProgramData parseRecords(final byte[] recordData) {
		return new TableParser().parseQctf(recordData);
	}

}
