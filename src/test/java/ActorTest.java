/*
 * Drives an Actor through GameCanvas on a small hand-built map, with no stage data loaded. setUp
 * builds a 30 by 15 grid with a floor along row 10 and a wall down column 25, and resets Actor's
 * statics. spawnHero puts the hero into the actor list, and Device.run then steps whole frames.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

// The merged Actor driven as the game drives it: spawned from its record, updated by GameCanvas ticks.
public class ActorTest {

    @Before
    public void setUp() {
        Device.start();
        GameCanvas.actors = new Actor[128];
        GameCanvas.actorCount = 0;
        GameCanvas.mapWidth = 30;
        GameCanvas.mapHeight = 15;
        GameCanvas.tiles = new byte[30 * 15];
        // Tile 34 across row 10 is the floor the hero lands on; tile 18 down column 25 is the wall
        // that stops him.
        for (int c = 0; c < 30; c++) GameCanvas.setTile(c, 10, 34);
        for (int r = 0; r < 15; r++) GameCanvas.setTile(25, r, 18);
        GameCanvas.gameState = 8;
        Actor.resetStatics();
    }

    static Actor spawnHero(int x, int y) {
        // Index 1 is the id that findActor searches by, and indices 2 and 3 are the start position
        // the actor takes.
        short[] rec = {0, 1, (short) x, (short) y, 0, 0, 0};
        Actor hero = new Actor(rec.length, rec);
        GameCanvas.player = hero;
        GameCanvas.addActor(hero);
        return hero;
    }


    @Test
    public void heroStandsOnTheFloorThenWalksToTheWallWhileRightIsHeld() {
        Actor hero = spawnHero(100, 200);
        Device.run(20, 0);
        assertEquals(0, hero.state);
        // With 24-pixel tiles, row 10 starts at y 240, so the hero rests one pixel above it: 10 *
        // 24 - 1 = 239.
        assertEquals(239, hero.posY);
        assertEquals(100, hero.posX);
        Device.run(80, 8192);
        assertEquals(239, hero.posY);
        // Column 25 starts at x 600, so a right bound of 600 or less means the hero stopped at the
        // wall and did not enter it.
        assertTrue("stopped by the wall at column 25", hero.posX > 500 && hero.bounds[2] <= 600);
    }
}
