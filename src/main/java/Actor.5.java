/**
 * Oyun içi aktör nesnesi: konum, hız, animasyon durumu ve çarpışma kutusu bilgilerini tutar.
 */
public final class Actor {
    public int typeId;
    public int subTypeId;
    public int variant;
    public int targetId = -1;
    public int pendingAction = -1; // Animasyon bitince geçilecek durum (-1: yok)
    public int state = -1;         // Mevcut durum kimliği
    public int comboCount2;        // Mevcut animasyon kare indeksi
    public int frameTick;
    public int animTimer;
    public int[] bounds;           // Çarpışma kutusu (x1, y1, x2, y2)
    public int[] prevBounds;
    public int[] attackHitbox;
    public boolean active2;
    public boolean active3;
    public SpriteSheet sheet;
    public Actor target;
    public Actor climbTarget;
    public int velocityX;
    public int velocityY;
    public int accumX;
    public int accumY;
    public int posX;
    public int posY;
    public int extra;
    public short[] frameTable3 = null;
    Actor[] children = null;
    public int[] cellRects = null;
    public boolean facingLeft;     // Sola bakıyor mu?
    public int kind;
    public int aiMode;
    public int health;
    public int decayTimer;
    public int jumpTimer;
    public int countdown;
    public int bufferFrames;
    public int attackPower;
    public int side;
    public Actor carried;
    public static Actor activeFighter;
    public static Actor spawned;
    public static int dragFrame;
    private int idleCount;
    private int leftTile;
    private int frontTile;
    private int rightTile;
    private int aheadTileA;        // Sola bakarken öndeki döşeme
    private int aheadTileB;        // Sağa bakarken öndeki döşeme
    private int leftProbeTile;
    private int rightProbeTile;
    private int aheadLengthA;
    private int aheadLengthB;
    public boolean atJunction;
    private boolean blocked;
    private boolean blockedUp;
    private boolean blockedDown;
    public static byte mode;
    public static int globalIndex;
    public static boolean paused2;
    private static int savedY;
    private static int homeY;
    private static int lastStepY;
    private static int scrollCount;
    private static int walkTicks;
    private static boolean inputLocked;
    private static boolean canAct;
    private static boolean airborne;
    private static boolean wantsSlide;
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
    public static int clampMaxX;
    public static int difficulty;
    public static int holdTimer;
    public static boolean inPit;
    private static int lastActionCopy;
    private static int stepCounter2;
    static boolean enemyInReach;
    static boolean enemyAttacking;
    static byte actionLatch;
    public static int swingPhase;
    public static final int[] damageTable;
    public static final int[] RANGES;
    static Actor[] activeSprites;
    private static int dragXSpeed;
    private static int dragYSpeed;
    public static int bowlPosition;
    public static boolean bowlSide;
    Actor chainLink = null;

    /** Aktörü her mantık çerçevesinde günceller ve durum geçişlerini yönetir. */
    private void stepFrame() {
        if (GameCanvas.levelDone && GameCanvas.isHeld(1024)) {
            GameCanvas.playEffect(15);
            return;
        }
        // Serbest hareket modu: yön tuşları konumu doğrudan değiştirir
        if (inPit) {
            int freeFlySpeed = 20;
            velocityY = 0;
            velocityX = 0;
            if (GameCanvas.isHeld(4112) || GameCanvas.isPressed(4112)) {
                posX -= freeFlySpeed;
            } else if (GameCanvas.isHeld(8256) || GameCanvas.isPressed(8256)) {
                posX += freeFlySpeed;
            } else if (GameCanvas.isHeld(16388) || GameCanvas.isPressed(16388)) {
                posY -= freeFlySpeed;
            } else if (GameCanvas.isHeld(33024) || GameCanvas.isPressed(33024)) {
                posY += freeFlySpeed;
            }
            return;
        }

        if (globalIndex > 0) {
            globalIndex--;
        }
        if (decayTimer > 0) {
            decayTimer -= 3;
            if (decayTimer < 0) {
                decayTimer = 0;
            }
        }
        if (health <= 0) {
            decayTimer = 0;
            health = 0;
            setState(39);
        }
        if (velocityY > 5120) {
            velocityY = 5120;
            scrollCount++;
        } else
            scrollCount = 0;
        updateTargetMode(state <= 24 || state == 27);

        inputLocked = false;
        canAct = false;
        airborne = false;
        wantsSlide = false;
        canSlide = false;
        if (lastActionCopy != state) {
            lastActionCopy = state;
        }
        tryLatchOnTarget();

        if (GameCanvas.gameFrozen && !facingLeft
                && (state == 1 || state == 2 || state == 15)) {
            setState(0);
        }

        // Düşerken kamerayı aşağı kaydır
        int rowsFallen = (posY - lastStepY) / 24;
        if (rowsFallen >= 3 && state != 47) {
            if (state == 25 && targetId == 5
                    || state == 25 && targetId == 24
                    || state == 25 && targetId == 0
                    || state == 25 && targetId == 1 && !GameCanvas.heroFacing && GameCanvas.grounded == 0
                    || state == 25 && targetId == 1 && GameCanvas.grounded != 0
                    || state == 25 && targetId == 26
                    || state == 26 && !GameCanvas.heroFacing && GameCanvas.grounded == 0
                    || state == 26 && GameCanvas.grounded != 0
                    || state == 25 && targetId == 28
                    || state == 25 && targetId == 85
                    || state == 25 && targetId == 13 && !GameCanvas.heroFacing && GameCanvas.grounded == 0
                    || state == 25 && targetId == 13 && GameCanvas.grounded != 0
                    || state == 44) {
                lastStepY = posY;
                GameCanvas.cameraPendingY = posY - 160;
            }
        } else if (rowsFallen >= 2 && state != 47
                && (state == 25 && targetId == 13 && !GameCanvas.heroFacing && GameCanvas.grounded == 0
                || state == 25 && targetId == 13 && GameCanvas.grounded != 0
                || state == 25 && targetId == 0)) {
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
                                                    int ledgeHeight = facingLeft ? aheadLengthA : aheadLengthB;
                                                    int wallTile = facingLeft ? aheadTileA : aheadTileB;
                                                    if (wallTile >= 19 && wallTile <= 23) {
                                                        if (ledgeHeight == 1 && carried == null) {
                                                            velocityX = 0;
                                                            velocityY = 0;
                                                            setState(31);
                                                            break afterState;
                                                        }
                                                        if (ledgeHeight == 2 && carried == null) {
                                                            velocityX = 0;
                                                            velocityY = 0;
                                                            setState(32);
                                                            break afterState;
                                                        }
                                                        if (ledgeHeight == 3 && carried == null) {
                                                            velocityX = 0;
                                                            velocityY = 0;
                                                            setState(33);
                                                            break afterState;
                                                        }
                                                        if (walkTicks > 2 && isTargetState2(velocityX < 0, 0)) {
                                                            if (tryMove(0)) {
                                                                accumY = 0;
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
                                                accumY = 0;
                                                accumX = 0;
                                                velocityY = 0;
                                                velocityX = 0;
                                                if (comboCount2 == 1 && frameTick == 0) {
                                                    savedY = posY;
                                                }
                                                if (animDone()) {
                                                    facingLeft = !facingLeft;
                                                    velocityX = facingLeft ? -3840 : 3840;
                                                    velocityY = idleCount == 20 ? 0 : -2560;
                                                    if (velocityY == 0) {
                                                        break fall;
                                                    }
                                                    getBox();
                                                    posX = bounds[0] + bounds[2] >> 1;
                                                    posY = bounds[3];
                                                    setState(10);
                                                }
                                                break afterState;
                                            case 9: {
                                                accumY = 512;
                                                if ((facingLeft ? !GameCanvas.isPressed(4112) : !GameCanvas.isPressed(8256))
                                                        && !GameCanvas.isPressed(16388) || velocityY >= 0) {
                                                    airborne = false;
                                                    velocityX = 0;
                                                    velocityY = 0;
                                                    accumY = 0;
                                                    startPhase(90, 36);
                                                    break afterState;
                                                }
                                                airborne = true;
                                                if (animDone()) {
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
                                                    if (ledgeFound && tryMove(0)) {
                                                        accumY = 0;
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
                                                        && (GameCanvas.grounded == 5 || GameCanvas.grounded == 2)) {
                                                    GameCanvas.cameraPendingX = facingLeft ? posX - 420
                                                            : posX - 60;
                                                    GameCanvas.cameraPendingY = posY - 160;
                                                }
                                                if (state == 16) {
                                                    accumY = 3328;
                                                } else if (state != 100 && state != 101) {
                                                    accumY = 1536;
                                                } else {
                                                    accumY = 0;
                                                }
                                                if (state == 16) {
                                                    if (lastDirection == 0 && GameCanvas.isPressed(8256)
                                                            || lastDirection == 1) {
                                                        facingLeft = false;
                                                        velocityX = 2560;
                                                    } else if (lastDirection == 0 && GameCanvas.isPressed(4112)
                                                            || lastDirection == 2) {
                                                        facingLeft = true;
                                                        velocityX = -2560;
                                                    }
                                                    if (velocityY >= 0) {
                                                        setState(17);
                                                        accumY = 3328;
                                                    }
                                                } else if (comboCount2 == 1 && frameTick == 0 && targetId != 52) {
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
                                                    if (canSlide && targetId != 46
                                                            && (facingLeft
                                                            && GameCanvas.tileAt((bounds[0] - 1) / 24, bounds[1] / 24) >= 12
                                                            || !facingLeft
                                                            && GameCanvas.tileAt((bounds[2] + 1) / 24, bounds[1] / 24) >= 12)
                                                            && bufferFrames != 0 && !blocked
                                                            && (!facingLeft ? aheadTileB == 20 : aheadTileA == 20)) {
                                                        bufferFrames = 0;
                                                        accumY = 0;
                                                        accumX = 0;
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
                                                if (idleCount >= 20 && velocityY <= 0) {
                                                    applyImpulse(0);
                                                }
                                                if (velocityY > 0 && (frontTile >= 12 && leftTile >= 12 && leftTile != 23
                                                        || frontTile >= 12 || rightTile >= 12)) {
                                                    land(false);
                                                }
                                                if (animDone() && state != 16) {
                                                    if (state == 10) {
                                                        setState(7);
                                                        if (comboCount2 == 0) {
                                                            GameCanvas.playSfx(11);
                                                        }
                                                    } else {
                                                        startPhase(24, 36);
                                                    }
                                                    updateTargetMode(true);
                                                }
                                                break afterState;
                                            }
                                            case 11:
                                            case 14:
                                                velocityX = 0;
                                                if (animDone()) {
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
                                                inputLocked = false;
                                                if (!atJunction && carried == null) {
                                                    inputLocked = false;
                                                    break fall;
                                                }
                                                if (state == 13) {
                                                    velocityX = facingLeft ? -2304 : 2304;
                                                }
                                                if ((isBlockedInDirection() || isFalling() && !GameCanvas.isPressed(12368))
                                                        && velocityX != 0) {
                                                    velocityX = 0;
                                                    startPhase(state, 4);
                                                    bufferFrames = 0;
                                                }
                                                if (animDone()) {
                                                    if (bufferFrames > 0) {
                                                        bufferFrames--;
                                                        setState(13);
                                                        active3 = false;
                                                        comboCount2 = 0;
                                                        frameTick = 0;
                                                    } else {
                                                        velocityX = 0;
                                                        setState(targetId == 12 ? 12 : 0);
                                                        if (state == 0) {
                                                            lookAhead();
                                                            if (idleCount > 12) {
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
                                                if (lastDirection == 0 && GameCanvas.isPressed(8256) || lastDirection == 1) {
                                                    facingLeft = false;
                                                    jumpCols = 1;
                                                    velocityX = 2560;
                                                } else if (lastDirection == 0 && GameCanvas.isPressed(4112) || lastDirection == 2) {
                                                    facingLeft = true;
                                                    jumpCols = -1;
                                                    velocityX = -2560;
                                                }
                                                if (comboCount2 == 0) {
                                                    GameCanvas.playSfx(11);
                                                }
                                                if (animDone() || targetId == 1) {
                                                    setState(16);
                                                    if (jumpCols == -1) {
                                                        posX -= 10;
                                                        velocityX = -2560;
                                                    } else if (jumpCols == 1) {
                                                        posX += 10;
                                                        velocityX = 2560;
                                                    }
                                                    velocityY = -6144;
                                                    accumY = 3328;
                                                    if (lookAhead() != 99) {
                                                        posY -= 24;
                                                    }
                                                }
                                                if (idleCount >= 20 && velocityY <= 0) {
                                                    setState(26);
                                                    velocityY = 0;
                                                    accumY = 1536;
                                                }
                                                break afterState;
                                            }
                                            case 17:
                                                airborne = true;
                                                accumY = 3328;
                                                if (animDone()) {
                                                    setState(26);
                                                    posY += 4;
                                                    accumY = 3328;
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
                                                if (GameCanvas.isPressed(16388) || facingLeft && GameCanvas.isPressed(4114)
                                                        || !facingLeft && GameCanvas.isPressed(8264)) {
                                                    setState(30);
                                                }
                                                wantsSlide = true;
                                                break afterState;
                                            case 29:
                                                if (--countdown == 0
                                                        || GameCanvas.tileAt((posX + (facingLeft ? -12 : 12)) / 24,
                                                        (posY + 12) / 24) < 12) {
                                                    clearChild();
                                                    posY += bounds[3] - bounds[1];
                                                    applyImpulse(0);
                                                }
                                                if (GameCanvas.isPressed(16388) || facingLeft && GameCanvas.isPressed(4114)
                                                        || !facingLeft && GameCanvas.isPressed(8264)) {
                                                    clearChild();
                                                    setState(30);
                                                }
                                                break afterState;
                                            case 30:
                                                velocityX = 0;
                                                if (animDone()) {
                                                    if (targetId == 106) {
                                                        if (aimX == 0 && aimY == 0) {
                                                            GameCanvas.ceilingTable.setState(19);
                                                            GameCanvas.ceilingTable.velocityX = GameCanvas.ceilingTable.facingLeft
                                                                    ? -2048 : 2048;
                                                        } else {
                                                            GameCanvas.ceilingTable.velocityX =
                                                                    (aimX - GameCanvas.ceilingTable.posX << 8) / 14;
                                                            GameCanvas.ceilingTable.velocityY =
                                                                    (aimY - GameCanvas.ceilingTable.posY << 8) / 14;
                                                            GameCanvas.ceilingTable.setState(48);
                                                        }
                                                    } else {
                                                        posX += facingLeft ? -12 : 12;
                                                        startPhase(idleCount > 12 ? 12 : 0, 9);
                                                    }
                                                }
                                                break afterState;
                                            case 31:
                                            case 32:
                                            case 33: {
                                                if (animDone()) {
                                                    if (carried == null) {
                                                        posY -= (state - 31 + 1) * 24;
                                                    } else {
                                                        posY = carried.bounds[1] + 1;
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
                                                accumY = 0;
                                                if (target != null && (target.kind != 3 || target.state != 5)) {
                                                    target.facingLeft = facingLeft;
                                                    target.posX = posX;
                                                    target.posY = posY;
                                                }
                                                if (!atJunction && carried == null) {
                                                    applyImpulse(0);
                                                }
                                                int wallTile = facingLeft ? aheadTileB : aheadTileA;
                                                if (wallTile >= 19) {
                                                    velocityX = 0;
                                                }
                                                if (animDone()) {
                                                    target = null;
                                                    if (state == 37) {
                                                        setState(12);
                                                    } else {
                                                        decideAction();
                                                    }
                                                }
                                                break afterState;
                                            }
                                            case 39:
                                                if (comboCount2 == 1 && frameTick == 0) {
                                                    health = 0;
                                                    target = null;
                                                }
                                                velocityX >>= 2;
                                                velocityY = 0;
                                                accumY = 0;
                                                if (animDone()) {
                                                    GameCanvas.playEffect(12);
                                                }
                                                return;
                                            case 40:
                                                velocityY = 0;
                                                velocityX = 0;
                                                if (!climbing && (GameCanvas.isHeld(61780) || GameCanvas.isPressed(61780))) {
                                                    setState(41);
                                                    break afterState;
                                                }
                                                if (climbing && animDone()) {
                                                    setState(49);
                                                }
                                                break afterState;
                                            case 41:
                                                velocityY = 0;
                                                velocityX = 0;
                                                if (animDone()) {
                                                    if (GameCanvas.isPressed(61780)) {
                                                        setState(42);
                                                    } else {
                                                        setState(40);
                                                    }
                                                }
                                                break afterState;
                                            case 42: {
                                                velocityY = 0;
                                                velocityX = 0;
                                                if (targetId != 51 && (pendingTurn || !GameCanvas.isHeld(81966))) {
                                                    if (!turning && targetId != 51
                                                            && (!facingLeft && GameCanvas.isHeld(4112)
                                                            || facingLeft && GameCanvas.isHeld(8256))) {
                                                        pendingTurn = true;
                                                        GameCanvas.resetKeys();
                                                    }
                                                } else {
                                                    turning = true;
                                                    if (!facingLeft && GameCanvas.isHeld(2) || facingLeft && GameCanvas.isHeld(8)) {
                                                        pendingTurn = true;
                                                    }
                                                }
                                                int frameCount = sheet.getFrameCount(state);
                                                if (turning && (comboCount2 == 8 || comboCount2 == 9 % frameCount
                                                        || comboCount2 == 10 % frameCount
                                                        || comboCount2 == 11 % frameCount)) {
                                                    turning = false;
                                                    if (pendingTurn) {
                                                        pendingTurn = false;
                                                        facingLeft = !facingLeft;
                                                    }
                                                    setState(43);
                                                    savedY = posY;
                                                    homeY = posY;
                                                    lastStepY = posY;
                                                    GameCanvas.resetKeys();
                                                }
                                                if (pendingTurn && comboCount2 == 0) {
                                                    pendingTurn = false;
                                                    facingLeft = !facingLeft;
                                                }
                                                break afterState;
                                            }
                                            case 43:
                                                if (blockedUp || blockedDown) {
                                                    accumY = 0;
                                                    velocityY = 0;
                                                    accumX = 0;
                                                    velocityX = 0;
                                                    getBox();
                                                    if (!facingLeft) {
                                                        posX = bounds[0] / 24 * 24 + (posX - bounds[0]);
                                                    } else {
                                                        posX = bounds[2] / 24 * 24 + 24 - (bounds[2] - posX);
                                                    }
                                                }
                                                if (animDone()) {
                                                    getBox();
                                                    posX = (bounds[0] + bounds[2]) / 2;
                                                    posY = bounds[3];
                                                    velocityX = facingLeft ? -1536 : 1536;
                                                    velocityY = 768;
                                                    setState(44);
                                                }
                                                break afterState;
                                            case 46: {
                                                int tile = GameCanvas.tileAt((bounds[0] + bounds[2]) / 2 / 24, bounds[3] / 24);
                                                if (!GameCanvas.isPressed(16398) && bufferFrames != 1
                                                        || tile != 4 && (tile != 3 || !facingLeft) && (tile != 5 || facingLeft)) {
                                                    applyImpulse(-1024);
                                                    velocityX /= 2;
                                                    bufferFrames = 0;
                                                    break afterState;
                                                }
                                                if (bufferFrames != 1) {
                                                    if (GameCanvas.isPressed(2)) {
                                                        facingLeft = true;
                                                    } else if (GameCanvas.isPressed(8)) {
                                                        facingLeft = false;
                                                    }
                                                }

                                                accumY = 256;

                                                if (atJunction) {
                                                    setState(0);
                                                    accumY = 0;
                                                    accumX = 0;
                                                    velocityY = 0;
                                                    velocityX = 0;
                                                    bufferFrames = 0;
                                                    break afterState;
                                                }

                                                if (!blockedUp && !blockedDown) {
                                                    break afterState;
                                                }
                                                applyImpulse(-1024);
                                                velocityX /= 2;
                                                bufferFrames = 0;
                                                break afterState;
                                            }
                                            case 47:
                                                break;
                                            case 48:
                                                if (comboCount2 >= 14) {
                                                    velocityX = 0;
                                                    velocityY = 0;
                                                }
                                                if (animDone()) {
                                                    setState(24);
                                                }
                                                break afterState;
                                            case 49:
                                                if (animDone()) {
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
                                                if (state == 54 && comboCount2 == 0) {
                                                    GameCanvas.playSfx(19);
                                                }
                                            case 55:
                                            case 56:
                                                accumX = 0;
                                                velocityX = 0;
                                            case 91:
                                                canAct = false;
                                                clearInput();
                                                if (animDone()) {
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
                                                if (animDone()) {
                                                    decideAction();
                                                }
                                                break afterState;
                                            }
                                            case 61:
                                                if (animDone()) {
                                                    setState(62);
                                                    GameCanvas.rideActor.clearChild();
                                                }
                                                break afterState;
                                            case 62:
                                                if (animDone()) {
                                                    posX += facingLeft ? -70 : 70;
                                                    setState(0);
                                                    facingLeft = !facingLeft;
                                                }
                                                break afterState;
                                            case 63:
                                                if (animDone()) {
                                                    getBox();
                                                    posX = (bounds[0] + bounds[2]) / 2;
                                                    setState(0);
                                                    aiMode = 101;
                                                    activeFighter.aiMode = 100;
                                                }
                                                break afterState;
                                            case 64:
                                                accumY = 1536;
                                                if (GameCanvas.tileAt(posX / 24, posY / 24) >= 12) {
                                                    posY = posY / 24 * 24;
                                                    accumY = 0;
                                                    velocityY = 0;
                                                    land(false);
                                                    aiMode = 101;
                                                    activeFighter.aiMode = 100;
                                                }
                                                break afterState;
                                            case 65:
                                                accumY = 0;
                                                velocityY = 0;
                                                accumX = 0;
                                                velocityX = 0;
                                                if (animDone()) {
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
                                                if (target != null) {
                                                    target.posY = posY - 80;
                                                    target.posX = posX + (facingLeft ? -30 : 30);
                                                }
                                                if (GameCanvas.isHeld(4112)) {
                                                    bowlSide = true;
                                                } else if (GameCanvas.isHeld(8256)) {
                                                    bowlSide = false;
                                                }
                                                bowlPosition = bowlSide ? bowlPosition - 13 : bowlPosition + 13;
                                                if (bowlPosition / 10 > -15 && bowlPosition / 10 < 15) {
                                                    // Eğim değerine göre duruş karesini seç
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
                                                    GameCanvas.ceilingTable.velocityX = 0;
                                                    GameCanvas.ceilingTable.velocityY = 0;
                                                    GameCanvas.ceilingTable.target = null;
                                                    GameCanvas.ceilingTable.setState(24);
                                                    break afterState;
                                                }
                                                break;
                                            }
                                            case 72:
                                            case 73:
                                            case 74: {
                                                handleAction(32, (posX + activeFighter.posX) / 2, activeFighter.bounds[1] - 57);
                                                stepCounter2 = swingPhase == 0 ? stepCounter2 + 1 : -1;
                                                if (swingPhase > 26) {
                                                    setState(74);
                                                    if (activeFighter.kind == 38) {
                                                        activeFighter.posX = posX + (facingLeft ? -37 : 37);
                                                        activeFighter.setState(15);
                                                    }
                                                } else if (swingPhase < 13) {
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
                                                if (stepCounter2 < 30 && !pollCombo(65568, 40, 6, 2)) {
                                                    break afterState;
                                                }
                                                stepCounter2 = -1;
                                                setState(53);
                                                if (activeFighter.kind == 18) {
                                                    dragFrame = -1;
                                                    activeFighter.health = 0;
                                                    activeFighter.setState(8);
                                                } else if (activeFighter.kind == 38) {
                                                    activeFighter.countdown = 15;
                                                    activeFighter.setState(5);
                                                }
                                                swingPhase = -1;
                                                target = null;
                                                break afterState;
                                            }
                                            case 78: {
                                                velocityX = 0;
                                                velocityY = 0;
                                                if (GameCanvas.tileAt(bounds[0] / 24, posY / 24) >= 12
                                                        || GameCanvas.tileAt(bounds[2] / 24, posY / 24) >= 12) {
                                                    accumY = 0;
                                                    velocityY = 0;
                                                    posY -= posY % 24;
                                                }
                                                if (target != null) {
                                                    target.posY = posY - 80;
                                                    target.posX = posX + (facingLeft ? -30 : 30);
                                                }
                                                if (GameCanvas.isHeld(4112)) {
                                                    bowlSide = true;
                                                } else if (GameCanvas.isHeld(8256)) {
                                                    bowlSide = false;
                                                }
                                                bowlPosition = bowlSide ? bowlPosition - 8 : bowlPosition + 8;
                                                if (bowlPosition / 10 > -15 && bowlPosition / 10 < 15) {
                                                    if (--countdown <= 0) {
                                                        target = null;
                                                        GameCanvas.setInputState(0, true);
                                                        setState(0);
                                                    }
                                                    break afterState;
                                                }
                                                GameCanvas.ceilingTable.velocityX = 0;
                                                GameCanvas.ceilingTable.velocityY = 0;
                                                GameCanvas.ceilingTable.setState(79);
                                                countdown = -8;
                                                target = null;
                                                GameCanvas.setInputState(0, true);
                                                break afterState;
                                            }
                                            case 80: {
                                                int swing = swingResult();
                                                if (swing != 0) {
                                                    if (swing == 1) {
                                                        accumY = 1536;
                                                        posY = bounds[3];
                                                        velocityX = facingLeft ? 256 : -256;
                                                        facingLeft = !facingLeft;
                                                        setState(64);
                                                        if (activeFighter != null) {
                                                            activeFighter.accumY = 1536;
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
                                                if (GameCanvas.isPressed(16388)) {
                                                    velocityY = -1536;
                                                } else if (GameCanvas.isPressed(33024)) {
                                                    velocityY = 1536;
                                                }
                                                if (velocityY < 0 && bounds[1] < climbTarget.bounds[1]
                                                        || velocityY > 0 && bounds[3] > climbTarget.bounds[3]) {
                                                    velocityY = 0;
                                                }
                                                if (velocityY == 0) {
                                                    setState(81);
                                                } else {
                                                    setState(82);
                                                    GameCanvas.playLoop(13);
                                                }
                                                if (GameCanvas.isHeld(10)) {
                                                    facingLeft = GameCanvas.isHeld(2);
                                                    setState(22);
                                                }
                                                break afterState;
                                            case 83:
                                            case 84:
                                            case 85:
                                            case 86:
                                                stepClimb();
                                                break afterState;
                                            case 88:
                                            case 89:
                                                velocityX = 0;
                                                if (animDone()) {
                                                    setState(0);
                                                    setTarget((Actor) null);
                                                }
                                                break afterState;
                                            case 90:
                                                if (animDone()) {
                                                    velocityX = 0;
                                                    velocityY = 256;
                                                    accumY = 1536;
                                                    setState(4);
                                                }
                                                break hang;
                                            case 93:
                                                if (frontTile >= 12 && leftTile >= 12 && leftTile != 23
                                                        || frontTile >= 12 || rightTile >= 12) {
                                                    accumY = 0;
                                                    velocityY = 0;
                                                }
                                            case 94:
                                                if (animDone()) {
                                                    decideAction();
                                                }
                                                break afterState;
                                            case 95:
                                            case 96: {
                                                velocityY = 0;
                                                if (GameCanvas.isPressed(16388)) {
                                                    velocityY = -1536;
                                                } else if (GameCanvas.isPressed(33024)) {
                                                    velocityY = 1536;
                                                }
                                                if (climbTarget == null) {
                                                    aiMode = 101;
                                                    posY -= 24;
                                                    setState(24);
                                                    return;
                                                }
                                                int centerX = (climbTarget.bounds[0] + climbTarget.bounds[2]) / 2;
                                                int grip;
                                                switch (climbTarget.kind) {
                                                    case 31:
                                                        grip = 5;
                                                        break;
                                                    default:
                                                        grip = 8;
                                                        break;
                                                }
                                                if (GameCanvas.isHeld(4112)) {
                                                    facingLeft = false;
                                                    GameCanvas.ceilingTable.posX = centerX - grip;
                                                } else if (GameCanvas.isHeld(8256)) {
                                                    facingLeft = true;
                                                    GameCanvas.ceilingTable.posX = centerX + grip;
                                                }
                                                if (climbTarget.kind == 31) {
                                                    if (velocityY < 0 && bounds[1] < climbTarget.bounds[1] + 20) {
                                                        velocityY = 0;
                                                    } else if (velocityY > 0 && bounds[1] + (velocityY >> 8) > climbTarget.bounds[3]) {
                                                        decideAction();
                                                        GameCanvas.ceilingTable.setTarget((Actor) null);
                                                        break afterState;
                                                    }
                                                } else {
                                                    // Zincirin son halkasını bul
                                                    Actor link = climbTarget;
                                                    Actor lastLink = null;
                                                    for (; link.chainLink != null; link = link.chainLink) {
                                                        lastLink = link.chainLink;
                                                    }
                                                    if (climbTarget != null) {
                                                        climbTarget.getBox();
                                                    }
                                                    if (lastLink != null) {
                                                        lastLink.getBox();
                                                    }
                                                    if (climbTarget.countdown == 2) {
                                                        if (velocityY < 0 && bounds[1] < climbTarget.bounds[3]) {
                                                            velocityY = 0;
                                                        } else if (velocityY > 0 && bounds[1] + (velocityY >> 8) > lastLink.bounds[3]) {
                                                            decideAction();
                                                            GameCanvas.ceilingTable.setTarget((Actor) null);
                                                            break afterState;
                                                        }
                                                    } else if (velocityY < 0 && bounds[1] < lastLink.bounds[3]) {
                                                        velocityY = 0;
                                                    } else if (velocityY > 0 && bounds[3] > climbTarget.bounds[3]) {
                                                        setState(0);
                                                        GameCanvas.ceilingTable.setTarget((Actor) null);
                                                        break afterState;
                                                    }
                                                }
                                                if (velocityY == 0) {
                                                    setState(96);
                                                    if (climbTarget.kind == 31) {
                                                        velocityY = 384;
                                                        if (bounds[1] + (velocityY >> 8) > climbTarget.bounds[3]) {
                                                            decideAction();
                                                            GameCanvas.ceilingTable.setTarget((Actor) null);
                                                            break afterState;
                                                        }
                                                    }
                                                } else {
                                                    setState(95);
                                                }
                                                if (GameCanvas.isHeld(10)) {
                                                    facingLeft = GameCanvas.isHeld(2);
                                                    setState(22);
                                                }
                                                break afterState;
                                            }
                                            case 97:
                                                inputLocked = true;
                                                break afterState;
                                            case 98:
                                            case 99: {
                                                velocityY = 0;
                                                velocityX = 0;
                                                if (!GameCanvas.isHeld(16388) && (!facingLeft || !GameCanvas.isHeld(16390))
                                                        && (facingLeft || !GameCanvas.isHeld(16396))) {
                                                    break afterState;
                                                }
                                                int nextState = GameCanvas.ceilingTable.state == 98 ? 100 : 101;
                                                GameCanvas.ceilingTable.setState(nextState);
                                                climbTarget.countdown = -5;
                                                if (climbTarget.climbTarget != null) {
                                                    velocityX = (climbTarget.climbTarget.posX - climbTarget.posX << 8) / 7;
                                                    velocityY = (climbTarget.climbTarget.posY - climbTarget.posY << 8) / 7;
                                                } else {
                                                    velocityX = facingLeft ? -4608 : 4608;
                                                    velocityY = 0;
                                                }
                                                climbTarget = null;
                                                break afterState;
                                            }
                                            case 103:
                                                accumX = 0;
                                                velocityX = 0;
                                                canAct = false;
                                                if (animDone()) {
                                                    canAct = true;
                                                    setState(12);
                                                }
                                                break afterState;
                                            case 106:
                                                countdown++;
                                                if (GameCanvas.isPressed(16388)) {
                                                    setState(30);
                                                } else if (countdown > bufferFrames) {
                                                    posY += 70;
                                                    setState(24);
                                                }
                                                handleAction(29, GameCanvas.ceilingTable.posX, GameCanvas.ceilingTable.posY - 40);
                                                target.posY = posY - 40;
                                                if (state != 106) {
                                                    clearChild();
                                                }
                                                break afterState;
                                            case 107:
                                                break afterState;
                                            case 108:
                                                if (animDone()) {
                                                    setState(107);
                                                }
                                                break afterState;
                                            default:
                                                if (animDone() && !decideAction()) {
                                                    break fall;
                                                }
                                                break afterState;
                                        }
                                        // Kamerayı bakış yönünün önüne al
                                        GameCanvas.cameraPendingX = facingLeft ? posX - 420 : posX - 60;
                                        GameCanvas.cameraPendingY = posY - 160;
                                        if (overridden && (GameCanvas.isHeld(16398) || GameCanvas.isPressed(16398))) {
                                            grabbed = true;
                                        }
                                        break afterState;
                                    }
                                    if (state == 20) {
                                        velocityX = 0;
                                    }
                                    velocityY = 0;
                                    if (animDone()) {
                                        if (pendingAction == 46) {
                                            posX += facingLeft ? -24 : 24;
                                            posY -= 24;
                                            velocityX = facingLeft ? -3328 : 3328;
                                            velocityY = -1280;
                                            accumY = 128;
                                            setState(pendingAction);
                                            pendingAction = -1;
                                        } else if (state == 19) {
                                            setState(23);
                                            accumY = 1536;
                                        } else {
                                            setState(21);
                                            velocityX = facingLeft ? -2304 : 2304;
                                            velocityY = -3840;
                                        }
                                    }
                                    break afterState;
                                }
                                clearButtons();
                                updateStance();
                                velocityX = 0;
                                velocityY = 0;
                                accumY = 0;
                                if (GameCanvas.isPressed(94324)) {
                                    target = null;
                                    decideAction();
                                } else if (animDone()) {
                                    target = null;
                                    setState(idleCount > 12 ? 12 : 0);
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
                                if (lastDirection == 0 && GameCanvas.isPressed(8256) || lastDirection == 1) {
                                    facingLeft = false;
                                    velocityX = 2560;
                                } else if (lastDirection == 0 && GameCanvas.isPressed(4112) || lastDirection == 2) {
                                    facingLeft = true;
                                    velocityX = -2560;
                                }
                            }
                            if ((state == 24 || state == 25) && targetId != 6
                                    && (facingLeft && (GameCanvas.isHeld(8256) || GameCanvas.isPressed(8256))
                                    || !facingLeft && (GameCanvas.isHeld(4112) || GameCanvas.isPressed(4112)))) {
                                facingLeft = !facingLeft;
                                if (tryMove(1)) {
                                    accumY = 0;
                                    velocityY = 0;
                                    velocityX = 0;
                                    airborne = false;
                                    break afterState;
                                }
                                facingLeft = !facingLeft;
                            }
                            if (frontTile >= 12 && leftTile >= 12 && leftTile != 23
                                    || frontTile >= 12
                                    || rightTile >= 12) {
                                land(false);
                                break afterState;
                            }

                            if (state == 26) {
                                accumY = 3328;
                            } else if (state == 66) {
                                accumY = 1024;
                            } else if (state == 7) {
                                accumX = facingLeft ? 512 : -512;
                                if (velocityX > 0 && facingLeft || velocityX < 0 && !facingLeft) {
                                    accumX = 0;
                                    velocityX = 0;
                                }
                                accumY = 4608;
                            } else {
                                accumY = 1536;
                            }

                            if (isBlockedInDirection()) {
                                updateTargetMode(true);
                                if (canSlide && (state != 8 || comboCount2 >= 9)
                                        && (facingLeft && GameCanvas.tileAt((bounds[0] - 1) / 24, bounds[1] / 24) >= 12
                                        || !facingLeft && GameCanvas.tileAt((bounds[2] + 1) / 24, bounds[1] / 24) >= 12)
                                        && bufferFrames != 0 && !blocked
                                        && ((!facingLeft ? aheadTileB == 20 : aheadTileA == 20)
                                        || (!facingLeft ? aheadTileB == 22 : aheadTileA == 22))) {
                                    bufferFrames = 0;
                                    if (state == 5 || state == 8) {
                                        accumY = 0;
                                        accumX = 0;
                                        velocityY = 0;
                                        velocityX = 0;
                                        posY = bounds[3];
                                        setState(6);
                                        getBox();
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
                                if (state != 5 && targetId != 5 && state != 8) {
                                    if (!facingLeft ? aheadTileB == 22 : aheadTileA == 22) {
                                        accumY = 0;
                                        accumX = 0;
                                        velocityY = 0;
                                        velocityX = 0;
                                        setState(8);
                                        pendingAction = 5;
                                    } else if (!facingLeft
                                            ? GameCanvas.tileAt((bounds[2] + 1) / 24, bounds[1] / 24 - 1) == 20
                                            && GameCanvas.tileAt((bounds[2] + 1) / 24, bounds[3] / 24) == 20
                                            : GameCanvas.tileAt((bounds[0] - 1) / 24, bounds[1] / 24 - 1) == 20
                                            && GameCanvas.tileAt((bounds[0] - 1) / 24, bounds[3] / 24) == 20) {
                                        accumY = 0;
                                        accumX = 0;
                                        velocityY = 0;
                                        velocityX = 0;
                                        setState(5);
                                    }
                                }
                                if (state == 8) {
                                    accumY = 0;
                                    accumX = 0;
                                    velocityY = 0;
                                    velocityX = 0;
                                    if (animDone()) {
                                        if (pendingAction == 5) {
                                            setState(pendingAction);
                                        } else {
                                            posY = bounds[3];
                                            setState(6);
                                        }
                                        pendingAction = -1;
                                    }
                                }
                                getBox();
                                if (facingLeft) {
                                    posX = bounds[0] / 24 * 24 + (posX - bounds[0]);
                                } else {
                                    posX = bounds[2] / 24 * 24 + 24 - (bounds[2] - posX);
                                }
                            }

                            if (state == 24 && animDone()) {
                                setState(25);
                                break afterState;
                            }
                            if (state == 5) {
                                if (targetId == 8) {
                                    accumY = 85;
                                    if (velocityY == 0) {
                                        velocityY = 256;
                                    }
                                    if (velocityY > 2560) {
                                        velocityY = 2560;
                                    }
                                } else {
                                    velocityY = 2560;
                                }
                                if ((facingLeft ? leftProbeTile : rightProbeTile) != 20
                                        && (facingLeft ? leftProbeTile : rightProbeTile) != 22) {
                                    velocityX = 0;
                                    accumX = 0;
                                    applyImpulse(2560);
                                }
                                homeY = posY;
                                lastStepY = posY;
                                airborne = false;
                            }
                            break afterState;
                        }
                        if ((GameCanvas.isPressed(16388) || facingLeft && GameCanvas.isPressed(8776)
                                || !facingLeft && GameCanvas.isPressed(4242)) && idleCount != 20) {
                            setState(6);
                        }
                        if ((facingLeft ? aheadTileA : aheadTileB) != 20
                                && (facingLeft ? aheadTileA : aheadTileB) != 22) {
                            applyImpulse(0);
                        }
                        if (frontTile >= 12) {
                            decideAction();
                        }
                        break afterState;
                    }
                    updateStance();
                }
                if (state == 12) {
                    velocityX = 0;
                }
                if (decideAction()) {
                    break afterState;
                }
                target = null;
                inputLocked = false;
            }
            applyImpulse(0);
        }

        if (frontTile == 2 || idleCount == 2 || isDisabled()) {
            velocityY = 0;
            accumY = 0;
            setState(39);
            return;
        }
        if (enemyInReach) {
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
        enemyAttacking = false;
        if (enemyAttacking) {
            setState(94);
            if (activeFighter.kind == 18) {
                activeFighter.setState(23);
            } else {
                activeFighter.setState(18);
            }
            return;
        }
        if ((idleCount == 6 || frontTile == 6 || leftTile == 6)
                && GameCanvas.stateFrame % 30 == 0) {
            spawnEffect(42, 4, 0, this);
        }
        if (canAct && !paused2) {
            if (GameCanvas.isHeld(65568)) {
                velocityX = 0;
                velocityY = 0;
                accumY = 0;
                if (state != 12) {
                    setState(53);
                }
                dragFrame = 0;
                pendingAction = -1;
            } else if ((GameCanvas.isHeld(16388) || GameCanvas.isPressed(16388)) && canStrikeNearby()) {
                inputLocked = false;
                velocityX = 0;
                velocityY = 0;
                accumY = 0;
                setState(91);
                activeFighter.setState(16);
                GameCanvas.resetScroll(0);
                activeFighter.target = null;
                dragFrame = 0;
                pendingAction = -1;
            }
        }
        if (GameCanvas.rideActor != null
                && GameCanvas.rideActor.side == 1
                && GameCanvas.rideActor.state == 16
                && (GameCanvas.isHeld(16388)
                || GameCanvas.isPressed(16388)
                || facingLeft && (GameCanvas.isHeld(2) || GameCanvas.isPressed(2))
                || !facingLeft && (GameCanvas.isHeld(8) || GameCanvas.isPressed(8)))
                && facingLeft == GameCanvas.rideActor.facingLeft
                && posX > GameCanvas.rideActor.bounds[0]
                && posX < GameCanvas.rideActor.bounds[2]
                && isTargetState(GameCanvas.ceilingTable.state)) {
            if (actionLatch == 0) {
                if (GameCanvas.rideActor.bufferFrames == 70) {
                    GameCanvas.ceilingTable.setState(61);
                    actionLatch = 1;
                } else {
                    GameCanvas.ceilingTable.setState(108);
                    GameCanvas.rideActor.countdown = 0;
                }
                GameCanvas.ceilingTable.velocityX = 0;
                GameCanvas.ceilingTable.velocityY = 0;
                GameCanvas.ceilingTable.accumY = 0;
                GameCanvas.ceilingTable.posX = GameCanvas.rideActor.posX
                        + (GameCanvas.ceilingTable.facingLeft ? 30 : -30);
                GameCanvas.ceilingTable.posY = GameCanvas.rideActor.posY - 70;
            }
            inputLocked = false;
        }
        if (inputLocked) {
            getBox();
            if (GameCanvas.isPressed(16398)
                    && GameCanvas.tileAt(bounds[0] / 24, bounds[1] / 24) == 4
                    && GameCanvas.tileAt(bounds[2] / 24, bounds[1] / 24) == 4) {
                if (GameCanvas.isHeld(2)) {
                    facingLeft = true;
                } else if (GameCanvas.isHeld(8)) {
                    facingLeft = false;
                }
                setState(20);
                pendingAction = 46;
            } else if ((GameCanvas.isPressed(16388) && facingLeft || GameCanvas.isPressed(2))
                    && (GameCanvas.tileAt(bounds[0] / 24, bounds[1] / 24) == 3
                    || GameCanvas.tileAt(bounds[2] / 24, bounds[1] / 24) == 3)) {
                facingLeft = true;
                setState(20);
                pendingAction = 46;
            } else if ((GameCanvas.isPressed(16388) && !facingLeft || GameCanvas.isPressed(8))
                    && (GameCanvas.tileAt(bounds[0] / 24, bounds[1] / 24) == 5
                    || GameCanvas.tileAt(bounds[2] / 24, bounds[1] / 24) == 5)) {
                facingLeft = false;
                setState(20);
                pendingAction = 46;
            } else if ((GameCanvas.isPressed(16388) || state == 97)
                    && isTargetState2(facingLeft, 0)) {
                if (tryMove(0)) {
                    accumY = 0;
                    velocityY = 0;
                    velocityX = 0;
                } else {
                    setState(9);
                    velocityX = 0;
                    velocityY = -3072;
                }
            } else {
                if ((GameCanvas.isHeld(16398)
                        || GameCanvas.isPressed(16398)
                        || hasButton(16398))
                        && state != 12
                        && state != 13
                        && (atJunction || carried != null)) {
                    setState(15);
                    savedY = posY;
                    if (isFallingAway()) {
                        lastDirection = 0;
                        GameCanvas.consumeKey(28766);
                        velocityX = 0;
                    }
                    if (GameCanvas.isHeld(16388)
                            || GameCanvas.isPressed(16388)
                            || hasButton(16388)) {
                        lastDirection = velocityX > 0 ? 1 : (velocityX < 0 ? 2 : 0);
                        GameCanvas.consumeKey(16388);
                    }
                    if (GameCanvas.isHeld(2)
                            || GameCanvas.isPressed(2)
                            || hasButton(2)) {
                        GameCanvas.consumeKey(2);
                        lastDirection = 2;
                        facingLeft = true;
                    }
                    if (GameCanvas.isHeld(8)
                            || GameCanvas.isPressed(8)
                            || hasButton(8)) {
                        GameCanvas.consumeKey(8);
                        lastDirection = 1;
                        facingLeft = false;
                    }
                    if (targetId != 1) {
                        velocityX = 0;
                    }

                    getBox();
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
        if (airborne && tryMove(0)) {
            velocityX = 0;
            accumX = 0;
            velocityY = 0;
            accumY = 0;
        }
        if (airborne && isBlockedAbove()) {
            velocityX = 0;
            accumX = 0;
            velocityY = 0;
            accumY = 0;
        }
        if (wantsSlide && GameCanvas.isHeld(33024)) {
            applyImpulse(2560);
            if (target != null && target.kind == 3) {
                clearChild();
            }
            if (targetId == 28) {
                getBox();
                if (facingLeft) {
                    snapRight();
                    posX = posX + 1;
                } else {
                    snapLeft();
                    posX = posX - 1;
                }
            }
            homeY = posY;
            lastStepY = posY;
        }
        if (canSlide && (GameCanvas.isPressed(16388) || GameCanvas.isHeld(16388)
                || facingLeft && (GameCanvas.isPressed(8264) || GameCanvas.isHeld(8264))
                || !facingLeft && (GameCanvas.isPressed(4114) || GameCanvas.isHeld(4114)))) {
            bufferFrames = 1;
        }
        if ((frontTile == 24 || frontTile == 25 || frontTile == 26
                || frontTile == 27)
                && (velocityX == 0 && (state == 0 || state == 12)
                || state == 13)) {
            velocityX = frontTile != 26 && frontTile != 27 ? 1536 : -1536;
            velocityY = 768;
        }

        climbing = false;
        overridden = false;
        if (boundsClamped) {
            if (posX < clampMaxX) {
                posX = clampMaxX;
            } else if (posX > difficulty) {
                posX = difficulty;
            }
        }
    }
}
