/*
 * Replacement for the Nokia UI API's DirectGraphics, which no registry serves: flipped images and
 * alpha-blended polygons, drawn through MIDP 2.0's Graphics.drawRegion and an ARGB image from
 * Image.createRGBImage.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectGraphics {

    public static final int FLIP_HORIZONTAL = 8192;

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        // Only FLIP_HORIZONTAL is honoured in this stub. The Nokia API also applies FLIP_VERTICAL
        // and the rotations, which are ignored here.
        int transform = (manipulation & FLIP_HORIZONTAL) != 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }

    /**
     * Fills the polygon with argb, blended over what is drawn already by its alpha. A pixel is
     * inside when the horizontal line through its centre crosses the edges an odd number of times.
     */
    public void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int n, int argb) {
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for (int i = 0; i < n; i++) {
            left = Math.min(left, xs[xOffset + i]);
            right = Math.max(right, xs[xOffset + i]);
            top = Math.min(top, ys[yOffset + i]);
            bottom = Math.max(bottom, ys[yOffset + i]);
        }
        // Only the part inside the clip is made into an image.
        left = Math.max(left, g.getClipX());
        top = Math.max(top, g.getClipY());
        right = Math.min(right, g.getClipX() + g.getClipWidth());
        bottom = Math.min(bottom, g.getClipY() + g.getClipHeight());
        int width = right - left, height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            double py = top + row + 0.5;
            boolean[] inside = new boolean[width];
            for (int i = 0, j = n - 1; i < n; j = i++) {
                double yi = ys[yOffset + i], yj = ys[yOffset + j];
                if ((yi > py) != (yj > py)) {
                    double cross = xs[xOffset + i] + (py - yi) * (xs[xOffset + j] - xs[xOffset + i]) / (yj - yi);
                    for (int col = Math.max(0, (int) Math.ceil(cross - 0.5) - left); col < width; col++) {
                        inside[col] = !inside[col];
                    }
                }
            }
            for (int col = 0; col < width; col++) {
                pixels[row * width + col] = inside[col] ? argb : 0;
            }
        }
        g.drawImage(Image.createRGBImage(pixels, width, height, true), left, top, Graphics.TOP | Graphics.LEFT);
    }
}
