/*
 * Script control that parses a timecode string and converts it to frames at the focused
 * BluRayMediaPlayer's frame rate. It adjusts that count through TimeUtil.toNtscFrames and returns
 * it plus one.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.core.time.TimeCode;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.draratro.client.timecode.TimeUtil;

/**
 * Extended Syscontrol: TimecodeToFrames
 *
 * Converts a timecode string into a frame count at the frame rate of
 * the focused player.
 */
public class TimecodeToFrames
    extends BaseSysControl {

    public TimecodeToFrames() {
        // result type, argument types
        super(21,
              new int[]{ 22 });
    }

    public ScriptResult invoke(ObjectRegistry registry,
                               Object[] args) {
        try {
            // toString accepts any argument type, and a null argument throws so that -1 is
            // returned.
            String timecode = args[0].toString();

            TimeCode tc = TimeUtil.parseTimecode(timecode);

            BluRayMediaPlayer mps = ((BluRayMediaPlayer) registry.getFocus().getPlayer());
            // The frame rate comes from the focused player, so the same timecode can give
            // different counts on different players.
            double frameRate = mps.getFrameRate();

            // The count is kept in a long so that a value past Integer.MAX_VALUE returns -2
            // instead of wrapping.
            long frameCount = TimeUtil.toNtscFrames(tc.toFrames(frameRate), frameRate);
            if (frameCount > Integer.MAX_VALUE) {
                Log.logMessage("ERROR: ConvertTcToFrames = EXCEEDS_MAX_INT_VALUE");
                return new IntResult(-2);
            }

            // The returned value is one more than the converted count; for example, a converted
            // count of 0 returns 1.
            return new IntResult((int) (frameCount + 1L));
        }
        catch (Throwable ex) {
            return new IntResult(-1);
        }
    }
}
