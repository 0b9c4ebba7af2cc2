/*
 * Replacement for the Nokia UI API's FullCanvas, which no registry serves: a Canvas that takes the
 * whole screen. MIDP 2.0's setFullScreenMode does that work.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    /**
     * Nokia's FullCanvas throws IllegalStateException from addCommand; this stub keeps Canvas's
     * command support.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
