import javax.microedition.lcdui.Graphics;

public final class Actor {

    public int id;
    public int spawnX;
    public int flags2;
    public int anim = -1;
    public int state = -1;
    public int spawnY;
    public int attackW;
    public int[] bounds;
    public int[] prevBounds;
    public int[] extraBounds;
    public boolean visible;
    public boolean solid;
    public Actor target;
    public Actor target2;
    public int velocityX;
    public int velocityY;
    public int accumX;
    public int accumY;
    public int posX;
    public int posY;
    Actor[] children = null;
    public int[] params = null;
    public int lastAnim = -1;
    public boolean facingLeft;
    public int damage;
    public int kind;
    public int timer;
    public int phase;
    public int health;
    public int damageTaken;
    public int counter;
    public int countdown;
    public boolean flashing;
    public int moveCounter;
    public int variant;
    public int maxX;
    public int minX;
    public int attackStart;
    public int triggerType;
    public int age;
    public int side;
    private int linkId;
    private int fireOffset;
    public static boolean hasControl;
    public static boolean alertOn;
    public static int alertTime;
    public static boolean paused = false;
    public Actor attachedTo;
    public static Actor activeFighter;
    public static Actor spawned;
    public static int spawnCount;
    static final int[] keyTable = {
        0x35, 0x36, 0x37, 0x38, 0x6E, 0x10020, 0x10020, 0x10020, 0x10020
    };
    private int idleCount;
    private int floorTile;
    private int floorTileA;
    private int floorTileB;
    public boolean atJunction;
    public static final int[] animIds;
    public static byte mode;
    public static Graphics screen;
    static final int[] offsetTable;
    public static int globalIndex;
    public static boolean active;
    private static int hitStreak;
    private static boolean inputLocked;
    private static boolean canAct;
    public static int aimX;
    public static boolean menuRepaintNeeded;
    public static int holdTimer;
    public static int aimY;
    public static boolean switchUsed;
    static boolean enemyInReach;
    static boolean enemyAttacking;
    public static int buttonState;
    static boolean fired;
    public static int axisValue;
    public static long comboStart;
    public static int comboTime;
    boolean hasInput;
    int lockTimer;
    public static final int[] damageTable;
    public static boolean bossAwake;
    public static int bossHealth;
    public static boolean doorOpen;

    private boolean decideAction() {
        triggerType = 0;
        getBox();
        inputLocked = true;
        canAct = true;
        inputLocked = Game.player.attachedTo == null || !doorOpen;
        if (state == 12) {
            inputLocked = false;
            if (Game.isKeyPressed(4112)) {
                if (facingLeft) {
                    setState(13);
                    velocityX = !isBlockedAhead() && !isBlockedBehind() ? Game.speedLevel < 4 ? -1280 : -2304 : 0;
                } else {
                    facingLeft = true;
                }
            } else if (Game.isKeyPressed(8256)) {
                if (!facingLeft) {
                    setState(13);
                    velocityX = !isBlockedAhead() && !isBlockedBehind() ? Game.speedLevel < 4 ? 1280 : 2304 : 0;
                } else {
                    facingLeft = false;
                }
            }
            if (!Game.isKeyPressed(16388)) {
                if (!atJunction && attachedTo == null) return false;
                return true;
            }
        }
        if (state == 3) {
            velocityX = 0;
            if (isAnimationDone()) {
                facingLeft = !facingLeft;
                applyMoveVelocity();
            }
            return true;
        }
        if (Game.isKeyPressed(33024)) {
            if (velocityX != 0 && attachedTo == null) {
                setState(13);
                return true;
            }
        } else {
            if ((Game.isKeyPressed(1) || Game.isKeyPressed(512)) && (atJunction || attachedTo != null)) {
                velocityX = 0;
                velocityY = 0;
                setState(60);
                return true;
            }
            if (Game.isKeyPressed(8256)) {
                if (Game.moveBlocked) {
                    setState(0);
                    accumY = 0;
                    accumX = 0;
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
            } else if (Game.isKeyPressed(4112)) {
                if (facingLeft) {
                    return applyMoveVelocity();
                }
                if (state == 1) {
                    velocityX = 0;
                    setState(3);
                    return true;
                }
                facingLeft = true;
            } else if (state == 1 && hitStreak >= 8 && !isAnimationDone()) {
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
        if (!atJunction && attachedTo == null) {
            startFall(0);
            inputLocked = false;
            canAct = false;
            return false;
        }
        if (idleCount > 12) setState(12);
        if (state == 12) {
            if (Game.tileAt(posX / 24, bounds[1] / 24 - 1) <= 12 && Game.isKeyPressed(16388)) {
                setState(14);
                Game.enterDoor();
            }
        } else if (Game.isKeyPressed(33024)) {
            setState(11);
        } else if ((Game.frameCount % 40) == 0) {
            resetToIdle();
        } else if (!isIdle() || isAnimationDone()) {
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
        if (!atJunction && attachedTo == null) {
            startFall(0);
            inputLocked = false;
            canAct = false;
            return false;
        }
        if (Game.tileAt(posX / 24, bounds[1] / 24) >= 10) {
            setState(11);
            return false;
        }
        if (floorTile > 18 && floorTile <= 23
                && (facingLeft && floorTileA == 8 || !facingLeft && floorTileB == 8)) {
            setState(0);
            velocityX = 0;
        } else if (state != 12 && state != 13) {
            if (state != 1) {
                hitStreak = 0;
            }
            setState(1);
            if (Game.isKeyDoubleTapped(8256) || Game.isKeyDoubleTapped(4112)) {
                velocityX = facingLeft ? -3840 : 3840;
                Game.offsetX = (facingLeft && Game.stageIndex == 0) ? -8 : 8;
            }
            if (floorTile == 25 || floorTile == 24 || floorTile == 26 || floorTile == 27) {
                if (facingLeft) {
                    velocityX = (floorTile == 25 || floorTile == 24) ? -512 : -3072;
                } else {
                    velocityX = (floorTile == 26 || floorTile == 27) ? 512 : 3072;
                }
            } else if (facingLeft) {
                velocityX = (floorTileA >= 18 && floorTileA <= 23) ? -1024 : -2560;
            } else {
                velocityX = (floorTileB >= 18 && floorTileB <= 23) ? 1024 : 2560;
            }
        }
        // Vertical speed follows the slope of the floor tile.
        if (floorTile == 14 || floorTile == 15 || floorTile == 24 || floorTile == 25) {
            velocityY = velocityX >> 1;
        } else if (floorTile == 17 || floorTile == 16 || floorTile == 27 || floorTile == 26) {
            velocityY = (-velocityX) >> 1;
        } else if (floorTile == 12) {
            velocityY = velocityX;
        } else if (floorTile == 13) {
            velocityY = -velocityX;
        } else if (floorTile == 28 || floorTile == 29 || floorTile == 30) {
            velocityY = velocityX / 3;
        } else if (floorTile == 33 || floorTile == 32 || floorTile == 31) {
            velocityY = (-velocityX) / 3;
        }
        if (velocityY < 0) velocityY = 0;
        return true;
    }

    private static boolean canStrikeNearby() {
        Actor fighter;
        if ((fighter = activeFighter) != null
                && fighter.health > 0
                && fighter.isPlayerAhead()
                && fighter.kind == 0x1A
                && fighter.state != 0x10
                && fighter.state != 9
                && fighter.state != 6) {
            fighter.updateDistance();
            if (fighter.distance < 40) {
                if (Math.abs(fighter.posY - Game.player.posY) < 12) return true;
            }
        }
        return false;
    }

    private void tryLatchOnTarget() {
        enemyInReach = false;
        if (state == 93 || state == 94) return;
        Actor fighter;
        if ((fighter = activeFighter) != null
                && (fighter.kind == 0x12
                ? fighter.health > 0
                : fighter.kind == 0x1A && fighter.health > 0)) {
            getBox();
            int centerX = (bounds[0] + bounds[2]) / 2;
            int bottom = bounds[3];
            fighter.updateDistance();
            if (fighter.posX >= centerX + 32) return;
            if (fighter.posX <= centerX - 32) return;
            if (bottom <= fighter.posY - 65) return;
            if (velocityY <= 0) return;
            if (isJumpState(Game.player.state) && !isHitState(Game.player.state)) {
                accumX = 0;
                velocityX = 0;
                posX = fighter.posX;
                posY = fighter.posY - 20;
                enemyInReach = true;
            }
        }
    }

    private void checkNearbyThreat() {
        enemyAttacking = false;
        if (state == 93 || state == 94) return;
        Actor fighter;
        if ((fighter = activeFighter) == null) return;
        boolean alive = (fighter.kind == 0x12)
                ? fighter.health > 0
                : (fighter.kind == 0x1A && fighter.health > 0);
        if (!alive) return;
        fighter.updateDistance();
        if (fighter.distance >= 45) return;
        if (!fighter.isPlayerAhead()) return;
        if (fighter.isPlayerAheadFacing()) return;
        if (Game.isKeyHeld(65568) && canAct) {
            enemyAttacking = true;
        }
    }

    private static boolean hasButton(int mask) {
        return (buttonState & mask) != 0;
    }

    private static void readButtons() {
        if (Game.isKeyHeld(16388) || Game.isKeyPressed(16388)) buttonState |= 0x4004;
        if (Game.isKeyHeld(8) || Game.isKeyPressed(8))         buttonState |= 8;
        if (Game.isKeyHeld(2) || Game.isKeyPressed(2))         buttonState |= 2;
    }

    public static void clearButtons() {
        buttonState = 0;
    }

    private void updateShootCycle() {
        if (kind != 15) return;
        switch (state) {
            case 0:
                if (isAnimationDone()) setState(1);
                break;
            case 1: case 2: {
                getBox();
                Actor player = Game.player;
                if (overlaps(prevBounds, player.bounds) && !fired) {
                    player.takeHit(42, 4, 0, this);
                    fired = true;
                }
                if (attackStart != 2 && isAnimationDone()) setState(3);
                break;
            }
            case 3: {
                isAnimationDone();
                if ((Game.frameCount % side) == fireOffset) {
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
    private static boolean stepAxisValue(int negKey, int maxVal, int negDelta, int posDelta) {
        axisValue = Game.isKeyHeld(negKey) ? axisValue + negDelta : axisValue - posDelta;
        if (axisValue < 0) axisValue = 0;
        if (axisValue > maxVal) axisValue = maxVal;
        return axisValue >= maxVal;
    }

    private void handleCollision() {
        if (triggerType == 10 && bounds[0] == Game.cameraMinX) Game.cameraMinX = 0;
        if (triggerType == 11 && bounds[2] == Game.cameraMaxX) Game.cameraMaxX = 0;
        if (triggerType == 12 && bounds[1] == Game.cameraMinY) Game.cameraMinY = 0;
        if (triggerType == 13 && bounds[3] == Game.cameraMaxY) Game.cameraMaxY = 0;
        if (!overlaps(bounds, Game.cameraRect)) return;
        Actor player = Game.player;
        if (triggerType != 1 || overlaps(player.bounds, prevBounds)) {
            switch (triggerType) {
                case 0: case 2:
                    if (overlaps(player.bounds, bounds)) Game.setFocus(this);
                    else if (Game.focusActor != null
                            && !overlaps(player.bounds, Game.focusActor.bounds)) Game.clearFocus();
                    if (overlaps(player.bounds, bounds)
                            && Game.focusActor != null
                            && Game.findActor(Game.focusActor.age) != null
                            && isNull(Game.findActor(Game.focusActor.age))) {
                        Game.clearFocus();
                        Game.removeActor(this);
                    }
                    break;
                case 1:
                    if (Game.focusActor == null && overlaps(player.bounds, prevBounds)) Game.setFocus(this);
                    if (Game.focusActor != null && isNull(Game.findActor(Game.focusActor.age))) {
                        Game.clearFocus();
                        Game.removeActor(this);
                    }
                    break;
                case 3:
                    if (overlaps(player.bounds, bounds)) {
                        if (prevBounds[2] - posX != 0)
                            Game.offsetX = Game.warpTarget.posX - (prevBounds[2] - posX);
                        if (prevBounds[3] - posY != 0)
                            Game.offsetY = Game.warpTarget.posY - (prevBounds[3] - posY);
                        Game.removeActor(this);
                    }
                    break;
                case 10:
                    if (overlaps(bounds, Game.cameraRect)) Game.cameraMinX = bounds[0];
                    break;
                case 11:
                    if (overlaps(bounds, Game.cameraRect)) Game.cameraMaxX = bounds[2];
                    break;
                case 12:
                    if (overlaps(bounds, Game.cameraRect)) Game.cameraMinY = bounds[1];
                    break;
                case 13:
                    if (overlaps(bounds, Game.cameraRect)) Game.cameraMaxY = bounds[3];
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
        if (Game.player.health <= 0) return;
        switch (state) {
            case 3:
                if (alertOn) {
                    if (--countdown <= 0) {
                        clearAlert();
                        flags2 |= 0x20;
                        Game.removeActor(this);
                    }
                } else if (overlaps(Game.player.bounds, bounds)) {
                    setAlert(age);
                    if (alertTime <= 0) alertTime = 1;
                    countdown = triggerType / 66;
                }
                break;
            case 4:
                if (Game.player.state != 0x27 && overlaps(Game.player.bounds, bounds))
                    Game.changeState(0x0F);
                break;
            case 8: case 18:
                if (target2 == null) target2 = Game.player;
                if (overlaps(target2.bounds, bounds)) {
                    if (target2.kind != 0x31 || target2.state == 9) {
                        if (target2.kind == 0x1D && target2.state == 5 && target2.phase == 1)
                            target2.phase = 4;
                        triggerTarget(side, triggerType);
                        Game.removeActor(this);
                    }
                }
                break;
            case 11:
                Game.changeState(12);
                break;
            case 15:
                if (target2 == null && linkId > 0) target2 = Game.findActor(linkId);
                if (target2 == null || target2.isInteractable()) {
                    triggerTarget(side, triggerType);
                    Game.removeActor(this);
                }
                break;
            case 16:
                if (target2 == null && linkId != -1) target2 = Game.findActor(linkId);
                if (target2 == null) { target2 = Game.player; break; }
                getBox();
                if (overlaps(target2.bounds, bounds)) {
                    if (target2.kind != 0x31 || target2.state == 9) {
                        if (target2.kind == 0 || target2.kind == 53) {
                            Game.player.timer = 100;
                            Game.player.setState(age != 0 ? 0 : 92);
                        } else {
                            Game.player.timer = 101;
                            Game.player.setState(92);
                        }
                        target2.accumY = 0;
                        target2.accumX = 0;
                        target2.velocityY = 0;
                        target2.velocityX = 0;
                        Game.transitionTimer = 27;
                        triggerTarget(side, triggerType);
                        Game.removeActor(this);
                    }
                }
                break;
            case 17:
                if (target2 == null && linkId != -1) target2 = Game.findActor(linkId);
                if (target2 == null) target2 = Game.player;
                if (overlaps(target2.bounds, bounds)) {
                    if (target2.kind != 0x31 || target2.state == 9) {
                        if (target2.kind == 0x1D && target2.state == 5 && target2.phase == 1) {
                            target2.phase = 4;
                            Game.removeActor(this);
                            break;
                        }
                        Actor linked;
                        if ((linked = Game.findActor(side)) != null) {
                            linked.accumY = 0;
                            linked.accumX = 0;
                            linked.velocityY = 0;
                            linked.velocityX = 0;
                            linked.posX = triggerType;
                            linked.posY = age;
                            if (variant >= 0) linked.setState(variant);
                        }
                        Game.removeActor(this);
                    }
                }
                break;
            case 19:
                if (target2 == null && linkId != -1) target2 = Game.findActor(linkId);
                if (target2 == null) { target2 = Game.player; break; }
                if (overlaps(target2.bounds, bounds) && Game.isKeyHeld(65568)) {
                    Game.consumeAction();
                    triggerTarget(side, triggerType);
                    switchUsed = true;
                    Game.removeActor(this);
                }
                break;
            case 20:
                if (target2 == null && linkId != -1) target2 = Game.findActor(linkId);
                if (target2 == null) { target2 = Game.player; break; }
                if (overlaps(target2.bounds, bounds))
                {
                    Game.player.flashing = true;
                    if (comboStart == 0L) {
                        comboStart = System.currentTimeMillis();
                        comboTime = 0;
                    } else {
                        comboTime = (int)(comboTime + (System.currentTimeMillis() - comboStart));
                        if (comboTime >= 20000) {
                            Game.player.setState(0x27);
                            Game.player.health = 0;
                            Game.changeState(12);
                            comboStart = 0L;
                            comboTime  = 0;
                        }
                    }
                }
                if (overlaps(target2.bounds, bounds) && Game.isKeyHeld(65568)) {
                    Game.consumeAction();
                    triggerTarget(side, triggerType);
                    Game.removeActor(this);
                    comboStart = 0L;
                    comboTime  = 0;
                }
                break;
            default:
                break;
        }
    }

    private static void setAlert(int time) {
        alertOn = true;
        alertTime = time;
    }

    private static void clearAlert() {
        alertOn = false;
    }

    private static void triggerTarget(int index, int playerFlag) {
        if (Game.scriptIndex(index) > -1) {
            if (playerFlag == 0) Game.scriptPending = true;
            Game.runScript(Game.scriptIndex(index));
            return;
        }
        Actor actor;
        if ((actor = Game.findActor(index)) == null) return;
        if (actor.kind == 0x25) {
            if (actor.triggerType == 1 || actor.triggerType == 7) {
                actor.flags2 &= ~0x20;
                actor.flags2 &= ~0x80;
                menuRepaintNeeded = false;
                Game.cameraMinX = 0;
                Game.cameraMaxX = 0;
                actor.triggerType = -1;
            } else if (actor.triggerType == 2) {
                actor.triggerType = 1;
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
        if (moveCounter > 0) return false;
        if (kind == 0x12) {
            if (variant == 1) return health <= 0;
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
        return (flags2 & 0x20) != 0;
    }

    private void notifyIfPressed() {
        if (isAnimationDone()) Game.removeActor(this);
    }

    private void takeDamage(int dmg) {
        if (Game.difficulty == 1) {
            dmg *= 2;
        } else if (Game.difficulty == 2) {
            dmg *= 100;
        }
        Game.hitFlash = 8;
        if (hasControl && this == Game.player) return;
        damageTaken += dmg;
        health -= dmg;
    }

    private void updateBehavior() {
        getBox();
        if (moveCounter < 0 && Game.player.state == 110) moveCounter = 25;
        switch (kind) {
            case 18:
                if (moveCounter > 0) { moveCounter--; updateIdle(); }
                else updateAggressive();
                break;
            case 26:
                updateRetreat();
                break;
            case 38:
                if (Game.stageIndex == 3 && bossAwake) {
                    if (health <= 230) {
                        setState(0);
                        hasInput = false;
                        spawnActor(34, 31, 8, 301);
                        spawned.side = bossHealth;
                        spawned.flags2 |= 16;
                        spawned.posX = Game.player.posX;
                        spawned.posY = posY;
                        spawned.linkId = damage;
                        Game.addActor(spawned);
                        spawned = null;
                        clearChild();
                    } else if (moveCounter > 0) { moveCounter--; updateChase(); }
                    else updateAggressive2();
                }
                break;
            case 50:
                if (moveCounter > 0) moveCounter--;
                else updateState();
                break;
            default:
                break;
        }
    }

    private void updateFacingToPlayer() {
        facingLeft = Game.player.posX < posX;
    }

    private void spawnChild(int animId, int x, int y) {
        if (target != null && target.state != animId) target = null;
        if (target == null) {
            createChild(3, 3, animId, 302);
            target.posX = x;
            target.posY = y;
            target.facingLeft = false;
        }
    }

    final boolean isPlayerAhead() {
        return (Game.player.posX <= posX && !Game.player.facingLeft)
                || (Game.player.posX >= posX && Game.player.facingLeft);
    }

    private boolean isPlayerAheadFacing() {
        return (Game.player.posX <= posX && !facingLeft)
                || (Game.player.posX >= posX && facingLeft);
    }
}
