import javax.microedition.lcdui.Graphics;

public final class Actor {

    public int attackPower;
    public int yFixed;
    public int flags2;
    public int targetId = -1;
    public int pendingAction = -1;
    public int state = -1;
    public int comboCount2;
    public int tickCount;
    public int animTicks;
    public int[] bounds;
    public int[] prevBounds;
    public int[] attackHitbox;
    public boolean active;
    public boolean active3;
    public SpriteSheet sheet;
    public Actor effect;
    public Actor target;
    public int velocityX;
    public int velocityY;
    public int acceleration;
    public int posX;
    public int posY;
    public short[] frameTable3 = null;
    Actor[] children = null;
    public int[] cellRects = null;
    public boolean facingLeft;
    public int damage;
    public int kind;
    public int timer;
    public int phase;
    public int health;
    public int decayTimer;
    public int jumpTimer;
    public int countdown;
    public int minX;
    public int maxX;
    public int limitX;
    public int attackStart;
    public int maxValue;
    public int age;
    public int side;
    private int linkId;
    private int linkId2;
    private int[] gateData;

    public static boolean alertOn;
    public static int alertTime;

    public static Actor spawned;

    static final int[] frameTable2 = {53, 54, 55, 56, 110, 65568, 65568, 65568, 65568};

    public boolean landed;

    // sprite set per actor kind, -1 where the kind has none
    public static final int[] animIds;

    public static byte mode;
    public static Graphics screen;
    private int waitTicks = 0;
    private static boolean overridden;
    public static int difficulty;

    boolean locked;
    int distChange;
    int animIndex;
    int rangeY;
    int animSpeed;

    // starting health, indexed by difficulty
    public static final int[][] FRAMES;
    public static final int[] healthTable;
    public static final int[] altHealthTable;
    public static final int[] damageTable;
    public static final int[] wideHealthTable;

    private boolean chargeActive = false;

    private int chargeFrame = 0;
    private int chargeX = 0;

    private int chargeY = 0;

    public static int stageFlags;
    public static int bowlPosition;

    public int depth = 10;
    public int rangeMin = 1;
    public int behavior = 0;

    public Actor(int i, short adata[])
    {
        kind = adata[0];
        damage = adata[1];
        posX = adata[2];
        posY = adata[3];
        attackPower = posX << 8;
        yFixed = posY << 8;
        facingLeft = (adata[6] & 1) != 0;
        flags2 = adata[6];
        if(animIds[kind] != -1)
        {
            sheet = GameCanvas.loadSheet(animIds[kind]);
        }
        frameTable3 = new short[i];
        for(int j = 0; j < i; j++)
        {
            frameTable3[j] = adata[j];
        }

        switch(kind)
        {
            default:
                break;

            case 60:
                cellRects = new int[9];
                children = new Actor[10];
                health = 1000;
                break;

            case 58:
                cellRects = new int[7];
                cellRects[5] = frameTable3[24] == 0 ? 200 : 100;
                children = new Actor[1];
                health = 500;
                break;

            case 54:
                timer = 100;
                break;

            case 7:
                timer = 2;
                side = mode;
                mode++;
                adata[5] = (short)((GameCanvas.progressStage & 1 << side) != 0 ? 0 : 2);
                break;

            case 0:
            case 53:
                timer = 101;
                GameCanvas.hitLeft = 80;
                health = GameCanvas.hitLeft;
                decayTimer = 0;
                alignToRow();
                break;

            case 12:
                rangeMin = 3;
                flags2 |= 0x10;
                timer = 99;
                side = 0;
                if(adata[4] == 1)
                {
                    side = 1;
                }
                attackStart = 0;
                minX = damage;
                age = -1;
                maxValue = adata[7];
                linkId = adata[8];
                break;

            case 9:
                attackStart = adata[4];
                break;

            case 23:
                flags2 |= 0x10;
                timer = 98;
                minX = adata[7];
                maxX = adata[8];
                maxValue = 0;
                age = 0;
                phase = adata[4];
                break;

            case 42:
                flags2 |= 0x10;
                timer = 98;
                linkId = adata[7];
                phase = adata[4];
                break;

            case 49:
                timer = 99;
                phase = 0;
                side = adata[4];
                if(side == 1)
                {
                    flags2 |= 0x10;
                    phase = 1;
                }
                maxValue = adata[7];
                age = 0;
                countdown = adata[8] != 0 ? adata[8] : ((adata[5] >= 12) ? 1 : 0) + (facingLeft ? 2 : 0);
                if(countdown == 2)
                {
                    flags2 |= 2;
                }
                break;

            case 35:
                timer = 0;
                maxValue = adata[11];
                linkId = adata[12];
                linkId2 = adata[13];
                side = adata[14];
                flags2 |= 0x80;
                minX = adata[2];
                maxX = minX + adata[9];
                break;

            case 61:
                timer = 0;
                maxValue = 0;
                linkId = adata[7];
                break;

            case 3:
                timer = 302;
                minX = adata[7];
                attackStart = adata[8];
                linkId = adata[11];
                side = adata[12];
                if(side == 1)
                {
                    flags2 |= 0x10;
                }
                break;

            case 8:
                minX = adata[7];
                maxX = adata[8];
                maxValue = adata[9];
                age = adata[4];
                timer = 1;
                if(adata[5] == 0 || adata[5] == 1)
                {
                    timer = 100;
                }
                linkId = adata[10];
                break;

            case 18:
            {
                timer = 100;
                jumpTimer = adata[12];
                health = FRAMES[jumpTimer][GameCanvas.difficulty];
                if(adata[4] >= 16)
                {
                    minX = 1;
                    adata[4] -= 16;
                }
                side = adata[4] == 1 || adata[5] >= 0 ? 1 : 0;
                if(side == 1 && adata[5] < 0)
                {
                    state += 0;
                }
                age = 0;
                animIndex = 50;
                rangeY = -1;
                animSpeed = 150;
                alignToRow();
                break;
            }

            case 15:
                timer = 0;
                minX = adata[4];
                attackStart = adata[5];
                maxValue = adata[7];
                age = adata[8];
                maxX = adata[9];
                linkId2 = adata[10];
                if(kind == 15)
                {
                    if(adata[5] == 0 || adata[5] == 1 || adata[5] == 3 || adata[5] == 2 || adata[5] == 5)
                    {
                        timer = 1;
                        if(maxX <= 0)
                        {
                            maxX = 10;
                        }
                        side = maxX + 17 + 20 + 9;
                    }
                    if(adata[5] == 1 || adata[5] == 0 || adata[5] == 1 || adata[5] == 5 || adata[5] == 3)
                    {
                        adata[5] = 3;
                        active3 = true;
                        flags2 |= 0x10;
                    }
                }
                rangeMin = 2;
                break;

            case 31:
                timer = 99;
                if(adata[5] <= 2)
                {
                    flags2 |= 0x10;
                    attackStart = posY;
                    minX = adata[7];
                } else
                if(adata[5] <= 5)
                {
                    flags2 |= 0x10;
                    countdown = adata[7];
                }
                break;

            case 44:
            case 46:
            case 48:
            case 19:
                timer = 102;
                maxValue = adata[7];
                linkId = adata[8];
                side = adata[4];
                break;

            case 56:
                timer = 0;
                children = new Actor[1];
                flags2 |= 0x10;
                break;

            case 16:
                timer = 1;
                break;

            case 39:
            case 41:
            {
                timer = 0;
                break;
            }

            case 26:
            {
                flags2 |= 0x10;
                timer = 100;
                health = damageTable[GameCanvas.difficulty];
                animIndex = 40;
                rangeY = -1;
                animSpeed = 25;
                alignToRow();
                break;
            }

            case 37:
            {
                flags2 |= 0x10;
                maxValue = adata[11];
                minX = adata[12];
                if((maxValue == 0 || maxValue == 4) && minX == -1)
                {
                    minX = 240;
                }
                if((maxValue == 3 || maxValue == 5) && minX == -1)
                {
                    minX = 160;
                }
                break;
            }

            case 34:
            {
                timer = 300;
                attackStart = adata[4];
                maxValue = adata[7];
                age = adata[8];
                side = adata[9];
                minX = adata[10];
                maxX = adata[11];
                linkId = adata[14];
                if(linkId > 0)
                {
                    target = GameCanvas.findActor(linkId);
                }
                flags2 |= 0x80;
                if(adata[5] == 15 || adata[5] == 16 || target != null && target.kind == 29)
                {
                    flags2 |= 0x10;
                }
                break;
            }

            case 52:
            {
                timer = 101;
                break;
            }

            case 27:
            {
                timer = 99;
                age = -1;
                maxValue = adata[7];
                minX = 0;
                maxX = 0;
                linkId = adata[8];
                if(adata[5] == 0)
                {
                    maxX = damage;
                }
                phase = 0;
                break;
            }

            case 22:
            {
                flags2 |= 0x10;
                timer = 99;
                attackStart = adata[11] << 8;
                maxValue = adata[12];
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
                if(frameTable3[8] >= 0)
                {
                    flags2 |= 0x10;
                }
                timer = 99;
                break;
            }

            case 28:
            {
                timer = 0;
                linkId = adata[7];
                maxValue = adata[8];
                adata[5] = 0;
                phase = 0;
                flags2 |= 0x80;
                flags2 |= 0x10;
                break;
            }

            case 38:
            {
                flags2 |= 0x10;
                timer = 100;
                gateData = new int[6];
                if(adata[4] == 1)
                {
                    side = 1;
                    health = altHealthTable[GameCanvas.difficulty];
                    age = -1;
                    for(int idx = 0; idx < 3; idx++)
                    {
                        gateData[idx] = adata[10 + idx];
                    }

                    gateData[3] = 1;
                    linkId = adata[9];
                } else
                {
                    side = 0;
                    health = healthTable[GameCanvas.difficulty];
                }
                gateData[4] = 0;
                gateData[5] = 0;
                animIndex = 65;
                rangeY = 9999;
                animSpeed = 20;
                minX = posX + adata[7];
                maxX = posX + adata[7] + adata[8];
                attackStart = 0;
                maxValue = 100;
                alignToRow();
                break;
            }

            case 29:
            {
                timer = 102;
                rangeMin = 2;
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
                rangeMin = 3;
                timer = 102;
                health = wideHealthTable[GameCanvas.difficulty];
                side = adata[7];
                minX = adata[9] + posX;
                maxX = adata[9] + adata[11] + posX;
                animIndex = 65;
                rangeY = 480;
                animSpeed = 20;
                flags2 |= 0x10;
                if(GameCanvas.frameTable2[GameCanvas.grounded] == 4)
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
                maxValue = adata[13];
                age = adata[14];
                flags2 |= 0x10;
                break;
            }
        }
        if(kind != 36)
        {
            setState(adata[5]);
        }
        if(kind == 0 || kind == 53)
        {
            runLoop();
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
                prevBounds = new int[4];
                attackHitbox = new int[4];
            }
            if((flags2 & 0x1) != 0)
            {
                bounds[0] = -right + posX;
                bounds[2] = -left + posX;
                prevBounds[0] = bounds[2] - 15;
                prevBounds[2] = bounds[2];
            } else
            {
                bounds[0] = left + posX;
                bounds[2] = right + posX;
                prevBounds[0] = bounds[0];
                prevBounds[2] = bounds[0] + 15;
            }
            bounds[1] = top + posY;
            bounds[3] = bottom + posY;
            prevBounds[1] = bounds[3] - 15;
            prevBounds[3] = bounds[3];
            attackHitbox[0] = bounds[0];
            attackHitbox[1] = bounds[1];
            attackHitbox[2] = bounds[2];
            attackHitbox[3] = bounds[3];
            return;
        }
        if(kind == 3 || kind == 36 || kind == 37 || kind == 35)
        {
            bounds = new int[4];
            prevBounds = new int[4];
            attackHitbox = new int[4];
            bounds[0] = adata[7] + posX;
            bounds[1] = adata[8] + posY;
            bounds[2] = bounds[0] + adata[9];
            bounds[3] = bounds[1] + adata[10];
            if(kind == 36)
            {
                prevBounds[0] = posX;
                prevBounds[1] = posY;
                prevBounds[2] = prevBounds[0] + adata[11];
                prevBounds[3] = prevBounds[1] + adata[12];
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
            prevBounds = new int[4];
            attackHitbox = new int[4];
            bounds[0] = posX;
            bounds[1] = posY;
            bounds[2] = bounds[0] + adata[12];
            bounds[3] = bounds[1] + adata[13];
        } else
        {
            getBox();
        }
    }

    // drops the actor in 24 pixel steps until it lands
    public final void runLoop()
    {
        while(true)
        {
            velocityY = 1;
            chooseDirection(true);
            velocityY = 0;
            if(landed)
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
                    timer += j;
                    return;
                }
                break;

            case 1:
                if(j == 1)
                {
                    flags2 &= ~0x20;
                    return;
                }
                if(j == 0)
                {
                    flags2 |= 0x20;
                    return;
                }
                if(j == 2)
                {
                    flags2 |= 0x10;
                    return;
                }
                break;

            case 2:
                GameCanvas.releaseActor(this);
                break;

            default:
                break;
        }
    }

    private void resetWait()
    {
        waitTicks = 0;
    }

    public final boolean tick()
    {
        boolean flag;
        if(flag = isNearPlayer())
        {
            if(GameCanvas.frameTable2[GameCanvas.grounded] != 4)
            {
                if(flag && kind != 34 && kind != 35 && kind != 33)
                {
                    flags2 &= ~0x80;
                } else
                {
                    flags2 |= 0x80;
                }
            }
            if(kind == 9)
            {
                int anim = sheet.getAnimation(state, 0);
                int frames = sheet.getFrameCount(anim);
                sheet.drawFrame(screen, anim, 0, posX - GameCanvas.cameraLeft, posY - GameCanvas.cameraTop, flags2, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                sheet.drawFrame(screen, anim, frames - 1, posX - GameCanvas.cameraLeft, posY - GameCanvas.cameraTop, flags2, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                sheet.drawFrame(screen, anim, 1, posX - GameCanvas.cameraLeft, posY - GameCanvas.cameraTop, flags2, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                sheet.drawFrame(screen, anim, frames - 2, posX - GameCanvas.cameraLeft, posY - GameCanvas.cameraTop, flags2, GameCanvas.cameraLeft, GameCanvas.cameraTop);
            } else
            if(kind != 29 || state == 5 || state == 6)
            {
                if((flags2 & 0x80) == 0)
                {
                    applyCamera(GameCanvas.cameraLeft, GameCanvas.cameraTop);
                }
                if(kind == 18 && chargeActive)
                {
                    sheet.draw(screen, 21, chargeFrame, chargeX >> 8, chargeY >> 8, facingLeft ? 1 : 0, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                }
            }
            if((kind == 0 || kind == 53) && ((state == 67 || state == 68 || state == 69 || state == 70 || state == 71) && !overridden || state == 78))
            {
                GameCanvas.drawGauge(screen, (posX + (facingLeft ? -30 : 30)) - GameCanvas.cameraLeft, (posY - GameCanvas.cameraTop) - 84, 15, bowlPosition);
            } else
            if((kind == 0 || kind == 53) && (state == 98 || state == 99))
            {
                GameCanvas.drawBar(screen, GameCanvas.ceilingTable.posX - GameCanvas.cameraLeft, (GameCanvas.ceilingTable.posY - 92) - GameCanvas.cameraTop, 50, (GameCanvas.ceilingTable.target.countdown * 50) / GameCanvas.ceilingTable.target.maxValue, 0);
            } else
            if((kind == 0 || kind == 53) && state == 106)
            {
                GameCanvas.drawBar(screen, GameCanvas.ceilingTable.posX - GameCanvas.cameraLeft, (GameCanvas.ceilingTable.posY - 20) - GameCanvas.cameraTop, 50, (GameCanvas.ceilingTable.countdown * 50) / GameCanvas.ceilingTable.maxValue, 0);
            } else
            if(kind == 58)
            {
                sheet.draw(screen, state, comboCount2, posX, posY, flags2, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                if(children[0] != null)
                {
                    children[0].sheet.draw(screen, children[0].state, children[0].comboCount2, children[0].posX, children[0].posY, children[0].flags2, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                    children[0].advanceTick();
                }
                updateDistance();
                if(distChange < 45)
                {
                    if(facingLeft != (GameCanvas.ceilingTable.posX < posX) && behavior == 11)
                    {
                        GameCanvas.health[3].draw(screen, facingLeft ? 28 : 30, GameCanvas.stateFrame % 4, posX, posY - 68, 0, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                    }
                    if(GameCanvas.ceilingTable.facingLeft != (GameCanvas.ceilingTable.posX < posX) && behavior == 10)
                    {
                        GameCanvas.health[3].draw(screen, 32, GameCanvas.stateFrame % 4, posX, posY - 68, 0, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                    }
                    if(frameTable3[24] == 1 && facingLeft == (GameCanvas.ceilingTable.posX < posX) && behavior == 11 && state != 25)
                    {
                        GameCanvas.health[3].draw(screen, 32, GameCanvas.stateFrame % 4, posX, posY - 68, 0, GameCanvas.cameraLeft, GameCanvas.cameraTop);
                    }
                }
            }
        }
        if(alertOn && kind != 3 && GameCanvas.stateFrame % alertTime != 0)
        {
            return true;
        }
        if(!GameCanvas.menuFullRedraw || sheet == GameCanvas.health[2])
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
                advanceTick();
            }
        }
        if(kind == 48 || kind == 52 && state == 4)
        {
            runAction();
        }
        return true;
    }

    private void handleAction(int action, int x, int y, Actor source)
    {
        if(action == 4 && isHazard(GameCanvas.ceilingTable.state))
        {
            action = 18;
            velocityX = 0;
        }
        switch(action)
        {
            case 4:
                if(GameCanvas.ceilingTable.state != 39 && GameCanvas.ceilingTable.state != 91)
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
                    if(source.kind == 18 && source.chargeActive)
                    {
                        knockBack(3);
                        break;
                    }
                    if(source.kind == 56)
                    {
                        knockBack(x);
                        break;
                    }
                    knockBack(4);
                    break;
                }
                return;

            case 18:
                setState(24);
                GameCanvas.playEffect(12);
                if(source.kind == 56)
                {
                    knockBack(x);
                    break;
                }
                knockBack(4);
                break;

            case 20:
                knockBack(4);
                setState(24);
                GameCanvas.playEffect(12);
                break;

            case 21:
                knockBack(x);
                GameCanvas.playSound(10, false);
                GameCanvas.playEffect(12);
                break;

            case 34:
                acceleration = 0;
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
                effect = null;
                knockBack(x);
                break;

            case 43:
                countdown = 30;
                GameCanvas.playSound(5, true);
                GameCanvas.ceilingTable.setState(78);
                GameCanvas.ceilingTable.runLoop();
                GameCanvas.ceilingTable.velocityY = 0;
                GameCanvas.ceilingTable.velocityX = 0;
                bowlPosition = 0;
                if(GameCanvas.ceilingTable.effect == null)
                {
                    GameCanvas.ceilingTable.attachEffect(3, 3, 39, 302);
                }
                GameCanvas.ceilingTable.effect.posY = GameCanvas.ceilingTable.posY - 80;
                GameCanvas.ceilingTable.effect.posX = GameCanvas.ceilingTable.posX + (GameCanvas.ceilingTable.facingLeft ? -30 : 30);
                GameCanvas.ceilingTable.effect.facingLeft = false;
                break;

            default:
                break;
        }
        if(active)
        {
            getBox();
        }
    }

    private void attachEffect(int kindId, int sheetId, int startState, int startTimer)
    {
        if(effect != null)
        {
            effect = null;
        }
        spawnEffect(kindId, sheetId, startState, startTimer);
        effect = spawned;
        spawned = null;
    }

    public final void spawnEffect(int kindId, int sheetId, int startState, int startTimer)
    {
        spawned = new Actor();
        spawned.damage = -1;
        spawned.depth = 0;
        spawned.kind = kindId;
        spawned.sheet = GameCanvas.loadSheet(sheetId);
        spawned.setState(startState);
        spawned.timer = startTimer;
        spawned.posX = posX;
        spawned.posY = posY;
        spawned.facingLeft = facingLeft;
        spawned.getBox();
    }

    private void clearEffect()
    {
        if(effect != null)
        {
            effect.destroy();
            effect = null;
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
        move(flag, true);
    }

}
