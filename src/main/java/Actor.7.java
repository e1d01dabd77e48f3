public final class Actor {
    public int id;
    public int variant;
    public int flags;
    public int previousState = -1;
    public int pendingState = -1;
    public int state = -1;
    public int animFrame;
    public int frameTick;
    public int[] bounds;
    public int[] attackBox;
    public int[] auxBox;
    public SpriteSheet sprite;
    public Actor linked;
    public int velocityX;
    public int velocityY;
    public int posX;
    public int posY;
    Actor[] children = null;
    public boolean mirrored;
    public int group;
    public int kind;
    public int health;
    public int power;
    public int timer;
    public int minX;
    public int maxX;
    public int destX;
    public int specialTimer;
    public int phase;
    public int subType;
    private int parentGroup;
    private int[] counters;
    public static Actor focused;
    public static Actor spawned;
    private int offsetMode;
    public static boolean frozen;
    public static int spawnCount;
    public static boolean bossMode;
    public static int globalTimer;
    public static int cameraX;
    public static int cameraY;
    public static boolean soundOn;
    public static boolean debug;
    boolean inAttackRange;
    boolean playerInSight;
    boolean groundAhead;
    boolean groundBehind;
    int playerDistance;
    int holdDistance;
    int approachSpeed;
    int attackRange;
    public static final int[] baseStats;
    public static final int[] speedTable;
    private int stunTimer = 0;
    // thrown weapon state, positions and speeds in 8.8 fixed point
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

    private void updateSenses() {
        int offset = heightOffset();
        if (usesHeightOffset(offsetMode)) {
            posY -= offset;
        }
        updateBounds();
        updateDistanceToPlayer();
        playerInSight = canSee(GameCanvas.player);
        if (playerInSight) {
            if ((kind != 50 || subType != 2 && subType != 3 && state != 15 && state != 17 && state != 16 && state != 18 && state != 13) && kind != 38) {
                resetPose();
                mirrored = !mirrored;
            }
            if (kind != 50) {
                approach(holdDistance, approachSpeed);
            }
        }
        if (health <= 0) {
            linked = null;
        }
        if (kind == 50) {
            inAttackRange = playerInSight && (playerDistance <= attackRange || playerDistance <= 140 && playerDistance >= 70);
        } else {
            inAttackRange = playerInSight && (playerDistance <= attackRange && playerDistance >= 95 || playerDistance <= 35);
        }
        int bottom = this.bounds[3];
        int frontX;
        int rearX;
        if (mirrored) {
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
                        && posY >= GameCanvas.actors[n].bounds[1] && (mirrored && frontX + 20 >= GameCanvas.actors[n].bounds[0] || !mirrored && frontX - 20 <= GameCanvas.actors[n].bounds[2])) {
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
        playerDistance = distance;
    }

    private boolean canSee(Actor other) {
        if (kind != 50 && isBehind(other) || health <= 0) {
            return false;
        }
        Math.abs(posX - other.posX);
        if (!isFacing(other) && (!intersects(other.bounds, bounds) || playerHidden())) {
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
            if (mirrored && throwX >> 8 <= posX + 48 || !mirrored && throwX >> 8 >= posX - 48) {
                throwing = false;
            }
        }
        int speed = speedTable[GameCanvas.difficulty];
        updateSenses();
        if (this.pendingState != -1) {
            setState(this.pendingState);
            this.pendingState = -1;
        }
        switch (state) {
            case 0:
                velocityX = 0;
                if (playerInSight) {
                    if (inAttackRange) {
                        timer = playerDistance <= 95 ? 5 : 10;
                        setState(1);
                    } else if (--timer <= 0 && groundAhead) {
                        setState(2);
                    }
                }
                break;
            case 1:
                velocityX = 0;
                if (--timer <= 0) {
                    if (!inAttackRange) {
                        if (playerInSight && groundAhead) {
                            setState(2);
                        }
                    } else if (playerDistance <= 95) {
                        setState(5);
                    } else {
                        highThrow = GameCanvas.random(0, 2) == 0;
                        returning = false;
                        throwHit = false;
                        throwFrame = 0;
                        throwX = posX + (mirrored ? 48 : -48) << 8;
                        int y = this.posY;
                        throwY = y - 24 << 8;
                        throwTargetX = GameCanvas.player.posX + (mirrored ? -25 : 25) << 8;
                        throwTargetY = (highThrow ? GameCanvas.player.posY - 50 : GameCanvas.player.posY + 15) << 8;
                        throwSpeedX = mirrored ? 1792 : -1792;
                        throwSpeedY = throwTargetX - throwX == 0 ? throwSpeedY : throwSpeedX * (throwTargetY - throwY) / (throwTargetX - throwX);
                        setState(0);
                    }
                }
                break;
            case 2:
                phase = 0;
                velocityX = !mirrored ? -1280 : 1280;
                if (playerInSight) {
                    if (inAttackRange) {
                        timer = 5;
                        if (isAnimationDone()) {
                            setState(1);
                        }
                    }
                } else if (isAnimationDone()) {
                    setState(0);
                }
                if (!groundAhead) {
                    if (isMidStep()) {
                        if (isAnimationDone()) {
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
                if (isAnimationDone()) {
                    timer = 5;
                    setState(1);
                    break;
                }
                if (attackBox[0] != attackBox[2] && intersects(GameCanvas.player.bounds, attackBox)) {
                    if (isGuardState(GameCanvas.player.state)) {
                        GameCanvas.player.takeHit(20, 0, 0, this);
                    } else if (GameCanvas.player.state == 60 && isBlockedByPlayer()) {
                        GameCanvas.player.takeHit(34, 0, 0, this);
                    } else {
                        GameCanvas.player.takeHit(4, 0, 0, this);
                    }
                }
                break;
            case 5:
                if (isAnimationDone()) {
                    phase = 0;
                    detach();
                    setState(GameCanvas.random(0, 2) == 0 ? 3 : 4);
                }
                break;
            case 6:
            case 7:
                velocityX = 0;
                if (isAnimationDone()) {
                    timer = 10;
                    setState(1);
                }
                break;
            case 8:
                velocityX = 0;
                GameCanvas.player.velocityX = velocityX / 2;
                if (isAnimationDone()) {
                    resetPose();
                    mirrored = !mirrored;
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
                if (linked != null && state == 9) {
                    linked = null;
                    phase = 0;
                }
                playerInSight = true;
                velocityX = 0;
                velocityY = 0;
                if (isAnimationDone()) {
                    setState(10);
                }
                break;
            case 10:
                velocityX = 0;
                velocityY = 0;
                if (isAnimationDone()) {
                    setState(11);
                }
                break;
            case 11:
                speed *= 2;
                break;
            case 12:
                if (isAnimationDone()) {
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
                if (isAnimationDone()) {
                    GameCanvas.addScore(0);
                    updateBounds();
                    if (focused == this) {
                        focused = null;
                    }
                    setState(16);
                }
                break;
            case 14:
                speed *= 6;
                break;
            case 15:
                if (animFrame == 5 && frameTick == 0) {
                    GameCanvas.player.takeHit(42, 4, 0, this);
                }
                if (isAnimationDone()) {
                    setState(0);
                }
                break;
            case 16:
                phase = 0;
                detach();
                health = 0;
                GameCanvas.removeActor(this);
                break;
            case 17:
                if (isAnimationDone()) {
                    setState(0);
                }
                break;
            case 18:
                if (isAttackingState(GameCanvas.player.state) && playerDistance < 490) {
                    if (playerDistance < 150) {
                        velocityX = 0;
                        if (isAnimationDone()) {
                            setState(17);
                        }
                        break;
                    }
                    velocityX = !mirrored ? -2560 : 2560;
                    break;
                }
                velocityX = 0;
                break;
            case 19:
                velocityX = 0;
                velocityY = 0;
                if (--timer <= 0 && phase == phaseThreshold) {
                    phase++;
                }
                if (isAnimationDone()) {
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
                if (isAnimationDone()) {
                    health = 0;
                    GameCanvas.addScore(0);
                    setState(16);
                    GameCanvas.playSound(28);
                }
                break;
            default:
                break;
        }
        if (subType == 1 && state < 0) {
            state += 0;
        }
        if (phase >= phaseThreshold) {
            if (GameCanvas.player.posX - posX > holdDistance) {
                if (linked != null) {
                    if (linked.state != 14) {
                        linked = null;
                    } else {
                        linked.posX = (GameCanvas.player.posX + posX) / 2;
                    }
                }
            } else if (posX - GameCanvas.player.posX > holdDistance && linked != null) {
                if (linked.state != 17) {
                    linked = null;
                } else {
                    linked.posX = (GameCanvas.player.posX + posX) / 2;
                }
            }
        } else {
            detach();
        }
        move(speed);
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
                if (isAnimationDone()) {
                    resetPose();
                    mirrored = !mirrored;
                    velocityX = 0;
                    setState(0);
                    if (health <= 0) {
                        this.pendingState = 12;
                    }
                }
                break;
            default:
                velocityX = 0;
                setState(0);
                break;
        }
        if (subType == 1 && state < 0) {
            state += 0;
        }
        if (linked != null) {
            linked.posX = posX;
        }
        move(speed);
    }

    private void updateThrownWeapon() {
        throwFrame++;
        if (throwFrame >= sprite.frameCount(21)) {
            throwFrame = 0;
        }
        if (returning) {
            throwX -= throwSpeedX;
            throwY -= throwSpeedY;
        } else {
            throwX += throwSpeedX;
            throwY += throwSpeedY;
            if (mirrored && throwX >= throwTargetX || !mirrored && throwX <= throwTargetX) {
                returning = true;
            }
        }
        if (!throwHit) {
            int[] box = new int[4];
            sprite.getFrameBox(box, 21, throwFrame, 1, flags, 0, 0);
            box[0] += throwX >> 8;
            box[1] += throwY >> 8;
            box[2] += throwX >> 8;
            box[3] += throwY >> 8;
            if (intersects(GameCanvas.player.bounds, box) && (!highThrow || GameCanvas.player.state != 60 || !isBlockedByPlayer())) {
                GameCanvas.player.takeHit(4, 0, 0, this);
                throwHit = true;
            }
        }
    }

    private void updateBoss() {
        updateSenses();
        if (this.pendingState != -1) {
            setState(this.pendingState);
            this.pendingState = -1;
        }
        updateBounds();
        if (intersects(attackBox, GameCanvas.player.attackBox) && state == 17 || state == 16 && Math.abs(GameCanvas.player.posX - posX) < 80 && isBlockedByPlayer()) {
            GameCanvas.player.state = 58;
        }
        if (spawned != null) {
            spawned.updateBounds();
            if (intersects(spawned.bounds, GameCanvas.player.bounds) && (GameCanvas.player.state != 60 || !isBlockedByPlayer())) {
                if (GameCanvas.player.health <= 0) {
                    GameCanvas.player.setState(39);
                    velocityX = 0;
                    velocityY = 0;
                } else {
                    velocityX = 0;
                    velocityY = 0;
                    GameCanvas.player.takeHit(42, 4, 0, spawned);
                    GameCanvas.removeActor(spawned);
                    spawned.detach();
                    spawned = null;
                }
            }
        }
        playerInSight = Math.abs(GameCanvas.player.posX - posX) < 200;
        switch (state) {
            case 0:
                resetPose();
                velocityX = 0;
                if (playerInSight) {
                    focused = this;
                    if (--timer <= 0) {
                        phase = nextPhase();
                        counters[4] = 0;
                        switch (phase) {
                            case 0:
                                resetPose();
                                setState(2);
                                break;
                            case 1:
                                setState(17);
                                for (int n = 0; n < 3; n++) {
                                    spawnProjectile(19, 17, 5, 102);
                                    spawned.flags |= 0x10;
                                    spawned.posX = GameCanvas.player.posX + (n - 1) * 24 + GameCanvas.random(-2, 2);
                                    spawned.posY = posY + 4;
                                    spawned.parentGroup = group;
                                    GameCanvas.addActor(spawned);
                                    spawned = null;
                                }
                                break;
                            case 2:
                                specialTimer = 100;
                                timer = 11;
                                setState(19);
                                GameCanvas.player.cancelAction();
                                break;
                            default:
                                break;
                        }
                    }
                }
                if ((GameCanvas.player.state < 53 || GameCanvas.player.state > 56) && timer > 4 && Math.abs(GameCanvas.player.posX - posX) < 80) {
                    timer--;
                    if (Math.abs(GameCanvas.player.posX - posX) < 40) {
                        setState(18);
                    } else if (GameCanvas.player.state == 60 && isBlockedByPlayer()) {
                        setState(17);
                    } else {
                        setState(3);
                    }
                }
                if (GameCanvas.player.state >= 54 && GameCanvas.player.state <= 56 && Math.abs(GameCanvas.player.posX - posX) < 40
                        && contains((GameCanvas.player.bounds[0] + GameCanvas.player.bounds[2]) / 2, (GameCanvas.player.bounds[1] + GameCanvas.player.bounds[3]) / 2, bounds)) {
                    GameCanvas.player.posX = GameCanvas.player.mirrored ? GameCanvas.player.posX + 12 : GameCanvas.player.posX - 12;
                }
                if (Math.abs(GameCanvas.player.posX - posX) > 60) {
                    if (GameCanvas.random(0, 4) < 2) {
                        setState(4);
                        break;
                    }
                    if (spawned == null && Math.abs(GameCanvas.player.posX - posX) > 80) {
                        setState(33);
                        spawnProjectile(62, 50, 0, 302);
                        spawned.posX = posX + (mirrored ? -40 : 40);
                        spawned.posY = posY - 30;
                        // the projectile keeps its per-frame step toward the player in these fields
                        spawned.minX = (GameCanvas.player.posX - spawned.posX << 8) / 5;
                        spawned.maxX = (GameCanvas.player.posY - spawned.posY << 8) / 5;
                        GameCanvas.addActor(spawned);
                    }
                }
                break;
            case 2:
                resetPose();
                velocityX = 0;
                if (!isAnimationDone() && timer != -8) {
                    break;
                }
                timer = 0;
                if (!inAttackRange) {
                    if (playerInSight && groundAhead) {
                        setState(4);
                    }
                    break;
                }
                timer = 0;
                setState(3);
                break;
            case 3:
                velocityX = 0;
                if (isAnimationDone()) {
                    setState(0);
                    if (intersects(bounds, GameCanvas.player.bounds)) {
                        if (GameCanvas.player.state == 60 && isBlockedByPlayer()) {
                            GameCanvas.player.takeHit(34, 0, 0, this);
                        } else {
                            GameCanvas.player.takeHit(42, 4, 0, this);
                        }
                    }
                    break;
                }
                if (attackBox[0] != attackBox[2] && intersects(attackBox, GameCanvas.player.bounds)) {
                    if (GameCanvas.player.state == 60 && isBlockedByPlayer()) {
                        GameCanvas.player.takeHit(34, 0, 0, this);
                    } else {
                        timer = 1;
                        GameCanvas.player.takeHit(42, 4, 0, this);
                    }
                }
                break;
            case 4:
                phase = 0;
                velocityX = mirrored ? -5120 : 5120;
                if (playerInSight) {
                    if (inAttackRange) {
                        timer = 5;
                        if (isAnimationDone()) {
                            setState(0);
                        }
                    }
                } else if (isAnimationDone()) {
                    setState(0);
                }
                if (!groundAhead && isAnimationDone()) {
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
                    linked = null;
                    Actor player = GameCanvas.player;
                    velocityX = 0;
                    player.velocityX = 0;
                    resetPose();
                    if (isAnimationDone()) {
                        resetPose();
                        velocityX = 0;
                        if (health > 0) {
                            resetPose();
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
                if (isAnimationDone()) {
                    if (focused == this) {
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
                if (isAnimationDone()) {
                    timer = 25;
                    setState(9);
                    linked = null;
                }
                break;
            case 9:
            case 10:
                velocityX = 0;
                resetPose();
                if (health > 0) {
                    if (--timer > 23) {
                        break;
                    }
                    if (--timer > 10) {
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
                linked = null;
                velocityX = 0;
                if (isAnimationDone() && GameCanvas.random(0, 5) <= 2) {
                    setState(16);
                    boolean found = false;
                    int attempts = 0;
                    // pick a landing spot beside the player, inside the allowed range
                    while (!found) {
                        destX = GameCanvas.player.posX + (GameCanvas.random(0, 2) == 0 ? 180 : -180);
                        if (destX > minX && destX < maxX) {
                            found = true;
                            continue;
                        }
                        if (destX < minX && destX > minX - 36) {
                            destX = minX;
                            found = true;
                            continue;
                        }
                        if (destX > maxX && destX < maxX + 36) {
                            destX = maxX;
                            found = true;
                            continue;
                        }
                        if (attempts++ > 5000) {
                            if (posX > (minX + maxX) / 2) {
                                destX = minX;
                            } else {
                                destX = maxX;
                            }
                            found = true;
                        }
                    }
                    posX = mirrored ? posX - 15 : posX + 15;
                    break;
                }
                setState(3);
                break;
            case 12:
                velocityX = 0;
                if (isAnimationDone()) {
                    setState(0);
                }
                break;
            case 13:
            case 14:
            case 15:
                linked = null;
                setState(9);
                break;
            case 16:
                {
                    playerInSight = true;
                    if (Math.abs(posX - destX) - Math.abs(velocityX >> 8) <= 0) {
                        velocityX = 0;
                        posX = destX;
                        setState(12);
                        break;
                    }
                    if (posX < destX) {
                        mirrored = false;
                    } else {
                        mirrored = true;
                    }
                    velocityX = mirrored ? -5120 : 5120;
                    break;
                }
            case 17:
                if (isAnimationDone()) {
                    setState(18);
                    timer = 30;
                }
                break;
            case 18:
                if (--timer <= 0) {
                    setState(0);
                }
                break;
            case 19:
                velocityX = 0;
                if (isAnimationDone()) {
                    timer = 5;
                    setState(0);
                    break;
                }
                if (attackBox[0] != attackBox[2]) {
                    GameCanvas.player.cancelAction();
                    GameCanvas.player.takeHit(43, 0, 0, this);
                }
                break;
            case 31:
                setState(0);
                break;
            case 33:
                if (isAnimationDone()) {
                    setState(0);
                }
                break;
            default:
                setState(0);
                break;
        }
        move(speedTable[GameCanvas.difficulty]);
    }

    private void updateDummy() {
        updateSenses();
        switch (state) {
            case 0:
                velocityX = 0;
                break;
            case 5:
                linked = null;
                if (isAnimationDone()) {
                    resetPose();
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
        move(speedTable[GameCanvas.difficulty]);
    }

    private int nextPhase() {
        switch (phase) {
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
}
