package com.taldenia.client.runtime.syscontrol;

/**
 * Resolves a numeric system control code to a control, returning null when the code is unknown.
 */
public interface SysControlLookup {

  /**
   * @param code  the system control code
   * @return      a matching system control, or {@code null} if none
   *              found.
   */
  SysControl lookup (int code);

}
