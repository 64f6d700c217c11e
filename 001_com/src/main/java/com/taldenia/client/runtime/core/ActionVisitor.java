/*
 * Declares one visit overload for each of five command types, so the static type of the argument
 * at the call site picks which method an implementation runs.
 */
package com.taldenia.client.runtime.core;

import com.taldenia.client.runtime.a.command.ContextCommand;
import com.taldenia.client.runtime.a.command.FinallyCommand;
import com.taldenia.client.runtime.a.command.NodeCommand;
import com.taldenia.client.runtime.a.command.TargetCommand;
import com.taldenia.client.runtime.a.command.VisitCommand;

public interface ActionVisitor {

  void visit(NodeCommand action);

  void visit(ContextCommand action);

  void visit(TargetCommand action);

  void visit(FinallyCommand action);

  void visit(VisitCommand action);

}
