/*
 * Script-side interface that reads parsed integer or string arguments selected by an int and
 * invokes script functions by name.
 */
package com.taldenia.codemoduleapi;

public interface TelnoLinApi
{
    public int parserGetIntArg(int arg);

    public String parserGetStringArg(int arg);

    public boolean invokeTelnoLin(String function, Object[] args);
}
