package com.taldenia.client.runtime.ops;

import com.taldenia.client.runtime.resource.ResourceTask2;
import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;

/**
 * A token operation.
 * 
 */
public class TokenOperation
   extends Operation
{
	private final ResourceTask2 token;
   
	public TokenOperation(final ResourceTask2 token)
	{
		this.token = token;
	}

	public ResourceTask2 getToken()
	{
		return token;
	}
	
	@Override
	public void dispatch(ElementVisitor visitor, Executor executor)
	{
      // Only the visitor sees the token; the executor is never called.
      visitor.visit(this);
	}
}
