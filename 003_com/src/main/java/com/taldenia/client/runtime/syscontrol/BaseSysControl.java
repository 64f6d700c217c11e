/*
 * Abstract base for script-callable system controls. It stores the return type code, the expected
 * parameter type codes and a result mapper, and leaves invoke to subclasses. The dispatcher reads
 * the code, the parameter count and the parameter types to validate a call before invoke, then
 * passes the result through mapResult. toResultCode turns storage and URL IOExceptions into
 * negative script result codes with message strings.
 */
package com.taldenia.client.runtime.syscontrol;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.AccessDeniedException;
import com.taldenia.client.runtime.storage.NotADirectoryException;
import com.taldenia.client.runtime.storage.NotAFileException;
import com.taldenia.client.runtime.storage.PathNotFoundException;
import com.taldenia.client.runtime.storage.StorageFullException;
import com.taldenia.client.runtime.storage.StorageNotSupportedException;
import com.taldenia.client.runtime.storage.StorageUnavailableException;

import java.io.IOException;
import java.net.MalformedURLException;

public abstract class BaseSysControl implements SysControl {

  /**
   * This shared mapper is used by the two-argument constructor and returns each result unchanged,
   * so mapResult does nothing unless a subclass passes its own mapper.
   */
  private static final ResultMapper identityMapper = new IdentityResultMapper();

  /**
   * An empty type list for controls that take no parameters, which gives a parameter count of
   * zero.
   */
  protected static final int [] noParamTypes = new int [0];

  // the return type code this control answers with
  private final int code;
  private final int [] paramTypes;
  private final ResultMapper resultMapper;

  public BaseSysControl (final int code, final int [] paramTypes) {
    this(code, paramTypes, identityMapper);
  }

  public BaseSysControl (final int code,
                         final int [] paramTypes,
                         final ResultMapper resultMapper) {
    this.code = code;
    this.paramTypes = paramTypes;
    this.resultMapper = resultMapper;
  }

  public abstract ScriptResult invoke (ObjectRegistry context,
                                       Object[] params);

  /**
   * The parameter count is the length of the type array, and getParamTypes hands out the stored
   * array itself rather than a copy.
   */
  public final int getParamCount() { return paramTypes.length; }
  public final int getCode() { return code; }
  public final int[] getParamTypes() { return paramTypes; }

  public ScriptResult mapResult (final ScriptResult result) {
    return resultMapper.mapResult(result);
  }

  /**
   * Unboxes the value, so a null argument throws NullPointerException.
   */
  protected static boolean isNonZero (final Integer value) {
    return 0 != value.intValue();
  }

  /**
   * The checks run in this order and the first match returns. MalformedURLException,
   * NotAFileException and NotADirectoryException all give -5 with the bad-value message. Any other
   * IOException falls through to -100.
   */
  public static ScriptResult toResultCode (final IOException e) {
    if (e instanceof MalformedURLException) {
      return new ScriptResult(-5, "#E_BAD_PARAMVALUE");
    }
    if (e instanceof StorageNotSupportedException) {
      return new ScriptResult(-201, "#E_STORAGEAREAUNSUPPORTED");
    }
    if (e instanceof StorageUnavailableException) {
      return new ScriptResult(-202, "#E_STORAGEAREAUNAVAILABLE");
    }
    if (e instanceof StorageFullException) {
      return new ScriptResult(-203, "#E_STORAGEAREAFULL");
    }
    if (e instanceof PathNotFoundException) {
      return new ScriptResult(-200, "#E_PATHNOTFOUND");
    }
    if ((e instanceof NotAFileException)
        || (e instanceof NotADirectoryException)) {
      return new ScriptResult(-5, "#E_BAD_PARAMVALUE");
    }
    if (e instanceof AccessDeniedException) {
      return new ScriptResult(-207, "#E_ACCESSDENIED");
    }

    return new ScriptResult(-100, "#E_UNKNOWN");
  }

}
