/*
 * Visitor over five operation types, one visit overload each; Java picks the overload from the
 * argument's compile-time type, so callers must pass an expression of the concrete operation type.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.ops.DelegatingOperation;
import com.taldenia.client.runtime.ops.FinallyOperation;
import com.taldenia.client.runtime.ops.HandleOperation;
import com.taldenia.client.runtime.ops.MarkerOperation;
import com.taldenia.client.runtime.ops.TokenOperation;

public interface ElementVisitor
{
    void visit(final HandleOperation f);

    void visit(final DelegatingOperation block);

    void visit(final TokenOperation marker);

    void visit(final FinallyOperation finallyPoint);

    void visit(final MarkerOperation loopPoint);
}
