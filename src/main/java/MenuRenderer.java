import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuRenderer {

    /**
     * Draws one row per image in items, 25 px apart from y; only the selected row also gets the
     * cursor. Anchor 20 is TOP | LEFT.
     */
    public static final void drawMenu(final Graphics g,
            final Image[] items,
            final int x,
            final int y,
            final byte selected,
            final Image cursor,
            final Image star,
            final Image ship) {
        DirectUtils.getDirectGraphics(g);
        // System face (0), bold (1), small size (8).
        g.setFont(Font.getFont(0, 1, 8));
        // selected is compared by index, so a value outside 0 to items.length - 1 draws no cursor.
        for (int i = 0; i < items.length; i++) {
            if (i == selected) {
                g.drawImage(items[i], x + 5, y + (i * 25), 20);
                // (x - 10) + 1 + 5 puts the cursor at x - 4, just left of the item drawn at x + 5.
                g.drawImage(cursor, ((x - 10) + 1) + 5, y + (i * 25), 20);
                g.drawImage(star, x - 35, y + (i * 25), 20);
            } else {
                g.drawImage(items[i], x + 5, y + (i * 25), 20);
                g.drawImage(star, x - 35, y + (i * 25), 20);
            }
        }

        // scrollX steps left one pixel per call until it reaches -71, then wraps to 320, so ship
        // re-enters from the right.
        if (MainCanvas.scrollX >= -70) {
            MainCanvas.scrollX--;
        }
        // The decrement above reaches -71 exactly from -70. So the wrap is always hit, and the
        // ship is back at 320 on the next call.
        if (MainCanvas.scrollX == -71) {
            MainCanvas.scrollX = 320;
        }

        // The ship is visible only inside this strip; the full-screen clip is restored afterwards.
        g.setClip(19, 238, 205, 68);
        g.drawImage(ship, MainCanvas.scrollX, 270, 20);
        // Restoring assumes the 240 × 320 screen that the rest of the drawing also uses.
        g.setClip(0, 0, 240, 320);
    }
}
