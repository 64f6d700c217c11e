/* Stand-in for the Blu-ray player's platform (BD-J): the JMF Player for "bd://" locators (JMF finds it by the empty
   package prefix, media.content.<type>.Handler for the type video/x-bd). It plays no pictures: its media time runs
   with its rate over the playlist's length (stubs.launcher.Playlists), reaching a mark or play item tells the
   PlaybackListeners and sets PSR 5 (chapter), 7 (play item) and 8 (time), the end of the playlist gives an
   EndOfMediaEvent, and the window shows the video area with the playlist and time. The BD-J controls select streams
   by setting PSR 1 (audio), 2 (subtitles), 3 (angle) and 14 (secondary audio and video). Its duration is the
   playlist's length (a DurationUpdateEvent when it changes); the UHD HDRMetadataControl keeps the tone-mapping mode and
   transition time it is given. A started player changes its rate in place (a RateChangeEvent only), as a BD player. */
package media.content.video.x_bd;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.media.Clock;
import javax.media.Control;
import javax.media.DurationUpdateEvent;
import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.IncompatibleSourceException;
import javax.media.RateChangeEvent;
import javax.media.SystemTimeBase;
import javax.media.Time;
import javax.media.TimeBase;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;
import org.bluray.media.InvalidAngleException;
import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PiPControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.PrimaryGainControl;
import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.SecondaryGainControl;
import org.bluray.media.StreamControl;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.bluray.net.BDLocator;
import org.blurayx.uhd.media.HDRMetadataControl;
import org.davic.media.MediaPresentedEvent;

import stubs.launcher.Display;
import stubs.launcher.Playlists;
import stubs.launcher.Registers;

public class Handler extends com.sun.media.BasicPlayer {
    private static final Rectangle SCREEN = new Rectangle(0, 0, 1920, 1080);

    private final List playbackListeners = new ArrayList();
    private final List angleListeners = new ArrayList();
    private final Control[] all = {new Playback(), new PlayListChange(), new Angle(), new PrimaryAudio(),
        new SecondaryAudio(), new Subtitling(), new PiP(), new PrimaryGain(), new SecondaryGain(), new VideoSize(), new HdrMetadata()};
    private BDLocator locator;
    private String item;
    private long length;
    private long toldLength = -1;
    private long[] marks;
    private long[] items;
    private long startAt;
    private long last = -1;
    private boolean presented;
    private boolean closed;
    private Rectangle videoArea = new Rectangle(SCREEN);

    public Handler() {
        Thread t = new Thread("bd player") {
            public void run() {
                watch();
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public void setSource(javax.media.protocol.DataSource ds) throws IOException, IncompatibleSourceException {
        if (!(ds instanceof media.protocol.bd.DataSource)) {
            throw new IncompatibleSourceException();
        }
        super.setSource(ds);
        load(((media.protocol.bd.DataSource) ds).getBDLocator());
    }

    private synchronized void load(BDLocator l) {
        locator = l;
        item = Playlists.keyOf(l);
        length = Playlists.length(item);
        marks = Playlists.times(item, "marks");
        items = Playlists.times(item, "items");
        startAt = 0;
        if (l.getMarkId() >= 0 && l.getMarkId() < marks.length) {
            startAt = marks[l.getMarkId()];
        } else if (l.getPlayItemId() >= 0 && l.getPlayItemId() < items.length) {
            startAt = items[l.getPlayItemId()];
        }
        last = startAt;
        if (l.getPlayListId() >= 0) {
            Registers.setPSR(6, l.getPlayListId());
        }
        setMediaLength(length * 1000000L);
    }

    protected boolean audioEnabled() {
        return true;
    }

    protected boolean videoEnabled() {
        return locator.getPlayListId() >= 0;
    }

    protected TimeBase getMasterTimeBase() {
        return new SystemTimeBase();
    }

    public void updateStats() {
    }

    public synchronized Time getDuration() {
        return new Time(length * 1000000L);
    }

    /** BasicPlayer takes the duration from the controllers it manages, and this player manages none. */
    protected synchronized void updateDuration() {
        if (toldLength != length) {
            toldLength = length;
            sendEvent(new DurationUpdateEvent(this, getDuration()));
        }
    }

    public Control[] getControls() {
        return (Control[]) all.clone();
    }

    protected boolean doPrefetch() {
        boolean ok = super.doPrefetch();
        synchronized (this) {
            if (ok && startAt > 0) {
                getClock().setMediaTime(new Time(startAt * 1000000L));
                startAt = 0;
            }
        }
        return ok;
    }

    protected void doStart() {
        super.doStart();
        if (!presented) {
            presented = true;
            sendEvent(new MediaPresentedEvent(this, Prefetched, Started, Started));
        }
    }

    /** A BD player changes the speed of a started playlist in place. BasicPlayer would stop it and start it again on
        its start thread, and drop a seek (setMediaTime) given before that thread has run. */
    public float setRate(float rate) {
        Clock clock = getClock();
        if (getState() != Started) {
            return super.setRate(rate);
        }
        float was = clock.getRate();
        clock.stop();
        rate = clock.setRate(rate);
        clock.syncStart(getTimeBase().getTime());
        if (rate != was) {
            sendEvent(new RateChangeEvent(this, rate));
        }
        return rate;
    }

    protected void doSetMediaTime(Time t) {
        super.doSetMediaTime(t);
        synchronized (this) {
            last = t.getNanoseconds() / 1000000L;
        }
    }

    protected void doClose() {
        super.doClose();
        synchronized (this) {
            closed = true;
            if (locator == null || locator.getPlayListId() < 0) {
                return;
            }
        }
        Display.setVideo(null, null);
    }

    /** Follows the media time: marks and play items reached, PSRs, the video area, the end of the playlist. */
    private void watch() {
        while (true) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
            long now = getMediaNanoseconds() / 1000000L;
            List events = new ArrayList();
            boolean end = false;
            synchronized (this) {
                if (closed) {
                    return;
                }
                if (locator == null || getState() != Started) {
                    continue;
                }
                for (int i = 0; i < marks.length && last >= 0 && now > last; i++) {
                    if (marks[i] > last && marks[i] <= now) {
                        events.add(new PlaybackMarkEvent(this, i));
                    }
                }
                for (int i = 0; i < items.length && last >= 0 && now > last; i++) {
                    if (items[i] > last && items[i] <= now) {
                        events.add(new PlaybackPlayItemEvent(this, i));
                    }
                }
                last = now;
                if (locator.getPlayListId() >= 0) {
                    Registers.setPSR(5, index(marks, now) + 1);
                    Registers.setPSR(7, Math.max(index(items, now), 0));
                    Registers.setPSR(8, (int) (now * 45));
                    Display.setVideo(videoArea, "PLAYLIST " + locator.getPlayListId() + "   " + now / 60000 + ":"
                            + (now / 10000 % 6) + (now / 1000 % 10) + "   x" + getRate());
                }
                end = getRate() > 0 ? now >= length : getRate() < 0 && now <= 0;
            }
            Object[] ls;
            synchronized (playbackListeners) {
                ls = playbackListeners.toArray();
            }
            for (int e = 0; e < events.size(); e++) {
                for (int i = 0; i < ls.length; i++) {
                    if (events.get(e) instanceof PlaybackMarkEvent) {
                        ((PlaybackListener) ls[i]).markReached((PlaybackMarkEvent) events.get(e));
                    } else {
                        ((PlaybackListener) ls[i]).playItemReached((PlaybackPlayItemEvent) events.get(e));
                    }
                }
            }
            if (end) {
                processEndOfMedia();
            }
        }
    }

    /** Index of the last time at or before t, or -1. */
    private static int index(long[] times, long t) {
        int i = -1;
        while (i + 1 < times.length && times[i + 1] <= t) {
            i++;
        }
        return i;
    }

    private void seek(long ms) {
        setMediaTime(new Time(ms * 1000000L));
    }

    private synchronized long now() {
        return getMediaNanoseconds() / 1000000L;
    }

    private abstract static class Base implements Control {
        public Component getControlComponent() {
            return null;
        }
    }

    private class Playback extends Base implements PlaybackControl {
        public void addPlaybackControlListener(PlaybackListener l) {
            synchronized (playbackListeners) {
                playbackListeners.add(l);
            }
        }

        public void skipToMark(int mark) {
            long[] m = marks;
            if (mark < 0 || mark >= m.length) {
                throw new IllegalArgumentException("no mark " + mark);
            }
            seek(m[mark]);
        }

        public boolean skipToNextMark(int type) {
            check(type);
            int i = index(marks, now()) + 1;
            if (i >= marks.length) {
                return false;
            }
            seek(marks[i]);
            return true;
        }

        public boolean skipToPreviousMark(int type) {
            check(type);
            long t = now();
            for (int i = marks.length - 1; i >= 0; i--) {
                if (marks[i] < t) {
                    seek(marks[i]);
                    return true;
                }
            }
            return false;
        }

        /** 1: entry marks (chapters), 2: link points; the disc's marks are entry marks. */
        private void check(int type) {
            if (type != 1 && type != 2) {
                throw new IllegalArgumentException("mark type " + type);
            }
        }

        public void skipToPlayItem(int playItem) {
            long[] p = items;
            if (playItem < 0 || playItem >= p.length) {
                throw new IllegalArgumentException("no play item " + playItem);
            }
            seek(p[playItem]);
        }
    }

    private class PlayListChange extends Base implements PlayListChangeControl {
        public BDLocator getCurrentPlayList() {
            synchronized (Handler.this) {
                return locator;
            }
        }

        public void selectPlayList(BDLocator l) throws InvalidPlayListException {
            if (l.getPlayListId() < 0 || !Playlists.exists(Playlists.keyOf(l))) {
                throw new InvalidPlayListException("not on the disc: " + l);
            }
            boolean playing = getState() == Started;
            if (playing) {
                stop();
            }
            long at;
            synchronized (Handler.this) {
                load(l);
                at = startAt;
                startAt = 0;
                updateDuration();
            }
            seek(at);
            if (playing) {
                start();
            }
        }
    }

    private class Angle extends Base implements AngleControl {
        public int getCurrentAngle() {
            return Registers.getPSR(3) & 0xff;
        }

        public void selectAngle(int angle) throws InvalidAngleException {
            if (angle < 1 || angle > Playlists.count(item, "angles")) {
                throw new InvalidAngleException("no angle " + angle);
            }
            Registers.setPSR(3, angle);
            Object[] ls;
            synchronized (angleListeners) {
                ls = angleListeners.toArray();
            }
            for (int i = 0; i < ls.length; i++) {
                ((AngleChangeListener) ls[i]).angleChange(new AngleChangeEvent(Handler.this, angle));
            }
        }

        public void selectDefaultAngle() {
            try {
                selectAngle(1);
            } catch (InvalidAngleException e) {
                // a playlist has at least angle 1
            }
        }

        public void addAngleChangeListener(AngleChangeListener l) {
            synchronized (angleListeners) {
                angleListeners.add(l);
            }
        }
    }

    /** A stream number kept in bits of a PSR. */
    private class Streams extends Base implements StreamControl {
        private final int psr;
        private final int shift;
        private final int mask;
        private final String count;

        Streams(int psr, int shift, int mask, String count) {
            this.psr = psr;
            this.shift = shift;
            this.mask = mask;
            this.count = count;
        }

        public int getCurrentStreamNumber() {
            return Registers.getPSR(psr) >> shift & mask;
        }

        public void selectStreamNumber(int num) throws StreamNotAvailableException {
            if (num < 1 || num > Playlists.count(item, count)) {
                throw new StreamNotAvailableException("no stream " + num);
            }
            synchronized (Registers.class) {
                Registers.setPSR(psr, Registers.getPSR(psr) & ~(mask << shift) | num << shift);
            }
        }

        boolean flag(int bit) {
            return (Registers.getPSR(psr) & 1 << bit) != 0;
        }

        boolean setFlag(int bit, boolean on) {
            synchronized (Registers.class) {
                boolean was = flag(bit);
                Registers.setPSR(psr, on ? Registers.getPSR(psr) | 1 << bit : Registers.getPSR(psr) & ~(1 << bit));
                return was;
            }
        }

        /** Selects stream 1 and gives the language of the player's preference PSR (16 audio, 17 subtitles). */
        String selectDefault(int langPsr) {
            try {
                selectStreamNumber(1);
            } catch (StreamNotAvailableException e) {
                return null;
            }
            int l = Registers.getPSR(langPsr);
            return new String(new char[] {(char) (l >> 16 & 0xff), (char) (l >> 8 & 0xff), (char) (l & 0xff)});
        }
    }

    private class PrimaryAudio extends Streams implements PrimaryAudioControl {
        PrimaryAudio() {
            super(1, 0, 0xff, "audio");
        }

        public String selectDefaultLanguage() {
            return selectDefault(16);
        }
    }

    private class SecondaryAudio extends Streams implements SecondaryAudioControl {
        SecondaryAudio() {
            super(14, 0, 0xff, "audio");
        }

        public String selectDefaultLanguage() {
            return selectDefault(16);
        }
    }

    private class Subtitling extends Streams implements SubtitlingControl {
        Subtitling() {
            super(2, 0, 0xfff, "subtitles");
        }

        public String selectDefaultLanguage() {
            return selectDefault(17);
        }

        public boolean isSubtitlingOn() {
            return flag(31);
        }

        public boolean setSubtitling(boolean on) {
            return setFlag(31, on);
        }

        public boolean isPipSubtitleMode() {
            return flag(30);
        }

        public boolean setPipSubtitleMode(boolean mode) {
            setFlag(30, mode);
            return mode;
        }
    }

    private class PiP extends Streams implements PiPControl {
        private boolean fullScreen;

        PiP() {
            super(14, 8, 0xff, "pip");
        }

        public boolean getDisplay() {
            return flag(31);
        }

        public void setDisplay(boolean on) {
            setFlag(31, on);
        }

        public synchronized boolean getFullScreen() {
            return fullScreen;
        }

        /**
         * Only this flag changes, and nothing in the stub reads it, so the video area stays as
         * VideoSize last set it, whereas a BD-J player shows the picture-in-picture video full
         * screen.
         */
        public synchronized void setFullScreen(boolean on) {
            fullScreen = on;
        }
    }

    private abstract static class Gain extends Base implements javax.media.GainControl {
        private final List listeners = new ArrayList();
        private float level = 1f;
        private boolean mute;

        public void setMute(boolean mute) {
            synchronized (this) {
                this.mute = mute;
            }
            changed();
        }

        public synchronized boolean getMute() {
            return mute;
        }

        public float setDB(float gain) {
            setLevel((float) Math.pow(10, gain / 20));
            return getDB();
        }

        public synchronized float getDB() {
            return (float) (20 * Math.log(level) / Math.log(10));
        }

        public float setLevel(float level) {
            synchronized (this) {
                this.level = Math.max(0f, Math.min(1f, level));
            }
            changed();
            return getLevel();
        }

        public synchronized float getLevel() {
            return level;
        }

        public synchronized void addGainChangeListener(GainChangeListener l) {
            listeners.add(l);
        }

        public synchronized void removeGainChangeListener(GainChangeListener l) {
            listeners.remove(l);
        }

        private void changed() {
            Object[] ls;
            GainChangeEvent e;
            synchronized (this) {
                ls = listeners.toArray();
                e = new GainChangeEvent(this, mute, getDB(), level);
            }
            for (int i = 0; i < ls.length; i++) {
                ((GainChangeListener) ls[i]).gainChange(e);
            }
        }
    }

    private static class PrimaryGain extends Gain implements PrimaryGainControl {
    }

    private static class SecondaryGain extends Gain implements SecondaryGainControl {
    }

    private class VideoSize extends Base implements AWTVideoSizeControl {
        public AWTVideoSize checkSize(AWTVideoSize size) {
            return new AWTVideoSize(size.getSource(), size.getDestination().intersection(SCREEN));
        }

        public boolean setSize(AWTVideoSize size) {
            Rectangle r = checkSize(size).getDestination();
            synchronized (Handler.this) {
                videoArea = r;
            }
            return r.equals(size.getDestination());
        }
    }

    private static class HdrMetadata extends Base implements HDRMetadataControl {
        private int mode;
        private int transitionTime;

        public synchronized int getToneMappingMode() {
            return mode;
        }

        public synchronized void setToneMappingControl(int mode, int transitionTime) {
            this.mode = mode;
            this.transitionTime = transitionTime;
        }
    }
}
