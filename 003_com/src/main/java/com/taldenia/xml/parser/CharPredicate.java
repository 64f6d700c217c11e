/*
 * Single-character test that allMatch applies to every character of a string.
 */
package com.taldenia.xml.parser;

interface CharPredicate
{
    boolean test(char c);
}
