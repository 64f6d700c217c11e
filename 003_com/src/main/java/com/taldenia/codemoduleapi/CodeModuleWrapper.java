/*
 * Wraps a code module for the manager, with version validation, a name, initialisation through the
 * script interface and execution of numbered functions.
 */
package com.taldenia.codemoduleapi;

public interface CodeModuleWrapper
{
    public Object executeFunction(int function);

    public boolean validate(String version);

    public String getName();

    public boolean init(TelnoLinApi api, CodeModuleApi cm);

    public CodeModuleApi getCodeModule();
}
