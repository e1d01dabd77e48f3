/*
 * Loads stages from the shipped data and checks the world rules they rest on. These include the
 * map size and tiles, where the hero is placed, a run through stage 0 to its exit, number parsing,
 * walls outside the map, camera limits and the actor list. setUp only puts the game in state 8,
 * and each test loads its own stage.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

// Stages as GameCanvas loads them from the shipped data, and the world rules they rest on.
public class StageTest {

    @Before
    public void setUp() {
        Device.start();
        GameCanvas.gameState = 8;
    }


    @Test
    public void theFirstStageLoadsWithTheHeroOnItsFloor() {
        GameCanvas.loadStage(0);
        assertEquals(66, GameCanvas.mapWidth);
        assertEquals(14, GameCanvas.mapHeight);
        assertEquals(19, GameCanvas.tileAt(2, 11));
        assertEquals(2, GameCanvas.tileAt(24, 13));
        assertNotNull(GameCanvas.player);
        assertSame(GameCanvas.player, GameCanvas.findActor(1));
        assertEquals(11 * 24 - 1, GameCanvas.player.posY);
        // The exit actor, id 90, starts in state 4.
        assertEquals(4, GameCanvas.findActor(90).state);
    }

    @Test
    public void theHeroRunsClimbsAndDropsThroughTheFirstStageToItsExit() {
        GameCanvas.startStage(0);
        GameCanvas.changeState(8);
        Actor hero = GameCanvas.player;
        Device.run(30, 8192);
        assertEquals("up the step", 8 * 24 - 1, hero.posY);
        Device.run(90, 8192);
        assertTrue("over the pit, down the slope, onto the vines", hero.posX > 46 * 24 && hero.state >= 83 && hero.state <= 86);
        assertTrue(GameCanvas.cameraLeft > 600);
        // Holds key 16384 until the hero is at or above 5 * 24 = 120, for at most 40 frames.
        for (int i = 0; i < 40 && hero.posY > 5 * 24; i++) Device.frame(16384);
        assertTrue("up to the high platform", hero.posY <= 5 * 24);
        Device.run(100, 8192);
        // State 15 follows reaching the exit.
        assertEquals(15, GameCanvas.gameState);
        assertTrue("the long drop before the exit hurts", hero.health < 80 && hero.health > 0);
    }

    @Test
    public void numbersAndTilesOfTheDataFiles() {
        short[] n = GameCanvas.numbers("34 90 -12 x7 -");
        // The lone "-" gives no number, and "x7" still gives 7, so the five tokens give four
        // values.
        assertEquals(4, n.length);
        assertEquals(-12, n[2]);
        assertEquals(7, n[3]);
    }

    @Test
    public void outsideTheMapIsAWall() {
        GameCanvas.loadStage(0);
        assertEquals(18, GameCanvas.tileAt(-1, 5));
        assertEquals(18, GameCanvas.tileAt(66, 5));
        // Column 66 and row 14 are just past the 66 by 14 map, and they read as wall tile 18 just
        // like column -1.
        assertEquals(18, GameCanvas.tileAt(5, 14));
        GameCanvas.setTile(-1, 5, 0);
        // setTile outside the map has no effect, and the wall stays.
        assertEquals(18, GameCanvas.tileAt(-1, 5));
    }

    @Test
    public void theCameraFollowsWithinItsLimits() {
        GameCanvas.loadStage(0);
        GameCanvas.cameraMaxX = 600;
        GameCanvas.player.posX = 900;
        for (int i = 0; i < 40; i++) GameCanvas.updateCamera();
        // Forty updates let the camera settle. With cameraMaxX 600 and a 480-pixel view, the left
        // edge stops at 600 - 480 = 120, and cameraRect[2] holds the right edge, 600.
        assertEquals(120, GameCanvas.cameraLeft);
        assertEquals(600, GameCanvas.cameraRect[2]);
        GameCanvas.cameraMaxX = 0;
        for (int i = 0; i < 40; i++) GameCanvas.updateCamera();
        // With the limit lifted, the camera settles with the hero 360 pixels right of its left
        // edge.
        assertEquals(900 - 360, GameCanvas.cameraLeft);
        GameCanvas.player.posX = 10;
        for (int i = 0; i < 40; i++) GameCanvas.updateCamera();
        assertEquals("not past the map's left edge", 0, GameCanvas.cameraLeft);
    }

    @Test
    public void actorsAreFoundByIdAndRemovedLeavingAHole() {
        GameCanvas.loadStage(0);
        Actor exit = GameCanvas.findActor(90);
        int count = GameCanvas.actorCount;
        GameCanvas.removeActor(exit);
        assertNull(GameCanvas.findActor(90));
        // Removing an actor leaves a null slot, so actorCount does not change.
        assertEquals(count, GameCanvas.actorCount);
        short[] rec = {34, 91, 100, 100, 0, 4, 0, 0, 0, 0, 0, 0, 10, 10, 0};
        GameCanvas.addActor(new Actor(rec.length, rec));
        // addActor reuses the empty slot instead of adding one at the end, so the count stays the
        // same.
        assertEquals("the hole is filled first", count, GameCanvas.actorCount);
        assertNotNull(GameCanvas.findActor(91));
    }
}
