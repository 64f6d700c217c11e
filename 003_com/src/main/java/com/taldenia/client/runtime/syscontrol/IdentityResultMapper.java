/*
 * Result mapper that returns its input unchanged; BaseSysControl uses it as the default.
 */
package com.taldenia.client.runtime.syscontrol;

import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class IdentityResultMapper implements ResultMapper {

  public ScriptResult mapResult (final ScriptResult result) {
    return result;
  }

}
