/*
 * Wraps a HandleTask and, when dispatched, passes itself to the visitor, which reads the task back
 * through getToken(). The executor is ignored.
 */
package com.taldenia.client.runtime.ops;

import com.taldenia.client.runtime.resource.HandleTask;
import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;

/**
 * A token operation.
 * 
 */
public class TokenOperation
   extends Operation
{
	private final HandleTask token;
   
	public TokenOperation(final HandleTask token)
	{
		this.token = token;
	}

	public HandleTask getToken()
	{
		return token;
	}
	
	@Override
	public void dispatch(ElementVisitor visitor, Executor executor)
	{
      visitor.visit(this);
	}
}
