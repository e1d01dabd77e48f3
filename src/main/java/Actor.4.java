public final class Actor {
    //X固定点
    public int attackPower;
    public int yFixed;
    public int flags2;
    public int state = -1;
    public int animIndex;
    public int minX;
    public int[] bounds;
    public int[] prevBounds;
    public int[] attackHitbox;
    public boolean moving;
    ///运动速度
    public int velocityX;
    public int velocityY;
    ///运动加速度
    public int accumX;
    public int accumY;
    ///实际位置
    public int posX;
    public int posY;
    public boolean facingLeft;
    public int kind;
    public int health;
    public boolean flashing;
    public int moveCounter;
    public int maxX;
    public int limitX;
    public int cooldown2;
    public int age;
    public int count;
    public int attackStart;
    public static boolean pendingTitle;
    public static int menuConfirming;
    static final int[] frameTable2 = {53, 54, 55, 56, 110, 65568, 65568, 65568, 65568};
    private int aheadTileA;
    private int aheadTileB;
    public boolean atJunction;
    public static final int[] animIds;
    static final int[] delayTable2;
    public static int cycle;
    public static boolean boundsClamped;
    public static int difficulty;
    public static int clampMaxX;
    public static boolean inPit;
    static byte actionLatch;
    static boolean fired;
    public static int eatLimit;
    public static long comboStart;
    static boolean sceneFlag;
    boolean hasLeft;
    boolean hasInput;
    boolean floorAhead;
    boolean hasBottom;
    int distX;
    int rangeY;
    int animSpeed;
    int rangeX;
    public static final int[][] FRAMES;
    public static final int[] DELAYS;
    public static final int[] SCORES;
    public static final int[] damageTable;
    public static final int[] RANGES;
    public static final int[] delayTable;
    public static int enemyDistance;
    static final int[] frameTable;
    static final int[] pathTable;
    static int overlapFlag;
    static int globalIndex;
    static Actor[] activeSprites;
    public static boolean eventFlag;

    private void resolvePlayerCollision(boolean pushAllowed, boolean stopAllowed) {
        Actor player = GameCanvas.player;
        int centerX = bounds[0] + bounds[2] >> 1;
        int playerCenterX = player.bounds[0] + player.bounds[2] >> 1;
        if (bounds[0] != bounds[2]) {
            if (isSquashState(player.state)) {
                boolean squashableKind = false;
                for (int i = 0; i < delayTable2.length; i++) {
                    if (kind == delayTable2[i]) {
                        squashableKind = true;
                    }
                }
                boolean facingAway = player.facingLeft ^ player.posX > this.posX;


                if (!facingAway && squashableKind) {
                    //如果发生挤压
                    boolean squash = reachesRight(bounds, player.bounds) && isBlockedAhead(0);
                    if (squash) {
                        player.accumX = 0;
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
                    player.accumX = 0;
                    player.velocityX = 0;
                } else if (playerCenterX >= centerX && player.velocityX < 0) {
                    player.posX += bounds[2] - player.bounds[0];
                    player.accumX = 0;
                    player.velocityX = 0;
                }
                else if (pushAllowed) {
                    if (playerCenterX <= centerX) {
                        this.posX += //怪物右移
                                player.bounds[2] - bounds[0];
                    } else {
                        this.posX -= //怪物左移
                                bounds[2] - player.bounds[0];
                    }
                    this.accumX = 0;
                    this.velocityX = 0;
                }
                else if (stopAllowed) {
                    if (playerCenterX <= centerX) {
                        player.posX -= player.bounds[2] - bounds[0] + 1;
                    } else if (playerCenterX >= centerX) {
                        player.posX += bounds[2] - player.bounds[0] + 1;
                    } else {
                        player.getBox();
                        getBox();
                        return;
                    }
                    player.accumX = 0;
                    player.velocityX = 0;
                }
            }
        }

        player.getBox();
        getBox();
    }

    private void faceByPlayer() {
        this.facingLeft = GameCanvas.player.posX >= posX;
    }

    private boolean overlapsPlayer() {
        if (health <= 0) {
            return false;
        }
        if (GameCanvas.player.prevBounds[0] != GameCanvas.player.prevBounds[2] && overlaps(bounds, GameCanvas.player.prevBounds)) {
            return true;
        }

        return false;
    }

    private boolean isBlockedAhead(int margin) {

        Actor actor = GameCanvas.player;
        boolean blocked = (GameCanvas.tileAt(((actor.posX > posX) ? (bounds[0] - margin - 1)
                : (bounds[2] + margin + 1)) / 24, (bounds[1] + bounds[3]) / 2 / 24) > 10);
        blocked |= boundsClamped && (((bounds[0] - margin - 1 <= difficulty + 9 && actor.posX > posX) || (bounds[2] + margin + 1 >= clampMaxX - 9 && actor.posX <= posX)));
        return blocked;
    }

    ///基础基本运动
    private void integrateMotion() {

        attackPower += posX - (attackPower >> 8) << 8;
        yFixed += posY - (yFixed >> 8) << 8;
        attackPower += velocityX;
        yFixed += velocityY;
        velocityX += accumX;
        velocityY += accumY;
        accumX = 0;
        accumY = 0;

        posX = attackPower >> 8;
        posY = yFixed >> 8;
    }

    ///地形对象的控制：按脚下坡面瓦片调整竖直速度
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

    ///头顶碰到实心瓦片时把角色推到其下方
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
            getBox();
            posY = posY - bounds[1] + (row * 24 + 24 - 1);
            yFixed = posY << 8;
            accumY = 0;
            velocityY = 0;

            return true;
        }
        return false;
    }

    ///脚下碰到实心瓦片时把角色放到其上方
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

            getBox();

            posY = posY - bounds[3] + (row * 24 - 1);
            yFixed = posY << 8;
            accumY = 0;
            velocityY = 0;


            return true;
        }
        return false;

    }

    private void dropToGround() {
        while (posY < 6400) {
            checkGround();
            if (atJunction) {
                break;
            }
            this.posY += 24;
        }

        posY = posY - bounds[3] + (bounds[3] + 1) / 24 * 24;

        velocityY = 0;
        yFixed = posY << 8;
    }

    private void checkGround() {
        getBox();

        this.atJunction = false;
        int tile = GameCanvas.tileAt((bounds[0] + bounds[2] >> 1) / 24, (bounds[3] + 1) / 24);
        if (tile >= 10) {
            this.atJunction = true;
            return;
        }

    }

    public final void update() {
        int playerX = GameCanvas.player.posX;
        if (kind != 0 && kind != 53 && inPit) {
            return;
        }
        if (kind == 19 || kind == 46 || kind == 44 || kind == 48) {
            flashing = false;
        }
        if (flashing) {
            flashing = false;
            return;
        }

        if (pendingTitle) {
            attackPower += this.posX - (attackPower >> 8) << 8;
            yFixed += posY - (yFixed >> 8) << 8;
            attackPower += velocityX / menuConfirming;
            yFixed += this.velocityY / menuConfirming;
            velocityX += accumX / menuConfirming;
            this.velocityY += this.accumY / menuConfirming;
        } else {
            attackPower += this.posX - (attackPower >> 8) << 8;
            yFixed += posY - (yFixed >> 8) << 8;
            attackPower += velocityX;
            yFixed += this.velocityY;
            velocityX += accumX;
            this.velocityY += this.accumY;
        }

        this.accumX = 0;
        this.accumY = 0;

        this.posX = attackPower >> 8;
        posY = yFixed >> 8;
        if (GameCanvas.buttonLayoutTable[GameCanvas.grounded] == 4) {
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
                updateKind0();
                break;
            case 3:
                updateKind3();
                break;
            case 7:
                updateKind7();
                break;
            case 8:
                updateKind8();
                break;
            case 9:
                updateKind9();
                break;
            case 12:
                updateKind12();
                break;
            case 15:
                updateKind15();
                break;
            case 16:
                updateKind16();
                break;
            case 18:
            case 26:
            case 38:
            case 50:
                updateKind18();
                break;
            case 19:
            case 44:
            case 46:
            case 48:
                updateKind19();
                break;
            case 22:
                updateKind22();
                break;
            case 23:
                updateKind23();
                break;
            case 25:
                updateKind25();
                break;
            case 27:
                updateKind27();
                break;
            case 28:
                updateKind28();
                break;
            case 29:
                updateKind29();
                break;
            case 31:
                updateKind31();
                break;
            case 34:
                updateKind34();
                break;
            case 35:
                updateKind35();
                break;
            case 36:
                updateKind36();
                break;
            case 37:
                updateKind37();
                break;
            case 41:
                updateKind41();
                break;
            case 42:
                updateKind42();
                break;
            case 49:
                updateKind49();
                break;
            case 52:
                updateKind52();
                break;
            case 54:
                updateKind54();
                break;
            case 55:
                updateKind55();
                break;
            case 56:
                updateKind56();
                break;
            case 57:
                updateKind57();
                break;
            case 58:
                updateKind58();
                break;
            case 61:
                updateKind61();
                break;
            case 62:
                updateKind62();
                break;
        }

        if (moving) {
            getBox();
        }


        flags2 = facingLeft ? (flags2 | 0x1) : (flags2 & 0xFFFFFFFE);

        //玩家被带动时，若前方瓦片在18..23之间则恢复其原横坐标
        if (GameCanvas.player.posX != playerX && this != GameCanvas.player) {
            GameCanvas.player.chooseDirection(true);
            if (GameCanvas.player.state == 1 && ((!GameCanvas.player.facingLeft && GameCanvas.player.aheadTileA >= 18
                    && GameCanvas.player.aheadTileA <= 23) || (GameCanvas.player.facingLeft && GameCanvas.player.aheadTileB >= 18
                    && GameCanvas.player.aheadTileB <= 23))) {

                GameCanvas.player.posX = playerX;
            }
        }


        if (moveCounter < 0) {
            moveCounter = 0;
        }

    }

    private static boolean isPlayerStateSpecial() {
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

    private static boolean isSquashState(int value) {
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

    private static boolean isGroup15State(int value) {
        switch (value) {
            case 15:
            case 16:
            case 17:
            case 26:
                return true;

        }
        return false;
    }

    private static boolean isGroup0State(int value) {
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
}
