/*
 * Services a code module manager offers: shutdown with a code, registration of a module with its
 * wrapper, and access to the Xlet context. Several constants share values, for example CM_ID and
 * FATAL_IO_ERROR are both 1, so they cannot be told apart by value.
 */
package com.taldenia.codemoduleapi;

import javax.tv.xlet.XletContext;

public interface CodeModuleManagerApi
{
    public static final int SYSCTRL = 0;

    public static final int FATAL_IO_ERROR = 1;

    public static final int CM_ID = 1;

    public static final int FUNC_ID = 2;

    public static final int REG_CM_NAME = 2;

    public static final int WHIM = 2;

    public static final int SYSCTRLVAL = 40;

    public static final int REGISTER_OVERLAY = 0;

    public boolean shutdown(int code);

    public boolean registerCodeModule(CodeModuleWrapper wrapper, CodeModuleApi codeModule);

    public XletContext getXletContext();
}
