/*
 * Plays the mechanics of stage 1 by placing the hero near each one and running frames with keys
 * held. It covers the pressure plate and gate, a trap, moving, floating and crumbling platforms,
 * the lift, the pole, the zip line, the arena's camera hold and the stage hints. setUp restarts
 * the stage on difficulty 0, and place moves the hero by hand. Several tests call setUp again to
 * set up a second scene.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

// The stage mechanics of stage 1, as the game runs them.
public class MechanicsTest {

    Actor hero;

    @Before
    public void setUp() {
        Device.start();
        // saveRecord[11] is cleared so that stage 1 counts as not done before. The hint test shows
        // that a value of 2 there stops the hint.
        GameCanvas.saveRecord[11] = 0;
        GameCanvas.difficulty = 0;
        GameCanvas.startStage(1);
        GameCanvas.changeState(8);
        hero = GameCanvas.player;
    }

    void place(int x, int y) {
        hero.posX = x;
        hero.posY = y;
    }


    @Test
    public void thePressurePlateOpensTheSpikedGateAndATrapBitesOnce() {
        Actor gate = GameCanvas.findActor(72);
        // y 263 is 11 * 24 - 1, standing on row 11, the floor height used by most scenes here.
        place(3500, 263);
        Device.run(40, 8192);
        assertEquals(2, gate.state);
        assertTrue("through the open gate alive", hero.posX > gate.posX && hero.health == 80);

        setUp();
        place(1150, 263);
        Device.run(25, 8192);
        // The trap takes 80 down to 76, a bite of 4 on difficulty 0, and it bites only once over
        // the 25 frames.
        assertEquals(76, hero.health);
    }

    @Test
    public void afterARetryFromItsCheckpointThePlateStillOpensTheGate() {
        place(3360, 263);
        // Thirty still frames let the hero settle before he walks on to the checkpoint at 3420.
        Device.run(30, 0);
        Device.run(10, 8192);
        assertEquals(3420, GameCanvas.lastCheckpointX);
        CheckpointTest.dieAndRetry();
        // The retry replaces the player actor, so the reference is fetched again.
        hero = GameCanvas.player;
        Device.run(40, 8192);
        assertEquals(2, GameCanvas.findActor(72).state);
        assertTrue("through the open gate alive", hero.posX > 3684 && hero.health == 80);
    }

    @Test
    public void theClosedGateKills() {
        place(3600, 263);
        Device.run(60, 8192);
        assertEquals(12, GameCanvas.gameState);
    }

    @Test
    public void aMovingPlatformCarriesTheStandingHero() {
        place(1700, 200);
        Device.run(20, 0);
        int x = hero.posX;
        Device.run(20, 0);
        // Forty pixels over twenty frames: the platform carries the hero 2 pixels a frame while he
        // stands still in state 0.
        assertEquals(x + 40, hero.posX);
        assertEquals(0, hero.state);
    }

    @Test
    public void theRoomsPlatformsNeitherBuryTheHeroNorTakeHimOffThePillar() {
        place(1760, 311);
        Device.run(150, 0);
        assertEquals("in the pit as the moving platform passes over him", 311, hero.posY);
        place(1880, 263);
        Device.run(100, 0);
        assertEquals("on the pillar, not taken off by the platform's end", 1880, hero.posX);
        place(1950, 311);
        // Runs until the hero reaches the shelf at 6 * 24 = 144, for at most 300 frames.
        for (int i = 0; i < 300 && hero.posY > 144; i++) Device.frame(0);
        assertEquals("the lift came down onto him in its shaft and took him up to the shelf", 144, hero.posY);
    }

    @Test
    public void theHeroWalksBothWaysOnTheLift() {
        place(1960, 311);
        Device.run(10, 0);
        Device.run(20, 4096);
        assertTrue("walked left", hero.posX < 1950);
        int x = hero.posX;
        Device.run(20, 8192);
        assertTrue("walked right", hero.posX > x + 10);
    }

    @Test
    public void theFloatingPlatformSinksUnderAHeroWhoStaysOnIt() {
        place(2740, 200);
        Device.run(40, 0);
        assertTrue("sinking", hero.posY > 280);
        Device.run(60, 0);
        assertEquals(12, GameCanvas.gameState);
    }

    @Test
    public void theCrumblingPlatformGivesWayTwentyFramesAfterItIsTrodden() {
        Actor ground = GameCanvas.findActor(61);
        place(2816, 200);
        int i = 0;
        while (ground.state == 3 && i++ < 30) Device.frame(0);
        assertEquals(4, ground.state);
        Device.run(19, 0);
        assertEquals(4, ground.state);
        Device.run(2, 0);
        // State 4 lasts more than 19 but at most 21 frames before the ground enters state 5. It is
        // then removed within 30 more frames.
        assertEquals(5, ground.state);
        Device.run(30, 0);
        assertNull(GameCanvas.findActor(61));
        assertTrue("he fell through", hero.posY > 263);
    }

    @Test
    public void upAtThePoleHangsTheHeroBesideItAndUpAgainClimbsIt() {
        place(2652, 263);
        Device.run(28, 8192);
        Device.run(5, 0);
        // Setting keysDown and keysNew together makes this a fresh press, and hold keeps it down.
        GameCanvas.keysDown = GameCanvas.keysNew = 16384;
        Device.hold(10);
        assertEquals("his jump up used the key: he hangs from the step's edge", 28, hero.state);
        // Clearing keysConsumed as well as keysDown counts as letting go, so the next press counts
        // as new again.
        GameCanvas.keysDown = GameCanvas.keysConsumed = 0;
        Device.hold(2);
        GameCanvas.keysDown = GameCanvas.keysNew = 16384;
        Device.hold(10);
        assertEquals(95, hero.state);
        assertTrue("up the pole", hero.posY < 160);
    }

    @Test
    public void theZipLineSetsTheHeroDownOnTheFarFloor() {
        place(3050, 119);
        // Waits for state 27, at most 80 frames, then checks that the hero landed on the row-11
        // floor past x 3312.
        for (int i = 0; i < 80 && hero.state != 27; i++) Device.frame(0);
        assertEquals(263, hero.posY);
        assertTrue(hero.posX > 3312);
    }

    @Test
    public void theArenaZoneHoldsTheCameraUntilItIsReleased() {
        place(4520, 263);
        Device.run(30, 8192);
        // Inside the arena, the camera is held between 4488 and 4968, a span of 480 pixels.
        assertEquals(4488, GameCanvas.cameraMinX);
        assertEquals(4968, GameCanvas.cameraMaxX);
        assertEquals(4488, GameCanvas.cameraLeft);
        Device.run(30, 8192);
        // Walking on releases the hold: cameraMinX goes back to 0, and the camera moves on past
        // 4488.
        assertEquals(0, GameCanvas.cameraMinX);
        assertTrue(GameCanvas.cameraLeft > 4488);
    }

    @Test
    public void aHintShowsOnceAndNotOnAStageDoneBefore() {
        Device.run(20, 8192);
        assertEquals(21, GameCanvas.gameState);
        assertEquals(GameCanvas.hints[0], GameCanvas.hint);
        // A new press of key 65536 dismisses the hint and returns to play in one tick.
        GameCanvas.keysNew = 65536;
        GameCanvas.tick();
        assertEquals(8, GameCanvas.gameState);
        // Walking the same way again from the start, x 72, brings no second hint.
        place(72, 263);
        Device.run(20, 8192);
        assertEquals(8, GameCanvas.gameState);

        GameCanvas.saveRecord[11] = 2;
        setUp();
        // The value is set again after setUp because setUp clears it to 0.
        GameCanvas.saveRecord[11] = 2;
        Device.run(20, 8192);
        GameCanvas.saveRecord[11] = 0;
        assertEquals(8, GameCanvas.gameState);
    }
}
