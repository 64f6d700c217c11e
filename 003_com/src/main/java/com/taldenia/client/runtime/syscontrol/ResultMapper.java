/*
 * Hook that lets a control rewrite its result after invocation.
 */
package com.taldenia.client.runtime.syscontrol;

import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public interface ResultMapper {

  ScriptResult mapResult (ScriptResult result);
}
