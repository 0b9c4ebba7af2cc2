import com.motionstudio.Animation;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game-play canvas. The plane sails at the bottom; enemy ships come in one at a time, ship 0
 * drops torpedoes and the others drop shots, and the last ship of a stage is its boss. All play
 * state lives here, shared with PlaneRenderer, Bullet, EnemyShip and Torpedo.
 */
final class GameCanvas extends FullCanvas {
	/**
	 * Static, so every canvas and the classes it shares play state with see the same value;
	 * planeTop and the sea line move with it.
	 */
	static int horizonY = 90;
	/**
	 * Replaced at the start of every paint. Ship and plane drawing use it, so it is only meant to
	 * be used during a paint.
	 */
	static DirectGraphics directGraphics;
	static int shotX;
	/**
	 * Refreshed only while the plane is alive, so during a death it keeps its last value.
	 */
	static int playerCenterX;

	// Ships 0 to 2 and the boss, the last one
	static final int SHIPS = 4;
	static final int FULL_HEALTH = 5;
	static final int LIVES = 3;
	static final int LANDING_FRAMES = 20;
	/**
	 * The plane returns once spawnCounter passes this; spawnCounter counts only frames while the
	 * plane is dead.
	 */
	static final int RESPAWN_FRAMES = 20;

	AirRaidIII_N80 midlet;
	PlaneRenderer renderer;
	Level level;
	RecordStore recordStore;
	// Record 1 of store "MPH"; its last character is the saved stage
	String[] records = { "1" };
	int savedLevel = 1;

	boolean restart = true; // a new game begins on the next frame
	boolean gameOver;
	boolean playerDead;
	boolean levelDone;
	boolean stageCleared;
	int gameState; // 1 while a stage is played, 5 once the game or the stage is over
	int score;
	int frameCounter;

	int planeType = 1;
	int planeX;
	int planeBaseY;
	int planeOffsetY;
	int planeSpan;
	int bulletOffset;
	int scrollOffset;
	int scrollDelta;
	int health;
	int livesLeft;
	int deathPhase;
	int soundState;
	int spawnCounter;
	int flashFrames;
	boolean playerAlive;
	boolean flashing;
	boolean[] keysDown = new boolean[4]; // LEFT, RIGHT, FIRE, DOWN
	boolean firePressed;
	boolean altFirePressed;
	boolean hitChecked;
	boolean spawnReady;
	Bullet bullet;
	Bullet missile;

	Animation explosionEffect;
	int explosionIndex;
	int explosionFrame;
	boolean explosionActive;
	int explosionX;
	int explosionY;

	Random random = new Random();
	EnemyShip[] enemyShips = new EnemyShip[SHIPS];
	boolean[] enemyAlive = new boolean[SHIPS];
	/**
	 * One entry per ship, in the order of enemyShips; both arrays must stay SHIPS long.
	 */
	int[] leftLimit = { 0, 10, 20, 0 };
	int[] rightLimit = { 200, 190, 180, 190 };
	int[] launchX = new int[SHIPS];
	int landX;
	int landFrame;
	boolean landing;
	int fallSpeed = 4;
	int driftSpeed = 1;
	int hitCounter;
	boolean enemyFacingLeft;
	boolean torpedoFacingLeft;
	Torpedo torpedo;
	boolean torpedoActive;
	boolean torpedoDone;
	boolean torpedoReverse;
	boolean waitingTorpedo;
	int spriteFrame;

	Image planeImage, deathPlaneImage, flashImage, wheelImageA, wheelImageB;
	Image deathFx1, deathFx2, deathFx3, deathFx4, deathFx5, deathFx6, deathFx7, deathFx8;
	Image bulletImage, indicatorLeft, indicatorRight, spriteA, spriteB;
	Image shipImage, bossImage, shotImage;

	public GameCanvas(AirRaidIII_N80 m) {
		midlet = m;
		renderer = new PlaneRenderer(this);
		// The first image that fails ends the loading, and every field after it stays null.
		try {
			planeImage = Image.createImage("/game/plane.png");
			deathPlaneImage = Image.createImage("/game/plane-hit.png");
			flashImage = Image.createImage("/game/flash.png");
			wheelImageA = Image.createImage("/game/wheel1.png");
			wheelImageB = Image.createImage("/game/wheel2.png");
			deathFx1 = Image.createImage("/game/fx1.png");
			deathFx2 = Image.createImage("/game/fx2.png");
			deathFx3 = Image.createImage("/game/fx3.png");
			deathFx4 = Image.createImage("/game/fx4.png");
			deathFx5 = Image.createImage("/game/fx5.png");
			deathFx6 = Image.createImage("/game/fx6.png");
			deathFx7 = Image.createImage("/game/fx7.png");
			deathFx8 = Image.createImage("/game/fx8.png");
			bulletImage = Image.createImage("/game/bullet.png");
			indicatorLeft = Image.createImage("/game/indicator-left.png");
			indicatorRight = Image.createImage("/game/indicator-right.png");
			spriteA = Image.createImage("/game/torpedo1.png");
			spriteB = Image.createImage("/game/torpedo2.png");
			shipImage = Image.createImage("/game/enemy.png");
			bossImage = Image.createImage("/game/boss.png");
			shotImage = Image.createImage("/game/enemy-shot.png");
			explosionEffect = new Animation("/explosion.anu", Image.createImage("/game/explosion.png"), false);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Example: a plane 30 px wide gives planeSpan 15 and bulletOffset 12.
		planeSpan = planeImage.getWidth() / 2;
		bulletOffset = planeSpan - 3;
	}

	/**
	 * Play advances only in paint; tick just counts frames and asks for one.
	 */
	public final void tick() {
		frameCounter++;
		repaint();
	}

	public final void keyPressed(int key) {
		// Either soft key pauses: the main canvas then offers Continue.
		if (key == -6 || key == -7) {
			// Releases now go to the menu canvas, so held keys are cleared here or they would stay
			// held when play resumes.
			keysDown = new boolean[4];
			AirRaidIII_N80.state = 15;
			midlet.mainCanvas.checkCont = 1;
			midlet.mainCanvas.backVal = 0;
			midlet.display.setCurrent(midlet.mainCanvas);
			return;
		}
		int held = keyIndex(key);
		if (held >= 0) {
			keysDown[held] = true;
		}
		// The presses latch until drawBullets uses them, so a press between two frames is not
		// lost; |= keeps an earlier unused press.
		firePressed |= held == 2;
		altFirePressed |= held == 3;
	}

	public final void keyReleased(int key) {
		int held = keyIndex(key);
		if (held >= 0) {
			keysDown[held] = false;
		}
	}

	/**
	 * The keysDown index of a key: LEFT or 4, RIGHT or 6, FIRE or 5, DOWN or 8; -1 for any other.
	 */
	final int keyIndex(int key) {
		// Tested in this order, so a key whose game action and digit differ takes the first match.
		int action = getGameAction(key);
		if (action == Canvas.LEFT || key == KEY_NUM4) {
			return 0;
		} else if (action == Canvas.RIGHT || key == KEY_NUM6) {
			return 1;
		} else if (action == Canvas.FIRE || key == KEY_NUM5) {
			return 2;
		} else if (action == Canvas.DOWN || key == KEY_NUM8) {
			return 3;
		}
		return -1;
	}

	/**
	 * A new game keeps the score, which its callers set: lives and health are full and play
	 * begins at the saved stage.
	 */
	final void newGame() {
		restart = false;
		gameOver = false;
		playerDead = false;
		livesLeft = LIVES;
		health = FULL_HEALTH;
		playerAlive = true;
		soundState = 1;
		deathPhase = 0;
		flashing = false;
		explosionActive = false;
		planeX = 90;
		scrollOffset = 0;
		scrollDelta = 0;
		keysDown = new boolean[4];
		firePressed = false;
		altFirePressed = false;
		startStage();
	}

	/**
	 * Ships are rebuilt for every stage. The boss is always enemyShips[SHIPS - 1], and Level holds
	 * that same object.
	 */
	final void startStage() {
		for (int i = 0; i < SHIPS; i++) {
			enemyShips[i] = new EnemyShip(this, 0, i == SHIPS - 1 ? bossImage : shipImage, i % 2, 2, shotImage);
			enemyAlive[i] = false;
			launchX[i] = 0;
		}
		level = new Level(enemyShips[SHIPS - 1]);
		landing = false;
		torpedoActive = false;
		torpedoDone = false;
		bullet = null;
		missile = null;
		levelDone = false;
		stageCleared = false;
		gameState = 1;
	}

	/**
	 * The stage number is saved as record 1 of store "MPH", the way the midlet reads it at start.
	 */
	final void saveStage() {
		// Written as the decimal digits of savedLevel, for example stage 2 as "2", in the
		// platform's default encoding.
		records[0] = String.valueOf(savedLevel);
		try {
			recordStore = RecordStore.openRecordStore("MPH", true);
			// The midlet filled the store at start, so record 1 is there.
			byte[] rec = records[0].getBytes();
			recordStore.setRecord(1, rec, 0, rec.length);
			recordStore.closeRecordStore();
		} catch (Exception e) {
			// A failed save is only logged. Play goes on, and savedLevel keeps its new value.
			System.out.println("stage not saved " + e);
		}
	}

	public final void paint(Graphics g) {
		// Must come before any drawing, because the ship and plane draws read directGraphics.
		directGraphics = DirectUtils.getDirectGraphics(g);
		// Checked before drawing, so the first frame of a new game already shows fresh state.
		if (restart) {
			newGame();
		}
		// Sky above the plane's waterline, sea below it
		g.setColor(0x1E3C78);
		g.fillRect(0, 0, 240, 320);
		g.setColor(0x0A2850);
		// With horizonY 90 the sea starts at y 230. The screen clips heights past its bottom.
		g.fillRect(0, 140 + horizonY, 240, 320);

		// Drawn back to front, so each call paints over the ones before it. Ships test bullet hits
		// before drawBullets moves the bullet this frame.
		drawShips(g);
		drawShots(g);
		drawTorpedo(g);
		drawBullets(g);
		drawPlayer(g);

		if (explosionActive) {
			// The effect draws at its own origin; the translate is undone so later drawing is not
			// shifted.
			g.translate(explosionX, explosionY);
			renderer.drawEffect(g);
			g.translate(-explosionX, -explosionY);
		}

		g.setColor(255, 255, 255);
		g.setFont(midlet.textFont);
		g.drawString("SCORE " + score, 5, 5, Graphics.TOP | Graphics.LEFT);
		g.drawString("STAGE " + savedLevel + "  LIVES " + livesLeft, 235, 5, Graphics.TOP | Graphics.RIGHT);
		if (levelDone) {
			g.drawString("STAGE CLEARED", 120, 100, Graphics.TOP | Graphics.HCENTER);
			// The next stage begins once the boss's explosion is over.
			if (!explosionActive) {
				// startStage clears levelDone, so this runs once per cleared stage.
				startStage();
			}
		}
	}

	/**
	 * Ships enter one at a time, each once the one before has landed; the boss enters once the
	 * others are down. A ship that has landed patrols (ship 0) or hunts the plane (the rest).
	 */
	final void drawShips(Graphics g) {
		for (int i = 0; i < SHIPS; i++) {
			EnemyShip ship = enemyShips[i];
			if (!ship.started) {
				// A ship spawns only while no landing is in progress; the boss spawns only once
				// ships 0 to 2 are all down.
				if (!landing && (i < SHIPS - 1 || !enemyAlive[0] && !enemyAlive[1] && !enemyAlive[2])) {
					ship.spawn(g, directGraphics);
					enemyAlive[i] = true;
				}
				// Ends the whole loop, so ships after an unstarted one are not visited this frame.
				return;
			}
			if (!enemyAlive[i]) {
				continue;
			}
			// Only the newest started ship lands. For LANDING_FRAMES frames it shows its health
			// bar and cannot be hit.
			if (landing && (i == SHIPS - 1 || !enemyShips[i + 1].started)) {
				ship.drawHealthBar(directGraphics, g);
				if (++landFrame >= LANDING_FRAMES) {
					landing = false;
				}
				continue;
			}
			if (i == 0) {
				ship.patrol(directGraphics, g);
			} else {
				ship.fireAtTarget(directGraphics, g, i);
			}
			hitShip(i);
		}
	}

	/**
	 * A bullet that reaches a live ship scores and makes it blink; its third hit shoots it down.
	 * hitsLeft drops with each hit, so the damage indicator shows from the first hit on.
	 */
	final void hitShip(int i) {
		EnemyShip ship = enemyShips[i];
		// Ship positions are relative to the scroll, so scrollOffset is added to compare them with
		// the bullet in screen coordinates.
		if (bullet == null || !bullet.visible || !overlaps(bullet.posX, bullet.posY, bulletImage,
				scrollOffset + ship.offsetX, ship.baseY, ship.bitmap)) {
			return;
		}
		// Hidden at once, so one bullet scores only once.
		bullet.visible = false;
		score += 10;
		ship.exploding = true;
		// A ship that starts with hitsLeft 2 goes down on its third hit and is worth 3 × 10 + 40 =
		// 70 points.
		if (ship.hitsLeft > 0) {
			ship.hitsLeft--;
			return;
		}
		score += 40;
		enemyAlive[i] = false;
		explosionActive = true;
		explosionX = scrollOffset + ship.offsetX;
		explosionY = ship.baseY;
		if (i == SHIPS - 1) {
			stageCleared = true;
			levelDone = true;
			gameState = 5;
			// Raised before saveStage, so the stored number is that of the stage that comes next.
			savedLevel++;
			saveStage();
		}
	}

	/**
	 * Shots fall until they leave the screen; one that reaches the plane costs health.
	 */
	final void drawShots(Graphics g) {
		// Starts at 1: ship 0 drops torpedoes, not shots.
		for (int i = 1; i < SHIPS; i++) {
			EnemyShip shot = enemyShips[i];
			if (!shot.active) {
				continue;
			}
			shot.move(g, directGraphics);
			int x = scrollOffset + shot.posX;
			if (overlaps(x, shot.posY + 5, shotImage, planeX, planeTop(), planeImage)) {
				shot.active = false;
				hitPlane();
			} else if (shot.posY > 320 || x < -shotImage.getWidth() || x > 240) {
				shot.active = false;
			}
		}
	}

	/**
	 * The torpedo sinks and runs off; the missile stops one that runs into it, and one that
	 * reaches the plane costs health.
	 */
	final void drawTorpedo(Graphics g) {
		if (!torpedoActive) {
			return;
		}
		torpedo.update(g);
		// The missile is tested first, so a torpedo touching both the missile and the plane costs
		// no health.
		if (missile != null && overlaps(torpedo.posX, torpedo.posY, spriteA, missile.posX, missile.posY, bulletImage)) {
			missile = null;
			torpedoActive = false;
			torpedoDone = false;
		} else if (overlaps(torpedo.posX, torpedo.posY, spriteA, planeX, planeTop(), planeImage)) {
			torpedoActive = false;
			torpedoDone = false;
			hitPlane();
		}
	}

	final void drawBullets(Graphics g) {
		// While the plane is dead the latches are kept, so a press made then fires when the plane
		// returns.
		if (playerAlive && health > 0) {
			// firePressed stays set while a bullet is on screen, so it fires as soon as that
			// bullet is gone.
			if (firePressed && (bullet == null || !bullet.visible)) {
				firePressed = false;
				bullet = new Bullet(this, 1);
			}
			if (altFirePressed) {
				altFirePressed = false;
				// A new missile replaces any missile already out.
				missile = new Bullet(this, 2);
			}
		}
		if (bullet != null) {
			bullet.paint(g);
			// Hidden once it is wholly above the top edge; the object is kept until the next shot
			// replaces it.
			if (bullet.posY < -bulletImage.getHeight()) {
				bullet.visible = false;
			}
		}
		if (missile != null) {
			missile.paint(g);
		}
	}

	/**
	 * With health left the plane sails, drifting while LEFT or RIGHT is held; without, it dies.
	 * After a death it comes back, or the game is over once no life is left.
	 */
	final void drawPlayer(Graphics g) {
		if (playerAlive) {
			// With no health left, the renderer plays the death sequence frame by frame.
			if (health <= 0) {
				explosionX = planeX;
				explosionY = planeTop();
				renderer.drawDeath(g);
			} else if (keysDown[0]) {
				renderer.driftLeft(g, directGraphics, frameCounter);
			} else if (keysDown[1]) {
				renderer.driftRight(g, directGraphics, frameCounter);
			} else {
				renderer.drawPlane(g, directGraphics, frameCounter);
			}
			playerCenterX = planeX + planeSpan;
		} else if (++spawnCounter > RESPAWN_FRAMES) {
			if (livesLeft <= 0) {
				gameOver = true;
				playerDead = true;
				gameState = 5;
				AirRaidIII_N80.state = 10;
				midlet.display.setCurrent(midlet.mainCanvas);
			} else {
				playerAlive = true;
				health = FULL_HEALTH;
				soundState = 1;
			}
		}
	}

	final void hitPlane() {
		// A plane that is dying takes no more damage; each hit restarts the flash.
		if (playerAlive && health > 0) {
			health--;
			flashing = true;
			flashFrames = 0;
		}
	}

	final int planeTop() {
		// Screen y of the plane's top. With horizonY 90 and both offsets at 0, it is 205.
		return planeBaseY + planeOffsetY + 115 + horizonY;
	}

	static boolean overlaps(int ax, int ay, Image a, int bx, int by, Image b) {
		// The comparisons are strict, so boxes that only touch do not overlap: a box at x 0 and 10
		// px wide misses one at x 10.
		return ax < bx + b.getWidth() && bx < ax + a.getWidth() && ay < by + b.getHeight() && by < ay + a.getHeight();
	}
}
