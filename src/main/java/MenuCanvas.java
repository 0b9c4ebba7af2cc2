import com.motionstudio.HostMidlet;
import com.motionstudio.ScreenCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Implements the main menu screen.
 */
public final class MenuCanvas extends ScreenCanvas {

    /**
     * The menu cursor.
     */
    int cursor = initialIndex;

    /**
     * The initial cursor position.
     */
    public static int initialIndex = 0;

    int phase;

    MenuCanvas(HostMidlet parentMidlet) {
        super(parentMidlet);

        // Set the first phase.
        setPhase(0);

        setPosition(113, 238);
    }

    /**
     * Paints the menu.
     *
     * @param g The graphics object to use to paint.
     */
    protected final void paintMenu(Graphics g) {
        // Resets the clip to the full 240x320 screen before drawing.
        g.setClip(0, 0, 240, 320);

        // Whether the cursor is away from its initial position.
        boolean cursorMoved = (this.cursor != MenuCanvas.initialIndex);
        drawContent(g, 0, 0, cursorMoved);
    }

    /**
     * Updates the menu for its current phase.
     */
    protected final void updateMenu() {

        // Only phase 0 has work; any other phase value does nothing here.
        switch (this.phase) {
            case 0: {   // Initialisation.
                setStartScreen(-1);

                initialise(false, false);
            }
        }
    }

    /**
     * Activates a phase of the menu.
     *
     * @param phase The phase to activate.
     */
    protected final void setPhase(int phase) {

        // Only phase 0 is recognised; other values leave the current phase unchanged.
        switch (phase) {
            case 0: {
                this.phase = 0;

                setBackground(0);
                break;
            }
        }
    }
}
