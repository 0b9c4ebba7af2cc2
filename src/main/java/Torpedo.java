/*
 * A falling enemy projectile. update drops it each call toward a floor just below the plane,
 * alternating spriteA and spriteB on even frames. Once owner.torpedoDone is set, it slides 8
 * pixels per call sideways until it leaves -90 to 240, and then torpedoActive and torpedoDone are
 * cleared. draw treats posX as a screen x, while drawShifted adds owner.scrollOffset.
 */
import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Torpedo {

    private final GameCanvas owner;
    int posX;
    int posY;
    boolean mirrored;

    Torpedo(GameCanvas gameCanvas, int x, int y, boolean mirror) {
        this.owner = gameCanvas;
        this.posX = x;
        this.posY = y;
        this.mirrored = mirror;
    }

    public final void draw(Graphics g, DirectGraphics dg, Image img) {
        if (!this.mirrored) {
            g.drawImage(img, this.posX, this.posY, 20);
        } else {
            dg.drawImage(img, this.posX, this.posY, 20, DirectGraphics.FLIP_HORIZONTAL);
        }
    }

    public final void drawShifted(Graphics g, DirectGraphics dg, Image img) {
        if (!this.mirrored) {
            g.drawImage(img, this.owner.scrollOffset + this.posX, this.posY, 20);
        } else {
            dg.drawImage(img, this.owner.scrollOffset + this.posX, this.posY, 20, DirectGraphics.FLIP_HORIZONTAL);
        }
    }

    public final void update(Graphics g) {
        // Types 1 and 2 fall 7 pixels per call down to planeOffsetY + horizonY + 144; other types
        // fall 5 pixels down to planeOffsetY + horizonY + 147.
        if (owner.planeType == 1 || owner.planeType == 2) {
            if (posY < owner.planeOffsetY + 119 + 10 + 5 + GameCanvas.horizonY + 10) {
                posY += 7;
            } else {
                owner.torpedoDone = true;
            }
        } else if (posY < owner.planeOffsetY + 119 + 10 + 5 + GameCanvas.horizonY + 5 + 8) {
            posY += 5;
        } else {
            owner.torpedoDone = true;
        }

        // spriteFrame lives on the owner, so every user of it shares this two-frame cycle.
        if (owner.spriteFrame == 0) {
            this.draw(g, GameCanvas.directGraphics, owner.spriteA);
            if (owner.frameCounter % 2 == 0) {
                ++owner.spriteFrame;
            }
        } else if (owner.spriteFrame == 1) {
            this.draw(g, GameCanvas.directGraphics, owner.spriteB);
            if (owner.frameCounter % 2 == 0) {
                owner.spriteFrame = 0;
            }
        }

        if (owner.torpedoDone) {
            if (!owner.torpedoReverse) {
                // The slide moves away from the player relative to the launch point: a
                // playerCenterX right of shotX sends the torpedo left, and otherwise right.
                if (GameCanvas.playerCenterX > GameCanvas.shotX) {
                    posX -= 8;
                } else {
                    posX += 8;
                }
            } else if (GameCanvas.playerCenterX > GameCanvas.shotX) {
                posX -= 8;
            } else {
                posX += 8;
            }

            if (posX > 240 || posX < -90) {
                owner.torpedoActive = false;
                owner.torpedoDone = false;
            }
        }

    }
}
