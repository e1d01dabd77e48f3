import javax.microedition.lcdui.Graphics;

public final class Actor {

    public Actor()
    {
    }

    final void clearRefs()
    {
        bounds = null;
        prevBounds = null;
        attackHitbox = null;
        target = null;
        flags = null;
    }

    private void setTarget2(Actor actor)
    {
        if(target2 != null)
        {
            target2.flags2 &= 0xfffffeff;
            target2 = null;
        }
        if(actor != null)
        {
            target2 = actor;
            actor.flags2 |= 0x100;
        }
    }

    final void setState(int i)
    {
        if(kind == 0 || kind == 53)
        {
            if(i == 24 || i == 25 || i == 15 || i == 7 || i == 23 || i == 65 || i == 6)
                landingY = posY;
            lastY = posY;
            if(i == 24 && state == 29)
                posY = posY + bounds[3] - bounds[1];
        }
        if(i != state)
        {
            if(state != 25)
                targetId = state;
            state = i;
            comboCount2 = 0;
            cooldown2 = 0;
            count = 0;
            flags2 &= 0xffffffbf;
            active2 = true;
            active3 = false;
        }
    }

    private boolean isAnimDone()
    {
        if(active3)
            comboCount2 = sheet.frameCount(state) - 1;
        return active3;
    }

    final void paint(int i, int j)
    {
        if(sheet == null)
            return;
        int k = posX;
        int l = posY;
        if(cooldown2 >= 0 && state >= 0)
            sheet.drawFrame(screen, state, comboCount2, k, l, flags2, i, j);
        else
        if(state >= 0)
            sheet.drawAnimation(screen, state, k, l, flags2);
        else
        if(comboCount2 >= 0)
            sheet.drawFrameById(screen, comboCount2, k, l, flags2, i, j);
    }

    final void advanceFrame()
    {
        if((flags2 & 0x40) != 0 || sheet == null || cooldown2 < 0)
            return;
        int i;
        if((i = sheet.frameDuration(state, comboCount2)) == 0)
            return;
        cooldown2++;
        count++;
        if(i > cooldown2)
        {
            return;
        } else
        {
            cooldown2 = 0;
            comboCount2++;
            if(comboCount2 >= sheet.frameCount(state))
            {
                comboCount2 = 0;
                clearWait();
                active3 = true;
            }
            return;
        }
    }

    public final boolean isNearGoal()
    {
        if(hasInput && health > 0)
        {
            if(kind == 18)
            {
                if(Game.distance(posX - Game.playerActor.posX, posY - Game.playerActor.posY) < 100 && (state == 20 || state == 8 || state == 0))
                    return true;
            } else
            if(kind == 38 && Game.distance(posX - Game.playerActor.posX, posY - Game.playerActor.posY) < 100 && (state == 9 || state == 10 || state == 18 || state == 0))
                return true;
        }
        return false;
    }

    private void alignTo(int i, int j)
    {
        if((j & 1) == 0)
        {
            setState(i);
            getBox();
        }
        if((j & 0x800) != 0)
            posX = bounds[0];
        else
        if((j & 0x1000) != 0)
            posX = bounds[2];
        else
        if((j & 4) != 0)
        {
            int k = bounds[0] + bounds[2] >> 1;
            posX += centerX - k;
        } else
        if((j & 8) != 0)
            posX -= posX % 24 - 12;
        if((j & 0x40) != 0)
            posY = bounds[1];
        else
        if((j & 0x80) != 0)
            posY = bounds[3];
        else
        if((j & 0x2000) != 0)
            posY = (bounds[3] / 24) * 24 - 1;
        else
        if((j & 0x4000) != 0)
            posY = (bounds[3] + 12) / 24 * 24 - 1;
        else
        if((j & 0x100) != 0)
            posY = bounds[1] / 24 * 24 - 1;
        else
        if((j & 0x200) != 0)
            posY = (bounds[1] / 24 + 1) * 24 - 1;
        else
        if((j & 0x20) != 0)
        {
            int l = bounds[1] + bounds[3] >> 1;
            posY += centerY - l;
        } else
        if((j & 0x400) != 0)
            posY += posY - bounds[1];
        if((j & 0x10) != 0)
            posY -= posY % 24 - 12;
        if((j & 1) != 0)
            setState(i);
    }

    private void launch(int i)
    {
        int j = -1;
        if(this == Game.playerActor)
            switch(state)
            {
            default:
                j = 25;
                break;
            case 16: 
                j = 26;
                break;
            case 34: 
            case 35: 
                j = 35;
                break;
            }
 
        alignTo(j, 32);
        posY += 12;
        velocityY = i;
        accumY = 1536;
    }

    private void handleSpecial()
    {
        if(pendingAction != -1)
            return;
        if(checkSequence(frameTable2))
            return;
    }

    // The table holds the states of the sequence in its first half and the key masks that advance them in its second half.
    private boolean checkSequence(int sequence[])
    {
        if(dragFrame < 0 || isBlockedInDirection())
        {
            if(distX >= 490 && isBlockedInDirection())
                setState(38);
            pendingAction = -1;
            return false;
        }
        int i = 0;
        int j;
        int k = (j = (sequence.length + 1) / 2) - 1;
        for(int l = dragFrame; l < k; l++)
            if(state == sequence[l] && Game.isKeyPressed(sequence[l + j]))
            {
                pendingAction = sequence[l + 1];
                dragFrame++;
                if(dragFrame >= k)
                {
                    dragFrame = 0;
                    i = 0;
                } else
                {
                    target = null;
                    i = 1;
                }
                break;
            }

        return i != 0;
    }

    private void clampToPlayer(int i, int j)
    {
        Actor actor = Game.playerActor;
        if(isHitState(Game.playerActor.state) && !isFallState(Game.playerActor.state))
            i = -1;
        if(i != -1)
            if(actor.posX <= posX && posX - actor.posX < i && actor.velocityX > 0)
            {
                actor.posX = posX - i;
                actor.accumX = 0;
                actor.velocityX = 0;
            } else
            if(actor.posX > posX && actor.posX - posX < i && actor.velocityX < 0)
            {
                actor.posX = posX + i;
                actor.accumX = 0;
                actor.velocityX = 0;
            }
        if(j != -1)
            if(actor.posX <= posX && posX - actor.posX > j && actor.velocityX < 0)
            {
                actor.posX = posX - j;
                actor.accumX = 0;
                actor.velocityX = 0;
            } else
            if(actor.posX > posX && actor.posX - posX > j && actor.velocityX > 0)
            {
                actor.posX = posX + j;
                actor.accumX = 0;
                actor.velocityX = 0;
            }
    }

    private boolean tryLedge(int i)
    {
        int row = (bounds[1] - 12) / 24 + 1;
        int col;
        int backCol;
        int frontCol;
        if(facingLeft)
        {
            col = (bounds[0] - 12) / 24;
            backCol = col + 1;
            frontCol = col - 1;
        } else
        {
            col = (bounds[2] + 12) / 24;
            backCol = col - 1;
            frontCol = col + 1;
        }
        if(Game.tileAt(col, row) < 19)
            row++;
        int tile = Game.tileAt(col, row);
        int nextTile = Game.tileAt(col + (facingLeft ? -1 : 1), row);
        if(i == 0)
            nextTile = 18;
        if(tile >= 19 && targetId != 29 && Game.tileAt(col, row - 1) <= 10 && Game.tileAt(backCol, row) <= 10 && Game.tileAt(backCol, row - 1) <= 10 && (Game.tileAt(frontCol, row - 1) <= 10 || i == 0) && Game.tileAt(backCol, row + 1) <= 10 && Game.tileAt(backCol, row + 2) <= 10)
        {
            posX = facingLeft ? col * 24 + 24 : col * 24;
            if(tile < 19 && nextTile >= 19)
                posX += facingLeft ? -24 : 24;
            posY = row * 24 - 1;
            setState(28);
            return true;
        } else
        {
            return false;
        }
    }

    private boolean tryStepDown()
    {
        int col = posX / 24;
        int row = (bounds[1] - 12) / 24 - 0;
        int leftCol = col - 1;
        int rightCol = col + 1;
        if(tryFallTile(col, row))
            return true;
        if(facingLeft && tryFallTile(leftCol, row))
            return true;
        return !facingLeft && tryFallTile(rightCol, row);
    }

    private boolean tryFallTile(int col, int row)
    {
        if((Game.isKeyPressed(2) || Game.isKeyDown(2) || isKeyHeld(2)) && posX / 24 < col)
            return false;
        if((Game.isKeyPressed(8) || Game.isKeyDown(8) || isKeyHeld(8)) && posX / 24 > col)
            return false;
        if(Game.tileAt(col, row - 1) >= 19)
            row--;
        if(Game.tileAt(col, row) >= 19)
        {
            int leftCol = col - 1;
            if(Game.tileAt(col, row - 1) <= 10 && Game.tileAt(leftCol, row) <= 10 && Game.tileAt(leftCol, row - 1) <= 10 && Game.tileAt(leftCol, row + 1) <= 10 && Game.tileAt(leftCol, row + 2) <= 10)
            {
                posX = col * 24;
                facingLeft = false;
                return true;
            }
            int rightCol = col + 1;
            if(Game.tileAt(col, row - 1) <= 10 && Game.tileAt(rightCol, row) <= 10 && Game.tileAt(rightCol, row - 1) <= 10 && Game.tileAt(rightCol, row + 1) <= 10 && Game.tileAt(rightCol, row + 2) <= 10)
            {
                facingLeft = true;
                posX = col * 24 + 24;
                return true;
            }
        }
        return false;
    }

    private boolean tryStartSlide()
    {
        if(shieldOn && isHitState(Game.playerActor.state) && leftMidTile == 9 && rightMidTile == 9)
        {
            setState(84);
            return true;
        }
        return false;
    }

    private void updateStep()
    {
        if(state == 84)
        {
            if(isAnimDone())
            {
                getBox();
                facingLeft = false;
                setState(83);
                posY = bounds[3];
                return;
            }
        } else
        if(state == 85 || state == 83)
        {
            boolean flag = false;
            velocityX = 0;
            velocityY = 0;
            if(Game.isKeyDown(4112))
            {
                facingLeft = true;
                if(leftTopTile >= 12 || leftBottomTile >= 12 || leftMidTile >= 12)
                    velocityX = 0;
                else
                if(idleCount < 9 && frontTile < 9 && leftMidTile < 9)
                    flag = true;
                else
                    velocityX = -1280;
            } else
            if(Game.isKeyDown(8256))
            {
                facingLeft = false;
                if(rightTopTile >= 12 || rightBottomTile >= 12 || rightMidTile >= 12)
                    velocityX = 0;
                else
                if((idleCount < 9 && frontTile < 9 && rightMidTile < 9 || frontTile >= 12) == false)
                    velocityX = 1280;
                else
                    flag = true;
            }
            if(Game.isKeyDown(16388))
            {
                if(idleCount == 21)
                {
                    setState(86);
                    posY = (bounds[1] / 24) * 24;
                    return;
                }
                if(idleCount == 9)
                    velocityY = -1280;
                else
                if(idleCount < 12) { }
            } else
            if(Game.isKeyDown(33024))
                if(frontTile >= 12)
                {
                    flag = true;
                    velocityY = 0;
                } else
                if(idleCount < 9)
                    flag = true;
                else
                    velocityY = 1280;
            if(flag)
                launch(0);
            else
            if(velocityX == 0 && velocityY == 0)
                setState(83);
            else
                setState(85);
        } else
        if(state == 86 && isAnimDone())
            setState(0);
    }

    private boolean frontTileInRange()
    {
        if(frontTile >= 12 && frontTile <= 17 || frontTile >= 28 && frontTile <= 33)
            return true;
        return false;
    }

    private boolean isOnBridge()
    {
        if(Game.tileAt(posX / 24, posY / 24) == 2 && Game.tileAt((bounds[2] + bounds[0] >> 1) / 24, bounds[3] / 24) == 2)
            return true;
        return false;
    }

    public int id;
    public int type;
    public int flags2;
    public int targetId = -1;
    public int pendingAction = -1;
    public int state = -1;
    public int comboCount2;
    public int cooldown2;
    public int count;
    public int[] bounds;
    public int[] prevBounds;
    public int[] attackHitbox;
    public boolean active2;
    public boolean active3;
    public SpriteSheet sheet;
    public Actor target;
    public Actor target2;
    public int velocityX;
    public int velocityY;
    public int accumX;
    public int accumY;
    public int posX;
    public int posY;
    public int direction;
    public short[] spawnData = null;
    Actor[] childActors = null;
    public int[] history = null;
    public int linkingIndex = -1;
    public boolean facingLeft;
    public int behaviorId;
    public int kind;
    public int phase;
    public int maxHealth;
    public int health;
    public int attackPower;
    public int damage;
    public int timer;
    public boolean frozen;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public int startX;
    public int startY;
    public int speed;
    public int extra;
    private int attackStart;
    private int cooldown3;
    private int[] flags;
    public static boolean hasControl;
    public static boolean alertOn;
    public static int alertTime;
    public static boolean paused = false;
    private static int[] tempRect = new int[4];
    public Actor parent;
    public static Actor activeFighter;
    public static Actor focusActor;
    public static int dragFrame;
    static final int[] frameTable2 = {53, 54, 55, 56, 110, 65568, 65568, 65568, 65568};
    private int centerX;
    private int centerY;
    private int idleCount;
    private int bottomLeftTile;
    private int leftTile;
    private int frontTile;
    private int rightTile;
    private int aheadTileA;
    private int aheadTileB;
    private int rightProbeTile;
    private int downTile;
    private int leftMidTile;
    private int rightMidTile;
    private int leftTopTile;
    private int rightTopTile;
    private int leftBottomTile;
    private int rightBottomTile;
    private int previousTile;
    private int aheadLengthA;
    private int aheadLengthB;
    public boolean moving;
    private boolean blocked;
    private boolean blockedUp;
    private boolean blockedDown;
    private boolean canTurn;
    private boolean onPath;
    public static final int[] animIds;
    public static byte mode;
    public static Graphics screen;
    private int hitBoxIndex = 0;
    static final int[] specialStates;
    public static int spawnTimer;
    public static boolean paused2;
    private static int prevLandY;
    private static int landingY;
    private static int lastY;
    private static int spawnCount;
    private static int landCount;
    private static boolean fireLatch;
    private static boolean jumpLatch;
    private static boolean fallLatch;
    private static boolean climbLatch;
    private static boolean pushLatch;
    private static boolean turnLatch;
    private static boolean lockFlag;
    private static int lockTimer;
    private static boolean lockFlagB;
    private static boolean lockFlagC;
    private static boolean releaseLatch;
    public static int clampMinX;
    public static int clampMaxX;
    public static boolean boundsClamped;
    public static int markerX;
    public static int markerY;
    public static int markerId;
    public static boolean active;
    public static boolean inPit;
    private static int cooldownInt;
    private static int cooldownSlot;
    static boolean enemyInReach;
    static boolean enemyAttacking;
    public static int buttonState;
    static byte actionLatch;
    static boolean fired;
    public static int enemyDistance;
    public static long comboStart;
    public static int comboTime;
    static boolean allowMove;
    boolean shared;
    boolean hasInput;
    boolean duplicated;
    boolean flashing;
    int distX;
    int distY;
    int rangeX;
    int rangeY;
    public static final int[][] rangeTable;
    public static final int[] baseValues;
    public static final int[] limitValues;
    public static final int[] shortDelays;
    public static final int[] scaledValues;
    public static final int[] waitDelays;
    public static final int[] unitValues;
    private int attackTimer = 0;
    private boolean mounted = false;
    private boolean jumpReady = false;
    private boolean hasLeft = false;
    private boolean hasRight = false;
    private int cooldown = 0;
    private int countdown = 0;
    private int moveCounter = 0;
    private int age = 0;
    private int speedStep = 0;
    private int pauseTicks = 0;
    private int waitTicks = 0;
    public static int levelIndex;
    static final int[] emptyFrames;
    static final int[] emptySteps;
    static int[] slotValues;
    static int slotCount;
    static int slotIndex;
    static Actor[] actors;
    public static boolean bossAwake;
    public static int bossHealth;
    public static boolean doorOpen;
    public static int scrollX;
    public static int scrollY;
    public static int scrollMinX;
    public static int scrollMaxX;
    public static int scrollMinY;
    public static int scrollMaxY;
    public static boolean inventoryOpen;
    private static int aimX;
    private static int aimY;
    public static boolean reachedTarget;
    public static int bowlIndex;
    public static int eatLimit;
    public static int hitCount;
    boolean dead = false;
    public static boolean alert;
    public static byte[] packetBuffer;
    static int packetRead;
    static int packetWrite;
    public static int targetX;
    public static boolean hasTarget;
    public static int targetY;
    public int hp = 10;
    public int lives = 1;
    Actor chainLink = null;
    Actor root = null;
    static Actor chainHead;
    public static short[] levelData;
    public static int levelDataLength;
    public static byte[] saveData;
    static int saveIndex;
    public int linkId = 0;
    static boolean shieldOn;

    static
    {
        int[] keyMasks = {65568, 16388, 33024, 4112, 8256};
        animIds = new int[] {
            0, 2, -1, 3, -1, -1, -1, -1, 8, 9, 
            -1, -1, 11, -1, 12, -1, 15, -1, 16, 17, 
            -1, -1, 18, -1, -1, 22, -1, -1, -1, -1, 
            -1, 29, -1, 31, 31, 32, -1, -1, 33, -1, 
            -1, 35, -1, -1, -1, -1, -1, -1, -1, -1, 
            40, -1, -1, 0, 42, 43, 44, 45, 46, 47, 
            48, 49, 50
        };
        mode = 0;
        specialStates = new int[] {58};
        inPit = false;
        cooldownSlot = -1;
        enemyInReach = false;
        enemyAttacking = false;
        actionLatch = 0;
        fired = false;
        comboStart = 0L;
        comboTime = 0;
        allowMove = true;
        rangeTable = new int[][] {{50, 100, 100}, {350, 350, 350}};
        baseValues = new int[] {1000, 1000, 1000};
        limitValues = new int[] {1400, 1400, 1400};
        shortDelays = new int[] {120, 120, 120};
        scaledValues = new int[] {1000, 1200, 1400};
        waitDelays = new int[] {60, 60, 60};
        unitValues = new int[] {1000, 1000, 1000};
        levelIndex = 1;
        emptyFrames = new int[0];
        emptySteps = new int[0];
        int[][] emptyTables = {emptyFrames, emptySteps};
        slotValues = new int[5];
        doorOpen = false;
        inventoryOpen = false;
        reachedTarget = false;
        bowlIndex = -1;
        eatLimit = 20;
        alert = false;
        packetBuffer = new byte[32];
        packetRead = 0;
        packetWrite = 0;
        chainHead = null;
        saveIndex = 0;
        shieldOn = true;
    }
}
