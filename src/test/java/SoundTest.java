/*
 * Starts and plays music and effects through GameCanvas, then polls the fields that SoundPlayer's
 * thread sets. Each test unmutes, switches music on and clears the queue, so requests from earlier
 * tests are dropped.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

// The game's sound calls as SoundPlayer's thread carries them out.
public class SoundTest {

    @Before
    public void setUp() {
        Device.start();
        if (ScreensTest.game == null) ScreensTest.game = new GameCanvas();
        GameCanvas.muted = false;
        GameCanvas.musicOn = true;
        GameCanvas.sound.clearQueue();
    }

    // waits for SoundPlayer's thread to load the track
    static Player playing(int track) throws InterruptedException {
        // Polls every 50 ms for up to 5 seconds. It returns null if the track never becomes
        // current.
        for (int i = 0; i < 100 && (GameCanvas.musicPlayer == null || GameCanvas.currentMusic != track); i++) {
            Thread.sleep(50);
        }
        return GameCanvas.currentMusic == track ? GameCanvas.musicPlayer : null;
    }

    @Test
    public void theMainMenuStartsItsMusicOnAMidiPlayer() throws Exception {
        GameCanvas.openMenu(0);
        Player p = playing(1);
        assertNotNull(p);
        assertEquals("audio/midi", p.getContentType());
        assertEquals(Player.STARTED, p.getState());
    }

    @Test
    public void musicIsSkippedWhileItIsOffButEffectsPlay() throws Exception {
        GameCanvas.musicOn = false;
        GameCanvas.playLoop(2);
        Thread.sleep(300);
        // With music off, playLoop leaves currentMusic at -1, but an effect still gets a player.
        assertEquals(-1, GameCanvas.currentMusic);
        GameCanvas.playSound(12);
        assertNotNull(playing(12));
    }

    @Test
    public void playLoopKeepsTheTrackThatPlays() throws Exception {
        GameCanvas.playLoop(0);
        Player first = playing(0);
        assertNotNull(first);
        GameCanvas.playLoop(0);
        Thread.sleep(300);
        // Calling playLoop again for the track already playing keeps the same Player.
        assertSame(first, GameCanvas.musicPlayer);
        GameCanvas.playSound(0, true);
        Thread.sleep(300);
        assertNotSame("playSound starts it again", first, playing(0));
    }
}
