package com.taldenia.client.runtime.dispatch;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Dispatches state cells and state table data to the Executor, the DisplaySink and the
 * StateStore.  While the queue is not open, incoming data is buffered.
 */
public class MessageQueue
{
	/**
	 * Execute TvsInstructions
	 */
	private final Executor executor;

	/**
	 * Receives cell values that are not stored in the StateStore
	 */
	private final DisplaySink sink;

	/**
	 * Open state of the queue.  While it is not set, incoming cells and data blocks are buffered.
	 */
	private final AtomicBoolean buffering;

	/**
	 * The variable storage provider
	 */
	private final StateStore store;

	/**
	 * Buffered cells waiting to be dispatched.
	 */
	private final List pending;

	/**
	 * Storage for deferred data blocks.  These will be subjected to the State Table processor after
	 * all of the pending buffered cells have been processed.
	 */
	private final List deferred;

	/**
	 * Create a new MessageQueue
	 *
	 * @param executor execute instructions here
	 * @param sink     receives display values
	 * @param store    the store for the system-wide state variables
	 */
	public MessageQueue(Executor executor, DisplaySink sink, StateStore store)
	{
		this(executor, sink, store, new ArrayList(), new ArrayList());
	}

	/**
	 * Hook-point for injecting private objects
	 *
	 * @param executor   the event executor
	 * @param sink       the display sink
	 * @param store      the static store
	 * @param cells      an in-memory buffer for state changes
	 * @param byteBuffer an in-memory buffer for script instructions.
	 */
	MessageQueue(Executor executor, DisplaySink sink, StateStore store, List cells, List byteBuffer)
	{
		// The latch starts unset, so every cell and data block is buffered until flush is called.
		this.buffering = new AtomicBoolean(false);
		this.executor = executor;
		this.sink = sink;
		this.store = store;
		this.pending = cells;
		this.deferred = byteBuffer;
	}

	/**
	 * Take in a list of cells.  If the queue is not open, buffer them for later processing.
	 * Otherwise dispatch them right away.
	 *
	 * @param cells the tokens to dispatch or buffer
	 */
	public void dispatchAll(List cells)
	{
		// The open check and the add share one lock with flush, so every cell added to pending is
		// drained by flush before the queue opens.
		synchronized (buffering){
			if (!buffering.get()){
				// The caller's list is copied in, not kept, so it may be reused after this
				// returns.
				pending.addAll(cells);
				return;
			}
		}

		// Keep this out of the synchronized block!
		Iterator iterator = cells.iterator();

		while (iterator.hasNext()){
			// Dispatch runs without the lock so that handlers calling back into this queue cannot
			// deadlock on it.
			dispatch((Cell) iterator.next());
		}
	}

	/**
	 * Submit bytes for processing.
	 *
	 * @param bytes  the data to process
	 * @param offset the offset where in-processing starts
	 * @param length the length of the data to process
	 */
	public void submitBytes(byte[] bytes, int offset, int length)
	{
		synchronized (buffering){
			if (!buffering.get()){
				// The slice keeps the array reference; the caller must not change the bytes before
				// flush processes them.
				deferred.add(new DataSlice(this, bytes, offset, length));
				return;
			}
		}

		// Arguments go in the order length, offset, bytes, 0; processStateTable pushes offset
		// first and length second.
		executor.processStateTable(length, offset, bytes, 0);
	}

	/**
	 * Open the queue.  All of the buffered cells are dispatched and then all of the deferred
	 * data blocks are processed.
	 */
	public void flush()
	{
		List slices;
		List cells;

		while (true){
			synchronized (buffering){
				// The queue is opened under the lock only once nothing is left to drain, so new
				// input keeps buffering until all older input has been dispatched.
				if (pending.isEmpty() && deferred.isEmpty()){
					buffering.set(true);
					return;
				}

				// swap references
				cells = new ArrayList(pending);
				pending.clear();
				slices = new ArrayList(deferred);
				deferred.clear();
			}

			// dispatch all in-memory cells
			for (Iterator iterator = cells.iterator(); iterator.hasNext();){
				dispatch((Cell) iterator.next());
			}

			// dispatch all of the deferred state tables
			for (Iterator iterator = slices.iterator(); iterator.hasNext();){
				DataSlice slice = (DataSlice) iterator.next();

				executor.processStateTable(slice.getLength(), slice.getOffset(), slice.getData(), 0);
			}
		}
	}

	/**
	 * Much like a Rollback for an SQL transaction, this method closes the queue and voids all buffered input.
	 */
	public void discard()
	{
		synchronized (buffering){
			// Closing the queue makes later input buffer again until the next flush.
			buffering.set(false);
			pending.clear();
			deferred.clear();
		}
	}

	/**
	 * Process a single cell
	 *
	 * @param cell the cell to dispatch
	 */
	private void dispatch(Cell cell)
	{
		// Row 22 carries string values; every other row is taken as an int and casts its value to
		// Integer.
		if (cell.getRow() == 22){
			dispatchString(cell);
		}
		else{
			dispatchInt(cell);
		}
	}

	/**
	 * Dispatch an integer cell
	 *
	 * @param cell the cell to dispatch
	 */
	private void dispatchInt(Cell cell)
	{
		int symbol = cell.getFlags();
		Object value = cell.getValue();

		// Symbols with bit 0x4000 set go to the StateStore; all others go to the display sink
		// together with the column.
		if ((symbol & 0x4000) != 0){
			// The Integer is unboxed here, so a null value throws NullPointerException.
			store.putInt(symbol, (Integer) value);
		}
		else{
			sink.setInt(cell.getColumn(), symbol, ((Integer) value).intValue());
		}
	}

	/**
	 * Dispatch a string cell
	 *
	 * @param cell the cell to dispatch
	 */
	private void dispatchString(Cell cell)
	{
		int symbol = cell.getFlags();
		Object value = cell.getValue();

		if ((symbol & 0x4000) != 0){
			store.setString(symbol, (String) value);
		}
		else{
			sink.setString(cell.getColumn(), symbol, (String) value);
		}
	}
}
