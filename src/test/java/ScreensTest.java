/*
 * Sends pointer and key events to a single GameCanvas and steps the game with tick and
 * TouchController.update. It checks the menu flow from the splash, the pause on hideNotify,
 * pointer rotation, and the key rules. The last part runs a tick on its own thread while the test
 * holds the sound player's lock. This shows that a key pressed during a tick counts only in the
 * next one.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

// GameCanvas and TouchController as the MIDlet joins them: pointer events on the portrait screen,
// one game tick and one TouchController update a frame.
public class ScreensTest {

    /**
     * One canvas is created and kept for the whole run. SoundTest reuses it.
     */
    static GameCanvas game;

    @Before
    public void setUp() {
        Device.start();
        if (game == null) game = new GameCanvas();
        GameCanvas.resetKeys();
        // State 9 is the splash, where each test starts.
        GameCanvas.changeState(9);
        frames(1);
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameCanvas.tick();
            TouchController.instance.update();
        }
    }

    // a tap at a point of the 480x320 game frame, which lies rotated on the 320x480 screen
    static void tap(int x, int y) {
        // The screen's x is 320 minus the frame's y, and its y is the frame's x. For example,
        // frame point (240, 160) lands at screen (160, 240).
        game.pointerPressed(320 - y, x);
        frames(1);
        game.pointerReleased(320 - y, x);
        frames(2);
    }

    @Test
    public void tapsGoFromTheSplashThroughTheMainMenuIntoTheOptions() {
        tap(240, 160);
        assertEquals("the splash waits before it takes a tap", 9, GameCanvas.gameState);
        frames(85);
        tap(240, 160);
        assertEquals(2, GameCanvas.gameState);
        assertEquals(0, GameCanvas.currentMenu);
        // y = 51 + 2 * 38 + 11 = 138. A tap there opens state 14 with menu 6.
        tap(240, 51 + 2 * 38 + 11);
        assertEquals(14, GameCanvas.gameState);
        assertEquals(6, GameCanvas.currentMenu);
    }

    @Test
    public void theHostsPauseStopsThePlayUntilResumed() {
        GameCanvas.startStage(0);
        GameCanvas.changeState(8);
        game.hideNotify();
        assertEquals(24, GameCanvas.gameState);
        int x = GameCanvas.player.posX;
        GameCanvas.keysDown = 8192;
        // While the game is paused in state 24, ten frames with the key down leave the hero where
        // he was.
        frames(10);
        assertEquals(x, GameCanvas.player.posX);
        tap(40, 307);
        assertEquals(8, GameCanvas.gameState);
        GameCanvas.keysDown = 0;
    }

    @Test
    public void aPointerLandsOnTheRotatedFrame() {
        game.pointerPressed(100, 300);
        assertEquals(300, TouchController.touchX);
        // Screen (100, 300) maps back to frame x 300, y 320 - 100 = 220.
        assertEquals(220, TouchController.touchY);
        game.pointerReleased(100, 300);
    }

    @Test
    public void keysAreHeldUntilReleasedAndNewOnlyForTheirFirstFrame() throws InterruptedException {
        game.keyPressed(-3);
        assertTrue(GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS));
        assertTrue(GameCanvas.isKeyNew(GameCanvas.LEFT_KEYS));
        assertFalse(GameCanvas.isKeyDown(GameCanvas.RIGHT_KEYS));
        frames(1);
        assertTrue(GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS));
        assertFalse(GameCanvas.isKeyNew(GameCanvas.LEFT_KEYS));
        game.keyReleased(-3);
        assertFalse(GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS));

        game.keyPressed('3');
        game.keyReleased('3');
        assertTrue("a tap shorter than a frame still counts", GameCanvas.isKeyNew(8));
        frames(1);

        game.keyPressed('2');
        // Key '2' sets bit 4. Consuming it keeps it off until a release, even if it is pressed
        // again.
        GameCanvas.consumeKey(4);
        frames(1);
        game.keyPressed('2');
        assertFalse("a consumed key stays off until it is let go", GameCanvas.isKeyDown(4));
        game.keyReleased('2');
        game.keyPressed('2');
        assertTrue(GameCanvas.isKeyNew(4));
        game.keyReleased('2');

        // the splash opens the menu and starts its music; DOWN comes from the UI thread while that tick waits on the sound player
        GameCanvas.stateFrame = 90;
        game.keyPressed('0');
        Thread tick = new Thread() {
            public void run() {
                GameCanvas.tick();
            }
        };
        // Holding the sound lock makes the tick thread block when it reaches the music call. DOWN
        // then arrives in the middle of that tick.
        synchronized (GameCanvas.sound) {
            tick.start();
            while (tick.isAlive() && tick.getState() != Thread.State.BLOCKED) Thread.yield();
            game.keyPressed(-2);
        }
        tick.join();
        frames(1);
        assertEquals("a key pressed during a tick is the next tick's", 1, GameCanvas.selectedItem);
        game.keyReleased('0');
        game.keyReleased(-2);
    }
}
