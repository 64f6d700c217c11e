/*
 * Runnable that BatchDispatchOp hands to the resource manager. When run, it checks whether every
 * collected handle reports load state 1. It then posts an ItemStateMessage with the target plane,
 * the packed request id and that flag to the op's event queue.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.messages.ItemStateMessage;
import com.taldenia.client.runtime.overlay.TransparentPlane;
import com.taldenia.client.runtime.resource.ResourceHandle2;

import java.util.Collection;
import java.util.Iterator;

class ReadyCheckTask implements Runnable {

	private final Collection entries;
	private final TransparentPlane target;
	private final int requestId;
	private final BatchDispatchOp owner;

	ReadyCheckTask(final BatchDispatchOp owner, final Collection entries, final TransparentPlane target,
			final int requestId) {
		this.owner = owner;
		this.entries = entries;
		this.target = target;
		this.requestId = requestId;
	}

	public void run() {
		// Starts true, so an empty collection reports everything loaded; the first handle not in
		// state 1 ends the scan.
		boolean allLoaded = true;
		for (final Iterator iter = entries.iterator(); iter.hasNext();) {
			// state 1 means the handle has finished loading
			if (((ResourceHandle2) iter.next()).queryLoadState() != 1) {
				allLoaded = false;
				break;
			}
		}
		BatchDispatchOp.getSink(owner).onAdded(new ItemStateMessage(target, requestId, allLoaded));
	}

}
