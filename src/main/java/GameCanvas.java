/*
 * Runs a landscape game on a canvas: run() repeats tick(), the touch update and drawFrame() about
 * every 66 ms, drawing into a 480x320 off-screen image that paint() copies to the screen turned a
 * quarter turn. The integer gameState picks both the logic in tick() and the screen in
 * drawFrame(), and changeState() is the single place that switches it, resetting the frame
 * counter, the selection and the soft key labels. A stage comes from text resources: loadStage()
 * parses the tile map, spawn records and scripts, and spawn() turns them into the actor table,
 * restoring a checkpoint when asked. Keys become bits in keysNew and keysDown, set by the key
 * callbacks and cleared by tick() once handled, and progress is kept in one 32-byte record store
 * entry.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

// The game: main loop, the 480x320 frame drawn rotated on the portrait screen, keys, the actor table,
// the tile map and the camera.
public class GameCanvas extends Canvas implements Runnable {

    // ---- hero and actor table
    public static Actor player;
    /**
     * Slots may be null after removeActor; addActor fills the first null slot below actorCount
     * before appending, and doubles the array when it is full.
     */
    public static Actor[] actors = new Actor[128];
    /**
     * Highest slot in use plus one, counting null slots, so every loop over the table must skip
     * nulls.
     */
    public static int actorCount;
    /**
     * focusActor, when set, makes updateCamera centre on its bounds; spawn points warpTarget at
     * the hero.
     */
    public static Actor rideActor, focusActor, warpTarget;
    public static GameCanvas gameController;
    /**
     * 15 is the stage-clear state, whose tick case offers the next stage and whose changeState
     * case records progress.
     */
    public static int goalState = 15;

    // ---- stage, tiles, progress
    public static int stageIndex, difficulty, maxHealth;
    /**
     * One entry for each stage: its length caps the stage list and decides whether a next stage
     * exists, and type 4 makes a restore use the camera stored with the checkpoint.
     */
    public static int[] stageTypes = {0, 0, 4, 0};
    /**
     * One byte for each cell, row by row, so the cell (col, row) sits at row * mapWidth + col.
     */
    static byte[] tiles = new byte[0];
    static int mapWidth, mapHeight;
    public static boolean heroFacing, moveBlocked, cameraFrozen, levelDone, actorsMoved, menuFullRedraw;
    public static int progressStage, progressLevel, gameMode, speedLevel;
    /**
     * Only entry 0 is persisted, as a short at bytes 3-4 of saveRecord.
     */
    public static int[] killCounts = new int[4];

    // ---- camera
    public static int cameraLeft, cameraTop, cameraMinX, cameraMaxX, cameraMinY, cameraMaxY;
    /**
     * The target the camera eases toward; updateCamera never lets it stray far from the hero.
     */
    public static int cameraPendingX, cameraPendingY, offsetX, offsetY;
    /**
     * The view in world pixels as left, top, right, bottom, refreshed at the end of every
     * updateCamera.
     */
    public static int[] cameraRect = new int[4];

    // ---- frame counter
    public static int stateFrame;
    /**
     * Shared by random(); it is never reseeded.
     */
    private static Random rnd = new Random();

    // ---- input: one bit a key (NUM0-9 bits 0-9, * 10, # 11, LEFT 12, RIGHT 13, UP 14, DOWN 15, FIRE 16, soft keys 17-18)
    static int keysDown, keysNew, keysConsumed;
    /**
     * The last key tapped and the frame of that tap, read by isKeyDoubleTapped.
     */
    private static int lastTapKey, lastTapFrame;
    public static boolean keyPressEnabled, keyReleaseEnabled;

    // ---- sound
    public static byte[][] soundData = new byte[30][];
    public static Player musicPlayer;
    /**
     * musicOn is persisted in saveRecord[0] and toggled from the options menu.
     */
    public static boolean muted, musicOn = true, hintsEnabled = true;
    public static int currentMusic = -1, currentLoop = -1;
    static SoundPlayer sound;

    // ---- sprites and HUD
    public static SpriteSheet[] spriteSheets = new SpriteSheet[64];
    /**
     * While above zero the health bar is drawn white; updateWorld counts it down by one each tick.
     */
    public static int hitFlash;

    // ---- checkpoint and save
    public static int lastCheckpointX, lastCheckpointY, stageFlag, areaFlag;
    /**
     * Four counters that are zeroed at stage start and on a retry without a checkpoint; [3] is
     * restored from checkpoint bytes 10-11.
     */
    public static int[] playerStats = new int[4];
    /**
     * Equal to the number of spawn records in the stage.
     */
    public static int tileObjectCount;
    /**
     * One entry for each record; removeActor writes -99 into the entry of a record's actor.
     */
    public static int[] tileObjectStates = new int[0];
    /**
     * The first 14 numbers of each record, flattened with a stride of 14; longer records are cut
     * and shorter ones are padded with zeros.
     */
    public static short[] tileObjectData = new short[0];
    /**
     * records holds the parsed spawn lines and scripts the lines starting with '!', whose first
     * number is the trigger.
     */
    static short[][] records = new short[0][], scripts = new short[0][];
    /**
     * One snapshot for each record (x, y, state, health, facing), filled by saveActorState and
     * applied by spawn on a restore.
     */
    static int[][] savedActors = new int[0][];
    /**
     * The map as it was loaded; spawn copies it back so that tile changes made during play are
     * undone.
     */
    static byte[] mapAtStart = new byte[0];
    public static byte[] saveRecord = new byte[32];

    // ---- triggers, scripts, scenes
    public static int hintShown, lastAttackId, sceneState, supportMode, sceneFlags;
    public static boolean scriptPending, fairyCalled, gaugeEnabled;

    // ---- menus (TouchController); menu rows are text ids, 30/100/101 (challenge) and 102 (bet)
    // are hidden while TextPopup turns those features off
    public static int gameState = 9, currentMenu, selectedItem, menuOffset, listItemCount, listOffset, pageCount;
    /**
     * Indexed by menu number, and each row value is both a text id and the code openItem acts on;
     * menu 2 is the stage list, built from listItemCount, so its array stays empty.
     */
    public static int[][] menuItems = {
        {4, 5, 30, 102, 6, 7, 8, 9},
        {},
        {},
        {10, 11, 30, 102, 6, 7, 12, 9},
        {},
        {20, 21, 22},
        {13, 29, 15}};
    public static String ignoredItems = "";
    /**
     * Set from text ids by changeState and drawn in the bottom corners by drawFrame.
     */
    public static String leftSoftKeyLabel = "", rightSoftKeyLabel = "";
    public static boolean specialKeyVisible, inputLocked;
    /**
     * The menu to return to from options, the help pages and the quit prompt, recorded before they
     * open.
     */
    static int backMenu;
    /**
     * Set by the item that opened the difficulty menu; when true, picking a difficulty opens the
     * stage list, otherwise stage 0 starts.
     */
    static boolean continuing;

    // key masks: a key or its numpad twin
    static final int FIRE_KEYS = 65568, UP_KEYS = 16388, DOWN_KEYS = 33024, LEFT_KEYS = 4112, RIGHT_KEYS = 8256;
    /**
     * Soft key bits 17 and 18 (1 << 17 and 1 << 18).
     */
    static final int LSK = 131072, RSK = 262144;

    /**
     * Loaded once at class initialisation; an index into text is a text id, and hints holds the
     * lines of the current stage's text file.
     */
    static String[] text = readLines("/text/0.txt"), hints = new String[0];
    static String hint;
    /**
     * Cleared by shutdown, which ends run() after the current frame.
     */
    static boolean running;
    /**
     * The landscape frame buffer; all game drawing goes here and never straight to the screen.
     */
    private static Image frame;
    private static Graphics frameGraphics;
    private static TouchController touch;

    /**
     * loadSave runs before any music is requested so that musicOn already holds the saved setting;
     * state 9 is the title screen.
     */
    public GameCanvas() {
        gameController = this;
        setFullScreenMode(true);
        frame = Image.createImage(480, 320);
        frameGraphics = frame.getGraphics();
        touch = TouchController.getInstance(this);
        for (int i = 0; i < soundData.length; i++) {
            // A missing sound file leaves a null entry, since readBytes returns null on failure.
            soundData[i] = readBytes("/sounds/" + i + ".mid");
        }
        loadSave();
        sound = new SoundPlayer(true);
        changeState(9);
    }

    /**
     * Each frame gets a 66 ms budget: a tick taking 20 ms sleeps 46 ms, and one taking 70 ms still
     * sleeps the 5 ms minimum.
     */
    public void run() {
        running = true;
        while (running) {
            long start = System.currentTimeMillis();
            tick();
            touch.update();
            drawFrame(frameGraphics);
            // serviceRepaints blocks until paint has copied the finished frame, so the next tick
            // cannot draw into it while it is being shown.
            repaint();
            serviceRepaints();
            long wait = 66 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    // one frame of game logic for the current state
    static void tick() {
        // stateFrame counts the frames since the last changeState, which sets it to 0; a change
        // inside the switch below therefore starts the new state at 0.
        stateFrame++;
        // Only the bits seen here are cleared at the end, so a key that keyPressed adds while the
        // tick runs survives until the next tick.
        int k = keysNew;
        switch (gameState) {
            case 9:
                // The title ignores keys for 82 frames, about 5.4 s; drawFrame switches the
                // title's text at the same frame.
                if (stateFrame > 82 && k != 0) openMenu(0);
                break;
            case 18:
                if (k != 0) changeState(8);
                break;
            case 2:
                updateMenu(k);
                break;
            case 14:
                updateMenu(k);
                break;
            case 8:
                updateWorld();
                // Play time grows by the nominal 66 ms a tick, so it counts frames rather than
                // wall-clock time.
                playerStats[2] += 66;
                if ((k & (LSK | RSK)) != 0) openMenu(3);
                break;
            case 4:
            case 5:
                // Adding pageCount - 1 steps back without a negative remainder: with 3 pages, page
                // 0 goes to 2.
                if ((k & LEFT_KEYS) != 0) selectedItem = (selectedItem + pageCount - 1) % pageCount;
                if ((k & RIGHT_KEYS) != 0) selectedItem = (selectedItem + 1) % pageCount;
                if ((k & RSK) != 0) {
                    // State 4 is opened from the options menu and state 5 from the main or pause
                    // menu, so each returns where it came from.
                    if (gameState == 4) openMenu(6); else openMenu(0);
                }
                break;
            case 6:
                // The three pages of state 6 cycle forward only.
                if ((k & DOWN_KEYS) != 0) selectedItem = (selectedItem + 1) % 3;
                if ((k & RSK) != 0) changeState(27);
                break;
            case 27:
                if ((k & LSK) != 0) changeState(6);
                if ((k & RSK) != 0) openMenu(backMenu);
                break;
            case 24:
                if ((k & DOWN_KEYS) != 0) selectedItem = (selectedItem + 1) % 3;
                if ((k & LSK) != 0) changeState(8);
                if ((k & RSK) != 0) openMenu(3);
                break;
            case 21:
                // Any of the three keys closes the hint popup and clears hintShown before play
                // resumes.
                if ((k & (LSK | RSK | FIRE_KEYS)) != 0) {
                    hintShown = 0;
                    changeState(8);
                }
                break;
            case 23:
                // LSK ends the application through the MIDlet's destroyApp(true).
                if ((k & LSK) != 0) GloftPP10.instance.destroyApp(true);
                if ((k & RSK) != 0) openMenu(backMenu);
                break;
            case 12:
                if ((k & LSK) != 0) {
                    // retry rebuilds the world before state 8 is entered, so the first play tick
                    // already sees the respawned actors.
                    retry();
                    changeState(8);
                }
                if ((k & RSK) != 0) openMenu(0);
                break;
            case 15:
                if ((k & LSK) != 0) {
                    // Past the last stage in stageTypes, LSK returns to the main menu instead.
                    if (stageIndex + 1 < stageTypes.length) startStage(stageIndex + 1); else openMenu(0);
                }
                if ((k & RSK) != 0) openMenu(0);
                break;
        }
        keysNew &= ~k;
    }

    // the menus of states 2 and 14: UP/DOWN move over the rows shown, FIRE opens the row
    static void updateMenu(int k) {
        // For the fixed menus n counts hidden rows too, since selectedItem is an index into the
        // whole array.
        int n = currentMenu == 2 ? listItemCount : menuItems[currentMenu].length;
        if ((k & (UP_KEYS | DOWN_KEYS)) != 0) {
            // A step of n - 1 is one step back modulo n: with 8 rows, row 0 goes to 7. The
            // do-while stops only on a visible row, so each fixed menu needs at least one shown
            // row.
            int step = (k & UP_KEYS) != 0 ? n - 1 : 1;
            do {
                selectedItem = (selectedItem + step) % n;
            } while (currentMenu != 2 && isHidden(menuItems[currentMenu][selectedItem]));
        }
        if (currentMenu == 2) {
            // Keeps the selection inside the 7-row window [listOffset, listOffset + 6]: selecting
            // row 9 moves listOffset to 3.
            if (selectedItem < listOffset) listOffset = selectedItem;
            if (selectedItem > listOffset + 6) listOffset = selectedItem - 6;
        }
        if ((k & FIRE_KEYS) != 0) {
            // In the stage list the row index is the stage index; otherwise the row's text id is
            // the command.
            if (currentMenu == 2) selectListItem(selectedItem); else openItem(menuItems[currentMenu][selectedItem]);
        } else if ((k & RSK) != 0 && currentMenu != 0) {
            if (currentMenu == 3) changeState(8); else openMenu(currentMenu == 6 ? backMenu : 0);
        }
    }

    /**
     * && binds tighter than ||, so this is two separate tests: the challenge rows depend on one
     * switch and row 102 on the other.
     */
    static boolean isHidden(int item) {
        return !TextPopup.isChallengeEnabled() && (item == 30 || item == 100 || item == 101)
                || !TextPopup.isBetEnabled() && item == 102;
    }

    static void openItem(int item) {
        switch (item) {
            case 4:
            case 5:
                continuing = item == 5;
                openMenu(5);
                break;
            case 6:
                // Records the current menu so that option 15 and the pages can come back to it.
                backMenu = currentMenu;
                openMenu(6);
                break;
            case 7:
                backMenu = currentMenu;
                changeState(27);
                break;
            case 8:
                pageCount = 2;
                changeState(5);
                break;
            case 9:
                backMenu = currentMenu;
                changeState(23);
                break;
            case 10:
                changeState(8);
                break;
            case 11:
                startStage(stageIndex);
                break;
            case 12:
                openMenu(0);
                break;
            case 13:
                // The new setting is saved at once; turning music on requests the menu loop and
                // turning it off empties the sound queue.
                musicOn = !musicOn;
                save();
                if (musicOn) playLoop(1); else sound.clearQueue();
                break;
            case 29:
                pageCount = 3;
                changeState(4);
                break;
            case 15:
                openMenu(backMenu);
                break;
            case 20:
            case 21:
            case 22:
                // Rows 20-22 give difficulties 0-2, which select the progress byte at 11 +
                // difficulty.
                difficulty = item - 20;
                if (continuing) {
                    // One more stage than have been completed is offered, capped at the stage
                    // count: 2 stages completed out of 4 gives 3 rows, and 0 completed gives 1
                    // row.
                    listItemCount = Math.min(readByte(saveRecord, 11 + difficulty) + 1, stageTypes.length);
                    openMenu(2);
                } else {
                    startStage(0);
                }
                break;
        }
    }

    // menus 0, 2 and 3 are screens of state 2, menus 5 and 6 of state 14
    static void openMenu(int menu) {
        // Menus 5 and above are drawn in the state 14 layout and the others in the state 2 layout;
        // changeState also resets the selection to row 0.
        playLoop(1);
        currentMenu = menu;
        menuOffset = 0;
        listOffset = 0;
        changeState(menu >= 5 ? 14 : 2);
    }

    static void startStage(int n) {
        // The stats are zeroed after loading, and state 18 shows the stage number until a key is
        // pressed.
        loadStage(n);
        playerStats[0] = playerStats[1] = playerStats[2] = playerStats[3] = 0;
        changeState(18);
    }

    static void updateWorld() {
        // actorCount is read on every pass, so an actor appended during an update is updated in
        // the same frame; one that reuses an earlier null slot waits until the next frame.
        for (int i = 0; i < actorCount; i++) {
            if (actors[i] != null) {
                actors[i].update();
            }
        }
        Actor.updateMarkers();
        updateCamera();
        if (hitFlash > 0) {
            hitFlash--;
        }
        // Play ends in the game-over state once the hero is in state 39 and its animation has
        // finished.
        if (gameState == 8 && player.state == 39 && player.animDone) {
            changeState(12);
        }
    }

    // the camera eases toward cameraPendingX/Y, which the hero's code aims ahead of him, or centres on
    // the zone in focus; it is moved along when he comes near an edge of the view
    static void updateCamera() {
        if (focusActor != null) {
            // Centres the view on the zone's bounds by subtracting half the view, 240 by 160.
            cameraPendingX = (focusActor.bounds[0] + focusActor.bounds[2]) / 2 - 240;
            cameraPendingY = (focusActor.bounds[1] + focusActor.bounds[3]) / 2 - 160;
        }
        if (player != null) {
            // Keeps the hero between 120 and 360 px across and between 100 and 260 px down the
            // view: with posX 500 and a target of 100, 500 - 100 = 400 > 360, so the target
            // becomes 140.
            if (player.posX - cameraPendingX > 360) cameraPendingX = player.posX - 360;
            if (player.posX - cameraPendingX < 120) cameraPendingX = player.posX - 120;
            if (player.posY - cameraPendingY > 260) cameraPendingY = player.posY - 260;
            if (player.posY - cameraPendingY < 100) cameraPendingY = player.posY - 100;
        }
        int dx = cameraPendingX - cameraLeft, dy = cameraPendingY - cameraTop;
        // Moves a quarter of the gap, rounded away from zero so the camera always arrives: a gap
        // of 10 moves 3, a gap of 1 moves 1, a gap of -1 moves -1, and a gap of 0 gives (0 - 3) /
        // 4 = 0.
        int x = cameraLeft + (dx + (dx > 0 ? 3 : -3)) / 4;
        int y = cameraTop + (dy + (dy > 0 ? 3 : -3)) / 4;
        // A zone limit of 0 counts as no limit; the max limits are right and bottom edges, so the
        // view's size is taken off them.
        if (cameraMaxX != 0 && x > cameraMaxX - 480) x = cameraMaxX - 480;
        if (cameraMinX != 0 && x < cameraMinX) x = cameraMinX;
        if (cameraMaxY != 0 && y > cameraMaxY - 320) y = cameraMaxY - 320;
        if (cameraMinY != 0 && y < cameraMinY) y = cameraMinY;
        // The map edges are applied before the clamp to 0, so on a map smaller than the view the
        // camera rests at 0.
        if (x > mapWidth * 24 - 480) x = mapWidth * 24 - 480;
        if (y > mapHeight * 24 - 320) y = mapHeight * 24 - 320;
        cameraLeft = x < 0 ? 0 : x;
        cameraTop = y < 0 ? 0 : y;
        cameraRect[0] = cameraLeft;
        cameraRect[1] = cameraTop;
        cameraRect[2] = cameraLeft + 480;
        cameraRect[3] = cameraTop + 320;
    }

    // the frame is drawn once a tick by the loop, since drawing also steps the animations
    protected void paint(Graphics g) {
        // The quarter turn maps the 480x320 frame onto a 320x480 portrait screen.
        g.drawRegion(frame, 0, 0, 480, 320, Sprite.TRANS_ROT90, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Every frame starts from a black clear, so every screen redraws everything it shows.
     */
    static void drawFrame(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 480, 320);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        switch (gameState) {
            case 9:
                // Uses the same 82-frame threshold as tick, so the text changes when keys start to
                // count.
                page(g, 1, stateFrame > 82 ? 3 : 2);
                break;
            case 18:
                page(g, 28, 3);
                g.drawString("" + (stageIndex + 1), 240, 70, Graphics.TOP | Graphics.HCENTER);
                break;
            case 2:
            case 14:
                drawMenu(g);
                break;
            case 8:
            case 21:
                drawWorld(g);
                // tick does not call updateWorld in state 21, so the world drawn under the hint
                // box does not advance.
                if (gameState == 21) {
                    g.setColor(0x202040);
                    g.fillRect(60, 60, 360, 180);
                    g.setColor(0xffffff);
                    g.drawRect(60, 60, 360, 180);
                    wrap(g, hint, 80, 80, 320);
                }
                break;
            case 4:
                page(g, 20 + selectedItem, 29);
                // selectedItem doubles as the difficulty here, giving the stages completed at that
                // difficulty.
                g.drawString(text[28] + ": " + readByte(saveRecord, 11 + selectedItem), 240, 140, Graphics.TOP | Graphics.HCENTER);
                break;
            case 5:
                page(g, 8, 50 + selectedItem);
                g.drawRect(184, 292, 39, 26);
                g.drawRect(258, 292, 39, 26);
                break;
            case 6:
                page(g, 7, 60 + selectedItem);
                break;
            case 27:
                page(g, 7, 40);
                break;
            case 24:
                page(g, 24, 60 + selectedItem);
                break;
            case 23:
                page(g, 9, 23);
                break;
            case 12:
                page(g, 25, 26);
                break;
            case 15:
                page(g, 27, 0);
                // Time shows in whole seconds (ms / 1000), followed by the score.
                g.drawString(text[28] + " " + (stageIndex + 1) + "   " + playerStats[2] / 1000 + " s   " + playerStats[0], 240, 140, Graphics.TOP | Graphics.HCENTER);
                break;
        }
        g.setColor(0x808080);
        // Outlines each button whose entry [5] is non-zero, using x, y, width and height from
        // [0]-[3].
        for (int i = 0; i < 16; i++) {
            int[] b = TouchController.buttonTable[i];
            if (b[5] != 0) {
                g.drawRect(b[0], b[1], b[2] - 1, b[3] - 1);
            }
        }
        g.setColor(0xffffff);
        g.drawString(leftSoftKeyLabel, 4, 316, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(rightSoftKeyLabel, 476, 316, Graphics.BOTTOM | Graphics.RIGHT);
    }

    // a text screen: a title and a wrapped text
    static void page(Graphics g, int title, int body) {
        g.setColor(0xe0c060);
        g.drawString(text[title], 240, 20, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xffffff);
        wrap(g, text[body], 40, 100, 400);
    }

    /**
     * Greedy word wrap: end marks the last space that still fits, and the line is drawn up to it
     * once the next word would pass width. For "ab cd ef" with room for "ab cd", it draws "ab cd"
     * and then "ef". A word wider than width is drawn unbroken, and an empty string draws nothing.
     */
    static void wrap(Graphics g, String s, int x, int y, int width) {
        Font f = g.getFont();
        int start = 0, end = 0;
        while (start < s.length()) {
            int next = s.indexOf(' ', end + 1);
            if (next < 0) next = s.length();
            if (end > start && f.stringWidth(s.substring(start, next)) > width) {
                g.drawString(s.substring(start, end), x, y, Graphics.TOP | Graphics.LEFT);
                y += f.getHeight();
                start = end + 1;
            }
            end = next;
            if (next == s.length()) {
                g.drawString(s.substring(start), x, y, Graphics.TOP | Graphics.LEFT);
                break;
            }
        }
    }

    // the rows where TouchController expects them
    static void drawMenu(Graphics g) {
        g.setColor(0xe0c060);
        // Titles: text 28 for the stage list, 4 for menu 5, 6 for menu 6 and 1 otherwise.
        g.drawString(text[currentMenu == 2 ? 28 : currentMenu == 5 ? 4 : currentMenu == 6 ? 6 : 1], 240, 8, Graphics.TOP | Graphics.HCENTER);
        // The stage list shows at most 7 rows, starting at listOffset.
        int n = currentMenu == 2 ? Math.min(listItemCount - listOffset, 7) : menuItems[currentMenu].length;
        int row = 0;
        for (int i = 0; i < n; i++) {
            int item = currentMenu == 2 ? listOffset + i : i;
            // A hidden row does not advance row, so the visible rows stay packed, while the
            // highlight still compares array indexes.
            if (currentMenu != 2 && isHidden(menuItems[currentMenu][i])) continue;
            int x = 135, y = 51 + 38 * row, w = 210, h = 23;
            String label = currentMenu == 2 ? text[28] + " " + (item + 1) : text[menuItems[currentMenu][i]];
            if (currentMenu == 2) {
                x = 139;
                w = 202;
                h = 25;
                int c = Math.min(listItemCount, 7);
                // Centres up to 7 rows of 38 px on the screen: with 3 rows, (60 + 2) / 2 = 31, so
                // the first row is at 160 - 31 - 36 = 93.
                y = 160 - (c * 20 + c - 1) / 2 - 36 + 38 * row;
            } else if (gameState == 14) {
                x = 150;
                w = 190;
                h = 32;
                // Rows are 39 px apart, and the first one lands at 70 - 18 = 52, or at 108 in menu
                // 6.
                y = 70 + 21 * row + (currentMenu == 6 ? 56 : 0) + 18 * (row - 1);
                // The music row shows text 14 instead of its own label while music is off.
                if (menuItems[currentMenu][i] == 13 && !musicOn) label = text[14];
            }
            g.setColor(item == selectedItem ? 0x806020 : 0x303050);
            g.fillRect(x, y, w, h);
            g.setColor(0xffffff);
            g.drawString(label, x + w / 2, y + h / 2 - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            row++;
        }
        if (currentMenu == 2) {
            g.drawRect(142, 30, 35, 19);
            g.drawRect(142, 190, 35, 19);
        }
    }

    static void drawWorld(Graphics g) {
        // 21 columns by 15 rows are drawn so that partly visible cells at the right and bottom are
        // covered; cells off the map read as 18 and are drawn like walls.
        int c0 = cameraLeft / 24, r0 = cameraTop / 24;
        for (int r = r0; r <= r0 + 14; r++) {
            for (int c = c0; c <= c0 + 20; c++) {
                int t = tileAt(c, r);
                if (t != 0) {
                    // Code 0 is empty and skipped; every other code gets a flat colour chosen by
                    // value or range.
                    g.setColor(t == 2 ? 0xc02020 : t == 9 ? 0x208040 : t < 10 ? 0x806020 : t >= 24 && t <= 27 ? 0xa08040 : 0x707080);
                    g.fillRect(c * 24 - cameraLeft, r * 24 - cameraTop, 24, 24);
                }
            }
        }
        // Actors draw through this static Graphics, so it must be set before any drawAndAnimate.
        Actor.screen = g;
        // Draws layer by layer in rising order, and within a layer in slot order; starting from -1
        // means only layers 0 and above are drawn, and each layer costs one extra scan of the
        // table.
        for (int layer = -1; (layer = nextLayer(layer)) != Integer.MAX_VALUE; ) {
            for (int i = 0; i < actorCount; i++) {
                if (actors[i] != null && actors[i].drawLayer == layer) {
                    actors[i].drawAndAnimate();
                }
            }
        }
        Actor.drawMarkers();
        if (player != null && maxHealth > 0) {
            g.setColor(0x400000);
            g.fillRect(8, 8, 160, 8);
            g.setColor(hitFlash > 0 ? 0xffffff : 0xc02020);
            // The bar is 160 px wide at full health and never negative: 3 of 5 health fills 96 px.
            g.fillRect(8, 8, Math.max(player.health, 0) * 160 / maxHealth, 8);
        }
    }

    // the smallest draw layer above the given one
    private static int nextLayer(int layer) {
        // Integer.MAX_VALUE is returned when no higher layer exists and ends the loop in
        // drawWorld.
        int next = Integer.MAX_VALUE;
        for (int i = 0; i < actorCount; i++) {
            if (actors[i] != null && actors[i].drawLayer > layer && actors[i].drawLayer < next) {
                next = actors[i].drawLayer;
            }
        }
        return next;
    }

    // ---- data files
    static byte[] readBytes(String name) {
        try {
            // Reads one byte at a time; a missing resource or any read error yields null.
            InputStream in = GameCanvas.class.getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != -1; ) out.write(c);
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    static String[] readLines(String name) {
        Vector lines = new Vector();
        try {
            // A failed read throws inside the try, and the result is an empty array.
            String s = new String(readBytes(name), "UTF-8");
            for (int start = 0, end; start < s.length(); start = end + 1) {
                end = s.indexOf('\n', start);
                if (end < 0) end = s.length();
                String line = s.substring(start, end);
                // Splits on '\n' and drops a trailing '\r'; a newline at the very end adds no
                // empty last line.
                lines.addElement(line.endsWith("\r") ? line.substring(0, line.length() - 1) : line);
            }
        } catch (Exception e) {
        }
        String[] a = new String[lines.size()];
        lines.copyInto(a);
        return a;
    }

    // the whole numbers of a line
    static short[] numbers(String line) {
        // A line of length L holds at most L / 2 + 1 numbers, since each needs a digit plus a
        // separator.
        short[] buf = new short[line.length() / 2 + 1];
        int n = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // A '-' counts as a sign only when a digit follows it and it is not the character
            // right after a number, because the outer i++ skips that character. Values beyond the
            // short range wrap when cast.
            boolean neg = c == '-' && i + 1 < line.length() && Character.isDigit(line.charAt(i + 1));
            if (neg || Character.isDigit(c)) {
                int v = 0;
                if (neg) i++;
                for (; i < line.length() && Character.isDigit(line.charAt(i)); i++) v = v * 10 + line.charAt(i) - '0';
                // For example "! 7 -2 x5" gives {7, -2, 5}, ignoring the '!' and the 'x'.
                buf[n++] = (short) (neg ? -v : v);
            }
        }
        short[] a = new short[n];
        System.arraycopy(buf, 0, a, 0, n);
        return a;
    }

    // /stages/<n>.txt: "width height", the map rows (a character a tile: '.' 0, '0'-'9', 'a' 10 ... 'z' 35),
    // then a spawn record a line: kind, object id, x, y, variant, state, flags, then the kind's fields,
    // and the level scripts: "! trigger" and (actor id, command, value) triples for Actor.applyCommand.
    // Lines starting with # are notes.
    static void loadStage(int n) {
        // The first line that is neither empty nor a note gives the size, the next mapHeight such
        // lines are the rows, and every later line is a script if it starts with '!' and a record
        // otherwise.
        String[] lines = readLines("/stages/" + n + ".txt");
        // The hint bank of stage n is text file 4 + n, which is the bank number showHint checks.
        hints = readLines("/text/" + (4 + n) + ".txt");
        stageIndex = n;
        Vector recs = new Vector(), scriptLines = new Vector();
        int row = -1;
        for (int i = 0; i < lines.length; i++) {
            String l = lines[i];
            if (l.length() == 0 || l.charAt(0) == '#') continue;
            if (row < 0) {
                short[] size = numbers(l);
                mapWidth = size[0];
                mapHeight = size[1];
                tiles = new byte[mapWidth * mapHeight];
                row = 0;
            } else if (row < mapHeight) {
                // A short row leaves its remaining cells 0; a character that is not a digit and is
                // below 'a', such as '.' or an uppercase letter, is 0.
                for (int c = 0; c < mapWidth && c < l.length(); c++) {
                    char t = l.charAt(c);
                    tiles[row * mapWidth + c] = (byte) (t >= 'a' ? t - 'a' + 10 : t >= '0' && t <= '9' ? t - '0' : 0);
                }
                row++;
            } else if (l.charAt(0) == '!') {
                scriptLines.addElement(numbers(l));
            } else {
                recs.addElement(numbers(l));
            }
        }
        records = new short[recs.size()][];
        recs.copyInto(records);
        scripts = new short[scriptLines.size()][];
        scriptLines.copyInto(scripts);
        mapAtStart = new byte[tiles.length];
        // Taken after parsing and before any spawn, so it holds the map as loaded.
        System.arraycopy(tiles, 0, mapAtStart, 0, tiles.length);
        tileObjectCount = records.length;
        tileObjectStates = new int[tileObjectCount];
        tileObjectData = new short[tileObjectCount * 14];
        for (int i = 0; i < tileObjectCount; i++) {
            System.arraycopy(records[i], 0, tileObjectData, i * 14, Math.min(14, records[i].length));
        }
        savedActors = new int[tileObjectCount][];
        loadSheet(3);
        loadSheet(12);
        // A zeroed checkpoint has flag 0, so a retry before the first checkpoint restarts the
        // stage.
        Actor.checkpointData = new byte[32];
        lastCheckpointX = lastCheckpointY = -1;
        Actor.resetMarkers();
        spawn(false);
    }

    // builds the stage's actors and markers from its records; from a checkpoint it leaves out what was
    // gone by then, puts the saved actors back as they were and the hero where the checkpoint was
    static void spawn(boolean restoring) {
        // Each spawn starts a fresh 128-slot table and restores the loaded map.
        actors = new Actor[128];
        actorCount = 0;
        rideActor = focusActor = null;
        cameraMinX = cameraMaxX = cameraMinY = cameraMaxY = 0;
        hintShown = 0;
        System.arraycopy(mapAtStart, 0, tiles, 0, tiles.length);
        // Marker states are held across the reset and put back only on a restore, so markers
        // already taken stay taken.
        byte[] taken = Actor.markerStates;
        Actor.resetStatics();
        Actor.resetMarkers();
        if (restoring) Actor.markerStates = taken;
        for (int i = 0; i < records.length; i++) {
            // Records marked -99 in tileObjectData are left out on a restore.
            if (restoring && tileObjectData[i * 14] == -99) continue;
            // Each actor gets a copy, so changes it makes to its record never reach the next
            // spawn.
            short[] rec = new short[records[i].length];
            System.arraycopy(records[i], 0, rec, 0, rec.length);
            // A record that addMarker accepts becomes a marker and no actor is made for it.
            if (Actor.addMarker(rec, restoring)) continue;
            Actor a = new Actor(rec.length, rec);
            // Kinds 0 and 53 make the hero; with several such records the last one wins, so each
            // stage needs at least one.
            if (a.kind == 0 || a.kind == 53) player = warpTarget = a;
            addActor(a);
            // Set after addActor, which writes -98, so that removeActor can link this actor to its
            // record.
            a.recordIndex = i;
            int[] saved = savedActors[i];
            // The hero is left out here because its position comes from the checkpoint below.
            if (restoring && saved != null && a != player) {
                a.posX = saved[0];
                a.posY = saved[1];
                a.setState(saved[2]);
                a.health = saved[3];
                a.facingLeft = saved[4] != 0;
            }
        }
        byte[] cp = Actor.checkpointData;
        if (restoring) {
            // Checkpoint layout as big-endian shorts: [0] 1 when valid, [2] x, [4] y, [6] 1 when
            // facing left, [8] score, [10] stats[3], [12] seconds; then bytes [14] stageFlag and
            // [15] areaFlag.
            player.posX = readShort(cp, 2);
            player.posY = readShort(cp, 4);
            player.facingLeft = readShort(cp, 6) == 1;
            playerStats[0] = readShort(cp, 8);
            playerStats[3] = readShort(cp, 10);
            playerStats[2] = readShort(cp, 12) * 1000;
            stageFlag = cp[14];
            areaFlag = cp[15];
        }
        // The current and target positions are set equal, so the view jumps to the hero without
        // easing; updateCamera then applies the limits.
        cameraLeft = cameraPendingX = player.posX - 240;
        cameraTop = cameraPendingY = player.posY - 160;
        if (restoring && stageTypes[stageIndex] == 4) {
            cameraLeft = cameraPendingX = Actor.checkpointCameraX;
            cameraTop = cameraPendingY = Actor.checkpointCameraY;
        }
        updateCamera();
    }

    // after the hero's death: from the last checkpoint, or the stage from its start
    static void retry() {
        // Only a checkpoint whose flag short is 1 restores; otherwise the stage restarts from its
        // records with zeroed stats.
        if (readShort(Actor.checkpointData, 0) == 1) {
            spawn(true);
        } else {
            spawn(false);
            playerStats[0] = playerStats[1] = playerStats[2] = playerStats[3] = 0;
        }
    }

    // ---- actor table
    public static void addActor(Actor a) {
        // -98 marks an actor that did not come from a record; spawn overwrites it for record
        // actors.
        a.recordIndex = -98;
        for (int i = 0; i < actorCount; i++) {
            if (actors[i] == null) {
                actors[i] = a;
                return;
            }
        }
        if (actorCount == actors.length) {
            // Doubling keeps the order of slots: 128 slots grow to 256.
            Actor[] grown = new Actor[actorCount * 2];
            System.arraycopy(actors, 0, grown, 0, actorCount);
            actors = grown;
        }
        actors[actorCount++] = a;
    }

    // an actor of the stage's records that is gone stays gone after a retry from a later checkpoint
    public static void removeActor(Actor a) {
        // Scans the whole table, so every slot holding the actor is cleared.
        for (int i = 0; i < actorCount; i++) {
            if (actors[i] == a) {
                actors[i] = null;
                if (a.recordIndex >= 0 && a.recordIndex < tileObjectCount) tileObjectStates[a.recordIndex] = -99;
            }
        }
    }

    /**
     * Returns the first match in slot order, or null.
     */
    public static Actor findActor(int id) {
        for (int i = 0; i < actorCount; i++) {
            if (actors[i] != null && actors[i].actorId == id) {
                return actors[i];
            }
        }
        return null;
    }

    public static Actor getActorByKind(int kind) {
        for (int i = 0; i < actorCount; i++) {
            if (actors[i] != null && actors[i].kind == kind) {
                return actors[i];
            }
        }
        return null;
    }

    public static void setFocus(Actor zone) {
        focusActor = zone;
    }

    public static void clearFocus() {
        focusActor = null;
    }

    // ---- tiles (24x24 px cells; outside the map is a plain wall)
    public static int tileAt(int col, int row) {
        // Cells outside the map read as 18, the wall code.
        if (col < 0 || row < 0 || col >= mapWidth || row >= mapHeight) {
            return 18;
        }
        return tiles[row * mapWidth + col];
    }

    public static void setTile(int col, int row, int code) {
        // Writes outside the map are ignored, and the code is cut to a byte.
        if (col >= 0 && row >= 0 && col < mapWidth && row < mapHeight) {
            tiles[row * mapWidth + col] = (byte) code;
        }
    }

    public static void markCell(int col, int row, int code) {
        setTile(col, row, code);
    }

    // ---- math
    public static int random(int min, int max) {
        // Returns a value in [min, max): random(3, 6) gives 3, 4 or 5, and max <= min gives min.
        return max <= min ? min : min + rnd.nextInt(max - min);
    }

    public static int distance(int dx, int dy) {
        // The squares are taken as doubles so large offsets cannot overflow an int; the root is
        // truncated.
        return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
    }

    // ---- keys
    public static boolean isKeyDown(int mask) {
        return (keysDown & mask) != 0;
    }

    public static boolean isKeyNew(int mask) {
        return (keysNew & mask) != 0;
    }

    /**
     * A consumed key stays blocked in keyPressed until keyReleased clears its bit, so holding it
     * does not count as a new press.
     */
    public static void consumeKey(int mask) {
        keysDown &= ~mask;
        keysNew &= ~mask;
        keysConsumed |= mask;
    }

    public static void consumeAction() {
        consumeKey(FIRE_KEYS);
    }

    /**
     * keysConsumed is kept, so a consumed key still has to be released first.
     */
    public static void resetKeys() {
        keysDown = 0;
        keysNew = 0;
        lastTapKey = 0;
    }

    /**
     * A double tap is a new press of the key last tapped within 5 frames, about 330 ms, of that
     * tap.
     */
    public static boolean isKeyDoubleTapped(int mask) {
        return (keysNew & mask) != 0 && (lastTapKey & mask) != 0 && stateFrame - lastTapFrame < 5;
    }

    /**
     * Digit codes 48-57 give bits 0-9, '*' gives bit 10 and '#' bit 11, and the soft keys -6 and
     * -7 give bits 17 and 18; other keys fall back to their game action. The masks pair each game
     * action with a digit: FIRE with 5, UP with 2, DOWN with 8, LEFT with 4 and RIGHT with 6.
     */
    static int keyBit(int code, int action) {
        if (code >= 48 && code <= 57) return 1 << (code - 48);
        if (code == 42) return 1024;
        if (code == 35) return 2048;
        if (code == -6) return LSK;
        if (code == -7) return RSK;
        switch (action) {
            case LEFT: return 4096;
            case RIGHT: return 8192;
            case UP: return 16384;
            case DOWN: return 32768;
            case FIRE: return 65536;
        }
        return 0;
    }

    /**
     * getGameAction throws IllegalArgumentException on codes it does not know, and those map to 0.
     */
    private int gameAction(int code) {
        try {
            return getGameAction(code);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A press that comes while the same bit is still unhandled in keysNew also counts as a tap; a
     * code with no bit sets nothing.
     */
    public void keyPressed(int code) {
        int bit = keyBit(code, gameAction(code));
        if ((keysNew & bit) != 0) {
            lastTapKey = bit;
            lastTapFrame = stateFrame;
        }
        if ((keysConsumed & bit) == 0) {
            keysDown |= bit;
            keysNew |= bit;
        }
    }

    /**
     * keysNew is left set, so a press and release within one frame still reaches the next tick;
     * the release is recorded as the last tap.
     */
    public void keyReleased(int code) {
        int bit = keyBit(code, gameAction(code));
        keysDown &= ~bit;
        keysConsumed &= ~bit;
        lastTapKey = bit;
        lastTapFrame = stateFrame;
    }

    protected void pointerPressed(int x, int y) {
        touch.onPointerPressed(x, y);
    }

    protected void pointerReleased(int x, int y) {
        touch.onPointerReleased(x, y);
    }

    protected void pointerDragged(int x, int y) {
        touch.onPointerDragged(x, y);
    }

    /**
     * The test is half-open: the right and bottom edges are outside.
     */
    public static boolean isPointerInRect(int x, int y, int w, int h) {
        return TouchController.touchX >= x && TouchController.touchX < x + w
                && TouchController.touchY >= y && TouchController.touchY < y + h;
    }

    // ---- sound
    public static void playSound(int id) {
        // A count of -1 loops; playSound passes true as the last argument, while playLoop and
        // playEffect pass false.
        sound.enqueue(id, 1, true);
    }

    public static void playSound(int id, boolean loop) {
        sound.enqueue(id, loop ? -1 : 1, true);
    }

    public static void playLoop(int id) {
        sound.enqueue(id, -1, false);
    }

    public static void playEffect(int id) {
        sound.enqueue(id, 1, false);
    }

    // ---- sprites and HUD
    // -1 is no sheet
    public static SpriteSheet loadSheet(int id) {
        // Sheets are built once and cached by id in 64 slots; a negative id returns null.
        if (id < 0) return null;
        if (spriteSheets[id] == null) {
            spriteSheets[id] = new SpriteSheet(id);
        }
        return spriteSheets[id];
    }

    public static void drawBar(Graphics g, int x, int y, int width, int value, int style) {
        g.setColor(0xffffff);
        // The outline is centred on x, and value is the fill width in pixels with no scaling.
        g.drawRect(x - width / 2, y, width, 4);
        g.setColor(0xe0c000);
        g.fillRect(x - width / 2 + 1, y + 1, value, 3);
    }

    public static void drawGauge(Graphics g, int x, int y, int range, int value) {
        g.setColor(0xffffff);
        // The line spans range * 2 px on either side of x, and the marker sits value / 5 px from
        // the centre.
        g.drawLine(x - range * 2, y, x + range * 2, y);
        g.setColor(0xe0c000);
        g.fillRect(x + value / 5 - 2, y - 3, 5, 7);
    }

    // ---- checkpoint and save
    public static void writeShort(byte[] buf, int off, short v) {
        // Big-endian: 300 is written as 0x01 then 0x2C.
        buf[off] = (byte) (v >> 8);
        buf[off + 1] = (byte) v;
    }

    public static void writeByte(byte[] buf, int off, int v) {
        buf[off] = (byte) v;
    }

    static short readShort(byte[] buf, int off) {
        // The high byte is sign-extended and the low byte masked, so 0xFF 0xFF reads back as -1.
        return (short) (buf[off] << 8 | buf[off + 1] & 0xff);
    }

    public static void saveActorState(Actor a, int slot) {
        // slot is the actor's record index, matching the lookup spawn does on a restore.
        savedActors[slot] = new int[] {a.posX, a.posY, a.state, a.health, a.facingLeft ? 1 : 0};
    }

    // playerStats: [0] score, [1] items, [2] time in ms
    public static void collectItem(int kind) {
        playerStats[1]++;
        // Each item adds kind * 10 to the score.
        playerStats[0] += kind * 10;
    }

    public static int readByte(byte[] rec, int index) {
        // Bytes are signed, so stored values range from -128 to 127.
        return rec[index];
    }

    // the save record in RMS: [0] music on, [1] relics taken (progressStage), [3] enemies killed,
    // [11 + difficulty] stages completed
    static void loadSave() {
        try {
            // The store is created if it is missing; the game keeps only record 1, and any failure
            // leaves the defaults in place.
            RecordStore rs = RecordStore.openRecordStore("GloftPP10", true);
            if (rs.getNumRecords() > 0) {
                byte[] b = rs.getRecord(1);
                System.arraycopy(b, 0, saveRecord, 0, Math.min(b.length, saveRecord.length));
                musicOn = saveRecord[0] != 0;
                progressStage = readShort(saveRecord, 1);
                killCounts[0] = readShort(saveRecord, 3);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    static void save() {
        // The whole 32-byte record is rewritten as record 1, or added as the first record when the
        // store is empty.
        saveRecord[0] = (byte) (musicOn ? 1 : 0);
        writeShort(saveRecord, 1, (short) progressStage);
        writeShort(saveRecord, 3, (short) killCounts[0]);
        try {
            RecordStore rs = RecordStore.openRecordStore("GloftPP10", true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(saveRecord, 0, saveRecord.length);
            } else {
                rs.setRecord(1, saveRecord, 0, saveRecord.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static void addScore(int kind) {
        // Every call adds a flat 100 to the score.
        playerStats[0] += 100;
    }

    // a relic ends the stage: its checkpoint is spent
    public static void clearCheckpoint() {
        // A zeroed buffer has flag 0, so a later retry starts the stage over.
        Actor.checkpointData = new byte[32];
    }

    // ---- game states, triggers and scripts
    public static void changeState(int state) {
        // Labels are text ids, with 0 meaning no label, and entering play requests music loop 0
        // each time, including on resume.
        gameState = state;
        stateFrame = 0;
        selectedItem = 0;
        int left = 0, right = 0;
        switch (state) {
            case 2:
            case 14:
                right = currentMenu == 0 ? 0 : 15;
                break;
            case 4:
            case 5:
            case 6:
                right = 15;
                break;
            case 8:
                right = 19;
                playLoop(0);
                break;
            case 27:
                left = 31;
                right = 15;
                break;
            case 24:
                left = 10;
                right = 19;
                break;
            case 21:
                left = 16;
                break;
            case 23:
                left = 17;
                right = 18;
                break;
            case 12:
                left = 26;
                right = 19;
                break;
            case 15:
                left = 16;
                right = 19;
                // Progress only rises: clearing stage index 1 with 1 stage recorded stores 2 and
                // saves.
                if (saveRecord[11 + difficulty] <= stageIndex) {
                    saveRecord[11 + difficulty] = (byte) (stageIndex + 1);
                    save();
                }
                break;
        }
        leftSoftKeyLabel = left == 0 ? "" : text[left];
        rightSoftKeyLabel = right == 0 ? "" : text[right];
    }

    void setState(int state) {
        changeState(state);
    }

    public static void setGameState(int state) {
        changeState(state);
    }

    // shows hint textId of a stage's text bank in the popup of state 21
    public static boolean showHint(int type, int bank, int textId, int extra) {
        // Only the current stage's bank, 4 + stageIndex, is accepted: at stageIndex 2 that is bank
        // 6.
        if (bank - 4 != stageIndex || textId < 0 || textId >= hints.length) return false;
        hint = hints[textId];
        hintShown = 1;
        return true;
    }

    public static void setSceneFlag(int id, boolean on) {
        // One bit for each id, so ids run from 0 to 31.
        if (on) sceneFlags |= 1 << id; else sceneFlags &= ~(1 << id);
    }

    /**
     * Returns the first script whose first number is the trigger, or -1.
     */
    public static int scriptIndex(int trigger) {
        for (int i = 0; i < scripts.length; i++) {
            if (scripts[i][0] == trigger) return i;
        }
        return -1;
    }

    public static void runScript(int script) {
        short[] s = scripts[script];
        // Reads (actor id, command, value) triples after the trigger, skipping missing actors and
        // any incomplete trailing triple: {5, 12, 3, 1, 12, 4, 0} sends (3, 1) and then (4, 0) to
        // actor 12.
        for (int i = 1; i + 2 < s.length; i += 3) {
            Actor a = findActor(s[i]);
            if (a != null) a.applyCommand(s[i + 1], s[i + 2]);
        }
    }

    // the hero stands up with UP: the key is spent
    public static void consumeUpKey() {
        consumeKey(UP_KEYS);
    }

    public static void resetScroll(int value) {
        offsetX = offsetY = value;
    }

    // ---- menus
    public static boolean isRightSoftKeyActive() {
        return true;
    }

    public static void notifyChange(int id) {
        playSound(id);
    }

    /**
     * A row in the stage list is the stage index itself.
     */
    public static void selectListItem(int index) {
        startStage(index);
    }

    // ---- lifecycle
    public void showNotify() {
        repaint();
    }

    public void hideNotify() {
        // Sound stops whenever the canvas is hidden, and play switches to the pause screen of
        // state 24.
        sound.clearQueue();
        if (gameState == 8) {
            changeState(24);
        }
    }

    public static void shutdown(boolean fromDestroy) {
        // The loop exits after its current frame, and progress is saved on the way out.
        running = false;
        sound.clearQueue();
        save();
    }
}
