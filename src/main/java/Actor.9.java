// Actor entity: trigger zones, timed spawners, per-kind state updates
// and moving platforms.
public final class Actor {
	public int attackPower;
	public int count;
	public int flags2;
	public int id = -1;
	public int state = -1;
	public int timer;
	public int timer2;
	public int[] bounds;
	public int[] prevBounds;
	public int[] attackHitbox;
	public Actor child;
	public Actor target;
	public int velocityX;
	public int velocityY;
	public int accumX;
	public int accumY;
	public int posX;
	public int posY;
	Actor[] children = null;
	public int[] cellRects = null;
	public int id2 = -1;
	public boolean facingLeft;
	public int kind;
	public int nextState;
	public int engaged;
	public int health;
	public int jumpTimer;
	public int countdown;
	public int minX;
	public int maxX;
	public int limitX;
	public int attackStart;
	public int duration;
	public int age;
	public int side;
	private int linkId;
	private int extraRef;
	public Actor carried;
	public static Actor spawned;
	public static int platformInput;
	private int cooldown2;
	public boolean atJunction;
	private static boolean overridden;
	private static boolean moving;
	public static int aimX;
	public static int aimY;
	public static int difficulty;
	static boolean headAnchor;
	public static int lastHitX;
	public static long lastTime;
	public static int comboTime;
	static boolean tailAnchor;
	int lastAnim;
	public static final int[] primaryTable;
	public static final int[] secondaryTable;
	public static int comboCount;
	public static int lastMinX;
	public static int lastMaxX;
	public static boolean bossAwake;
	public static int bossHealth;
	public static int attackDelay;
	boolean dead = false;
	public static boolean doorOpen;
	public static int bowlPosition;
	static Actor boss;

	private void updateAction() {
		Actor player = Game.ceilingTable;
		switch(state){
			case 5:
				if(overlaps(bounds, player.bounds) && (Game.isKeyHeld(16388) || Game.isKeyPressed(16388) || (player.facingLeft ? Game.isKeyHeld(2) : Game.isKeyHeld(8)))) {
					player.setAction(21);
					return;
				}//endif
				break;
			case 12:
				if(!overlaps(bounds, player.bounds)){
					break;
				}//endif
				Game.setSceneFlag(duration, false);
				Game.releaseActor(this);
				break;
			case 20:
				if(Game.musicOn) {
					if(Game.grounded < Game.countItems(Game.saveRecord, 11 + Game.difficulty)){
						return;
					}//endif
					getBox();
					if(overlaps(player.bounds, bounds) && Game.cachedY == 0) {
						if(minX == 16388 && player.state != 4 && player.state != 90) {
							return;
						}//endif
						if(Game.tryPlaceTile(0, 4 + Game.grounded, duration, -1)) {
							Game.setPlayerAction(21);
							Game.lastAttackId = minX;
						}//endif
						Game.releaseActor(this);
					}//endif
				}//endif
				break;
			case 21:
				if(!overlaps(player.bounds, bounds) || Game.cachedY != 0){
					break;
				}//endif
				if(Game.tryPlaceTile(2, 4 + Game.grounded, duration, extraRef)) {
					Game.setPlayerAction(21);
				}//endif
				flags2 |= 0x20;
				Game.releaseActor(this);
				break;
			case 25:
				if(!overlaps(player.bounds, bounds)){
					break;
				}//endif
				if(linkId != -1) {
					Actor actor = Game.findActor(linkId);
					if(actor != null && actor.kind == 36 && actor.duration != 1) {
						if(actor.duration == 10 && actor.bounds[0] == Game.cameraMinX){
							Game.cameraMinX = 0;
						}//endif
						if(actor.duration == 11 && actor.bounds[2] == Game.cameraMaxX){
							Game.cameraMaxX = 0;
						}//endif
						if(actor.duration == 12 && actor.bounds[1] == Game.cameraMinY){
							Game.cameraMinY = 0;
						}//endif
						if(actor.duration == 13 && actor.bounds[3] == Game.cameraMaxY){
							Game.cameraMaxY = 0;
						}//endif
						if(Game.focusActor != null){
							Game.focusActor = null;
						}//endif
						Game.releaseActor(actor);
					}//endif
				}//endif
				Game.releaseActor(this);
				break;
			case 28:
				if(overlaps(player.bounds, bounds) && player.state != 47 && player.state != 67 && player.state != 68 && player.state != 69 && player.state != 70
				   && player.state != 71 && player.state != 48) {
					moving = false;
					if(target == null && linkId != -1){
						target = Game.findActor(linkId);
					}//endif
					player.posX = posX;
					player.posY = posY;
					if(target != null) {
						player.accumY = 0;
						player.posX = target.posX;
						player.posY = target.posY - 3;
						player.facingLeft = !target.facingLeft;
					}//endif
					if(target.attackStart == 0) {
						player.velocityX = !target.facingLeft ? -2304 : 2304;
						player.velocityY = 1196;
						player.setAction(47);
						return;
					}//endif
					player.velocityX = !target.facingLeft ? -2304 : 2304;
					player.velocityY = 1196;
					player.setAction(67);
					bowlPosition = 0;
					player.createChild(3, 3, 39, 302);
					player.child.posY = player.posY - 80;
					player.child.posX = player.posX + (player.facingLeft ? -30 : 30);
					player.child.facingLeft = false;
				}//endif
				break;
			case 30:
				if(!overlaps(player.bounds, bounds)) {
					break;
				}//endif
				if(player.state != 47 && player.state != 67 && player.state != 68 && player.state != 69 && player.state != 70 && player.state != 71) {
					if(player.child != null && player.state != 106) {
						player.clearChild();
						return;
					}//endif
					break;
				}//endif
				if(!moving && (player.child == null || player.child.kind != 3 || player.child.state != 29)) {
					player.createChild(3, 3, 29, 302);
				}//endif
				if(player.child != null) {
					player.child.posY = player.posY - 80;
					player.child.posX = player.posX + 60 * (player.facingLeft ? -1 : 1);
					player.child.facingLeft = false;
				}//endif
				if(player.child != null && moving) {
					player.clearChild();
				}//endif
				if(target == null && linkId != -1) {
					target = Game.findActor(linkId);
				}//endif
				overridden = true;
				if(target == null){
					aimX = 0;
					aimY = 0;
				}else{
					aimX = target.posX;
					aimY = target.posY;
				}//endelse
				return;
			case 32:
				if(!overlaps(bounds, player.bounds)) {
					break;
				}//endif
				if(linkId != -1) {
					Actor actor = Game.findActor(linkId);
					if(actor != null && actor.kind == 19 && actor.state == 0) {
						actor.flags2 |= 0x10;
						actor.setAction(1);
					}//endif
				}//endif
				Game.releaseActor(this);
				break;
			case 34:
				if(!overlaps(bounds, player.bounds)){
					break;
				}//endif
				Game.heroFacing = player.facingLeft;
				if(linkId != -1) {
					Actor actor = Game.findActor(linkId);
					if(actor != null && actor.kind == 50) {
						if(!player.facingLeft) {
							actor.flags2 |= 0x80;
							return;
						}//endif
						actor.flags2 &= ~0x80;
						actor.setAction(22);
					}//endif
				}//endif
				break;
			case 35:
				if(!overlaps(bounds, player.bounds)){
					break;
				}//endif
				Game.setSceneFlag(duration, false);
				if(linkId != -1) {
					Actor actor = Game.findActor(linkId);
					if(actor != null && actor.kind == 50 && actor.state == 22) {
						actor.flags2 |= 0x10;
						actor.setAction(8);
					}//endif
				}//endif
				Game.heroFacing = false;
				Game.cameraFrozen = true;
				comboCount = 0;
				Game.releaseActor(this);
				break;
			case 36:
				if(!overlaps(bounds, player.bounds)){
					break;
				}//endif
				Game.setSceneFlag(duration, false);
				if(linkId != -1) {
					Actor actor = Game.findActor(linkId);
					if(actor != null && actor.kind == 50) {
						actor.flags2 &= ~0x80;
						actor.setAction(22);
					}//endif
				}//endif
				Game.heroFacing = true;
				if(player.kind != 53){
					player.kind = 53;
				}//endif
				Game.releaseActor(this);
				break;
			case 37:
				if(!overlaps(bounds, player.bounds)){
					break;
				}//endif
				if(linkId != -1) {
					Actor actor = Game.findActor(linkId);
					if(actor != null && actor.kind == 50) {
						actor.flags2 &= ~0x80;
						actor.setAction(19);
						actor.facingLeft = true;
					}//endif
				}//endif
				Game.releaseActor(this);
				break;
			case 38:
				if(!overlaps(bounds, player.bounds)){
					break;
				}//endif
				if(linkId != -1) {
					Actor actor = Game.findActor(linkId);
					if(actor != null && actor.kind == 50) {
						actor.flags2 &= ~0x80;
						actor.setAction(21);
						actor.facingLeft = true;
					}//endif
				}//endif
				Game.releaseActor(this);
				break;
			case 39:
				if(!overlaps(bounds, player.bounds)){
					break;
				}//endif
				Game.heroFacing = false;
				if(linkId != -1) {
					Actor actor = Game.findActor(linkId);
					if(actor != null && actor.kind == 50) {
						actor.flags2 &= ~0x80;
						actor.setAction(22);
						actor.facingLeft = !Game.companion.facingLeft;
					}//endif
				}//endif
				Game.releaseActor(this);
				break;
			case 40:
				if(!overlaps(bounds, player.bounds)){
					break;
				}//endif
				bossAwake = true;
				if(linkId != -1){
					bossHealth = linkId;
				}//endif
				Game.releaseActor(this);
				break;
			case 41:
				if(overlaps(bounds, player.bounds)) {
					if(linkId != -1){
						Actor actor = Game.findActor(linkId);
						if(actor != null && actor.kind == 50) {
							lastMinX = minX;
							lastMaxX = maxX;
						}//endif
					}//endif
				}//endif
				break;
			default:
				break;
		}//endswitch
	}//endmeth

	private void updateTimers() {
		Actor player = Game.ceilingTable;
		++maxX;
		switch(state){
			case 4:
				if(isAnimDone()) {
					age = 0;
					setAction(5);
				}//endif
				if(maxX > attackDelay && overlaps(player.bounds, bounds)) {
					maxX = 0;
					player.handleAction(42, 4, 0, this);
					return;
				}//endif
				break;
			case 5:
				if(age < duration) {
					age++;
					if(bounds[3] >= attackStart){
						age = duration + 1;
					}//endif
					if(age == duration) {
						createEntity(12, 11, 4, 100);
						spawned.posY = bounds[3];
						spawned.flags2 |= 0x10;
						spawned.duration = duration;
						spawned.minX = minX;
						spawned.attackStart = attackStart;
						Game.queueEvent(spawned);
						spawned = null;
					}//endif
				}//endif
				if(maxX > attackDelay && overlaps(player.bounds, bounds)) {
					maxX = 0;
					player.handleAction(42, 4, 0, this);
					return;
				}//endif
				break;
			case 6:
			case 7:
				if(target == null && linkId > 0){
					target = Game.findActor(linkId);
				}//endif
				if(countdown != 0){
					++countdown;
				}//endif
				if(player.posY < bounds[3] && isGroundState(player.state) && overlaps(player.bounds, bounds) && countdown == 0) {
					player.posX = posX;
					player.posY = posY;
					player.velocityX = player.velocityY = 0;
					if(target != null){
						player.facingLeft = target.posX - posX < 0;
					}//endif
					countdown = 1;
					int action = Game.randomInRange(98, 100);
					if(player.state == 100){
						action = 99;
					}else
					if (player.state == 101) {
						action = 98;
					}//endif
					player.setAction(action);
					player.target = this;
				}//endif
				if (countdown > duration && (player.state == 98 || player.state == 99)) {
					countdown = -15;
					player.setAction(24);
					return;
				}//endif
				break;
			default:
				if (   isGroundState(Game.ceilingTable.state)
					&& overlaps(Game.ceilingTable.bounds, bounds)
					&& Game.ceilingTable.target != this
					&& (flags2 & 0x100) == 0
					&& Game.tileAt(Game.ceilingTable.posX / 24, Game.ceilingTable.posY / 24 + 2) < 12
				   ) {
					Game.ceilingTable.linkTo(this);
					Game.ceilingTable.setAction(81);
					Game.resetPlayer();
					Game.ceilingTable.posX = (bounds[0] + bounds[2]) / 2;
					Game.ceilingTable.accumX = 0;
					Game.ceilingTable.accumY = 0;
					Game.ceilingTable.velocityX = 0;
					Game.ceilingTable.velocityY = side == 1 ? 0 : 1536;
				}//endif
				if (Game.ceilingTable.target == this) {
					if (overlaps(Game.ceilingTable.bounds, prevBounds)) {
						Game.ceilingTable.nextState = 101;
						Game.ceilingTable.linkTo((Actor) null);
						Game.ceilingTable.posY += 24;
						Game.ceilingTable.setAction(24);
					}//endif
					if (!overlaps(Game.ceilingTable.bounds, bounds)) {
						Game.ceilingTable.nextState = 101;
						Game.ceilingTable.linkTo((Actor) null);
					}//endif
					if (side == 1 && age == -1) {
						age = 0;
						createEntity(12, 11, 4, 100);
						spawned.flags2 |= 0x10;
						spawned.duration = duration;
						spawned.minX = minX;
						spawned.attackStart = bounds[3];
						Game.queueEvent(spawned);
						spawned = null;
					}//endif
				}//endif
				break;
		}//endswitch
	}//endmeth

	private void updateState2() {
		//Update state according to kind
		Actor player = Game.ceilingTable;
		outer:
		switch(kind){
			case 19:
				switch(state){
					case 0:
						break outer;
					case 1: {
						if(linkId != -1) {
							Actor actor = Game.findActor(linkId);
							if(actor != null && actor.kind == 19 && actor.state == 0) {
								actor.flags2 |= 0x10;
								actor.setAction(1);
							}//endif
						}//endif
						if(--duration < 0){
							setAction(2);
							break outer;
						}//endif
						return;
					}
					case 2:
						if(overlaps(player.bounds, bounds)) {
							if(side == 0){
								player.handleAction(42, 93, 0, this);
							}
							else {
								if(duration <= 0) {
									duration = 1;
									player.handleAction(4, 0, 0, this);
								}//endif
							}//endelse
						}//endif
						if(isAnimDone()) {
							flags2 &= ~0x10;
							setAction(3);
							break outer;
						}//endif
						return;
					case 3:
					case 4:
						if(side == 0 && overlaps(player.bounds, bounds) && player.state != 39 && (bounds[0] >= player.bounds[0] || player.facingLeft) && (bounds[2] <= player.bounds[2] || !player.facingLeft)) {
							player.setAction(0);
							player.velocityX = 0;
							Game.resetPlayer();
							break outer;
						}//endif
						return;
					case 5:
						if(Game.grounded == 3) {
							break outer;
						}//endif
						setAction(6);
						duration = 25 + Game.randomInRange(0, 8);
						createChild(3, 3, 44, 302);
						child.posX = posX;
						child.posY = posY - 50;
						break outer;
					case 6:
						if(--duration < 0) {
							child = null;
							setAction(7);
							break outer;
						}//endif
						return;
					case 7: {
						Actor actor = Game.findActor(linkId);
						if(actor != null && actor.countdown <= 0 && overlaps(player.bounds, bounds)) {
							actor.countdown = 1;
							player.handleAction(4, 0, 0, this);
						}//endif
						if(state == 7) {
							if(isAnimDone()) {
								setAction(8);
								duration = 5;
								break outer;
							}//endif
							return;
						}//endif
						if(--duration < 0){
							break;
						}//endif
						return;
					}
					case 8:
						if(--duration < 0){
							break;
						}//endif
						return;
					default:
						return;
				}//endswitch
				//Countdown finished: remove this actor
				Game.releaseActor(this);
				return;
			case 44:
				return;
			case 46:
				return;
			case 48:
				switch(state){
					case 1:
					case 2:
					case 3:
						if(isAnimDone()) {
							if(state == 2) {
								setAction(0);
							}else if(state == 1) {
								setAction(3);
							}//endif
						}//endif
						break;
					default:
						break;
				}//endswitch
				break;
			default:
				break;
		}//endswitch
	}//endmeth

	private void handleCollision2() {
		Actor player = Game.ceilingTable;
		if(player.state == 28 || player.state == 30){
			if(dead && ((!player.facingLeft && player.posX < posX) || (player.facingLeft && player.posX > posX))) {
				player.velocityX += velocityX;
				player.velocityY = velocityY;
				player.posY = bounds[1] + 1;
			}//endif
			return;
		}//endif
		getBox();
		player.getBox();
		if(!dead) {
			boolean standOnPlat = false;
			boolean grabPlat = false;
			boolean pushPlatSide = false;
			int[] topRect = new int[4];
			topRect[0] = player.bounds[0];
			topRect[1] = player.bounds[3]-25;
			topRect[2] = player.bounds[2];
			topRect[3] = player.bounds[3];
			if(overlaps(topRect,bounds) && bounds[1]>=topRect[1] && bounds[1]<=topRect[3]) {
				standOnPlat = true;
			}//endif
			if(!standOnPlat) {
				int[] sideRect = new int[4];
				sideRect[0] = player.bounds[0]-12;
				sideRect[1] = player.bounds[1]-20;
				sideRect[2] = player.bounds[2]+12;
				sideRect[3] = player.bounds[3]-20;
				if((player.velocityX!=0||isGroundState(player.state)) && overlaps(sideRect,bounds) && bounds[1]>=sideRect[1] && bounds[1]<=sideRect[3] && ((!player.facingLeft&&player.posX<bounds[0]) || (player.facingLeft&&player.posX>bounds[2]))) {
					grabPlat = true;
				}//endif
			}//endif
			if(!standOnPlat && !grabPlat && overlaps(player.bounds, bounds)) {
				pushPlatSide = true;
			}//endif
			if(standOnPlat) {
				//Stand on platform
				if(player.canPassDoor() && player.checkExit() && player.health <= 0) {
					return;
				}//endif
				dead = true;
				player.carried = this;
				if(player.velocityY!=0) {
					player.setAction(27);
				}//endif
				player.posY = bounds[1] + 1;
				player.velocityX = player.velocityX + velocityX;
				player.velocityY = velocityY;
			}else if(grabPlat) {
				//Grab platform side
				if(player.canPassDoor() && player.checkExit() && player.health <= 0) {
					return;
				}//endif
				dead = true;
				player.carried = this;
				player.setAction(28);
				player.posX = player.facingLeft ? bounds[2] : bounds[0];
				player.posY = bounds[1];
				player.accumX = 0;
				player.accumY = 0;
				player.velocityX = velocityX;
				player.velocityY = 0;
			}else if(pushPlatSide) {
				//Push platform side
				if(velocityY <= 0) {
					player.velocityY = 0;
					player.posY = bounds[3] + (player.posY-player.bounds[1]) + 1;
				}else if(!player.facingLeft && velocityX>0) {
					player.posX = bounds[0] - (player.bounds[0]-player.posX) - 1;
					player.accumX = 0;
					player.velocityX = 0;
				}else if(player.facingLeft && velocityX<0) {
					player.posX = bounds[2] + (player.posX-player.bounds[0]) + 1;
					player.accumX = 0;
					player.velocityX = 0;
				}//endelse
			}//endelse
			if(dead){
				return;
			}//endif
		}else{
			if(!overlaps(player.bounds,bounds)) {
				dead = false;
				if(player.carried==this) {
					player.carried = null;
				}//endif
				return;
			}else{
				if(player.carried == null) {
					player.carried = this;
					if(player.velocityY>0) {
						player.setAction(27);
					}//endif
				}//endif
				if(player.state == 25){
					player.setAction(27);
				}//endif
				player.posY = bounds[1]+1;
				player.velocityX = isFacingAway() ? velocityX : player.velocityX + velocityX;
				player.velocityY = velocityY;
			}//endelse
		}//endelse
	}//endmeth

	private void updateMovement() {
		//Move
		getBox();
		if (side == 2 || side == 3 || side == 4) {
			//Platform with trigger
			if(overlaps(Game.ceilingTable.bounds, prevBounds) && Game.ceilingTable.posY >= bounds[1] && Game.ceilingTable.posY <= bounds[3] && Game.ceilingTable.state != 30) {
				engaged = 1;
				if(Game.isKeyPressed(65568)){
					platformInput = -1;
				}//endif
			}else{
				engaged = 0;
			}//endelse
		}//endif
		Actor player = Game.ceilingTable;
		player.getBox();
		if (side == 4) {
			//Platform that rises, then slides sideways
			if(player.carried == this && posX <= limitX) {
				if(player.bounds[0] < bounds[0]) {
					player.posX = bounds[0] + (player.bounds[2] - player.bounds[0] >> 1);
				}//endif
				if(player.bounds[2] > bounds[2]) {
					player.posX = bounds[2] - (player.bounds[2] - player.bounds[0] >> 1);
				}//endif
				doorOpen = true;
			}else{
				doorOpen = false;
			}//endelse
		}else{
			if(player.carried == this && (velocityX!=0 || velocityY!=0)) {
				if(player.bounds[0] < bounds[0]) {
					player.posX = bounds[0] + (player.bounds[2] - player.bounds[0] >> 1);
				}//endif
				if(player.bounds[2] > bounds[2]) {
					player.posX = bounds[2] - (player.bounds[2] - player.bounds[0] >> 1);
				}//endif
				doorOpen = true;
			}//endif
			if(player.carried == this && velocityX==0 && velocityY==0) {
				doorOpen = false;
			}//endif
		}//endelse
		if(engaged != 0 && player.state != 28) {
			//Active
			if (side == 4) {
				if(posY >= minX) {
					//Y
					if(age >= duration) {
						velocityY = -1 * attackStart;
						age=duration;
					}else{
						++age;
						velocityY = 0;
					}//endelse
				} else {
					velocityY = 0;
				}//endelse
				if(posX <= limitX) {
					//X
					if(age < 2 * duration) {
						++age;
						velocityX = 0;
					}else{
						velocityX = attackStart;
						age=2 * duration;
					}//endelse
				} else {
					velocityX = 0;
				}//endelse
			}else{
				if(side == 0 || side == 2) {
					//Horizontal
					velocityX = attackStart;
					if(velocityX<0 && posX<=minX || velocityX>0 && posX>=maxX || velocityX == 0 && age>0) {
						//End of movement
						if(age < duration) {
							++age;
							velocityX = 0;
						}else{
							age = 0;
							attackStart *= -1;
							velocityX = attackStart;
						}//endelse
					}//endif
				}else{
					//Vertical
					velocityY = attackStart;
					if(velocityY<0 && posY<=minX || velocityY>0 && posY>=maxX || velocityY == 0 && age>0) {
						//End of movement
						if(age < duration) {
							++age;
							velocityY = 0;
						}else{
							age = 0;
							attackStart *= -1;
							velocityY = attackStart;
						}//endelse
					}//endif
				}//endelse
			}//endelse
			setAction(1);
		}else{
			//Idle
			velocityX = 0;
			velocityY = 0;
			setAction(0);
		}//endelse
		handleCollision2();
	}//endmeth

}//endclass
