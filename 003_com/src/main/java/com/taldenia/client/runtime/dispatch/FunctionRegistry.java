package com.taldenia.client.runtime.dispatch;

import java.util.HashMap;
import java.util.Map;

/**
 * A map that uses EventDescriptor instances as its keys and FunctionDescriptor
 * instances as the values.
 */
public class FunctionRegistry
{
	/**
	 * Local map for TvsFunctionDescriptor instances
	 */
	private final Map handlers;

	/**
	 * Used to look up the parents of an object when no direct handler is found.
	 */
	private final ObjectRegistry parents;

	/**
	 * Create a new FunctionRegistry.
	 *
	 * @param parents the registry used for parent lookups
	 */
	public FunctionRegistry(ObjectRegistry parents)
	{
		// A HashMap keyed by EventDescriptor relies on its equals and hashCode.
		handlers = new HashMap();

		this.parents = parents;
	}

	/**
	 * Add a new TvsEventDescriptor/TvsFunctionDescriptor pair.  This method is non-destructive - an
	 * IllegalArgument exception will be thrown if the TvsEventDescriptor already exists.
	 *
	 * @param event a TvsEventDescriptor for the handler.  Cannot be null.
	 * @param function the function descriptor associated with this event
	 */
	public void register(EventDescriptor event, FunctionDescriptor function)
	{
		put(event, function, true);
	}

	/**
	 * Overwrite a previously registered function.  An IllegalArgument exception is thrown when a null TvsEventDescriptor is used.
	 *
	 * @param event a TvsEventDescriptor for the handler.  Cannot be null.
	 * @param function the function descriptor associated with this event
	 */
	public void replace(EventDescriptor event, FunctionDescriptor function)
	{
		put(event, function, false);
	}

	/**
	 * Put a new TvsFunctionDescriptor into the registry.  Force duplicate TvsEventDescriptor instances to be rejected when
	 * requested.
	 *
	 * @param descriptor a TvsEventDescriptor for the handler
	 * @param function the function descriptor being put into the registry
	 * @param checkDuplicate true if duplicates are to be rejected with an IllegalArgumentException
	 */
	private void put(EventDescriptor descriptor, FunctionDescriptor function, boolean checkDuplicate)
	{
		// Nulls are rejected here so that find never returns a null-valued entry as a match.
		if (null == descriptor){
			throw (new IllegalArgumentException("TvsEventDescriptor required!"));
		}

		if (null == function){
			throw (new IllegalArgumentException("TvsFunctionDescriptor required!"));
		}

		// Need to ensure unique keys!
		if (checkDuplicate && handlers.containsKey(descriptor)){
			throw (new IllegalArgumentException("TvsEventDescriptor already added: " + descriptor));
		}

		handlers.put(descriptor, function);
	}

	/**
	 * Remove a TvsFunctionDescriptor from the registry using a matching TvsEventDescriptor.
	 *
	 * @param descriptor a TvsEventDescriptor for the handler target
	 */
	public void unregister(EventDescriptor descriptor)
	{
		// Removing an absent descriptor does nothing.
		handlers.remove(descriptor);
	}

	/**
	 * Get a callback for a specific TvsEventDescriptor.  If an exact match cannot be found,
	 * a key event falls back to the object's key handler, and a mouse event is tried on the
	 * parents of the object and then on the default object.
	 *
	 * @param descriptor the object/event pair used to find the value
	 * @return a TvsFunctionDescriptor instance, or null
	 */
	public final FunctionDescriptor find(EventDescriptor descriptor)
	{
		// fastest solution is to do an exact match
		FunctionDescriptor result = findExact(descriptor);

		// The order matters: an exact match always wins over a key group, the parent chain or the
		// default object.
		if (result != null){
			return (result);
		}

		// try to match key callbacks to key groups
		result = findKeyFallback(descriptor);

		if (result != null){
			return (result);
		}

		// see if an ancestor can help
		result = findParentChain(descriptor);

		if (result != null){
			return (result);
		}

		// and last ditch, try the default object
		return (findMouseFallback(descriptor));
	}

	/**
	 * Find the exact match for a piece of code.  If there is no direct match, then null is returned.
	 *
	 * @param descriptor the TvsEventDescriptor for the desired callback.
	 * @return a TvsFunctionDescriptor that matches the TvsEventDescriptor or null if one cannot be found
	 */
	FunctionDescriptor findExact(EventDescriptor descriptor)
	{
		return ((FunctionDescriptor) handlers.get(descriptor));
	}

	/**
	 * If the requested event is a KeyEvent and no direct match is found, then
	 * try to locate the object's handler for event 16
	 *
	 * @param descriptor the TvsEventDescriptor for the callback
	 * @return a TvsFunctionDescriptor, or null
	 */
	FunctionDescriptor findKeyFallback(EventDescriptor descriptor)
	{
		if (!descriptor.isKeyEvent()){
			return (null);
		}

		// A key event with no exact handler falls back to the same object's event 16.
		return (findExact(new EventDescriptor(descriptor.getObject(), 16)));
	}

	/**
	 * Walk up the parents of the object until one has a handler for the event.
	 *
	 * @param descriptor the TvsEventDescriptor for an object
	 * @return a TvsFunctionDescriptor, or null
	 */
	FunctionDescriptor findParentChain(EventDescriptor descriptor)
	{
		if (!descriptor.isMouseEvent()){
			return (null);
		}

		EventDescriptor ancestor = descriptor;
		FunctionDescriptor result;

		while (true){
			// The value from getCountAt is used as the parent object id; 0 ends the walk.
			int count = parents.getCountAt(ancestor.getObject());

			// This loop only ends when an ancestor's value is 0 or a handler is found.
			if (count == 0){
				return (null);
			}

			// The original event is kept while the object moves up one level.
			ancestor = new EventDescriptor(count, descriptor.getEvent());
			result = findExact(ancestor);

			if (result != null){
				return (result);
			}
		}
	}

	/**
	 * Try to find the default object's callback if it is unable to find anything else
	 *
	 * @param descriptor the TvsEventDescriptor for a callback object
	 * @return either an existing handler or null
	 */
	FunctionDescriptor findMouseFallback(EventDescriptor descriptor)
	{
		if (!descriptor.isMouseEvent()){
			return (null);
		}

		// 32769 is the same object id that Executor.dispatchDefault uses for the default object.
		return (findExact(new EventDescriptor(32769, descriptor.getEvent())));
	}
}
