/*
 * Contract the dispatcher uses for each system control: validation metadata, invoke, and
 * post-invoke result mapping, plus shared one-parameter type arrays.
 */
package com.taldenia.client.runtime.syscontrol;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public interface SysControl {

  // 22 = string, 21 = integer
  final int [] stringParamTypes = {22};
  final int [] intParamTypes = {21};

  ScriptResult invoke (ObjectRegistry context,
                                       Object[] params);

  int getParamCount();
  int getCode();
  int[] getParamTypes();

  ScriptResult mapResult(ScriptResult result);
}
