package com.draratro.client.chapter;

import com.taldenia.client.bluray.media.MediaController;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.TypedControlFunction;

/**
 * 21 execute(int)
 *
 * Calculates the index of the last event
 * whose tcout does not exceed the given frame count.
 *
 * Assumes tc time codes are listed in increasing order in the source spreadsheet.
 */
public class TimecodeLookup extends TypedControlFunction {
    public TimecodeLookup() {

        super(21, new int[] {
            21, //startTimeFrames
        });
    }//end constructor


    /**
     * Returns -1 if the first event already ends past the frame, the last index if none does, -2
     * for an empty list, and -3 on any error. For example, with ends at 100, 200 and 300 frames,
     * looking up 250 gives 1.
     */
    public Value execute(ObjectStore objectstore, Object aobj[]) {

        try {
            int lookForTimeFrames = ((Integer)aobj[0]).intValue();

            MediaController media = (MediaController)objectstore.getDefaultHandler().getMedia();

            double frameRate = media.getFrameRate();

            int listSize = TimecodeEventList.size();

            if (listSize <= 0)
                return new IntValue(-2);

            for (int i=0; i < listSize; i++) {
                TimecodeEvent nextEvent = TimecodeEventList.get(i);

                // This linear scan stops at the first end past the frame, so it relies on end
                // times being ascending.
                // An event with no end time ends its duration after its start, as in isActive.
                long end = nextEvent.endTime == null ? nextEvent.startTime.toTimelineFrames(frameRate) + nextEvent.duration
                    : nextEvent.endTime.toTimelineFrames(frameRate);
                if (end > lookForTimeFrames)
                    return new IntValue(i-1);
            }

            //time code is past the end of the list
            return new IntValue(listSize-1);

        }//one big try

        catch (Throwable t) {
            return new IntValue(-3);
        }

    }//end execute
}
