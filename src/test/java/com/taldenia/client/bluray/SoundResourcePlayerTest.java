/*
 * Plays sound 0x1F from a stub disc through SoundResourcePlayer and counts, through a counting
 * Suspendable, that main playback is suspended once and resumed once around it. The second test
 * first targets the sound while the disc lacks it, then targets it again once the disc has it.
 */
package com.taldenia.client.bluray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldenia.client.platform.VolumeController;
import com.taldenia.client.platform.ui.Suspendable;
import com.taldenia.client.runtime.resources.sound.SoundResource;

import java.util.Properties;

import org.junit.Test;

import stubs.launcher.Playlists;

public class SoundResourcePlayerTest {

    /** Counts how often main playback was suspended and resumed. */
    static class Playback implements Suspendable {
        int suspended;
        int resumed;
        public synchronized void suspend() { suspended++; }
        public synchronized void resume() { resumed++; }
    }

    @Test
    public void soundEffectPlaysThroughJmfAndSuspendsMainPlayback() throws Exception {
        // The disc's sound 0x1F lasts 200 ms.
        Properties disc = new Properties();
        disc.setProperty("sound.1f.length", "200");
        Playlists.setDisc(disc);

        Playback playback = new Playback();
        SoundResourcePlayer sound = new SoundResourcePlayer(new VolumeController(), playback);
        sound.setTarget(new SoundResource("bd://SOUND:1f"));
        sound.begin();
        // Polls up to 500 times at 20 ms, about 10 s, until the player resumes main playback.
        for (int i = 0; i < 500 && playback.resumed == 0; i++) {
            Thread.sleep(20);
        }

        assertEquals(1, playback.suspended);
        assertEquals(1, playback.resumed);
        assertTrue(!sound.isActive());
        sound.reset();
    }

    @Test
    public void soundMissingAtFirstLoadPlaysWhenLoadedAgain() throws Exception {
        // An empty disc has no sound.1f.length, so the first setTarget finds no sound 1f.
        Playlists.setDisc(new Properties());
        Playback playback = new Playback();
        SoundResourcePlayer sound = new SoundResourcePlayer(new VolumeController(), playback);
        sound.setTarget(new SoundResource("bd://SOUND:1f"));

        Properties disc = new Properties();
        disc.setProperty("sound.1f.length", "200");
        Playlists.setDisc(disc);
        // Targeting the same URL again after the disc gains the sound is what makes it playable.
        sound.setTarget(new SoundResource("bd://SOUND:1f"));
        sound.begin();
        for (int i = 0; i < 500 && playback.resumed == 0; i++) {
            Thread.sleep(20);
        }

        assertEquals(1, playback.suspended);
        sound.reset();
    }
}
