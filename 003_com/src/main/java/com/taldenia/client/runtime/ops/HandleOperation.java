/*
 * Carries a FileTag and, when dispatched, passes itself to the visitor, which can read the tag
 * back through getHandle(). The executor is not used.
 */
package com.taldenia.client.runtime.ops;

import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;

/**
 * An handle operation.
 */
public class HandleOperation
   extends Operation
{
   private final FileTag handle;

   public HandleOperation(final FileTag handle)
   {
      this.handle = handle;
   }

   public void dispatch(final ElementVisitor visitor, final Executor executor)
   {
      visitor.visit(this);
   }

   public FileTag getHandle()
   {
      return handle;
   }
}
