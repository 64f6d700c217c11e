/*
 * Packs an action and its arguments into one list. When dispatched, it hands itself to the
 * executor's onCall rather than to the visitor.
 */
package com.taldenia.client.runtime.ops;

import com.taldenia.client.runtime.dispatch.action.Action;
import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;

import java.util.List;
import java.util.Vector;

/**
 * A callable operation.
 * 
 */
public class CallOperation
   extends Operation
{
	private final List arguments;
	
   public CallOperation(final Action action, final Object[] args)
   {
      arguments = buildArguments(action,args);
   }

   // The action id comes first, followed by the arguments in reverse order.
   private static List buildArguments(final Action action, final Object[] args)
   {
   	// Capacity is one slot for the action id plus one per argument; a null args array throws here.
   	final Vector vec = new Vector(args.length+1);
   	vec.addElement(new Integer(action.getId()));
   	
   	// Example: args {a, b, c} with action id 7 gives the list [7, c, b, a].
   	for (int i = args.length-1 ; i >= 0 ; i--)
   	{
   		vec.addElement(args[i]);
   	}
   	
   	return vec;
   }
   
   public List getArguments()
   {
   	return arguments;
   }

   public void dispatch(final ElementVisitor visitor, final Executor executor)
   {
      executor.onCall(this);
   }
}
