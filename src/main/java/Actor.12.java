public final class Actor {
    public int attackPower;
    public int yFixed;
    public int flags2;
    public int targetId = -1;
    public int state = -1;
    public int comboCount2;
    public int cooldown2;
    public int[] bounds;
    public int[] prevBounds;
    public int[] attackHitbox;
    public boolean active2;
    public boolean active3;
    public SpriteSheet sheet;
    public int velocityX;
    public int velocityY;
    public int accumY;
    public int posX;
    public int posY;
    public short[] frameTable3 = null;
    Actor[] children = null;
    public int[] cellRects = null;
    public int lastAnim = -1;
    public boolean facingLeft;
    public int kind;
    public int health;
    public int countdown;
    public boolean flashing;
    public int moveCounter;
    public int minX;
    public int maxX;
    public int limitX;
    public int hitFlag;
    // Id of an actor that is removed together with this one.
    private int linkId;
    public static boolean paused = false;
    public Actor carried;
    // Holds the actor most recently made by create().
    public static Actor spawned;
    private int aheadTileA;
    private int aheadTileB;
    public boolean atJunction;
    public static final int[] animIds;
    private static int lastDirection;
    public static boolean active;
    boolean hasBottom;
    int distX;
    public static final int[] damageTable;
    public static final int[] delayTable;
    public static int eatLimit;
    static final int[] frameTable;
    static final int[] pathTable;
    static int[] pathIndex;
    static int cycle;
    static int overlapFlag;
    static Actor[] activeSprites;
    public static boolean alert;
    boolean dead = false;
    static int lastTick;
    public int behavior = 0;
    static boolean shieldOn;

    private void attackPlayer2() {
        Actor player = Game.player;
        int hit = 0;
        getBox();
        if (overlaps(bounds, player.bounds)) {
            hit = 1;
        }
        if (hit == 1 && player.state != 27 && player.state != 24 && player.state != 39) {
            switch (state) {
                case 1:
                case 0:
                    Game.player.handleAction(20, 0, 0, this);
            }
        }
    }

    private void handleGrab() {
        switch (state) {
            case 5:
                getBox();
                if (overlaps(bounds, Game.player.bounds)) {
                    if (comboCount2 == 0) {
                        Game.playSound(24);
                    }
                    setState(6);
                }
                break;
            case 6:
                reachedTarget();
                break;
            default:
                break;
        }
    }

    private void launchPlayer() {
        switch (state) {
            case 0:
                if (overlaps(Game.player.bounds, bounds) && Game.player.velocityY > 0 && Game.player.posX > bounds[0] && Game.player.posX < bounds[2]) {
                    Game.player.velocityY = -12800;
                    Game.player.velocityX = Game.player.facingLeft ? -2560 : 2560;
                    setState(1);
                    Game.player.setState(16);
                    getBox();
                    Game.player.posX = bounds[0] + bounds[2] >> 1;
                    Game.player.posY = bounds[1] + 1;
                    Game.playSound(11);
                }
            case 1:
                if (reachedTarget()) {
                    setState(0);
                }
            default:
                break;
        }
    }

    private void chooseNextState() {
        boolean triggered = false;
        short triggerSlot;
        if ((triggerSlot = frameTable3[7]) != -1) {
            if (children[0] == null) {
                children[0] = Game.findActor(triggerSlot);
            }
            triggered = children[0].state == frameTable3[8];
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
                if (checkPlayerContact() && children[0] == null && frameTable3[9] == -1) {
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
                checkPlayerContact();
                if (reachedTarget()) {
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

    private boolean checkPlayerContact() {
        getBox();
        boolean contact = false;
        Actor target = Game.player;
        if (overlaps(prevBounds, target.bounds)) {
            target.handleAction(4, 93, 0, this);
            contact = true;
        }
        return contact;
    }

    private void updateAi() {
        boolean hasTopSolid = isActorKind(0) || isActorKind(12) || isActorKind(36);
        Actor player = Game.player;
        getBox();
        if (children[0] != null) {
            children[0].getBox();
            if (!children[0].isNearPlayer()) {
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
                        } else if (children[0].active3) {
                            children[0] = null;
                        }
                        break;
                    default:
                        children[0].faceTarget();
                        boolean reached;
                        if (children[0].velocityY > 0) {
                            reached = children[0].tryMove(10, -1, children[0].state);
                        } else {
                            reached = children[0].tryAction(10, -1, children[0].state);
                        }
                        if (reached) {
                            children[0].velocityX = children[0].velocityY = 0;
                            children[0].setState(23);
                        } else {
                            children[0].accumY = 512;
                        }
                }
            }
        }
        int sideX = (bounds[0] + bounds[2] > player.bounds[0] + player.bounds[2]) ? aheadTileA : aheadTileB;
        switch (behavior) {
            case 11: {
                int actorCenterX = (bounds[0] + bounds[2]) >> 1;
                int playerCenterX = (player.bounds[0] + player.bounds[2]) >> 1;
                if (isBlockingState(player.state) && !(player.facingLeft ^ playerCenterX > actorCenterX)) {
                    break;
                }
                activate(hasBottom && !hasTopSolid);
                break;
            }
            case 45:
            case 13:
            case 15:
                activate(sideX >= 10);
                break;
            default:
                activate(hasBottom && !hasTopSolid);
                break;
        }
        lastAnim++;
        switch (behavior) {
            case 0:
                flags2 &= ~32;
                flags2 |= 16;
                cellRects[0] = 0;
                if (state == 0) {
                    updateTarget();
                    setBehavior(10);
                } else if (state == 1) {
                    setBehavior(40);
                }
                paused = false;
                break;
            case 10: {
                switch (state) {
                    case 21:
                        if (active3) setState(0);
                        break;
                }
                updateTarget();
                if (facingLeft == player.posX < this.posX) {
                    cellRects[0] = 0;
                    setBehavior(79);
                    break;
                }
                boolean isNearPlayer = cellRects[0] >= 4500 / cellRects[5];
                cellRects[0] = isNearPlayer ? 0 : cellRects[0] + 1;
                if (frameTable3[23] == 2) {
                    if (isNearPlayer) {
                        cellRects[1] = posX;
                        cellRects[2] = posY;
                        setBehaviorAndState(30, 26);
                    }
                } else if (frameTable3[23] == 1 && isNearPlayer) {
                    if (distX <= 10 && distX >= 0) {
                        setBehaviorAndState(20, 4);
                    } else if (facingLeft) {
                        if (posX <= Game.cameraMinX + 110 && player.posX <= posX + 30) {
                            setBehaviorAndState(20, 4);
                        } else {
                            setBehaviorAndState(15, 2);
                        }
                    } else {
                        if (posX >= Game.cameraMaxX - 110 && player.posX >= posX - 30) {
                            setBehaviorAndState(20, 4);
                        } else {
                            setBehaviorAndState(15, 2);
                        }
                    }
                }
                if (isPlayerInRange()) {
                    player.handleAction(34, 0, 0, this);
                    setBehaviorAndState(11, 13);
                    cellRects[6] = 1;
                }
                break;
            }
            case 11:
                boolean playerTurnedTowardEnemy = player.facingLeft && player.posX < posX && facingLeft || !player.facingLeft && player.posX > posX && !facingLeft;
                if (playerTurnedTowardEnemy && (Game.stateFrame - lastTick < -1 || isAirborne(player.targetId) && !isAirborne(player.state))) {
                    player.facingLeft = player.posX > posX;
                    lastTick = Game.stateFrame;
                    cellRects[6] = 0;
                }
                boolean shouldCounter = player.facingLeft && player.posX < posX && !facingLeft || !player.facingLeft && player.posX > posX && facingLeft && isBlockingState(player.state);
                if (shouldCounter) {
                    cellRects[6] = 1;
                }
                if (isBlockingState(player.state)) {
                    break;
                }
                if (cellRects[6] == 1 && (player.targetId == 59 || (player.state == 59 && player.comboCount2 == 4 && player.cooldown2 == 1))) {
                    player.setState(15);
                    lastDirection = player.posX >= posX ? 2 : 1;
                    break;
                }
                switch (state) {
                    case 13:
                        if (active3) {
                            setState(14);
                            cellRects[0] = 0;
                        }
                        break;
                    case 14:
                        cellRects[0]++;
                        if (cellRects[0] >= 7500 / cellRects[5]) {
                            setState(15);
                        }
                        break;
                    case 15:
                        if (active3) {
                            cellRects[0] = 0;
                            setBehaviorAndState(50, 9);
                        }
                        break;
                }
                if (isPlayerInRange()) {
                    if (player.posX > posX && !facingLeft || player.posX < posX && facingLeft) {
                        cellRects[0] = 0;
                        decreaseCounter(50);
                        setBehaviorAndState(12, 25);
                        Game.playEffect(26);
                        if (health <= 0) {
                            dead = false;
                            player.carried = null;
                            resetCounter();
                            Game.removeActor(this);
                        }
                    } else {
                        player.handleAction(34, 0, 0, this);
                        cellRects[0] = 0;
                    }
                }
                break;
            case 12:
                updateMovement(false, true);
                cellRects[0]++;
                if (cellRects[0] >= 75) {
                    setBehaviorAndState(13, 2);
                    cellRects[0] = 0;
                } else if (isPlayerInRange()) {
                    if (player.posX > posX && !facingLeft || player.posX < posX && facingLeft) {
                        cellRects[0] = 0;
                        decreaseCounter(50);
                        Game.playEffect(26);
                        if (health <= 0) {
                            setBehavior(90);
                        }
                    } else {
                        player.handleAction(34, 0, 0, this);
                        cellRects[0] = 0;
                    }
                }
                break;
            case 13:
                cellRects[0]++;
                if (!facingLeft && posX > Game.cameraMinX + 30 || facingLeft && posX < Game.cameraMaxX - 30) {
                    setBehaviorAndState(10, 0);
                    cellRects[0] = 0;
                    break;
                }
                int tx = facingLeft ? ((bounds[2] + 1) / 24) : ((bounds[0] - 1) / 24);
                int ty = (bounds[3] + bounds[1]) >> 1;
                if (Game.tileAt(tx, ty / 24) < 10 && !hasTopSolid) {
                    if (!facingLeft && posX > Game.cameraMinX + 30 || facingLeft && posX < Game.cameraMaxX - 30) {
                        velocityX = facingLeft ? 2816 : -2816;
                        velocityX = velocityX * cellRects[5] / 100;
                    } else {
                        velocityX = 0;
                    }
                } else {
                    velocityX = 0;
                }
                applyMove();
                break;
            case 15:
                updateFacing();
                if (distX <= 10 && distX >= 0) {
                    velocityX = 0;
                    setBehaviorAndState(20, 4);
                } else {
                    tx = facingLeft ? ((bounds[2] + 1) / 24) : ((bounds[0] - 1) / 24);
                    ty = (bounds[3] + bounds[1]) >> 1;
                    if (Game.tileAt(tx, ty / 24) < 10) {
                        if (facingLeft) {
                            if (posX >= Game.cameraMaxX - 30 - 110) {
                                velocityX = 0;
                                setBehaviorAndState(20, 4);
                                break;
                            }
                            velocityX = facingLeft ? (distX >= 0 ? 1280 : -1280) : (distX < 0 ? 1280 : -1280);
                            velocityX = velocityX * cellRects[5] / 100;
                        } else {
                            if (posX <= Game.cameraMinX + 30 + 110) {
                                velocityX = 0;
                                setBehaviorAndState(20, 4);
                                break;
                            }
                            velocityX = facingLeft ? (distX >= 0 ? 1280 : -1280) : (distX < 0 ? 1280 : -1280);
                            velocityX = velocityX * cellRects[5] / 100;
                        }
                    } else {
                        velocityX = 0;
                    }
                }
                applyMove();
                break;
            case 20:
                if (children[0] == null && cellRects[4] != 1) {
                    Game.playEffect(25);
                    create(-1, 46, 22, 302);
                    children[0] = spawned;
                    children[0].posX = facingLeft ? posX + 15 : posX - 15;
                    children[0].velocityX = facingLeft ? 1792 : -1792;
                    children[0].velocityY = -2816;
                    children[0].flags2 = flags2;
                    cellRects[4] = 1;
                }
                if (active3) {
                    setBehaviorAndState(50, 9);
                    cellRects[4] = 0;
                }
                break;
            case 30:
                if (state == 26 && active3) {
                    setState(27);
                }
                if (Game.distanceTo(posX - cellRects[1], posY - cellRects[2]) < 173 && hasTopSolid) {
                    boolean touchingPlayer = bounds[0] != bounds[2] && overlaps(Game.player.bounds, bounds);
                    if (touchingPlayer && player.state != 36) {
                        player.handleAction(4, 0, 0, this);
                    }
                    velocityX = facingLeft ? 1536 : -1536;
                    applyMove();
                } else {
                    setBehaviorAndState(10, 0);
                    velocityX = velocityY = 0;
                }
                break;
            case 40: {
                switch (state) {
                    case 11:
                        if (active3) setState(1);
                        break;
                }
                updateFacing();
                accumY = velocityY = 0;
                boolean isNearPlayer = cellRects[0] >= 4500 / cellRects[5];
                cellRects[0] = isNearPlayer ? 0 : cellRects[0] + 1;
                if (isNearPlayer) {
                    if (distX <= 10 && distX >= 0) {
                        setBehaviorAndState(46, 5);
                    } else if (facingLeft) {
                        if (posX <= Game.cameraMinX + 110 && player.posX <= posX + 30) {
                            setBehaviorAndState(46, 5);
                        } else {
                            setBehaviorAndState(45, 3);
                        }
                    } else {
                        if (posX >= Game.cameraMaxX - 110 && player.posX >= posX - 30) {
                            setBehaviorAndState(46, 5);
                        } else {
                            setBehaviorAndState(45, 3);
                        }
                    }
                }
                if (isPlayerInRange()) {
                    setBehaviorAndState(41, 16);
                    player.handleAction(34, 0, 0, this);
                }
                break;
            }
            case 41:
                switch (state) {
                    case 16:
                        if (active3) {
                            setState(17);
                            cellRects[0] = 0;
                        }
                        break;
                    case 17:
                        cellRects[0]++;
                        if (cellRects[0] >= 7500 / cellRects[5]) {
                            setBehaviorAndState(40, 1);
                        }
                        break;
                }
                if (isPlayerInRange()) {
                    player.handleAction(34, 0, 0, this);
                    cellRects[0] = 0;
                }
                break;
            case 45:
                updateFacing();
                if (distX <= 10 && distX >= 0) {
                    velocityX = 0;
                    setBehaviorAndState(46, 5);
                } else {
                    tx = facingLeft ? ((bounds[2] + 1) / 24) : ((bounds[0] - 1) / 24);
                    ty = (bounds[3] + bounds[1]) >> 1;
                    int tyAbove = bounds[1] - 1;
                    if (Game.tileAt(tx, ty / 24) < 10 && Game.tileAt(tx, tyAbove / 24) >= 10) {
                        if (facingLeft) {
                            if (posX >= Game.cameraMaxX - 30 - 110) {
                                velocityX = 0;
                                setBehaviorAndState(46, 5);
                                break;
                            }
                            velocityX = facingLeft ? (distX >= 0 ? 1280 : -1280) : (distX < 0 ? 1280 : -1280);
                            velocityX = velocityX * cellRects[5] / 100;
                        } else {
                            if (posX <= Game.cameraMinX + 30 + 110) {
                                velocityX = 0;
                                setBehaviorAndState(46, 5);
                                break;
                            }
                            velocityX = facingLeft ? (distX >= 0 ? 1280 : -1280) : (distX < 0 ? 1280 : -1280);
                            velocityX = velocityX * cellRects[5] / 100;
                        }
                    } else {
                        velocityX = 0;
                    }
                }
                break;
            case 46:
                if (children[0] == null && cellRects[4] != 1) {
                    Game.playEffect(25);
                    create(-1, 46, 24, 302);
                    children[0] = spawned;
                    children[0].posX = facingLeft ? (posX + 1500 / 100) : (posX - 1500 / 100);
                    children[0].posY = posY + 1500 / 100;
                    children[0].velocityX = facingLeft ? 1792 : -1792;
                    children[0].velocityY = 2816;
                    children[0].flags2 = flags2;
                    cellRects[4] = 1;
                }
                if (active3) {
                    setBehaviorAndState(60, 19);
                    cellRects[4] = 0;
                }
                break;
            case 50:
                switch (state) {
                    case 9:
                        if (active3) {
                            setState(10);
                            velocityY = -5632 * cellRects[5] / 100;
                        }
                        break;
                    default:
                        accumY = 768 * cellRects[5] / 100;
                }
                tryAction(10, 40, 11);
                break;
            case 60:
                switch (state) {
                    case 19:
                        if (active3) {
                            setState(20);
                            velocityY = 5632 * cellRects[5] / 100;
                        }
                        break;
                    default:
                        accumY = 768 * cellRects[5] / 100;
                }
                tryMove(10, 10, 21);
                break;
            case 70:
                if (active3) {
                    Game.removeActor(this);
                    resetCounter();
                }
                paused = true;
                break;
            case 79: {
                boolean isNearPlayer = cellRects[0]++ > -1;
                if (isNearPlayer) {
                    setBehaviorAndState(80, 28);
                }
                break;
            }
            case 80:
                if (isPlayerInRange()) {
                    player.handleAction(34, 0, 0, this);
                }
                if (active3) {
                    facingLeft = !facingLeft;
                    setBehaviorAndState(15, 2);
                }
                break;
            case 90:
                boolean isWithinFrameRange = !(player.facingLeft ^ player.posX > posX) && player.facingLeft != facingLeft;
                if (isWithinFrameRange) {
                    if (player.atJunction && player.state == 53 || player.state == 54 || player.state == 55 || player.state == 56) {
                        player.setState(115);
                        setBehaviorAndState(70, 33);
                        Game.playEffect(25);
                    } else if (isPlayerInRange()) {
                        decreaseCounter(0);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setBehavior(int newBehavior) {
        lastAnim = 0;
        behavior = newBehavior;
    }

    private void setBehaviorAndState(int newBehavior, int i) {
        behavior = newBehavior;
        if (i != -1) {
            setState(i);
        }
    }

    private void updateTrigger() {
        getBox();
        Actor player = Game.player;
        switch (state) {
            case 0:
                if (overlaps(bounds, player.bounds)) {
                    hitFlag = 1;
                    flags2 &= -129;
                }
                if (active) {
                    if (hitFlag == 1) {
                        Game.removeActor(this);
                        Actor linked;
                        if (linkId != -1 && (linked = Game.findActor(linkId)) != null && linked.kind == 3) {
                            Game.removeActor(linked);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateShieldFlag() {
        boolean wasOn;
        switch (state) {
            case 0:
                Game.getActorByKind(animIds[41]).accumY = 0;
                wasOn = true;
                break;
            case 6:
                Game.getActorByKind(animIds[41]).accumY = 1;
                wasOn = false;
                if (active) {
                    setState(0);
                    break;
                }
                break;
            default:
                return;
        }
        shieldOn = wasOn;
    }

    private void handleHitGoal() {
        getBox();
        switch (state) {
            case 0:
                velocityX = minX;
                velocityY = maxX;
                if (Game.gameMode == 6 && overlaps(bounds, Game.boss.bounds) && Game.boss.state != 12) {
                    Game.boss.health -= damageTable[Game.difficulty] / 20;
                    if (Game.boss.health > 0) {
                        Game.boss.setState(14);
                        return;
                    } else {
                        Game.boss.setState(10);
                        Game.boss.velocityX = 0;
                        Game.boss.velocityX = 0;
                        Game.removeActor(this);
                    }
                } else if (posX - (Game.cameraLeft) > 480 || posX - (Game.cameraLeft) < 0 || posY - (Game.cameraTop) > 320 || posY - (Game.cameraTop) < 0) {
                    Game.removeActor(this);
                }
                break;
            default:
                break;
        }
    }
}
