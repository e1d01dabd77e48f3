public final class Actor {
    public int id;
    public int tag;
    public int flags2;
    public int nextState = -1;
    public int state = -1;
    public int frame;
    public int animMode;
    public int order;
    public int[] bounds;
    public int[] bounds2;
    public int[] bounds3;
    public boolean hit;
    public SpriteSheet sheet;
    public Actor child;
    public Actor target;
    public int velocityX;
    public int velocityY;
    public int x;
    public int y;
    public int depth;
    public short[] params = null;
    Actor[] children = null;
    public int[] cellRects = null;
    public int lastAnim = -1;
    public boolean facingLeft;
    public int subKind;
    public int kind;
    public int anim2;
    public int mode;
    public int extraValue;
    public int countdown;
    public int paramA;
    public int paramB;
    public int step;
    public int subState;
    public int side;
    private int linkId;
    public static boolean paused = false;
    public static Actor spawned;
    private static boolean grabbed;
    public static int aimX;
    public static int aimY;
    public static boolean boundsClamped;
    public static int clampMinX;
    public static int clampMaxX;
    boolean hasLeft;
    boolean hasInput;
    boolean hasTarget;
    boolean hasMoved;
    int prevX;
    int prevY;
    int prevFrame;
    public static final int[][] s_bufferMIS_Frames;
    public static final int[] s_vObjDrop;
    public static int savedCounter;
    public static int savedFlags;
    public int screenDistance = 10;
    public int activeRange = 1;
    public int specialMode = 0;

    private void stepState() {
        switch (state) {
            case 0:
                if (subState != 1) {
                    subState = 1;
                    for (int cell = x / 24 - 1; cell <= x / 24 + 1; cell++) {
                        GameCanvas.setCell(cell, y / 24, 20);
                    }
                }
                if (mode != 0) {
                    step++;
                    if (paramA < 0) {
                        step = paramA - 1;
                    }
                    if (step > paramA) {
                        step = 0;
                        setState(3);
                    }
                }
                return;
            case 1:
                if (subState != 2) {
                    subState = 2;
                    for (int cell = x / 24 - 1; cell <= x / 24 + 1; cell++) {
                        GameCanvas.setCell(cell, y / 24, 0);
                    }
                    if (isVisible() && GameCanvas.player.state == 28) {
                        GameCanvas.player.applyStateFrame(0);
                    }
                }
                if (mode != 0) {
                    step++;
                    if (paramB < 0) {
                        step = paramB - 1;
                    }
                    if (step > paramB) {
                        step = 0;
                        setState(2);
                    }
                }
                return;
            case 2:
                if (isTimerDone()) {
                    step = 0;
                    subState = 0;
                    setState(0);
                }
                return;
            case 3:
                if (isTimerDone()) {
                    step = 0;
                    subState = 0;
                    setState(1);
                }
                return;
            default:
                return;
        }
    }

    private void stepSwitch() {
        if (target == null) {
            linkId = params[9];
            if (linkId > 0) {
                target = GameCanvas.findActor(linkId);
            }
        }
        switch (state) {
            case 0:
            case 2:
                if (state != params[7] && params[8] >= 0) {
                    countdown++;
                    // params[8] is a duration in seconds at 66 ticks per second
                    if (countdown >= params[8] * 66) {
                        countdown = 0;
                        if (!isTriggeredBy(GameCanvas.player)) {
                            setState(state / 4 * 4 + (state % 4 + 3) % 4);
                        }
                    }
                    return;
                }
                if (isTriggeredBy(GameCanvas.player) && state != 0) {
                    if (frame == 0) {
                        GameCanvas.playEffect(24);
                    }
                    setState(state / 4 * 4 + (state % 4 + 3) % 4);
                }
                return;
            default:
                if (isTimerDone()) {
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

    private void stepSkill() {
        if (mode == 1) {
            switch (state) {
                case 0:
                    if (subState == -1) {
                        subState = 0;
                        createEntity(27, 24, 1, 99);
                        spawned.flags2 |= 0x10;
                        spawned.step = step;
                        spawned.subState = subState;
                        spawned.paramB = paramB;
                        spawned.x = facingLeft ? bounds[0] : bounds[2];
                        spawned.facingLeft = facingLeft;
                        spawned.mode = 1;
                        GameCanvas.addActor(spawned);
                        spawned = null;
                        Actor linked = GameCanvas.findActor(GameCanvas.findActor(paramB).linkId);
                        linked.x = facingLeft ? bounds[0] : bounds[2];
                        return;
                    }
                    break;
                case 1: {
                    if (isTimerDone()) {
                        setState(2);
                        updateBounds();
                        subState++;
                        if (subState < step) {
                            createEntity(27, 24, 1, 99);
                            spawned.flags2 |= 0x10;
                            spawned.step = step;
                            spawned.subState = subState;
                            spawned.paramB = paramB;
                            spawned.x = facingLeft ? bounds[0] : bounds[2];
                            spawned.facingLeft = facingLeft;
                            spawned.mode = 1;
                            GameCanvas.addActor(spawned);
                            spawned = null;
                            return;
                        }
                        break;
                    }
                    updateBounds();
                    Actor linked = GameCanvas.findActor(GameCanvas.findActor(paramB).linkId);
                    linked.x = facingLeft ? bounds[0] : bounds[2];
                    return;
                }
                case 2: {
                    mode = 2;
                    flags2 &= ~0x10;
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

    private void followTarget() {
        int[] box = updateBounds();
        facingLeft = false;
        if (box == null) {
            return;
        }
        if (target == null && linkId != -1) {
            target = GameCanvas.findActor(linkId);
        }
        Actor holder = GameCanvas.player;
        if (target != null) {
            holder = target;
        }
        if (overlaps(holder.bounds, box)) {
            if (target != null) {
                x = target.x;
                y = target.y - 80;
                if (target == GameCanvas.player
                        && (GameCanvas.player.state == 47 || GameCanvas.player.state == 67
                        || GameCanvas.player.state == 68 || GameCanvas.player.state == 69
                        || GameCanvas.player.state == 70 || GameCanvas.player.state == 71)) {
                    x += GameCanvas.player.facingLeft ? -30 : 30;
                }
                if (target.child != null) {
                    target.clearChild();
                }
            }
            step = 1;
            flags2 &= ~0x80;
            if (side == 1) {
                bounds[0] = box[0];
                bounds[1] = box[1];
                bounds[2] = box[2];
                bounds[3] = box[3];
                side = 0;
            }
        }
        if (step == 1 && !overlaps(holder.bounds, box) && side != 2) {
            setTarget(null);
            GameCanvas.removeActor(this);
        }
    }

    private void stepAttack() {
        switch (state) {
            case 2:
            case 3:
            case 4:
                if (subKind == 14 && overlaps(GameCanvas.player.bounds, bounds2)) {
                    printRect("cGame.s_assassin._rect,", GameCanvas.player.bounds);
                    printRect("_rectAtt,", bounds2);
                }
                if (GameCanvas.player.state != 47 && GameCanvas.player.state != 67
                        && GameCanvas.player.state != 68 && GameCanvas.player.state != 69
                        && GameCanvas.player.state != 70 && GameCanvas.player.state != 71
                        || !overlaps(GameCanvas.player.bounds, bounds2)) {
                    break;
                }
                if (grabbed) {
                    if (aimX == 0 && aimY == 0) {
                        GameCanvas.player.setState(19);
                        GameCanvas.player.velocityX = facingLeft ? 2048 : -2048;
                        return;
                    }
                    Actor player = GameCanvas.player;
                    int dx = aimX - GameCanvas.player.x;
                    player.velocityX = (dx << 8) / 14;
                    GameCanvas.player.velocityY = (aimY - GameCanvas.player.y << 8) / 14;
                    GameCanvas.player.setState(48);
                    return;
                }
                GameCanvas.player.velocityX = 0;
                GameCanvas.player.velocityY = 0;
                GameCanvas.player.setState(106);
                GameCanvas.player.countdown = 0;
                GameCanvas.player.step = 30;
                break;
            default:
                break;
        }
    }

    private void stepSlide() {
        Actor player = GameCanvas.player;
        switch (step) {
            case 0:
                if (overlaps(player.bounds, bounds)) {
                    GameCanvas.cameraPendingX = x - paramA;
                    return;
                }
                break;
            case 1:
                if (overlaps(GameCanvas.cameraRect, bounds) && bounds[0] < player.x && bounds[2] > player.x && !paused) {
                    GameCanvas.cameraMinX = bounds[0];
                    GameCanvas.cameraMaxX = bounds[2];
                    int innerLeft = bounds[0] + 10;
                    int innerRight = bounds[2] - 10;
                    int viewLeft = GameCanvas.cameraRect[0] + 10;
                    int viewRight = GameCanvas.cameraRect[2] - 10;
                    // push the player back inside the zone
                    if (player.x <= innerLeft) {
                        player.x += 20;
                    } else if (player.x >= innerRight) {
                        player.x -= 20;
                    }
                    if (player.facingLeft) {
                        if (player.bounds[2] >= viewRight) {
                            player.x -= 10;
                        }
                    } else if (player.bounds[0] <= viewLeft) {
                        player.x += 10;
                    }
                    boundsClamped = true;
                    clampMinX = bounds[0];
                    clampMaxX = bounds[2];
                    return;
                }
                if (paused) {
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
                    GameCanvas.cameraPendingY = y - paramA;
                    return;
                }
                break;
            case 4:
                if (overlaps(player.bounds, bounds)) {
                    GameCanvas.cameraPendingX = player.x - paramA;
                    return;
                }
                break;
            case 5:
                if (overlaps(player.bounds, bounds)) {
                    GameCanvas.cameraPendingY = player.y - paramA;
                    return;
                }
                break;
            case 6:
            case 7:
                if (step == 7) {
                    flags2 &= ~0x20;
                    flags2 &= ~0x80;
                    boundsClamped = false;
                    GameCanvas.cameraMinX = 0;
                    GameCanvas.cameraMaxX = 0;
                    GameCanvas.cameraMinY = 0;
                    GameCanvas.cameraMaxY = 0;
                    step = -1;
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

    private void stepMove() {
        switch (state) {
            case 0:
                return;
            case 1:
                if (isTimerDone()) {
                    if (--countdown < 1) {
                        countdown = 1;
                    }
                    if (overlaps(GameCanvas.player.bounds, bounds)) {
                        velocityY = 0;
                        velocityX = 0;
                        x = (GameCanvas.player.bounds[0] + GameCanvas.player.bounds[2]) / 2;
                        y = (GameCanvas.player.bounds[1] + GameCanvas.player.bounds[3]) / 2;
                        anim2 = 200;
                        setState(3);
                    }
                }
                return;
            case 2:
                if (overlaps(GameCanvas.player.bounds, bounds)) {
                    velocityY = 0;
                    velocityX = 0;
                    x = (GameCanvas.player.bounds[0] + GameCanvas.player.bounds[2]) / 2;
                    y = (GameCanvas.player.bounds[1] + GameCanvas.player.bounds[3]) / 2;
                    anim2 = 200;
                    setState(3);
                }
                return;
            case 3:
                if (isTimerDone()) {
                    anim2 = 3;
                    GameCanvas.resetStage();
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
                    shifted[0] = bounds[0] + x;
                    shifted[1] = bounds[1] + y;
                    shifted[2] = bounds[2] + x;
                    shifted[3] = bounds[3] + y;
                    return shifted;
                }
                return bounds;
            }
            hit = false;
            if (bounds == null) {
                bounds = new int[4];
                bounds2 = new int[4];
                bounds3 = new int[4];
            }
            if (sheet != null) {
                if (animMode >= 0) {
                    sheet.getRect(bounds, state, frame, 0, flags2, 0, 0);
                } else if (state >= 0) {
                    sheet.getRect(bounds, state);
                } else if (frame >= 0) {
                    sheet.getRect(bounds, frame, 0, flags2, 0, 0);
                }
                if (animMode >= 0) {
                    sheet.getRect(bounds2, state, frame, 1, flags2, 0, 0);
                } else {
                    sheet.getRect(bounds2, state, 1, flags2, 0, 0);
                }
                if (kind == 12 && subKind != -1 && state != 7 && state != 6) {
                    bounds2[0] = bounds[0];
                    bounds2[1] = bounds[3] * 2;
                    bounds2[2] = bounds[2];
                    bounds2[3] = bounds2[1] + 10;
                    bounds[3] = bounds[3] * 2;
                    bounds3[0] = bounds[0];
                    bounds3[1] = bounds[1];
                    bounds3[2] = bounds[2];
                    bounds3[3] = bounds[3];
                } else if (kind == 60 && specialMode != 0) {
                    bounds3[1] = -268435455;
                    bounds3[0] = -268435455;
                    bounds3[3] = 268435455;
                    bounds3[2] = 268435455;
                } else {
                    for (int n = 0; n < 4; n++) {
                        bounds3[n] = bounds[n];
                    }
                    // fall back to a default box when the frame has none
                    if (bounds3[0] == 0 && bounds3[1] == 0 && bounds3[2] == 0 && bounds3[3] == 0) {
                        bounds3[0] = -20;
                        bounds3[1] = -60;
                        bounds3[2] = 20;
                        bounds3[3] = 10;
                    }
                }
            }
            bounds[0] += x;
            bounds[1] += y;
            bounds[2] += x;
            bounds[3] += y;
            bounds2[0] += x;
            bounds2[1] += y;
            bounds2[2] += x;
            bounds2[3] += y;
            bounds3[0] += x;
            bounds3[1] += y;
            bounds3[2] += x;
            bounds3[3] += y;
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
        int dx = x - (GameCanvas.cameraLeft + 240);
        int dy = y - (GameCanvas.cameraTop + 160);
        if (dx < 0) {
            dx = -dx;
        }
        if (dy < 0) {
            dy = -dy;
        }
        // distance in screens from the view centre
        screenDistance = dx / 240 + dy / 160;
        if (screenDistance > activeRange && kind != 9 && kind != 60) {
            return false;
        }
        updateBounds();
        if (kind == 3) {
            if (bounds == null) {
                return true;
            }
            return overlaps(GameCanvas.player.bounds, bounds);
        }
        return overlaps(GameCanvas.cameraRect, bounds3);
    }
}
