/*
 * Contract that maps one path string to a resolved path string.
 */
package com.taldenia.io;

public interface Resolver
{
    public String resolve(String path);
}
