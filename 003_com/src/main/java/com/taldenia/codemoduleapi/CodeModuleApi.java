/*
 * Contract a code module implements: it is initialised with script and manager interfaces and
 * later terminated.
 */
package com.taldenia.codemoduleapi;

public interface CodeModuleApi
{
    public void init(TelnoLinApi script, CodeModuleManagerApi manager);

    public void terminate();
}
