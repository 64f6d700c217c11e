/*
 * Code-to-control lookup that the dispatcher queries first; a null from find sends the call to the
 * fallback.
 */
package com.taldenia.client.runtime.syscontrol;

public abstract class SysControlRegistry {

  public abstract SysControl find (int code);

}
