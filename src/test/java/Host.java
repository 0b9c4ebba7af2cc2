import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator without a window, on the test's own classes, the way
 * ../shared/host.md describes, and waits for what it does. Record stores are files in a folder of
 * this JVM's own, so that they outlast a restart of the MIDlet.
 */
final class Host {

    static {
        // Set in the static initialiser, before MicroEmulator reads user.home. The nanoTime folder
        // keeps each JVM's stores apart, while a restart in the same JVM still finds them.
        System.setProperty("user.home", new File("target/rms-" + System.nanoTime()).getAbsolutePath());
    }

    private Host() {
    }

    static MIDlet start(String midletClass, String jad) throws Exception {
        // A 240 × 320 device to match the games' fixed screen size, and file record stores. The
        // system class loader lets the tests and the MIDlet share classes and statics.
        final String[] args = { "--resizableDevice", "240", "320", "--rms", "file", "--appclassloader", "system", midletClass,
                "--propertiesjad", jad };
        // Kept so that after a restart the wait is for the new instance and not the old one.
        final MIDlet before = MIDletBridge.getCurrentMIDlet();
        Thread host = new Thread(() -> Headless.main(args));
        // A daemon thread, so the emulator does not keep the JVM alive after the tests.
        host.setDaemon(true);
        host.start();
        waitFor("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() != before
                && MIDletBridge.getCurrentMIDlet().getClass().getName().equals(midletClass) && display() != null);
        return MIDletBridge.getCurrentMIDlet();
    }

    /** Waits until the display shows the displayable. */
    static void shown(Displayable displayable) throws Exception {
        waitFor("the display to show " + displayable, () -> display().getCurrent() == displayable);
    }

    /** Presses and releases a key on what the display shows, as the device's keypad does. */
    static void press(int key) {
        DisplayAccess display = display();
        // Pressed and released back to back, so the key is never left held.
        display.keyPressed(key);
        display.keyReleased(key);
    }

    /** Presses the key of a game action, as the canvas maps it. */
    static void press(Canvas canvas, int gameAction) {
        press(canvas.getKeyCode(gameAction));
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition) throws Exception {
        // Gives up after 15 s and polls every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
