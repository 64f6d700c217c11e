package com.taldenia.client.bluray.controls;

import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

/**
 * Groups the media sys-controls under "MEDIA". Each field caches the handler for one id, and a
 * field's name does not always match its handler type.
 */
public class MediaModule extends AbstractSysControlGroup {

    private SubtitlingEnable subtitlingEnableHandler;
    private IsSubtitlingOn mediaAudioHandler;
    private GetSubtitleStreamNumber mediaSyncHandler;
    private SetPlaybackRate mediaFocusHandler;
    private IsPipSubtitleMode mediaBufferHandler;

    private SetPrimaryGain mediaCueHandler;
    private GetGain getGainHandler;
    private SetGainMute mediaSpeedHandler;
    private GetGainMute mediaSizeHandler;
    private SetMediaRate mediaRateSetter;
    private SetMediaVolume mediaVolumeSetter;
    private SubtitlePipMode subtitlePipHandler;
    private SkipToNextMark skipToNextMarkHandler;
    private SkipToPreviousMark mediaPlayerPool;
    private MediaDuration mediaDurationHandler;
    private GetAudioStreamNumber mediaTimeHandler;
    private SetMediaStream mediaStateHandler;
    private AudioStreamNumber audioStreamHandler;
    private SelectAudioStream mediaLoopHandler;
    private SetGain setGainHandler;
    private GetAudioGain mediaPositionHandler;
    private SetSecondaryGainMute mediaPlayHandler;
    private GetSecondaryGainMute subtitleHandler;
    private GetAngle mediaRenderHandler;
    private SelectAngle mediaCaptureHandler;
    private SelectDefaultAngle mediaStatusHandler;
    private GetPipDisplay getPipDisplayHandler;
    private GetPipFullScreen mediaSelectHandler;
    private SelectPipStream mediaMarkHandler;
    private PipDisplayControl pipDisplayHandler;
    private PipFullScreenControl pipFullScreenHandler;

    public MediaModule() {
        super("MEDIA");
    }

    /**
     * A handler is created on its first lookup and then reused, so repeated lookups of an id
     * return the same instance. The ids are not contiguous (15100–15110, 15160–15170, 15207–15208,
     * 15227–15228, 15260–15282, 15300–15304). Any id outside the listed cases returns null, so a
     * new control needs both a case here and a cache field.
     */
    public SysControl lookup(int id) {
        switch (id){
            case 15100:
                if(subtitlingEnableHandler == null) {
                    subtitlingEnableHandler = new SubtitlingEnable();
                }
                return subtitlingEnableHandler;
            case 15101:
                if(mediaAudioHandler == null) {
                    mediaAudioHandler = new IsSubtitlingOn();
                }
                return mediaAudioHandler;
            case 15107:
                if(mediaSyncHandler == null) {
                    mediaSyncHandler = new GetSubtitleStreamNumber();
                }
                return mediaSyncHandler;
            case 15108:
                if(mediaFocusHandler == null) {
                    mediaFocusHandler = new SetPlaybackRate();
                }
                return mediaFocusHandler;
            case 15109:
                if(mediaBufferHandler == null) {
                    mediaBufferHandler = new IsPipSubtitleMode();
                }
                return mediaBufferHandler;
            case 15110:
                if(subtitlePipHandler == null) {
                    subtitlePipHandler = new SubtitlePipMode();
                }
                return subtitlePipHandler;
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
            case 15162:
                if(skipToNextMarkHandler == null) {
                    skipToNextMarkHandler = new SkipToNextMark();
                }
                return skipToNextMarkHandler;
            // Id 15163 caches SkipToPreviousMark in the field named mediaPlayerPool.
            case 15163:
                if(mediaPlayerPool == null) {
                    mediaPlayerPool = new SkipToPreviousMark();
                }
                return mediaPlayerPool;
            case 15170:
                if(mediaDurationHandler == null) {
                    mediaDurationHandler = new MediaDuration();
                }
                return mediaDurationHandler;
            case 15207:
                if(mediaTimeHandler == null) {
                    mediaTimeHandler = new GetAudioStreamNumber();
                }
                return mediaTimeHandler;
            case 15208:
                if(mediaStateHandler == null) {
                    mediaStateHandler = new SetMediaStream();
                }
                return mediaStateHandler;
            // Id 15227 reads the secondary audio stream number, and 15207 is a separate handler.
            case 15227:
                if(audioStreamHandler == null) {
                    audioStreamHandler = new AudioStreamNumber();
                }
                return audioStreamHandler;
            case 15228:
                if(mediaLoopHandler == null) {
                    mediaLoopHandler = new SelectAudioStream();
                }
                return mediaLoopHandler;
            // Ids 15260–15263 and 15270–15273 are the two gain and mute families. 15270 sets the
            // secondary gain.
            case 15260:
                if(mediaCueHandler == null) {
                    mediaCueHandler = new SetPrimaryGain();
                }
                return mediaCueHandler;
            case 15261:
                if(getGainHandler == null) {
                    getGainHandler = new GetGain();
                }
                return getGainHandler;
            case 15262:
                if(mediaSpeedHandler == null) {
                    mediaSpeedHandler = new SetGainMute();
                }
                return mediaSpeedHandler;
            case 15263:
                if(mediaSizeHandler == null) {
                    mediaSizeHandler = new GetGainMute();
                }
                return mediaSizeHandler;
            case 15270:
                if(setGainHandler == null) {
                    setGainHandler = new SetGain();
                }
                return setGainHandler;
            case 15271:
                if(mediaPositionHandler == null) {
                    mediaPositionHandler = new GetAudioGain();
                }
                return mediaPositionHandler;
            case 15272:
                if(mediaPlayHandler == null) {
                    mediaPlayHandler = new SetSecondaryGainMute();
                }
                return mediaPlayHandler;
            case 15273:
                if(subtitleHandler == null) {
                    subtitleHandler = new GetSecondaryGainMute();
                }
                return subtitleHandler;
            case 15280:
                if(mediaRenderHandler == null) {
                    mediaRenderHandler = new GetAngle();
                }
                return mediaRenderHandler;
            case 15281:
                if(mediaCaptureHandler == null) {
                    mediaCaptureHandler = new SelectAngle();
                }
                return mediaCaptureHandler;
            case 15282:
                if(mediaStatusHandler == null) {
                    mediaStatusHandler = new SelectDefaultAngle();
                }
                return mediaStatusHandler;
            case 15300:
                if(getPipDisplayHandler == null) {
                    getPipDisplayHandler = new GetPipDisplay();
                }
                return getPipDisplayHandler;
            case 15301:
                if(mediaSelectHandler == null) {
                    mediaSelectHandler = new GetPipFullScreen();
                }
                return mediaSelectHandler;
            case 15302:
                if(mediaMarkHandler == null) {
                    mediaMarkHandler = new SelectPipStream();
                }
                return mediaMarkHandler;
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
        return null;
    }
}
