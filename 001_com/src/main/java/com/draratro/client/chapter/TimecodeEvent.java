package com.draratro.client.chapter;

import com.taldenia.client.runtime.core.value.TimecodeValue;
import com.taldenia.client.runtime.syscontrol.b.ErrorLog;

/**
 * Timecode Event class is used by TimecodeObserver to detect states.
 */
public class TimecodeEvent {

     int eventNumber;

     TimecodeValue startTime = null;
     TimecodeValue endTime = null;
     TimecodeValue offsetTime = null; //a time where the start tc event happens.

    long startOffset = -1;  //offset in ms from timecode start.
    /**
     * Added to the start frame count when there is no end time. It is 1000 unless an init call
     * sets the default.
     */
    long duration = 1000;

    public int getEventNumber() {
        return this.eventNumber;
    }

    private void reportInvalidTimecode(String tc, int eventNum) {
        ErrorLog.log("Event number: " + eventNum + ": Invalid Timecode: " + tc);
    }

    /**
     * True when videoFrames lies in start..end inclusive, with both scaled by toNtscFrameCount.
     * For example, start 250 and duration 1000 with no end give 250..1250, or 250..1251 at 29.97.
     * offsetTime takes precedence over startOffset, and either one shifts the range earlier.
     * startOffset is subtracted unscaled.
     */
    public boolean isActive(int videoFrames, double frameRate){

            long startMs = Timecode.toNtscFrameCount(startTime.toFrames(frameRate),
                frameRate);

            long endMs = 0;

            if (this.endTime == null) {
                long endMsFromStart = startTime.toFrames(frameRate) + this.duration;

                endMs = Timecode.toNtscFrameCount(endMsFromStart, frameRate);
            }
            else
                endMs = Timecode.toNtscFrameCount(this.endTime.toFrames(frameRate), frameRate);

            //time for when timecode starts
            if (this.offsetTime != null) {

                // For example, start 1000, end 1100 and offset 900 at a non-NTSC rate make the
                // event active for frames 100..200.
                long offsetFrames =
                    Timecode.toNtscFrameCount(this.offsetTime.toFrames(frameRate),
                    frameRate);

                //duration within range
                if( (videoFrames >= startMs - offsetFrames)
                    && (videoFrames <= endMs - offsetFrames) )
                    return true;

                //duration out of range
                return false;
            }

            //if tc offset is used
            if (startOffset != -1) {
                //duration within range
                if( (videoFrames >= startMs - startOffset)
                    && (videoFrames <= endMs - startOffset) )
                    return true;

                //duration is out of range
                return false;
            }

            //duration within range
            if( (videoFrames >= startMs)
                && (videoFrames <= endMs) )
                return true;

        return false;

    }//end isActive


    /**
     * The end may be empty for a duration-based event, but a null end throws.
     */
    public void init(
        String timecodeStartString, //timecode start string
        String timecodeEndString,  //timecode end string
        int defaultDuration,
        int eventNum) {

            this.eventNumber = eventNum;

            // parse the string into a timecode value
            startTime = Timecode.parse(timecodeStartString);

            // An unparsed start is only logged. startTime stays null, and isActive then throws for
            // this event.
            if(startTime == null)
                reportInvalidTimecode(timecodeStartString, eventNumber);

            // An empty end switches to the default duration and leaves endTime null.
            if(timecodeEndString.equals("") || (timecodeEndString == null)) {
                ErrorLog.log("Using default duration for event: " + eventNum);
                this.duration = defaultDuration;
                this.endTime = null;
            }
            else {
                this.endTime = Timecode.parse(timecodeEndString);
                // An unparsed end also leaves endTime null, so isActive falls back to the duration
                // field.
                if(endTime == null)
                    reportInvalidTimecode(timecodeEndString, eventNumber);
            }
    }//end init


    /**
     * Same as init, plus offsetTime. If the offset string fails to parse, offsetTime is null and
     * isActive uses the plain range.
     */
    public void initWithSyncTime(
        String timecodeStartString, //timecode start string
        String timecodeEndString,  //timecode end string
        String videoTimecodeOffsetString,  //the time in the video timeline where the timecode starts.
        int defaultDuration,
        int eventNum
    ) {
        this.eventNumber = eventNum;

        // parse the string into a timecode value
        startTime = Timecode.parse(timecodeStartString);

        if(startTime == null)
            reportInvalidTimecode(timecodeStartString, eventNumber);

        if(timecodeEndString.equals("") || (timecodeEndString == null)) {
            ErrorLog.log("Using default duration for event: " + eventNum);
            this.duration = defaultDuration;
            this.endTime = null;
        }
        else {
            this.endTime = Timecode.parse(timecodeEndString);
            if(endTime == null)
                reportInvalidTimecode(timecodeEndString, eventNumber);
        }

        //time for when timecode starts.
        offsetTime = Timecode.parse(videoTimecodeOffsetString);

    }//end initWithSyncTime


    /**
     * A startOffset of -1 reads as "no offset" in isActive. LoadTimecodeEvents only calls this
     * when its value is not -1.
     */
    public void initWithStartOffset(
        String timecodeStartString, //timecode start string
        String timecodeEndString,  //timecode end string
        int startOffset,  //offset in ms from timecode start.
        int defaultDuration,
        int eventNum
    ) {
        this.eventNumber = eventNum;

        // parse the string into a timecode value
        startTime = Timecode.parse(timecodeStartString);

        if(startTime == null)
            reportInvalidTimecode(timecodeStartString, eventNumber);

        // Unlike the other inits, endTime is not reset here. It stays null only because each event
        // is initialised once.
        if(timecodeEndString.equals("") || (timecodeEndString == null)) {
            ErrorLog.log("Using default duration for event: " + eventNum);
            this.duration = defaultDuration;
        }
        else {
            this.endTime = Timecode.parse(timecodeEndString);
            if(endTime == null)
                reportInvalidTimecode(timecodeEndString, eventNumber);
        }

        //offset in ms from timecode start.
        this.startOffset = startOffset;

    }//end initWithStartOffset

}//end class
