import javax.microedition.lcdui.Graphics;

public final class Actor {
  public int spawnX;
  public int spawnY;
  public int flags2;
  public int prevState = -1;
  public int state = -1;
  public int comboCount2;
  public int frameTimer;
  public int frameIndex;
  public int[] bounds;
  public int[] hitBox;
  public boolean visible;
  public boolean active;
  public Sprite sprite;
  public Actor owner;
  public Actor target2;
  public int velocityX;
  public int velocityY;
  public int accumX;
  public int accumY;
  public int posX;
  public int posY;
  public boolean facingLeft;
  public int timer;
  public int phase;
  public int health;
  public int countdown;
  public int minX;
  public int attackStart;
  public int ageLimit;
  public int age;
  public int side;
  private int linkId;
  public Actor carried;
  public static Actor spawned;
  public boolean atJunction;
  public static Graphics graphics;
  public static int activeCount;
  public static int frameCounter;
  int anchorX;
  int anchorY;
  public static final int[][] animTable;
  public static final int[] hpTable;
  public static final int[] speedTable;
  public static final int[] scoreTable;
  public static final int[] damageTable;
  public static final int[] rewardTable;
  public static boolean alert;
  boolean dead = false;
  public static byte[] checkpointData;
  static int checkpointCameraX;
  static int checkpointCameraY;
  public static int collectibleCount;
  Actor chainLink = null;
  Actor root = null;
  static Actor boss;
  /** Each marker occupies 8 shorts: type, state, x, y and padding. */
  public static short[] markers;
  public static int markerCount;
  public static byte[] markerStates;

  /**
   * advance animation & behaviors
   */
  private void advance() {
    switch (phase) {
    case 0:
      break;
    case 1:
      switch (state) {
      case 0:
        if (!isReady() && side != 1) {
          break;
        }
        setAnimation(4);

        phase = 2;
        root = this;

        getBox();
        // spawn
        createEntity(49, -1, 3, 99);
        spawned.flags2 = flags2;
        spawned.ageLimit = ageLimit;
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
        Game.addActor(spawned);
        int[] firstBounds = spawned.getBox();
        Actor child = spawned;
        spawned.root = this;
        chainLink = spawned;
        spawned = null;
        // spawn again!
        createEntity(49, -1, 5, 99);
        spawned.flags2 = flags2;
        spawned.ageLimit = ageLimit;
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
        Game.addActor(spawned);
        spawned.root = this;
        spawned.chainLink = null;
        child.chainLink = spawned;
        spawned = null;

        break;
      case 1:
      case 2:
      case 3:
        // grow the chain link by link
        if (!isReady() && root.side != 1) {
          break;
        }

        Actor thiz = this;
        for (;;) {
          thiz.phase = 2;
          if (thiz.age >= thiz.ageLimit) {
            root.phase = 3;
            spawned = null;
            break;
          }
          thiz.getBox();

          createEntity(49, -1,
              3 - (thiz.age % 3), 99);
          spawned.flags2 = thiz.flags2;
          spawned.ageLimit = thiz.ageLimit;
          spawned.age = thiz.age + 1;
          spawned.countdown = thiz.countdown;

          spawned.getBox();
          switch (countdown) {
          case 0:
            spawned.posX = thiz.posX;
            spawned.posY = thiz.posY
                - (thiz.bounds[3] - thiz.bounds[1]);
            thiz.chainLink.posY -= spawned.bounds[3]
                - spawned.bounds[1];
            break;
          case 1:
            spawned.posX = thiz.posX
                + (thiz.bounds[2] - thiz.bounds[0]);
            spawned.posY = thiz.posY;
            thiz.chainLink.posX += spawned.bounds[2]
                - spawned.bounds[0];
            break;
          case 2:
            spawned.posX = thiz.posX;
            spawned.posY = thiz.posY
                + (thiz.bounds[3] - thiz.bounds[1]);
            thiz.chainLink.posY += spawned.bounds[3]
                - spawned.bounds[1];
            break;
          case 3:
            spawned.posX = thiz.posX
                - (thiz.bounds[2] - thiz.bounds[0]);
            spawned.posY = thiz.posY;
            thiz.chainLink.posX -= spawned.bounds[2]
                - spawned.bounds[0];
            break;
          }
          spawned.facingLeft = thiz.facingLeft;
          spawned.phase = 1;
          Game.addActor(spawned);
          spawned.root = thiz.root;

          spawned.chainLink = thiz.chainLink;
          thiz.chainLink = spawned;

          if (thiz.isNearPlayer() && thiz.root.side != 1) {
            spawned = null;
            break;
          }

          thiz = spawned;
          spawned = null;
        }

        break;
      case 11:
        setAnimation(0);
        break;
      }

      break;
    case 3:
      // burst every link of the chain
      for (Actor link = this; link != null; link = link.chainLink) {
        link.flags2 &= ~0x10;
        link.phase = 4;
        link.setAnimation(link.state + 5);
        if (link.state >= 12) {
          link.getBox();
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
            Game.setTile(col, row, 34);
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
        if (Game.player.target2 == root) {
          int held = 0;
          for (Actor thiz = root; thiz != null; thiz = thiz.chainLink) {
            thiz.getBox();
            if (overlaps(thiz.bounds, Game.player.bounds)) {
              held = 1;
              break;
            }
          }
          if (held == 0) {
            Game.player.setTarget((Actor) null);
          }
          break;
        }
        if (!Game.isKeyDown(16388)
            && !isHazardFrame(Game.player.state)) {
          break;
        }
        if (!overlaps(bounds, Game.player.bounds)) {
          break;
        }
        if (Game.player.target2 == root) {
          break;
        }
        if (countdown == 0) {
          // tail!
          Actor thiz = this;
          for (; thiz.chainLink != null; thiz = thiz.chainLink) {
          }
          thiz.getBox();
          if (overlaps(thiz.bounds, Game.player.bounds)) {
            Game.player.accumX = 0;
            Game.player.velocityX = 0;
            int mid = ((root.bounds[0] + root.bounds[2]) / 2);
            if (mid >= Game.player.posX) {
              Game.player.facingLeft = false;
              Game.player.posX = mid - 8;
            } else if (mid < Game.player.posX) {
              Game.player.facingLeft = true;
              Game.player.posX = mid + 8;
            }
            break;
          }
        }
        int ast = Game.player.state;
        int savedCombo = Game.player.comboCount2;
        Game.player.state = 95;
        Game.player.comboCount2 = 0;
        Game.player.getBox();
        if (overlaps(bounds, Game.player.bounds)) {
          Game.player.setAnimation(95);
          Game.player.setTarget(root);
          int mid = (root.bounds[0] + root.bounds[2]) / 2;
          if (mid >= Game.player.posX) {
            Game.player.facingLeft = false;
            Game.player.posX = mid - 8;
          } else if (mid < Game.player.posX) {
            Game.player.facingLeft = true;
            Game.player.posX = mid + 8;
          }
          Game.player.velocityX = 0;
          Game.player.accumX = 0;
          Game.player.velocityY = 0;
          Game.player.accumY = 0;
        } else {
          Game.player.state = ast;
          Game.player.comboCount2 = savedCombo;
          Game.player.getBox();
        }

        break;
      }
      break;
    }
    if (countdown % 2 == 1 && state < 12) {
      state += 12;
    }
  }

  private void followLink() {

    if (target2 == null && linkId != -1) {
      target2 = Game.findActor(linkId);
    }

    if (target2 == null) {
      return;
    }
    switch (phase) {
    case 0:
      health = target2.health;
      age = target2.state;
      target2.flags2 |= 0x80;
      break;
    case 1:
      switch (state) {
      case 1:
        flags2 &= ~0x80;
        if (!isReady()) {
          break;
        }
        setAnimation(2);
        break;
      case 2:
        if ((ageLimit > 0 && target2.isInteractable())
            || (target2.flags2 & 0x80) != 0) {
          target2.flags2 &= ~0x80;
          target2.posX = posX;
          target2.posY = posY;
          target2.health = health;
          target2.setAnimation(age);
          target2.alignToRow();
          ageLimit--;
        }
        if (ageLimit > 0 || !target2.isInteractable()) {
          break;
        }
        setAnimation(3);
        break;
      case 3:
        if (!isReady()) {
          break;
        }
        Game.removeActor(this);
        break;
      }
    }
  }

  private void updateSpecial() {
    switch (state) {
    case 5:
      attackPlayer();
      break;
    }
  }

  private void attackPlayer() {
    if (side == 0) {
      return;
    }
    if (Game.cachedY > 0) {
      return;
    }

    if (phase == 0) {
      phase = 1;
      flags2 |= 0x10;
    } else if (phase == 1) {
      int cnv = 1;
      if (posY - Game.player.posY > 133) {
        cnv = 3;
      }
      if (Game.cachedY <= 0) {
        posY -= cnv;
      }
    }

    getBox();
    if (countdown <= 0) {
      if (overlaps(bounds, Game.player.bounds)) {
        Game.player.handleAction(42, 4, 0, this);
        countdown = 6;
      }
    } else {
      countdown--;
    }

    if (Game.player.bounds[3] > posY) {
      Game.player.setAnimation(39);
    }
  }

  static boolean findBoss() {
    for (int si = 0; si < Game.actorCount; si++) {
      if (Game.actors[si] == null || Game.actors[si].kind != 29) {
        continue;
      }
      if (Game.actors[si].state != 5) {
        continue;
      }
      if (Game.actors[si].phase != 1) {
        continue;
      }
      boss = Game.actors[si];
      return true;
    }

    boss = null;
    return false;
  }

  private void setIdleMode() {
    switch (phase) {
    case 0:
      if (state == 0) {
        break;
      }
      setAnimation(0);
      break;
    case 1:
      if (state == 1) {
        break;
      }
      setAnimation(1);
      break;
    }
  }

  private void updateChase() {

    Actor target = Game.player;
    if (Game.companion != null && overlaps(Game.companion.bounds, bounds) &&
        (state == 3 || state == 4)) {
      setAnimation(5);
      handleCollision2();
      if (dead) {
        target.setMode(0);
        target.carried = null;
      }
    } else {

      switch (state) {
      case 6:
      case 7:

        if (Game.player.target2 == this
            && !overlaps(bounds, Game.player.bounds)) {
          Game.player.setTarget((Actor) null);
          break;
        }
        if (!Game.isKeyDown(16388)
            && !isHazardFrame(Game.player.state)) {
          break;
        }
        if (!overlaps(bounds, Game.player.bounds)) {
          break;
        }
        if (Game.player.target2 == this) {
          break;
        }
        int ast = Game.player.state;
        int j3 = Game.player.comboCount2;
        Game.player.state = 95;
        Game.player.comboCount2 = 0;
        Game.player.getBox();
        if (overlaps(bounds, Game.player.bounds)) {
          Game.player.setAnimation(95);
          Game.player.setTarget(this);
          int j4 = (bounds[0] + bounds[2]) / 2;
          if (j4 >= Game.player.posX) {
            Game.player.facingLeft = false;
            Game.player.posX = j4 - 5;
          } else {
            Game.player.facingLeft = true;
            Game.player.posX = j4 + 5;
          }
          Game.player.velocityX = 0;
          Game.player.accumX = 0;
          Game.player.velocityY = 0;
          Game.player.accumY = 0;
        } else {
          Game.player.state = ast;
          Game.player.comboCount2 = j3;
          Game.player.getBox();
        }
        break;
      case 0:
      case 1:
      case 2:
      case 8:
      case 9:
      case 10:
        int j2 = 1;
        if (dead) {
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
          setAnimation(state + 8);
        } else if (posY != attackStart && state >= 8) {
          setAnimation(state - 8);
        }
        handleCollision2();
        break;
      case 4:
        handleCollision2();
        countdown--;
        if (countdown > 0) {
          break;
        }
        setAnimation(5);
        if (dead) {
          target.setMode(0);
          target.carried = null;
        }
        break;
      case 3:
        handleCollision2();
        if (!dead) {
          break;
        }
        setAnimation(4);
        break;
      case 5:
        if (comboCount2 == 0) {
          Game.playSound(23);
        }
        if (!isReady()) {
          break;
        }
        Game.removeActor(this);
        break;
      }
    }
  }

  private void updateAttack() {
    int cnv;
    switch (state) {
    case 0:
      if (Game.companion != null && Game.companion.side == 1
          && Game.companion.posY > posY
          && Game.companion.posX - 10 < bounds[2]
          && Game.companion.posX + 10 > bounds[0]) {
        alert = true;
      }
      break;
    case 1:// shoot
      if (!isReady()) {
        break;
      }
      setAnimation(2);
      createEntity(52, 41, 3, timer);
      spawned.posY += 65;
      spawned.velocityY = 1536;
      spawned.flags2 |= 0x10;
      Game.addActor(spawned);
      spawned = null;
      break;
    case 2:
      if (!isReady()) {
        break;
      }
      setAnimation(0);
      break;
    case 3:
      accumY = 1536;
      applyGravity();

      cnv = 1;
      if (atJunction && overlaps(Game.companion.bounds, bounds)) {
        velocityY = 0;
        cnv = 0;
        setAnimation(4);
      }
      if (!atJunction || cnv != 0) {
        break;
      }
      break;
    case 4:
      if (!isReady()) {
        break;
      }
      Game.companion.health -= (damageTable[Game.difficulty] / 3) + 1;
      if (Game.companion.health <= 0) {
        Game.companion.setAnimation(10);
      } else {
        Game.companion.setAnimation(11);
      }
      Game.player.setAnimation(62);
      Game.removeActor(this);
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
      markers[base + 1] = restore ? (short) markerStates[markerCount] : (short) 0;
      markers[base + 2] = x;
      markers[base + 3] = y;
      markerCount++;
      collectibleCount++;
      return true;
    case 33:
      markers[base + 0] = type;
      markers[base + 1] = restore ? (short) markerStates[markerCount] : (short) 0;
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
            if (overlaps(Game.player.bounds, box)) {
              markers[base + 1] = 1;
              Game.playSound(18);
            }
            continue;
          }
          case 1:
            Game.collectItem(3);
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
            if (overlaps(Game.player.bounds, box)
                && (Game.lastCheckpointX != x || Game.lastCheckpointY != y)) {
              // store the checkpoint
              Game.lastCheckpointX = x;
              Game.lastCheckpointY = y;
              Game.writeShort(checkpointData, 0, (short) 1);
              Game.writeShort(checkpointData, 2, x);
              Game.writeShort(checkpointData, 4, y);
              if (Game.stageTypes[Game.currentStage] == 4) {
                checkpointCameraX = Game.cameraX;
                checkpointCameraY = Game.cameraY;
              }
              Game.writeShort(checkpointData, 6, (short) (Game.player.facingLeft ? 1 : 0));
              Game.writeShort(checkpointData, 8, (short) Game.playerStats[0]);
              Game.writeShort(checkpointData, 10, (short) Game.playerStats[3]);
              Game.writeShort(checkpointData, 12, (short) (Game.playerStats[2] / 1000));
              Game.writeByte(checkpointData, 14, (int) (byte) Game.stageFlag);
              Game.writeByte(checkpointData, 15, (int) (byte) Game.areaFlag);
              markers[base + 1] = -1;
              for (int i2 = 0; i2 < Game.actorCount; i2++) {
                if (Game.actors[i2] != null && Game.actors[i2].saveState != -98) {
                  Game.saveActorState(Game.actors[i2], Game.actors[i2].saveState);
                }
              }
              for (int i2 = 0; i2 < 100; i2++) {
                markerStates[i2] = (byte) markers[8 * i2 + 1];
              }
              for (int i2 = 0; i2 < Game.tileObjectCount; i2++) {
                if (Game.tileObjectStates[i2] == -99) {
                  Game.tileObjectData[i2 * 14] = -99;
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
    if (x < Game.cameraX) {
      return false;
    }
    if (x > Game.cameraX + 480) {
      return false;
    }
    if (y < Game.cameraY) {
      return false;
    }
    if (y > Game.cameraY + 320) {
      return false;
    }
    if (Game.player.state == 39) {
      return false;
    }
    return true;
  }

  public static void drawMarkers() {
    Game.cameraX -= 0;
    Game.cameraY -= 0;
    for (int i = 0; i < markerCount; i++) {
      int base = 8 * i;
      short markerState;
      if ((markerState = markers[base + 1]) >= 0) {
        short type = markers[base + 0];
        short x = markers[base + 2];
        short y = markers[base + 3];
        switch (type) {
        case 14:
          if (isOnScreen(x, y)) {
            Game.spriteSheets[12].draw(graphics, 0, true, x - Game.cameraX, y - Game.cameraY, 0);
          }
          break;
        default:
          break;
        }
      }
    }
    Game.cameraX += 0;
    Game.cameraY += 0;
  }
}
