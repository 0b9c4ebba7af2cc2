/*
 * Plays the game end to end inside one running MIDlet, pressing keys through the headless display
 * and polling shared fields with Host.waitFor instead of painting frames itself. The tests run in
 * name order and build on each other: a_ scores 10 with one hit, b_ loses every life and enters
 * that score under a name, c_ starts a new game and checks pause and continue, and d_ clears a
 * stage and restarts the MIDlet to see the saved stage and score table read back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Plays the game in the running MIDlet: the game ticks on the MIDlet's own timer.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GamePlayTest {

    /**
     * Static so that the one MIDlet started in startGame serves all four tests; start() reassigns
     * all three when d_ restarts it.
     */
    static AirRaidIII_N80 midlet;
    static MainCanvas menu;
    static GameCanvas game;

    @BeforeClass
    public static void startGame() throws Exception {
        start();
        Host.waitFor("the intro", () -> AirRaidIII_N80.state == 1);
        Host.press(menu, Canvas.FIRE);
        Host.waitFor("the main menu", () -> AirRaidIII_N80.state == 2);
        play();
    }

    static void start() throws Exception {
        midlet = (AirRaidIII_N80) Host.start("AirRaidIII_N80", "AirRaidIII_N80.jad");
        Host.waitFor("the main canvas", () -> midlet.started);
        menu = midlet.mainCanvas;
        game = midlet.gameCanvas;
    }

    /** Start2play, or what the menu's first item has become, from the main menu. */
    static void play() throws Exception {
        menu.selected = 0;
        Host.press(menu, Canvas.FIRE);
        Host.shown(game);
        // The first paint of the game canvas runs newGame, which clears restart and, through
        // startStage, sets level.
        Host.waitFor("the game to begin", () -> !game.restart && game.level != null);
    }

    /** Puts the plane under the ship so that a bullet fired now reaches it. */
    static void aimAt(EnemyShip ship) {
        // planeX is set so that planeX + bulletOffset + 3 equals the ship's on-screen centre: a
        // ship drawn at screen x 100 and 40 wide has centre 120, and with bulletOffset 9 planeX
        // becomes 108.
        game.planeX = game.scrollOffset + ship.offsetX + ship.bitmap.getWidth() / 2 - game.bulletOffset - 3;
    }

    @Test
    public void a_fireShootsAndAHitScoresAndMarksTheShip() throws Exception {
        EnemyShip ship = game.enemyShips[0];
        // Ship 1 starts only once ship 0's landing is over, and drawShips runs hitShip for a ship
        // only after its landing, so a bullet fired earlier would not count.
        Host.waitFor("ship 0 to land", () -> game.enemyShips[1].started);
        aimAt(ship);
        Host.press(game, Canvas.FIRE);
        Host.waitFor("the hit", () -> game.score > 0);
        // A first hit scores only its 10: the extra 40 and the ship's removal come only when
        // hitsLeft is already 0.
        assertEquals(10, game.score);
        assertEquals(1, ship.hitsLeft);
        assertTrue(ship.exploding);
        assertTrue(game.enemyAlive[0]);
    }

    @Test
    public void b_losingEveryLifeEndsTheGameThenTheScorePromptAndNameEntrySaveTheTable() throws Exception {
        // Each pass waits for the plane to be back, then sets health to 0 so that drawPlayer
        // starts the death; livesLeft falling by one shows the death has run.
        for (int lives = GameCanvas.LIVES; lives > 0; lives--) {
            final int before = lives;
            Host.waitFor("the plane back", () -> game.playerAlive || AirRaidIII_N80.state == 10);
            game.health = 0;
            Host.waitFor("a life lost", () -> game.livesLeft == before - 1);
        }
        Host.waitFor("GAME OVER", () -> AirRaidIII_N80.state == 10);
        assertTrue(game.gameOver && game.playerDead);
        assertEquals(5, game.gameState);
        Host.shown(menu);

        Host.press(menu, Canvas.FIRE);
        Host.waitFor("the submit prompt on screen", () -> AirRaidIII_N80.state == 13 && menu.backVal == 1);
        // No: a score that ties or beats the table's still asks for a name, to keep it.
        Host.press(-7);
        Host.shown(midlet.nameForm);
        assertFalse(menu.submitRequested);
        midlet.nameForm.nameField.setString("Ace");
        Host.display().commandAction(midlet.nameForm.okCommand, midlet.nameForm);
        Host.waitFor("the main menu", () -> AirRaidIII_N80.state == 2);
        // The score of 10 from a_ tops the table and the earlier first entry, A, moves down one.
        assertEquals("Ace", menu.topNames[0]);
        assertEquals(10, menu.topScores[0]);
        assertEquals("A", menu.topNames[1]);
        RecordStore mim = RecordStore.openRecordStore("Mim", false);
        String table = new DataInputStream(new ByteArrayInputStream(mim.getRecord(1))).readUTF();
        mim.closeRecordStore();
        assertTrue(table, table.startsWith("Ace@10/A*0~"));
    }

    @Test
    public void c_pauseAndContinueGoesOnNewGameStartsOver() throws Exception {
        // After GAME OVER the first item is Play Again: a new game, with the score at 0.
        play();
        // A new game keeps the score its caller sets, here 0; 30 is then set by hand to tell a
        // continued game from a new one.
        assertEquals(0, game.score);
        assertEquals(GameCanvas.LIVES, game.livesLeft);
        game.score = 30;
        Level level = game.level;

        // Soft key -6 pauses: keyPressed clears the held keys, sets state 15, checkCont 1 and
        // backVal 0, and shows the menu.
        Host.press(-6);
        Host.shown(menu);
        assertEquals(15, AirRaidIII_N80.state);
        assertEquals(1, menu.checkCont);
        assertEquals(0, menu.backVal);
        menu.selected = 0;
        Host.press(menu, Canvas.FIRE);
        Host.shown(game);
        // Continue returns to the same Level object and score 30, so newGame did not run.
        assertEquals(20, AirRaidIII_N80.state);
        assertSame(level, game.level);
        assertEquals(30, game.score);

        // -7 pauses too; item 1 then starts a new game, seen in a new Level and a score back at 0.
        Host.press(-7);
        Host.shown(menu);
        menu.selected = 1;
        Host.press(menu, Canvas.FIRE);
        Host.shown(game);
        Host.waitFor("a new game", () -> game.level != level && !game.restart);
        assertEquals(0, game.score);
    }

    @Test
    public void d_clearingAStageSavesItAndTheNextStartBeginsThere() throws Exception {
        Level level = game.level;
        // Each ship is taken down once it has landed, when the next one comes.
        Host.waitFor("ship 0 to land", () -> game.enemyShips[1].started);
        // Clearing enemyAlive takes a ship down without bullets; the boss spawns only once ships 0
        // to 2 are all not alive.
        game.enemyAlive[0] = false;
        Host.waitFor("ship 1 to land", () -> game.enemyShips[2].started);
        game.enemyAlive[1] = false;
        Host.waitFor("ship 2 to land", () -> !game.landing);
        game.enemyAlive[2] = false;
        EnemyShip boss = level.boss;
        Host.waitFor("the boss to land", () -> boss.started && !game.landing);
        // With hitsLeft at 0 the next hit downs the boss, which raises savedLevel and calls
        // saveStage.
        boss.hitsLeft = 0;
        aimAt(boss);
        Host.press(game, Canvas.FIRE);
        Host.waitFor("the stage cleared", () -> game.savedLevel == 2);
        assertFalse(game.enemyAlive[GameCanvas.SHIPS - 1]);
        // savedLevel counts up just before the stage is written.
        Host.waitFor("the stage saved", () -> {
            RecordStore mph = RecordStore.openRecordStore("MPH", false);
            String stage = new String(mph.getRecord(1));
            mph.closeRecordStore();
            return stage.equals("2");
        });
        // paint starts the next stage once the boss's explosion has ended, giving a new Level,
        // levelDone false and gameState 1.
        Host.waitFor("the next stage", () -> game.level != level && !game.levelDone);
        assertEquals(1, game.gameState);

        // A restart of the MIDlet: what a new JVM would have afresh is set back.
        midlet.ticker.cancel();
        midlet.notifyDestroyed();
        VservManager.startMainApp = false;
        AirRaidIII_N80.isStartInstanceRunning = false;
        AirRaidIII_N80.state = 0;
        ScoreStore.loaded = false;
        AirRaidIII_N80 first = midlet;
        // The new instance reads stage 2 and the Ace entry back because Host keeps record stores
        // as files that outlast the MIDlet.
        start();
        assertNotSame(first, midlet);
        assertEquals(2, game.savedLevel);
        assertEquals("Ace", menu.topNames[0]);
        assertEquals(10, menu.topScores[0]);
    }
}
