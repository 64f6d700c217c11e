/*
 * Routes a script call by numeric code. It looks the control up in the registry, or defers to the
 * code module manager when none is found and modules are loaded. A found control passes
 * return-type, count and type checks, then invoke, then its own result mapper. The final code or
 * message is returned as an Integer or a String, depending on the requested return type.
 * Exceptions thrown from invoke become negative codes instead of propagating.
 */
package com.taldenia.client.runtime.syscontrol;

import com.taldenia.client.runtime.codemodule.CodeModuleManager;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.util.logging.Logger;

public class SysControlDispatcher {

  private static final Logger log = Logger.getLogger(SysControlDispatcher.class);

  private final ObjectRegistry context;
  private final CodeModuleManager fallback;
  private final SysControlRegistry registry;

  public SysControlDispatcher (final ObjectRegistry context,
                               final CodeModuleManager fallback,
                               final SysControlRegistry registry) {
    this.context = context;
    this.fallback = fallback;
    this.registry = registry;
  }

  /**
   * Returns an Integer code for return type 21 and a String message for 22. Any other return type
   * throws IllegalArgumentException, except when the fallback handles the call.
   */
  public Object dispatch (final int code,
                          final int returnType,
                          final Object[] params) {
    final SysControl sysControl = registry.find(code);

    if (sysControl == null) {
      // The fallback's answer is returned as is, without the checks or mapping applied below.
      if (fallback.hasModules()) {
        return fallback.executeSysControl(code, params);
      }

      log.warn("No SysControl with code " + code);
      return errorResponse(returnType, -1, "#E_BAD_CODE");
    }

    // Mapping also runs on validation failures, so with ErrorCodeMapper a -4 count error becomes
    // BAD_PARAMCOUNT.
    final ScriptResult result = sysControl.mapResult(
      execute(sysControl, returnType, params));

    // Success and failure both go through errorResponse, which returns the code for type 21 and
    // the message for type 22.
    return errorResponse(returnType,
                         result.getResultCode(),
                         result.getMessage());
  }

  /**
   * The checks run in the order return type, count, then types, and the first failure returns
   * without invoking. The count check must come first because the type check indexes the control's
   * type array by argument position.
   */
  private ScriptResult execute (final SysControl sysControl,
                                final int returnType,
                                final Object[] params) {

    if (!matchesReturnType(sysControl, returnType)) {
      return new ScriptResult(-3, "#E_BAD_RETURNTYPE");
    }

    if (!matchesParamCount(sysControl, params)) {
      return new ScriptResult(-4, "#E_BAD_PARAMCOUNT");
    }

    if (!matchesParamTypes(sysControl, params)) {
      return new ScriptResult(-2, "#E_BAD_PARAMTYPE");
    }

    try {
      return sysControl.invoke(context, params);
    } catch (IllegalArgumentException e) {
      return new ScriptResult(-5, "#E_BAD_PARAMVALUE");
    } catch (Exception e) {
      return unknownError(e);
    } catch (NoClassDefFoundError e) {
      return unknownError(e);
    }
  }

  private static Object errorResponse (final int returnType,
                                       final int errorCode,
                                       final String errorMessage) {

    return typedResponse(returnType, new Integer(errorCode), errorMessage);
  }

  private static Object typedResponse (final int returnType,
                                       final Integer errorCode,
                                       final String errorMessage) {

    // 21 = integer, 22 = string
    switch (returnType) {
      case 21:
        return errorCode;
      case 22:
        return errorMessage;
      // An unknown return type is not turned into a code; the exception propagates to the caller
      // of dispatch.
      default:
        throw new IllegalArgumentException(
          "Unhandled return type: " + returnType);
    }

  }

  private static boolean matchesReturnType (final SysControl control,
                                            final int returnType) {
    // A control's code is its return type code. For example, a string request (22) to an integer
    // control (21) fails with -3.
    return returnType == control.getCode();
  }

  private static boolean matchesParamCount (final SysControl control,
                                            final Object[] params) {
    // Reads params.length, so a null argument array throws here.
    return params.length == control.getParamCount();
  }

  private static boolean matchesParamTypes (final SysControl control,
                                            final Object[] params) {
    for (int i=0; i<params.length; i++) {
      final Object param = params[i];

      // Type codes other than 21 and 22 accept any argument. For example, with types {21, 22}, the
      // arguments {5, "x"} pass, while {"5", "x"} fail at index 0 with -2.
      if ((control.getParamTypes()[i] == 21)
        && !(param instanceof Integer)) {
        return false;
      }

      if ((control.getParamTypes()[i] == 22)
        && !(param instanceof String)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Logs the full throwable before collapsing it to the generic -100 code.
   */
  private static ScriptResult unknownError (final Throwable t) {
    log.error("Exception executing SysControl: ", t);
    return new ScriptResult(-100, "#E_UNKNOWN");
  }

}
