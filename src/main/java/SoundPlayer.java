/*
 * Plays sound tracks stored as byte arrays in GameCanvas.soundData through the MIDP media API,
 * keeping one shared player in GameCanvas.musicPlayer. Callers enqueue play commands under the
 * object lock. When constructed with isThreaded true, a background thread drains the queue about
 * every 66 ms. Playing a track closes any current player, loads a new one and starts it with the
 * requested loop count; GameCanvas.currentMusic records the loaded track and is reset to -1 on
 * every stop. clearQueue stops playback at once on the calling thread.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer implements Runnable
{
   private Thread thread;
   /**
    * Eight slots of {opcode, track, loopCount, restart flag}; opcode 1 plays, 3 stops, and any
    * other value, including the 0 written by clearQueue, is skipped.
    */
   private int[][] commands;
   private int commandCount;

   public SoundPlayer(boolean isThreaded)
   {
	  if (isThreaded)
	  {
		 commands = new int[8][4];

		 /* Create the processing thread */
		 thread = new Thread(this);
		 thread.start();
	  }
   }

   public final void run()
   {
	  try
	  {
		 // Any exception ends the worker thread silently.
		 while (Thread.currentThread() == thread)
		 {
			processQueue();
			Thread.sleep(66);
		 }
	  }
	  catch (Throwable t)
	  {
	  }
   }

   private synchronized void processQueue()
   {
	  // The lock is held while the whole batch plays, so enqueue blocks until the batch has run.
	  for (int i = 0; i < commandCount; i++)
	  {
		 switch (commands[i][0])
		 {
			case 1:
			   playTrack(commands[i][1], commands[i][2], commands[i][3] != 0);
			   break;
			case 3:
			   stopPlayer();
			   break;
			default:
			   break;
		 }
	  }

	  commandCount = 0;
   }

   private static void loadPlayer(int trackIndex)
   {
	  // For other indices no player is created, so nothing plays.
	  if (trackIndex < 0 || trackIndex >= 30) return;

	  try
	  {
		 String mimeType;
		 ByteArrayInputStream stream;

		 // Pick the content type from the data header ("MThd" or "RIFF"), AMR otherwise
		 if (GameCanvas.soundData[trackIndex][0] == 77 &&
				 GameCanvas.soundData[trackIndex][1] == 84 &&
				 GameCanvas.soundData[trackIndex][2] == 104 &&
				 GameCanvas.soundData[trackIndex][3] == 100)
		 {
			stream = new ByteArrayInputStream(GameCanvas.soundData[trackIndex]);
			mimeType = "audio/midi";
		 }
		 else if (GameCanvas.soundData[trackIndex][0] == 82 &&
				 GameCanvas.soundData[trackIndex][1] == 73 &&
				 GameCanvas.soundData[trackIndex][2] == 70 &&
				 GameCanvas.soundData[trackIndex][3] == 70)
		 {
			stream = new ByteArrayInputStream(GameCanvas.soundData[trackIndex]);
			mimeType = "audio/x-wav";
		 }
		 else
		 {
			stream = new ByteArrayInputStream(GameCanvas.soundData[trackIndex]);
			mimeType = "audio/amr";
		 }


		 // If creation fails, musicPlayer keeps the null left by stopPlayer.
		 GameCanvas.musicPlayer = Manager.createPlayer(stream, mimeType);
		 GameCanvas.musicPlayer.realize();
	  }
	  catch (Exception e)
	  {
	  }
   }

   private static void playTrack(int track, int loopCount, boolean restart)
   {
	  // With music off, tracks 0 to 10 are skipped and others still play; muting skips every
	  // track.
	  if (GameCanvas.muted || (!GameCanvas.musicOn && track >= 0 && track <= 10)) return;

	  if (restart) stopPlayer();

	  // A track that is already started keeps running, unless restart cleared currentMusic to -1
	  // above.
	  if (GameCanvas.musicPlayer != null && track == GameCanvas.currentMusic)
	  {
		 if (GameCanvas.musicPlayer.getState() == Player.STARTED)
		 {
			return;
		 }
	  }

	  stopPlayer();

	  GameCanvas.currentMusic = track;
	  loadPlayer(track);

	  try
	  {
		 GameCanvas.musicPlayer.setLoopCount(loopCount);
		 GameCanvas.musicPlayer.start();
		 // Only reached when start did not throw.
		 GameCanvas.currentLoop = -1;
	  }
	  catch (Exception e)
	  {
	  }
   }

   public final synchronized void enqueue(int track, int loopCount, boolean restart)
   {
	  // Queue is full
	  if (commandCount >= 8) return;

	  int slot = commandCount++;
	  this.commands[slot][0] = 1;
	  this.commands[slot][1] = track;
	  this.commands[slot][2] = loopCount;
	  this.commands[slot][3] = restart ? 1 : 0;
   }

   public final synchronized void clearQueue()
   {
	  for (int i = 0; i < commandCount; i++)
	  {
		 // Zeroed entries stay counted, so the worker visits them as no-ops and then resets the
		 // count.
		 commands[i][0] = 0;
	  }

	  stopPlayer();
   }

   private static void stopPlayer()
   {
	  GameCanvas.currentMusic = -1;
	  try
	  {

		 if (GameCanvas.musicPlayer == null) return;

		 if (GameCanvas.musicPlayer.getState() == Player.STARTED)
		 {
			GameCanvas.musicPlayer.stop();
		 }

		 // Stopping leaves a started player prefetched, so deallocate also runs for it before
		 // close.
		 if (GameCanvas.musicPlayer.getState() == Player.PREFETCHED)
		 {
			GameCanvas.musicPlayer.deallocate();
		 }

		 GameCanvas.musicPlayer.close();
		 GameCanvas.musicPlayer = null;
	  }
	  catch (Exception e)
	  {
	  }
   }
}
