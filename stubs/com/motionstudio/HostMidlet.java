/*
 * Replacement for the MIDlet base class of the com.motionstudio framework, which can't be had: it
 * shows a ScreenCanvas and ticks it every 60 ms.
 */
package com.motionstudio;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class HostMidlet extends MIDlet {

    private Timer timer;

    protected final void show(final ScreenCanvas screen) {
        Display.getDisplay(this).setCurrent(screen);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                screen.tick();
            }
        }, 0L, 60L);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
