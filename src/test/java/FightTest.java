/*
 * Puts the hero next to the guard of stage 2, actor 41, and counts his health frame by frame. It
 * measures the first cut, a parry, the effect of difficulty, and the guard's death and removal.
 * setUp restarts stage 2 on difficulty 0 each time. Two tests look at other actors: the
 * swordmaster of stage 3 and the chasing creature, actor 50.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

// The fighters of stage 2 against the hero, as the game runs them.
public class FightTest {

    Actor hero, guard;

    @Before
    public void setUp() {
        Device.start();
        GameCanvas.difficulty = 0;
        GameCanvas.startStage(2);
        GameCanvas.changeState(8);
        hero = GameCanvas.player;
        guard = GameCanvas.findActor(41);
        // The hero starts 80 pixels to the left of the guard, close enough for the guard to attack
        // within the frames that firstHit allows.
        hero.posX = guard.posX - 80;
    }

    // frames until the hero's health first drops; returns the drop
    int firstHit(int keys, int frames) {
        for (int i = 0; i < frames; i++) {
            int before = hero.health;
            Device.frame(keys);
            if (hero.health < before) return before - hero.health;
        }
        return 0;
    }

    @Test
    public void theGuardWoundsTheStillHeroAndFallsToHisSword() {
        assertTrue(firstHit(0, 100) > 0);
        assertTrue("it closed in", guard.posX < 960);
        for (int i = 0; i < 300 && guard.health > 0; i++) {
            // Every sixth frame marks key 65536 as newly pressed, so the hero keeps swinging while
            // no key is held.
            if (i % 6 == 0) GameCanvas.keysNew = 65536;
            Device.frame(0);
        }
        assertTrue(guard.health <= 0);
        assertTrue(hero.health > 0);
        // After the guard's health reaches zero, he stays in the actor list until his death plays
        // out. The loop waits for that, for up to 200 frames.
        for (int i = 0; i < 200 && GameCanvas.findActor(41) != null; i++) Device.frame(0);
        assertNull("the dead guard is gone", GameCanvas.findActor(41));
        assertTrue(GameCanvas.playerStats[0] > 0);
    }

    @Test
    public void aParriedCutDoesNoHarm() {
        // Holding key 1 for 150 frames brings no loss at all, and the health stays at the full 80.
        assertEquals(0, firstHit(1, 150));
        assertEquals(80, hero.health);
    }

    @Test
    public void cutsHurtTwiceAsMuchOnTheSecondDifficulty() {
        int easy = firstHit(0, 100);
        // Calling setUp again restarts stage 2 with the same positions, so the second measurement
        // differs from the first only in difficulty. setUp sets difficulty 0, so the change to 1
        // must come after it.
        setUp();
        GameCanvas.difficulty = 1;
        int normal = firstHit(0, 100);
        GameCanvas.difficulty = 0;
        assertTrue(easy > 0);
        assertEquals(2 * easy, normal);
    }

    @Test
    public void theBeatenSwordmasterLeavesByTheStagesScript() {
        GameCanvas.startStage(3);
        GameCanvas.changeState(8);
        GameCanvas.player.posX = 920;
        Device.run(3, 0);
        // Health 230 is set directly on actor 20, and the stage script removes that actor within
        // the next three frames.
        GameCanvas.findActor(20).health = 230;
        Device.run(3, 0);
        assertNull(GameCanvas.findActor(20));
    }

    @Test
    public void theChasingCreatureKeepsToTheViewOnAStageOfType4() {
        Actor chaser = GameCanvas.findActor(50);
        hero.posX = 1500;
        for (int i = 0; i < 40; i++) Device.frame(0);
        // The chaser enters state 22, and its x is held at the camera's left edge, not left behind
        // off the view.
        assertEquals(22, chaser.state);
        assertEquals(GameCanvas.cameraLeft, chaser.posX);
    }
}
