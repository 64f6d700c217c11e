/*
 * Resolves a numeric reference to a resource handle, binds a listener's usage to it, and then
 * either loads it at once or queues it until flush(). Subclasses decide through matches() which
 * inactive handles load immediately. Queued pairs wait in the pending map, so flush() must run
 * before any deferred load is requested.
 */
package com.taldenia.client.runtime.dispatch2;

import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.ResourceUsage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class Dispatcher
	implements ObjectRegistrar
{
	private final ResourceManager registry;
	
	/**
	 * Keyed by usage with the handle as value, so a usage key put twice before flush() keeps only
	 * its latest handle.
	 */
	private final Map pending = new HashMap(0);
	
	public Dispatcher(final ResourceManager registry)
	{
		this.registry = registry;
	}
	
	protected abstract boolean matches(final ResourceHandle2 handle);
	
	public final void register(final int ref, ResourceListener listener, final int op)
	{
		final FileTag tag = new FileTag(ref);
		
		final ResourceHandle2 handle = registry.getHandle(tag);
		
		final ResourceUsage usage = registry.getReference(listener, op);

		usage.assign(handle,true);
		
		// Active handles get no load request, but the usage is still assigned above.
		if (!handle.isActive())
		{
			// Matching handles load now, the rest wait for flush()
			if (matches(handle))
			{
				finish(handle,usage);
			}
			else
			{
				defer(handle,usage);
			}
		}
	}
	 
	public final void flush()
	{
		for (Iterator itt = pending.entrySet().iterator(); itt.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)itt.next();
			finish((ResourceHandle2)entry.getValue(), (ResourceUsage)entry.getKey());
		}
		pending.clear();
	}
	
	protected final void finish(final ResourceHandle2 handle, final ResourceUsage usage)
	{
		handle.addHandle(usage);
		registry.requestLoad(handle);
	}
	
	protected final void defer(final ResourceHandle2 handle, final ResourceUsage usage)
	{
		pending.put(usage,handle);
	}
}
