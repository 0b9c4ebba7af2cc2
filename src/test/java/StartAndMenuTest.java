/*
 * Starts the game MIDlet once through Host, then drives its main canvas with key presses and
 * checks the game's static state, its record stores and its sound. All four tests share the static
 * midlet and menu, so each begins where the one before it stopped: a leaves the game at the intro,
 * b and c work the menu, and d ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Name order is needed because the tests depend on each other: b's first select(2) needs the intro
 * that a reached, and d ends the MIDlet that the others use.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndMenuTest {

    static AirRaidIII_N80 midlet;
    static MainCanvas menu;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = (AirRaidIII_N80) Host.start("AirRaidIII_N80", "AirRaidIII_N80.jad");
        Host.waitFor("the main canvas", () -> midlet.started);
        menu = midlet.mainCanvas;
    }

    /**
     * FIRE is pressed on whatever screen is showing, so the call works only where that key leads
     * to the given state.
     */
    static void select(int state) throws Exception {
        Host.press(menu, Canvas.FIRE);
        Host.waitFor("state " + state, () -> AirRaidIII_N80.state == state);
    }

    @Test
    public void a_startsThroughTheAdStandInToTheLogoAndIntroWithTheStoresWritten() throws Exception {
        assertTrue(VservManager.startMainApp);
        Host.shown(menu);
        // Frames painted here as well run the logo's fade on; the logo must show through it.
        Host.waitFor("the logo loaded", () -> menu.assetsLoaded);
        Image screen = Image.createImage(240, 320);
        int[] logo = new int[1], pixel = new int[1];
        // This is the logo pixel that lands on screen pixel (150, 160) when the logo is drawn at
        // (14, 138): 150 - 14 = 136 and 160 - 138 = 22.
        MainCanvas.logoImg.getRGB(logo, 0, 1, 150 - 14, 160 - 138, 1, 1);
        // Frames are painted until that screen pixel matches the logo, or until state 0 ends
        // first, in which case the next assertion fails.
        while (AirRaidIII_N80.state == 0 && pixel[0] != logo[0]) {
            menu.paint(screen.getGraphics());
            screen.getRGB(pixel, 0, 1, 150, 160, 1, 1);
        }
        assertEquals("the logo after the fade", logo[0], pixel[0]);
        Host.waitFor("the intro after the logo's fade", () -> AirRaidIII_N80.state == 1);

        RecordStore mim = RecordStore.openRecordStore("Mim", false);
        String table = new DataInputStream(new ByteArrayInputStream(mim.getRecord(1))).readUTF();
        mim.closeRecordStore();
        // The store's first record holds a single UTF string, so the value the game wrote can be
        // compared in full, and then compared with the table the start read.
        assertEquals("A@0/B*0~C^0(D)0!E#0%F&0>1", table);
        assertEquals("what the start read from the new store", table, midlet.scoreTable);
        assertEquals("A", menu.topNames[0]);
        RecordStore mph = RecordStore.openRecordStore("MPH", false);
        assertEquals(midlet.gameCanvas.records[0], new String(mph.getRecord(1)));
        mph.closeRecordStore();
        assertEquals(1, midlet.gameCanvas.savedLevel);
    }

    @Test
    public void b_menuCursorWrapsAndEachItemOpensItsScreenAndComesBack() throws Exception {
        select(2);
        Host.press(menu, Canvas.UP);
        // From item 0, UP wraps round to item 7.
        Host.waitFor("the cursor to wrap to Exit", () -> menu.selected == 7);
        Host.press(menu, Canvas.DOWN);
        Host.waitFor("the cursor to wrap to Start2play", () -> menu.selected == 0);
        // Game2play, How2play, Top Score and About; Hall of Fame is OnlineScoresTest's
        int[] items = { 1, 2, 4, 6 };
        // screens[i] is the state that items[i] opens; for example, item 4 opens state 6, and
        // select(2) then returns to the menu.
        int[] screens = { 3, 4, 6, 8 };
        for (int i = 0; i < items.length; i++) {
            final int item = items[i];
            // DOWN is pressed one step at a time, and before is kept so the wait can see each
            // move. The items rise in order, so no wrap is needed.
            while (menu.selected != item) {
                byte before = menu.selected;
                Host.press(menu, Canvas.DOWN);
                Host.waitFor("the cursor to move", () -> menu.selected != before);
            }
            select(screens[i]);
            select(2);
        }
    }

    @Test
    public void c_soundSwapsItsIconOffAndOn() throws Exception {
        // The cursor is set directly on item 3. The second FIRE undoes the first, so the sound is
        // left on.
        menu.selected = 3;
        Host.press(menu, Canvas.FIRE);
        Host.waitFor("sound off", () -> !MainCanvas.soundPlayer.enabled);
        assertSame(MainCanvas.soundOffImg, menu.menu[3]);
        Host.press(menu, Canvas.FIRE);
        Host.waitFor("sound on", () -> MainCanvas.soundPlayer.enabled);
        assertSame(MainCanvas.soundOnImg, menu.menu[3]);
    }

    @Test
    public void d_exitEndsTheMidlet() throws Exception {
        // Item 7 is the entry that UP wrapped to in b.
        menu.selected = 7;
        Host.press(menu, Canvas.FIRE);
        Host.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
