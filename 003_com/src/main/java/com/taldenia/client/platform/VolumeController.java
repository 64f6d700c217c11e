/*
 * Keeps one mute flag and one volume level and pushes them to every attached JMF player through
 * its gain control. The setters only store the value and notify the Handle listener. The values
 * reach players when applyMuteAndVolume or applyVolume is called, or at once for a player added
 * with attachPlayer. The player set is locked for changes and copied before iteration, so gain
 * controls are set outside the lock.
 */
package com.taldenia.client.platform;

import com.taldenia.client.bluray.ControlLookup;
import com.taldenia.client.platform.ui.Handle;
import com.taldenia.client.platform.ui.PlayerControl;
import com.taldenia.util.logging.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.media.GainControl;
import javax.media.Player;

public class VolumeController extends ControlLookup implements PlayerControl {
    private static final Logger LOG = Logger.getLogger(VolumeController.class);

    private final Set players = new HashSet();

    private boolean mute;
    /**
     * A percentage: applyVolumeTo divides it by 100, so 50 becomes a gain level of 0.5, and no
     * range check is made here.
     */
    private int volume;
    private Handle listener = null;

    public void applyMuteAndVolume() {
        Iterator i = copyPlayers();
        while (i.hasNext()) {
            Player player = (Player) i.next();
            applyMuteTo(player);
            applyVolumeTo(player);
        }
    }

    public void applyVolume() {
        Iterator i = copyPlayers();
        while (i.hasNext()) {
            Player player = (Player) i.next();
            applyVolumeTo(player);
        }
    }

    public void setMuted(boolean mute) {
        this.mute = mute;
        if (listener != null) {
            listener.onMuteChanged();
        }
    }

    public void setVolume(int volume) {
        this.volume = volume;
        if (listener != null) {
            listener.onVolumeChanged();
        }
    }

    public void setListener(Handle listener) {
        this.listener = listener;
    }

    /**
     * A newly attached player gets the current mute and volume at once, without waiting for a
     * listener-driven apply.
     */
    public void attachPlayer(Player player) {
        synchronized (players) {
            players.add(player);
        }

        applyMuteTo(player);
        applyVolumeTo(player);
    }

    public void detachPlayer(Player player) {
        synchronized (players) {
            players.remove(player);
        }
    }

    /**
     * Copies the set under the lock, so attach and detach calls on other threads cannot disturb
     * the loop that walks the copy.
     */
    private Iterator copyPlayers() {
        synchronized (players) {
            return new ArrayList(players).iterator();
        }
    }

    private boolean applyVolumeTo(Player player) {
        GainControl control = getGainControl(player);

        // A player without a gain control is skipped with a warning and a false result; the other
        // players are still processed.
        if (control == null) {
            LOG.warn("Unable to process volume change: GainControl is not " +
                "available.");
            return false;
        }

        control.setLevel((float) volume / 100f);
        return true;
    }

    private boolean applyMuteTo(Player player) {
        GainControl control = getGainControl(player);

        if (control == null) {
            LOG.warn("Unable to process mute change: GainControl is not " +
                "available.");
            return false;
        }

        control.setMute(mute);
        return true;
    }
}
