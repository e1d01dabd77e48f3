// Game actor: tile-based movement, collision against the level grid and hit checks.
public final class Actor {

    public int attackPower, yFixed, flags2;
    public int targetId = -1, pendingAction = -1, state = -1;
    public int comboCount2, cooldown2, count;
    public int[] bounds, prevBounds, attackHitbox;
    public boolean active3;
    public Actor target;
    public int velocityX, velocityY, posX, posY;

    public short[] frameTable3 = null;
    Actor[] children = null;
    public int[] cellRects = null;
    public int lastAnim = -1;
    public boolean facingLeft;
    public int damage, kind, timer, phase, health, jumpTimer, countdown,
            moveCounter, recoveryTime, age, side;
    private int[] flags;

    public static boolean alertOn; public static int alertTime;
    private static int[] targetBuffer = new int[4];
    public static Actor activeFighter, spawned;

    private int centerX, centerY, idleCount, bottomLeftTile, leftTile, frontTile, rightTile,
            aheadTileA, aheadTileB, rightProbeTile, downTile, leftMidTile, rightMidTile,
            leftTopTile, rightTopTile, leftBottomTile, rightBottomTile, previousTile,
            aheadLengthA, aheadLengthB;
    public boolean atJunction;
    private boolean blocked, blockedUp, blockedDown, canTurn, onPath;

    public static int globalIndex;
    private static int homeY; private static boolean inputLocked;
    public static boolean active; public static int enemyDistance;

    boolean hasLeft;

    public static final int[] VALUE_TABLE;

    private int cooldown = 0;

    public static int eatLimit;

    // Samples the tiles around the actor and returns the vertical correction for slope tiles.
    private int lookAhead() {
        previousTile = frontTile;
        boolean heroCheck = false;
        if (this == GameCanvas.ceilingTable) {
            heroCheck = shouldRealign();
        }
        int spare = 0;
        getBox();
        int result = correctCourse();
        getBox();
        int top = bounds[1];
        int bottom = bounds[3] + 1;
        atJunction = false;
        onPath = velocityY != 0 || velocityX != 0;
        int column = posX / 24;
        idleCount = GameCanvas.tileAt(column, top / 24);
        bottomLeftTile = GameCanvas.tileAt(column, top / 24 + 1);
        frontTile = GameCanvas.tileAt(column, bottom / 24);
        leftTile = GameCanvas.tileAt(column, bottom / 24 - 1);
        rightTile = GameCanvas.tileAt(column, bottom / 24 + 1);
        rightProbeTile = GameCanvas.tileAt(column - 1, bottom / 24);
        downTile = GameCanvas.tileAt(column + 1, bottom / 24);
        leftMidTile = GameCanvas.tileAt(bounds[0] / 24, (bounds[1] + bounds[3]) / 2 / 24);
        rightMidTile = GameCanvas.tileAt(bounds[2] / 24, (bounds[1] + bounds[3]) / 2 / 24);
        leftTopTile = GameCanvas.tileAt(bounds[0] / 24, bounds[1] / 24);
        rightTopTile = GameCanvas.tileAt(bounds[2] / 24, bounds[1] / 24);
        leftBottomTile = GameCanvas.tileAt(bounds[0] / 24, bounds[3] / 24);
        rightBottomTile = GameCanvas.tileAt(bounds[2] / 24, bounds[3] / 24);
        if (this == GameCanvas.ceilingTable && heroCheck && frontTile != previousTile) {
            alignToRow();
            return lookAhead();
        }
        if (frontTile >= 10) {
            result = bottom % 24;
            if (idleCount >= 12 && bottomLeftTile >= 12) {
                onPath = false;
            } else if (leftTile >= 10) {
                result += 24;
                rightTile = frontTile;
                frontTile = leftTile;
                canTurn = false;
            }
            atJunction = true;
            Actor self;
            if (frontTile >= 14 && frontTile <= 17 || frontTile >= 24 && frontTile <= 27) {
                int halfOffset = posX % 24 >> 1;
                int base;
                int offset;
                if (frontTile != 14 && frontTile != 24) {
                    if (frontTile != 15 && frontTile != 25) {
                        if (frontTile != 16 && frontTile != 26) {
                            if (frontTile == 17 || frontTile == 27) {
                                base = result;
                                offset = 12 - halfOffset;
                                result = base - offset;
                            }
                        } else {
                            base = result;
                            offset = 12 - halfOffset + 12;
                            result = base - offset;
                        }
                    } else {
                        base = result;
                        offset = halfOffset + 12;
                        result = base - offset;
                    }
                } else {
                    base = result;
                    offset = halfOffset;
                    result = base - offset;
                }
                self = this;
            } else {
                rowScan: {
                int halfOffset;
                int base;
                if (frontTile == 12) {
                    halfOffset = result;
                    base = posX % 24;
                } else {
                    int offset;
                    int sub;
                    if (frontTile == 13) {
                        halfOffset = result;
                        offset = 24;
                        sub = posX % 24;
                        base = offset - sub;
                    } else {
                        if (frontTile < 28 || frontTile > 33) {
                            return result;
                        }
                        int slot = posX % 24 / 3;
                        if (frontTile == 28) {
                            result -= slot;
                        }
                        if (frontTile == 29) {
                            halfOffset = result;
                            base = slot + 8;
                        } else if (frontTile == 30) {
                            halfOffset = result;
                            base = slot + 16;
                        } else {
                            if (frontTile == 31) {
                                halfOffset = result;
                                offset = 24;
                            } else if (frontTile == 32) {
                                halfOffset = result;
                                offset = 16;
                            } else {
                                if (frontTile != 33) break rowScan;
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
                self = this;
            }
            self.canTurn = false;
            onPath = true;
        }
        return result;
    }

    public final void refreshJunction() {
        getBox();
        int bottom = bounds[3] + 1;
        atJunction = false;
        int column;
        int terrain;
        if ((terrain = GameCanvas.tileAt(column = posX / 24, bottom / 24)) >= 10) {
            atJunction = true;
        }
    }

    private void chooseDirection(boolean recheck) {
        canTurn = true;
        int lookResult = lookAhead();
        int leftX = bounds[0] - 1;
        int rightX = bounds[2] + 1;
        int topY = bounds[1];
        int scanBottom = bounds[3] - 12;
        if (state == 1) {
            scanBottom -= 12;
        }
        blockedUp = false;
        blockedDown = false;
        blocked = false;
        aheadTileA = 0;
        aheadTileB = 0;
        if (recheck) {
            if (onPath) {
                Actor self;
                int newY;
                if (frontTile >= 10) {
                    self = this;
                    newY = self.posY - lookResult;
                    self.posY = newY;
                } else if (idleCount >= 12 && idleCount != 23) {
                    blocked = true;
                    self = this;
                    newY = self.posY + (24 - topY % 24 + 1);
                    self.posY = newY;
                }
            }
            getBox();
            leftX = bounds[0] - 1;
            rightX = bounds[2] + 1;
            topY = bounds[1];
            scanBottom = bounds[3] - 12;
        }
        int leftAbove = GameCanvas.tileAt(leftX / 24, topY / 24 - 1);
        int rightAbove = GameCanvas.tileAt(rightX / 24, topY / 24 - 1);
        for (int row = topY / 24; row <= scanBottom / 24; row++) {
            int leftCell;
            if ((leftCell = GameCanvas.tileAt(leftX / 24, row)) > aheadTileA) {
                aheadTileA = leftCell;
                if (aheadTileA >= 18 && aheadTileA <= 23 || aheadTileA == 8) {
                    Actor self;
                    int endRow;
                    int startRow;
                    if (leftAbove >= 18 && leftAbove <= 23) {
                        self = this;
                        endRow = scanBottom / 24;
                        startRow = topY / 24 - 1;
                    } else {
                        self = this;
                        endRow = scanBottom / 24;
                        startRow = row;
                    }
                    self.aheadLengthA = endRow - startRow + 1;
                    blockedUp = true;
                }
            }
            int rightCell;
            if ((rightCell = GameCanvas.tileAt(rightX / 24, row)) > aheadTileB) {
                aheadTileB = rightCell;
                if (aheadTileB >= 18 && aheadTileB <= 23 || aheadTileB == 8) {
                    Actor self;
                    int endRow;
                    int startRow;
                    if (rightAbove >= 18 && rightAbove <= 23) {
                        self = this;
                        endRow = scanBottom / 24;
                        startRow = topY / 24 - 1;
                    } else {
                        self = this;
                        endRow = scanBottom / 24;
                        startRow = row;
                    }
                    self.aheadLengthB = endRow - startRow + 1;
                    blockedDown = true;
                }
            }
            if (blockedUp || blockedDown) {
                break;
            }
        }
        if (recheck && canTurn) {
            if (blockedUp == blockedDown) {
                blockedDown = false;
                blockedUp = false;
            } else if (velocityX <= 0) {
                if (blockedUp) {
                    posX += 24 - (leftX + 24) % 24 - 1;
                    lookAhead();
                } else {
                    posX -= rightX % 24;
                    lookAhead();
                }
            } else if (blockedDown) {
                posX -= rightX % 24;
                lookAhead();
            } else {
                posX += 24 - (leftX + 24) % 24 - 1;
                lookAhead();
            }
        }
        getBox();
        centerX = bounds[0] + bounds[2] >> 1;
        centerY = bounds[1] + bounds[3] >> 1;
    }

    private boolean canReverse() {
        if (isBlockedTile(frontTile)) {
            return false;
        }
        if (frontTile > 18 && (facingLeft && rightProbeTile < 12 && !blockedUp || !facingLeft && downTile < 12 && !blockedDown)) {
            return true;
        }
        return false;
    }

    private static boolean isBlockedTile(int i) {
        if (i >= 14 && i <= 17 || i >= 24 && i <= 27 || i >= 12 && i <= 13 || i >= 28 && i <= 33) {
            return true;
        }
        return false;
    }

    private boolean isBlockedInDirection() {
        if (velocityX < 0) {
            return blockedUp;
        }
        if (velocityX > 0) {
            return blockedDown;
        }
        if (facingLeft) {
            return blockedUp;
        }
        return blockedDown;
    }

    private boolean isColumnClear(boolean leftSide, int distance) {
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

    private void updateTargetMode(boolean skipRetreat) {
        int prevState = this.state;
        int prevTargetId = targetId;
        posY = (bounds[3] + 1) / 24 * 24;
        posY--;
        if (frontTile < 12 && rightTile >= 12) {
            posY += 24;
        }
        velocityY = 0;
        if (frontTile >= 24 && frontTile <= 27) {
            facingLeft = frontTile == 27 || frontTile == 26;
        } else if ((posY - homeY) / 24 >= 4 && facingLeft == velocityX < 0 && Math.abs(velocityX) >= 2304 || this.state == 44) {
            setState(13);
            velocityX = 0;
            if ((posY - homeY) / 24 >= 4) {
                recoveryTime = 2;
            }
        } else {
            if (this.state != 16 && this.state != 26) {
                setState(27);
            } else {
                setState(18);
                inputLocked = true;
            }
            velocityX = 0;
        }
        int fallRows = (posY - homeY) / 24;
        Actor self;
        int actionCode;
        int actionValue;
        if (prevState == 25 && prevTargetId == 45) {
            self = this;
            actionCode = 21;
            actionValue = GameCanvas.hitLeft;
        } else {
            if (skipRetreat || fallRows < 6) {
                return;
            }
            if (fallRows >= 11) {
                self = this;
                actionCode = 21;
                actionValue = GameCanvas.hitLeft;
            } else {
                // scales between a sixth and seven tenths of the full value over 6..10 rows
                int part = GameCanvas.hitLeft / 6;
                int scaled = part + (GameCanvas.hitLeft * 7 / 10 - part) * (fallRows - 6) / 4;
                self = this;
                actionCode = 21;
                actionValue = scaled;
            }
        }
        self.sendEvent(actionCode, actionValue, 0, this);
    }

    private boolean checkExit() {
        boolean moved = false;
        int fallRows;
        if ((fallRows = (posY - homeY) / 24) >= 6) {
            moved = true;
            Actor self;
            int actionCode;
            int actionValue;
            if (fallRows >= 11) {
                self = this;
                actionCode = 21;
                actionValue = GameCanvas.hitLeft;
            } else {
                int part = GameCanvas.hitLeft / 6;
                int scaled = part + (GameCanvas.hitLeft * 7 / 10 - part) * (fallRows - 6) / 4;
                self = this;
                actionCode = 21;
                actionValue = scaled;
            }
            self.sendEvent(actionCode, actionValue, 0, this);
        }
        return moved;
    }

    private boolean canPassDoor() {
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
        if ((kind == 0 || kind == 53) && isMovingState(state)) {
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
        attackPower = posX << 8;
    }

    private void snapLeft() {
        int tiles = (bounds[2] - posX) / 24;
        posX -= bounds[2] % 24 + 1 + tiles * 24;
        attackPower = posX << 8;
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
        if (!isPlayerAttacking() || health <= 0 && moveCounter <= 0) {
            return false;
        }
        if (GameCanvas.ceilingTable.prevBounds[0] != GameCanvas.ceilingTable.prevBounds[2] && overlaps(bounds, GameCanvas.ceilingTable.prevBounds)) {
            int oldHits = health;
            if (health > 0) {
                health -= step;
            }
            if (moveCounter > 0) {
                Actor self;
                int animState;
                if (kind == 18) {
                    self = this;
                    animState = 8;
                } else {
                    if (kind != 38) {
                        return true;
                    }
                    self = this;
                    animState = 5;
                }
                self.setState(animState);
                return true;
            }
            if (kind == 18) {
                if (GameCanvas.ceilingTable.state == 80) {
                    setState(14);
                    comboCount2 = 0;
                    cooldown2 = 0;
                    if (health <= 0) {
                    }
                } else if (state == 20) {
                    setState(8);
                } else if (state == 8) {
                    if (cooldown <= 0 && side == 1) {
                        if (GameCanvas.randomInt(0, 4) == 0 && jumpTimer == 0) {
                            health += step;
                            setState(19);
                            age++;
                            GameCanvas.ceilingTable.setState(58);
                            GameCanvas.playSound(14);
                        } else {
                            setState(8);
                        }
                    } else {
                        comboCount2 = 0;
                        cooldown2 = 0;
                        this.count = 0;
                    }
                } else if (state != 3 && state != 4 || comboCount2 >= 6) {
                    if (side == 1 && GameCanvas.ceilingTable.facingLeft == facingLeft && (state != 3 && state != 4 || comboCount2 < 6) && GameCanvas.randomInt(0, 4) == 0 && jumpTimer != 0) {
                        health += step;
                        setState(19);
                        age++;
                        GameCanvas.ceilingTable.setState(58);
                        GameCanvas.playSound(14);
                    } else {
                        if (state == 3 || state == 4) {
                            cooldown = 36;
                        }
                        setState(8);
                    }
                } else {
                    health += step;
                }
            } else if (kind == 38) {
                if (state == 9) {
                    health += step;
                    GameCanvas.ceilingTable.setState(73);
                    setState(14);
                    enemyDistance = 20;
                } else if (state == 10) {
                    setState(5);
                    flags[4] = 1;
                } else if (state != 18 && state != 0 && state != 2 && state != 19) {
                    health += step;
                } else {
                    recoveryTime = 100;
                    setState(5);
                    countdown = 0;
                    flags[4] = 1;
                }
                if (health <= 0) {
                }
            } else if (kind == 26) {
                if (GameCanvas.randomInt(0, 4) <= 0 && state != 6 && age == 0) {
                    health += step;
                    setState(15);
                    age = 1;
                } else if (health > 0) {
                    setState(8);
                } else if (GameCanvas.stateFrame % 2 != 0 && GameCanvas.tileAt(posX / 24 + (facingLeft ? 4 : -4), posY / 24 + 1) >= 12) {
                    setState(9);
                    posX = GameCanvas.ceilingTable.posX;
                    posY = GameCanvas.ceilingTable.posY;
                } else {
                    setState(9);
                }
            }
            if (oldHits > health) {
                target = null;
                if (kind == 18 && age > eatLimit) {
                    age = 0;
                }
                if (health <= 0) {
                    health -= step;
                    GameCanvas.enemyKilled(0);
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
    private boolean hasLineOfSight(Actor other) {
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
        int stepXFinal = stepX;
        if (dyTiles < 0) {
            dyTiles = -dyTiles;
            stepY = -1;
        } else {
            stepY = 1;
        }
        int stepYFinal = stepY;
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
                    tileX += stepXFinal;
                    if ((errorAcc += dyTiles) > dxTiles) {
                        tileY += stepYFinal;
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
                tileY += stepYFinal;
                if ((errorAcc += dxTiles) > dyTiles) {
                    tileX += stepXFinal;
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
        int offsetX, offsetY;
        // mirror the horizontal range to the side the actor faces
        if (facingLeft) {
            offsetX = minDx;
            offsetY = maxDx;
        } else {
            offsetX = -maxDx;
            offsetY = -minDx;
        }
        int offsetYFinal = offsetY;
        targetBuffer[0] = centerX + offsetX;
        targetBuffer[1] = centerY + minDy;
        targetBuffer[2] = centerX + offsetYFinal;
        targetBuffer[3] = centerY + maxDy;
        return containsPoint(otherCenterX, otherCenterY, targetBuffer);
    }

    public static void resetStatics() {
        alertOn = false;
        alertTime = 1;
        activeFighter = null;
        spawned = null;
        globalIndex = 0;
        GameCanvas.ceilingTable = null;
        enemyDistance = 0;
        active = false;
    }
}
