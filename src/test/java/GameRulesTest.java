/*
 * Checks the game's rules frame by frame on a new GameCanvas for each test, painted into an
 * off-screen image instead of a display. Each test sets state by hand, such as a ship alive, a
 * torpedo or a bullet in place, then calls spawn, patrol or hitShip directly or lets paint run
 * them, and checks the fields afterwards. framesUntil paints frames until a condition holds and
 * fails after 200.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the game rests on, frame by frame on a game canvas of the running MIDlet's that the
 * MIDlet's timer does not tick.
 */
public class GameRulesTest {

    static AirRaidIII_N80 midlet;
    static Graphics g;
    GameCanvas game;

    @BeforeClass
    public static void startMidlet() throws Exception {
        midlet = (AirRaidIII_N80) Host.start("AirRaidIII_N80", "AirRaidIII_N80.jad");
        Host.waitFor("the main canvas", () -> midlet.started);
        // A mutable image the size of the device screen gives a Graphics that paint can draw on
        // without a display.
        g = Image.createImage(240, 320).getGraphics();
    }

    @Before
    public void newGame() {
        game = new GameCanvas(midlet);
        // restart starts true, so this first frame runs newGame, which builds the ships and the
        // level.
        frame();
    }

    void frame() {
        game.tick();
        game.paint(g);
    }

    void framesUntil(String what, Host.Condition check) throws Exception {
        // The condition is tested before each frame, so one already true costs no frame.
        for (int i = 0; !check.holds(); i++) {
            if (i == 200) {
                throw new AssertionError("no " + what + " after 200 frames");
            }
            frame();
        }
    }

    @Test
    public void spawnPicksASideItsRangeAndStartsTheLanding() {
        EnemyShip ship = new EnemyShip(game, 0, game.shipImage, 0, 2, game.shotImage);
        boolean left = false, right = false;
        // The side a spawn takes varies between calls, and 200 calls are relied on to show both.
        for (int i = 0; i < 200; i++) {
            game.firePressed = true;
            ship.spawn(g, GameCanvas.directGraphics);
            if (ship.facingRight) {
                right = true;
                assertTrue("right " + game.landX, game.landX >= 215 && game.landX <= 294);
                assertEquals(50 + GameCanvas.horizonY + 15, ship.baseY);
            } else {
                left = true;
                assertTrue("left " + game.landX, game.landX >= -149 && game.landX <= -70);
                assertEquals(50 + GameCanvas.horizonY + 8, ship.baseY);
            }
            // Each spawn puts the ship at landX and begins a landing from frame 0.
            assertEquals(game.landX, ship.offsetX);
            assertTrue(game.landing && ship.started);
            assertEquals(0, game.landFrame);
            assertFalse(game.firePressed);
        }
        assertTrue(left && right);
    }

    @Test
    public void patrolDropsATorpedoThatSinksRunsAwayAndClearsItsFlagsOnLeaving() {
        EnemyShip ship = game.enemyShips[0];
        // Ship 0 is set at its launchX, which startStage leaves at 0, and marked alive, so one
        // patrol call drops a torpedo.
        ship.offsetX = game.launchX[0];
        game.enemyAlive[0] = true;
        ship.patrol(GameCanvas.directGraphics, g);
        assertTrue(game.torpedoActive);
        assertFalse(game.waitingTorpedo);
        Torpedo torpedo = game.torpedo;
        assertEquals(GameCanvas.shotX, torpedo.posX);

        // With the plane 50 to the left, the torpedo, once sunk, runs right by 8 each update and
        // clears its flags on passing x 240.
        GameCanvas.playerCenterX = GameCanvas.shotX - 50;
        for (int i = 0; !game.torpedoDone; i++) {
            assertTrue(i < 100);
            torpedo.update(g);
        }
        assertTrue(torpedo.posY >= 119 + 10 + 5 + GameCanvas.horizonY + 10);
        int x = torpedo.posX;
        torpedo.update(g);
        assertEquals("away from the plane", x + 8, torpedo.posX);
        while (game.torpedoActive) {
            assertTrue(torpedo.posX <= 240);
            torpedo.update(g);
        }
        assertFalse(game.torpedoDone);
    }

    @Test
    public void shotAndTorpedoThatReachThePlaneCostHealthAndTheMissileStopsATorpedo() throws Exception {
        EnemyShip shooter = game.enemyShips[1];
        // The shot is placed in ship space, 10 right of the plane's left edge and 10 above its
        // top, because drawShots adds scrollOffset to its x.
        shooter.launch(game.planeX - game.scrollOffset + 10, game.planeTop() - 10, false);
        framesUntil("hit by the shot", () -> !shooter.active);
        assertEquals(GameCanvas.FULL_HEALTH - 1, game.health);
        assertTrue(game.flashing);

        // A torpedo 20 above the plane reaches it through drawTorpedo and costs a second point of
        // health.
        game.torpedo = new Torpedo(game, game.planeX + 10, game.planeTop() - 20, false);
        game.torpedoActive = true;
        framesUntil("hit by the torpedo", () -> !game.torpedoActive);
        assertEquals(GameCanvas.FULL_HEALTH - 2, game.health);

        // One frame with altFirePressed set makes drawBullets launch the missile.
        game.altFirePressed = true;
        frame();
        Bullet missile = game.missile;
        int y = missile.posY;
        // A torpedo 15 above the missile runs into it first: the missile is dropped, the torpedo
        // stopped, and health stays at 3.
        game.torpedo = new Torpedo(game, missile.posX, missile.posY - 15, false);
        game.torpedoActive = true;
        framesUntil("the torpedo stopped", () -> !game.torpedoActive);
        assertEquals("the missile stays where it is launched", y, missile.posY);
        assertNull(game.missile);
        assertEquals(GameCanvas.FULL_HEALTH - 2, game.health);
    }

    @Test
    public void aShipGoesDownOnItsThirdHitAndOnlyTheBossClearsTheStage() {
        for (int i = 1; i < GameCanvas.SHIPS; i++) {
            EnemyShip ship = game.enemyShips[i];
            game.enemyAlive[i] = true;
            for (int hit = 1; hit <= 3; hit++) {
                // Each bullet is put at the ship's on-screen top-left, which overlaps it, so every
                // hitShip call counts.
                game.bullet = new Bullet(game, 1);
                game.bullet.posX = game.scrollOffset + ship.offsetX;
                game.bullet.posY = ship.baseY;
                game.hitShip(i);
                assertFalse(game.bullet.visible);
                assertEquals(hit < 3, game.enemyAlive[i]);
            }
            assertTrue(game.explosionActive);
            assertEquals(i == GameCanvas.SHIPS - 1, game.levelDone);
        }
        // Each of ships 1 to 3 gives three hits of 10 and a kill of 40, so 70 a ship and 210 in
        // all.
        assertEquals(3 * (3 * 10 + 40), game.score);
        assertTrue(game.stageCleared);
        assertEquals(5, game.gameState);
    }

    @Test
    public void deathTakesALifeThenThePlaneComesBackWithFullHealth() throws Exception {
        // Health 0 makes drawPlayer play the death each frame until playerAlive goes false.
        game.health = 0;
        framesUntil("the end of the death sequence", () -> !game.playerAlive);
        assertEquals(GameCanvas.LIVES - 1, game.livesLeft);
        assertEquals(90, game.planeX);
        assertEquals(0, game.deathPhase);
        assertTrue(game.explosionActive);
        // After RESPAWN_FRAMES more frames with lives left, drawPlayer brings the plane back with
        // FULL_HEALTH.
        framesUntil("the plane back", () -> game.playerAlive);
        assertEquals(GameCanvas.FULL_HEALTH, game.health);
        assertEquals(GameCanvas.LIVES - 1, game.livesLeft);
    }
}
