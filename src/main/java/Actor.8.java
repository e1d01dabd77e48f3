public final class Actor {

	public int typeId;
	public int subType;
	public int flags;
	public int targetId = -1;
	public int pendingAction = -1;
	public int state = -1;
	public int comboCount2;
	public int subFrame;
	public int spriteId;
	public int[] bounds;  // left, top, right, bottom
	public int[] attackHitbox;
	public int[] bodyBox;
	public boolean visible;
	public Actor target;
	public Actor target2;
	public int velocityX;
	public int velocityY;
	public int accumX;
	public int posX;
	public int posY;
	public boolean facingRight;
	public int objectId;
	public int category;
	public int timer;
	public int health;
	public int jumpTimer;
	public int countdown;
	public int minX;
	public int maxX;
	public int hitCount;
	public int phaseLength;
	public int side;
	private int linkId;
	public static Actor activeFighter;
	public static Actor spawned;
	static final int[] keyTable = {53, 54, 55, 56, 110, 65568, 65568, 65568, 65568};
	public boolean atJunction;
	public static boolean paused2;
	private static boolean climbing;
	public static int attackStart;
	public static int stageCounter;
	static boolean enemyAttacking;
	static boolean enemyInReach;
	public static int buttonState;
	static byte actionLatch;
	boolean hasLeft;
	boolean hasInput;
	boolean floorAhead;
	int distX;
	int animIndex;
	int animSpeed;
	public static final int[] damageTable;
	public static final int[] powerTable;
	static int[] pathIndex;
	static int cycle;
	static int overlapFlag;
	static Actor[] activeSprites;
	public static boolean alert;
	public static int comboCount;
	public static boolean effectSpawned;
	public static int lastHitX;
	public static int lastHitY;
	public static int targetX;
	public static int targetY;
	public static int centerX2;
	public static int centerY2;
	public static boolean reachedTarget;
	public static int bossHealth;

	private int update2() {
		switch (Actor.overlapFlag) {
		case 0:
			if (Actor.cycle >= 3 && this.isAnimationEnd()) {
				return 1;
			}

			if (Actor.cycle < 3) {
				if (Actor.activeSprites[Actor.cycle].posX < 180) {
					return 2;
				}
				if (Game.isKeyPressed(Actor.pathIndex[Actor.cycle])) {
					++Actor.cycle;
					if (Actor.cycle >= 3) {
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

	private void updateState() {
		if ((this.side == 1 || this.side == 2 || this.side == 3 || this.side == 0) && this.isTapped()) {
			Game.targetActor = this;
		}

		if (this.side == 0) {
			return;
		}

		final Actor player = Game.player;
		this.animSpeed = 20;
		this.animIndex = 65;
		this.updateSensors();

		if (this.pendingAction != -1) {
			this.setState(this.pendingAction);
			this.pendingAction = -1;
		}

		if (this.state != 9 && this.state != 4) {
			Actor.centerX2 = this.posX;
			Actor.centerY2 = (this.bounds[1] + this.bounds[3]) / 2;
		}

		switch (this.state) {
		case 0:
			this.velocityX = 0;

			if (this.hasInput) {
				if (this.side == 1) {
					if (Actor.activeFighter == null) {
						Actor.activeFighter = this;
					}

					if (!this.hasLeft) {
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
				this.velocityX = !this.facingRight ? -1792 : 1792;
			} else {
				this.velocityX = !this.facingRight ? -1280 : 1280;
			}

			if (this.side == 1) {
				if (this.hasInput) {
					if (this.hasLeft) {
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

			if (this.intersects(this.bounds, player.bounds)) {
				// push the player out to the nearer edge
				if (this.posX >= player.posX) {
					player.posX = this.bounds[0] + (player.bounds[0] - player.posX);
				} else if (this.posX <= player.posX) {
					player.posX = this.bounds[2] + (player.bounds[2] - player.posX);
				}
			}

			if (!this.facingRight && this.posX <= this.minX || this.facingRight && this.posX >= this.maxX) {
				this.velocityX = 0;
				this.side = 0;
				this.setState(0);
			}
			break;

		case 4:
			if (this.posX > Actor.lastHitX && this.posX < Actor.lastHitY) {
				if (this.intersects(this.bounds, Game.player.attackHitbox)) {
					this.velocityY = 0;
					this.velocityX = 0;
					this.setState(5);
					this.spawnEffect(62, 50, 0, 302);
					Actor.spawned.posX = Game.player.posX + (Game.player.facingRight ? -60 : 60);
					Actor.spawned.posY = Game.player.posY - 40;
					Actor.spawned.minX = (Actor.centerX2 - Actor.spawned.posX << 8) / 10;
					Actor.spawned.maxX = (Actor.centerY2 - Actor.spawned.posY << 8) / 10;
					Game.addActor(Actor.spawned);
					Game.player.releaseAttached();
				} else if (this.intersects(this.bounds, player.bounds)) {
					this.velocityY = 0;
					this.velocityX = 0;
					if (player.state != 60) {
						player.takeHit(42, 4, 0, this);
					} else {
						player.takeHit(34, 0, 0, this);
					}
				} else {
					if (Game.player.target == null) {
						Game.player.attachEffect(3, 3, 32, 302);
					}
					Game.player.target.posY = Game.player.posY - 80;
					Game.player.target.posX = Game.player.posX;
					Game.player.target.facingRight = false;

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
				Game.removeActor(this);
				Actor.effectSpawned = false;
				Game.player.releaseAttached();
			}
			break;

		case 5:
			if (this.isAnimationEnd()) {
				Game.removeActor(this);
				Actor.effectSpawned = false;
			}
			break;

		case 7:
			if (this.isAnimationEnd()) {
				this.setState(0);
			}
			break;

		case 8:
			this.velocityX = 0;

			if (this.comboCount2 == 4 && this.subFrame == 0) {
				++Actor.comboCount;
				this.spawnEffect(50, 40, Game.random(0, 2) == 0 ? 4 : 9, this.timer);
				Actor.spawned.posX += !this.facingRight ? -50 : 50;
				Actor.spawned.posY -= 72;
				Actor.spawned.minX = (player.posX - this.posX << 8) / 6;
				Actor.spawned.maxX = (player.posY - this.posY << 8) / 6;
				Actor.spawned.facingRight = player.posY < this.posY;
				Actor.spawned.flags |= 16;
				Actor.spawned.side = -1;
				Game.addActor(Actor.spawned);
				Actor.spawned = null;
				Actor.effectSpawned = true;
			}

			if (Game.stageTypes[Game.stageIndex] == 4 && Actor.comboCount != 0 && Actor.comboCount % 5 == 0) {
				this.setState(22);
				Game.fairyCalled = true;
				Game.gaugeEnabled = false;
				Actor.comboCount = 0;
			}

			if (this.isAnimationEnd()) {
				this.setState(0);
			}
			break;

		case 9:
			this.velocityX = this.minX;
			this.velocityY = this.maxX;

			if (this.intersects(this.bounds, Game.player.attackHitbox)) {
				this.velocityY = 0;
				this.velocityX = 0;
				this.setState(5);
			} else if (this.intersects(this.bounds, player.bounds)) {
				this.velocityY = 0;
				this.velocityX = 0;
				this.setState(5);
				if (player.state != 60) {
					player.takeHit(42, 4, 0, this);
				} else {
					player.takeHit(34, 0, 0, this);
				}
			} else if (this.posX - Game.cameraX > 480 || this.posX - Game.cameraX < 0 || this.posY - Game.cameraY > 320 || this.posY - Game.cameraY < 0) {
				// left the screen
				Game.removeActor(this);
				Actor.effectSpawned = false;
			}
			break;

		case 10:
			if (this.comboCount2 == 0 && this.subFrame == 0) {
				Game.playSound(28);
			}

			Game.player.releaseAttached();

			if (this.isAnimationEnd()) {
				this.spawnEffect(34, 31, 8, 301);
				Actor.spawned.side = Actor.bossHealth;
				Actor.spawned.flags |= 16;
				Actor.spawned.posX = Game.player.posX;
				Actor.spawned.posY = Game.player.posY;
				Actor.spawned.linkId = this.objectId;
				Game.addActor(Actor.spawned);
				Actor.spawned = null;
			}
			break;

		case 11:
			if (this.isAnimationEnd()) {
				if (this.side == 1) {
					this.setState(0);
					Game.sceneState = 27;
					Game.player.timer = 101;
					Game.player.setState(92);
				} else {
					this.setState(1);
				}
			}
			break;

		case 12:
			if (this.posY >= player.posY) {
				this.minX = (Actor.targetX - this.posX << 8) / 6;
				this.maxX = (Actor.targetY - this.posY << 8) / 6;
				Actor.reachedTarget = true;
			}

			if (Actor.reachedTarget && this.posY <= Actor.targetY) {
				this.velocityX = 0;
				this.velocityY = 0;
				this.setState(7);
				Actor.reachedTarget = false;
				break;
			}

			if (this.posX <= Actor.lastHitX || this.posX >= Actor.lastHitY) {
				this.minX = 0;
			}

			if (this.intersects(this.bounds, player.bounds)) {
				this.velocityY = 0;
				this.velocityX = 0;
				if (player.state != 60) {
					player.takeHit(42, 4, 0, this);
				} else {
					player.takeHit(34, 0, 0, this);
				}
			}

			this.velocityX = this.minX;
			this.velocityY = this.maxX;
			break;

		case 13:
			if (this.comboCount2 % 14 == 4) {
				Game.vibrate(10, false);
			}

			if (this.comboCount2 % 14 >= 4) {
				// pull the player in when in front
				if (this.facingRight && Game.player.posX > this.posX && Game.player.posX < this.posX + 140) {
					Game.player.posX += 7;
				} else if (!this.facingRight && Game.player.posX < this.posX && Game.player.posX > this.posX - 140) {
					Game.player.posX -= 7;
				}
			}

			if (this.intersects(this.attackHitbox, player.bounds) && this.comboCount2 == 4) {
				if (Game.player.state == 60 && Game.player.facingRight == this.facingRight) {
					player.takeHit(34, 0, 0, this);
				} else {
					player.takeHit(4, 4, 0, this);
				}
			}

			if (this.isAnimationEnd()) {
				this.setState(15);
				Actor.actionLatch = 0;
			}
			break;

		case 14:
			if (this.comboCount2 == 0 && this.subFrame == 0) {
				Game.playSound(27);
			}

			if (this.isAnimationEnd()) {
				this.setState(0);
			}
			break;

		case 15:
			if (this.isAnimationEnd()) {
				this.setState(16);
				this.countdown = 0;
				if (this.hitCount < 2) {
					this.phaseLength = 70;
				} else {
					this.hitCount = 0;
					this.phaseLength = 140;
				}
			}
			break;

		case 16:
			if (this.intersects(this.bounds, player.attackHitbox) && this.facingRight == !player.facingRight) {
				++this.hitCount;
				this.countdown = this.phaseLength;
				this.health -= Actor.damageTable[Game.difficulty] / 100;
				if (this.health <= 0) {
					this.setState(10);
					this.velocityX = 0;
					break;
				}
			}

			++this.countdown;

			if (Game.player.state == 107) {
				if (this.target == null || this.target.category == 3 && this.target.state != 5) {
					this.target = null;
				}
				if (Game.isKeyPressed(65568)) {
					if (!this.facingRight && this.posX <= 1083) {
						this.facingRight = true;
					}
					if (this.facingRight && this.posX >= 1281) {
						this.facingRight = false;
					}
					this.setState(17);
					this.velocityX = this.facingRight ? 768 : -768;
					break;
				}
			}

			if (this.countdown >= this.phaseLength) {
				this.velocityX = 0;
				this.setState(0);
				if (Game.player.state == 107) {
					Game.player.setState(62);
				}
				this.target = null;
			}
			break;

		case 17:
			Game.player.posX = this.posX + (Game.player.facingRight ? 30 : -30);
			if (this.target != null) {
				this.target.posX = this.posX;
			}

			if (this.isAnimationEnd()) {
				this.velocityX = 0;
				if (!Actor.alert) {
					this.setState(16);
				} else {
					Game.sceneState = 27;
					Game.player.timer = 100;
					this.setState(18);
					this.target = null;
					this.countdown = 0;
				}
			}
			break;

		case 18:
			++this.countdown;
			if (this.countdown > 300) {
				Game.targetActor.setState(11);
				Game.player.setState(62);
			}
			break;

		case 19:
			if (this.side == 2 || this.side == 3) {
				Game.supportMode = 3;
				this.followPath();

				if (this.intersects(this.bounds, player.bounds)) {
					player.takeHit(42, 4, 0, this);
				}
			}
			// falls through

		case 21:
			this.velocityX = 0;
			this.velocityY = 0;

			if (this.side == 2 || this.side == 3) {
				if (Game.stageTypes[Game.stageIndex] == 4) {
					Game.supportMode = 8;
				}

				this.followPath();

				if (this.intersects(this.bounds, player.bounds)) {
					player.takeHit(42, 4, 0, this);
				}
			}
			break;

		case 22:
			if (Game.stageTypes[Game.stageIndex] == 4) {
				this.facingRight = false;
			}

			if (this.side == 2 || this.side == 3) {
				this.followPath();

				if ((this.flags & 128) == 0) {
					if (this.intersects(this.bounds, player.bounds)) {
						Game.fairyCalled = false;
						player.setState(39);
					} else if (player.state == 1 || player.state == 2) {
						// slightly widened player box
						int[] bounds2 = new int[4];
						bounds2[0] = player.bounds[0] - 10;
						bounds2[1] = player.bounds[1];
						bounds2[2] = player.bounds[2] + 10;
						bounds2[3] = player.bounds[3];

						if (this.intersects(this.bounds, bounds2)) {
							Game.fairyCalled = false;
							player.setState(39);
						}
					}
				}
			}
			break;

		case 23:
			if (this.comboCount2 == 0 && this.subFrame == 0) {
				Game.playSound(29);
			}

			if (this.isAnimationEnd()) {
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
		this.updateSensors();

		if (this.objectId == 340 && Game.stageIndex == 0) {
			if (this.health > 0 && Math.abs(this.posX - Game.player.posX) < 160 && Math.abs(this.posY - Game.player.posY) < 50) {
				Game.player.showIndicator(5, (Game.player.bounds[0] + Game.player.bounds[2]) / 2, Game.player.posY - 80);
			}
			if (this.health > 0 && Math.abs(this.posX - Game.player.posX) > 63 && Game.player.target != null) {
				Game.player.releaseAttached();
			}
			if (this.health <= 0) {
				Game.player.releaseAttached();
			}
			if (Game.player.target != null && Game.player.target.category == 3 && Game.player.target.state == 5) {
				Game.player.target.posX = (Game.player.bounds[0] + Game.player.bounds[2]) / 2;
				Game.player.target.posY = Game.player.posY - 80;
			}
		}

		switch (this.state) {
		case 0:
			this.velocityX = 0;
			if (this.hasInput) {
				if (this.hasLeft) {
					this.setState(4);
				} else if (this.floorAhead) {
					this.setState(3);
				}
			}
			if (this.isAnimationEnd()) {
				this.setState(0);
			}
			break;

		case 1:
			if (isWalkState(Game.player.state) && this.distX < 480 && this.facingRight == Game.player.facingRight) {
				if (this.distX < 150) {
					this.velocityX = 0;
					if (this.isAnimationEnd()) {
						this.setState(2);
					}
					break;
				}
				this.velocityX = !this.facingRight ? -3840 : 3840;
				break;
			}
			this.velocityX = 0;
			break;

		case 2:
			if (this.isAnimationEnd()) {
				this.setState(3);
			}
			break;

		case 3:
			this.velocityX = !this.facingRight ? -2560 : 2560;
			if (this.hasInput) {
				if (this.hasLeft) {
					this.setState(4);
				}
			} else {
				this.setState(0);
			}
			if (!this.floorAhead) {
				this.setState(0);
			}
			break;

		case 4:
			this.velocityX = 0;
			if (this.isAnimationEnd()) {
				this.countdown = Game.random(5, 15);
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
			if (this.isAnimationEnd()) {
				this.countdown = 10;
				this.setState(7);
				break;
			}
			if (this.attackHitbox[0] != this.attackHitbox[2] && this.intersects(Game.player.bounds, this.attackHitbox)) {
				if (Game.player.state == 60 && this.isInFront()) {
					Game.player.takeHit(34, 0, 0, this);
				} else {
					Game.player.takeHit(4, 0, 0, this);
				}
			}
			break;

		case 7:
			this.velocityX = 0;
			if (--this.countdown <= 0) {
				if (this.hasLeft) {
					this.setState(4);
					break;
				}
				if (this.hasInput && this.floorAhead) {
					this.setState(3);
				}
			}
			break;

		case 8:
			this.velocityX = 0;
			if (this.isAnimationEnd()) {
				this.faceTarget();
				this.facingRight = !this.facingRight;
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
			if (this.isAnimationEnd()) {
				if (Actor.activeFighter == this) {
					Actor.activeFighter = null;
				}
				this.setState(12);
				this.flags &= ~16;
			}
			break;

		case 12:
			if (Actor.activeFighter == this) {
				Actor.activeFighter = null;
			}
			this.health = 0;
			this.flags &= ~16;
			break;

		case 15:
			this.velocityX = 0;
			this.velocityY = 0;

			final int y3 = this.bounds[3];
			int x3 = this.bounds[2];
			if (this.facingRight) {
				x3 = this.bounds[0];
			}

			boolean underHole = Game.getTile(x3 / 24, y3 / 24 + 1) >= 12 && Game.getTile(x3 / 24, y3 / 24) < 12
					&& Game.getTile(x3 / 24, this.bounds[1] / 24) < 12;

			if (underHole) {
				this.posX += !this.facingRight ? 10 : -10;
			}

			if (this.isAnimationEnd()) {
				this.setState(0);
			}
			break;

		case 16:
			this.accumX = 0;
			this.velocityX = 0;

			if (this.isAnimationEnd()) {
				this.faceTarget();
				this.facingRight = !this.facingRight;
				this.velocityX = 0;
				this.health = 0;
				this.setState(12);
			}
			break;

		case 17:
		case 18:
			if (this.isAnimationEnd()) {
				this.health = 0;
				Game.triggerEvent(0);
				this.setState(12);
			}
			break;

		default:
			break;
		}

		this.applyPower(Actor.powerTable[Game.difficulty]);
	}

	private void checkPickupCollision() {
		switch (this.state) {
		case 0:
			if ((isJumpState(Game.player.state) || Game.player.state == 24 || Game.player.state == 25
					|| Game.player.state == 21 || Game.player.state == 22 || Game.player.state == 20)
					&& intersects(Game.player.bounds, this.bounds)
					&& Game.player.targetId != 42 && Game.player.targetId != 45) {
				Game.clearInput();
				Game.player.posX = this.posX;
				Game.player.posY = this.posY;
				Game.player.velocityY = (Game.player.velocityX = 0);
				Game.player.setState(this.maxX == 1 ? 40 : 42);
				Game.playSound(16);
			}
			if (this.maxX == 1 && intersects(Game.player.bounds, this.bounds)) {
				Actor.climbing = true;
				if (this.target2 == null && this.linkId != -1) {
					this.target2 = Game.findActor(this.linkId);
				}
			}
			break;

		default:
			break;
		}
	}
}
