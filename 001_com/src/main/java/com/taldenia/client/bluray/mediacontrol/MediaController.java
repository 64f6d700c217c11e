/*
 * Maps numeric control ids in the "MEDIA" group to handler objects, which the caller then
 * executes. Each handler is created the first time its id is looked up and is kept in a field, so
 * later lookups of the same id return the same instance. Ids without a case give null. The
 * handlers shown in this package (GetMute, GetAudioStream, GetFullScreen and SetMediaValue) each
 * read the target player's object id from their first parameter.
 */
package com.taldenia.client.bluray.mediacontrol;

import com.taldenia.client.runtime.syscontrol.ControlEntry;
import com.taldenia.client.runtime.syscontrol.ControlGroup;

/**
 * Handler for the MEDIA system calls
 */
public class MediaController extends ControlGroup {


    /**
     * Registers the group with the base class under the name "MEDIA".
     */
    public MediaController() {
        super("MEDIA");
    }

    /**
     * There is one cache field per id. Each stays null until lookup first asks for its id, and
     * this class never clears it.
     */
    private TitleStartHandler titleStartHandler;
    private Handler15162 handler15162;
    private Handler15163 handler15163;
    private SetMediaValue mediaValueSetter;
    private Handler15170 handler15170;
    private Handler15207 handler15207;
    private Handler15208 handler15208;
    private Handler15260 handler15260;
    private Handler15261 handler15261;
    private Handler15262 handler15262;

    /**
     * The named handlers sit among the numbered ones: muteGetter serves 15263, audioStreamGetter
     * 15227 and fullScreenGetter 15301. mediaValueSetter (15160) and titleStartHandler (15161) are
     * declared above.
     */
    private GetMute muteGetter;
    private GetAudioStream audioStreamGetter;
    private Handler15228 handler15228;
    private Handler15270 handler15270;
    private Handler15271 handler15271;
    private Handler15272 handler15272;
    private Handler15273 handler15273;
    private Handler15300 handler15300;
    private GetFullScreen fullScreenGetter;
    private Handler15302 handler15302;
    private Handler15303 handler15303;
    private Handler15304 handler15304;
    private Handler15109 handler15109;
    private Handler15110 handler15110;
    private Handler15100 handler15100;
    private Handler15101 handler15101;
    private Handler15107 handler15107;
    private Handler15108 handler15108;
    private Handler15280 handler15280;
    private Handler15281 handler15281;
    private Handler15282 handler15282;

    /**
     * Resolves an id to its handler and creates the handler on first use. For example,
     * lookup(15263) builds a GetMute on the first call and returns that same object on every later
     * call. lookup(15102) matches no case and returns null, as does any id not listed.
     */
    @Override
    public ControlEntry lookup(int controlId) {
        // Cases are sorted by id, not by field order. To add an id, add a field and a case that
        // has the same null check and return.
        switch (controlId) {
            case 15100:
                if (handler15100 == null) handler15100 = new Handler15100();
                return handler15100;
            case 15101:
                if (handler15101 == null) handler15101 = new Handler15101();
                return handler15101;
            case 15107:
                if (handler15107 == null) handler15107 = new Handler15107();
                return handler15107;
            case 15108:
                if (handler15108 == null) handler15108 = new Handler15108();
                return handler15108;
            case 15109:
                if (handler15109 == null) handler15109 = new Handler15109();
                return handler15109;
            case 15110:
                if (handler15110 == null) handler15110 = new Handler15110();
                return handler15110;
            // 15160 and 15161 use descriptive classes, while the neighbouring 15162 and 15163 use
            // numbered ones. Callers look up the id, not the class name.
            case 15160:
                if (mediaValueSetter == null) mediaValueSetter = new SetMediaValue();
                return mediaValueSetter;
            case 15161:
                if (titleStartHandler == null) titleStartHandler = new TitleStartHandler();
                return titleStartHandler;
            case 15162:
                if (handler15162 == null) handler15162 = new Handler15162();
                return handler15162;
            case 15163:
                if (handler15163 == null) handler15163 = new Handler15163();
                return handler15163;
            case 15170:
                if (handler15170 == null) handler15170 = new Handler15170();
                return handler15170;
            case 15207:
                if (handler15207 == null) handler15207 = new Handler15207();
                return handler15207;
            case 15208:
                if (handler15208 == null) handler15208 = new Handler15208();
                return handler15208;
            // 15227 returns the secondary audio stream number.
            case 15227:
                if (audioStreamGetter == null) audioStreamGetter = new GetAudioStream();
                return audioStreamGetter;
            case 15228:
                if (handler15228 == null) handler15228 = new Handler15228();
                return handler15228;
            case 15260:
                if (handler15260 == null) handler15260 = new Handler15260();
                return handler15260;
            case 15261:
                if (handler15261 == null) handler15261 = new Handler15261();
                return handler15261;
            case 15262:
                if (handler15262 == null) handler15262 = new Handler15262();
                return handler15262;
            // 15263 returns the primary gain control's mute flag.
            case 15263:
                if (muteGetter == null) muteGetter = new GetMute();
                return muteGetter;
            case 15270:
                if (handler15270 == null) handler15270 = new Handler15270();
                return handler15270;
            case 15271:
                if (handler15271 == null) handler15271 = new Handler15271();
                return handler15271;
            case 15272:
                if (handler15272 == null) handler15272 = new Handler15272();
                return handler15272;
            case 15273:
                if (handler15273 == null) handler15273 = new Handler15273();
                return handler15273;
            case 15280:
                if (handler15280 == null) handler15280 = new Handler15280();
                return handler15280;
            case 15281:
                if (handler15281 == null) handler15281 = new Handler15281();
                return handler15281;
            case 15282:
                if (handler15282 == null) handler15282 = new Handler15282();
                return handler15282;
            case 15300:
                if (handler15300 == null) handler15300 = new Handler15300();
                return handler15300;
            // 15301 returns the PiP full-screen state, between the numbered 15300 and 15302.
            case 15301:
                if (fullScreenGetter == null) fullScreenGetter = new GetFullScreen();
                return fullScreenGetter;
            case 15302:
                if (handler15302 == null) handler15302 = new Handler15302();
                return handler15302;
            case 15303:
                if (handler15303 == null) handler15303 = new Handler15303();
                return handler15303;
            case 15304:
                if (handler15304 == null) handler15304 = new Handler15304();
                return handler15304;
        }
        // Null means no handler exists for this id in the group.
        return null;
    }

}
