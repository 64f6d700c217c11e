package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.core.PlaybackError;
import com.taldenia.client.platform.ui.PlatformEventSink;
import com.taldenia.client.runtime.messages.AmountMessage;
import com.taldenia.client.runtime.messages.EndEvent;
import com.taldenia.client.runtime.messages.Message;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.messages.StartEvent2;

/**
 * Passes a media player's reports to the engine: numbered events go to the script as event 105
 * (code, value); start and end of playback go to the media box that owns the player.
 */
public class PlatformEventSender implements PlatformEventSink, MessageHandler
{
    private final MessageHandler handler;
    private final int objectId;

    /**
     * objectId names the media box that start and end events go to.
     */
    public PlatformEventSender(MessageHandler handler, int objectId)
    {
        this.handler = handler;
        this.objectId = objectId;
    }

    public void handle(Message message)
    {
        handler.handle(message);
    }

    public void sendEvent(int code, int value)
    {
        handle(new AmountMessage(code, value));
    }

    public void playbackStarted()
    {
        handle(new StartEvent2(objectId, 0));
    }

    public void playbackCompleted()
    {
        handle(new EndEvent(objectId, 0));
    }

    public void playbackFailed(PlaybackError error)
    {
        // A failure ends playback like completion, but with the error's code as the value instead
        // of 0.
        handle(new EndEvent(objectId, error.getCode()));
    }
}
