/*
 * Replacement for the screen class of the com.motionstudio framework, which can't be had: a
 * full-screen Canvas that paints its background colour, then hands over to the screen's
 * paintMenu; its HostMidlet calls tick, which runs the screen's updateMenu and repaints.
 */
package com.motionstudio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class ScreenCanvas extends Canvas {

    int background;
    int contentX;
    int contentY;
    boolean initialised;

    protected ScreenCanvas(HostMidlet host) {
        setFullScreenMode(true);
    }

    /** Chooses the background colour, 0xRRGGBB. */
    protected final void setBackground(int colour) {
        background = colour;
    }

    /** Sets where drawContent puts the content. */
    protected final void setPosition(int x, int y) {
        contentX = x;
        contentY = y;
    }

    /** The screen the host begins with. This stand-in's host has one screen, so it keeps none. */
    protected final void setStartScreen(int screen) {
    }

    /** Marks the screen ready: its content is drawn from then on. This stand-in has no options. */
    protected final void initialise(boolean withSound, boolean withIntro) {
        initialised = true;
    }

    /**
     * Draws the content, a 16 px square, at the position set by setPosition moved by (dx, dy):
     * white, or yellow when highlighted.
     */
    protected final void drawContent(Graphics g, int dx, int dy, boolean highlighted) {
        if (!initialised) {
            return;
        }
        g.setColor(highlighted ? 0xFFFF00 : 0xFFFFFF);
        g.fillRect(contentX + dx, contentY + dy, 16, 16);
    }

    protected abstract void paintMenu(Graphics g);

    protected abstract void updateMenu();

    protected void paint(Graphics g) {
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());
        paintMenu(g);
    }

    final void tick() {
        updateMenu();
        repaint();
    }
}
