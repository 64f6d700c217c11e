/*
 * Maps numeric sys-control ids to handler objects for the media group. lookup switches on the id,
 * builds the matching handler on the first request and hands back that same instance on every
 * later request for the id, so each id costs at most one allocation over the module's life.
 * Callers then run the handler's invoke with a registry and an argument array. Ids not in the
 * switch give null, so a caller must check the result before invoking it.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

/**
 * Groups the media sys-controls under "MEDIA". Each field caches the handler for one id.
 */
public class MediaModule extends AbstractSysControlGroup {

    /**
     * Subtitle and playback handlers; each stays null until its id is first looked up.
     */
    private SubtitlingEnable subtitlingEnableHandler;
    private IsSubtitlingOn isSubtitlingOnHandler;
    private GetSubtitleStreamNumber getSubtitleStreamNumberHandler;
    private SetPlaybackRate setPlaybackRateHandler;
    private IsPipSubtitleMode isPipSubtitleModeHandler;

    /**
     * The remaining handlers, filled in lazily by lookup in the same way.
     */
    private SetPrimaryGain setPrimaryGainHandler;
    private GetGain getGainHandler;
    private SetGainMute setGainMuteHandler;
    private GetGainMute getGainMuteHandler;
    private SetMediaRate mediaRateSetter;
    private SetMediaVolume mediaVolumeSetter;
    private SubtitlePipMode subtitlePipHandler;
    private SkipToNextMark skipToNextMarkHandler;
    private SkipToPreviousMark skipToPreviousMarkHandler;
    private MediaDuration mediaDurationHandler;
    private GetAudioStreamNumber getAudioStreamNumberHandler;
    private SetMediaStream setMediaStreamHandler;
    private AudioStreamNumber audioStreamHandler;
    private SelectAudioStream selectAudioStreamHandler;
    private SetGain setGainHandler;
    private GetAudioGain getAudioGainHandler;
    private SetSecondaryGainMute setSecondaryGainMuteHandler;
    private GetSecondaryGainMute getSecondaryGainMuteHandler;
    private GetAngle getAngleHandler;
    private SelectAngle selectAngleHandler;
    private SelectDefaultAngle selectDefaultAngleHandler;
    private GetPipDisplay getPipDisplayHandler;
    private GetPipFullScreen getPipFullScreenHandler;
    private SelectPipStream selectPipStreamHandler;
    private PipDisplayControl pipDisplayHandler;
    private PipFullScreenControl pipFullScreenHandler;

    /**
     * Passes the group name MEDIA to the base class; no handler is built until lookup asks for
     * one.
     */
    public MediaModule() {
        super("MEDIA");
    }

    /**
     * Each case follows the same pattern: test the cached field for null, construct on first use,
     * then return the field. A second call with the same id returns the identical object. The ids
     * are not contiguous, so an id such as 15102 or 15164 falls through to null.
     */
    public SysControl lookup(int id) {
        switch (id){
            // 15100 enables or disables subtitling for a session from a 0 or 1 argument.
            case 15100:
                if(subtitlingEnableHandler == null) {
                    subtitlingEnableHandler = new SubtitlingEnable();
                }
                return subtitlingEnableHandler;
            case 15101:
                if(isSubtitlingOnHandler == null) {
                    isSubtitlingOnHandler = new IsSubtitlingOn();
                }
                return isSubtitlingOnHandler;
            case 15107:
                if(getSubtitleStreamNumberHandler == null) {
                    getSubtitleStreamNumberHandler = new GetSubtitleStreamNumber();
                }
                return getSubtitleStreamNumberHandler;
            case 15108:
                if(setPlaybackRateHandler == null) {
                    setPlaybackRateHandler = new SetPlaybackRate();
                }
                return setPlaybackRateHandler;
            case 15109:
                if(isPipSubtitleModeHandler == null) {
                    isPipSubtitleModeHandler = new IsPipSubtitleMode();
                }
                return isPipSubtitleModeHandler;
            // 15110 sets the PiP subtitle mode from 0 or 1 and returns the control's boolean
            // answer.
            case 15110:
                if(subtitlePipHandler == null) {
                    subtitlePipHandler = new SubtitlePipMode();
                }
                return subtitlePipHandler;
            // 15160 and 15161 resolve a platform media control and forward their integer argument
            // to skipToPlayItem and to skipToMark respectively.
            case 15160:
                if(mediaRateSetter == null) {
                    mediaRateSetter = new SetMediaRate();
                }
                return mediaRateSetter;
            case 15161:
                if(mediaVolumeSetter == null) {
                    mediaVolumeSetter = new SetMediaVolume();
                }
                return mediaVolumeSetter;
            // 15162 forwards a second argument to the playback control's skipToNextMark and
            // returns its boolean outcome.
            case 15162:
                if(skipToNextMarkHandler == null) {
                    skipToNextMarkHandler = new SkipToNextMark();
                }
                return skipToNextMarkHandler;
            case 15163:
                if(skipToPreviousMarkHandler == null) {
                    skipToPreviousMarkHandler = new SkipToPreviousMark();
                }
                return skipToPreviousMarkHandler;
            // 15170 reports the platform control's rate times 1000 while it plays, or 0 otherwise.
            case 15170:
                if(mediaDurationHandler == null) {
                    mediaDurationHandler = new MediaDuration();
                }
                return mediaDurationHandler;
            case 15207:
                if(getAudioStreamNumberHandler == null) {
                    getAudioStreamNumberHandler = new GetAudioStreamNumber();
                }
                return getAudioStreamNumberHandler;
            case 15208:
                if(setMediaStreamHandler == null) {
                    setMediaStreamHandler = new SetMediaStream();
                }
                return setMediaStreamHandler;
            // 15227 reads the current stream number from the secondary audio control.
            case 15227:
                if(audioStreamHandler == null) {
                    audioStreamHandler = new AudioStreamNumber();
                }
                return audioStreamHandler;
            case 15228:
                if(selectAudioStreamHandler == null) {
                    selectAudioStreamHandler = new SelectAudioStream();
                }
                return selectAudioStreamHandler;
            case 15260:
                if(setPrimaryGainHandler == null) {
                    setPrimaryGainHandler = new SetPrimaryGain();
                }
                return setPrimaryGainHandler;
            // 15261 reads the primary gain in decibels, truncated to an integer.
            case 15261:
                if(getGainHandler == null) {
                    getGainHandler = new GetGain();
                }
                return getGainHandler;
            case 15262:
                if(setGainMuteHandler == null) {
                    setGainMuteHandler = new SetGainMute();
                }
                return setGainMuteHandler;
            case 15263:
                if(getGainMuteHandler == null) {
                    getGainMuteHandler = new GetGainMute();
                }
                return getGainMuteHandler;
            // 15270 sets the secondary gain in decibels and returns the level the control reports
            // as set.
            case 15270:
                if(setGainHandler == null) {
                    setGainHandler = new SetGain();
                }
                return setGainHandler;
            case 15271:
                if(getAudioGainHandler == null) {
                    getAudioGainHandler = new GetAudioGain();
                }
                return getAudioGainHandler;
            case 15272:
                if(setSecondaryGainMuteHandler == null) {
                    setSecondaryGainMuteHandler = new SetSecondaryGainMute();
                }
                return setSecondaryGainMuteHandler;
            case 15273:
                if(getSecondaryGainMuteHandler == null) {
                    getSecondaryGainMuteHandler = new GetSecondaryGainMute();
                }
                return getSecondaryGainMuteHandler;
            case 15280:
                if(getAngleHandler == null) {
                    getAngleHandler = new GetAngle();
                }
                return getAngleHandler;
            case 15281:
                if(selectAngleHandler == null) {
                    selectAngleHandler = new SelectAngle();
                }
                return selectAngleHandler;
            case 15282:
                if(selectDefaultAngleHandler == null) {
                    selectDefaultAngleHandler = new SelectDefaultAngle();
                }
                return selectDefaultAngleHandler;
            // 15300 reads the picture-in-picture display flag; 15303 and 15304 set the display and
            // full-screen flags from a 0 or 1 argument.
            case 15300:
                if(getPipDisplayHandler == null) {
                    getPipDisplayHandler = new GetPipDisplay();
                }
                return getPipDisplayHandler;
            case 15301:
                if(getPipFullScreenHandler == null) {
                    getPipFullScreenHandler = new GetPipFullScreen();
                }
                return getPipFullScreenHandler;
            case 15302:
                if(selectPipStreamHandler == null) {
                    selectPipStreamHandler = new SelectPipStream();
                }
                return selectPipStreamHandler;
            case 15303:
                if(pipDisplayHandler == null) {
                    pipDisplayHandler = new PipDisplayControl();
                }
                return pipDisplayHandler;
            case 15304:
                if(pipFullScreenHandler == null) {
                    pipFullScreenHandler = new PipFullScreenControl();
                }
                return pipFullScreenHandler;
        }
        // Reached for every id without a case, including the 156xx ids that VfsModule serves.
        return null;
    }
}
