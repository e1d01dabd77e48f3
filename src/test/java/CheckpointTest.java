/*
 * Plays stage 0 from its start to check checkpoints, the retry after a death, and the save record
 * that GameCanvas writes to the record store. dieAndRetry sets the hero's health to zero and runs
 * frames until the retry prompt, state 12, appears. It then answers with LSK so that the stage
 * restarts with a new player actor. The byte tests check the big-endian helpers that both the
 * checkpoint data and the save record use.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

// Checkpoint markers, the retry after the hero's death, and the save record.
public class CheckpointTest {

    @Before
    public void setUp() {
        Device.start();
        GameCanvas.startStage(0);
        GameCanvas.changeState(8);
    }


    static void dieAndRetry() {
        GameCanvas.player.health = 0;
        // run stops as soon as the state leaves 8, so the 200 frames are only an upper bound for
        // reaching the prompt.
        Device.run(200, 0);
        assertEquals("the hero's death brings the retry prompt", 12, GameCanvas.gameState);
        // One tick with LSK marked as new answers the prompt and puts the game back into play.
        GameCanvas.keysNew = GameCanvas.LSK;
        GameCanvas.tick();
        assertEquals(8, GameCanvas.gameState);
    }

    @Test
    public void theRetryPutsTheHeroAtTheCheckpointHeTouched() {
        Actor hero = GameCanvas.player;
        hero.posX = 640;
        hero.posY = 191;
        Device.run(60, 8192);
        // Walking right from x 640 on the row-8 ledge (8 * 24 - 1 = 191) reaches the checkpoint at
        // x 700.
        assertEquals(700, GameCanvas.lastCheckpointX);
        assertEquals(1, GameCanvas.readShort(Actor.checkpointData, 0));
        dieAndRetry();
        // The retry builds a new hero, so the old reference no longer points to the player.
        assertNotSame(hero, GameCanvas.player);
        assertEquals(700, GameCanvas.player.posX);
        assertTrue(GameCanvas.player.health > 0);
    }

    @Test
    public void withoutACheckpointTheStageStartsAgain() {
        // A non-zero count before the death shows that the retry resets it to zero.
        Actor.spitCount = 4;
        dieAndRetry();
        // With no checkpoint touched, the hero starts again at the stage start, x 72.
        assertEquals(72, GameCanvas.player.posX);
        assertEquals("the creature's spits of the last try are not counted", 0, Actor.spitCount);
    }

    @Test
    public void aCollectibleTakenBeforeTheCheckpointStaysTaken() {
        Actor hero = GameCanvas.player;
        hero.posX = 380;
        hero.posY = 191;
        Device.run(15, 8192);
        assertEquals(1, GameCanvas.playerStats[1]);
        dieAndRetry();
        // A marker of 0 means the collectible is back, because it was taken after the last
        // checkpoint. After a checkpoint is touched, the marker is -1 and the collectible stays
        // taken.
        assertEquals("taken after the last checkpoint: it is back", 0, Actor.markers[1]);
        GameCanvas.player.posX = 380;
        GameCanvas.player.posY = 191;
        Device.run(15, 8192);
        GameCanvas.player.posX = 680;
        Device.run(30, 8192);
        assertEquals(700, GameCanvas.lastCheckpointX);
        dieAndRetry();
        assertEquals(-1, Actor.markers[1]);
    }

    @Test
    public void checkpointShortsAreBigEndian() {
        byte[] b = new byte[4];
        // 700 is 0x02BC, so the high byte 2 comes first, then 0xbc. -2 is 0xFFFE, which gives 0xff
        // and then 0xfe.
        GameCanvas.writeShort(b, 0, (short) 700);
        GameCanvas.writeShort(b, 2, (short) -2);
        assertEquals(2, b[0]);
        assertEquals((byte) 0xbc, b[1]);
        assertEquals((byte) 0xff, b[2]);
        assertEquals((byte) 0xfe, b[3]);
        assertEquals(700, GameCanvas.readShort(b, 0));
        assertEquals(-2, GameCanvas.readShort(b, 2));
    }

    @Test
    public void theSaveRecordComesBackFromTheRecordStore() {
        GameCanvas.musicOn = false;
        GameCanvas.progressStage = 5;
        GameCanvas.saveRecord[12] = 2;
        // The values are saved, then overwritten, and loadSave must bring them back from the
        // store.
        GameCanvas.save();
        GameCanvas.musicOn = true;
        GameCanvas.progressStage = 0;
        GameCanvas.saveRecord = new byte[32];
        GameCanvas.loadSave();
        assertFalse(GameCanvas.musicOn);
        assertEquals(5, GameCanvas.progressStage);
        assertEquals(2, GameCanvas.readByte(GameCanvas.saveRecord, 12));
        GameCanvas.musicOn = true;
        // Music is switched back on and saved again, because the in-memory record store lasts for
        // the whole run and later tests load it.
        GameCanvas.save();
    }
}
