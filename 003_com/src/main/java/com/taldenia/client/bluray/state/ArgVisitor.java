/*
 * Callback that receives one argument string and returns false to stop iterating.
 */
package com.taldenia.client.bluray.state;

interface ArgVisitor
{
    boolean visit( String value );
}
