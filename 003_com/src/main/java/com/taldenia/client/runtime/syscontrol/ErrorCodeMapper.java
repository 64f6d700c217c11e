/*
 * Replaces a ScriptResult equal to one of six integer codes with the matching ResultCode constant
 * and passes every other result through unchanged; a single shared instance is exposed.
 */
package com.taldenia.client.runtime.syscontrol;

import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ResultCode;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeMapper implements ResultMapper {

  /**
   * The keys are IntResult values, so a lookup depends on IntResult equality and hashing matching
   * the result passed in.
   */
  private static final Map mappings = new HashMap();

  static {
    mappings.put(new IntResult(0), ResultCode.SUCCESS);
    mappings.put(new IntResult(-100), ResultCode.UNKNOWN);
    mappings.put(new IntResult(-5), ResultCode.BAD_PARAMVALUE);
    mappings.put(new IntResult(-4), ResultCode.BAD_PARAMCOUNT);
    mappings.put(new IntResult(-2), ResultCode.BAD_PARAMTYPE);
    mappings.put(new IntResult(-6), ResultCode.OBJECT_NOT_FOUND);
  }

  public static final ErrorCodeMapper INSTANCE = new ErrorCodeMapper();

  /**
   * For example, IntResult(-5) becomes ResultCode.BAD_PARAMVALUE, while IntResult(-7) has no
   * entry, so get returns null and the original result is returned.
   */
  public ScriptResult mapResult (final ScriptResult result) {
    final ScriptResult mapped = (ScriptResult)mappings.get(result);

    if (mapped == null) {
      return result;
    }

    return mapped;
  }

}
