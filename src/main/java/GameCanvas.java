import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

// The game: main loop, the 480x320 frame drawn rotated on the portrait screen, keys, the actor table,
// the tile map and the camera.
public class GameCanvas extends Canvas implements Runnable {

    // ---- hero and actor table
    public static Actor player;
    public static Actor[] actors = new Actor[128];
    public static int actorCount;
    public static Actor rideActor, focusActor, warpTarget;
    public static GameCanvas gameController;
    public static int goalState;

    // ---- stage, tiles, progress
    public static int stageIndex, difficulty, hitLeft;
    public static int[] stageTypes = new int[8];
    static byte[] tiles = new byte[0];
    static int mapWidth, mapHeight;
    public static boolean heroFacing, moveBlocked, cameraFrozen, levelDone, actorsMoved, menuFullRedraw;
    public static int progressStage, progressLevel, gameMode, speedLevel;
    public static int[] killCounts = new int[4];

    // ---- camera
    public static int cameraLeft, cameraTop, cameraMinX, cameraMaxX, cameraMinY, cameraMaxY;
    public static int cameraPendingX, cameraPendingY, offsetX, offsetY;
    public static int[] cameraRect = new int[4];

    // ---- frame counter
    public static int stateFrame;
    private static Random rnd = new Random();

    // ---- input: one bit a key (NUM0-9 bits 0-9, * 10, # 11, LEFT 12, RIGHT 13, UP 14, DOWN 15, FIRE 16, soft keys 17-18)
    static int keysDown, keysNew, keysConsumed;
    private static int lastTapKey, lastTapFrame;
    public static boolean keyPressEnabled, keyReleaseEnabled;

    // ---- sound
    public static byte[][] soundData = new byte[30][];
    public static Player musicPlayer;
    public static boolean muted, musicOn = true, hintsEnabled = true;
    public static int currentMusic = -1, currentLoop = -1;
    static SoundPlayer sound;

    // ---- sprites and HUD
    public static SpriteSheet[] spriteSheets = new SpriteSheet[64];
    public static int hitFlash;

    // ---- checkpoint and save
    public static int lastCheckpointX, lastCheckpointY, stageFlag, areaFlag;
    public static int[] playerStats = new int[4];
    public static int tileObjectCount;
    public static int[] tileObjectStates = new int[0];
    public static short[] tileObjectData = new short[0];
    public static byte[] saveRecord = new byte[32];

    // ---- triggers, scripts, scenes
    public static int cachedY, lastAttackId, sceneState, supportMode;
    public static boolean scriptPending, fairyCalled, gaugeEnabled;

    // ---- menus (TouchController)
    public static int gameState = 9, currentMenu, selectedItem, menuOffset, listItemCount, listOffset, pageCount;
    public static int[][] menuItems = new int[8][0];
    public static String ignoredItems = "";
    public static String leftSoftKeyLabel = "", rightSoftKeyLabel = "";
    public static boolean specialKeyVisible, inputLocked;

    static GameCanvas instance;
    static boolean running;
    private static Image frame;
    private static TouchController touch;

    public GameCanvas() {
        instance = this;
        gameController = this;
        setFullScreenMode(true);
        frame = Image.createImage(480, 320);
        touch = TouchController.getInstance(this);
        sound = new SoundPlayer(true);
    }

    public void run() {
        running = true;
        while (running) {
            long start = System.currentTimeMillis();
            tick();
            touch.update();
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
        stateFrame++;
        if (gameState == 8) {
            updateWorld();
        }
        keysNew = 0;
    }

    static void updateWorld() {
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
    }

    static void updateCamera() {
        int x = cameraLeft + (cameraPendingX - cameraLeft) / 4;
        int y = cameraTop + (cameraPendingY - cameraTop) / 4;
        if (cameraMaxX != 0 && x > cameraMaxX - 480) x = cameraMaxX - 480;
        if (cameraMinX != 0 && x < cameraMinX) x = cameraMinX;
        if (cameraMaxY != 0 && y > cameraMaxY - 320) y = cameraMaxY - 320;
        if (cameraMinY != 0 && y < cameraMinY) y = cameraMinY;
        if (x > mapWidth * 24 - 480) x = mapWidth * 24 - 480;
        if (y > mapHeight * 24 - 320) y = mapHeight * 24 - 320;
        cameraLeft = x < 0 ? 0 : x;
        cameraTop = y < 0 ? 0 : y;
        cameraRect[0] = cameraLeft;
        cameraRect[1] = cameraTop;
        cameraRect[2] = cameraLeft + 480;
        cameraRect[3] = cameraTop + 320;
    }

    protected void paint(Graphics g) {
        Graphics f = frame.getGraphics();
        f.setClip(0, 0, 480, 320);
        drawFrame(f);
        g.drawRegion(frame, 0, 0, 480, 320, Sprite.TRANS_ROT90, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    static void drawFrame(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 480, 320);
        if (gameState == 8) {
            drawWorld(g);
        }
    }

    static void drawWorld(Graphics g) {
        int c0 = cameraLeft / 24, r0 = cameraTop / 24;
        for (int r = r0; r <= r0 + 14; r++) {
            for (int c = c0; c <= c0 + 20; c++) {
                int t = tileAt(c, r);
                if (t != 0) {
                    g.setColor(t == 2 ? 0xc02020 : t == 9 ? 0x208040 : t < 10 ? 0x806020 : t >= 24 && t <= 27 ? 0xa08040 : 0x707080);
                    g.fillRect(c * 24 - cameraLeft, r * 24 - cameraTop, 24, 24);
                }
            }
        }
        Actor.screen = g;
        for (int layer = -1; (layer = nextLayer(layer)) != Integer.MAX_VALUE; ) {
            for (int i = 0; i < actorCount; i++) {
                if (actors[i] != null && actors[i].timer == layer) {
                    actors[i].tick();
                }
            }
        }
        Actor.drawMarkers();
    }

    // the smallest draw layer above the given one
    private static int nextLayer(int layer) {
        int next = Integer.MAX_VALUE;
        for (int i = 0; i < actorCount; i++) {
            if (actors[i] != null && actors[i].timer > layer && actors[i].timer < next) {
                next = actors[i].timer;
            }
        }
        return next;
    }

    // ---- actor table
    public static void addActor(Actor a) {
        for (int i = 0; i < actorCount; i++) {
            if (actors[i] == null) {
                actors[i] = a;
                return;
            }
        }
        if (actorCount == actors.length) {
            Actor[] grown = new Actor[actorCount * 2];
            System.arraycopy(actors, 0, grown, 0, actorCount);
            actors = grown;
        }
        actors[actorCount++] = a;
    }

    public static void removeActor(Actor a) {
        for (int i = 0; i < actorCount; i++) {
            if (actors[i] == a) {
                actors[i] = null;
            }
        }
    }

    public static Actor findActor(int id) {
        for (int i = 0; i < actorCount; i++) {
            if (actors[i] != null && actors[i].damage == id) {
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
        if (col < 0 || row < 0 || col >= mapWidth || row >= mapHeight) {
            return 18;
        }
        return tiles[row * mapWidth + col];
    }

    public static void setTile(int col, int row, int code) {
        if (col >= 0 && row >= 0 && col < mapWidth && row < mapHeight) {
            tiles[row * mapWidth + col] = (byte) code;
        }
    }

    public static void markCell(int col, int row, int code) {
        setTile(col, row, code);
    }

    // ---- math
    public static int random(int min, int max) {
        return max <= min ? min : min + rnd.nextInt(max - min);
    }

    public static int distance(int dx, int dy) {
        return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
    }

    // ---- keys
    public static boolean isPressed(int mask) {
        return (keysDown & mask) != 0;
    }

    public static boolean isHeld(int mask) {
        return (keysNew & mask) != 0;
    }

    public static void consumeKey(int mask) {
        keysDown &= ~mask;
        keysNew &= ~mask;
        keysConsumed |= mask;
    }

    public static void consumeAction() {
        consumeKey(65568);
    }

    public static void resetKeys() {
        keysDown = 0;
        keysNew = 0;
        lastTapKey = 0;
    }

    public static boolean isKeyDoubleTapped(int mask) {
        return (keysNew & mask) != 0 && (lastTapKey & mask) != 0 && stateFrame - lastTapFrame < 5;
    }

    static int keyBit(int code, int action) {
        if (code >= 48 && code <= 57) return 1 << (code - 48);
        if (code == 42) return 1024;
        if (code == 35) return 2048;
        if (code == -6) return 131072;
        if (code == -7) return 262144;
        switch (action) {
            case LEFT: return 4096;
            case RIGHT: return 8192;
            case UP: return 16384;
            case DOWN: return 32768;
            case FIRE: return 65536;
        }
        return 0;
    }

    private int gameAction(int code) {
        try {
            return getGameAction(code);
        } catch (Exception e) {
            return 0;
        }
    }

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

    // TouchController's "dragged" handler is the one that lets a button go, so it takes the release
    protected void pointerReleased(int x, int y) {
        touch.onPointerDragged(x, y);
    }

    protected void pointerDragged(int x, int y) {
        touch.onPointerReleased(x, y);
    }

    public static boolean isPointerInRect(int x, int y, int w, int h) {
        return TouchController.touchX >= x && TouchController.touchX < x + w
                && TouchController.touchY >= y && TouchController.touchY < y + h;
    }

    // ---- sound
    public static void playSound(int id) {
        sound.enqueue(id, 1, true);
    }

    public static void playSound(int id, boolean loop) {
        sound.enqueue(id, loop ? -1 : 1, true);
    }

    public static void playLoop(int id) {
        sound.enqueue(id, -1, false);
    }

    public static void playEffect(int id) {
        sound.enqueue(id, 1, true);
    }

    // ---- sprites and HUD
    public static SpriteSheet loadSheet(int id) {
        if (spriteSheets[id] == null) {
            spriteSheets[id] = new SpriteSheet(id);
        }
        return spriteSheets[id];
    }

    public static void drawBar(Graphics g, int x, int y, int width, int value, int style) {
        g.setColor(0xffffff);
        g.drawRect(x - width / 2, y, width, 4);
        g.setColor(0xe0c000);
        g.fillRect(x - width / 2 + 1, y + 1, value, 3);
    }

    public static void drawGauge(Graphics g, int x, int y, int range, int value) {
        g.setColor(0xffffff);
        g.drawLine(x - range * 2, y, x + range * 2, y);
        g.setColor(0xe0c000);
        g.fillRect(x + value / 5 - 2, y - 3, 5, 7);
    }

    // ---- checkpoint and save
    public static void writeShort(byte[] buf, int off, short v) {
        buf[off] = (byte) (v >> 8);
        buf[off + 1] = (byte) v;
    }

    public static void writeByte(byte[] buf, int off, int v) {
        buf[off] = (byte) v;
    }

    public static void saveActorState(Actor a, int slot) {
    }

    public static void collectItem(int kind) {
    }

    public static int countItems(byte[] rec, int index) {
        return rec[index];
    }

    public static void addScore(int kind) {
    }

    public static void resetStage() {
    }

    // ---- game states, triggers and scripts
    public static void changeState(int state) {
        gameState = state;
        stateFrame = 0;
    }

    void setState(int state) {
        changeState(state);
    }

    public static void setPlayerAction(int state) {
        changeState(state);
    }

    public static boolean tryPlaceTile(int type, int bank, int textId, int extra) {
        return false;
    }

    public static void setSceneFlag(int id, boolean on) {
    }

    public static int scriptIndex(int trigger) {
        return -1;
    }

    public static void runScript(int script) {
    }

    public static void enterDoor() {
    }

    public static void resetScroll(int value) {
    }

    // ---- menus
    public static boolean isRightSoftKeyActive() {
        return true;
    }

    public static void notifyChange(int id) {
    }

    public static void selectListItem(int index) {
        selectedItem = index;
    }

    // ---- lifecycle
    public void showNotify() {
        repaint();
    }

    public void hideNotify() {
        sound.clearQueue();
    }

    public static void shutdown(boolean fromDestroy) {
        running = false;
        sound.clearQueue();
    }
}
