/*
 * Replacement for the animation class of the com.motionstudio framework, which can't be had. An
 * animation resource is plain text: six whole numbers a frame, "x y width height screenX screenY",
 * the region of the frames image that the frame shows and where it goes on the screen.
 */
package com.motionstudio;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.nokia.mid.ui.DirectGraphics;

public class Animation {

    public final int frameCount;
    public final boolean loop;

    private final Image frames;
    private final int[] regions;

    public Animation(String resource, Image frames, boolean loop) throws java.io.IOException {
        this.frames = frames;
        this.loop = loop;
        InputStream in = getClass().getResourceAsStream(resource);
        if (in == null) {
            throw new java.io.IOException("no animation " + resource);
        }
        int[] numbers = new int[64];
        int count = 0;
        int value = -1;
        for (int c = in.read(); ; c = in.read()) {
            if (c >= '0' && c <= '9') {
                value = (value < 0 ? 0 : value * 10) + (c - '0');
            } else {
                if (value >= 0) {
                    if (count == numbers.length) {
                        int[] grown = new int[count * 2];
                        System.arraycopy(numbers, 0, grown, 0, count);
                        numbers = grown;
                    }
                    numbers[count++] = value;
                    value = -1;
                }
                if (c == -1) {
                    break;
                }
            }
        }
        in.close();
        frameCount = count / 6;
        regions = numbers;
    }

    public void drawFrame(Graphics g, DirectGraphics dg, int frame) {
        int i = frame * 6;
        g.drawRegion(frames, regions[i], regions[i + 1], regions[i + 2], regions[i + 3], 0,
                regions[i + 4], regions[i + 5], Graphics.TOP | Graphics.LEFT);
    }
}
