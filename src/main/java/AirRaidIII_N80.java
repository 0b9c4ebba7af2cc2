/*
 * Runs the MIDlet lifecycle for the game and builds the screens that share its fields. startApp
 * first shows a start ad through VservManager and does nothing more until that class's static
 * startMainApp flag is set. It then calls startMainApp, which runs its body once: it loads the
 * score table into mainCanvas, schedules the ticker and fills or reads gameCanvas.records from the
 * "MPH" store. constructorMainApp must already have created display, the screens and the ticker.
 * The static state field is shared by every screen and by the ticker, which picks the screen to
 * tick from it.
 */
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class AirRaidIII_N80 extends MIDlet {
    Display display;
    MainCanvas mainCanvas;
    GameCanvas gameCanvas;
    NameEntryForm nameForm;
    HallOfFameForm hallOfFameForm;
    ScoreSubmitForm submitForm;
    GameTicker ticker;
    /**
     * Screen selector that the ticker dispatches on: 20 ticks the game canvas, 11 the submit form,
     * 12 the hall of fame, and any other value the main canvas. The forms set it to 2 whenever
     * they hand control back to mainCanvas.
     */
    public static int state;
    public int screenWidth;
    public int screenHeight;
    public int initialStage;
    int deviceType;
    /**
     * Makes startMainApp run its body once, so a later startApp call (for example, on resume) does
     * not reschedule the ticker or reload the records.
     */
    boolean started;
    String scoreTable;
    Font textFont;
    Font titleFont;

    static Hashtable configHashTable;
    static boolean isStartInstanceRunning=false;

    protected final void startMainApp() {
        if (!started) {
            scoreTable = ScoreStore.getScoreTable();
            mainCanvas.parseScoreTable(scoreTable);
            (new Timer()).schedule(ticker, 0L, 60L);
            screenWidth = 240;
            screenHeight = 320;
            initialStage = 1;
            try {
                gameCanvas.recordStore = RecordStore.openRecordStore("MPH", true);
                byte[] rec;
                // A new store is filled from the in-memory defaults in gameCanvas.records, one
                // record per entry, in array order.
                if (gameCanvas.recordStore.getNumRecords() == 0) {
                    for (int i = 0; i < gameCanvas.records.length; i++) {
                        gameCanvas.recordStore.addRecord(gameCanvas.records[i].getBytes(), 0, gameCanvas.records[i].getBytes().length);
                    }
                } else {
                    // The buffer starts at one byte and only grows to the largest record seen so
                    // far, so it is reused across records. len limits each string to the current
                    // record's bytes. RMS record ids start at 1, so record i lands in slot i - 1.
                    rec = new byte[1];
                    for (int i = 1; i <= gameCanvas.recordStore.getNumRecords(); i++) {
                        if (gameCanvas.recordStore.getRecordSize(i) > rec.length) {
                            rec = new byte[gameCanvas.recordStore.getRecordSize(i)];
                        }
                        int len = gameCanvas.recordStore.getRecord(i, rec, 0);
                        gameCanvas.records[i - 1] = new String(rec, 0, len);
                    }
                }
                gameCanvas.recordStore.closeRecordStore();

                // savedLevel is the last character of the first record parsed as a number, so a
                // record ending in "3" gives level 3; only one digit is ever read. A non-digit
                // throws and goes to the catch below.
                if (gameCanvas.records[0] != null) {
                    gameCanvas.savedLevel = Integer.parseInt(gameCanvas.records[0].substring(gameCanvas.records[0].length() - 1));
                } else {
                    gameCanvas.savedLevel = 1;
                }
            } catch (Exception e) {
                System.out.println("yeah + " + e);
            }
            display.setCurrent(mainCanvas);
            started = true;
        }
    }

    protected final void pauseMainApp() {
    }

    protected final void destroyMainApp(boolean con) {
    }

    /**
     * Builds a fresh config table with the same keys as startApp and asks a new manager to show
     * its end ad.
     */
    public final void showAdAtEnd() {
        configHashTable = new Hashtable();
        configHashTable.put("appId", "YOUR_APP_ID");
        configHashTable.put("viewMandatory", "true");
        VservManager am = new VservManager(this, configHashTable);
        am.showAtEnd();
    }

    /**
     * Nothing is forwarded while the start ad is still running, because the main app has not been
     * started yet.
     */
    protected void pauseApp() {
        // Check if the flag startMainApp is true
        if (!VservManager.startMainApp) {
            return;
        }
        pauseMainApp();
    }

    protected void destroyApp(boolean condition) {
        destroyMainApp(condition);
    }

    /**
     * Must run before startMainApp, which uses mainCanvas, gameCanvas and ticker. The local fonts
     * and property strings are not kept.
     */
    public void constructorMainApp() {
        Font fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font fontMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        Font fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        Font boldLargeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        String versionString = getAppProperty("MIDlet-Name");
        String copyrightString = getAppProperty("MIDlet-Vendor");
        String profileString = getAppProperty("MicroEdition-Profile");

        // startMainApp sets these same three values again.
        screenWidth = 240;
        screenHeight = 320;
        initialStage = 1;
        // display is obtained before the screens are built, because every screen is handed this
        // MIDlet and later reaches display and state through it.
        display = Display.getDisplay(this);
        mainCanvas = new MainCanvas(this);
        gameCanvas = new GameCanvas(this);
        nameForm = new NameEntryForm(this);
        hallOfFameForm = new HallOfFameForm(this);
        submitForm = new ScoreSubmitForm(this);
        ticker = new GameTicker(this);
    }

    /**
     * Starts the main app once the start ad has finished, otherwise shows the
     * start ad.
     */
    protected void startApp() {
        // Check if the flag startMainApp is true
        if (VservManager.startMainApp) {
            startMainApp();
            return;
        }

        // The start ad is already being shown
        if (isStartInstanceRunning) {
            return;
        }
        // Static flag, so a second startApp call while the start ad is still showing returns above
        // instead of creating another manager.
        isStartInstanceRunning = true;

        configHashTable = new Hashtable();
        configHashTable.put("appId", "YOUR_APP_ID");
        configHashTable.put("viewMandatory", "true");
        VservManager am = new VservManager(this, configHashTable);
        am.showAtStart();
    }
}
