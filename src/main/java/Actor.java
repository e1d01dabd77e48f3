import javax.microedition.lcdui.Graphics;

public final class Actor {

    public Actor()
    {
    }

    final void clearRefs()
    {
        bounds = null;
        attackBox = null;
        viewBounds = null;
        attachedEffect = null;
        bossData = null;
    }

    private void setLinkedActor(Actor actor)
    {
        if(linkedActor != null)
        {
            linkedActor.actorFlags &= 0xfffffeff;
            linkedActor = null;
        }
        if(actor != null)
        {
            linkedActor = actor;
            actor.actorFlags |= 0x100;
        }
    }

    final void setState(int i)
    {
        if(kind == 0 || kind == 53)
        {
            if(i == 24 || i == 25 || i == 15 || i == 7 || i == 23 || i == 65 || i == 6)
                fallStartY = posY;
            lastStepY = posY;
            if(i == 24 && state == 29)
                posY = posY + bounds[3] - bounds[1];
        }
        if(i != state)
        {
            if(state != 25)
                previousState = state;
            state = i;
            animFrame = 0;
            frameTick = 0;
            animTicks = 0;
            actorFlags &= 0xffffffbf;
            boundsDirty = true;
            animDone = false;
        }
    }

    private boolean isAnimDone()
    {
        if(animDone)
            animFrame = sheet.frameCount(state) - 1;
        return animDone;
    }

    final void paint(int i, int j)
    {
        if(sheet == null)
            return;
        if(frameTick >= 0 && state >= 0)
            sheet.drawFrame(screen, state, animFrame, posX, posY, actorFlags, i, j);
        else
        if(state >= 0)
            sheet.drawAnimation(screen, state, posX, posY, actorFlags);
        else
        if(animFrame >= 0)
            sheet.drawFrameById(screen, animFrame, posX, posY, actorFlags, i, j);
    }

    final void advanceFrame()
    {
        if((actorFlags & 0x40) != 0 || sheet == null || frameTick < 0)
            return;
        int i;
        if((i = sheet.frameDuration(state, animFrame)) == 0)
            return;
        frameTick++;
        animTicks++;
        if(i > frameTick)
        {
            return;
        } else
        {
            frameTick = 0;
            animFrame++;
            if(animFrame >= sheet.frameCount(state))
            {
                animFrame = 0;
                resetWait();
                animDone = true;
            }
            return;
        }
    }

    public final boolean isNearGoal()
    {
        if(playerInSight && health > 0)
        {
            if(kind == 18)
            {
                if(GameCanvas.distance(posX - GameCanvas.player.posX, posY - GameCanvas.player.posY) < 100 && (state == 20 || state == 8 || state == 0))
                    return true;
            } else
            if(kind == 38 && GameCanvas.distance(posX - GameCanvas.player.posX, posY - GameCanvas.player.posY) < 100 && (state == 9 || state == 10 || state == 18 || state == 0))
                return true;
        }
        return false;
    }

    private void alignTo(int i, int j)
    {
        if((j & 1) == 0)
        {
            setState(i);
            updateBounds();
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

    private void startFalling(int i)
    {
        int j = -1;
        if(this == GameCanvas.player)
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
        accelY = 1536;
    }

    private void handleCombo()
    {
        if(pendingAction != -1)
            return;
        if(advanceCombo(comboSequence))
            return;
    }

    // The table holds the states of the sequence in its first half and the key masks that advance them in its second half.
    private boolean advanceCombo(int sequence[])
    {
        if(comboStep < 0 || isBlockedInDirection())
        {
            if(distX >= 490 && isBlockedInDirection())
                setState(38);
            pendingAction = -1;
            return false;
        }
        int i = 0;
        int j;
        int k = (j = (sequence.length + 1) / 2) - 1;
        for(int l = comboStep; l < k; l++)
            if(state == sequence[l] && GameCanvas.isKeyNew(sequence[l + j]))
            {
                pendingAction = sequence[l + 1];
                comboStep++;
                if(comboStep >= k)
                {
                    comboStep = 0;
                    i = 0;
                } else
                {
                    attachedEffect = null;
                    i = 1;
                }
                break;
            }

        return i != 0;
    }

    private void clampToPlayer(int i, int j)
    {
        Actor actor = GameCanvas.player;
        if(isAirborneState(GameCanvas.player.state) && !isStandingJumpState(GameCanvas.player.state))
            i = -1;
        if(i != -1)
            if(actor.posX <= posX && posX - actor.posX < i && actor.velocityX > 0)
            {
                actor.posX = posX - i;
                actor.accelX = 0;
                actor.velocityX = 0;
            } else
            if(actor.posX > posX && actor.posX - posX < i && actor.velocityX < 0)
            {
                actor.posX = posX + i;
                actor.accelX = 0;
                actor.velocityX = 0;
            }
        if(j != -1)
            if(actor.posX <= posX && posX - actor.posX > j && actor.velocityX < 0)
            {
                actor.posX = posX - j;
                actor.accelX = 0;
                actor.velocityX = 0;
            } else
            if(actor.posX > posX && actor.posX - posX > j && actor.velocityX > 0)
            {
                actor.posX = posX + j;
                actor.accelX = 0;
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
        if(GameCanvas.tileAt(col, row) < 19)
            row++;
        int tile = GameCanvas.tileAt(col, row);
        int nextTile = GameCanvas.tileAt(col + (facingLeft ? -1 : 1), row);
        if(i == 0)
            nextTile = 18;
        if(tile >= 19 && previousState != 29 && GameCanvas.tileAt(col, row - 1) <= 10 && GameCanvas.tileAt(backCol, row) <= 10 && GameCanvas.tileAt(backCol, row - 1) <= 10 && (GameCanvas.tileAt(frontCol, row - 1) <= 10 || i == 0) && GameCanvas.tileAt(backCol, row + 1) <= 10 && GameCanvas.tileAt(backCol, row + 2) <= 10)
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

    private boolean alignBelowLedge()
    {
        int col = posX / 24;
        int row = (bounds[1] - 12) / 24 - 0;
        int leftCol = col - 1;
        int rightCol = col + 1;
        if(alignBelowLedgeAt(col, row))
            return true;
        if(facingLeft && alignBelowLedgeAt(leftCol, row))
            return true;
        return !facingLeft && alignBelowLedgeAt(rightCol, row);
    }

    private boolean alignBelowLedgeAt(int col, int row)
    {
        if((GameCanvas.isKeyNew(2) || GameCanvas.isKeyDown(2) || hasButton(2)) && posX / 24 < col)
            return false;
        if((GameCanvas.isKeyNew(8) || GameCanvas.isKeyDown(8) || hasButton(8)) && posX / 24 > col)
            return false;
        if(GameCanvas.tileAt(col, row - 1) >= 19)
            row--;
        if(GameCanvas.tileAt(col, row) >= 19)
        {
            int leftCol = col - 1;
            if(GameCanvas.tileAt(col, row - 1) <= 10 && GameCanvas.tileAt(leftCol, row) <= 10 && GameCanvas.tileAt(leftCol, row - 1) <= 10 && GameCanvas.tileAt(leftCol, row + 1) <= 10 && GameCanvas.tileAt(leftCol, row + 2) <= 10)
            {
                posX = col * 24;
                facingLeft = false;
                return true;
            }
            int rightCol = col + 1;
            if(GameCanvas.tileAt(col, row - 1) <= 10 && GameCanvas.tileAt(rightCol, row) <= 10 && GameCanvas.tileAt(rightCol, row - 1) <= 10 && GameCanvas.tileAt(rightCol, row + 1) <= 10 && GameCanvas.tileAt(rightCol, row + 2) <= 10)
            {
                facingLeft = true;
                posX = col * 24 + 24;
                return true;
            }
        }
        return false;
    }

    private boolean tryGrabVines()
    {
        if(shieldOn && isAirborneState(GameCanvas.player.state) && leftMidTile == 9 && rightMidTile == 9)
        {
            setState(84);
            return true;
        }
        return false;
    }

    private void updateVineClimb()
    {
        if(state == 84)
        {
            if(isAnimDone())
            {
                updateBounds();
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
            if(GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS))
            {
                facingLeft = true;
                if(leftTopTile >= 12 || leftBottomTile >= 12 || leftMidTile >= 12)
                    velocityX = 0;
                else
                if(headTile < 9 && footTile < 9 && leftMidTile < 9)
                    flag = true;
                else
                    velocityX = -1280;
            } else
            if(GameCanvas.isKeyDown(GameCanvas.RIGHT_KEYS))
            {
                facingLeft = false;
                if(rightTopTile >= 12 || rightBottomTile >= 12 || rightMidTile >= 12)
                    velocityX = 0;
                else
                if((headTile < 9 && footTile < 9 && rightMidTile < 9 || footTile >= 12) == false)
                    velocityX = 1280;
                else
                    flag = true;
            }
            if(GameCanvas.isKeyDown(GameCanvas.UP_KEYS))
            {
                if(headTile == 21)
                {
                    setState(86);
                    posY = (bounds[1] / 24) * 24;
                    return;
                }
                if(headTile == 9)
                    velocityY = -1280;
                else
                if(headTile < 12) { }
            } else
            if(GameCanvas.isKeyDown(GameCanvas.DOWN_KEYS))
                if(footTile >= 12)
                {
                    flag = true;
                    velocityY = 0;
                } else
                if(headTile < 9)
                    flag = true;
                else
                    velocityY = 1280;
            if(flag)
                startFalling(0);
            else
            if(velocityX == 0 && velocityY == 0)
                setState(83);
            else
                setState(85);
        } else
        if(state == 86 && isAnimDone())
            setState(0);
    }

    private boolean footTileInRange()
    {
        if(footTile >= 12 && footTile <= 17 || footTile >= 28 && footTile <= 33)
            return true;
        return false;
    }

    private boolean isOnSpikeTile()
    {
        if(GameCanvas.tileAt(posX / 24, posY / 24) == 2 && GameCanvas.tileAt((bounds[2] + bounds[0] >> 1) / 24, bounds[3] / 24) == 2)
            return true;
        return false;
    }

    public int xFixed;
    public int yFixed;
    public int actorFlags;
    public int previousState = -1;
    public int pendingAction = -1;
    public int state = -1;
    public int animFrame;
    public int frameTick;
    public int animTicks;
    public int[] bounds;
    public int[] attackBox;
    public int[] viewBounds;
    public boolean boundsDirty;
    public boolean animDone;
    public SpriteSheet sheet;
    public Actor attachedEffect;
    public Actor linkedActor;
    public int velocityX;
    public int velocityY;
    public int accelX;
    public int accelY;
    public int posX;
    public int posY;
    public int recordIndex;
    public short[] spawnData = null;
    Actor[] children = null;
    public int[] aiVars = null;
    public int behaviorTicks = -1;
    public boolean facingLeft;
    public int actorId;
    public int kind;
    public int drawLayer;
    public int phase;
    public int health;
    public int recentDamage;
    public int rank;
    public int countdown;
    public boolean skipUpdate;
    public int passiveTicks;
    public int minX;
    public int maxX;
    public int limitX;
    public int attackStart;
    public int duration;
    public int age;
    public int side;
    private int linkId;
    private int cycleOffset;
    private int[] bossData;
    public static boolean invulnerable;
    public static boolean slowMotion;
    public static int slowFactor;
    public static boolean arenaCleared = false;
    private static int[] targetBuffer = new int[4];
    public Actor ridingOn;
    public static Actor activeFighter;
    public static Actor spawned;
    public static int comboStep;
    static final int[] comboSequence = {53, 54, 55, 56, 110, GameCanvas.FIRE_KEYS, GameCanvas.FIRE_KEYS, GameCanvas.FIRE_KEYS, GameCanvas.FIRE_KEYS};
    private int centerX;
    private int centerY;
    private int headTile;
    private int belowHeadTile;
    private int aboveFootTile;
    private int footTile;
    private int belowFootTile;
    private int leftSideTile;
    private int rightSideTile;
    private int footLeftTile;
    private int footRightTile;
    private int leftMidTile;
    private int rightMidTile;
    private int leftTopTile;
    private int rightTopTile;
    private int leftBottomTile;
    private int rightBottomTile;
    private int previousFootTile;
    private int leftLedgeHeight;
    private int rightLedgeHeight;
    public boolean onGround;
    private boolean hitCeiling;
    private boolean ledgeOnLeft;
    private boolean ledgeOnRight;
    private boolean canTurn;
    private boolean onPath;
    public static final int[] sheetIds;
    public static byte relicCount;
    public static Graphics screen;
    private int waitTicks = 0;
    static final int[] squashKinds;
    public static int globalIndex;
    public static boolean paused2;
    private static int savedY;
    private static int fallStartY;
    private static int lastStepY;
    private static int maxFallTicks;
    private static int walkTicks;
    private static boolean jumpEnabled;
    private static boolean canAct;
    private static boolean airborne;
    private static boolean canDrop;
    private static boolean canSlide;
    private static boolean climbing;
    private static boolean overridden;
    private static int lastDirection;
    private static boolean pendingTurn;
    private static boolean turning;
    private static boolean grabbed;
    public static int aimX;
    public static int aimY;
    public static boolean boundsClamped;
    public static int clampMinX;
    public static int clampMaxX;
    public static int holdTimer;
    public static boolean switchTriggered;
    public static boolean freeFly;
    private static int lastPlayerState;
    private static int meterEmptyTicks;
    static boolean landedOnEnemy;
    static boolean headOnStrike;
    public static int buttonState;
    static byte actionLatch;
    static boolean fired;
    public static int struggleMeter;
    public static long exposureStart;
    public static int exposureTime;
    static boolean allowMove;
    boolean inAttackRange;
    boolean playerInSight;
    boolean groundAhead;
    boolean groundBehind;
    int distX;
    int minPlayerDist;
    int maxPlayerDist;
    int attackReach;
    public static final int[][] FIGHTER_HEALTH;
    public static final int[] healthTable;
    public static final int[] speedTable;
    public static final int[] shortDelays;
    public static final int[] damageTable;
    public static final int[] ENEMY_HIT_DAMAGE;
    public static final int[] wideHealthTable;
    private int stunTimer = 0;
    private boolean throwing = false;
    private boolean highThrow = false;
    private boolean returning = false;
    private boolean throwHit = false;
    private int throwFrame = 0;
    private int throwX = 0;
    private int throwY = 0;
    private int throwTargetX = 0;
    private int throwTargetY = 0;
    private int throwSpeedX = 0;
    private int throwSpeedY = 0;
    public static int phaseThreshold;
    static final int[] emptyFrames;
    static final int[] emptySteps;
    static int[] keySequence;
    static int sequenceStep;
    static int overlapFlag;
    static Actor[] activeSprites;
    public static boolean alert;
    public static int spitCount;
    public static boolean effectSpawned;
    public static int zoneMinX;
    public static int zoneMaxX;
    public static int targetX;
    public static int targetY;
    public static int creatureCenterX;
    public static int creatureCenterY;
    public static boolean bossAwake;
    private static int dragXSpeed;
    private static int dragYSpeed;
    public static boolean returningToTarget;
    public static int defeatTrigger;
    public static int eatLimit;
    public static int hitCount;
    boolean carryingPlayer = false;
    public static boolean ridingPlatform;
    public static byte[] checkpointData;
    static int checkpointCameraX;
    static int checkpointCameraY;
    public static int bowlPosition;
    public static boolean bowlSide;
    public static int collectibleCount;
    public int screenDistance = 10;
    public int visibleRange = 1;
    Actor chainLink = null;
    Actor root = null;
    static Actor boss;
    public static short[] markers;
    public static int markerCount;
    public static byte[] markerStates;
    static int lastTick;
    public int behavior = 0;
    static boolean shieldOn;

    static
    {
        sheetIds = new int[] {
            0, 2, -1, 3, -1, -1, -1, 7, 8, 9, 
            -1, -1, 11, -1, 12, 13, 15, -1, 16, 17, 
            -1, -1, 18, 19, -1, 22, 23, 24, 25, 26, 
            -1, 29, -1, 31, 31, 32, -1, -1, 33, -1, 
            -1, 35, -1, -1, -1, -1, -1, -1, 38, 39, 
            40, -1, 41, 0, 42, 43, 44, 45, 46, 47, 
            48, 49, 50
        };
        relicCount = 0;
        squashKinds = new int[] {58};
        freeFly = false;
        meterEmptyTicks = -1;
        landedOnEnemy = false;
        headOnStrike = false;
        actionLatch = 0;
        fired = false;
        exposureStart = 0L;
        exposureTime = 0;
        allowMove = true;
        FIGHTER_HEALTH = new int[][] {{50, 100, 100}, {350, 350, 350}};
        healthTable = new int[] {1000, 1000, 1000};
        speedTable = new int[] {1400, 1400, 1400};
        shortDelays = new int[] {120, 120, 120};
        damageTable = new int[] {1000, 1200, 1400};
        ENEMY_HIT_DAMAGE = new int[] {60, 60, 60};
        wideHealthTable = new int[] {1000, 1000, 1000};
        phaseThreshold = 1;
        emptyFrames = new int[0];
        emptySteps = new int[0];
        keySequence = new int[5];
        effectSpawned = false;
        bossAwake = false;
        returningToTarget = false;
        defeatTrigger = -1;
        eatLimit = 20;
        ridingPlatform = false;
        checkpointData = new byte[32];
        checkpointCameraX = 0;
        checkpointCameraY = 0;
        boss = null;
        lastTick = 0;
        shieldOn = true;
    }

    // Game actor: tile-based movement, collision against the level grid and hit checks.
    // Samples the tiles around the actor and returns the vertical correction for slope tiles.
    private int lookAhead() {
        previousFootTile = footTile;
        boolean heroCheck = false;
        if (this == GameCanvas.player) {
            heroCheck = footTileInRange();
        }
        updateBounds();
        int result = correctCourse();
        updateBounds();
        int top = bounds[1];
        int bottom = bounds[3] + 1;
        onGround = false;
        onPath = velocityY != 0 || velocityX != 0;
        int column = posX / 24;
        headTile = GameCanvas.tileAt(column, top / 24);
        belowHeadTile = GameCanvas.tileAt(column, top / 24 + 1);
        footTile = GameCanvas.tileAt(column, bottom / 24);
        aboveFootTile = GameCanvas.tileAt(column, bottom / 24 - 1);
        belowFootTile = GameCanvas.tileAt(column, bottom / 24 + 1);
        footLeftTile = GameCanvas.tileAt(column - 1, bottom / 24);
        footRightTile = GameCanvas.tileAt(column + 1, bottom / 24);
        leftMidTile = GameCanvas.tileAt(bounds[0] / 24, (bounds[1] + bounds[3]) / 2 / 24);
        rightMidTile = GameCanvas.tileAt(bounds[2] / 24, (bounds[1] + bounds[3]) / 2 / 24);
        leftTopTile = GameCanvas.tileAt(bounds[0] / 24, bounds[1] / 24);
        rightTopTile = GameCanvas.tileAt(bounds[2] / 24, bounds[1] / 24);
        leftBottomTile = GameCanvas.tileAt(bounds[0] / 24, bounds[3] / 24);
        rightBottomTile = GameCanvas.tileAt(bounds[2] / 24, bounds[3] / 24);
        if (this == GameCanvas.player && heroCheck && footTile != previousFootTile) {
            alignToRow();
            return lookAhead();
        }
        if (footTile >= 10) {
            result = bottom % 24;
            if (headTile >= 12 && belowHeadTile >= 12) {
                onPath = false;
            } else if (aboveFootTile >= 10) {
                result += 24;
                belowFootTile = footTile;
                footTile = aboveFootTile;
                canTurn = false;
            }
            onGround = true;
            if (footTile >= 14 && footTile <= 17 || footTile >= 24 && footTile <= 27) {
                int halfOffset = posX % 24 >> 1;
                if (footTile != 14 && footTile != 24) {
                    if (footTile != 15 && footTile != 25) {
                        if (footTile != 16 && footTile != 26) {
                            if (footTile == 17 || footTile == 27) {
                                result -= 12 - halfOffset;
                            }
                        } else {
                            result -= 12 - halfOffset + 12;
                        }
                    } else {
                        result -= halfOffset + 12;
                    }
                } else {
                    result -= halfOffset;
                }
            } else {
                rowScan: {
                int halfOffset;
                int base;
                if (footTile == 12) {
                    halfOffset = result;
                    base = posX % 24;
                } else {
                    int offset;
                    int sub;
                    if (footTile == 13) {
                        halfOffset = result;
                        offset = 24;
                        sub = posX % 24;
                        base = offset - sub;
                    } else {
                        if (footTile < 28 || footTile > 33) {
                            return result;
                        }
                        int slot = posX % 24 / 3;
                        if (footTile == 28) {
                            result -= slot;
                        }
                        if (footTile == 29) {
                            halfOffset = result;
                            base = slot + 8;
                        } else if (footTile == 30) {
                            halfOffset = result;
                            base = slot + 16;
                        } else {
                            if (footTile == 31) {
                                halfOffset = result;
                                offset = 24;
                            } else if (footTile == 32) {
                                halfOffset = result;
                                offset = 16;
                            } else {
                                if (footTile != 33) break rowScan;
                                halfOffset = result;
                                offset = 8;
                            }
                            sub = slot;
                            base = offset - sub;
                        }
                    }
                }
                result = halfOffset - base;
                }
            }
            canTurn = false;
            onPath = true;
        }
        return result;
    }

    public final void refreshOnGround() {
        updateBounds();
        int bottom = bounds[3] + 1;
        onGround = false;
        if (GameCanvas.tileAt(posX / 24, bottom / 24) >= 10) {
            onGround = true;
        }
    }

    private void scanWalls(boolean recheck) {
        canTurn = true;
        int lookResult = lookAhead();
        int leftX = bounds[0] - 1;
        int rightX = bounds[2] + 1;
        int topY = bounds[1];
        int scanBottom = bounds[3] - 12;
        if (state == 1) {
            scanBottom -= 12;
        }
        ledgeOnLeft = false;
        ledgeOnRight = false;
        hitCeiling = false;
        leftSideTile = 0;
        rightSideTile = 0;
        if (recheck) {
            if (onPath) {
                if (footTile >= 10) {
                    posY -= lookResult;
                } else if (headTile >= 12 && headTile != 23) {
                    hitCeiling = true;
                    posY += 24 - topY % 24 + 1;
                }
            }
            updateBounds();
            leftX = bounds[0] - 1;
            rightX = bounds[2] + 1;
            topY = bounds[1];
            scanBottom = bounds[3] - 12;
        }
        int leftAbove = GameCanvas.tileAt(leftX / 24, topY / 24 - 1);
        int rightAbove = GameCanvas.tileAt(rightX / 24, topY / 24 - 1);
        for (int row = topY / 24; row <= scanBottom / 24; row++) {
            int leftCell;
            if ((leftCell = GameCanvas.tileAt(leftX / 24, row)) > leftSideTile) {
                leftSideTile = leftCell;
                if (leftSideTile >= 18 && leftSideTile <= 23 || leftSideTile == 8) {
                    int endRow;
                    int startRow;
                    if (leftAbove >= 18 && leftAbove <= 23) {
                        endRow = scanBottom / 24;
                        startRow = topY / 24 - 1;
                    } else {
                        endRow = scanBottom / 24;
                        startRow = row;
                    }
                    leftLedgeHeight = endRow - startRow + 1;
                    ledgeOnLeft = true;
                }
            }
            int rightCell;
            if ((rightCell = GameCanvas.tileAt(rightX / 24, row)) > rightSideTile) {
                rightSideTile = rightCell;
                if (rightSideTile >= 18 && rightSideTile <= 23 || rightSideTile == 8) {
                    int endRow;
                    int startRow;
                    if (rightAbove >= 18 && rightAbove <= 23) {
                        endRow = scanBottom / 24;
                        startRow = topY / 24 - 1;
                    } else {
                        endRow = scanBottom / 24;
                        startRow = row;
                    }
                    rightLedgeHeight = endRow - startRow + 1;
                    ledgeOnRight = true;
                }
            }
            if (ledgeOnLeft || ledgeOnRight) {
                break;
            }
        }
        if (recheck && canTurn) {
            if (ledgeOnLeft == ledgeOnRight) {
                ledgeOnRight = false;
                ledgeOnLeft = false;
            } else if (velocityX <= 0) {
                if (ledgeOnLeft) {
                    posX += 24 - (leftX + 24) % 24 - 1;
                    lookAhead();
                } else {
                    posX -= rightX % 24;
                    lookAhead();
                }
            } else if (ledgeOnRight) {
                posX -= rightX % 24;
                lookAhead();
            } else {
                posX += 24 - (leftX + 24) % 24 - 1;
                lookAhead();
            }
        }
        updateBounds();
        centerX = bounds[0] + bounds[2] >> 1;
        centerY = bounds[1] + bounds[3] >> 1;
    }

    private boolean isAtDropEdge() {
        if (isSlopeTile(footTile)) {
            return false;
        }
        if (footTile > 18 && (facingLeft && footLeftTile < 12 && !ledgeOnLeft || !facingLeft && footRightTile < 12 && !ledgeOnRight)) {
            return true;
        }
        return false;
    }

    private static boolean isSlopeTile(int i) {
        if (i >= 14 && i <= 17 || i >= 24 && i <= 27 || i >= 12 && i <= 13 || i >= 28 && i <= 33) {
            return true;
        }
        return false;
    }

    private boolean isBlockedInDirection() {
        if (velocityX < 0) {
            return ledgeOnLeft;
        }
        if (velocityX > 0) {
            return ledgeOnRight;
        }
        if (facingLeft) {
            return ledgeOnLeft;
        }
        return ledgeOnRight;
    }

    private boolean isColumnSolid(boolean leftSide, int distance) {
        int column = leftSide ? (bounds[0] - 1) / 24 - 0 - distance : (bounds[2] + 1) / 24 + 0 + distance;
        int top = bounds[1] / 24 - 1;
        int bottom = bounds[3] / 24;
        for (int row = top; row <= bottom; row++) {
            if (GameCanvas.tileAt(column, row) < 19) {
                return false;
            }
        }
        return true;
    }

    private void land(boolean skipRetreat) {
        int prevState = this.state;
        int earlierState = previousState;
        posY = (bounds[3] + 1) / 24 * 24;
        posY--;
        if (footTile < 12 && belowFootTile >= 12) {
            posY += 24;
        }
        velocityY = 0;
        if (footTile >= 24 && footTile <= 27) {
            facingLeft = footTile == 27 || footTile == 26;
        } else if ((posY - fallStartY) / 24 >= 4 && facingLeft == velocityX < 0 && Math.abs(velocityX) >= 2304 || this.state == 44) {
            setState(13);
            velocityX = 0;
            if ((posY - fallStartY) / 24 >= 4) {
                duration = 2;
            }
        } else {
            if (this.state != 16 && this.state != 26) {
                setState(27);
            } else {
                setState(18);
                jumpEnabled = true;
            }
            velocityX = 0;
        }
        int fallRows = (posY - fallStartY) / 24;
        int actionValue;
        if (prevState == 25 && earlierState == 45) {
            actionValue = GameCanvas.maxHealth;
        } else {
            if (skipRetreat || fallRows < 6) {
                return;
            }
            if (fallRows >= 11) {
                actionValue = GameCanvas.maxHealth;
            } else {
                // scales between a sixth and seven tenths of the full value over 6..10 rows
                int part = GameCanvas.maxHealth / 6;
                actionValue = part + (GameCanvas.maxHealth * 7 / 10 - part) * (fallRows - 6) / 4;
            }
        }
        handleAction(21, actionValue, 0, this);
    }

    private boolean applyFallDamage() {
        boolean moved = false;
        int fallRows;
        if ((fallRows = (posY - fallStartY) / 24) >= 6) {
            moved = true;
            int actionValue;
            if (fallRows >= 11) {
                actionValue = GameCanvas.maxHealth;
            } else {
                int part = GameCanvas.maxHealth / 6;
                actionValue = part + (GameCanvas.maxHealth * 7 / 10 - part) * (fallRows - 6) / 4;
            }
            handleAction(21, actionValue, 0, this);
        }
        return moved;
    }

    private boolean canTakeFallDamage() {
        if (kind != 0 && kind != 53) {
            return false;
        }
        switch (state) {
            case 5:
            case 7:
            case 8:
            case 10:
            case 16:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 44:
            case 66:
            case 100:
            case 101:
                return true;
            default:
                return false;
        }
    }

    private int correctCourse() {
        int result = 0;
        if ((kind == 0 || kind == 53) && isAirborneState(state)) {
            if (velocityY <= 0 && (GameCanvas.tileAt(posX / 24, bounds[1] / 24) >= 12 || GameCanvas.tileAt(posX / 24, (bounds[1] - 12) / 24) >= 12)) {
                alignVertical();
                result = 99;
            }
            int bottomLeft = GameCanvas.tileAt(bounds[0] / 24, bounds[3] / 24);
            int bottomRight = GameCanvas.tileAt(bounds[2] / 24, bounds[3] / 24);
            int topLeft = GameCanvas.tileAt(bounds[0] / 24, bounds[1] / 24);
            int topRight = GameCanvas.tileAt(bounds[2] / 24, bounds[1] / 24);
            if (velocityX <= 0 && ((bottomLeft >= 18 && bottomLeft <= 23 || bottomLeft == 8) && bottomRight < 12 || (topLeft >= 18 && topLeft <= 23 || topLeft == 8) && topRight < 12)) {
                snapRight();
            } else if (velocityX >= 0 && ((bottomRight >= 18 && bottomRight <= 23 || bottomRight == 8) && bottomLeft < 12 || (topRight >= 18 && topRight <= 23 || topRight == 8) && topLeft < 12)) {
                snapLeft();
            }
        }
        return result;
    }

    private void snapRight() {
        int tiles = (posX - bounds[0]) / 24;
        posX += 24 - bounds[0] % 24 + tiles * 24;
        xFixed = posX << 8;
    }

    private void snapLeft() {
        int tiles = (bounds[2] - posX) / 24;
        posX -= bounds[2] % 24 + 1 + tiles * 24;
        xFixed = posX << 8;
    }

    private void alignVertical() {
        int offset = posY - bounds[1];
        while (GameCanvas.tileAt(posX / 24, (posY - offset) / 24) < 12) {
            posY--;
        }
        yFixed = posY << 8;
    }

    private void alignToRow() {
        posY = (posY + 12) / 24 * 24 - 1;
        yFixed = posY << 8;
    }

    private boolean interactWithPlayer(int step) {
        if (!isPlayerAttacking() || health <= 0 && passiveTicks <= 0) {
            return false;
        }
        if (GameCanvas.player.attackBox[0] != GameCanvas.player.attackBox[2] && overlaps(bounds, GameCanvas.player.attackBox)) {
            int oldHits = health;
            if (health > 0) {
                health -= step;
            }
            if (passiveTicks > 0) {
                int animState;
                if (kind == 18) {
                    animState = 8;
                } else {
                    if (kind != 38) {
                        return true;
                    }
                    animState = 5;
                }
                setState(animState);
                return true;
            }
            if (kind == 18) {
                if (GameCanvas.player.state == 80) {
                    setState(14);
                    animFrame = 0;
                    frameTick = 0;
                    if (health <= 0) {
                    }
                } else if (state == 20) {
                    setState(8);
                } else if (state == 8) {
                    if (stunTimer <= 0 && side == 1) {
                        if (GameCanvas.random(0, 4) == 0 && rank == 0) {
                            health += step;
                            setState(19);
                            age++;
                            GameCanvas.player.setState(58);
                            GameCanvas.playSound(14);
                        } else {
                            setState(8);
                        }
                    } else {
                        animFrame = 0;
                        frameTick = 0;
                        this.animTicks = 0;
                    }
                } else if (state != 3 && state != 4 || animFrame >= 6) {
                    if (side == 1 && GameCanvas.player.facingLeft == facingLeft && (state != 3 && state != 4 || animFrame < 6) && GameCanvas.random(0, 4) == 0 && rank != 0) {
                        health += step;
                        setState(19);
                        age++;
                        GameCanvas.player.setState(58);
                        GameCanvas.playSound(14);
                    } else {
                        if (state == 3 || state == 4) {
                            stunTimer = 36;
                        }
                        setState(8);
                    }
                } else {
                    health += step;
                }
            } else if (kind == 38) {
                if (state == 9) {
                    health += step;
                    GameCanvas.player.setState(73);
                    setState(14);
                    struggleMeter = 20;
                } else if (state == 10) {
                    setState(5);
                    bossData[4] = 1;
                } else if (state != 18 && state != 0 && state != 2 && state != 19) {
                    health += step;
                } else {
                    duration = 100;
                    setState(5);
                    countdown = 0;
                    bossData[4] = 1;
                }
                if (health <= 0) {
                }
            } else if (kind == 26) {
                if (GameCanvas.random(0, 4) <= 0 && state != 6 && age == 0) {
                    health += step;
                    setState(15);
                    age = 1;
                } else if (health > 0) {
                    setState(8);
                } else if (GameCanvas.stateFrame % 2 != 0 && GameCanvas.tileAt(posX / 24 + (facingLeft ? 4 : -4), posY / 24 + 1) >= 12) {
                    setState(9);
                    posX = GameCanvas.player.posX;
                    posY = GameCanvas.player.posY;
                } else {
                    setState(9);
                }
            }
            if (oldHits > health) {
                attachedEffect = null;
                if (kind == 18 && age > eatLimit) {
                    age = 0;
                }
                if (health <= 0) {
                    health -= step;
                    GameCanvas.addScore(0);
                }
            }
            return true;
        }
        return false;
    }

    private boolean isInHitRange(Actor other) {
        int minDx = 0, minDy = 0, maxDx = 0, maxDy = 0, temp;
        switch (kind) {
            case 18:
                if (Math.abs(posY - other.posY) / 24 > 2) {
                    return false;
                }
                minDx = 0;
                maxDx = 480;
                minDy = -50;
                temp = 144;
                maxDy = temp;
                break;
            case 26:
                if (Math.abs(posY - other.posY) / 24 > 2) {
                    return false;
                }
                minDx = 0;
                maxDx = 180;
                minDy = -72;
                temp = 72;
                maxDy = temp;
                break;
            case 38:
                if (Math.abs(posY - other.posY) / 24 > 2) {
                    return false;
                }
                minDx = 0;
                maxDx = 260;
                minDy = -70;
                temp = 144;
                maxDy = temp;
                break;
            case 50:
                minDx = -250;
                maxDx = 250;
                minDy = -300;
                temp = 300;
                maxDy = temp;
                break;
            default:
                break;
        }
        return checkTargetArea(other, minDx, minDy, maxDx, maxDy);
    }

    // Walks the tile line between both centres; true when a wall tile lies on it.
    private boolean isSightBlocked(Actor other) {
        int cx = bounds[0] + bounds[2] >> 1;
        int cy = bounds[1] + bounds[3] >> 1;
        int ocx = other.bounds[0] + other.bounds[2] >> 1;
        int ocy = other.bounds[1] + other.bounds[3] >> 1;
        int tileX = cx / 24;
        int otherTileX = ocx / 24;
        int tileY = cy / 24;
        int otherTileY = ocy / 24;
        int dxTiles = otherTileX - tileX;
        int dyTiles = otherTileY - tileY;
        int stepX, stepY;
        if (dxTiles < 0) {
            dxTiles = -dxTiles;
            stepX = -1;
        } else {
            stepX = 1;
        }
        if (dyTiles < 0) {
            dyTiles = -dyTiles;
            stepY = -1;
        } else {
            stepY = 1;
        }
        if (dxTiles > dyTiles) {
            int errorTerm = dxTiles >> 1;
            rowLoop:
            while (true) {
                int errorAcc = errorTerm;
                while (tileX != otherTileX) {
                    int terrain;
                    if ((terrain = GameCanvas.tileAt(tileX, tileY)) >= 18 && terrain <= 23 || terrain >= 24 && terrain <= 27) {
                        return true;
                    }
                    tileX += stepX;
                    if ((errorAcc += dyTiles) > dxTiles) {
                        tileY += stepY;
                        errorTerm = errorAcc - dxTiles;
                        continue rowLoop;
                    }
                }
                return false;
            }
        }
        int errorTerm = dyTiles >> 1;
        colLoop:
        while (true) {
            int errorAcc = errorTerm;
            while (tileY != otherTileY) {
                int terrain;
                if ((terrain = GameCanvas.tileAt(tileX, tileY)) >= 18 && terrain <= 23 || terrain >= 24 && terrain <= 27) {
                    return true;
                }
                tileY += stepY;
                if ((errorAcc += dxTiles) > dyTiles) {
                    tileX += stepX;
                    errorTerm = errorAcc - dyTiles;
                    continue colLoop;
                }
            }
            break;
        }
        return false;
    }

    private boolean checkTargetArea(Actor other, int minDx, int minDy,
                                    int maxDx, int maxDy) {
        int otherCenterX = other.bounds[0] + other.bounds[2] >> 1;
        int otherCenterY = other.bounds[1] + other.bounds[3] >> 1;
        int centerX = bounds[0] + bounds[2] >> 1;
        int centerY = bounds[1] + bounds[3] >> 1;
        int leftOffset, rightOffset;
        // mirror the horizontal range to the side the actor faces
        if (facingLeft) {
            leftOffset = minDx;
            rightOffset = maxDx;
        } else {
            leftOffset = -maxDx;
            rightOffset = -minDx;
        }
        targetBuffer[0] = centerX + leftOffset;
        targetBuffer[1] = centerY + minDy;
        targetBuffer[2] = centerX + rightOffset;
        targetBuffer[3] = centerY + maxDy;
        return contains(otherCenterX, otherCenterY, targetBuffer);
    }

    public static void resetStatics() {
        slowMotion = false;
        slowFactor = 1;
        activeFighter = null;
        spawned = null;
        globalIndex = 0;
        GameCanvas.player = null;
        struggleMeter = 0;
        switchTriggered = false;
        relicCount = 0;
        shieldOn = true;
        bossAwake = false;
        defeatTrigger = -1;
        spitCount = 0;
    }

    
    public Actor(int i, short adata[])
    {
        kind = adata[0];
        actorId = adata[1];
        posX = adata[2];
        posY = adata[3];
        xFixed = posX << 8;
        yFixed = posY << 8;
        facingLeft = (adata[6] & 1) != 0;
        actorFlags = adata[6];
        if(sheetIds[kind] != -1)
        {
            sheet = GameCanvas.loadSheet(sheetIds[kind]);
        }
        spawnData = new short[i];
        for(int j = 0; j < i; j++)
        {
            spawnData[j] = adata[j];
        }

        switch(kind)
        {
            default:
                break;

            case 60:
                aiVars = new int[9];
                children = new Actor[10];
                health = 1000;
                break;

            case 58:
                aiVars = new int[7];
                aiVars[5] = spawnData[24] == 0 ? 200 : 100;
                children = new Actor[1];
                health = 500;
                break;

            case 54:
                drawLayer = 100;
                break;

            case 7:
                drawLayer = 2;
                side = relicCount;
                relicCount++;
                adata[5] = (short)((GameCanvas.progressStage & 1 << side) != 0 ? 0 : 2);
                break;

            case 0:
            case 53:
                drawLayer = 101;
                GameCanvas.maxHealth = 80;
                health = GameCanvas.maxHealth;
                recentDamage = 0;
                alignToRow();
                break;

            case 12:
                visibleRange = 3;
                actorFlags |= 0x10;
                drawLayer = 99;
                side = 0;
                if(adata[4] == 1)
                {
                    side = 1;
                }
                attackStart = 0;
                minX = actorId;
                age = -1;
                duration = adata[7];
                linkId = adata[8];
                break;

            case 9:
                attackStart = adata[4];
                break;

            case 23:
                actorFlags |= 0x10;
                drawLayer = 98;
                minX = adata[7];
                maxX = adata[8];
                duration = 0;
                age = 0;
                phase = adata[4];
                break;

            case 42:
                actorFlags |= 0x10;
                drawLayer = 98;
                linkId = adata[7];
                phase = adata[4];
                break;

            case 49:
                drawLayer = 99;
                phase = 0;
                side = adata[4];
                if(side == 1)
                {
                    actorFlags |= 0x10;
                    phase = 1;
                }
                duration = adata[7];
                age = 0;
                countdown = adata[8] != 0 ? adata[8] : ((adata[5] >= 12) ? 1 : 0) + (facingLeft ? 2 : 0);
                if(countdown == 2)
                {
                    actorFlags |= 2;
                }
                break;

            case 35:
                drawLayer = 0;
                duration = adata[11];
                linkId = adata[12];
                cycleOffset = adata[13];
                side = adata[14];
                actorFlags |= 0x80;
                minX = adata[2];
                maxX = minX + adata[9];
                break;

            case 61:
                drawLayer = 0;
                duration = 0;
                linkId = adata[7];
                break;

            case 3:
                drawLayer = 302;
                minX = adata[7];
                attackStart = adata[8];
                linkId = adata[11];
                side = adata[12];
                if(side == 1)
                {
                    actorFlags |= 0x10;
                }
                break;

            case 8:
                minX = adata[7];
                maxX = adata[8];
                duration = adata[9];
                age = adata[4];
                drawLayer = 1;
                if(adata[5] == 0 || adata[5] == 1)
                {
                    drawLayer = 100;
                }
                linkId = adata[10];
                break;

            case 18:
            {
                drawLayer = 100;
                rank = adata[12];
                health = FIGHTER_HEALTH[rank][GameCanvas.difficulty];
                if(adata[4] >= 16)
                {
                    minX = 1;
                    adata[4] -= 16;
                }
                side = adata[4] == 1 || adata[5] >= 0 ? 1 : 0;
                age = 0;
                minPlayerDist = 50;
                maxPlayerDist = -1;
                attackReach = 150;
                alignToRow();
                break;
            }

            case 15:
                drawLayer = 0;
                minX = adata[4];
                attackStart = adata[5];
                duration = adata[7];
                age = adata[8];
                maxX = adata[9];
                cycleOffset = adata[10];
                if(kind == 15)
                {
                    if(adata[5] == 0 || adata[5] == 1 || adata[5] == 3 || adata[5] == 2 || adata[5] == 5)
                    {
                        drawLayer = 1;
                        if(maxX <= 0)
                        {
                            maxX = 10;
                        }
                        side = maxX + 17 + 20 + 9;
                    }
                    if(adata[5] == 1 || adata[5] == 0 || adata[5] == 1 || adata[5] == 5 || adata[5] == 3)
                    {
                        adata[5] = 3;
                        animDone = true;
                        actorFlags |= 0x10;
                    }
                }
                visibleRange = 2;
                break;

            case 31:
                drawLayer = 99;
                if(adata[5] <= 2)
                {
                    actorFlags |= 0x10;
                    attackStart = posY;
                    minX = adata[7];
                } else
                if(adata[5] <= 5)
                {
                    actorFlags |= 0x10;
                    countdown = adata[7];
                }
                break;

            case 44:
            case 46:
            case 48:
            case 19:
                drawLayer = 102;
                duration = adata[7];
                linkId = adata[8];
                side = adata[4];
                break;

            case 56:
                drawLayer = 0;
                children = new Actor[1];
                actorFlags |= 0x10;
                break;

            case 16:
                drawLayer = 1;
                break;

            case 39:
            case 41:
            {
                drawLayer = 0;
                break;
            }

            case 26:
            {
                actorFlags |= 0x10;
                drawLayer = 100;
                health = damageTable[GameCanvas.difficulty];
                minPlayerDist = 40;
                maxPlayerDist = -1;
                attackReach = 25;
                alignToRow();
                break;
            }

            case 37:
            {
                actorFlags |= 0x10;
                duration = adata[11];
                minX = adata[12];
                if((duration == 0 || duration == 4) && minX == -1)
                {
                    minX = 240;
                }
                if((duration == 3 || duration == 5) && minX == -1)
                {
                    minX = 160;
                }
                break;
            }

            case 34:
            {
                drawLayer = 300;
                attackStart = adata[4];
                duration = adata[7];
                age = adata[8];
                side = adata[9];
                minX = adata[10];
                maxX = adata[11];
                linkId = adata[14];
                if(linkId > 0)
                {
                    linkedActor = GameCanvas.findActor(linkId);
                }
                actorFlags |= 0x80;
                if(adata[5] == 15 || adata[5] == 16 || linkedActor != null && linkedActor.kind == 29)
                {
                    actorFlags |= 0x10;
                }
                break;
            }

            case 52:
            {
                drawLayer = 101;
                break;
            }

            case 27:
            {
                drawLayer = 99;
                age = -1;
                duration = adata[7];
                minX = 0;
                maxX = 0;
                linkId = adata[8];
                if(adata[5] == 0)
                {
                    maxX = actorId;
                }
                phase = 0;
                break;
            }

            case 22:
            {
                actorFlags |= 0x10;
                drawLayer = 99;
                attackStart = adata[11] << 8;
                duration = adata[12];
                age = 0;
                side = adata[4];
                if(side == 4)
                {
                    minX = posY + adata[8];
                    maxX = posY + adata[8] + adata[10];
                    limitX = posX + adata[13] + adata[15];
                } else
                if(side == 0 || side == 2)
                {
                    minX = posX + adata[7];
                    maxX = posX + adata[7] + adata[9];
                    velocityX = attackStart;
                    velocityY = 0;
                } else
                {
                    minX = posY + adata[8];
                    maxX = posY + adata[8] + adata[10];
                    velocityX = 0;
                    velocityY = attackStart;
                }
                if(minX > maxX)
                {
                    int swap = minX;
                    minX = maxX;
                    maxX = swap;
                }
                phase = 1;
                if(adata[5] == 0)
                {
                    phase = 0;
                    velocityX = 0;
                    velocityY = 0;
                }
                break;
            }

            case 25:
            {
                adata[5] = adata[7];
                if(spawnData[8] >= 0)
                {
                    actorFlags |= 0x10;
                }
                drawLayer = 99;
                break;
            }

            case 28:
            {
                drawLayer = 0;
                linkId = adata[7];
                duration = adata[8];
                adata[5] = 0;
                phase = 0;
                actorFlags |= 0x80;
                actorFlags |= 0x10;
                break;
            }

            case 38:
            {
                actorFlags |= 0x10;
                drawLayer = 100;
                bossData = new int[6];
                if(adata[4] == 1)
                {
                    side = 1;
                    health = speedTable[GameCanvas.difficulty];
                    age = -1;
                    for(int idx = 0; idx < 3; idx++)
                    {
                        bossData[idx] = adata[10 + idx];
                    }

                    bossData[3] = 1;
                    linkId = adata[9];
                } else
                {
                    side = 0;
                    health = healthTable[GameCanvas.difficulty];
                }
                bossData[4] = 0;
                bossData[5] = 0;
                minPlayerDist = 65;
                maxPlayerDist = 9999;
                attackReach = 20;
                minX = posX + adata[7];
                maxX = posX + adata[7] + adata[8];
                attackStart = 0;
                duration = 100;
                alignToRow();
                break;
            }

            case 29:
            {
                drawLayer = 102;
                visibleRange = 2;
                if(adata[4] == 0)
                {
                    phase = 4;
                    side = 0;
                } else
                {
                    phase = 0;
                    side = 1;
                }
                break;
            }

            case 50:
            {
                visibleRange = 3;
                drawLayer = 102;
                health = wideHealthTable[GameCanvas.difficulty];
                side = adata[7];
                minX = adata[9] + posX;
                maxX = adata[9] + adata[11] + posX;
                minPlayerDist = 65;
                maxPlayerDist = 480;
                attackReach = 20;
                actorFlags |= 0x10;
                if(GameCanvas.stageTypes[GameCanvas.stageIndex] == 4)
                {
                    GameCanvas.heroFacing = true;
                } else
                {
                    GameCanvas.heroFacing = false;
                }
                break;
            }

            case 36:
            {
                duration = adata[13];
                age = adata[14];
                actorFlags |= 0x10;
                break;
            }
        }
        if(kind != 36)
        {
            setState(adata[5]);
        }
        if(kind == 0 || kind == 53)
        {
            dropUntilLanded();
            return;
        }
        if(kind == 9)
        {
            // fixed box offsets and sizes, chosen by state
            int top;
            int left;
            int width;
            int height;
            if(state == 3)
            {
                top = -17;
                left = -387;
                width = 410;
                height = 231;
            } else
            if(state == 2)
            {
                top = -19;
                left = -433;
                width = 457;
                height = 256;
            } else
            {
                top = -19;
                left = -221;
                width = 245;
                height = 146;
            }
            int bottom = top + height;
            int right = left + width;
            if(bounds == null)
            {
                bounds = new int[4];
                attackBox = new int[4];
                viewBounds = new int[4];
            }
            if((actorFlags & 0x1) != 0)
            {
                bounds[0] = -right + posX;
                bounds[2] = -left + posX;
                attackBox[0] = bounds[2] - 15;
                attackBox[2] = bounds[2];
            } else
            {
                bounds[0] = left + posX;
                bounds[2] = right + posX;
                attackBox[0] = bounds[0];
                attackBox[2] = bounds[0] + 15;
            }
            bounds[1] = top + posY;
            bounds[3] = bottom + posY;
            attackBox[1] = bounds[3] - 15;
            attackBox[3] = bounds[3];
            viewBounds[0] = bounds[0];
            viewBounds[1] = bounds[1];
            viewBounds[2] = bounds[2];
            viewBounds[3] = bounds[3];
            return;
        }
        if(kind == 3 || kind == 36 || kind == 37 || kind == 35)
        {
            bounds = new int[4];
            attackBox = new int[4];
            viewBounds = new int[4];
            bounds[0] = adata[7] + posX;
            bounds[1] = adata[8] + posY;
            bounds[2] = bounds[0] + adata[9];
            bounds[3] = bounds[1] + adata[10];
            if(kind == 36)
            {
                attackBox[0] = posX;
                attackBox[1] = posY;
                attackBox[2] = attackBox[0] + adata[11];
                attackBox[3] = attackBox[1] + adata[12];
            }
            if(kind == 3 && side == 1)
            {
                bounds[0] = adata[7];
                bounds[1] = adata[8];
                bounds[2] = bounds[0] + adata[9];
                bounds[3] = bounds[1] + adata[10];
            }
        } else
        if(kind == 34)
        {
            bounds = new int[4];
            attackBox = new int[4];
            viewBounds = new int[4];
            bounds[0] = posX;
            bounds[1] = posY;
            bounds[2] = bounds[0] + adata[12];
            bounds[3] = bounds[1] + adata[13];
        } else
        {
            updateBounds();
        }
    }

    // drops the actor in 24 pixel steps until it lands
    public final void dropUntilLanded()
    {
        while(true)
        {
            velocityY = 1;
            scanWalls(true);
            velocityY = 0;
            if(onGround)
            {
                return;
            }
            posY += 24;
        }
    }

    final void applyCommand(int i, int j)
    {
        switch(i)
        {
            case 0:
                if(j != 0)
                {
                    drawLayer += j;
                    return;
                }
                break;

            case 1:
                if(j == 1)
                {
                    actorFlags &= ~0x20;
                    return;
                }
                if(j == 0)
                {
                    actorFlags |= 0x20;
                    return;
                }
                if(j == 2)
                {
                    actorFlags |= 0x10;
                    return;
                }
                break;

            case 2:
                GameCanvas.removeActor(this);
                break;

            default:
                break;
        }
    }

    private void resetWait()
    {
        waitTicks = 0;
    }

    public final boolean drawAndAnimate()
    {
        boolean flag;
        if(flag = isVisible())
        {
            if(GameCanvas.stageTypes[GameCanvas.stageIndex] != 4)
            {
                if(flag && kind != 34 && kind != 35 && kind != 33)
                {
                    actorFlags &= ~0x80;
                } else
                {
                    actorFlags |= 0x80;
                }
            }
            if(kind == 9)
            {
                int anim = sheet.getAnimation(state, 0);
                int frames = sheet.frameCount(anim);
                sheet.drawFrame(screen, anim, 0, posX - GameCanvas.cameraLeft, posY - GameCanvas.cameraTop, actorFlags, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                sheet.drawFrame(screen, anim, frames - 1, posX - GameCanvas.cameraLeft, posY - GameCanvas.cameraTop, actorFlags, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                sheet.drawFrame(screen, anim, 1, posX - GameCanvas.cameraLeft, posY - GameCanvas.cameraTop, actorFlags, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                sheet.drawFrame(screen, anim, frames - 2, posX - GameCanvas.cameraLeft, posY - GameCanvas.cameraTop, actorFlags, GameCanvas.cameraLeft, GameCanvas.cameraTop);
            } else
            if(kind != 29 || state == 5 || state == 6)
            {
                if((actorFlags & 0x80) == 0)
                {
                    paint(GameCanvas.cameraLeft, GameCanvas.cameraTop);
                }
                if(kind == 18 && throwing)
                {
                    sheet.draw(screen, 21, throwFrame, throwX >> 8, throwY >> 8, facingLeft ? 1 : 0, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                }
            }
            if((kind == 0 || kind == 53) && ((state == 67 || state == 68 || state == 69 || state == 70 || state == 71) && !overridden || state == 78))
            {
                GameCanvas.drawGauge(screen, (posX + (facingLeft ? -30 : 30)) - GameCanvas.cameraLeft, (posY - GameCanvas.cameraTop) - 84, 15, bowlPosition);
            } else
            if((kind == 0 || kind == 53) && (state == 98 || state == 99))
            {
                GameCanvas.drawBar(screen, GameCanvas.player.posX - GameCanvas.cameraLeft, (GameCanvas.player.posY - 92) - GameCanvas.cameraTop, 50, (GameCanvas.player.linkedActor.countdown * 50) / GameCanvas.player.linkedActor.duration, 0);
            } else
            if((kind == 0 || kind == 53) && state == 106)
            {
                GameCanvas.drawBar(screen, GameCanvas.player.posX - GameCanvas.cameraLeft, (GameCanvas.player.posY - 20) - GameCanvas.cameraTop, 50, (GameCanvas.player.countdown * 50) / GameCanvas.player.duration, 0);
            } else
            if(kind == 58)
            {
                sheet.draw(screen, state, animFrame, posX, posY, actorFlags, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                if(children[0] != null)
                {
                    children[0].sheet.draw(screen, children[0].state, children[0].animFrame, children[0].posX, children[0].posY, children[0].actorFlags, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                    children[0].advanceFrame();
                }
                updateDistanceToPlayer();
                if(distX < 45)
                {
                    if(facingLeft != (GameCanvas.player.posX < posX) && behavior == 11)
                    {
                        GameCanvas.spriteSheets[3].draw(screen, facingLeft ? 28 : 30, GameCanvas.stateFrame % 4, posX, posY - 68, 0, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                    }
                    if(GameCanvas.player.facingLeft != (GameCanvas.player.posX < posX) && behavior == 10)
                    {
                        GameCanvas.spriteSheets[3].draw(screen, 32, GameCanvas.stateFrame % 4, posX, posY - 68, 0, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                    }
                    if(spawnData[24] == 1 && facingLeft == (GameCanvas.player.posX < posX) && behavior == 11 && state != 25)
                    {
                        GameCanvas.spriteSheets[3].draw(screen, 32, GameCanvas.stateFrame % 4, posX, posY - 68, 0, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                    }
                }
            }
        }
        if(slowMotion && kind != 3 && GameCanvas.stateFrame % slowFactor != 0)
        {
            return true;
        }
        if(!GameCanvas.menuFullRedraw || sheet == GameCanvas.spriteSheets[2])
        {
            if(waitTicks > 0)
            {
                waitTicks--;
                if(waitTicks == 0)
                {
                    waitTicks--;
                }
            } else
            {
                advanceFrame();
            }
        }
        if(kind == 48 || kind == 52 && state == 4)
        {
            applyAttackBox();
        }
        return true;
    }

    private void handleAction(int action, int x, int y, Actor source)
    {
        if(action == 4 && isAirborneState(GameCanvas.player.state))
        {
            action = 18;
            velocityX = 0;
        }
        switch(action)
        {
            case 4:
                if(GameCanvas.player.state != 39 && GameCanvas.player.state != 91)
                {
                    if(state != 36 && state != 38 && state != 37 && state != 77)
                    {
                        setState(state != 12 && state != 13 ? 36 : 37);
                        if((source.kind == 18 || source.kind == 38 || source.kind == 26) && state == 36)
                        {
                            setState(38);
                        }
                    }
                    GameCanvas.playEffect(12);
                    if(source.kind == 18 && source.throwing)
                    {
                        applyDamage(3);
                        break;
                    }
                    if(source.kind == 56)
                    {
                        applyDamage(x);
                        break;
                    }
                    applyDamage(4);
                    break;
                }
                return;

            case 18:
                setState(24);
                GameCanvas.playEffect(12);
                if(source.kind == 56)
                {
                    applyDamage(x);
                    break;
                }
                applyDamage(4);
                break;

            case 20:
                applyDamage(4);
                setState(24);
                GameCanvas.playEffect(12);
                break;

            case 21:
                applyDamage(x);
                GameCanvas.playSound(10, false);
                GameCanvas.playEffect(12);
                break;

            case 34:
                accelY = 0;
                velocityY = 0;
                velocityX = 0;
                if(facingLeft)
                {
                    posX += 5;
                } else
                {
                    posX -= 5;
                }
                GameCanvas.playEffect(14);
                break;

            case 37:
                posX = x;
                posY = y;
                break;

            case 42:
                attachedEffect = null;
                applyDamage(x);
                break;

            case 43:
                countdown = 30;
                GameCanvas.playSound(5, true);
                GameCanvas.player.setState(78);
                GameCanvas.player.dropUntilLanded();
                GameCanvas.player.velocityY = 0;
                GameCanvas.player.velocityX = 0;
                bowlPosition = 0;
                if(GameCanvas.player.attachedEffect == null)
                {
                    GameCanvas.player.attachEffect(3, 3, 39, 302);
                }
                GameCanvas.player.attachedEffect.posY = GameCanvas.player.posY - 80;
                GameCanvas.player.attachedEffect.posX = GameCanvas.player.posX + (GameCanvas.player.facingLeft ? -30 : 30);
                GameCanvas.player.attachedEffect.facingLeft = false;
                break;

            default:
                break;
        }
        if(boundsDirty)
        {
            updateBounds();
        }
    }

    private void attachEffect(int kindId, int sheetId, int startState, int startTimer)
    {
        if(attachedEffect != null)
        {
            attachedEffect = null;
        }
        spawnActor(kindId, sheetId, startState, startTimer);
        attachedEffect = spawned;
        spawned = null;
    }

    public final void spawnActor(int kindId, int sheetId, int startState, int startTimer)
    {
        spawned = new Actor();
        spawned.actorId = -1;
        spawned.screenDistance = 0;
        spawned.kind = kindId;
        spawned.sheet = GameCanvas.loadSheet(sheetId);
        spawned.setState(startState);
        spawned.drawLayer = startTimer;
        spawned.posX = posX;
        spawned.posY = posY;
        spawned.facingLeft = facingLeft;
        spawned.updateBounds();
    }

    private void clearEffect()
    {
        if(attachedEffect != null)
        {
            attachedEffect.clearRefs();
            attachedEffect = null;
        }
    }

    private void kill()
    {
        health = 0;
        GameCanvas.killCounts[0]++;
    }

    private void takeDamage(int amount)
    {
        if(health > 0)
        {
            health -= amount;
        }
    }

    private void step(boolean flag)
    {
        resolvePlayerCollision(flag, true);
    }

    
    private void resolvePlayerCollision(boolean pushAllowed, boolean stopAllowed) {
        Actor player = GameCanvas.player;
        int centerX = bounds[0] + bounds[2] >> 1;
        int playerCenterX = player.bounds[0] + player.bounds[2] >> 1;
        if (bounds[0] != bounds[2]) {
            if (isAirborneState(player.state)) {
                boolean squashableKind = false;
                for (int i = 0; i < squashKinds.length; i++) {
                    if (kind == squashKinds[i]) {
                        squashableKind = true;
                    }
                }
                boolean facingAway = player.facingLeft ^ player.posX > this.posX;


                if (!facingAway && squashableKind) {
                    // if squashed
                    boolean squash = overlapsX(bounds, player.bounds) && isBlockedAhead(0);
                    if (squash) {
                        player.accelX = 0;
                        player.velocityX = 0;
                        if (player.facingLeft) {
                            player.posX += bounds[2] - player.bounds[0];
                        } else {
                            player.posX -= player.bounds[2] - bounds[0];
                        }
                    }
                }
            }

            if (overlaps(bounds, player.bounds)) {
                if (playerCenterX <= centerX && player.velocityX > 0) {
                    player.posX -= player.bounds[2] - bounds[0];
                    player.accelX = 0;
                    player.velocityX = 0;
                } else if (playerCenterX >= centerX && player.velocityX < 0) {
                    player.posX += bounds[2] - player.bounds[0];
                    player.accelX = 0;
                    player.velocityX = 0;
                }
                else if (pushAllowed) {
                    if (playerCenterX <= centerX) {
                        this.posX += // the monster moves right
                                player.bounds[2] - bounds[0];
                    } else {
                        this.posX -= // the monster moves left
                                bounds[2] - player.bounds[0];
                    }
                    this.accelX = 0;
                    this.velocityX = 0;
                }
                else if (stopAllowed) {
                    if (playerCenterX <= centerX) {
                        player.posX -= player.bounds[2] - bounds[0] + 1;
                    } else if (playerCenterX >= centerX) {
                        player.posX += bounds[2] - player.bounds[0] + 1;
                    } else {
                        player.updateBounds();
                        updateBounds();
                        return;
                    }
                    player.accelX = 0;
                    player.velocityX = 0;
                }
            }
        }

        player.updateBounds();
        updateBounds();
    }

    private void faceByPlayer() {
        this.facingLeft = GameCanvas.player.posX >= posX;
    }

    private boolean overlapsPlayer() {
        if (health <= 0) {
            return false;
        }
        if (GameCanvas.player.attackBox[0] != GameCanvas.player.attackBox[2] && overlaps(bounds, GameCanvas.player.attackBox)) {
            return true;
        }

        return false;
    }

    private boolean isBlockedAhead(int margin) {

        Actor actor = GameCanvas.player;
        boolean blocked = (GameCanvas.tileAt(((actor.posX > posX) ? (bounds[0] - margin - 1)
                : (bounds[2] + margin + 1)) / 24, (bounds[1] + bounds[3]) / 2 / 24) > 10);
        blocked |= boundsClamped && (((bounds[0] - margin - 1 <= clampMinX + 9 && actor.posX > posX) || (bounds[2] + margin + 1 >= clampMaxX - 9 && actor.posX <= posX)));
        return blocked;
    }

    /// basic movement
    private void integrateMotion() {

        xFixed += posX - (xFixed >> 8) << 8;
        yFixed += posY - (yFixed >> 8) << 8;
        xFixed += velocityX;
        yFixed += velocityY;
        velocityX += accelX;
        velocityY += accelY;
        accelX = 0;
        accelY = 0;

        posX = xFixed >> 8;
        posY = yFixed >> 8;
    }

    /// terrain: set the vertical speed by the slope tile under the feet
    private void followSlope() {
        int tile;
        if ((tile = GameCanvas.tileAt((facingLeft ? bounds[2] : bounds[0]) / 24, (bounds[3] + 1) / 24)) == 0) {
            tile = GameCanvas.tileAt((facingLeft ? bounds[2] : bounds[0]) / 24, (bounds[3] + 24 + 1) / 24);
        }
        switch (tile) {
            case 0:
                if (velocityY < 0) {
                    velocityY = 0;
                }
                return;
            case 12:
                velocityY = velocityX;
                return;
            case 13:
                velocityY = -velocityX;
                return;
            case 14:
            case 15:
            case 24:
            case 25:
                velocityY = velocityX >> 1;
                return;
            case 16:
            case 17:
            case 26:
            case 27:
                velocityY = -velocityX >> 1;
                return;
            case 20:
                velocityY = 0;
                return;
            default:
                return;
        }
    }

    /// when the head hits a solid tile, push the actor down below it
    private boolean pushBelowCeiling(int minTile, int state, int action) {
        int col = (bounds[0] + bounds[2] >> 1) / 24;
        int topRow = (bounds[1] - 1) / 24;

        int tile = GameCanvas.tileAt(col, topRow);
        if (tile >= 10) {
            int row = topRow;
            while (GameCanvas.tileAt(col, row + 1) >= minTile && row < 1024) {
                row++;
            }
            setBehaviorAndState(state, action);
            updateBounds();
            posY = posY - bounds[1] + (row * 24 + 24 - 1);
            yFixed = posY << 8;
            accelY = 0;
            velocityY = 0;

            return true;
        }
        return false;
    }

    /// when the feet hit a solid tile, put the actor on top of it
    private boolean snapToGround(int minTile, int state, int action) {
        int col = (bounds[0] + bounds[2] >> 1) / 24;
        int bottomRow = (bounds[3] + 1) / 24;

        int tile = GameCanvas.tileAt(col, bottomRow);

        if (tile >= minTile) {
            int column = (bounds[0] + bounds[2] >> 1) / 24;
            int row = (bounds[3] + 1) / 24;

            while (GameCanvas.tileAt(column, row - 1) >= minTile && row >= 0) {
                row--;
            }


            setBehaviorAndState(state, action);

            updateBounds();

            posY = posY - bounds[3] + (row * 24 - 1);
            yFixed = posY << 8;
            accelY = 0;
            velocityY = 0;


            return true;
        }
        return false;

    }

    private void dropToGround() {
        while (posY < 6400) {
            checkGround();
            if (onGround) {
                break;
            }
            this.posY += 24;
        }

        posY = posY - bounds[3] + (bounds[3] + 1) / 24 * 24;

        velocityY = 0;
        yFixed = posY << 8;
    }

    private void checkGround() {
        updateBounds();

        this.onGround = false;
        int tile = GameCanvas.tileAt((bounds[0] + bounds[2] >> 1) / 24, (bounds[3] + 1) / 24);
        if (tile >= 10) {
            this.onGround = true;
            return;
        }

    }

    public final void update() {
        int playerX = GameCanvas.player.posX;
        if (kind != 0 && kind != 53 && freeFly) {
            return;
        }
        if (kind == 19 || kind == 46 || kind == 44 || kind == 48) {
            skipUpdate = false;
        }
        if (skipUpdate) {
            skipUpdate = false;
            return;
        }

        if (slowMotion) {
            xFixed += this.posX - (xFixed >> 8) << 8;
            yFixed += posY - (yFixed >> 8) << 8;
            xFixed += velocityX / slowFactor;
            yFixed += this.velocityY / slowFactor;
            velocityX += accelX / slowFactor;
            this.velocityY += this.accelY / slowFactor;
        } else {
            xFixed += this.posX - (xFixed >> 8) << 8;
            yFixed += posY - (yFixed >> 8) << 8;
            xFixed += velocityX;
            yFixed += this.velocityY;
            velocityX += accelX;
            this.velocityY += this.accelY;
        }

        this.accelX = 0;
        this.accelY = 0;

        this.posX = xFixed >> 8;
        posY = yFixed >> 8;
        if (GameCanvas.stageTypes[GameCanvas.stageIndex] == 4) {
            if (kind == 50) {
                if (state == 22) {
                    this.posX = GameCanvas.cameraLeft;
                    posY = GameCanvas.cameraTop + 160;
                }
                if (state == 21 || state == 19) {
                    this.posX = GameCanvas.cameraLeft + 20;
                    posY = GameCanvas.cameraTop + 160;

                }
                if (state == 8) {
                    if (GameCanvas.player.facingLeft && GameCanvas.player.posX == GameCanvas.cameraLeft + 40) {
                        facingLeft = true;
                        this.posX = GameCanvas.cameraLeft + 480 - 40;
                    } else {
                        facingLeft = false;
                        this.posX = GameCanvas.cameraLeft + 40;
                    }
                }
            }
        } else if (kind == 50 && state == 22) {
            this.posX = facingLeft ? GameCanvas.cameraLeft + 480 : GameCanvas.cameraLeft;
            posY = GameCanvas.cameraTop + 160;
        }
        if (kind == 50 && (state == 4 || state == 9) && posY < GameCanvas.player.posY) {
            posY += 6;
        }

        switch (kind) {
            case 0:
            case 53:
                stepFrame();
                break;
            case 3:
                updateAction();
                break;
            case 7:
                updateRelic();
                break;
            case 8:
                updateSwingBar();
                break;
            case 9:
                updateZipLine();
                break;
            case 12:
                updateRope();
                break;
            case 15:
                updateBladeTrap();
                break;
            case 16:
                launchPlayer();
                break;
            case 18:
            case 26:
            case 38:
            case 50:
                updateBehavior();
                break;
            case 19:
            case 44:
            case 46:
            case 48:
                updateSpikes();
                break;
            case 22:
                updateMovement();
                break;
            case 23:
                updateTrapDoor();
                break;
            case 25:
                stepSwitch();
                break;
            case 27:
                updateBridge();
                break;
            case 28:
                updateTrigger();
                break;
            case 29:
                updateRisingSand();
                break;
            case 31:
                updatePlatformOrPole();
                break;
            case 34:
                updateInteraction();
                break;
            case 35:
                followLinked();
                break;
            case 36:
                updateCameraZone();
                break;
            case 37:
                updateCameraLock();
                break;
            case 41:
                updateVineLock();
                break;
            case 42:
                followPhase();
                break;
            case 49:
                updateGrowingColumn();
                break;
            case 52:
                updateRockDropper();
                break;
            case 54:
                updateObstacle();
                break;
            case 55:
                updateTouchObject();
                break;
            case 56:
                updateSpikedGate();
                break;
            case 57:
                removeWhenAnimDone();
                break;
            case 58:
                updateCrawler();
                break;
            case 61:
                updatePortal();
                break;
            case 62:
                updateProjectile();
                break;
        }

        if (boundsDirty) {
            updateBounds();
        }


        actorFlags = facingLeft ? (actorFlags | 0x1) : (actorFlags & 0xFFFFFFFE);

        // while the player is carried, a tile of 18..23 ahead puts him back at his old x
        if (GameCanvas.player.posX != playerX && this != GameCanvas.player) {
            GameCanvas.player.scanWalls(true);
            if (GameCanvas.player.state == 1 && ((!GameCanvas.player.facingLeft && GameCanvas.player.leftSideTile >= 18
                    && GameCanvas.player.leftSideTile <= 23) || (GameCanvas.player.facingLeft && GameCanvas.player.rightSideTile >= 18
                    && GameCanvas.player.rightSideTile <= 23))) {

                GameCanvas.player.posX = playerX;
            }
        }


        if (passiveTicks < 0) {
            passiveTicks = 0;
        }

    }

    private static boolean isPlayerAttacking() {
        switch (GameCanvas.player.state) {
            case 53:
            case 54:
            case 55:
            case 56:
            case 103:
            case 110:
                return true;
        }

        return false;
    }

    private static boolean isAirborneState(int value) {
        switch (value) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 15:
            case 16:
            case 17:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 34:
            case 35:
            case 44:
            case 46:
            case 66:
            case 90:
            case 100:
            case 101:
                return true;
        }
        return false;
    }

    private static boolean isStandingJumpState(int value) {
        switch (value) {
            case 15:
            case 16:
            case 17:
            case 26:
                return true;

        }
        return false;
    }

    private static boolean isOnFootState(int value) {
        switch (value) {
            case 0:
            case 1:
            case 3:
            case 12:
                return true;
        }
        return false;
    }

    private static boolean isUnblockedState(int value) {
        switch (value) {
            case 61:
            case 62:
            case 107:
            case 108:
                return false;
        }
        return true;
    }

    
    /** Updates the actor every logic frame and handles its state changes. */
    private void stepFrame() {
        if (GameCanvas.levelDone && GameCanvas.isKeyNew(1024)) {
            GameCanvas.playEffect(15);
            return;
        }
        // Free-move mode: the arrow keys move him directly
        if (freeFly) {
            int freeFlySpeed = 20;
            velocityY = 0;
            velocityX = 0;
            if (GameCanvas.isKeyNew(GameCanvas.LEFT_KEYS) || GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS)) {
                posX -= freeFlySpeed;
            } else if (GameCanvas.isKeyNew(GameCanvas.RIGHT_KEYS) || GameCanvas.isKeyDown(GameCanvas.RIGHT_KEYS)) {
                posX += freeFlySpeed;
            } else if (GameCanvas.isKeyNew(GameCanvas.UP_KEYS) || GameCanvas.isKeyDown(GameCanvas.UP_KEYS)) {
                posY -= freeFlySpeed;
            } else if (GameCanvas.isKeyNew(GameCanvas.DOWN_KEYS) || GameCanvas.isKeyDown(GameCanvas.DOWN_KEYS)) {
                posY += freeFlySpeed;
            }
            return;
        }

        if (globalIndex > 0) {
            globalIndex--;
        }
        if (recentDamage > 0) {
            recentDamage -= 3;
            if (recentDamage < 0) {
                recentDamage = 0;
            }
        }
        if (health <= 0) {
            recentDamage = 0;
            health = 0;
            setState(39);
        }
        if (velocityY > 5120) {
            velocityY = 5120;
            maxFallTicks++;
        } else
            maxFallTicks = 0;
        scanWalls(state <= 24 || state == 27);

        jumpEnabled = false;
        canAct = false;
        airborne = false;
        canDrop = false;
        canSlide = false;
        if (lastPlayerState != state) {
            lastPlayerState = state;
        }
        tryLatchOnTarget();

        if (GameCanvas.moveBlocked && !facingLeft
                && (state == 1 || state == 2 || state == 15)) {
            setState(0);
        }

        // While falling, scroll the camera down
        int rowsFallen = (posY - lastStepY) / 24;
        if (rowsFallen >= 3 && state != 47) {
            if (state == 25 && previousState == 5
                    || state == 25 && previousState == 24
                    || state == 25 && previousState == 0
                    || state == 25 && previousState == 1 && !GameCanvas.heroFacing && GameCanvas.stageIndex == 0
                    || state == 25 && previousState == 1 && GameCanvas.stageIndex != 0
                    || state == 25 && previousState == 26
                    || state == 26 && !GameCanvas.heroFacing && GameCanvas.stageIndex == 0
                    || state == 26 && GameCanvas.stageIndex != 0
                    || state == 25 && previousState == 28
                    || state == 25 && previousState == 85
                    || state == 25 && previousState == 13 && !GameCanvas.heroFacing && GameCanvas.stageIndex == 0
                    || state == 25 && previousState == 13 && GameCanvas.stageIndex != 0
                    || state == 44) {
                lastStepY = posY;
                GameCanvas.cameraPendingY = posY - 160;
            }
        } else if (rowsFallen >= 2 && state != 47
                && (state == 25 && previousState == 13 && !GameCanvas.heroFacing && GameCanvas.stageIndex == 0
                || state == 25 && previousState == 13 && GameCanvas.stageIndex != 0
                || state == 25 && previousState == 0)) {
            lastStepY = posY;
            GameCanvas.cameraPendingY = posY - rowsFallen * 24 * 2;
        }

        afterState: {
            fall: {
                idle: {
                    standing: {
                        hang: {
                            moving: {
                                landing: {
                                    prepareJump: {
                                        switch (state) {
                                            case 0:
                                                break standing;
                                            case 1:
                                                walkTicks++;
                                                if (velocityX != 0) {
                                                    int ledgeHeight = facingLeft ? leftLedgeHeight : rightLedgeHeight;
                                                    int wallTile = facingLeft ? leftSideTile : rightSideTile;
                                                    if (wallTile >= 19 && wallTile <= 23) {
                                                        if (ledgeHeight == 1 && ridingOn == null) {
                                                            velocityX = 0;
                                                            velocityY = 0;
                                                            setState(31);
                                                            break afterState;
                                                        }
                                                        if (ledgeHeight == 2 && ridingOn == null) {
                                                            velocityX = 0;
                                                            velocityY = 0;
                                                            setState(32);
                                                            break afterState;
                                                        }
                                                        if (ledgeHeight == 3 && ridingOn == null) {
                                                            velocityX = 0;
                                                            velocityY = 0;
                                                            setState(33);
                                                            break afterState;
                                                        }
                                                        if (walkTicks > 2 && isColumnSolid(velocityX < 0, 0)) {
                                                            if (tryLedge(0)) {
                                                                accelY = 0;
                                                                velocityY = 0;
                                                                velocityX = 0;
                                                                break afterState;
                                                            }
                                                            setState(9);
                                                            velocityX = 0;
                                                            velocityY = -3072;
                                                            break afterState;
                                                        }
                                                    }
                                                }
                                                break standing;
                                            case 3:
                                                decideAction();
                                                break afterState;
                                            case 4:
                                                break hang;
                                            case 5:
                                            case 7:
                                            case 8:
                                            case 24:
                                            case 25:
                                            case 26:
                                            case 44:
                                            case 66:
                                                break moving;
                                            case 6:
                                                accelY = 0;
                                                accelX = 0;
                                                velocityY = 0;
                                                velocityX = 0;
                                                if (animFrame == 1 && frameTick == 0) {
                                                    savedY = posY;
                                                }
                                                if (isAnimDone()) {
                                                    facingLeft = !facingLeft;
                                                    velocityX = facingLeft ? -3840 : 3840;
                                                    velocityY = headTile == 20 ? 0 : -2560;
                                                    if (velocityY == 0) {
                                                        break fall;
                                                    }
                                                    updateBounds();
                                                    posX = bounds[0] + bounds[2] >> 1;
                                                    posY = bounds[3];
                                                    setState(10);
                                                }
                                                break afterState;
                                            case 9: {
                                                accelY = 512;
                                                if ((facingLeft ? !GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS) : !GameCanvas.isKeyDown(GameCanvas.RIGHT_KEYS))
                                                        && !GameCanvas.isKeyDown(GameCanvas.UP_KEYS) || velocityY >= 0) {
                                                    airborne = false;
                                                    velocityX = 0;
                                                    velocityY = 0;
                                                    accelY = 0;
                                                    alignTo(90, 36);
                                                    break afterState;
                                                }
                                                airborne = true;
                                                if (isAnimDone()) {
                                                    // Tutunulabilecek bir kenar ara
                                                    boolean ledgeFound = false;
                                                    int row = (bounds[1] + 12) / 24;
                                                    int wallCol;
                                                    int openCol;
                                                    if (facingLeft) {
                                                        wallCol = (bounds[0] - 12) / 24;
                                                        openCol = wallCol + 1;
                                                    } else {
                                                        wallCol = (bounds[2] + 12) / 24;
                                                        openCol = wallCol - 1;
                                                    }
                                                    for (int step = 0; step < 2; step++) {
                                                        row -= step;
                                                        if (GameCanvas.tileAt(wallCol, row) >= 19
                                                                && GameCanvas.tileAt(wallCol, row - 1) <= 0
                                                                && GameCanvas.tileAt(openCol, row) <= 0
                                                                && GameCanvas.tileAt(openCol, row - 1) <= 0) {
                                                            ledgeFound = true;
                                                            break;
                                                        }
                                                    }
                                                    if (ledgeFound && tryLedge(0)) {
                                                        accelY = 0;
                                                        velocityY = 0;
                                                        velocityX = 0;
                                                    }
                                                }
                                                break afterState;
                                            }
                                            case 10:
                                            case 16:
                                            case 21:
                                            case 22:
                                            case 100:
                                            case 101: {
                                                airborne = true;
                                                if (state == 16
                                                        && (GameCanvas.stageIndex == 5 || GameCanvas.stageIndex == 2)) {
                                                    GameCanvas.cameraPendingX = facingLeft ? posX - 420
                                                            : posX - 60;
                                                    GameCanvas.cameraPendingY = posY - 160;
                                                }
                                                if (state == 16) {
                                                    accelY = 3328;
                                                } else if (state != 100 && state != 101) {
                                                    accelY = 1536;
                                                } else {
                                                    accelY = 0;
                                                }
                                                if (state == 16) {
                                                    if (lastDirection == 0 && GameCanvas.isKeyDown(GameCanvas.RIGHT_KEYS)
                                                            || lastDirection == 1) {
                                                        facingLeft = false;
                                                        velocityX = 2560;
                                                    } else if (lastDirection == 0 && GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS)
                                                            || lastDirection == 2) {
                                                        facingLeft = true;
                                                        velocityX = -2560;
                                                    }
                                                    if (velocityY >= 0) {
                                                        setState(17);
                                                        accelY = 3328;
                                                    }
                                                } else if (animFrame == 1 && frameTick == 0 && previousState != 52) {
                                                    if (state == 10) {
                                                        velocityX = facingLeft ? -3840 : 3840;
                                                    } else {
                                                        velocityX = facingLeft ? -2304 : 2304;
                                                    }
                                                    if (state == 10) {
                                                        velocityY = -2560;
                                                    } else if (state != 100 && state != 101) {
                                                        velocityY = -3840;
                                                    }
                                                }
                                                if (isBlockedInDirection()) {
                                                    if (canSlide && previousState != 46
                                                            && (facingLeft
                                                            && GameCanvas.tileAt((bounds[0] - 1) / 24, bounds[1] / 24) >= 12
                                                            || !facingLeft
                                                            && GameCanvas.tileAt((bounds[2] + 1) / 24, bounds[1] / 24) >= 12)
                                                            && duration != 0 && !hitCeiling
                                                            && (!facingLeft ? rightSideTile == 20 : leftSideTile == 20)) {
                                                        duration = 0;
                                                        accelY = 0;
                                                        accelX = 0;
                                                        velocityY = 0;
                                                        velocityX = 0;
                                                        posX = facingLeft ? bounds[0] / 24 * 24 + 1
                                                                : bounds[2] / 24 * 24 + 24 - 1;
                                                        setState(8);
                                                        pendingAction = 6;
                                                        break afterState;
                                                    }
                                                    if (state == 21) {
                                                        velocityX = 0;
                                                    }
                                                }
                                                if (headTile >= 20 && velocityY <= 0) {
                                                    startFalling(0);
                                                }
                                                if (velocityY > 0 && (footTile >= 12 && aboveFootTile >= 12 && aboveFootTile != 23
                                                        || footTile >= 12 || belowFootTile >= 12)) {
                                                    land(false);
                                                }
                                                if (isAnimDone() && state != 16) {
                                                    if (state == 10) {
                                                        setState(7);
                                                        if (animFrame == 0) {
                                                            GameCanvas.playSound(11);
                                                        }
                                                    } else {
                                                        alignTo(24, 36);
                                                    }
                                                    scanWalls(true);
                                                }
                                                break afterState;
                                            }
                                            case 11:
                                            case 14:
                                                velocityX = 0;
                                                if (isAnimDone()) {
                                                    if (state == 11) {
                                                        setState(12);
                                                    } else {
                                                        setState(0);
                                                    }
                                                }
                                                break afterState;
                                            case 12:
                                                break idle;
                                            case 13:
                                                jumpEnabled = false;
                                                if (!onGround && ridingOn == null) {
                                                    jumpEnabled = false;
                                                    break fall;
                                                }
                                                if (state == 13) {
                                                    velocityX = facingLeft ? -2304 : 2304;
                                                }
                                                if ((isBlockedInDirection() || isAtDropEdge() && !GameCanvas.isKeyDown(12368))
                                                        && velocityX != 0) {
                                                    velocityX = 0;
                                                    alignTo(state, 4);
                                                    duration = 0;
                                                }
                                                if (isAnimDone()) {
                                                    if (duration > 0) {
                                                        duration--;
                                                        setState(13);
                                                        animDone = false;
                                                        animFrame = 0;
                                                        frameTick = 0;
                                                    } else {
                                                        velocityX = 0;
                                                        setState(previousState == 12 ? 12 : 0);
                                                        if (state == 0) {
                                                            lookAhead();
                                                            if (headTile > 12) {
                                                                setState(12);
                                                            }
                                                        }
                                                    }
                                                }
                                                break afterState;
                                            case 15: {
                                                airborne = true;
                                                velocityX = 0;
                                                velocityY = 0;
                                                int jumpCols = 0;
                                                if (lastDirection == 0 && GameCanvas.isKeyDown(GameCanvas.RIGHT_KEYS) || lastDirection == 1) {
                                                    facingLeft = false;
                                                    jumpCols = 1;
                                                    velocityX = 2560;
                                                } else if (lastDirection == 0 && GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS) || lastDirection == 2) {
                                                    facingLeft = true;
                                                    jumpCols = -1;
                                                    velocityX = -2560;
                                                }
                                                if (animFrame == 0) {
                                                    GameCanvas.playSound(11);
                                                }
                                                if (isAnimDone() || previousState == 1) {
                                                    setState(16);
                                                    if (jumpCols == -1) {
                                                        posX -= 10;
                                                        velocityX = -2560;
                                                    } else if (jumpCols == 1) {
                                                        posX += 10;
                                                        velocityX = 2560;
                                                    }
                                                    velocityY = -6144;
                                                    accelY = 3328;
                                                    if (lookAhead() != 99) {
                                                        posY -= 24;
                                                    }
                                                }
                                                if (headTile >= 20 && velocityY <= 0) {
                                                    setState(26);
                                                    velocityY = 0;
                                                    accelY = 1536;
                                                }
                                                break afterState;
                                            }
                                            case 17:
                                                airborne = true;
                                                accelY = 3328;
                                                if (isAnimDone()) {
                                                    setState(26);
                                                    posY += 4;
                                                    accelY = 3328;
                                                }
                                                break afterState;
                                            case 18:
                                                airborne = true;
                                                break landing;
                                            case 19:
                                                if ((posY - lastStepY) / 24 >= 3) {
                                                    lastStepY = posY;
                                                    GameCanvas.cameraPendingX = facingLeft ? posX - 420
                                                            : posX - 60;
                                                    GameCanvas.cameraPendingY = posY - 160;
                                                }
                                                break prepareJump;
                                            case 20:
                                                break prepareJump;
                                            case 23:
                                                GameCanvas.cameraPendingX = facingLeft ? posX - 420 : posX - 60;
                                                GameCanvas.cameraPendingY = posY - 160;
                                                break moving;
                                            case 27:
                                                break landing;
                                            case 28:
                                                velocityX = 0;
                                                if (GameCanvas.isKeyDown(GameCanvas.UP_KEYS) || facingLeft && GameCanvas.isKeyDown(4114)
                                                        || !facingLeft && GameCanvas.isKeyDown(8264)) {
                                                    setState(30);
                                                }
                                                canDrop = true;
                                                break afterState;
                                            case 29:
                                                if (--countdown == 0
                                                        || GameCanvas.tileAt((posX + (facingLeft ? -12 : 12)) / 24,
                                                        (posY + 12) / 24) < 12) {
                                                    clearEffect();
                                                    posY += bounds[3] - bounds[1];
                                                    startFalling(0);
                                                }
                                                if (GameCanvas.isKeyDown(GameCanvas.UP_KEYS) || facingLeft && GameCanvas.isKeyDown(4114)
                                                        || !facingLeft && GameCanvas.isKeyDown(8264)) {
                                                    clearEffect();
                                                    setState(30);
                                                }
                                                break afterState;
                                            case 30:
                                                velocityX = 0;
                                                if (isAnimDone()) {
                                                    if (previousState == 106) {
                                                        if (aimX == 0 && aimY == 0) {
                                                            GameCanvas.player.setState(19);
                                                            GameCanvas.player.velocityX = GameCanvas.player.facingLeft
                                                                    ? -2048 : 2048;
                                                        } else {
                                                            GameCanvas.player.velocityX =
                                                                    (aimX - GameCanvas.player.posX << 8) / 14;
                                                            GameCanvas.player.velocityY =
                                                                    (aimY - GameCanvas.player.posY << 8) / 14;
                                                            GameCanvas.player.setState(48);
                                                        }
                                                    } else {
                                                        posX += facingLeft ? -12 : 12;
                                                        alignTo(headTile > 12 ? 12 : 0, 9);
                                                    }
                                                }
                                                break afterState;
                                            case 31:
                                            case 32:
                                            case 33: {
                                                if (isAnimDone()) {
                                                    if (ridingOn == null) {
                                                        posY -= (state - 31 + 1) * 24;
                                                    } else {
                                                        posY = ridingOn.bounds[1] + 1;
                                                    }
                                                    int nudge = state == 33 ? 24 : 12;
                                                    posX += facingLeft ? -nudge : nudge;
                                                    setState(0);
                                                }
                                                break afterState;
                                            }
                                            case 36:
                                            case 37:
                                            case 38: {
                                                velocityX /= 2;
                                                velocityY = 0;
                                                accelY = 0;
                                                if (attachedEffect != null && (attachedEffect.kind != 3 || attachedEffect.state != 5)) {
                                                    attachedEffect.facingLeft = facingLeft;
                                                    attachedEffect.posX = posX;
                                                    attachedEffect.posY = posY;
                                                }
                                                if (!onGround && ridingOn == null) {
                                                    startFalling(0);
                                                }
                                                int wallTile = facingLeft ? rightSideTile : leftSideTile;
                                                if (wallTile >= 19) {
                                                    velocityX = 0;
                                                }
                                                if (isAnimDone()) {
                                                    attachedEffect = null;
                                                    if (state == 37) {
                                                        setState(12);
                                                    } else {
                                                        decideAction();
                                                    }
                                                }
                                                break afterState;
                                            }
                                            case 39:
                                                if (animFrame == 1 && frameTick == 0) {
                                                    health = 0;
                                                    attachedEffect = null;
                                                }
                                                velocityX >>= 2;
                                                velocityY = 0;
                                                accelY = 0;
                                                if (isAnimDone()) {
                                                    GameCanvas.playEffect(12);
                                                }
                                                return;
                                            case 40:
                                                velocityY = 0;
                                                velocityX = 0;
                                                if (!climbing && (GameCanvas.isKeyNew(61780) || GameCanvas.isKeyDown(61780))) {
                                                    setState(41);
                                                    break afterState;
                                                }
                                                if (climbing && isAnimDone()) {
                                                    setState(49);
                                                }
                                                break afterState;
                                            case 41:
                                                velocityY = 0;
                                                velocityX = 0;
                                                if (isAnimDone()) {
                                                    if (GameCanvas.isKeyDown(61780)) {
                                                        setState(42);
                                                    } else {
                                                        setState(40);
                                                    }
                                                }
                                                break afterState;
                                            case 42: {
                                                velocityY = 0;
                                                velocityX = 0;
                                                if (previousState != 51 && (pendingTurn || !GameCanvas.isKeyNew(81966))) {
                                                    if (!turning && previousState != 51
                                                            && (!facingLeft && GameCanvas.isKeyNew(GameCanvas.LEFT_KEYS)
                                                            || facingLeft && GameCanvas.isKeyNew(GameCanvas.RIGHT_KEYS))) {
                                                        pendingTurn = true;
                                                        GameCanvas.resetKeys();
                                                    }
                                                } else {
                                                    turning = true;
                                                    if (!facingLeft && GameCanvas.isKeyNew(2) || facingLeft && GameCanvas.isKeyNew(8)) {
                                                        pendingTurn = true;
                                                    }
                                                }
                                                int frameCount = sheet.frameCount(state);
                                                if (turning && (animFrame == 8 || animFrame == 9 % frameCount
                                                        || animFrame == 10 % frameCount
                                                        || animFrame == 11 % frameCount)) {
                                                    turning = false;
                                                    if (pendingTurn) {
                                                        pendingTurn = false;
                                                        facingLeft = !facingLeft;
                                                    }
                                                    setState(43);
                                                    savedY = posY;
                                                    fallStartY = posY;
                                                    lastStepY = posY;
                                                    GameCanvas.resetKeys();
                                                }
                                                if (pendingTurn && animFrame == 0) {
                                                    pendingTurn = false;
                                                    facingLeft = !facingLeft;
                                                }
                                                break afterState;
                                            }
                                            case 43:
                                                if (ledgeOnLeft || ledgeOnRight) {
                                                    accelY = 0;
                                                    velocityY = 0;
                                                    accelX = 0;
                                                    velocityX = 0;
                                                    updateBounds();
                                                    if (!facingLeft) {
                                                        posX = bounds[0] / 24 * 24 + (posX - bounds[0]);
                                                    } else {
                                                        posX = bounds[2] / 24 * 24 + 24 - (bounds[2] - posX);
                                                    }
                                                }
                                                if (isAnimDone()) {
                                                    updateBounds();
                                                    posX = (bounds[0] + bounds[2]) / 2;
                                                    posY = bounds[3];
                                                    velocityX = facingLeft ? -1536 : 1536;
                                                    velocityY = 768;
                                                    setState(44);
                                                }
                                                break afterState;
                                            case 46: {
                                                int tile = GameCanvas.tileAt((bounds[0] + bounds[2]) / 2 / 24, bounds[3] / 24);
                                                if (!GameCanvas.isKeyDown(16398) && duration != 1
                                                        || tile != 4 && (tile != 3 || !facingLeft) && (tile != 5 || facingLeft)) {
                                                    startFalling(-1024);
                                                    velocityX /= 2;
                                                    duration = 0;
                                                    break afterState;
                                                }
                                                if (duration != 1) {
                                                    if (GameCanvas.isKeyDown(2)) {
                                                        facingLeft = true;
                                                    } else if (GameCanvas.isKeyDown(8)) {
                                                        facingLeft = false;
                                                    }
                                                }

                                                accelY = 256;

                                                if (onGround) {
                                                    setState(0);
                                                    accelY = 0;
                                                    accelX = 0;
                                                    velocityY = 0;
                                                    velocityX = 0;
                                                    duration = 0;
                                                    break afterState;
                                                }

                                                if (!ledgeOnLeft && !ledgeOnRight) {
                                                    break afterState;
                                                }
                                                startFalling(-1024);
                                                velocityX /= 2;
                                                duration = 0;
                                                break afterState;
                                            }
                                            case 47:
                                                break;
                                            case 48:
                                                if (animFrame >= 14) {
                                                    velocityX = 0;
                                                    velocityY = 0;
                                                }
                                                if (isAnimDone()) {
                                                    setState(24);
                                                }
                                                break afterState;
                                            case 49:
                                                if (isAnimDone()) {
                                                    if (pendingAction == 75) {
                                                        setState(pendingAction);
                                                        pendingAction = -1;
                                                    } else {
                                                        setState(50);
                                                    }
                                                }
                                                break afterState;
                                            case 53:
                                            case 54:
                                            case 110:
                                                if (state == 54 && animFrame == 0) {
                                                    GameCanvas.playSound(19);
                                                }
                                            case 55:
                                            case 56:
                                                accelX = 0;
                                                velocityX = 0;
                                            case 91:
                                                canAct = false;
                                                handleCombo();
                                                if (isAnimDone()) {
                                                    if (pendingAction == 110 && !GameCanvas.actorsMoved) {
                                                        pendingAction = -1;
                                                    }
                                                    if (pendingAction != -1) {
                                                        setState(pendingAction);
                                                        if (pendingAction == 110) {
                                                            holdTimer = 25;
                                                        }
                                                        pendingAction = -1;
                                                    } else {
                                                        decideAction();
                                                    }
                                                }
                                                break afterState;
                                            case 58: {
                                                int footY = bounds[3];
                                                int edgeX = bounds[0];
                                                if (facingLeft) {
                                                    edgeX = bounds[2];
                                                }
                                                boolean hole = GameCanvas.tileAt(edgeX / 24, footY / 24 + 1) >= 12
                                                        && GameCanvas.tileAt(edgeX / 24, footY / 24) < 12
                                                        && GameCanvas.tileAt(edgeX / 24, bounds[1] / 24) < 12;
                                                if (hole) {
                                                    posX = facingLeft ? posX + 3 : posX - 3;
                                                }
                                                velocityX = 0;
                                                velocityY = 0;
                                                if (isAnimDone()) {
                                                    decideAction();
                                                }
                                                break afterState;
                                            }
                                            case 61:
                                                if (isAnimDone()) {
                                                    setState(62);
                                                    GameCanvas.rideActor.clearEffect();
                                                }
                                                break afterState;
                                            case 62:
                                                if (isAnimDone()) {
                                                    posX += facingLeft ? -70 : 70;
                                                    setState(0);
                                                    facingLeft = !facingLeft;
                                                }
                                                break afterState;
                                            case 63:
                                                if (isAnimDone()) {
                                                    updateBounds();
                                                    posX = (bounds[0] + bounds[2]) / 2;
                                                    setState(0);
                                                    drawLayer = 101;
                                                    activeFighter.drawLayer = 100;
                                                }
                                                break afterState;
                                            case 64:
                                                accelY = 1536;
                                                if (GameCanvas.tileAt(posX / 24, posY / 24) >= 12) {
                                                    posY = posY / 24 * 24;
                                                    accelY = 0;
                                                    velocityY = 0;
                                                    land(false);
                                                    drawLayer = 101;
                                                    activeFighter.drawLayer = 100;
                                                }
                                                break afterState;
                                            case 65:
                                                accelY = 0;
                                                velocityY = 0;
                                                accelX = 0;
                                                velocityX = 0;
                                                if (isAnimDone()) {
                                                    posY += -31 + (dragYSpeed >> 8);
                                                    velocityY = dragYSpeed;
                                                    velocityX = dragXSpeed;
                                                    setState(66);
                                                }
                                                break afterState;
                                            case 67:
                                            case 68:
                                            case 69:
                                            case 70:
                                            case 71: {
                                                GameCanvas.playLoop(13);
                                                if (attachedEffect != null) {
                                                    attachedEffect.posY = posY - 80;
                                                    attachedEffect.posX = posX + (facingLeft ? -30 : 30);
                                                }
                                                if (GameCanvas.isKeyNew(GameCanvas.LEFT_KEYS)) {
                                                    bowlSide = true;
                                                } else if (GameCanvas.isKeyNew(GameCanvas.RIGHT_KEYS)) {
                                                    bowlSide = false;
                                                }
                                                bowlPosition = bowlSide ? bowlPosition - 13 : bowlPosition + 13;
                                                if (bowlPosition / 10 > -15 && bowlPosition / 10 < 15) {
                                                    // Pick the standing frame by the slope
                                                    int tilt = bowlPosition / 10;
                                                    if (tilt <= -9) {
                                                        setState(69);
                                                    } else if (tilt > 9) {
                                                        setState(71);
                                                    } else if (tilt <= -3 && tilt > -9) {
                                                        setState(68);
                                                    } else if (tilt <= 3 && tilt > -3) {
                                                        setState(70);
                                                    } else if (tilt <= 9 && tilt > 3) {
                                                        setState(67);
                                                    }
                                                    break;
                                                }
                                                if (!overridden) {
                                                    GameCanvas.player.velocityX = 0;
                                                    GameCanvas.player.velocityY = 0;
                                                    GameCanvas.player.attachedEffect = null;
                                                    GameCanvas.player.setState(24);
                                                    break afterState;
                                                }
                                                break;
                                            }
                                            case 72:
                                            case 73:
                                            case 74: {
                                                attachEffectAt(32, (posX + activeFighter.posX) / 2, activeFighter.bounds[1] - 57);
                                                meterEmptyTicks = struggleMeter == 0 ? meterEmptyTicks + 1 : -1;
                                                if (struggleMeter > 26) {
                                                    setState(74);
                                                    if (activeFighter.kind == 38) {
                                                        activeFighter.posX = posX + (facingLeft ? -37 : 37);
                                                        activeFighter.setState(15);
                                                    }
                                                } else if (struggleMeter < 13) {
                                                    setState(72);
                                                    if (activeFighter.kind == 38) {
                                                        activeFighter.posX = posX + (facingLeft ? -60 : 60);
                                                        activeFighter.setState(13);
                                                    }
                                                } else {
                                                    setState(73);
                                                    if (activeFighter.kind == 38) {
                                                        activeFighter.posX = posX + (facingLeft ? -40 : 40);
                                                        activeFighter.setState(14);
                                                    }
                                                }
                                                if (meterEmptyTicks < 30 && !stepStruggleMeter(GameCanvas.FIRE_KEYS, 40, 6, 2)) {
                                                    break afterState;
                                                }
                                                meterEmptyTicks = -1;
                                                setState(53);
                                                if (activeFighter.kind == 18) {
                                                    comboStep = -1;
                                                    activeFighter.health = 0;
                                                    activeFighter.setState(8);
                                                } else if (activeFighter.kind == 38) {
                                                    activeFighter.countdown = 15;
                                                    activeFighter.setState(5);
                                                }
                                                struggleMeter = -1;
                                                attachedEffect = null;
                                                break afterState;
                                            }
                                            case 78: {
                                                velocityX = 0;
                                                velocityY = 0;
                                                if (GameCanvas.tileAt(bounds[0] / 24, posY / 24) >= 12
                                                        || GameCanvas.tileAt(bounds[2] / 24, posY / 24) >= 12) {
                                                    accelY = 0;
                                                    velocityY = 0;
                                                    posY -= posY % 24;
                                                }
                                                if (attachedEffect != null) {
                                                    attachedEffect.posY = posY - 80;
                                                    attachedEffect.posX = posX + (facingLeft ? -30 : 30);
                                                }
                                                if (GameCanvas.isKeyNew(GameCanvas.LEFT_KEYS)) {
                                                    bowlSide = true;
                                                } else if (GameCanvas.isKeyNew(GameCanvas.RIGHT_KEYS)) {
                                                    bowlSide = false;
                                                }
                                                bowlPosition = bowlSide ? bowlPosition - 8 : bowlPosition + 8;
                                                if (bowlPosition / 10 > -15 && bowlPosition / 10 < 15) {
                                                    if (--countdown <= 0) {
                                                        attachedEffect = null;
                                                        GameCanvas.playSound(0, true);
                                                        setState(0);
                                                    }
                                                    break afterState;
                                                }
                                                GameCanvas.player.velocityX = 0;
                                                GameCanvas.player.velocityY = 0;
                                                GameCanvas.player.setState(79);
                                                countdown = -8;
                                                attachedEffect = null;
                                                GameCanvas.playSound(0, true);
                                                break afterState;
                                            }
                                            case 80: {
                                                int swing = advanceKeyPrompt();
                                                if (swing != 0) {
                                                    if (swing == 1) {
                                                        accelY = 1536;
                                                        posY = bounds[3];
                                                        velocityX = facingLeft ? 256 : -256;
                                                        facingLeft = !facingLeft;
                                                        setState(64);
                                                        if (activeFighter != null) {
                                                            activeFighter.accelY = 1536;
                                                            activeFighter.posY = activeFighter.bounds[3];
                                                            activeFighter.setState(12);
                                                        }
                                                        activeSprites = null;
                                                    } else if (swing == 2) {
                                                        facingLeft = !facingLeft;
                                                        setState(63);
                                                        posY = savedY;
                                                        if (activeFighter != null) {
                                                            activeFighter.setState(15);
                                                            activeFighter.posY = savedY;
                                                        }
                                                        activeSprites = null;
                                                    }
                                                }
                                                break afterState;
                                            }
                                            case 81:
                                            case 82:
                                                velocityY = 0;
                                                if (GameCanvas.isKeyDown(GameCanvas.UP_KEYS)) {
                                                    velocityY = -1536;
                                                } else if (GameCanvas.isKeyDown(GameCanvas.DOWN_KEYS)) {
                                                    velocityY = 1536;
                                                }
                                                if (velocityY < 0 && bounds[1] < linkedActor.bounds[1]
                                                        || velocityY > 0 && bounds[3] > linkedActor.bounds[3]) {
                                                    velocityY = 0;
                                                }
                                                if (velocityY == 0) {
                                                    setState(81);
                                                } else {
                                                    setState(82);
                                                    GameCanvas.playLoop(13);
                                                }
                                                if (GameCanvas.isKeyNew(10)) {
                                                    facingLeft = GameCanvas.isKeyNew(2);
                                                    setState(22);
                                                }
                                                break afterState;
                                            case 83:
                                            case 84:
                                            case 85:
                                            case 86:
                                                updateVineClimb();
                                                break afterState;
                                            case 88:
                                            case 89:
                                                velocityX = 0;
                                                if (isAnimDone()) {
                                                    setState(0);
                                                    setLinkedActor(null);
                                                }
                                                break afterState;
                                            case 90:
                                                if (isAnimDone()) {
                                                    velocityX = 0;
                                                    velocityY = 256;
                                                    accelY = 1536;
                                                    setState(4);
                                                }
                                                break hang;
                                            case 93:
                                                if (footTile >= 12 && aboveFootTile >= 12 && aboveFootTile != 23
                                                        || footTile >= 12 || belowFootTile >= 12) {
                                                    accelY = 0;
                                                    velocityY = 0;
                                                }
                                            case 94:
                                                if (isAnimDone()) {
                                                    decideAction();
                                                }
                                                break afterState;
                                            case 95:
                                            case 96: {
                                                velocityY = 0;
                                                if (GameCanvas.isKeyDown(GameCanvas.UP_KEYS)) {
                                                    velocityY = -1536;
                                                } else if (GameCanvas.isKeyDown(GameCanvas.DOWN_KEYS)) {
                                                    velocityY = 1536;
                                                }
                                                if (linkedActor == null) {
                                                    drawLayer = 101;
                                                    posY -= 24;
                                                    setState(24);
                                                    return;
                                                }
                                                int centerX = (linkedActor.bounds[0] + linkedActor.bounds[2]) / 2;
                                                int grip;
                                                switch (linkedActor.kind) {
                                                    case 31:
                                                        grip = 5;
                                                        break;
                                                    default:
                                                        grip = 8;
                                                        break;
                                                }
                                                if (GameCanvas.isKeyNew(GameCanvas.LEFT_KEYS)) {
                                                    facingLeft = false;
                                                    GameCanvas.player.posX = centerX - grip;
                                                } else if (GameCanvas.isKeyNew(GameCanvas.RIGHT_KEYS)) {
                                                    facingLeft = true;
                                                    GameCanvas.player.posX = centerX + grip;
                                                }
                                                if (linkedActor.kind == 31) {
                                                    if (velocityY < 0 && bounds[1] < linkedActor.bounds[1] + 20) {
                                                        velocityY = 0;
                                                    } else if (velocityY > 0 && bounds[1] + (velocityY >> 8) > linkedActor.bounds[3]) {
                                                        decideAction();
                                                        GameCanvas.player.setLinkedActor(null);
                                                        break afterState;
                                                    }
                                                } else {
                                                    // Find the last link of the chain
                                                    Actor link = linkedActor;
                                                    Actor lastLink = null;
                                                    for (; link.chainLink != null; link = link.chainLink) {
                                                        lastLink = link.chainLink;
                                                    }
                                                    if (linkedActor != null) {
                                                        linkedActor.updateBounds();
                                                    }
                                                    if (lastLink != null) {
                                                        lastLink.updateBounds();
                                                    }
                                                    if (linkedActor.countdown == 2) {
                                                        if (velocityY < 0 && bounds[1] < linkedActor.bounds[3]) {
                                                            velocityY = 0;
                                                        } else if (velocityY > 0 && bounds[1] + (velocityY >> 8) > lastLink.bounds[3]) {
                                                            decideAction();
                                                            GameCanvas.player.setLinkedActor(null);
                                                            break afterState;
                                                        }
                                                    } else if (velocityY < 0 && bounds[1] < lastLink.bounds[3]) {
                                                        velocityY = 0;
                                                    } else if (velocityY > 0 && bounds[3] > linkedActor.bounds[3]) {
                                                        setState(0);
                                                        GameCanvas.player.setLinkedActor(null);
                                                        break afterState;
                                                    }
                                                }
                                                if (velocityY == 0) {
                                                    setState(96);
                                                    if (linkedActor.kind == 31) {
                                                        velocityY = 384;
                                                        if (bounds[1] + (velocityY >> 8) > linkedActor.bounds[3]) {
                                                            decideAction();
                                                            GameCanvas.player.setLinkedActor(null);
                                                            break afterState;
                                                        }
                                                    }
                                                } else {
                                                    setState(95);
                                                }
                                                if (GameCanvas.isKeyNew(10)) {
                                                    facingLeft = GameCanvas.isKeyNew(2);
                                                    setState(22);
                                                }
                                                break afterState;
                                            }
                                            case 97:
                                                jumpEnabled = true;
                                                break afterState;
                                            case 98:
                                            case 99: {
                                                velocityY = 0;
                                                velocityX = 0;
                                                if (!GameCanvas.isKeyNew(GameCanvas.UP_KEYS) && (!facingLeft || !GameCanvas.isKeyNew(16390))
                                                        && (facingLeft || !GameCanvas.isKeyNew(16396))) {
                                                    break afterState;
                                                }
                                                int nextState = GameCanvas.player.state == 98 ? 100 : 101;
                                                GameCanvas.player.setState(nextState);
                                                linkedActor.countdown = -5;
                                                if (linkedActor.linkedActor != null) {
                                                    velocityX = (linkedActor.linkedActor.posX - linkedActor.posX << 8) / 7;
                                                    velocityY = (linkedActor.linkedActor.posY - linkedActor.posY << 8) / 7;
                                                } else {
                                                    velocityX = facingLeft ? -4608 : 4608;
                                                    velocityY = 0;
                                                }
                                                linkedActor = null;
                                                break afterState;
                                            }
                                            case 103:
                                                accelX = 0;
                                                velocityX = 0;
                                                canAct = false;
                                                if (isAnimDone()) {
                                                    canAct = true;
                                                    setState(12);
                                                }
                                                break afterState;
                                            case 106:
                                                countdown++;
                                                if (GameCanvas.isKeyDown(GameCanvas.UP_KEYS)) {
                                                    setState(30);
                                                } else if (countdown > duration) {
                                                    posY += 70;
                                                    setState(24);
                                                }
                                                attachEffectAt(29, GameCanvas.player.posX, GameCanvas.player.posY - 40);
                                                attachedEffect.posY = posY - 40;
                                                if (state != 106) {
                                                    clearEffect();
                                                }
                                                break afterState;
                                            case 107:
                                                break afterState;
                                            case 108:
                                                if (isAnimDone()) {
                                                    setState(107);
                                                }
                                                break afterState;
                                            default:
                                                if (isAnimDone() && !decideAction()) {
                                                    break fall;
                                                }
                                                break afterState;
                                        }
                                        // Put the camera ahead of where he faces
                                        GameCanvas.cameraPendingX = facingLeft ? posX - 420 : posX - 60;
                                        GameCanvas.cameraPendingY = posY - 160;
                                        if (overridden && (GameCanvas.isKeyNew(16398) || GameCanvas.isKeyDown(16398))) {
                                            grabbed = true;
                                        }
                                        break afterState;
                                    }
                                    if (state == 20) {
                                        velocityX = 0;
                                    }
                                    velocityY = 0;
                                    if (isAnimDone()) {
                                        if (pendingAction == 46) {
                                            posX += facingLeft ? -24 : 24;
                                            posY -= 24;
                                            velocityX = facingLeft ? -3328 : 3328;
                                            velocityY = -1280;
                                            accelY = 128;
                                            setState(pendingAction);
                                            pendingAction = -1;
                                        } else if (state == 19) {
                                            setState(23);
                                            accelY = 1536;
                                        } else {
                                            setState(21);
                                            velocityX = facingLeft ? -2304 : 2304;
                                            velocityY = -3840;
                                        }
                                    }
                                    break afterState;
                                }
                                clearButtons();
                                readButtons();
                                velocityX = 0;
                                velocityY = 0;
                                accelY = 0;
                                if (GameCanvas.isKeyDown(94324)) {
                                    attachedEffect = null;
                                    decideAction();
                                } else if (isAnimDone()) {
                                    attachedEffect = null;
                                    setState(headTile > 12 ? 12 : 0);
                                }
                                if ((posY - lastStepY) / 24 >= 3) {
                                    lastStepY = posY;
                                    GameCanvas.cameraPendingY = posY - 160;
                                }
                                break afterState;
                            }
                            canSlide = true;
                            airborne = true;
                            if (state == 26) {
                                applyAirControl();
                                if (lastDirection == 0 && GameCanvas.isKeyDown(GameCanvas.RIGHT_KEYS) || lastDirection == 1) {
                                    facingLeft = false;
                                    velocityX = 2560;
                                } else if (lastDirection == 0 && GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS) || lastDirection == 2) {
                                    facingLeft = true;
                                    velocityX = -2560;
                                }
                            }
                            if ((state == 24 || state == 25) && previousState != 6
                                    && (facingLeft && (GameCanvas.isKeyNew(GameCanvas.RIGHT_KEYS) || GameCanvas.isKeyDown(GameCanvas.RIGHT_KEYS))
                                    || !facingLeft && (GameCanvas.isKeyNew(GameCanvas.LEFT_KEYS) || GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS)))) {
                                facingLeft = !facingLeft;
                                if (tryLedge(1)) {
                                    accelY = 0;
                                    velocityY = 0;
                                    velocityX = 0;
                                    airborne = false;
                                    break afterState;
                                }
                                facingLeft = !facingLeft;
                            }
                            if (footTile >= 12 && aboveFootTile >= 12 && aboveFootTile != 23
                                    || footTile >= 12
                                    || belowFootTile >= 12) {
                                land(false);
                                break afterState;
                            }

                            if (state == 26) {
                                accelY = 3328;
                            } else if (state == 66) {
                                accelY = 1024;
                            } else if (state == 7) {
                                accelX = facingLeft ? 512 : -512;
                                if (velocityX > 0 && facingLeft || velocityX < 0 && !facingLeft) {
                                    accelX = 0;
                                    velocityX = 0;
                                }
                                accelY = 4608;
                            } else {
                                accelY = 1536;
                            }

                            if (isBlockedInDirection()) {
                                scanWalls(true);
                                if (canSlide && (state != 8 || animFrame >= 9)
                                        && (facingLeft && GameCanvas.tileAt((bounds[0] - 1) / 24, bounds[1] / 24) >= 12
                                        || !facingLeft && GameCanvas.tileAt((bounds[2] + 1) / 24, bounds[1] / 24) >= 12)
                                        && duration != 0 && !hitCeiling
                                        && ((!facingLeft ? rightSideTile == 20 : leftSideTile == 20)
                                        || (!facingLeft ? rightSideTile == 22 : leftSideTile == 22))) {
                                    duration = 0;
                                    if (state == 5 || state == 8) {
                                        accelY = 0;
                                        accelX = 0;
                                        velocityY = 0;
                                        velocityX = 0;
                                        posY = bounds[3];
                                        setState(6);
                                        updateBounds();
                                        if (facingLeft) {
                                            posX = bounds[0] / 24 * 24 + (posX - bounds[0]);
                                            break afterState;
                                        }
                                        posX = bounds[2] / 24 * 24 + 24 - (bounds[2] - posX);
                                        break afterState;
                                    }
                                } else if (velocityX != 0) {
                                    velocityX = velocityX > 0 ? 1024 : -1024;
                                }
                                if (state != 5 && previousState != 5 && state != 8) {
                                    if (!facingLeft ? rightSideTile == 22 : leftSideTile == 22) {
                                        accelY = 0;
                                        accelX = 0;
                                        velocityY = 0;
                                        velocityX = 0;
                                        setState(8);
                                        pendingAction = 5;
                                    } else if (!facingLeft
                                            ? GameCanvas.tileAt((bounds[2] + 1) / 24, bounds[1] / 24 - 1) == 20
                                            && GameCanvas.tileAt((bounds[2] + 1) / 24, bounds[3] / 24) == 20
                                            : GameCanvas.tileAt((bounds[0] - 1) / 24, bounds[1] / 24 - 1) == 20
                                            && GameCanvas.tileAt((bounds[0] - 1) / 24, bounds[3] / 24) == 20) {
                                        accelY = 0;
                                        accelX = 0;
                                        velocityY = 0;
                                        velocityX = 0;
                                        setState(5);
                                    }
                                }
                                if (state == 8) {
                                    accelY = 0;
                                    accelX = 0;
                                    velocityY = 0;
                                    velocityX = 0;
                                    if (isAnimDone()) {
                                        if (pendingAction == 5) {
                                            setState(pendingAction);
                                        } else {
                                            posY = bounds[3];
                                            setState(6);
                                        }
                                        pendingAction = -1;
                                    }
                                }
                                updateBounds();
                                if (facingLeft) {
                                    posX = bounds[0] / 24 * 24 + (posX - bounds[0]);
                                } else {
                                    posX = bounds[2] / 24 * 24 + 24 - (bounds[2] - posX);
                                }
                            }

                            if (state == 24 && isAnimDone()) {
                                setState(25);
                                break afterState;
                            }
                            if (state == 5) {
                                if (previousState == 8) {
                                    accelY = 85;
                                    if (velocityY == 0) {
                                        velocityY = 256;
                                    }
                                    if (velocityY > 2560) {
                                        velocityY = 2560;
                                    }
                                } else {
                                    velocityY = 2560;
                                }
                                if ((facingLeft ? footLeftTile : footRightTile) != 20
                                        && (facingLeft ? footLeftTile : footRightTile) != 22) {
                                    velocityX = 0;
                                    accelX = 0;
                                    startFalling(2560);
                                }
                                fallStartY = posY;
                                lastStepY = posY;
                                airborne = false;
                            }
                            break afterState;
                        }
                        if ((GameCanvas.isKeyDown(GameCanvas.UP_KEYS) || facingLeft && GameCanvas.isKeyDown(8776)
                                || !facingLeft && GameCanvas.isKeyDown(4242)) && headTile != 20) {
                            setState(6);
                        }
                        if ((facingLeft ? leftSideTile : rightSideTile) != 20
                                && (facingLeft ? leftSideTile : rightSideTile) != 22) {
                            startFalling(0);
                        }
                        if (footTile >= 12) {
                            decideAction();
                        }
                        break afterState;
                    }
                    readButtons();
                }
                if (state == 12) {
                    velocityX = 0;
                }
                if (decideAction()) {
                    break afterState;
                }
                attachedEffect = null;
                jumpEnabled = false;
            }
            startFalling(0);
        }

        if (footTile == 2 || headTile == 2 || isOnSpikeTile()) {
            velocityY = 0;
            accelY = 0;
            setState(39);
            return;
        }
        if (landedOnEnemy) {
            setState(93);
            if (activeFighter.kind == 18) {
                activeFighter.health = 0;
                activeFighter.setState(12);
            } else {
                activeFighter.setState(17);
            }
            return;
        }
        checkNearbyThreat();
        headOnStrike = false;
        if (headOnStrike) {
            setState(94);
            if (activeFighter.kind == 18) {
                activeFighter.setState(23);
            } else {
                activeFighter.setState(18);
            }
            return;
        }
        if ((headTile == 6 || footTile == 6 || aboveFootTile == 6)
                && GameCanvas.stateFrame % 30 == 0) {
            handleAction(42, 4, 0, this);
        }
        if (canAct && !paused2) {
            if (GameCanvas.isKeyNew(GameCanvas.FIRE_KEYS)) {
                velocityX = 0;
                velocityY = 0;
                accelY = 0;
                if (state != 12) {
                    setState(53);
                }
                comboStep = 0;
                pendingAction = -1;
            } else if ((GameCanvas.isKeyNew(GameCanvas.UP_KEYS) || GameCanvas.isKeyDown(GameCanvas.UP_KEYS)) && canStrikeNearby()) {
                jumpEnabled = false;
                velocityX = 0;
                velocityY = 0;
                accelY = 0;
                setState(91);
                activeFighter.setState(16);
                GameCanvas.resetScroll(0);
                activeFighter.attachedEffect = null;
                comboStep = 0;
                pendingAction = -1;
            }
        }
        if (GameCanvas.rideActor != null
                && GameCanvas.rideActor.side == 1
                && GameCanvas.rideActor.state == 16
                && (GameCanvas.isKeyNew(GameCanvas.UP_KEYS)
                || GameCanvas.isKeyDown(GameCanvas.UP_KEYS)
                || facingLeft && (GameCanvas.isKeyNew(2) || GameCanvas.isKeyDown(2))
                || !facingLeft && (GameCanvas.isKeyNew(8) || GameCanvas.isKeyDown(8)))
                && facingLeft == GameCanvas.rideActor.facingLeft
                && posX > GameCanvas.rideActor.bounds[0]
                && posX < GameCanvas.rideActor.bounds[2]
                && isUnblockedState(GameCanvas.player.state)) {
            if (actionLatch == 0) {
                if (GameCanvas.rideActor.duration == 70) {
                    GameCanvas.player.setState(61);
                    actionLatch = 1;
                } else {
                    GameCanvas.player.setState(108);
                    GameCanvas.rideActor.countdown = 0;
                }
                GameCanvas.player.velocityX = 0;
                GameCanvas.player.velocityY = 0;
                GameCanvas.player.accelY = 0;
                GameCanvas.player.posX = GameCanvas.rideActor.posX
                        + (GameCanvas.player.facingLeft ? 30 : -30);
                GameCanvas.player.posY = GameCanvas.rideActor.posY - 70;
            }
            jumpEnabled = false;
        }
        if (jumpEnabled) {
            updateBounds();
            if (GameCanvas.isKeyDown(16398)
                    && GameCanvas.tileAt(bounds[0] / 24, bounds[1] / 24) == 4
                    && GameCanvas.tileAt(bounds[2] / 24, bounds[1] / 24) == 4) {
                if (GameCanvas.isKeyNew(2)) {
                    facingLeft = true;
                } else if (GameCanvas.isKeyNew(8)) {
                    facingLeft = false;
                }
                setState(20);
                pendingAction = 46;
            } else if ((GameCanvas.isKeyDown(GameCanvas.UP_KEYS) && facingLeft || GameCanvas.isKeyDown(2))
                    && (GameCanvas.tileAt(bounds[0] / 24, bounds[1] / 24) == 3
                    || GameCanvas.tileAt(bounds[2] / 24, bounds[1] / 24) == 3)) {
                facingLeft = true;
                setState(20);
                pendingAction = 46;
            } else if ((GameCanvas.isKeyDown(GameCanvas.UP_KEYS) && !facingLeft || GameCanvas.isKeyDown(8))
                    && (GameCanvas.tileAt(bounds[0] / 24, bounds[1] / 24) == 5
                    || GameCanvas.tileAt(bounds[2] / 24, bounds[1] / 24) == 5)) {
                facingLeft = false;
                setState(20);
                pendingAction = 46;
            } else if ((GameCanvas.isKeyDown(GameCanvas.UP_KEYS) || state == 97)
                    && isColumnSolid(facingLeft, 0)) {
                if (tryLedge(0)) {
                    accelY = 0;
                    velocityY = 0;
                    velocityX = 0;
                } else {
                    setState(9);
                    velocityX = 0;
                    velocityY = -3072;
                }
            } else {
                if ((GameCanvas.isKeyNew(16398)
                        || GameCanvas.isKeyDown(16398)
                        || hasButton(16398))
                        && state != 12
                        && state != 13
                        && (onGround || ridingOn != null)) {
                    setState(15);
                    savedY = posY;
                    if (alignBelowLedge()) {
                        lastDirection = 0;
                        GameCanvas.consumeKey(28766);
                        velocityX = 0;
                    }
                    if (GameCanvas.isKeyNew(GameCanvas.UP_KEYS)
                            || GameCanvas.isKeyDown(GameCanvas.UP_KEYS)
                            || hasButton(GameCanvas.UP_KEYS)) {
                        lastDirection = velocityX > 0 ? 1 : (velocityX < 0 ? 2 : 0);
                        GameCanvas.consumeKey(GameCanvas.UP_KEYS);
                    }
                    if (GameCanvas.isKeyNew(2)
                            || GameCanvas.isKeyDown(2)
                            || hasButton(2)) {
                        GameCanvas.consumeKey(2);
                        lastDirection = 2;
                        facingLeft = true;
                    }
                    if (GameCanvas.isKeyNew(8)
                            || GameCanvas.isKeyDown(8)
                            || hasButton(8)) {
                        GameCanvas.consumeKey(8);
                        lastDirection = 1;
                        facingLeft = false;
                    }
                    if (previousState != 1) {
                        velocityX = 0;
                    }

                    updateBounds();
                    if (velocityX < 0
                            && GameCanvas.tileAt(bounds[0] / 24 - 1, bounds[1] / 24) >= 12
                            ||
                            velocityX > 0
                                    && GameCanvas.tileAt(bounds[2] / 24 + 1, bounds[1] / 24) >= 12) {
                        velocityX = 0;
                        if (lastDirection > 0) {
                            lastDirection = 0;
                        }
                    }
                }
            }
            clearButtons();
        }
        if (airborne && tryLedge(0)) {
            velocityX = 0;
            accelX = 0;
            velocityY = 0;
            accelY = 0;
        }
        if (airborne && tryGrabVines()) {
            velocityX = 0;
            accelX = 0;
            velocityY = 0;
            accelY = 0;
        }
        if (canDrop && GameCanvas.isKeyNew(GameCanvas.DOWN_KEYS)) {
            startFalling(2560);
            if (attachedEffect != null && attachedEffect.kind == 3) {
                clearEffect();
            }
            if (previousState == 28) {
                updateBounds();
                if (facingLeft) {
                    snapRight();
                    posX = posX + 1;
                } else {
                    snapLeft();
                    posX = posX - 1;
                }
            }
            fallStartY = posY;
            lastStepY = posY;
        }
        if (canSlide && (GameCanvas.isKeyDown(GameCanvas.UP_KEYS) || GameCanvas.isKeyNew(GameCanvas.UP_KEYS)
                || facingLeft && (GameCanvas.isKeyDown(8264) || GameCanvas.isKeyNew(8264))
                || !facingLeft && (GameCanvas.isKeyDown(4114) || GameCanvas.isKeyNew(4114)))) {
            duration = 1;
        }
        if ((footTile == 24 || footTile == 25 || footTile == 26
                || footTile == 27)
                && (velocityX == 0 && (state == 0 || state == 12)
                || state == 13)) {
            velocityX = footTile != 26 && footTile != 27 ? 1536 : -1536;
            velocityY = 768;
        }

        climbing = false;
        overridden = false;
        if (boundsClamped) {
            if (posX < clampMinX) {
                posX = clampMinX;
            } else if (posX > clampMaxX) {
                posX = clampMaxX;
            }
        }
    }

    
    private boolean decideAction() {
        duration = 0;
        updateBounds();
        jumpEnabled = true;
        canAct = true;
        jumpEnabled = GameCanvas.player.ridingOn == null || !ridingPlatform;
        if (state == 12) {
            jumpEnabled = false;
            if (GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS)) {
                if (facingLeft) {
                    setState(13);
                    velocityX = !isBlockedInDirection() && !isAtDropEdge() ? GameCanvas.speedLevel < 4 ? -1280 : -2304 : 0;
                } else {
                    facingLeft = true;
                }
            } else if (GameCanvas.isKeyDown(GameCanvas.RIGHT_KEYS)) {
                if (!facingLeft) {
                    setState(13);
                    velocityX = !isBlockedInDirection() && !isAtDropEdge() ? GameCanvas.speedLevel < 4 ? 1280 : 2304 : 0;
                } else {
                    facingLeft = false;
                }
            }
            if (!GameCanvas.isKeyDown(GameCanvas.UP_KEYS)) {
                if (!onGround && ridingOn == null) return false;
                return true;
            }
        }
        if (state == 3) {
            velocityX = 0;
            if (isAnimDone()) {
                facingLeft = !facingLeft;
                applyMoveVelocity();
            }
            return true;
        }
        if (GameCanvas.isKeyDown(GameCanvas.DOWN_KEYS)) {
            if (velocityX != 0 && ridingOn == null) {
                setState(13);
                return true;
            }
        } else {
            if ((GameCanvas.isKeyDown(1) || GameCanvas.isKeyDown(512)) && (onGround || ridingOn != null)) {
                velocityX = 0;
                velocityY = 0;
                setState(60);
                return true;
            }
            if (GameCanvas.isKeyDown(GameCanvas.RIGHT_KEYS)) {
                if (GameCanvas.moveBlocked) {
                    setState(0);
                    accelY = 0;
                    accelX = 0;
                    velocityY = 0;
                    velocityX = 0;
                    return true;
                }
                if (!facingLeft) {
                    return applyMoveVelocity();
                }
                if (state == 1) {
                    velocityX = 0;
                    setState(3);
                    return true;
                }
                facingLeft = false;
            } else if (GameCanvas.isKeyDown(GameCanvas.LEFT_KEYS)) {
                if (facingLeft) {
                    return applyMoveVelocity();
                }
                if (state == 1) {
                    velocityX = 0;
                    setState(3);
                    return true;
                }
                facingLeft = true;
            } else if (state == 1 && walkTicks >= 8 && !isAnimDone()) {
                setState(0);
                velocityX = 0;
                return true;
            }
        }
        return idleAction();
    }

    private boolean idleAction() {
        velocityX = 0;
        velocityY = 0;
        if (!onGround && ridingOn == null) {
            startFalling(0);
            jumpEnabled = false;
            canAct = false;
            return false;
        }
        if (headTile > 12) setState(12);
        if (state == 12) {
            if (GameCanvas.tileAt(posX / 24, bounds[1] / 24 - 1) <= 12 && GameCanvas.isKeyDown(GameCanvas.UP_KEYS)) {
                setState(14);
                GameCanvas.consumeUpKey();
            }
        } else if (GameCanvas.isKeyDown(GameCanvas.DOWN_KEYS)) {
            setState(11);
        } else if ((GameCanvas.stateFrame % 40) == 0) {
            resetToIdle();
        } else if (!isIdle() || isAnimDone()) {
            setState(0);
        }
        return true;
    }

    private boolean isIdle() {
        return state == 0;
    }

    private void resetToIdle() {
        setState(0);
    }

    private boolean applyMoveVelocity() {
        velocityY = 0;
        if (!onGround && ridingOn == null) {
            startFalling(0);
            jumpEnabled = false;
            canAct = false;
            return false;
        }
        if (GameCanvas.tileAt(posX / 24, bounds[1] / 24) >= 10) {
            setState(11);
            return false;
        }
        if (footTile > 18 && footTile <= 23
                && (facingLeft && leftSideTile == 8 || !facingLeft && rightSideTile == 8)) {
            setState(0);
            velocityX = 0;
        } else if (state != 12 && state != 13) {
            if (state != 1) {
                walkTicks = 0;
            }
            setState(1);
            if (GameCanvas.isKeyDoubleTapped(GameCanvas.RIGHT_KEYS) || GameCanvas.isKeyDoubleTapped(GameCanvas.LEFT_KEYS)) {
                velocityX = facingLeft ? -3840 : 3840;
                GameCanvas.offsetX = (facingLeft && GameCanvas.stageIndex == 0) ? -8 : 8;
            }
            if (footTile == 25 || footTile == 24 || footTile == 26 || footTile == 27) {
                if (facingLeft) {
                    velocityX = (footTile == 25 || footTile == 24) ? -512 : -3072;
                } else {
                    velocityX = (footTile == 26 || footTile == 27) ? 512 : 3072;
                }
            } else if (facingLeft) {
                velocityX = (leftSideTile >= 18 && leftSideTile <= 23) ? -1024 : -2560;
            } else {
                velocityX = (rightSideTile >= 18 && rightSideTile <= 23) ? 1024 : 2560;
            }
        }
        // Vertical speed follows the slope of the floor tile.
        if (footTile == 14 || footTile == 15 || footTile == 24 || footTile == 25) {
            velocityY = velocityX >> 1;
        } else if (footTile == 17 || footTile == 16 || footTile == 27 || footTile == 26) {
            velocityY = (-velocityX) >> 1;
        } else if (footTile == 12) {
            velocityY = velocityX;
        } else if (footTile == 13) {
            velocityY = -velocityX;
        } else if (footTile == 28 || footTile == 29 || footTile == 30) {
            velocityY = velocityX / 3;
        } else if (footTile == 33 || footTile == 32 || footTile == 31) {
            velocityY = (-velocityX) / 3;
        }
        if (velocityY < 0) velocityY = 0;
        return true;
    }

    private static boolean canStrikeNearby() {
        Actor fighter;
        if ((fighter = activeFighter) != null
                && fighter.health > 0
                && fighter.isFacedByPlayer()
                && fighter.kind == 0x1A
                && fighter.state != 0x10
                && fighter.state != 9
                && fighter.state != 6) {
            fighter.updateDistanceToPlayer();
            if (fighter.distX < 40) {
                if (Math.abs(fighter.posY - GameCanvas.player.posY) < 12) return true;
            }
        }
        return false;
    }

    private void tryLatchOnTarget() {
        landedOnEnemy = false;
        if (state == 93 || state == 94) return;
        Actor fighter;
        if ((fighter = activeFighter) != null
                && (fighter.kind == 0x12
                ? fighter.health > 0
                : fighter.kind == 0x1A && fighter.health > 0)) {
            updateBounds();
            int centerX = (bounds[0] + bounds[2]) / 2;
            int bottom = bounds[3];
            fighter.updateDistanceToPlayer();
            if (fighter.posX >= centerX + 32) return;
            if (fighter.posX <= centerX - 32) return;
            if (bottom <= fighter.posY - 65) return;
            if (velocityY <= 0) return;
            if (isAirborneState(GameCanvas.player.state) && !isStandingJumpState(GameCanvas.player.state)) {
                accelX = 0;
                velocityX = 0;
                posX = fighter.posX;
                posY = fighter.posY - 20;
                landedOnEnemy = true;
            }
        }
    }

    private void checkNearbyThreat() {
        headOnStrike = false;
        if (state == 93 || state == 94) return;
        Actor fighter;
        if ((fighter = activeFighter) == null) return;
        boolean alive = (fighter.kind == 0x12)
                ? fighter.health > 0
                : (fighter.kind == 0x1A && fighter.health > 0);
        if (!alive) return;
        fighter.updateDistanceToPlayer();
        if (fighter.distX >= 45) return;
        if (!fighter.isFacedByPlayer()) return;
        if (fighter.isFacingPlayer()) return;
        if (GameCanvas.isKeyNew(GameCanvas.FIRE_KEYS) && canAct) {
            headOnStrike = true;
        }
    }

    private static boolean hasButton(int mask) {
        return (buttonState & mask) != 0;
    }

    private static void readButtons() {
        if (GameCanvas.isKeyNew(GameCanvas.UP_KEYS) || GameCanvas.isKeyDown(GameCanvas.UP_KEYS)) buttonState |= GameCanvas.UP_KEYS;
        if (GameCanvas.isKeyNew(8) || GameCanvas.isKeyDown(8))         buttonState |= 8;
        if (GameCanvas.isKeyNew(2) || GameCanvas.isKeyDown(2))         buttonState |= 2;
    }

    public static void clearButtons() {
        buttonState = 0;
    }

    private void updateBladeTrap() {
        if (kind != 15) return;
        switch (state) {
            case 0:
                if (isAnimDone()) setState(1);
                break;
            case 1: case 2: {
                updateBounds();
                Actor player = GameCanvas.player;
                if (overlaps(attackBox, player.bounds) && !fired) {
                    player.handleAction(42, 4, 0, this);
                    fired = true;
                }
                if (attackStart != 2 && isAnimDone()) setState(3);
                break;
            }
            case 3: {
                isAnimDone();
                if ((GameCanvas.stateFrame % side) == cycleOffset) {
                    countdown = maxX;
                    fired = false;
                    setState(5);
                }
                break;
            }
            case 5:
                if (--countdown < 0) setState(0);
                break;
            default:
                break;
        }
    }

    // Ramps the axis value up while the key is held and down otherwise; true once it reaches the maximum.
    private static boolean stepStruggleMeter(int negKey, int maxVal, int negDelta, int posDelta) {
        struggleMeter = GameCanvas.isKeyNew(negKey) ? struggleMeter + negDelta : struggleMeter - posDelta;
        if (struggleMeter < 0) struggleMeter = 0;
        if (struggleMeter > maxVal) struggleMeter = maxVal;
        return struggleMeter >= maxVal;
    }

    private void updateCameraZone() {
        if (duration == 10 && bounds[0] == GameCanvas.cameraMinX) GameCanvas.cameraMinX = 0;
        if (duration == 11 && bounds[2] == GameCanvas.cameraMaxX) GameCanvas.cameraMaxX = 0;
        if (duration == 12 && bounds[1] == GameCanvas.cameraMinY) GameCanvas.cameraMinY = 0;
        if (duration == 13 && bounds[3] == GameCanvas.cameraMaxY) GameCanvas.cameraMaxY = 0;
        if (!overlaps(bounds, GameCanvas.cameraRect)) return;
        Actor player = GameCanvas.player;
        if (duration != 1 || overlaps(player.bounds, attackBox)) {
            switch (duration) {
                case 0: case 2:
                    if (overlaps(player.bounds, bounds)) GameCanvas.setFocus(this);
                    else if (GameCanvas.focusActor != null
                            && !overlaps(player.bounds, GameCanvas.focusActor.bounds)) GameCanvas.clearFocus();
                    if (overlaps(player.bounds, bounds)
                            && GameCanvas.focusActor != null
                            && GameCanvas.findActor(GameCanvas.focusActor.age) != null
                            && isNull(GameCanvas.findActor(GameCanvas.focusActor.age))) {
                        GameCanvas.clearFocus();
                        GameCanvas.removeActor(this);
                    }
                    break;
                case 1:
                    if (GameCanvas.focusActor == null && overlaps(player.bounds, attackBox)) GameCanvas.setFocus(this);
                    if (GameCanvas.focusActor != null && isNull(GameCanvas.findActor(GameCanvas.focusActor.age))) {
                        GameCanvas.clearFocus();
                        GameCanvas.removeActor(this);
                    }
                    break;
                case 3:
                    if (overlaps(player.bounds, bounds)) {
                        if (attackBox[2] - posX != 0)
                            GameCanvas.offsetX = GameCanvas.warpTarget.posX - (attackBox[2] - posX);
                        if (attackBox[3] - posY != 0)
                            GameCanvas.offsetY = GameCanvas.warpTarget.posY - (attackBox[3] - posY);
                        GameCanvas.removeActor(this);
                    }
                    break;
                case 10:
                    if (overlaps(bounds, GameCanvas.cameraRect)) GameCanvas.cameraMinX = bounds[0];
                    break;
                case 11:
                    if (overlaps(bounds, GameCanvas.cameraRect)) GameCanvas.cameraMaxX = bounds[2];
                    break;
                case 12:
                    if (overlaps(bounds, GameCanvas.cameraRect)) GameCanvas.cameraMinY = bounds[1];
                    break;
                case 13:
                    if (overlaps(bounds, GameCanvas.cameraRect)) GameCanvas.cameraMaxY = bounds[3];
                    break;
                default:
                    break;
            }
        }
    }

    private static boolean isNull(Actor actor) {
        return actor == null;
    }

    private void updateInteraction() {
        if (GameCanvas.player.health <= 0) return;
        switch (state) {
            case 3:
                if (slowMotion) {
                    if (--countdown <= 0) {
                        clearSlowMotion();
                        actorFlags |= 0x20;
                        GameCanvas.removeActor(this);
                    }
                } else if (overlaps(GameCanvas.player.bounds, bounds)) {
                    setSlowMotion(age);
                    if (slowFactor <= 0) slowFactor = 1;
                    countdown = duration / 66;
                }
                break;
            case 4:
                if (GameCanvas.player.state != 0x27 && overlaps(GameCanvas.player.bounds, bounds))
                    GameCanvas.changeState(0x0F);
                break;
            case 8: case 18:
                if (linkedActor == null) linkedActor = GameCanvas.player;
                if (overlaps(linkedActor.bounds, bounds)) {
                    if (linkedActor.kind != 0x31 || linkedActor.state == 9) {
                        if (linkedActor.kind == 0x1D && linkedActor.state == 5 && linkedActor.phase == 1)
                            linkedActor.phase = 4;
                        triggerTarget(side, duration);
                        GameCanvas.removeActor(this);
                    }
                }
                break;
            case 11:
                GameCanvas.changeState(12);
                break;
            case 15:
                if (linkedActor == null && linkId > 0) linkedActor = GameCanvas.findActor(linkId);
                if (linkedActor == null || linkedActor.isInteractable()) {
                    triggerTarget(side, duration);
                    GameCanvas.removeActor(this);
                }
                break;
            case 16:
                if (linkedActor == null && linkId != -1) linkedActor = GameCanvas.findActor(linkId);
                if (linkedActor == null) { linkedActor = GameCanvas.player; break; }
                updateBounds();
                if (overlaps(linkedActor.bounds, bounds)) {
                    if (linkedActor.kind != 0x31 || linkedActor.state == 9) {
                        if (linkedActor.kind == 0 || linkedActor.kind == 53) {
                            GameCanvas.player.drawLayer = 100;
                            GameCanvas.player.setState(age != 0 ? 0 : 92);
                        } else {
                            GameCanvas.player.drawLayer = 101;
                            GameCanvas.player.setState(92);
                        }
                        linkedActor.accelY = 0;
                        linkedActor.accelX = 0;
                        linkedActor.velocityY = 0;
                        linkedActor.velocityX = 0;
                        GameCanvas.sceneState = 27;
                        triggerTarget(side, duration);
                        GameCanvas.removeActor(this);
                    }
                }
                break;
            case 17:
                if (linkedActor == null && linkId != -1) linkedActor = GameCanvas.findActor(linkId);
                if (linkedActor == null) linkedActor = GameCanvas.player;
                if (overlaps(linkedActor.bounds, bounds)) {
                    if (linkedActor.kind != 0x31 || linkedActor.state == 9) {
                        if (linkedActor.kind == 0x1D && linkedActor.state == 5 && linkedActor.phase == 1) {
                            linkedActor.phase = 4;
                            GameCanvas.removeActor(this);
                            break;
                        }
                        Actor linked;
                        if ((linked = GameCanvas.findActor(side)) != null) {
                            linked.accelY = 0;
                            linked.accelX = 0;
                            linked.velocityY = 0;
                            linked.velocityX = 0;
                            linked.posX = duration;
                            linked.posY = age;
                            if (minX >= 0) linked.setState(minX);
                        }
                        GameCanvas.removeActor(this);
                    }
                }
                break;
            case 19:
                if (linkedActor == null && linkId != -1) linkedActor = GameCanvas.findActor(linkId);
                if (linkedActor == null) { linkedActor = GameCanvas.player; break; }
                if (overlaps(linkedActor.bounds, bounds) && GameCanvas.isKeyNew(GameCanvas.FIRE_KEYS)) {
                    GameCanvas.consumeAction();
                    triggerTarget(side, duration);
                    switchTriggered = true;
                    GameCanvas.removeActor(this);
                }
                break;
            case 20:
                if (linkedActor == null && linkId != -1) linkedActor = GameCanvas.findActor(linkId);
                if (linkedActor == null) { linkedActor = GameCanvas.player; break; }
                if (overlaps(linkedActor.bounds, bounds))
                {
                    GameCanvas.player.skipUpdate = true;
                    if (exposureStart == 0L) {
                        exposureStart = System.currentTimeMillis();
                        exposureTime = 0;
                    } else {
                        exposureTime = (int)(exposureTime + (System.currentTimeMillis() - exposureStart));
                        if (exposureTime >= 20000) {
                            GameCanvas.player.setState(0x27);
                            GameCanvas.player.health = 0;
                            GameCanvas.changeState(12);
                            exposureStart = 0L;
                            exposureTime  = 0;
                        }
                    }
                }
                if (overlaps(linkedActor.bounds, bounds) && GameCanvas.isKeyNew(GameCanvas.FIRE_KEYS)) {
                    GameCanvas.consumeAction();
                    triggerTarget(side, duration);
                    GameCanvas.removeActor(this);
                    exposureStart = 0L;
                    exposureTime  = 0;
                }
                break;
            default:
                break;
        }
    }

    private static void setSlowMotion(int time) {
        slowMotion = true;
        slowFactor = time;
    }

    private static void clearSlowMotion() {
        slowMotion = false;
    }

    private static void triggerTarget(int index, int playerFlag) {
        if (GameCanvas.scriptIndex(index) > -1) {
            if (playerFlag == 0) GameCanvas.scriptPending = true;
            GameCanvas.runScript(GameCanvas.scriptIndex(index));
            return;
        }
        Actor actor;
        if ((actor = GameCanvas.findActor(index)) == null) return;
        if (actor.kind == 0x25) {
            if (actor.duration == 1 || actor.duration == 7) {
                actor.actorFlags &= ~0x20;
                actor.actorFlags &= ~0x80;
                boundsClamped = false;
                GameCanvas.cameraMinX = 0;
                GameCanvas.cameraMaxX = 0;
                actor.duration = -1;
            } else if (actor.duration == 2) {
                actor.duration = 1;
            }
        } else if (actor.kind == 0x1C) {
            actor.phase = 1;
            actor.setState(1);
        }
        if (actor.kind == 0x19) {
            actor.setState((actor.state / 4) * 4 + (actor.state % 4 + 2) % 4);
            return;
        }
        actor.phase = (actor.phase == 0) ? 1 : 0;
    }

    private boolean isInteractable() {
        if (passiveTicks > 0) return false;
        if (kind == 0x12) {
            if (minX == 1) return health <= 0;
            return state == 16;
        } else if (kind == 0x26) {
            if (health <= 0 && side != 1 || state == 7) return true;
            return false;
        } else if (kind == 0x32) {
            return state == 12;
        } else if (kind == 0x1A) {
            return health <= 0 && state == 12;
        } else if (kind == 0x3A) {
            return state == 8;
        } else if (kind == 0x13) {
            return false;
        } else if (kind == 0x1C) {
            return state == 3;
        }
        return (actorFlags & 0x20) != 0;
    }

    private void removeWhenAnimDone() {
        if (isAnimDone()) GameCanvas.removeActor(this);
    }

    private void applyDamage(int dmg) {
        if (GameCanvas.difficulty == 1) {
            dmg *= 2;
        } else if (GameCanvas.difficulty == 2) {
            dmg *= 100;
        }
        GameCanvas.hitFlash = 8;
        if (invulnerable && this == GameCanvas.player) return;
        recentDamage += dmg;
        health -= dmg;
    }

    private void updateBehavior() {
        updateBounds();
        if (passiveTicks < 0 && GameCanvas.player.state == 110) passiveTicks = 25;
        switch (kind) {
            case 18:
                if (passiveTicks > 0) { passiveTicks--; updatePassive(); }
                else updateFighter();
                break;
            case 26:
                updateEnemy();
                break;
            case 38:
                if (GameCanvas.stageIndex == 3 && bossAwake) {
                    if (health <= 230) {
                        setState(0);
                        playerInSight = false;
                        spawnActor(34, 31, 8, 301);
                        spawned.side = defeatTrigger;
                        spawned.actorFlags |= 16;
                        spawned.posX = GameCanvas.player.posX;
                        spawned.posY = posY;
                        spawned.linkId = actorId;
                        GameCanvas.addActor(spawned);
                        spawned = null;
                        clearEffect();
                    } else if (passiveTicks > 0) { passiveTicks--; updateDummy(); }
                    else updateBoss();
                }
                break;
            case 50:
                if (passiveTicks > 0) passiveTicks--;
                else updateCreature();
                break;
            default:
                break;
        }
    }

    private void updateFacingToPlayer() {
        facingLeft = GameCanvas.player.posX < posX;
    }

    private void attachEffectAt(int animId, int x, int y) {
        if (attachedEffect != null && attachedEffect.state != animId) attachedEffect = null;
        if (attachedEffect == null) {
            attachEffect(3, 3, animId, 302);
            attachedEffect.posX = x;
            attachedEffect.posY = y;
            attachedEffect.facingLeft = false;
        }
    }

    final boolean isFacedByPlayer() {
        return (GameCanvas.player.posX <= posX && !GameCanvas.player.facingLeft)
                || (GameCanvas.player.posX >= posX && GameCanvas.player.facingLeft);
    }

    private boolean isFacingPlayer() {
        return (GameCanvas.player.posX <= posX && !facingLeft)
                || (GameCanvas.player.posX >= posX && facingLeft);
    }

    
    private void updateSenses() {
        int offset = lookAhead();
        if (isSlopeTile(footTile)) {
            posY -= offset;
        }
        updateBounds();
        updateDistanceToPlayer();
        playerInSight = canSee(GameCanvas.player);
        if (playerInSight) {
            if ((kind != 50 || side != 2 && side != 3 && state != 15 && state != 17 && state != 16 && state != 18 && state != 13) && kind != 38) {
                updateFacingToPlayer();
                facingLeft = !facingLeft;
            }
            if (kind != 50) {
                clampToPlayer(minPlayerDist, maxPlayerDist);
            }
        }
        if (health <= 0) {
            attachedEffect = null;
        }
        if (kind == 50) {
            inAttackRange = playerInSight && (distX <= attackReach || distX <= 140 && distX >= 70);
        } else {
            inAttackRange = playerInSight && (distX <= attackReach && distX >= 95 || distX <= 35);
        }
        int bottom = this.bounds[3];
        int frontX;
        int rearX;
        if (facingLeft) {
            frontX = this.bounds[2];
            rearX = this.bounds[0];
        } else {
            frontX = this.bounds[0];
            rearX = this.bounds[2];
        }
        // tiles with id 12 and above are solid
        groundAhead = GameCanvas.tileAt(frontX / 24, bottom / 24 + 1) >= 12;
        groundBehind = GameCanvas.tileAt(rearX / 24, bottom / 24 + 1) >= 12 && GameCanvas.tileAt(rearX / 24, bottom / 24) < 12 && GameCanvas.tileAt(rearX / 24, this.bounds[1] / 24) < 12;
        if (kind == 18) {
            for (int n = 0; n < GameCanvas.actorCount; n++) {
                if (GameCanvas.actors[n] != null && (GameCanvas.actors[n].kind == 54 || GameCanvas.actors[n].kind == 56 && GameCanvas.actors[n].state != 2) && posY <= GameCanvas.actors[n].bounds[3]
                        && posY >= GameCanvas.actors[n].bounds[1] && (facingLeft && frontX + 20 >= GameCanvas.actors[n].bounds[0] || !facingLeft && frontX - 20 <= GameCanvas.actors[n].bounds[2])) {
                    groundAhead = false;
                }
            }
        }
    }

    final void updateDistanceToPlayer() {
        if (kind == 50 && (state == 4 || state == 9)) {
            return;
        }
        Actor player = GameCanvas.player;
        int dx = posX - player.posX;
        int distance;
        if (dx > 0) {
            distance = bounds[0] - player.bounds[2];
        } else if (dx < 0) {
            distance = player.bounds[0] - bounds[2];
        } else {
            distance = 0;
        }
        distX = distance;
    }

    private boolean canSee(Actor other) {
        if (kind != 50 && isSightBlocked(other) || health <= 0) {
            return false;
        }
        Math.abs(posX - other.posX);
        if (!isInHitRange(other) && (!overlaps(other.bounds, bounds) || playerHidden())) {
            return false;
        }
        return true;
    }

    private void updateFighter() {
        if (stunTimer > 0) {
            stunTimer--;
        }
        if (throwing) {
            updateThrownWeapon();
            if (facingLeft && throwX >> 8 <= posX + 48 || !facingLeft && throwX >> 8 >= posX - 48) {
                throwing = false;
            }
        }
        int speed = speedTable[GameCanvas.difficulty];
        updateSenses();
        if (this.pendingAction != -1) {
            setState(this.pendingAction);
            this.pendingAction = -1;
        }
        switch (state) {
            case 0:
                velocityX = 0;
                if (playerInSight) {
                    if (inAttackRange) {
                        countdown = distX <= 95 ? 5 : 10;
                        setState(1);
                    } else if (--countdown <= 0 && groundAhead) {
                        setState(2);
                    }
                }
                break;
            case 1:
                velocityX = 0;
                if (--countdown <= 0) {
                    if (!inAttackRange) {
                        if (playerInSight && groundAhead) {
                            setState(2);
                        }
                    } else if (distX <= 95) {
                        setState(5);
                    } else {
                        highThrow = GameCanvas.random(0, 2) == 0;
                        returning = false;
                        throwHit = false;
                        throwFrame = 0;
                        throwX = posX + (facingLeft ? 48 : -48) << 8;
                        throwY = posY - 24 << 8;
                        throwTargetX = GameCanvas.player.posX + (facingLeft ? -25 : 25) << 8;
                        throwTargetY = (highThrow ? GameCanvas.player.posY - 50 : GameCanvas.player.posY + 15) << 8;
                        throwSpeedX = facingLeft ? 1792 : -1792;
                        throwSpeedY = throwTargetX - throwX == 0 ? throwSpeedY : throwSpeedX * (throwTargetY - throwY) / (throwTargetX - throwX);
                        throwing = true;
                        setState(0);
                    }
                }
                break;
            case 2:
                age = 0;
                velocityX = !facingLeft ? -1280 : 1280;
                if (playerInSight) {
                    if (inAttackRange) {
                        countdown = 5;
                        if (isAnimDone()) {
                            setState(1);
                        }
                    }
                } else if (isAnimDone()) {
                    setState(0);
                }
                if (!groundAhead) {
                    if (isMidStep()) {
                        if (isAnimDone()) {
                            setState(0);
                        }
                    } else {
                        setState(0);
                    }
                }
                break;
            case 3:
            case 4:
                velocityX = 0;
                if (isAnimDone()) {
                    countdown = 5;
                    setState(1);
                    break;
                }
                if (attackBox[0] != attackBox[2] && overlaps(GameCanvas.player.bounds, attackBox)) {
                    if (isAirborneState(GameCanvas.player.state)) {
                        GameCanvas.player.handleAction(20, 0, 0, this);
                    } else if (GameCanvas.player.state == 60 && isFacedByPlayer()) {
                        GameCanvas.player.handleAction(34, 0, 0, this);
                    } else {
                        GameCanvas.player.handleAction(4, 0, 0, this);
                    }
                }
                break;
            case 5:
                if (isAnimDone()) {
                    age = 0;
                    clearEffect();
                    setState(GameCanvas.random(0, 2) == 0 ? 3 : 4);
                }
                break;
            case 6:
            case 7:
                velocityX = 0;
                if (isAnimDone()) {
                    countdown = 10;
                    setState(1);
                }
                break;
            case 8:
                velocityX = 0;
                GameCanvas.player.velocityX = velocityX / 2;
                if (isAnimDone()) {
                    updateFacingToPlayer();
                    facingLeft = !facingLeft;
                    velocityX = 0;
                    if (health > 0) {
                        if (stunTimer > 0) {
                            setState(20);
                        } else {
                            setState(0);
                        }
                    } else {
                        setState(12);
                    }
                }
                break;
            case 9:
                if (attachedEffect != null && state == 9) {
                    attachedEffect = null;
                    age = 0;
                }
                playerInSight = true;
                velocityX = 0;
                velocityY = 0;
                if (isAnimDone()) {
                    setState(10);
                }
                break;
            case 10:
                velocityX = 0;
                velocityY = 0;
                if (isAnimDone()) {
                    setState(11);
                }
                break;
            case 11:
                speed *= 2;
                break;
            case 12:
                if (isAnimDone()) {
                    if (health <= 0) {
                        setState(13);
                        GameCanvas.playSound(28);
                        break;
                    }
                    setState(0);
                }
                break;
            case 13:
                velocityX = 0;
                velocityY = 0;
                if (isAnimDone()) {
                    GameCanvas.addScore(0);
                    updateBounds();
                    if (activeFighter == this) {
                        activeFighter = null;
                    }
                    setState(16);
                }
                break;
            case 14:
                speed *= 6;
                break;
            case 15:
                if (animFrame == 5 && frameTick == 0) {
                    GameCanvas.player.handleAction(42, 4, 0, this);
                }
                if (isAnimDone()) {
                    setState(0);
                }
                break;
            case 16:
                age = 0;
                clearEffect();
                health = 0;
                GameCanvas.removeActor(this);
                break;
            case 17:
                if (isAnimDone()) {
                    setState(0);
                }
                break;
            case 18:
                if (isOnFootState(GameCanvas.player.state) && distX < 490) {
                    if (distX < 150) {
                        velocityX = 0;
                        if (isAnimDone()) {
                            setState(17);
                        }
                        break;
                    }
                    velocityX = !facingLeft ? -2560 : 2560;
                    break;
                }
                velocityX = 0;
                break;
            case 19:
                velocityX = 0;
                velocityY = 0;
                if (--countdown <= 0 && age == phaseThreshold) {
                    age++;
                }
                if (isAnimDone()) {
                    if (previousState == 5) {
                        setState(5);
                    } else {
                        setState(0);
                    }
                }
                break;
            case 20:
                if (stunTimer <= 0) {
                    setState(0);
                }
                break;
            case 22:
            case 23:
                if (isAnimDone()) {
                    health = 0;
                    GameCanvas.addScore(0);
                    setState(16);
                    GameCanvas.playSound(28);
                }
                break;
            default:
                break;
        }
        if (age >= phaseThreshold) {
            if (GameCanvas.player.posX - posX > minPlayerDist) {
                if (attachedEffect != null) {
                    if (attachedEffect.state != 14) {
                        attachedEffect = null;
                    } else {
                        attachedEffect.posX = (GameCanvas.player.posX + posX) / 2;
                    }
                }
            } else if (posX - GameCanvas.player.posX > minPlayerDist && attachedEffect != null) {
                if (attachedEffect.state != 17) {
                    attachedEffect = null;
                } else {
                    attachedEffect.posX = (GameCanvas.player.posX + posX) / 2;
                }
            }
        } else {
            clearEffect();
        }
        interactWithPlayer(speed);
    }

    private void updatePassive() {
        int speed = speedTable[GameCanvas.difficulty];
        updateSenses();
        switch (state) {
            case 0:
                velocityX = 0;
                break;
            case 8:
                velocityX = 0;
                if (isAnimDone()) {
                    updateFacingToPlayer();
                    facingLeft = !facingLeft;
                    velocityX = 0;
                    setState(0);
                    if (health <= 0) {
                        this.pendingAction = 12;
                    }
                }
                break;
            default:
                velocityX = 0;
                setState(0);
                break;
        }
        if (attachedEffect != null) {
            attachedEffect.posX = posX;
        }
        interactWithPlayer(speed);
    }

    private void updateThrownWeapon() {
        throwFrame++;
        if (throwFrame >= sheet.frameCount(21)) {
            throwFrame = 0;
        }
        if (returning) {
            throwX -= throwSpeedX;
            throwY -= throwSpeedY;
        } else {
            throwX += throwSpeedX;
            throwY += throwSpeedY;
            if (facingLeft && throwX >= throwTargetX || !facingLeft && throwX <= throwTargetX) {
                returning = true;
            }
        }
        if (!throwHit) {
            int[] box = new int[4];
            sheet.getRect(box, 21, throwFrame, 1, actorFlags, 0, 0);
            box[0] += throwX >> 8;
            box[1] += throwY >> 8;
            box[2] += throwX >> 8;
            box[3] += throwY >> 8;
            if (overlaps(GameCanvas.player.bounds, box) && (!highThrow || GameCanvas.player.state != 60 || !isFacedByPlayer())) {
                GameCanvas.player.handleAction(4, 0, 0, this);
                throwHit = true;
            }
        }
    }

    private void updateBoss() {
        updateSenses();
        if (this.pendingAction != -1) {
            setState(this.pendingAction);
            this.pendingAction = -1;
        }
        updateBounds();
        if (overlaps(attackBox, GameCanvas.player.attackBox) && state == 17 || state == 16 && Math.abs(GameCanvas.player.posX - posX) < 80 && isFacedByPlayer()) {
            GameCanvas.player.state = 58;
        }
        if (spawned != null) {
            spawned.updateBounds();
            if (overlaps(spawned.bounds, GameCanvas.player.bounds) && (GameCanvas.player.state != 60 || !isFacedByPlayer())) {
                if (GameCanvas.player.health <= 0) {
                    GameCanvas.player.setState(39);
                    velocityX = 0;
                    velocityY = 0;
                } else {
                    velocityX = 0;
                    velocityY = 0;
                    GameCanvas.player.handleAction(42, 4, 0, spawned);
                    GameCanvas.removeActor(spawned);
                    spawned.clearEffect();
                    spawned = null;
                }
            }
        }
        playerInSight = Math.abs(GameCanvas.player.posX - posX) < 200;
        switch (state) {
            case 0:
                updateFacingToPlayer();
                velocityX = 0;
                if (playerInSight) {
                    activeFighter = this;
                    if (--countdown <= 0) {
                        age = nextPhase();
                        bossData[4] = 0;
                        switch (age) {
                            case 0:
                                updateFacingToPlayer();
                                setState(2);
                                break;
                            case 1:
                                setState(17);
                                for (int n = 0; n < 3; n++) {
                                    spawnActor(19, 17, 5, 102);
                                    spawned.actorFlags |= 0x10;
                                    spawned.posX = GameCanvas.player.posX + (n - 1) * 24 + GameCanvas.random(-2, 2);
                                    spawned.posY = posY + 4;
                                    spawned.linkId = actorId;
                                    GameCanvas.addActor(spawned);
                                    spawned = null;
                                }
                                break;
                            case 2:
                                duration = 100;
                                countdown = 11;
                                setState(19);
                                GameCanvas.player.cancelAction();
                                break;
                            default:
                                break;
                        }
                    }
                }
                if ((GameCanvas.player.state < 53 || GameCanvas.player.state > 56) && countdown > 4 && Math.abs(GameCanvas.player.posX - posX) < 80) {
                    countdown--;
                    if (Math.abs(GameCanvas.player.posX - posX) < 40) {
                        setState(18);
                    } else if (GameCanvas.player.state == 60 && isFacedByPlayer()) {
                        setState(17);
                    } else {
                        setState(3);
                    }
                }
                if (GameCanvas.player.state >= 54 && GameCanvas.player.state <= 56 && Math.abs(GameCanvas.player.posX - posX) < 40
                        && contains((GameCanvas.player.bounds[0] + GameCanvas.player.bounds[2]) / 2, (GameCanvas.player.bounds[1] + GameCanvas.player.bounds[3]) / 2, bounds)) {
                    GameCanvas.player.posX = GameCanvas.player.facingLeft ? GameCanvas.player.posX + 12 : GameCanvas.player.posX - 12;
                }
                if (Math.abs(GameCanvas.player.posX - posX) > 60) {
                    if (GameCanvas.random(0, 4) < 2) {
                        setState(4);
                        break;
                    }
                    if (spawned == null && Math.abs(GameCanvas.player.posX - posX) > 80) {
                        setState(33);
                        spawnActor(62, 50, 0, 302);
                        spawned.posX = posX + (facingLeft ? -40 : 40);
                        spawned.posY = posY - 30;
                        // the projectile keeps its per-frame step toward the player in these fields
                        spawned.minX = (GameCanvas.player.posX - spawned.posX << 8) / 5;
                        spawned.maxX = (GameCanvas.player.posY - spawned.posY << 8) / 5;
                        GameCanvas.addActor(spawned);
                    }
                }
                break;
            case 2:
                updateFacingToPlayer();
                velocityX = 0;
                if (!isAnimDone() && countdown != -8) {
                    break;
                }
                countdown = 0;
                if (!inAttackRange) {
                    if (playerInSight && groundAhead) {
                        setState(4);
                    }
                    break;
                }
                countdown = 0;
                setState(3);
                break;
            case 3:
                velocityX = 0;
                if (isAnimDone()) {
                    setState(0);
                    if (overlaps(bounds, GameCanvas.player.bounds)) {
                        if (GameCanvas.player.state == 60 && isFacedByPlayer()) {
                            GameCanvas.player.handleAction(34, 0, 0, this);
                        } else {
                            GameCanvas.player.handleAction(42, 4, 0, this);
                        }
                    }
                    break;
                }
                if (attackBox[0] != attackBox[2] && overlaps(attackBox, GameCanvas.player.bounds)) {
                    if (GameCanvas.player.state == 60 && isFacedByPlayer()) {
                        GameCanvas.player.handleAction(34, 0, 0, this);
                    } else {
                        countdown = 1;
                        GameCanvas.player.handleAction(42, 4, 0, this);
                    }
                }
                break;
            case 4:
                age = 0;
                velocityX = facingLeft ? -5120 : 5120;
                if (playerInSight) {
                    if (inAttackRange) {
                        countdown = 5;
                        if (isAnimDone()) {
                            setState(0);
                        }
                    }
                } else if (isAnimDone()) {
                    setState(0);
                }
                if (!groundAhead && isAnimDone()) {
                    setState(0);
                }
                if (Math.abs(GameCanvas.player.posX - posX) < 80) {
                    if (GameCanvas.random(0, 3) == 0) {
                        setState(3);
                        break;
                    }
                    setState(11);
                }
                break;
            case 5:
                {
                    attachedEffect = null;
                    Actor player = GameCanvas.player;
                    velocityX = 0;
                    player.velocityX = 0;
                    updateFacingToPlayer();
                    if (isAnimDone()) {
                        updateFacingToPlayer();
                        velocityX = 0;
                        if (health > 0) {
                            updateFacingToPlayer();
                            setState(10);
                            break;
                        }
                        setState(6);
                        playerInSight = false;
                    }
                    break;
                }
            case 6:
                velocityX = 0;
                velocityY = 0;
                if (isAnimDone()) {
                    if (activeFighter == this) {
                        setState(0);
                    }
                    setState(7);
                }
                break;
            case 7:
                GameCanvas.removeActor(this);
                break;
            case 8:
                velocityX = 0;
                if (isAnimDone()) {
                    countdown = 25;
                    setState(9);
                    attachedEffect = null;
                }
                break;
            case 9:
            case 10:
                velocityX = 0;
                updateFacingToPlayer();
                if (health > 0) {
                    if (--countdown > 23) {
                        break;
                    }
                    if (--countdown > 10) {
                        setState(11);
                        break;
                    }
                    setState(0);
                    break;
                }
                setState(6);
                playerInSight = false;
                break;
            case 11:
                attachedEffect = null;
                velocityX = 0;
                if (isAnimDone() && GameCanvas.random(0, 5) <= 2) {
                    setState(16);
                    boolean found = false;
                    int attempts = 0;
                    // pick a landing spot beside the player, inside the allowed range
                    while (!found) {
                        attackStart = GameCanvas.player.posX + (GameCanvas.random(0, 2) == 0 ? 180 : -180);
                        if (attackStart > minX && attackStart < maxX) {
                            found = true;
                            continue;
                        }
                        if (attackStart < minX && attackStart > minX - 36) {
                            attackStart = minX;
                            found = true;
                            continue;
                        }
                        if (attackStart > maxX && attackStart < maxX + 36) {
                            attackStart = maxX;
                            found = true;
                            continue;
                        }
                        if (attempts++ > 5000) {
                            if (posX > (minX + maxX) / 2) {
                                attackStart = minX;
                            } else {
                                attackStart = maxX;
                            }
                            found = true;
                        }
                    }
                    posX = facingLeft ? posX - 15 : posX + 15;
                    break;
                }
                setState(3);
                break;
            case 12:
                velocityX = 0;
                if (isAnimDone()) {
                    setState(0);
                }
                break;
            case 13:
            case 14:
            case 15:
                attachedEffect = null;
                setState(9);
                break;
            case 16:
                {
                    playerInSight = true;
                    if (Math.abs(posX - attackStart) - Math.abs(velocityX >> 8) <= 0) {
                        velocityX = 0;
                        posX = attackStart;
                        setState(12);
                        break;
                    }
                    if (posX < attackStart) {
                        facingLeft = false;
                    } else {
                        facingLeft = true;
                    }
                    velocityX = facingLeft ? -5120 : 5120;
                    break;
                }
            case 17:
                if (isAnimDone()) {
                    setState(18);
                    countdown = 30;
                }
                break;
            case 18:
                if (--countdown <= 0) {
                    setState(0);
                }
                break;
            case 19:
                velocityX = 0;
                if (isAnimDone()) {
                    countdown = 5;
                    setState(0);
                    break;
                }
                if (attackBox[0] != attackBox[2]) {
                    GameCanvas.player.cancelAction();
                    GameCanvas.player.handleAction(43, 0, 0, this);
                }
                break;
            case 31:
                setState(0);
                break;
            case 33:
                if (isAnimDone()) {
                    setState(0);
                }
                break;
            default:
                setState(0);
                break;
        }
        interactWithPlayer(speedTable[GameCanvas.difficulty]);
    }

    private void updateDummy() {
        updateSenses();
        switch (state) {
            case 0:
                velocityX = 0;
                break;
            case 5:
                attachedEffect = null;
                if (isAnimDone()) {
                    updateFacingToPlayer();
                    velocityX = 0;
                    if (health > 0) {
                        setState(10);
                        break;
                    }
                    setState(6);
                    GameCanvas.addScore(0);
                }
                break;
            default:
                if (health <= 0) {
                    setState(6);
                    break;
                }
                setState(0);
                break;
        }
        interactWithPlayer(speedTable[GameCanvas.difficulty]);
    }

    private int nextPhase() {
        switch (age) {
            case 0:
                if (GameCanvas.random(0, 10) > 3) {
                    return 1;
                }
                return 0;
            case 1:
                if (GameCanvas.random(0, 10) > 1) {
                    return 0;
                }
                return 2;
            case 2:
                return 1;
            default:
                return 1;
        }
    }

    
	private int advanceKeyPrompt() {
		switch (Actor.overlapFlag) {
		case 0:
			if (Actor.sequenceStep >= 3 && this.isAnimDone()) {
				return 1;
			}

			if (Actor.sequenceStep < 3) {
				if (Actor.activeSprites[Actor.sequenceStep].posX < 180) {
					return 2;
				}
				if (GameCanvas.isKeyDown(Actor.keySequence[Actor.sequenceStep])) {
					++Actor.sequenceStep;
					if (Actor.sequenceStep >= 3) {
						this.setState(80);
					}
				}
			}
			break;

		default:
			break;
		}
		return 0;
	}

	private void updateCreature() {
		if ((this.side == 1 || this.side == 2 || this.side == 3 || this.side == 0) && this.isInView()) {
			GameCanvas.rideActor = this;
		}

		if (this.side == 0) {
			return;
		}

		final Actor player = GameCanvas.player;
		this.attackReach = 20;
		this.minPlayerDist = 65;
		this.updateSenses();

		if (this.pendingAction != -1) {
			this.setState(this.pendingAction);
			this.pendingAction = -1;
		}

		if (this.state != 9 && this.state != 4) {
			Actor.creatureCenterX = this.posX;
			Actor.creatureCenterY = (this.bounds[1] + this.bounds[3]) / 2;
		}

		switch (this.state) {
		case 0:
			this.velocityX = 0;

			if (this.playerInSight) {
				if (this.side == 1) {
					if (Actor.activeFighter == null) {
						Actor.activeFighter = this;
					}

					if (!this.inAttackRange) {
						this.setState(1);
					} else if (this.distX < 70) {
						this.setState(23);
					} else // distX >= 70
					{
						this.setState(!Actor.effectSpawned ? 8 : 0);
					}
				} else if (this.side == 2 || this.side == 3) {
					this.setState(1);
				}
			} else {
				this.setState(1);
			}
			break;

		case 1:
			if (this.side == 3) {
				this.velocityX = !this.facingLeft ? -1792 : 1792;
			} else {
				this.velocityX = !this.facingLeft ? -1280 : 1280;
			}

			if (this.side == 1) {
				if (this.playerInSight) {
					if (this.inAttackRange) {
						this.velocityX = 0;
						if (this.distX < 70) {
							this.setState(23);
						} else {
							this.setState(!Actor.effectSpawned ? 8 : 0);
						}
					}
				} else {
					this.setState(1);
				}
				break;
			}

			if (this.side != 2 && this.side != 3) {
				break;
			}

			if (this.overlaps(this.bounds, player.bounds)) {
				// push the player out to the nearer edge
				if (this.posX >= player.posX) {
					player.posX = this.bounds[0] + (player.bounds[0] - player.posX);
				} else if (this.posX <= player.posX) {
					player.posX = this.bounds[2] + (player.bounds[2] - player.posX);
				}
			}

			if (!this.facingLeft && this.posX <= this.minX || this.facingLeft && this.posX >= this.maxX) {
				this.velocityX = 0;
				this.side = 0;
				this.setState(0);
			}
			break;

		case 4:
			if (this.posX > Actor.zoneMinX && this.posX < Actor.zoneMaxX) {
				if (this.overlaps(this.bounds, GameCanvas.player.attackBox)) {
					this.velocityY = 0;
					this.velocityX = 0;
					this.setState(5);
					this.spawnActor(62, 50, 0, 302);
					Actor.spawned.posX = GameCanvas.player.posX + (GameCanvas.player.facingLeft ? -60 : 60);
					Actor.spawned.posY = GameCanvas.player.posY - 40;
					Actor.spawned.minX = (Actor.creatureCenterX - Actor.spawned.posX << 8) / 10;
					Actor.spawned.maxX = (Actor.creatureCenterY - Actor.spawned.posY << 8) / 10;
					GameCanvas.addActor(Actor.spawned);
					GameCanvas.player.clearEffect();
				} else if (this.overlaps(this.bounds, player.bounds)) {
					this.velocityY = 0;
					this.velocityX = 0;
					if (player.state != 60) {
						player.handleAction(42, 4, 0, this);
					} else {
						player.handleAction(34, 0, 0, this);
					}
				} else {
					if (GameCanvas.player.attachedEffect == null) {
						GameCanvas.player.attachEffect(3, 3, 32, 302);
					}
					GameCanvas.player.attachedEffect.posY = GameCanvas.player.posY - 80;
					GameCanvas.player.attachedEffect.posX = GameCanvas.player.posX;
					GameCanvas.player.attachedEffect.facingLeft = false;

					if (this.posY >= player.posY) {
						this.minX = (player.posX - this.posX << 8) / 6;
						this.velocityX = this.minX;
						this.velocityY = 0;
					} else {
						this.velocityX = 0;
						this.velocityY = this.maxX;
					}
				}
			} else {
				this.minX = (player.posX - this.posX << 8) / 6;
				this.maxX = ((player.bounds[1] + player.bounds[3]) / 2 - this.posY << 8) / 6;
				this.setState(23);
				GameCanvas.removeActor(this);
				Actor.effectSpawned = false;
				GameCanvas.player.clearEffect();
			}
			break;

		case 5:
			if (this.isAnimDone()) {
				GameCanvas.removeActor(this);
				Actor.effectSpawned = false;
			}
			break;

		case 7:
			if (this.isAnimDone()) {
				this.setState(0);
			}
			break;

		case 8:
			this.velocityX = 0;

			if (this.animFrame == 4 && this.frameTick == 0) {
				++Actor.spitCount;
				this.spawnActor(50, 40, GameCanvas.random(0, 2) == 0 ? 4 : 9, this.drawLayer);
				Actor.spawned.posX += !this.facingLeft ? -50 : 50;
				Actor.spawned.posY -= 72;
				Actor.spawned.minX = (player.posX - this.posX << 8) / 6;
				Actor.spawned.maxX = (player.posY - this.posY << 8) / 6;
				Actor.spawned.facingLeft = player.posY < this.posY;
				Actor.spawned.actorFlags |= 16;
				Actor.spawned.side = -1;
				GameCanvas.addActor(Actor.spawned);
				Actor.spawned = null;
				Actor.effectSpawned = true;
			}

			if (GameCanvas.stageTypes[GameCanvas.stageIndex] == 4 && Actor.spitCount != 0 && Actor.spitCount % 5 == 0) {
				this.setState(22);
				GameCanvas.fairyCalled = true;
				GameCanvas.gaugeEnabled = false;
				Actor.spitCount = 0;
			}

			if (this.isAnimDone()) {
				this.setState(0);
			}
			break;

		case 9:
			this.velocityX = this.minX;
			this.velocityY = this.maxX;

			if (this.overlaps(this.bounds, GameCanvas.player.attackBox)) {
				this.velocityY = 0;
				this.velocityX = 0;
				this.setState(5);
			} else if (this.overlaps(this.bounds, player.bounds)) {
				this.velocityY = 0;
				this.velocityX = 0;
				this.setState(5);
				if (player.state != 60) {
					player.handleAction(42, 4, 0, this);
				} else {
					player.handleAction(34, 0, 0, this);
				}
			} else if (this.posX - GameCanvas.cameraLeft > 480 || this.posX - GameCanvas.cameraLeft < 0 || this.posY - GameCanvas.cameraTop > 320 || this.posY - GameCanvas.cameraTop < 0) {
				// left the screen
				GameCanvas.removeActor(this);
				Actor.effectSpawned = false;
			}
			break;

		case 10:
			if (this.animFrame == 0 && this.frameTick == 0) {
				GameCanvas.playSound(28);
			}

			GameCanvas.player.clearEffect();

			if (this.isAnimDone()) {
				this.spawnActor(34, 31, 8, 301);
				Actor.spawned.side = Actor.defeatTrigger;
				Actor.spawned.actorFlags |= 16;
				Actor.spawned.posX = GameCanvas.player.posX;
				Actor.spawned.posY = GameCanvas.player.posY;
				Actor.spawned.linkId = this.actorId;
				GameCanvas.addActor(Actor.spawned);
				Actor.spawned = null;
			}
			break;

		case 11:
			if (this.isAnimDone()) {
				if (this.side == 1) {
					this.setState(0);
					GameCanvas.sceneState = 27;
					GameCanvas.player.drawLayer = 101;
					GameCanvas.player.setState(92);
				} else {
					this.setState(1);
				}
			}
			break;

		case 12:
			if (this.posY >= player.posY) {
				this.minX = (Actor.targetX - this.posX << 8) / 6;
				this.maxX = (Actor.targetY - this.posY << 8) / 6;
				Actor.returningToTarget = true;
			}

			if (Actor.returningToTarget && this.posY <= Actor.targetY) {
				this.velocityX = 0;
				this.velocityY = 0;
				this.setState(7);
				Actor.returningToTarget = false;
				break;
			}

			if (this.posX <= Actor.zoneMinX || this.posX >= Actor.zoneMaxX) {
				this.minX = 0;
			}

			if (this.overlaps(this.bounds, player.bounds)) {
				this.velocityY = 0;
				this.velocityX = 0;
				if (player.state != 60) {
					player.handleAction(42, 4, 0, this);
				} else {
					player.handleAction(34, 0, 0, this);
				}
			}

			this.velocityX = this.minX;
			this.velocityY = this.maxX;
			break;

		case 13:
			if (this.animFrame % 14 == 4) {
				GameCanvas.playSound(10, false);
			}

			if (this.animFrame % 14 >= 4) {
				// pull the player in when in front
				if (this.facingLeft && GameCanvas.player.posX > this.posX && GameCanvas.player.posX < this.posX + 140) {
					GameCanvas.player.posX += 7;
				} else if (!this.facingLeft && GameCanvas.player.posX < this.posX && GameCanvas.player.posX > this.posX - 140) {
					GameCanvas.player.posX -= 7;
				}
			}

			if (this.overlaps(this.attackBox, player.bounds) && this.animFrame == 4) {
				if (GameCanvas.player.state == 60 && GameCanvas.player.facingLeft == this.facingLeft) {
					player.handleAction(34, 0, 0, this);
				} else {
					player.handleAction(4, 4, 0, this);
				}
			}

			if (this.isAnimDone()) {
				this.setState(15);
				Actor.actionLatch = 0;
			}
			break;

		case 14:
			if (this.animFrame == 0 && this.frameTick == 0) {
				GameCanvas.playSound(27);
			}

			if (this.isAnimDone()) {
				this.setState(0);
			}
			break;

		case 15:
			if (this.isAnimDone()) {
				this.setState(16);
				this.countdown = 0;
				if (this.limitX < 2) {
					this.duration = 70;
				} else {
					this.limitX = 0;
					this.duration = 140;
				}
			}
			break;

		case 16:
			if (this.overlaps(this.bounds, player.attackBox) && this.facingLeft == !player.facingLeft) {
				++this.limitX;
				this.countdown = this.duration;
				this.health -= Actor.damageTable[GameCanvas.difficulty] / 100;
				if (this.health <= 0) {
					this.setState(10);
					this.velocityX = 0;
					break;
				}
			}

			++this.countdown;

			if (GameCanvas.player.state == 107) {
				if (this.attachedEffect == null || this.attachedEffect.kind == 3 && this.attachedEffect.state != 5) {
					this.attachedEffect = null;
				}
				if (GameCanvas.isKeyDown(GameCanvas.FIRE_KEYS)) {
					if (!this.facingLeft && this.posX <= 1083) {
						this.facingLeft = true;
					}
					if (this.facingLeft && this.posX >= 1281) {
						this.facingLeft = false;
					}
					this.setState(17);
					this.velocityX = this.facingLeft ? 768 : -768;
					break;
				}
			}

			if (this.countdown >= this.duration) {
				this.velocityX = 0;
				this.setState(0);
				if (GameCanvas.player.state == 107) {
					GameCanvas.player.setState(62);
				}
				this.attachedEffect = null;
			}
			break;

		case 17:
			GameCanvas.player.posX = this.posX + (GameCanvas.player.facingLeft ? 30 : -30);
			if (this.attachedEffect != null) {
				this.attachedEffect.posX = this.posX;
			}

			if (this.isAnimDone()) {
				this.velocityX = 0;
				if (!Actor.alert) {
					this.setState(16);
				} else {
					GameCanvas.sceneState = 27;
					GameCanvas.player.drawLayer = 100;
					this.setState(18);
					this.attachedEffect = null;
					this.countdown = 0;
				}
			}
			break;

		case 18:
			++this.countdown;
			if (this.countdown > 300) {
				GameCanvas.rideActor.setState(11);
				GameCanvas.player.setState(62);
			}
			break;

		case 19:
			if (this.side == 2 || this.side == 3) {
				GameCanvas.supportMode = 3;
				this.dropToGround();

				if (this.overlaps(this.bounds, player.bounds)) {
					player.handleAction(42, 4, 0, this);
				}
			}
			// falls through

		case 21:
			this.velocityX = 0;
			this.velocityY = 0;

			if (this.side == 2 || this.side == 3) {
				if (GameCanvas.stageTypes[GameCanvas.stageIndex] == 4) {
					GameCanvas.supportMode = 8;
				}

				this.dropToGround();

				if (this.overlaps(this.bounds, player.bounds)) {
					player.handleAction(42, 4, 0, this);
				}
			}
			break;

		case 22:
			if (GameCanvas.stageTypes[GameCanvas.stageIndex] == 4) {
				this.facingLeft = false;
			}

			if (this.side == 2 || this.side == 3) {
				this.dropToGround();

				if ((this.actorFlags & 128) == 0) {
					if (this.overlaps(this.bounds, player.bounds)) {
						GameCanvas.fairyCalled = false;
						player.setState(39);
					} else if (player.state == 1 || player.state == 2) {
						// slightly widened player box
						int[] bounds2 = new int[4];
						bounds2[0] = player.bounds[0] - 10;
						bounds2[1] = player.bounds[1];
						bounds2[2] = player.bounds[2] + 10;
						bounds2[3] = player.bounds[3];

						if (this.overlaps(this.bounds, bounds2)) {
							GameCanvas.fairyCalled = false;
							player.setState(39);
						}
					}
				}
			}
			break;

		case 23:
			if (this.animFrame == 0 && this.frameTick == 0) {
				GameCanvas.playSound(29);
			}

			if (this.isAnimDone()) {
				this.minX = (player.posX - this.posX << 8) / 6;
				this.maxX = ((player.bounds[1] + player.bounds[3]) / 2 - this.posY << 8) / 6;
				Actor.targetX = this.posX + (player.posX < this.posX ? 60 : -60);
				Actor.targetY = this.posY;
				this.setState(12);
			}
			break;

		default:
			break;
		}

		if (this.side == 1) {
			Actor.alert = false;
		}
	}

	private void updateEnemy() {
		this.updateSenses();

		if (this.actorId == 340 && GameCanvas.stageIndex == 0) {
			if (this.health > 0 && Math.abs(this.posX - GameCanvas.player.posX) < 160 && Math.abs(this.posY - GameCanvas.player.posY) < 50) {
				GameCanvas.player.attachEffectAt(5, (GameCanvas.player.bounds[0] + GameCanvas.player.bounds[2]) / 2, GameCanvas.player.posY - 80);
			}
			if (this.health > 0 && Math.abs(this.posX - GameCanvas.player.posX) > 63 && GameCanvas.player.attachedEffect != null) {
				GameCanvas.player.clearEffect();
			}
			if (this.health <= 0) {
				GameCanvas.player.clearEffect();
			}
			if (GameCanvas.player.attachedEffect != null && GameCanvas.player.attachedEffect.kind == 3 && GameCanvas.player.attachedEffect.state == 5) {
				GameCanvas.player.attachedEffect.posX = (GameCanvas.player.bounds[0] + GameCanvas.player.bounds[2]) / 2;
				GameCanvas.player.attachedEffect.posY = GameCanvas.player.posY - 80;
			}
		}

		switch (this.state) {
		case 0:
			this.velocityX = 0;
			if (this.playerInSight) {
				if (this.inAttackRange) {
					this.setState(4);
				} else if (this.groundAhead) {
					this.setState(3);
				}
			}
			if (this.isAnimDone()) {
				this.setState(0);
			}
			break;

		case 1:
			if (isOnFootState(GameCanvas.player.state) && this.distX < 480 && this.facingLeft == GameCanvas.player.facingLeft) {
				if (this.distX < 150) {
					this.velocityX = 0;
					if (this.isAnimDone()) {
						this.setState(2);
					}
					break;
				}
				this.velocityX = !this.facingLeft ? -3840 : 3840;
				break;
			}
			this.velocityX = 0;
			break;

		case 2:
			if (this.isAnimDone()) {
				this.setState(3);
			}
			break;

		case 3:
			this.velocityX = !this.facingLeft ? -2560 : 2560;
			if (this.playerInSight) {
				if (this.inAttackRange) {
					this.setState(4);
				}
			} else {
				this.setState(0);
			}
			if (!this.groundAhead) {
				this.setState(0);
			}
			break;

		case 4:
			this.velocityX = 0;
			if (this.isAnimDone()) {
				this.countdown = GameCanvas.random(5, 15);
				this.setState(5);
			}
			break;

		case 5:
			this.velocityX = 0;
			if (--this.countdown <= 0) {
				this.setState(6);
			}
			break;

		case 6:
			this.velocityX = 0;
			if (this.isAnimDone()) {
				this.countdown = 10;
				this.setState(7);
				break;
			}
			if (this.attackBox[0] != this.attackBox[2] && this.overlaps(GameCanvas.player.bounds, this.attackBox)) {
				if (GameCanvas.player.state == 60 && this.isFacedByPlayer()) {
					GameCanvas.player.handleAction(34, 0, 0, this);
				} else {
					GameCanvas.player.handleAction(4, 0, 0, this);
				}
			}
			break;

		case 7:
			this.velocityX = 0;
			if (--this.countdown <= 0) {
				if (this.inAttackRange) {
					this.setState(4);
					break;
				}
				if (this.playerInSight && this.groundAhead) {
					this.setState(3);
				}
			}
			break;

		case 8:
			this.velocityX = 0;
			if (this.isAnimDone()) {
				this.updateFacingToPlayer();
				this.facingLeft = !this.facingLeft;
				this.velocityX = 0;
				if (this.health > 0) {
					this.setState(7);
					break;
				}
				this.setState(9);
			}
			break;

		case 9:
			this.velocityX = 0;
			this.velocityY = 0;
			if (this.isAnimDone()) {
				if (Actor.activeFighter == this) {
					Actor.activeFighter = null;
				}
				this.setState(12);
				this.actorFlags &= ~16;
			}
			break;

		case 12:
			if (Actor.activeFighter == this) {
				Actor.activeFighter = null;
			}
			this.health = 0;
			this.actorFlags &= ~16;
			break;

		case 15:
			this.velocityX = 0;
			this.velocityY = 0;

			final int bottom = this.bounds[3];
			int frontX = this.bounds[2];
			if (this.facingLeft) {
				frontX = this.bounds[0];
			}

			boolean underHole = GameCanvas.tileAt(frontX / 24, bottom / 24 + 1) >= 12 && GameCanvas.tileAt(frontX / 24, bottom / 24) < 12
					&& GameCanvas.tileAt(frontX / 24, this.bounds[1] / 24) < 12;

			if (underHole) {
				this.posX += !this.facingLeft ? 10 : -10;
			}

			if (this.isAnimDone()) {
				this.setState(0);
			}
			break;

		case 16:
			this.accelX = 0;
			this.velocityX = 0;

			if (this.isAnimDone()) {
				this.updateFacingToPlayer();
				this.facingLeft = !this.facingLeft;
				this.velocityX = 0;
				this.health = 0;
				this.setState(12);
			}
			break;

		case 17:
		case 18:
			if (this.isAnimDone()) {
				this.health = 0;
				GameCanvas.addScore(0);
				this.setState(12);
			}
			break;

		default:
			break;
		}

		this.interactWithPlayer(Actor.ENEMY_HIT_DAMAGE[GameCanvas.difficulty]);
	}

	private void updateSwingBar() {
		switch (this.state) {
		case 0:
			if ((isStandingJumpState(GameCanvas.player.state) || GameCanvas.player.state == 24 || GameCanvas.player.state == 25
					|| GameCanvas.player.state == 21 || GameCanvas.player.state == 22 || GameCanvas.player.state == 20)
					&& overlaps(GameCanvas.player.bounds, this.bounds)
					&& GameCanvas.player.previousState != 42 && GameCanvas.player.previousState != 45) {
				GameCanvas.resetKeys();
				GameCanvas.player.posX = this.posX;
				GameCanvas.player.posY = this.posY;
				GameCanvas.player.velocityY = (GameCanvas.player.velocityX = 0);
				GameCanvas.player.setState(this.maxX == 1 ? 40 : 42);
				GameCanvas.playSound(16);
			}
			if (this.maxX == 1 && overlaps(GameCanvas.player.bounds, this.bounds)) {
				Actor.climbing = true;
				if (this.linkedActor == null && this.linkId != -1) {
					this.linkedActor = GameCanvas.findActor(this.linkId);
				}
			}
			break;

		default:
			break;
		}
	}

    // Actor entity: trigger zones, timed spawners, per-kind state updates
	private void updateAction() {
		Actor player = GameCanvas.player;
		switch(state){
			case 5:
				if(overlaps(bounds, player.bounds) && (GameCanvas.isKeyNew(GameCanvas.UP_KEYS) || GameCanvas.isKeyDown(GameCanvas.UP_KEYS) || (player.facingLeft ? GameCanvas.isKeyNew(2) : GameCanvas.isKeyNew(8)))) {
					player.setState(21);
					return;
				}
				break;
			case 12:
				if(!overlaps(bounds, player.bounds)){
					break;
				}
				GameCanvas.setSceneFlag(duration, false);
				GameCanvas.removeActor(this);
				break;
			case 20:
				if(GameCanvas.hintsEnabled) {
					if(GameCanvas.stageIndex < GameCanvas.readByte(GameCanvas.saveRecord, 11 + GameCanvas.difficulty)){
						return;
					}
					updateBounds();
					if(overlaps(player.bounds, bounds) && GameCanvas.hintShown == 0) {
						if(minX == 16388 && player.state != 4 && player.state != 90) {
							return;
						}
						if(GameCanvas.showHint(0, 4 + GameCanvas.stageIndex, duration, -1)) {
							GameCanvas.setGameState(21);
							GameCanvas.lastAttackId = minX;
						}
						GameCanvas.removeActor(this);
					}
				}
				break;
			case 21:
				if(!overlaps(player.bounds, bounds) || GameCanvas.hintShown != 0){
					break;
				}
				if(GameCanvas.showHint(2, 4 + GameCanvas.stageIndex, duration, cycleOffset)) {
					GameCanvas.setGameState(21);
				}
				actorFlags |= 0x20;
				GameCanvas.removeActor(this);
				break;
			case 25:
				if(!overlaps(player.bounds, bounds)){
					break;
				}
				if(linkId != -1) {
					Actor actor = GameCanvas.findActor(linkId);
					if(actor != null && actor.kind == 36 && actor.duration != 1) {
						if(actor.duration == 10 && actor.bounds[0] == GameCanvas.cameraMinX){
							GameCanvas.cameraMinX = 0;
						}
						if(actor.duration == 11 && actor.bounds[2] == GameCanvas.cameraMaxX){
							GameCanvas.cameraMaxX = 0;
						}
						if(actor.duration == 12 && actor.bounds[1] == GameCanvas.cameraMinY){
							GameCanvas.cameraMinY = 0;
						}
						if(actor.duration == 13 && actor.bounds[3] == GameCanvas.cameraMaxY){
							GameCanvas.cameraMaxY = 0;
						}
						if(GameCanvas.focusActor != null){
							GameCanvas.focusActor = null;
						}
						GameCanvas.removeActor(actor);
					}
				}
				GameCanvas.removeActor(this);
				break;
			case 28:
				if(overlaps(player.bounds, bounds) && player.state != 47 && player.state != 67 && player.state != 68 && player.state != 69 && player.state != 70
				   && player.state != 71 && player.state != 48) {
					grabbed = false;
					if(linkedActor == null && linkId != -1){
						linkedActor = GameCanvas.findActor(linkId);
					}
					player.posX = posX;
					player.posY = posY;
					if(linkedActor != null) {
						player.accelY = 0;
						player.posX = linkedActor.posX;
						player.posY = linkedActor.posY - 3;
						player.facingLeft = !linkedActor.facingLeft;
					}
					if(linkedActor.attackStart == 0) {
						player.velocityX = !linkedActor.facingLeft ? -2304 : 2304;
						player.velocityY = 1196;
						player.setState(47);
						return;
					}
					player.velocityX = !linkedActor.facingLeft ? -2304 : 2304;
					player.velocityY = 1196;
					player.setState(67);
					bowlPosition = 0;
					player.attachEffect(3, 3, 39, 302);
					player.attachedEffect.posY = player.posY - 80;
					player.attachedEffect.posX = player.posX + (player.facingLeft ? -30 : 30);
					player.attachedEffect.facingLeft = false;
				}
				break;
			case 30:
				if(!overlaps(player.bounds, bounds)) {
					break;
				}
				if(player.state != 47 && player.state != 67 && player.state != 68 && player.state != 69 && player.state != 70 && player.state != 71) {
					if(player.attachedEffect != null && player.state != 106) {
						player.clearEffect();
						return;
					}
					break;
				}
				if(!grabbed && (player.attachedEffect == null || player.attachedEffect.kind != 3 || player.attachedEffect.state != 29)) {
					player.attachEffect(3, 3, 29, 302);
				}
				if(player.attachedEffect != null) {
					player.attachedEffect.posY = player.posY - 80;
					player.attachedEffect.posX = player.posX + 60 * (player.facingLeft ? -1 : 1);
					player.attachedEffect.facingLeft = false;
				}
				if(player.attachedEffect != null && grabbed) {
					player.clearEffect();
				}
				if(linkedActor == null && linkId != -1) {
					linkedActor = GameCanvas.findActor(linkId);
				}
				overridden = true;
				if(linkedActor == null){
					aimX = 0;
					aimY = 0;
				}else{
					aimX = linkedActor.posX;
					aimY = linkedActor.posY;
				}
				return;
			case 32:
				if(!overlaps(bounds, player.bounds)) {
					break;
				}
				if(linkId != -1) {
					Actor actor = GameCanvas.findActor(linkId);
					if(actor != null && actor.kind == 19 && actor.state == 0) {
						actor.actorFlags |= 0x10;
						actor.setState(1);
					}
				}
				GameCanvas.removeActor(this);
				break;
			case 34:
				if(!overlaps(bounds, player.bounds)){
					break;
				}
				GameCanvas.heroFacing = player.facingLeft;
				if(linkId != -1) {
					Actor actor = GameCanvas.findActor(linkId);
					if(actor != null && actor.kind == 50) {
						if(!player.facingLeft) {
							actor.actorFlags |= 0x80;
							return;
						}
						actor.actorFlags &= ~0x80;
						actor.setState(22);
					}
				}
				break;
			case 35:
				if(!overlaps(bounds, player.bounds)){
					break;
				}
				GameCanvas.setSceneFlag(duration, false);
				if(linkId != -1) {
					Actor actor = GameCanvas.findActor(linkId);
					if(actor != null && actor.kind == 50 && actor.state == 22) {
						actor.actorFlags |= 0x10;
						actor.setState(8);
					}
				}
				GameCanvas.heroFacing = false;
				GameCanvas.cameraFrozen = true;
				spitCount = 0;
				GameCanvas.removeActor(this);
				break;
			case 36:
				if(!overlaps(bounds, player.bounds)){
					break;
				}
				GameCanvas.setSceneFlag(duration, false);
				if(linkId != -1) {
					Actor actor = GameCanvas.findActor(linkId);
					if(actor != null && actor.kind == 50) {
						actor.actorFlags &= ~0x80;
						actor.setState(22);
					}
				}
				GameCanvas.heroFacing = true;
				if(player.kind != 53){
					player.kind = 53;
				}
				GameCanvas.removeActor(this);
				break;
			case 37:
				if(!overlaps(bounds, player.bounds)){
					break;
				}
				if(linkId != -1) {
					Actor actor = GameCanvas.findActor(linkId);
					if(actor != null && actor.kind == 50) {
						actor.actorFlags &= ~0x80;
						actor.setState(19);
						actor.facingLeft = true;
					}
				}
				GameCanvas.removeActor(this);
				break;
			case 38:
				if(!overlaps(bounds, player.bounds)){
					break;
				}
				if(linkId != -1) {
					Actor actor = GameCanvas.findActor(linkId);
					if(actor != null && actor.kind == 50) {
						actor.actorFlags &= ~0x80;
						actor.setState(21);
						actor.facingLeft = true;
					}
				}
				GameCanvas.removeActor(this);
				break;
			case 39:
				if(!overlaps(bounds, player.bounds)){
					break;
				}
				GameCanvas.heroFacing = false;
				if(linkId != -1) {
					Actor actor = GameCanvas.findActor(linkId);
					if(actor != null && actor.kind == 50) {
						actor.actorFlags &= ~0x80;
						actor.setState(22);
						actor.facingLeft = !GameCanvas.rideActor.facingLeft;
					}
				}
				GameCanvas.removeActor(this);
				break;
			case 40:
				if(!overlaps(bounds, player.bounds)){
					break;
				}
				bossAwake = true;
				if(linkId != -1){
					defeatTrigger = linkId;
				}
				GameCanvas.removeActor(this);
				break;
			case 41:
				if(overlaps(bounds, player.bounds)) {
					if(linkId != -1){
						Actor actor = GameCanvas.findActor(linkId);
						if(actor != null && actor.kind == 50) {
							zoneMinX = minX;
							zoneMaxX = maxX;
						}
					}
				}
				break;
			default:
				break;
		}
	}

	private void updateRope() {
		Actor player = GameCanvas.player;
		++maxX;
		switch(state){
			case 4:
				if(isAnimDone()) {
					age = 0;
					setState(5);
				}
				if(maxX > eatLimit && overlaps(player.bounds, bounds)) {
					maxX = 0;
					player.handleAction(42, 4, 0, this);
					return;
				}
				break;
			case 5:
				if(age < duration) {
					age++;
					if(bounds[3] >= attackStart){
						age = duration + 1;
					}
					if(age == duration) {
						spawnActor(12, 11, 4, 100);
						spawned.posY = bounds[3];
						spawned.actorFlags |= 0x10;
						spawned.duration = duration;
						spawned.minX = minX;
						spawned.attackStart = attackStart;
						GameCanvas.addActor(spawned);
						spawned = null;
					}
				}
				if(maxX > eatLimit && overlaps(player.bounds, bounds)) {
					maxX = 0;
					player.handleAction(42, 4, 0, this);
					return;
				}
				break;
			case 6:
			case 7:
				if(linkedActor == null && linkId > 0){
					linkedActor = GameCanvas.findActor(linkId);
				}
				if(countdown != 0){
					++countdown;
				}
				if(player.posY < bounds[3] && isAirborneState(player.state) && overlaps(player.bounds, bounds) && countdown == 0) {
					player.posX = posX;
					player.posY = posY;
					player.velocityX = player.velocityY = 0;
					if(linkedActor != null){
						player.facingLeft = linkedActor.posX - posX < 0;
					}
					countdown = 1;
					int action = GameCanvas.random(98, 100);
					if(player.state == 100){
						action = 99;
					}else
					if (player.state == 101) {
						action = 98;
					}
					player.setState(action);
					player.linkedActor = this;
				}
				if (countdown > duration && (player.state == 98 || player.state == 99)) {
					countdown = -15;
					player.setState(24);
					return;
				}
				break;
			default:
				if (   isAirborneState(GameCanvas.player.state)
					&& overlaps(GameCanvas.player.bounds, bounds)
					&& GameCanvas.player.linkedActor != this
					&& (actorFlags & 0x100) == 0
					&& GameCanvas.tileAt(GameCanvas.player.posX / 24, GameCanvas.player.posY / 24 + 2) < 12
				   ) {
					GameCanvas.player.setLinkedActor(this);
					GameCanvas.player.setState(81);
					GameCanvas.resetKeys();
					GameCanvas.player.posX = (bounds[0] + bounds[2]) / 2;
					GameCanvas.player.accelX = 0;
					GameCanvas.player.accelY = 0;
					GameCanvas.player.velocityX = 0;
					GameCanvas.player.velocityY = side == 1 ? 0 : 1536;
				}
				if (GameCanvas.player.linkedActor == this) {
					if (overlaps(GameCanvas.player.bounds, attackBox)) {
						GameCanvas.player.drawLayer = 101;
						GameCanvas.player.setLinkedActor(null);
						GameCanvas.player.posY += 24;
						GameCanvas.player.setState(24);
					}
					if (!overlaps(GameCanvas.player.bounds, bounds)) {
						GameCanvas.player.drawLayer = 101;
						GameCanvas.player.setLinkedActor(null);
					}
					if (side == 1 && age == -1) {
						age = 0;
						spawnActor(12, 11, 4, 100);
						spawned.actorFlags |= 0x10;
						spawned.duration = duration;
						spawned.minX = minX;
						spawned.attackStart = bounds[3];
						GameCanvas.addActor(spawned);
						spawned = null;
					}
				}
				break;
		}
	}

	private void updateSpikes() {
		//Update state according to kind
		Actor player = GameCanvas.player;
		outer:
		switch(kind){
			case 19:
				switch(state){
					case 0:
						break outer;
					case 1: {
						if(linkId != -1) {
							Actor actor = GameCanvas.findActor(linkId);
							if(actor != null && actor.kind == 19 && actor.state == 0) {
								actor.actorFlags |= 0x10;
								actor.setState(1);
							}
						}
						if(--duration < 0){
							setState(2);
							break outer;
						}
						return;
					}
					case 2:
						if(overlaps(player.bounds, bounds)) {
							if(side == 0){
								player.handleAction(42, 93, 0, this);
							}
							else {
								if(duration <= 0) {
									duration = 1;
									player.handleAction(4, 0, 0, this);
								}
							}
						}
						if(isAnimDone()) {
							actorFlags &= ~0x10;
							setState(3);
							break outer;
						}
						return;
					case 3:
					case 4:
						if(side == 0 && overlaps(player.bounds, bounds) && player.state != 39 && (bounds[0] >= player.bounds[0] || player.facingLeft) && (bounds[2] <= player.bounds[2] || !player.facingLeft)) {
							player.setState(0);
							player.velocityX = 0;
							GameCanvas.resetKeys();
							break outer;
						}
						return;
					case 5:
						if(GameCanvas.stageIndex == 3) {
							break outer;
						}
						setState(6);
						duration = 25 + GameCanvas.random(0, 8);
						attachEffect(3, 3, 44, 302);
						attachedEffect.posX = posX;
						attachedEffect.posY = posY - 50;
						break outer;
					case 6:
						if(--duration < 0) {
							attachedEffect = null;
							setState(7);
							break outer;
						}
						return;
					case 7: {
						Actor actor = GameCanvas.findActor(linkId);
						if(actor != null && actor.countdown <= 0 && overlaps(player.bounds, bounds)) {
							actor.countdown = 1;
							player.handleAction(4, 0, 0, this);
						}
						if(state == 7) {
							if(isAnimDone()) {
								setState(8);
								duration = 5;
								break outer;
							}
							return;
						}
						if(--duration < 0){
							break;
						}
						return;
					}
					case 8:
						if(--duration < 0){
							break;
						}
						return;
					default:
						return;
				}
				//Countdown finished: remove this actor
				GameCanvas.removeActor(this);
				return;
			case 44:
				return;
			case 46:
				return;
			case 48:
				switch(state){
					case 1:
					case 2:
					case 3:
						if(isAnimDone()) {
							if(state == 2) {
								setState(0);
							}else if(state == 1) {
								setState(3);
							}
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	private void carryPlayer() {
		Actor player = GameCanvas.player;
		if(player.state == 28 || player.state == 30){
			if(carryingPlayer && ((!player.facingLeft && player.posX < posX) || (player.facingLeft && player.posX > posX))) {
				player.velocityX += velocityX;
				player.velocityY = velocityY;
				player.posY = bounds[1] + 1;
			}
			return;
		}
		updateBounds();
		player.updateBounds();
		if(!carryingPlayer) {
			boolean standOnPlat = false;
			boolean grabPlat = false;
			boolean pushPlatSide = false;
			int[] topRect = new int[4];
			topRect[0] = player.bounds[0];
			topRect[1] = player.bounds[3]-25;
			topRect[2] = player.bounds[2];
			topRect[3] = player.bounds[3];
			if(overlaps(topRect,bounds) && bounds[1]>=topRect[1] && bounds[1]<=topRect[3]) {
				standOnPlat = true;
			}
			if(!standOnPlat) {
				int[] sideRect = new int[4];
				sideRect[0] = player.bounds[0]-12;
				sideRect[1] = player.bounds[1]-20;
				sideRect[2] = player.bounds[2]+12;
				sideRect[3] = player.bounds[3]-20;
				if((player.velocityX!=0||isAirborneState(player.state)) && overlaps(sideRect,bounds) && bounds[1]>=sideRect[1] && bounds[1]<=sideRect[3] && ((!player.facingLeft&&player.posX<bounds[0]) || (player.facingLeft&&player.posX>bounds[2]))) {
					grabPlat = true;
				}
			}
			if(!standOnPlat && !grabPlat && overlaps(player.bounds, bounds)) {
				pushPlatSide = true;
			}
			if(standOnPlat) {
				//Stand on platform
				if(player.canTakeFallDamage() && player.applyFallDamage() && player.health <= 0) {
					return;
				}
				carryingPlayer = true;
				player.ridingOn = this;
				if(player.velocityY!=0) {
					player.setState(27);
				}
				player.posY = bounds[1] + 1;
				player.velocityX = player.velocityX + velocityX;
				player.velocityY = velocityY;
			}else if(grabPlat) {
				//Grab platform side
				if(player.canTakeFallDamage() && player.applyFallDamage() && player.health <= 0) {
					return;
				}
				carryingPlayer = true;
				player.ridingOn = this;
				player.setState(28);
				player.posX = player.facingLeft ? bounds[2] : bounds[0];
				player.posY = bounds[1];
				player.accelX = 0;
				player.accelY = 0;
				player.velocityX = velocityX;
				player.velocityY = 0;
			}else if(pushPlatSide) {
				//Push platform side
				if(velocityY <= 0) {
					player.velocityY = 0;
					player.posY = bounds[3] + (player.posY-player.bounds[1]) + 1;
				}else if(!player.facingLeft && velocityX>0) {
					player.posX = bounds[0] - (player.bounds[0]-player.posX) - 1;
					player.accelX = 0;
					player.velocityX = 0;
				}else if(player.facingLeft && velocityX<0) {
					player.posX = bounds[2] + (player.posX-player.bounds[0]) + 1;
					player.accelX = 0;
					player.velocityX = 0;
				}
			}
			if(carryingPlayer){
				return;
			}
		}else{
			if(!overlaps(player.bounds,bounds)) {
				carryingPlayer = false;
				if(player.ridingOn==this) {
					player.ridingOn = null;
				}
				return;
			}else{
				if(player.ridingOn == null) {
					player.ridingOn = this;
					if(player.velocityY>0) {
						player.setState(27);
					}
				}
				if(player.state == 25){
					player.setState(27);
				}
				player.posY = bounds[1]+1;
				player.velocityX = isFacingAway() ? velocityX : player.velocityX + velocityX;
				player.velocityY = velocityY;
			}
		}
	}

	private void updateMovement() {
		//Move
		updateBounds();
		if (side == 2 || side == 3 || side == 4) {
			//Platform with trigger
			if(overlaps(GameCanvas.player.bounds, attackBox) && GameCanvas.player.posY >= bounds[1] && GameCanvas.player.posY <= bounds[3] && GameCanvas.player.state != 30) {
				phase = 1;
				if(GameCanvas.isKeyDown(GameCanvas.FIRE_KEYS)){
					comboStep = -1;
				}
			}else{
				phase = 0;
			}
		}
		Actor player = GameCanvas.player;
		player.updateBounds();
		if (side == 4) {
			//Platform that rises, then slides sideways
			if(player.ridingOn == this && posX <= limitX) {
				if(player.bounds[0] < bounds[0]) {
					player.posX = bounds[0] + (player.bounds[2] - player.bounds[0] >> 1);
				}
				if(player.bounds[2] > bounds[2]) {
					player.posX = bounds[2] - (player.bounds[2] - player.bounds[0] >> 1);
				}
				ridingPlatform = true;
			}else{
				ridingPlatform = false;
			}
		}else{
			if(player.ridingOn == this && (velocityX!=0 || velocityY!=0)) {
				if(player.bounds[0] < bounds[0]) {
					player.posX = bounds[0] + (player.bounds[2] - player.bounds[0] >> 1);
				}
				if(player.bounds[2] > bounds[2]) {
					player.posX = bounds[2] - (player.bounds[2] - player.bounds[0] >> 1);
				}
				ridingPlatform = true;
			}
			if(player.ridingOn == this && velocityX==0 && velocityY==0) {
				ridingPlatform = false;
			}
		}
		if(phase != 0 && player.state != 28) {
			//Active
			if (side == 4) {
				if(posY >= minX) {
					//Y
					if(age >= duration) {
						velocityY = -1 * attackStart;
						age=duration;
					}else{
						++age;
						velocityY = 0;
					}
				} else {
					velocityY = 0;
				}
				if(posX <= limitX) {
					//X
					if(age < 2 * duration) {
						++age;
						velocityX = 0;
					}else{
						velocityX = attackStart;
						age=2 * duration;
					}
				} else {
					velocityX = 0;
				}
			}else{
				if(side == 0 || side == 2) {
					//Horizontal
					velocityX = attackStart;
					if(velocityX<0 && posX<=minX || velocityX>0 && posX>=maxX || velocityX == 0 && age>0) {
						//End of movement
						if(age < duration) {
							++age;
							velocityX = 0;
						}else{
							age = 0;
							attackStart *= -1;
							velocityX = attackStart;
						}
					}
				}else{
					//Vertical
					velocityY = attackStart;
					if(velocityY<0 && posY<=minX || velocityY>0 && posY>=maxX || velocityY == 0 && age>0) {
						//End of movement
						if(age < duration) {
							++age;
							velocityY = 0;
						}else{
							age = 0;
							attackStart *= -1;
							velocityY = attackStart;
						}
					}
				}
			}
			setState(1);
		}else{
			//Idle
			velocityX = 0;
			velocityY = 0;
			setState(0);
		}
		carryPlayer();
	}

    
    private void updateTrapDoor() {
        switch (state) {
            case 0:
                if (age != 1) {
                    age = 1;
                    for (int cell = posX / 24 - 1; cell <= posX / 24 + 1; cell++) {
                        GameCanvas.setTile(cell, posY / 24, 20);
                    }
                }
                if (phase != 0) {
                    duration++;
                    if (minX < 0) {
                        duration = minX - 1;
                    }
                    if (duration > minX) {
                        duration = 0;
                        setState(3);
                    }
                }
                return;
            case 1:
                if (age != 2) {
                    age = 2;
                    for (int cell = posX / 24 - 1; cell <= posX / 24 + 1; cell++) {
                        GameCanvas.setTile(cell, posY / 24, 0);
                    }
                    if (isVisible() && GameCanvas.player.state == 28) {
                        GameCanvas.player.startFalling(0);
                    }
                }
                if (phase != 0) {
                    duration++;
                    if (maxX < 0) {
                        duration = maxX - 1;
                    }
                    if (duration > maxX) {
                        duration = 0;
                        setState(2);
                    }
                }
                return;
            case 2:
                if (isAnimDone()) {
                    duration = 0;
                    age = 0;
                    setState(0);
                }
                return;
            case 3:
                if (isAnimDone()) {
                    duration = 0;
                    age = 0;
                    setState(1);
                }
                return;
            default:
                return;
        }
    }

    private void stepSwitch() {
        if (linkedActor == null) {
            linkId = spawnData[9];
            if (linkId > 0) {
                linkedActor = GameCanvas.findActor(linkId);
            }
        }
        switch (state) {
            case 0:
            case 2:
                if (state != spawnData[7] && spawnData[8] >= 0) {
                    countdown++;
                    // params[8] is a duration in seconds at 66 ticks per second
                    if (countdown >= spawnData[8] * 66) {
                        countdown = 0;
                        if (!isTriggeredBy(GameCanvas.player)) {
                            setState(state / 4 * 4 + (state % 4 + 3) % 4);
                        }
                    }
                    return;
                }
                if (isTriggeredBy(GameCanvas.player) && state != 0) {
                    if (animFrame == 0) {
                        GameCanvas.playEffect(24);
                    }
                    setState(state / 4 * 4 + (state % 4 + 3) % 4);
                }
                return;
            default:
                if (isAnimDone()) {
                    setState(state - 1);
                }
                return;
        }
    }

    private boolean isTriggeredBy(Actor other) {
        if (other == null) {
            return false;
        }
        if (overlaps(other.bounds, bounds)) {
            switch (state) {
                case 0:
                case 2:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    private void updateBridge() {
        if (phase == 1) {
            switch (state) {
                case 0:
                    if (age == -1) {
                        age = 0;
                        spawnActor(27, 24, 1, 99);
                        spawned.actorFlags |= 0x10;
                        spawned.duration = duration;
                        spawned.age = age;
                        spawned.maxX = maxX;
                        spawned.posX = facingLeft ? bounds[0] : bounds[2];
                        spawned.facingLeft = facingLeft;
                        spawned.phase = 1;
                        GameCanvas.addActor(spawned);
                        spawned = null;
                        Actor linked = GameCanvas.findActor(GameCanvas.findActor(maxX).linkId);
                        linked.posX = facingLeft ? bounds[0] : bounds[2];
                        return;
                    }
                    break;
                case 1: {
                    if (isAnimDone()) {
                        setState(2);
                        updateBounds();
                        age++;
                        if (age < duration) {
                            spawnActor(27, 24, 1, 99);
                            spawned.actorFlags |= 0x10;
                            spawned.duration = duration;
                            spawned.age = age;
                            spawned.maxX = maxX;
                            spawned.posX = facingLeft ? bounds[0] : bounds[2];
                            spawned.facingLeft = facingLeft;
                            spawned.phase = 1;
                            GameCanvas.addActor(spawned);
                            spawned = null;
                            return;
                        }
                        break;
                    }
                    updateBounds();
                    Actor linked = GameCanvas.findActor(GameCanvas.findActor(maxX).linkId);
                    linked.posX = facingLeft ? bounds[0] : bounds[2];
                    return;
                }
                case 2: {
                    phase = 2;
                    actorFlags &= ~0x10;
                    int left = this.bounds[0] / 24;
                    int top = this.bounds[1] / 24;
                    int right = this.bounds[2] / 24;
                    int bottom = this.bounds[3] / 24;
                    if (facingLeft) {
                        left--;
                    } else {
                        right += 2;
                    }
                    for (int cell = left; cell < right; cell++) {
                        GameCanvas.markCell(cell, top, 20);
                        GameCanvas.markCell(cell, bottom, 20);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void followLinked() {
        int[] box = updateBounds();
        facingLeft = false;
        if (box == null) {
            return;
        }
        if (linkedActor == null && linkId != -1) {
            linkedActor = GameCanvas.findActor(linkId);
        }
        Actor holder = GameCanvas.player;
        if (linkedActor != null) {
            holder = linkedActor;
        }
        if (overlaps(holder.bounds, box)) {
            if (linkedActor != null) {
                posX = linkedActor.posX;
                posY = linkedActor.posY - 80;
                if (linkedActor == GameCanvas.player
                        && (GameCanvas.player.state == 47 || GameCanvas.player.state == 67
                        || GameCanvas.player.state == 68 || GameCanvas.player.state == 69
                        || GameCanvas.player.state == 70 || GameCanvas.player.state == 71)) {
                    posX += GameCanvas.player.facingLeft ? -30 : 30;
                }
                if (linkedActor.attachedEffect != null) {
                    linkedActor.clearEffect();
                }
            }
            duration = 1;
            actorFlags &= ~0x80;
            if (side == 1) {
                bounds[0] = box[0];
                bounds[1] = box[1];
                bounds[2] = box[2];
                bounds[3] = box[3];
                side = 0;
            }
        }
        if (duration == 1 && !overlaps(holder.bounds, box) && side != 2) {
            setLinkedActor(null);
            GameCanvas.removeActor(this);
        }
    }

    private void updateZipLine() {
        switch (state) {
            case 2:
            case 3:
            case 4:
                if (actorId == 14 && overlaps(GameCanvas.player.bounds, attackBox)) {
                    printRect("cGame.s_assassin._rect,", GameCanvas.player.bounds);
                    printRect("_rectAtt,", attackBox);
                }
                if (GameCanvas.player.state != 47 && GameCanvas.player.state != 67
                        && GameCanvas.player.state != 68 && GameCanvas.player.state != 69
                        && GameCanvas.player.state != 70 && GameCanvas.player.state != 71
                        || !overlaps(GameCanvas.player.bounds, attackBox)) {
                    break;
                }
                if (grabbed) {
                    if (aimX == 0 && aimY == 0) {
                        GameCanvas.player.setState(19);
                        GameCanvas.player.velocityX = facingLeft ? 2048 : -2048;
                        return;
                    }
                    Actor player = GameCanvas.player;
                    int dx = aimX - GameCanvas.player.posX;
                    player.velocityX = (dx << 8) / 14;
                    GameCanvas.player.velocityY = (aimY - GameCanvas.player.posY << 8) / 14;
                    GameCanvas.player.setState(48);
                    return;
                }
                GameCanvas.player.velocityX = 0;
                GameCanvas.player.velocityY = 0;
                GameCanvas.player.setState(106);
                GameCanvas.player.countdown = 0;
                GameCanvas.player.duration = 30;
                break;
            default:
                break;
        }
    }

    private void updateCameraLock() {
        Actor player = GameCanvas.player;
        switch (duration) {
            case 0:
                if (overlaps(player.bounds, bounds)) {
                    GameCanvas.cameraPendingX = posX - minX;
                    return;
                }
                break;
            case 1:
                if (overlaps(GameCanvas.cameraRect, bounds) && bounds[0] < player.posX && bounds[2] > player.posX && !arenaCleared) {
                    GameCanvas.cameraMinX = bounds[0];
                    GameCanvas.cameraMaxX = bounds[2];
                    int innerLeft = bounds[0] + 10;
                    int innerRight = bounds[2] - 10;
                    int viewLeft = GameCanvas.cameraRect[0] + 10;
                    int viewRight = GameCanvas.cameraRect[2] - 10;
                    // push the player back inside the zone
                    if (player.posX <= innerLeft) {
                        player.posX += 20;
                    } else if (player.posX >= innerRight) {
                        player.posX -= 20;
                    }
                    if (player.facingLeft) {
                        if (player.bounds[2] >= viewRight) {
                            player.posX -= 10;
                        }
                    } else if (player.bounds[0] <= viewLeft) {
                        player.posX += 10;
                    }
                    boundsClamped = true;
                    clampMinX = bounds[0];
                    clampMaxX = bounds[2];
                    return;
                }
                if (arenaCleared) {
                    boundsClamped = false;
                    GameCanvas.cameraMinX = 0;
                    GameCanvas.cameraMaxX = 0;
                    GameCanvas.cameraMinY = 0;
                    GameCanvas.cameraMaxY = 0;
                    return;
                }
                break;
            case 3:
                if (overlaps(player.bounds, bounds)) {
                    GameCanvas.cameraPendingY = posY - minX;
                    return;
                }
                break;
            case 4:
                if (overlaps(player.bounds, bounds)) {
                    GameCanvas.cameraPendingX = player.posX - minX;
                    return;
                }
                break;
            case 5:
                if (overlaps(player.bounds, bounds)) {
                    GameCanvas.cameraPendingY = player.posY - minX;
                    return;
                }
                break;
            case 6:
            case 7:
                if (duration == 7) {
                    actorFlags &= ~0x20;
                    actorFlags &= ~0x80;
                    boundsClamped = false;
                    GameCanvas.cameraMinX = 0;
                    GameCanvas.cameraMaxX = 0;
                    GameCanvas.cameraMinY = 0;
                    GameCanvas.cameraMaxY = 0;
                    duration = -1;
                }
                break;
            case 8:
                if (overlaps(GameCanvas.cameraRect, bounds) && bounds[0] < GameCanvas.cameraRect[0] && bounds[2] > GameCanvas.cameraRect[2]) {
                    GameCanvas.cameraMinX = bounds[0];
                    GameCanvas.cameraMaxX = bounds[2];
                    boundsClamped = true;
                    clampMinX = bounds[0];
                    clampMaxX = bounds[2];
                    return;
                }
                break;
            default:
                break;
        }
    }

    private void updateRelic() {
        switch (state) {
            case 0:
                return;
            case 1:
                if (isAnimDone()) {
                    if (--countdown < 1) {
                        countdown = 1;
                    }
                    if (overlaps(GameCanvas.player.bounds, bounds)) {
                        velocityY = 0;
                        velocityX = 0;
                        posX = (GameCanvas.player.bounds[0] + GameCanvas.player.bounds[2]) / 2;
                        posY = (GameCanvas.player.bounds[1] + GameCanvas.player.bounds[3]) / 2;
                        drawLayer = 200;
                        setState(3);
                    }
                }
                return;
            case 2:
                if (overlaps(GameCanvas.player.bounds, bounds)) {
                    velocityY = 0;
                    velocityX = 0;
                    posX = (GameCanvas.player.bounds[0] + GameCanvas.player.bounds[2]) / 2;
                    posY = (GameCanvas.player.bounds[1] + GameCanvas.player.bounds[3]) / 2;
                    drawLayer = 200;
                    setState(3);
                }
                return;
            case 3:
                if (isAnimDone()) {
                    drawLayer = 3;
                    GameCanvas.clearCheckpoint();
                    GameCanvas.progressLevel++;
                    GameCanvas.progressStage |= 1 << side;
                    GameCanvas.playSound(17);
                    GameCanvas.removeActor(this);
                    GameCanvas.gameController.setState(GameCanvas.goalState);
                }
                return;
            default:
                return;
        }
    }

    public final int[] updateBounds() {
        if (kind != 36 && (kind != 35 || state == 20 || state == 21) && (kind != 34 || state == 8 || state == 16) && kind != 37 && kind != 9) {
            if (kind == 3) {
                if (side == 1 && bounds != null) {
                    int[] shifted = new int[4];
                    shifted[0] = bounds[0] + posX;
                    shifted[1] = bounds[1] + posY;
                    shifted[2] = bounds[2] + posX;
                    shifted[3] = bounds[3] + posY;
                    return shifted;
                }
                return bounds;
            }
            boundsDirty = false;
            if (bounds == null) {
                bounds = new int[4];
                attackBox = new int[4];
                viewBounds = new int[4];
            }
            if (sheet != null) {
                if (frameTick >= 0) {
                    sheet.getRect(bounds, state, animFrame, 0, actorFlags, 0, 0);
                } else if (state >= 0) {
                    sheet.getRect(bounds, state);
                } else if (animFrame >= 0) {
                    sheet.getRect(bounds, animFrame, 0, actorFlags, 0, 0);
                }
                if (frameTick >= 0) {
                    sheet.getRect(attackBox, state, animFrame, 1, actorFlags, 0, 0);
                } else {
                    sheet.getRect(attackBox, state, 1, actorFlags, 0, 0);
                }
                if (kind == 12 && actorId != -1 && state != 7 && state != 6) {
                    attackBox[0] = bounds[0];
                    attackBox[1] = bounds[3] * 2;
                    attackBox[2] = bounds[2];
                    attackBox[3] = attackBox[1] + 10;
                    bounds[3] = bounds[3] * 2;
                    viewBounds[0] = bounds[0];
                    viewBounds[1] = bounds[1];
                    viewBounds[2] = bounds[2];
                    viewBounds[3] = bounds[3];
                } else if (kind == 60 && behavior != 0) {
                    viewBounds[1] = -268435455;
                    viewBounds[0] = -268435455;
                    viewBounds[3] = 268435455;
                    viewBounds[2] = 268435455;
                } else {
                    for (int n = 0; n < 4; n++) {
                        viewBounds[n] = bounds[n];
                    }
                    // fall back to a default box when the frame has none
                    if (viewBounds[0] == 0 && viewBounds[1] == 0 && viewBounds[2] == 0 && viewBounds[3] == 0) {
                        viewBounds[0] = -20;
                        viewBounds[1] = -60;
                        viewBounds[2] = 20;
                        viewBounds[3] = 10;
                    }
                }
            }
            bounds[0] += posX;
            bounds[1] += posY;
            bounds[2] += posX;
            bounds[3] += posY;
            attackBox[0] += posX;
            attackBox[1] += posY;
            attackBox[2] += posX;
            attackBox[3] += posY;
            viewBounds[0] += posX;
            viewBounds[1] += posY;
            viewBounds[2] += posX;
            viewBounds[3] += posY;
            return bounds;
        }
        return bounds;
    }

    private static void printRect(String label, int[] rect) {
        try {
            System.out.println(label + " LEFT: " + rect[0]);
            System.out.println(label + " TOP: " + rect[1]);
            System.out.println(label + " Right: " + rect[2]);
            System.out.println(label + " BOTTOM: " + rect[3]);
        } catch (Exception e) {
        }
    }

    private static boolean overlaps(int[] first, int[] second) {
        try {
            if (first[0] > second[2]) return false;
            if (first[2] < second[0]) return false;
            if (first[1] > second[3]) return false;
            if (first[3] < second[1]) return false;
            if (first[0] == first[2] && first[1] == first[3]) return false;
            return second[0] != second[2] || second[1] != second[3];
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean overlapsX(int[] first, int[] second) {
        try {
            if (first == null || second == null) {
                return false;
            }
            if (first[0] > second[2]) return false;
            return first[2] >= second[0];
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean contains(int px, int py, int[] rect) {
        if (px < rect[0]) return false;
        if (px > rect[2]) return false;
        if (py < rect[1]) return false;
        if (py > rect[3]) return false;
        return true;
    }

    public final boolean isVisible() {
        int dx = posX - (GameCanvas.cameraLeft + 240);
        int dy = posY - (GameCanvas.cameraTop + 160);
        if (dx < 0) {
            dx = -dx;
        }
        if (dy < 0) {
            dy = -dy;
        }
        // distance in screens from the view centre
        screenDistance = dx / 240 + dy / 160;
        if (screenDistance > visibleRange && kind != 9 && kind != 60) {
            return false;
        }
        updateBounds();
        if (kind == 3) {
            if (bounds == null) {
                return true;
            }
            return overlaps(GameCanvas.player.bounds, bounds);
        }
        return overlaps(GameCanvas.cameraRect, viewBounds);
    }

    
  /**
   * updateGrowingColumn animation & behaviors
   */
  private void updateGrowingColumn() {
    switch (phase) {
    case 0:
      break;
    case 1:
      switch (state) {
      case 0:
        if (!isAnimDone() && side != 1) {
          break;
        }
        setState(4);

        phase = 2;
        root = this;

        updateBounds();
        // spawn
        spawnActor(49, 39, 3, 99);
        spawned.actorFlags = actorFlags;
        spawned.duration = duration;
        spawned.age = age + 1;
        spawned.countdown = countdown;
        switch (countdown) {
        case 0:
          spawned.posX = posX;
          spawned.posY = posY
              - (bounds[3] - bounds[1]);
          break;
        case 1:
          spawned.posX = posX
              + (bounds[2] - bounds[0]);
          spawned.posY = posY;
          break;
        case 2:
          spawned.posX = posX;
          spawned.posY = posY
              + (bounds[3] - bounds[1])
              - 1;
          break;
        case 3:
          spawned.posX = posX
              - (bounds[2] - bounds[0]);
          spawned.posY = posY;
          break;
        }
        spawned.facingLeft = facingLeft;
        spawned.phase = 1;
        GameCanvas.addActor(spawned);
        int[] firstBounds = spawned.updateBounds();
        Actor child = spawned;
        spawned.root = this;
        chainLink = spawned;
        spawned = null;
        // spawn again!
        spawnActor(49, 39, 5, 99);
        spawned.actorFlags = actorFlags;
        spawned.duration = duration;
        spawned.age = age + 2;
        spawned.countdown = countdown;
        switch (countdown) {
        case 0:
          spawned.posX = posX;
          spawned.posY = posY
              - (bounds[3] - bounds[1])
              - (firstBounds[3] - firstBounds[1]);
          break;
        case 1:
          spawned.posX = posX
              + (bounds[2] - bounds[0])
              + (firstBounds[2] - firstBounds[0]);
          spawned.posY = posY;
          break;
        case 2:
          spawned.posX = posX;
          spawned.posY = posY
              + (bounds[3] - bounds[1])
              + (firstBounds[3] - firstBounds[1])
              - 1;
          break;
        case 3:
          spawned.posX = posX
              - (bounds[2] - bounds[0])
              - (firstBounds[2] - firstBounds[0]);
          spawned.posY = posY;
          break;
        }
        spawned.facingLeft = facingLeft;
        spawned.phase = 1;
        GameCanvas.addActor(spawned);
        spawned.root = this;
        spawned.chainLink = null;
        child.chainLink = spawned;
        spawned = null;

        break;
      case 1:
      case 2:
      case 3:
        // grow the chain link by link
        if (!isAnimDone() && root.side != 1) {
          break;
        }

        Actor link = this;
        for (;;) {
          link.phase = 2;
          if (link.age >= link.duration) {
            root.phase = 3;
            spawned = null;
            break;
          }
          link.updateBounds();

          spawnActor(49, 39,
              3 - (link.age % 3), 99);
          spawned.actorFlags = link.actorFlags;
          spawned.duration = link.duration;
          spawned.age = link.age + 1;
          spawned.countdown = link.countdown;

          spawned.updateBounds();
          switch (countdown) {
          case 0:
            spawned.posX = link.posX;
            spawned.posY = link.posY
                - (link.bounds[3] - link.bounds[1]);
            link.chainLink.posY -= spawned.bounds[3]
                - spawned.bounds[1];
            break;
          case 1:
            spawned.posX = link.posX
                + (link.bounds[2] - link.bounds[0]);
            spawned.posY = link.posY;
            link.chainLink.posX += spawned.bounds[2]
                - spawned.bounds[0];
            break;
          case 2:
            spawned.posX = link.posX;
            spawned.posY = link.posY
                + (link.bounds[3] - link.bounds[1]);
            link.chainLink.posY += spawned.bounds[3]
                - spawned.bounds[1];
            break;
          case 3:
            spawned.posX = link.posX
                - (link.bounds[2] - link.bounds[0]);
            spawned.posY = link.posY;
            link.chainLink.posX -= spawned.bounds[2]
                - spawned.bounds[0];
            break;
          }
          spawned.facingLeft = link.facingLeft;
          spawned.phase = 1;
          GameCanvas.addActor(spawned);
          spawned.root = link.root;

          spawned.chainLink = link.chainLink;
          link.chainLink = spawned;

          if (link.isVisible() && link.root.side != 1) {
            spawned = null;
            break;
          }

          link = spawned;
          spawned = null;
        }

        break;
      case 11:
        setState(0);
        break;
      }

      break;
    case 3:
      // burst every link of the chain
      for (Actor link = this; link != null; link = link.chainLink) {
        link.actorFlags &= ~0x10;
        link.phase = 4;
        link.setState(link.state + 5);
        if (link.state >= 12) {
          link.updateBounds();
          int minC = link.bounds[0] / 24;
          int maxC = link.bounds[2] / 24;
          int row = link.bounds[3] / 24;
          if (link.chainLink == null) {
            if (countdown == 1) {
              maxC--;
            } else {
              minC++;
            }
          }
          for (int col = minC; col <= maxC; col++) {
            GameCanvas.setTile(col, row, 34);
          }
        }
      }
      break;
    case 4:
      // bursting
      switch (state) {
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:

        // player already holds this chain: let go once no link touches him
        if (GameCanvas.player.linkedActor == root) {
          int held = 0;
          for (Actor link = root; link != null; link = link.chainLink) {
            link.updateBounds();
            if (overlaps(link.bounds, GameCanvas.player.bounds)) {
              held = 1;
              break;
            }
          }
          if (held == 0) {
            GameCanvas.player.setLinkedActor(null);
          }
          break;
        }
        if (!GameCanvas.isKeyDown(GameCanvas.UP_KEYS)
            && !isAirborneState(GameCanvas.player.state)) {
          break;
        }
        if (!overlaps(bounds, GameCanvas.player.bounds)) {
          break;
        }
        if (GameCanvas.player.linkedActor == root) {
          break;
        }
        if (countdown == 0) {
          // tail!
          Actor link = this;
          for (; link.chainLink != null; link = link.chainLink) {
          }
          link.updateBounds();
          if (overlaps(link.bounds, GameCanvas.player.bounds)) {
            GameCanvas.player.accelX = 0;
            GameCanvas.player.velocityX = 0;
            int mid = ((root.bounds[0] + root.bounds[2]) / 2);
            if (mid >= GameCanvas.player.posX) {
              GameCanvas.player.facingLeft = false;
              GameCanvas.player.posX = mid - 8;
            } else if (mid < GameCanvas.player.posX) {
              GameCanvas.player.facingLeft = true;
              GameCanvas.player.posX = mid + 8;
            }
            break;
          }
        }
        int ast = GameCanvas.player.state;
        int savedCombo = GameCanvas.player.animFrame;
        GameCanvas.player.state = 95;
        GameCanvas.player.animFrame = 0;
        GameCanvas.player.updateBounds();
        if (overlaps(bounds, GameCanvas.player.bounds)) {
          GameCanvas.player.setState(95);
          GameCanvas.player.setLinkedActor(root);
          int mid = (root.bounds[0] + root.bounds[2]) / 2;
          if (mid >= GameCanvas.player.posX) {
            GameCanvas.player.facingLeft = false;
            GameCanvas.player.posX = mid - 8;
          } else if (mid < GameCanvas.player.posX) {
            GameCanvas.player.facingLeft = true;
            GameCanvas.player.posX = mid + 8;
          }
          GameCanvas.player.velocityX = 0;
          GameCanvas.player.accelX = 0;
          GameCanvas.player.velocityY = 0;
          GameCanvas.player.accelY = 0;
        } else {
          GameCanvas.player.state = ast;
          GameCanvas.player.animFrame = savedCombo;
          GameCanvas.player.updateBounds();
        }

        break;
      }
      break;
    }
    if (countdown % 2 == 1 && state < 12) {
      state += 12;
    }
  }

  private void updatePortal() {

    if (linkedActor == null && linkId != -1) {
      linkedActor = GameCanvas.findActor(linkId);
    }

    if (linkedActor == null) {
      return;
    }
    switch (phase) {
    case 0:
      health = linkedActor.health;
      age = linkedActor.state;
      linkedActor.actorFlags |= 0x80;
      break;
    case 1:
      switch (state) {
      case 1:
        actorFlags &= ~0x80;
        if (!isAnimDone()) {
          break;
        }
        setState(2);
        break;
      case 2:
        if ((duration > 0 && linkedActor.isInteractable())
            || (linkedActor.actorFlags & 0x80) != 0) {
          linkedActor.actorFlags &= ~0x80;
          linkedActor.posX = posX;
          linkedActor.posY = posY;
          linkedActor.health = health;
          linkedActor.setState(age);
          linkedActor.alignToRow();
          duration--;
        }
        if (duration > 0 || !linkedActor.isInteractable()) {
          break;
        }
        setState(3);
        break;
      case 3:
        if (!isAnimDone()) {
          break;
        }
        GameCanvas.removeActor(this);
        break;
      }
    }
  }

  private void updateRisingSand() {
    switch (state) {
    case 5:
      riseSand();
      break;
    }
  }

  private void riseSand() {
    if (side == 0) {
      return;
    }
    if (GameCanvas.hintShown > 0) {
      return;
    }

    if (phase == 0) {
      phase = 1;
      actorFlags |= 0x10;
    } else if (phase == 1) {
      int rise = 1;
      if (posY - GameCanvas.player.posY > 133) {
        rise = 3;
      }
      if (GameCanvas.hintShown <= 0) {
        posY -= rise;
      }
    }

    updateBounds();
    if (countdown <= 0) {
      if (overlaps(bounds, GameCanvas.player.bounds)) {
        GameCanvas.player.handleAction(42, 4, 0, this);
        countdown = 6;
      }
    } else {
      countdown--;
    }

    if (GameCanvas.player.bounds[3] > posY) {
      GameCanvas.player.setState(39);
    }
  }

  static boolean findRisingSand() {
    for (int si = 0; si < GameCanvas.actorCount; si++) {
      if (GameCanvas.actors[si] == null || GameCanvas.actors[si].kind != 29) {
        continue;
      }
      if (GameCanvas.actors[si].state != 5) {
        continue;
      }
      if (GameCanvas.actors[si].phase != 1) {
        continue;
      }
      boss = GameCanvas.actors[si];
      return true;
    }

    boss = null;
    return false;
  }

  private void followPhase() {
    switch (phase) {
    case 0:
      if (state == 0) {
        break;
      }
      setState(0);
      break;
    case 1:
      if (state == 1) {
        break;
      }
      setState(1);
      break;
    }
  }

  private void updatePlatformOrPole() {

    Actor target = GameCanvas.player;
    if (GameCanvas.rideActor != null && overlaps(GameCanvas.rideActor.bounds, bounds) &&
        (state == 3 || state == 4)) {
      setState(5);
      carryPlayer();
      if (carryingPlayer) {
        target.startFalling(0);
        target.ridingOn = null;
      }
    } else {

      switch (state) {
      case 6:
      case 7:

        if (GameCanvas.player.linkedActor == this
            && !overlaps(bounds, GameCanvas.player.bounds)) {
          GameCanvas.player.setLinkedActor(null);
          break;
        }
        if (!GameCanvas.isKeyDown(GameCanvas.UP_KEYS)
            && !isAirborneState(GameCanvas.player.state)) {
          break;
        }
        if (!overlaps(bounds, GameCanvas.player.bounds)) {
          break;
        }
        if (GameCanvas.player.linkedActor == this) {
          break;
        }
        int savedState = GameCanvas.player.state;
        int savedFrame = GameCanvas.player.animFrame;
        GameCanvas.player.state = 95;
        GameCanvas.player.animFrame = 0;
        GameCanvas.player.updateBounds();
        if (overlaps(bounds, GameCanvas.player.bounds)) {
          GameCanvas.player.setState(95);
          GameCanvas.player.setLinkedActor(this);
          int poleX = (bounds[0] + bounds[2]) / 2;
          if (poleX >= GameCanvas.player.posX) {
            GameCanvas.player.facingLeft = false;
            GameCanvas.player.posX = poleX - 5;
          } else {
            GameCanvas.player.facingLeft = true;
            GameCanvas.player.posX = poleX + 5;
          }
          GameCanvas.player.velocityX = 0;
          GameCanvas.player.accelX = 0;
          GameCanvas.player.velocityY = 0;
          GameCanvas.player.accelY = 0;
        } else {
          GameCanvas.player.state = savedState;
          GameCanvas.player.animFrame = savedFrame;
          GameCanvas.player.updateBounds();
        }
        break;
      case 0:
      case 1:
      case 2:
      case 8:
      case 9:
      case 10:
        int j2 = 1;
        if (carryingPlayer) {
          if (posY == attackStart && countdown > 0) {
            countdown--;
          } else {
            posY++;
            target.posY++;
          }
        } else if (posY >= attackStart) {
          j2 = 1;
          if (j2 > posY - attackStart) {
            j2 = posY - attackStart;
          }
          posY -= j2;
          if (j2 == 0) {
            countdown = minX;
          }
        }
        if (posY == attackStart && state <= 2) {
          setState(state + 8);
        } else if (posY != attackStart && state >= 8) {
          setState(state - 8);
        }
        carryPlayer();
        break;
      case 4:
        carryPlayer();
        countdown--;
        if (countdown > 0) {
          break;
        }
        setState(5);
        if (carryingPlayer) {
          target.startFalling(0);
          target.ridingOn = null;
        }
        break;
      case 3:
        carryPlayer();
        if (!carryingPlayer) {
          break;
        }
        setState(4);
        break;
      case 5:
        if (animFrame == 0) {
          GameCanvas.playSound(23);
        }
        if (!isAnimDone()) {
          break;
        }
        GameCanvas.removeActor(this);
        break;
      }
    }
  }

  private void updateRockDropper() {
    int stillFalling;
    switch (state) {
    case 0:
      if (GameCanvas.rideActor != null && GameCanvas.rideActor.side == 1
          && GameCanvas.rideActor.posY > posY
          && GameCanvas.rideActor.posX - 10 < bounds[2]
          && GameCanvas.rideActor.posX + 10 > bounds[0]) {
        alert = true;
      }
      break;
    case 1:// shoot
      if (!isAnimDone()) {
        break;
      }
      setState(2);
      spawnActor(52, 41, 3, drawLayer);
      spawned.posY += 65;
      spawned.velocityY = 1536;
      spawned.actorFlags |= 0x10;
      GameCanvas.addActor(spawned);
      spawned = null;
      break;
    case 2:
      if (!isAnimDone()) {
        break;
      }
      setState(0);
      break;
    case 3:
      accelY = 1536;
      checkGround();

      stillFalling = 1;
      if (onGround && overlaps(GameCanvas.rideActor.bounds, bounds)) {
        velocityY = 0;
        stillFalling = 0;
        setState(4);
      }
      if (!onGround || stillFalling != 0) {
        break;
      }
      break;
    case 4:
      if (!isAnimDone()) {
        break;
      }
      GameCanvas.rideActor.health -= (damageTable[GameCanvas.difficulty] / 3) + 1;
      if (GameCanvas.rideActor.health <= 0) {
        GameCanvas.rideActor.setState(10);
      } else {
        GameCanvas.rideActor.setState(11);
      }
      GameCanvas.player.setState(62);
      GameCanvas.removeActor(this);
      break;
    }
  }

  public static void resetMarkers() {
    markers = new short[800];
    markerCount = 0;
    markerStates = new byte[100];
  }

  /** Registers a collectible (14) or checkpoint (33) marker; other types are ignored. */
  public static boolean addMarker(short[] data, boolean restore) {
    short type = data[0];
    short x = data[2];
    short y = data[3];
    int base = 8 * markerCount;
    switch (type) {
    case 14:
      markers[base + 0] = type;
      markers[base + 1] = restore ? markerStates[markerCount] : 0;
      markers[base + 2] = x;
      markers[base + 3] = y;
      markerCount++;
      collectibleCount++;
      return true;
    case 33:
      markers[base + 0] = type;
      markers[base + 1] = restore ? markerStates[markerCount] : 0;
      markers[base + 2] = x;
      markers[base + 3] = y;
      markerCount++;
      return true;
    default:
      return false;
    }
  }

  public static void updateMarkers() {
    for (int i = 0; i < markerCount; i++) {
      int base = 8 * i;
      short markerState;
      if ((markerState = markers[base + 1]) >= 0) {
        short type = markers[base + 0];
        short x = markers[base + 2];
        short y = markers[base + 3];
        switch (type) {
        case 14:
          if (!isOnScreen(x, y) && markerState != 1) {
            break;
          }
          switch (markerState) {
          case 0: {
            int[] box;
            (box = new int[4])[0] = x + 0;
            box[1] = y + 8;
            box[2] = x + 10;
            box[3] = y + 17;
            if (overlaps(GameCanvas.player.bounds, box)) {
              markers[base + 1] = 1;
              GameCanvas.playSound(18);
            }
            continue;
          }
          case 1:
            GameCanvas.collectItem(3);
            markers[base + 1] = -1;
            continue;
          default:
            continue;
          }
        case 33:
          if (isOnScreen(x, y)) {
            int[] box;
            (box = new int[4])[0] = x - 5;
            box[1] = y - 5;
            box[2] = x + 5;
            box[3] = y + 5;
            if (overlaps(GameCanvas.player.bounds, box)
                && (GameCanvas.lastCheckpointX != x || GameCanvas.lastCheckpointY != y)) {
              // store the checkpoint
              GameCanvas.lastCheckpointX = x;
              GameCanvas.lastCheckpointY = y;
              GameCanvas.writeShort(checkpointData, 0, (short) 1);
              GameCanvas.writeShort(checkpointData, 2, x);
              GameCanvas.writeShort(checkpointData, 4, y);
              if (GameCanvas.stageTypes[GameCanvas.stageIndex] == 4) {
                checkpointCameraX = GameCanvas.cameraLeft;
                checkpointCameraY = GameCanvas.cameraTop;
              }
              GameCanvas.writeShort(checkpointData, 6, (short) (GameCanvas.player.facingLeft ? 1 : 0));
              GameCanvas.writeShort(checkpointData, 8, (short) GameCanvas.playerStats[0]);
              GameCanvas.writeShort(checkpointData, 10, (short) GameCanvas.playerStats[3]);
              GameCanvas.writeShort(checkpointData, 12, (short) (GameCanvas.playerStats[2] / 1000));
              GameCanvas.writeByte(checkpointData, 14, GameCanvas.stageFlag);
              GameCanvas.writeByte(checkpointData, 15, GameCanvas.areaFlag);
              markers[base + 1] = -1;
              for (int i2 = 0; i2 < GameCanvas.actorCount; i2++) {
                if (GameCanvas.actors[i2] != null && GameCanvas.actors[i2].recordIndex != -98) {
                  GameCanvas.saveActorState(GameCanvas.actors[i2], GameCanvas.actors[i2].recordIndex);
                }
              }
              for (int i2 = 0; i2 < 100; i2++) {
                markerStates[i2] = (byte) markers[8 * i2 + 1];
              }
              for (int i2 = 0; i2 < GameCanvas.tileObjectCount; i2++) {
                if (GameCanvas.tileObjectStates[i2] == -99) {
                  GameCanvas.tileObjectData[i2 * 14] = -99;
                }
              }
            }
          }
          break;
        default:
          break;
        }
      }
    }
  }

  private static boolean isOnScreen(int x, int y) {
    if (x < GameCanvas.cameraLeft) {
      return false;
    }
    if (x > GameCanvas.cameraLeft + 480) {
      return false;
    }
    if (y < GameCanvas.cameraTop) {
      return false;
    }
    if (y > GameCanvas.cameraTop + 320) {
      return false;
    }
    if (GameCanvas.player.state == 39) {
      return false;
    }
    return true;
  }

  public static void drawMarkers() {
    for (int i = 0; i < markerCount; i++) {
      int base = 8 * i;
      if (markers[base + 1] >= 0) {
        short type = markers[base + 0];
        short x = markers[base + 2];
        short y = markers[base + 3];
        switch (type) {
        case 14:
          if (isOnScreen(x, y)) {
            GameCanvas.spriteSheets[12].draw(screen, 0, true, x - GameCanvas.cameraLeft, y - GameCanvas.cameraTop, 0);
          }
          break;
        default:
          break;
        }
      }
    }
  }

    
    private void updateObstacle() {
        Actor player = GameCanvas.player;
        int hit = 0;
        updateBounds();
        if (overlaps(bounds, player.bounds)) {
            hit = 1;
        }
        if (hit == 1 && player.state != 27 && player.state != 24 && player.state != 39) {
            switch (state) {
                case 1:
                case 0:
                    GameCanvas.player.handleAction(20, 0, 0, this);
            }
        }
    }

    private void updateTouchObject() {
        switch (state) {
            case 5:
                updateBounds();
                if (overlaps(bounds, GameCanvas.player.bounds)) {
                    if (animFrame == 0) {
                        GameCanvas.playSound(24);
                    }
                    setState(6);
                }
                break;
            case 6:
                isAnimDone();
                break;
            default:
                break;
        }
    }

    private void launchPlayer() {
        switch (state) {
            case 0:
                if (overlaps(GameCanvas.player.bounds, bounds) && GameCanvas.player.velocityY > 0 && GameCanvas.player.posX > bounds[0] && GameCanvas.player.posX < bounds[2]) {
                    GameCanvas.player.velocityY = -12800;
                    GameCanvas.player.velocityX = GameCanvas.player.facingLeft ? -2560 : 2560;
                    setState(1);
                    GameCanvas.player.setState(16);
                    updateBounds();
                    GameCanvas.player.posX = bounds[0] + bounds[2] >> 1;
                    GameCanvas.player.posY = bounds[1] + 1;
                    GameCanvas.playSound(11);
                }
            case 1:
                if (isAnimDone()) {
                    setState(0);
                }
            default:
                break;
        }
    }

    private void updateSpikedGate() {
        boolean triggered = false;
        short triggerSlot;
        if ((triggerSlot = spawnData[7]) != -1) {
            if (children[0] == null) {
                children[0] = GameCanvas.findActor(triggerSlot);
            }
            triggered = children[0].state == spawnData[8];
        }
        boolean switchState = false;
        int nextState = 0;
        switch (state) {
            case 0:
            case 3:
                if (!triggered && children[0] != null) {
                    switchState = true;
                    nextState = state / 3 * 3 + 1;
                    break;
                }
                if (hurtPlayerOnContact() && children[0] == null && spawnData[9] == -1) {
                    if (state == 0) {
                        nextState = 1;
                    } else {
                        nextState = 4;
                    }
                    switchState = true;
                    break;
                }
                return;
            case 1:
            case 4:
                hurtPlayerOnContact();
                if (isAnimDone()) {
                    nextState = state / 3 * 3 + 2;
                    switchState = true;
                    break;
                } else {
                    return;
                }
        }
        if (switchState) {
            setState(nextState);
        }
    }

    private boolean hurtPlayerOnContact() {
        updateBounds();
        boolean contact = false;
        Actor target = GameCanvas.player;
        if (overlaps(attackBox, target.bounds)) {
            target.handleAction(4, 93, 0, this);
            contact = true;
        }
        return contact;
    }

    private void updateCrawler() {
        boolean hasTopSolid = isPlayerState(0) || isPlayerState(12) || isPlayerState(36);
        Actor player = GameCanvas.player;
        updateBounds();
        if (children[0] != null) {
            children[0].updateBounds();
            if (!children[0].isVisible()) {
                children[0] = null;
            }
            if (children[0] != null) {
                boolean childTouchingPlayer = children[0].bounds[0] != children[0].bounds[2] && overlaps(player.bounds, children[0].bounds);
                if (childTouchingPlayer && player.state != 36) {
                    if (player.state == 60 && !(player.facingLeft ^ player.posX > ((bounds[0] + bounds[2]) / 2))) {
                        children[0].setState(23);
                        children[0].velocityX = children[0].velocityY = 0;
                    } else {
                        player.handleAction(4, 0, 0, this);
                    }
                }
            }
            if (children[0] != null) {
                switch (children[0].state) {
                    case 23:
                        int gap;
                        Actor anchor;
                        if (facingLeft) {
                            anchor = this;
                            gap = player.bounds[0] - anchor.bounds[2];
                        } else {
                            anchor = player;
                            gap = bounds[0] - anchor.bounds[2];
                        }
                        if (gap >= 120) {
                            children[0] = null;
                        } else if (children[0].animDone) {
                            children[0] = null;
                        }
                        break;
                    default:
                        children[0].integrateMotion();
                        boolean reached;
                        if (children[0].velocityY > 0) {
                            reached = children[0].snapToGround(10, -1, children[0].state);
                        } else {
                            reached = children[0].pushBelowCeiling(10, -1, children[0].state);
                        }
                        if (reached) {
                            children[0].velocityX = children[0].velocityY = 0;
                            children[0].setState(23);
                        } else {
                            children[0].accelY = 512;
                        }
                }
            }
        }
        int sideX = (bounds[0] + bounds[2] > player.bounds[0] + player.bounds[2]) ? leftSideTile : rightSideTile;
        switch (behavior) {
            case 11: {
                int actorCenterX = (bounds[0] + bounds[2]) >> 1;
                int playerCenterX = (player.bounds[0] + player.bounds[2]) >> 1;
                if (isBlockingState(player.state) && !(player.facingLeft ^ playerCenterX > actorCenterX)) {
                    break;
                }
                step(groundBehind && !hasTopSolid);
                break;
            }
            case 45:
            case 13:
            case 15:
                step(sideX >= 10);
                break;
            default:
                step(groundBehind && !hasTopSolid);
                break;
        }
        behaviorTicks++;
        switch (behavior) {
            case 0:
                actorFlags &= ~32;
                actorFlags |= 16;
                aiVars[0] = 0;
                if (state == 0) {
                    updateDistanceToPlayer();
                    setBehavior(10);
                } else if (state == 1) {
                    setBehavior(40);
                }
                arenaCleared = false;
                break;
            case 10: {
                switch (state) {
                    case 21:
                        if (animDone) setState(0);
                        break;
                }
                updateDistanceToPlayer();
                if (facingLeft == player.posX < this.posX) {
                    aiVars[0] = 0;
                    setBehavior(79);
                    break;
                }
                boolean isNearPlayer = aiVars[0] >= 4500 / aiVars[5];
                aiVars[0] = isNearPlayer ? 0 : aiVars[0] + 1;
                if (spawnData[23] == 2) {
                    if (isNearPlayer) {
                        aiVars[1] = posX;
                        aiVars[2] = posY;
                        setBehaviorAndState(30, 26);
                    }
                } else if (spawnData[23] == 1 && isNearPlayer) {
                    if (distX <= 10 && distX >= 0) {
                        setBehaviorAndState(20, 4);
                    } else if (facingLeft) {
                        if (posX <= GameCanvas.cameraMinX + 110 && player.posX <= posX + 30) {
                            setBehaviorAndState(20, 4);
                        } else {
                            setBehaviorAndState(15, 2);
                        }
                    } else {
                        if (posX >= GameCanvas.cameraMaxX - 110 && player.posX >= posX - 30) {
                            setBehaviorAndState(20, 4);
                        } else {
                            setBehaviorAndState(15, 2);
                        }
                    }
                }
                if (overlapsPlayer()) {
                    player.handleAction(34, 0, 0, this);
                    setBehaviorAndState(11, 13);
                    aiVars[6] = 1;
                }
                break;
            }
            case 11:
                boolean playerTurnedTowardEnemy = player.facingLeft && player.posX < posX && facingLeft || !player.facingLeft && player.posX > posX && !facingLeft;
                if (playerTurnedTowardEnemy && (GameCanvas.stateFrame - lastTick < -1 || isAirborneState(player.previousState) && !isAirborneState(player.state))) {
                    player.facingLeft = player.posX > posX;
                    lastTick = GameCanvas.stateFrame;
                    aiVars[6] = 0;
                }
                boolean shouldCounter = player.facingLeft && player.posX < posX && !facingLeft || !player.facingLeft && player.posX > posX && facingLeft && isBlockingState(player.state);
                if (shouldCounter) {
                    aiVars[6] = 1;
                }
                if (isBlockingState(player.state)) {
                    break;
                }
                if (aiVars[6] == 1 && (player.previousState == 59 || (player.state == 59 && player.animFrame == 4 && player.frameTick == 1))) {
                    player.setState(15);
                    lastDirection = player.posX >= posX ? 2 : 1;
                    break;
                }
                switch (state) {
                    case 13:
                        if (animDone) {
                            setState(14);
                            aiVars[0] = 0;
                        }
                        break;
                    case 14:
                        aiVars[0]++;
                        if (aiVars[0] >= 7500 / aiVars[5]) {
                            setState(15);
                        }
                        break;
                    case 15:
                        if (animDone) {
                            aiVars[0] = 0;
                            setBehaviorAndState(50, 9);
                        }
                        break;
                }
                if (overlapsPlayer()) {
                    if (player.posX > posX && !facingLeft || player.posX < posX && facingLeft) {
                        aiVars[0] = 0;
                        takeDamage(50);
                        setBehaviorAndState(12, 25);
                        GameCanvas.playEffect(26);
                        if (health <= 0) {
                            carryingPlayer = false;
                            player.ridingOn = null;
                            kill();
                            GameCanvas.removeActor(this);
                        }
                    } else {
                        player.handleAction(34, 0, 0, this);
                        aiVars[0] = 0;
                    }
                }
                break;
            case 12:
                resolvePlayerCollision(false, true);
                aiVars[0]++;
                if (aiVars[0] >= 75) {
                    setBehaviorAndState(13, 2);
                    aiVars[0] = 0;
                } else if (overlapsPlayer()) {
                    if (player.posX > posX && !facingLeft || player.posX < posX && facingLeft) {
                        aiVars[0] = 0;
                        takeDamage(50);
                        GameCanvas.playEffect(26);
                        if (health <= 0) {
                            setBehavior(90);
                        }
                    } else {
                        player.handleAction(34, 0, 0, this);
                        aiVars[0] = 0;
                    }
                }
                break;
            case 13:
                aiVars[0]++;
                if (!facingLeft && posX > GameCanvas.cameraMinX + 30 || facingLeft && posX < GameCanvas.cameraMaxX - 30) {
                    setBehaviorAndState(10, 0);
                    aiVars[0] = 0;
                    break;
                }
                int tx = facingLeft ? ((bounds[2] + 1) / 24) : ((bounds[0] - 1) / 24);
                int ty = (bounds[3] + bounds[1]) >> 1;
                if (GameCanvas.tileAt(tx, ty / 24) < 10 && !hasTopSolid) {
                    if (!facingLeft && posX > GameCanvas.cameraMinX + 30 || facingLeft && posX < GameCanvas.cameraMaxX - 30) {
                        velocityX = facingLeft ? 2816 : -2816;
                        velocityX = velocityX * aiVars[5] / 100;
                    } else {
                        velocityX = 0;
                    }
                } else {
                    velocityX = 0;
                }
                followSlope();
                break;
            case 15:
                faceByPlayer();
                if (distX <= 10 && distX >= 0) {
                    velocityX = 0;
                    setBehaviorAndState(20, 4);
                } else {
                    tx = facingLeft ? ((bounds[2] + 1) / 24) : ((bounds[0] - 1) / 24);
                    ty = (bounds[3] + bounds[1]) >> 1;
                    if (GameCanvas.tileAt(tx, ty / 24) < 10) {
                        if (facingLeft) {
                            if (posX >= GameCanvas.cameraMaxX - 30 - 110) {
                                velocityX = 0;
                                setBehaviorAndState(20, 4);
                                break;
                            }
                            velocityX = facingLeft ? (distX >= 0 ? 1280 : -1280) : (distX < 0 ? 1280 : -1280);
                            velocityX = velocityX * aiVars[5] / 100;
                        } else {
                            if (posX <= GameCanvas.cameraMinX + 30 + 110) {
                                velocityX = 0;
                                setBehaviorAndState(20, 4);
                                break;
                            }
                            velocityX = facingLeft ? (distX >= 0 ? 1280 : -1280) : (distX < 0 ? 1280 : -1280);
                            velocityX = velocityX * aiVars[5] / 100;
                        }
                    } else {
                        velocityX = 0;
                    }
                }
                followSlope();
                break;
            case 20:
                if (children[0] == null && aiVars[4] != 1) {
                    GameCanvas.playEffect(25);
                    spawnActor(-1, 46, 22, 302);
                    children[0] = spawned;
                    children[0].posX = facingLeft ? posX + 15 : posX - 15;
                    children[0].velocityX = facingLeft ? 1792 : -1792;
                    children[0].velocityY = -2816;
                    children[0].actorFlags = actorFlags;
                    aiVars[4] = 1;
                }
                if (animDone) {
                    setBehaviorAndState(50, 9);
                    aiVars[4] = 0;
                }
                break;
            case 30:
                if (state == 26 && animDone) {
                    setState(27);
                }
                if (GameCanvas.distance(posX - aiVars[1], posY - aiVars[2]) < 173 && hasTopSolid) {
                    boolean touchingPlayer = bounds[0] != bounds[2] && overlaps(GameCanvas.player.bounds, bounds);
                    if (touchingPlayer && player.state != 36) {
                        player.handleAction(4, 0, 0, this);
                    }
                    velocityX = facingLeft ? 1536 : -1536;
                    followSlope();
                } else {
                    setBehaviorAndState(10, 0);
                    velocityX = velocityY = 0;
                }
                break;
            case 40: {
                switch (state) {
                    case 11:
                        if (animDone) setState(1);
                        break;
                }
                faceByPlayer();
                accelY = velocityY = 0;
                boolean isNearPlayer = aiVars[0] >= 4500 / aiVars[5];
                aiVars[0] = isNearPlayer ? 0 : aiVars[0] + 1;
                if (isNearPlayer) {
                    if (distX <= 10 && distX >= 0) {
                        setBehaviorAndState(46, 5);
                    } else if (facingLeft) {
                        if (posX <= GameCanvas.cameraMinX + 110 && player.posX <= posX + 30) {
                            setBehaviorAndState(46, 5);
                        } else {
                            setBehaviorAndState(45, 3);
                        }
                    } else {
                        if (posX >= GameCanvas.cameraMaxX - 110 && player.posX >= posX - 30) {
                            setBehaviorAndState(46, 5);
                        } else {
                            setBehaviorAndState(45, 3);
                        }
                    }
                }
                if (overlapsPlayer()) {
                    setBehaviorAndState(41, 16);
                    player.handleAction(34, 0, 0, this);
                }
                break;
            }
            case 41:
                switch (state) {
                    case 16:
                        if (animDone) {
                            setState(17);
                            aiVars[0] = 0;
                        }
                        break;
                    case 17:
                        aiVars[0]++;
                        if (aiVars[0] >= 7500 / aiVars[5]) {
                            setBehaviorAndState(40, 1);
                        }
                        break;
                }
                if (overlapsPlayer()) {
                    player.handleAction(34, 0, 0, this);
                    aiVars[0] = 0;
                }
                break;
            case 45:
                faceByPlayer();
                if (distX <= 10 && distX >= 0) {
                    velocityX = 0;
                    setBehaviorAndState(46, 5);
                } else {
                    tx = facingLeft ? ((bounds[2] + 1) / 24) : ((bounds[0] - 1) / 24);
                    ty = (bounds[3] + bounds[1]) >> 1;
                    int tyAbove = bounds[1] - 1;
                    if (GameCanvas.tileAt(tx, ty / 24) < 10 && GameCanvas.tileAt(tx, tyAbove / 24) >= 10) {
                        if (facingLeft) {
                            if (posX >= GameCanvas.cameraMaxX - 30 - 110) {
                                velocityX = 0;
                                setBehaviorAndState(46, 5);
                                break;
                            }
                            velocityX = facingLeft ? (distX >= 0 ? 1280 : -1280) : (distX < 0 ? 1280 : -1280);
                            velocityX = velocityX * aiVars[5] / 100;
                        } else {
                            if (posX <= GameCanvas.cameraMinX + 30 + 110) {
                                velocityX = 0;
                                setBehaviorAndState(46, 5);
                                break;
                            }
                            velocityX = facingLeft ? (distX >= 0 ? 1280 : -1280) : (distX < 0 ? 1280 : -1280);
                            velocityX = velocityX * aiVars[5] / 100;
                        }
                    } else {
                        velocityX = 0;
                    }
                }
                break;
            case 46:
                if (children[0] == null && aiVars[4] != 1) {
                    GameCanvas.playEffect(25);
                    spawnActor(-1, 46, 24, 302);
                    children[0] = spawned;
                    children[0].posX = facingLeft ? (posX + 1500 / 100) : (posX - 1500 / 100);
                    children[0].posY = posY + 1500 / 100;
                    children[0].velocityX = facingLeft ? 1792 : -1792;
                    children[0].velocityY = 2816;
                    children[0].actorFlags = actorFlags;
                    aiVars[4] = 1;
                }
                if (animDone) {
                    setBehaviorAndState(60, 19);
                    aiVars[4] = 0;
                }
                break;
            case 50:
                switch (state) {
                    case 9:
                        if (animDone) {
                            setState(10);
                            velocityY = -5632 * aiVars[5] / 100;
                        }
                        break;
                    default:
                        accelY = 768 * aiVars[5] / 100;
                }
                pushBelowCeiling(10, 40, 11);
                break;
            case 60:
                switch (state) {
                    case 19:
                        if (animDone) {
                            setState(20);
                            velocityY = 5632 * aiVars[5] / 100;
                        }
                        break;
                    default:
                        accelY = 768 * aiVars[5] / 100;
                }
                snapToGround(10, 10, 21);
                break;
            case 70:
                if (animDone) {
                    GameCanvas.removeActor(this);
                    kill();
                }
                arenaCleared = true;
                break;
            case 79: {
                boolean isNearPlayer = aiVars[0]++ > -1;
                if (isNearPlayer) {
                    setBehaviorAndState(80, 28);
                }
                break;
            }
            case 80:
                if (overlapsPlayer()) {
                    player.handleAction(34, 0, 0, this);
                }
                if (animDone) {
                    facingLeft = !facingLeft;
                    setBehaviorAndState(15, 2);
                }
                break;
            case 90:
                boolean isWithinFrameRange = !(player.facingLeft ^ player.posX > posX) && player.facingLeft != facingLeft;
                if (isWithinFrameRange) {
                    if (player.onGround && player.state == 53 || player.state == 54 || player.state == 55 || player.state == 56) {
                        player.setState(115);
                        setBehaviorAndState(70, 33);
                        GameCanvas.playEffect(25);
                    } else if (overlapsPlayer()) {
                        takeDamage(0);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setBehavior(int newBehavior) {
        behaviorTicks = 0;
        behavior = newBehavior;
    }

    private void setBehaviorAndState(int newBehavior, int i) {
        behavior = newBehavior;
        if (i != -1) {
            setState(i);
        }
    }

    private void updateTrigger() {
        updateBounds();
        Actor player = GameCanvas.player;
        switch (state) {
            case 0:
                if (overlaps(bounds, player.bounds)) {
                    age = 1;
                    actorFlags &= -129;
                }
                if (switchTriggered) {
                    if (age == 1) {
                        GameCanvas.removeActor(this);
                        Actor linked;
                        if (linkId != -1 && (linked = GameCanvas.findActor(linkId)) != null && linked.kind == 3) {
                            GameCanvas.removeActor(linked);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateVineLock() {
        boolean wasOn;
        switch (state) {
            case 0:
                GameCanvas.getActorByKind(sheetIds[41]).accelY = 0;
                wasOn = true;
                break;
            case 6:
                GameCanvas.getActorByKind(sheetIds[41]).accelY = 1;
                wasOn = false;
                if (switchTriggered) {
                    setState(0);
                    break;
                }
                break;
            default:
                return;
        }
        shieldOn = wasOn;
    }

    private void updateProjectile() {
        updateBounds();
        switch (state) {
            case 0:
                velocityX = minX;
                velocityY = maxX;
                if (GameCanvas.gameMode == 6 && overlaps(bounds, GameCanvas.rideActor.bounds) && GameCanvas.rideActor.state != 12) {
                    GameCanvas.rideActor.health -= damageTable[GameCanvas.difficulty] / 20;
                    if (GameCanvas.rideActor.health > 0) {
                        GameCanvas.rideActor.setState(14);
                        return;
                    } else {
                        GameCanvas.rideActor.setState(10);
                        GameCanvas.rideActor.velocityX = 0;
                        GameCanvas.rideActor.velocityX = 0;
                        GameCanvas.removeActor(this);
                    }
                } else if (posX - (GameCanvas.cameraLeft) > 480 || posX - (GameCanvas.cameraLeft) < 0 || posY - (GameCanvas.cameraTop) > 320 || posY - (GameCanvas.cameraTop) < 0) {
                    GameCanvas.removeActor(this);
                }
                break;
            default:
                break;
        }
    }

    // Kind 58 reads the hero's stance: standing (0), crouching (12) or reeling from a hit (36).
    private boolean isPlayerState(int k) {
        return GameCanvas.player.state == k;
    }

    // The hero's guard stance.
    private static boolean isBlockingState(int playerState) {
        return playerState == 60;
    }

    // Drops whatever the hero was doing before he is forced into another state.
    final void cancelAction() {
        pendingAction = -1;
        clearEffect();
        setLinkedActor(null);
        velocityX = 0;
        velocityY = 0;
        accelY = 0;
    }

    // Air drag while falling from a standing jump.
    private void applyAirControl() {
        velocityX -= velocityX / 8;
    }

    // The hero faces away from the way the platform travels, so his own run does not add to it.
    private boolean isFacingAway() {
        return velocityX != 0 && GameCanvas.player.facingLeft != velocityX < 0;
    }

    // Between two strides of the walk cycle.
    private boolean isMidStep() {
        return animFrame != 0;
    }

    // The creature takes the stage's companion slot once it is on screen.
    private boolean isInView() {
        return isVisible();
    }

    // A hero who is dead or hidden is not noticed by touch.
    private boolean playerHidden() {
        return GameCanvas.player.health <= 0 || (GameCanvas.player.actorFlags & 0x80) != 0;
    }

    // Spikes (48) and a landed rock (52) hurt the hero with their attack box.
    private void applyAttackBox() {
        updateBounds();
        if (attackBox[0] != attackBox[2] && overlaps(attackBox, GameCanvas.player.bounds)) {
            GameCanvas.player.handleAction(4, 4, 0, this);
        }
    }
}
