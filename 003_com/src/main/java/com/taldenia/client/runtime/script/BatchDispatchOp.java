/*
 * Script operation that looks up a file tag from the top stack int, gets that tag's loading
 * handles from the resource manager, and passes them to loadAll together with a ReadyCheckTask.
 * That task later reports readiness for the registry's root plane through this op's event queue.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.TransparentPlane;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.ResourceStatus;

import java.util.Collection;

public class BatchDispatchOp implements Operation {

	private final ObjectRegistry context;
	private final EventQueue sink;
	private final ResourceManager store;

	public BatchDispatchOp(final ObjectRegistry context, final EventQueue sink, final ResourceManager store) {
		this.context = context;
		this.sink = sink;
		this.store = store;
	}

	public void execute(final ExecutionStack stack) {
		final int fileIndicesAndReturnId = stack.getIntFromTop(0);
		// The top int packs two values. The unsigned upper 16 bits pick the tag index, so
		// 0x00030007 gives index 3. The whole word travels on as the request id.
		final FileTag tag = store.getTagAt(fileIndicesAndReturnId >>> 16);
		final ResourceStatus status = store.createStatus(tag);

		final Collection handles = status.getLoadingHandles();
		final Collection entries = store.getHandles(handles);

		final TransparentPlane root = context.getRoot();

		store.loadAll(entries, new ReadyCheckTask(this, entries, root, fileIndicesAndReturnId));
	}

	/**
	 * Static accessor so that ReadyCheckTask, which holds only this op, can reach the private
	 * queue.
	 */
	static EventQueue getSink(final BatchDispatchOp op) {
		return op.sink;
	}

}
