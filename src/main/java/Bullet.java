/*
 * A single player shot. The constructor places it at the plane's x plus game.bulletOffset plus 3,
 * 95 pixels below horizonY, and starts the fire sound. Each paint call draws it while visible,
 * first moving type 1 shots up 9 pixels.
 */
import javax.microedition.lcdui.Graphics;

public final class Bullet {

    private final GameCanvas game;
    int posX;
    int posY;
    boolean visible;
    int type;

    Bullet(GameCanvas gameCanvas, int bulletType) {
        this.game = gameCanvas;
        this.posX = game.planeX + game.bulletOffset + 3;
        this.posY = 95 + GameCanvas.horizonY;
        this.visible = true;
        this.type = bulletType;
        MainCanvas.playTrack("/sound/UserFire.amr", "audio/amr");
        MainCanvas.playSound(0);
    }

    public final void paint(Graphics g) {
        if (this.visible) {
            if (this.type == 1) {
                this.posY -= 9;
            }

            // Plane types 1 to 3 take the else branch and draw the shot 5 pixels further right.
            if (game.planeType != 1 && game.planeType != 2 && game.planeType != 3) {
                g.drawImage(game.bulletImage, this.posX, this.posY, 20);
            } else {
                g.drawImage(game.bulletImage, this.posX + 5, this.posY, 20);
            }
        }

    }
}
