/*
 * Lets callers register a RemoteTitleChangeListener to be told of title changes.
 */
package com.taldenia.client.bluray;

interface TitleChangeRegistrar {

    void registerTitleChangeListener( final RemoteTitleChangeListener titleChangeListener );

}
