/*
 * Drives one enemy ship through shared GameCanvas fields. The sprite sits at world x offsetX and y
 * baseY and is drawn shifted by game.scrollOffset; posX and posY hold a separate shot that launch
 * starts and move advances. spawn picks a random side and landing x, and drawHealthBar then steps
 * the ship diagonally. patrol and fireAtTarget sweep the ship between the limits of its slot and
 * release a projectile at game.launchX: patrol builds a Torpedo for slot 0, and fireAtTarget calls
 * launch on game.enemyShips[shipIndex].
 */
import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EnemyShip {

    private final GameCanvas game;
    /**
     * Set by launch; nothing in this class clears it.
     */
    boolean active = false;
    /**
     * Shot position, separate from the sprite position in offsetX and baseY; launch sets it and
     * move advances it.
     */
    int posX;
    int posY;
    Image shotImage = null;
    boolean exploding;
    int offsetX;
    int baseY;
    /**
     * Picks the indicator drawn above the sprite: 1 draws indicatorLeft, 0 draws indicatorRight,
     * and any other value draws none.
     */
    int hitsLeft;
    boolean movingLeft;
    boolean started;
    boolean facingRight;
    Image bitmap = null;
    int speed;
    boolean destroyed;

    /**
     * Side 0 starts the ship off screen on the right at offset 300, and any other side starts it
     * on the left at -200. hitsLeft 2 matches neither indicator branch, so no indicator is drawn
     * until hitsLeft changes.
     */
    EnemyShip(GameCanvas gameCanvas, int baseY, Image bitmap, int side, int speed, Image shotImage) {
        this.game = gameCanvas;
        this.speed = speed;
        this.baseY = baseY;
        if (side == 0) {
            this.offsetX = 300;
        } else {
            this.offsetX = -200;
        }

        this.hitsLeft = 2;
        this.destroyed = false;
        this.started = false;
        this.bitmap = bitmap;
        this.shotImage = shotImage;
    }

    /**
     * Clears the fire and hit flags, then picks a side from a random int: Math.abs maps nextInt()
     * % 2 onto 0 or 1, and 1 selects the right side.
     */
    public final void spawn(Graphics g, DirectGraphics dg) {
        game.altFirePressed = false;
        game.firePressed = false;
        game.hitChecked = false;
        game.spawnReady = true;
        if (Math.abs(game.random.nextInt() % 2) == 1) {
            System.out.println("selectUserPlane right=" + this.facingRight);
            this.facingRight = true;

            // Rejection sampling: Math.abs(nextInt() % 295) gives 0 to 294, and draws below 215
            // are retried, so landX ends in 215 to 294; the left loop keeps 70 to 149.
            do {
                game.landX = Math.abs(game.random.nextInt() % 295);
            } while (game.landX < 215);
        } else {
            System.out.println("selectUserPlane right=" + this.facingRight);
            this.facingRight = false;

            do {
                game.landX = Math.abs(game.random.nextInt() % 150);
            } while (game.landX < 70);
        }

        // Left-side landings are negated, so landX ends in -149 to -70 and becomes offsetX through
        // setPosition.
        if (!this.facingRight) {
            game.landX = -game.landX;
        }

        this.started = true;
        game.landing = true;
        // Left-facing ships sit 8 pixels below horizonY + 50, right-facing ones 15.
        if (!this.facingRight) {
            this.setPosition(game.landX, 50 + GameCanvas.horizonY + 8);
        } else {
            this.setPosition(game.landX, 50 + GameCanvas.horizonY + 15);
        }

        game.landFrame = 0;
        System.out.println("land2_x=" + game.landX);
    }

    final void setPosition(int x, int y) {
        this.offsetX = x;
        this.baseY = y;
    }

    /**
     * Each call moves the ship down one pixel and 3 pixels against its facing, so right-facing
     * ships move left. It draws a 15 by 2 red bar at the plane's height, at planeX + 90 for
     * right-facing ships and at planeX otherwise. Right-facing ships are drawn mirrored 20 pixels
     * right of offsetX, others 20 pixels left.
     */
    final void drawHealthBar(DirectGraphics dg, Graphics g) {
        if (this.facingRight) {
            ++this.baseY;
            this.offsetX -= 3;
            g.setColor(255, 0, 0);
            g.fillRect(game.planeX + 90, game.planeOffsetY + game.planeBaseY + 121 + GameCanvas.horizonY + 7, 15, 2);
            dg.drawImage(this.bitmap, game.scrollOffset + this.offsetX + 20, this.baseY, 20, DirectGraphics.FLIP_HORIZONTAL);
        } else {
            ++this.baseY;
            this.offsetX += 3;
            g.setColor(255, 0, 0);
            g.fillRect(game.planeX, game.planeOffsetY + game.planeBaseY + 121 + GameCanvas.horizonY + 7, 15, 2);
            g.drawImage(this.bitmap, game.scrollOffset + this.offsetX - 20, this.baseY, 20);
        }

    }

    /**
     * Each call drops the shot by game.fallSpeed and drifts it by game.driftSpeed in the direction
     * launch chose. The shot is drawn 5 pixels below posY and mirrored when moving left; posX is a
     * world x, so scrollOffset is added when drawing.
     */
    public final void move(Graphics g, DirectGraphics dg) {
        this.posY += game.fallSpeed;
        if (this.movingLeft) {
            this.posX -= game.driftSpeed;
            dg.drawImage(this.shotImage, game.scrollOffset + this.posX, this.posY + 5, 20, DirectGraphics.FLIP_HORIZONTAL);
        } else if (!this.movingLeft) {
            this.posX += game.driftSpeed;
            g.drawImage(this.shotImage, game.scrollOffset + this.posX, this.posY + 5, 20);
        }

    }

    public final void launch(int x, int y, boolean mirror) {
        this.posX = x;
        this.posY = y;
        this.movingLeft = mirror;
        this.active = true;
    }

    /**
     * Bounces slot 0 between -leftLimit[0] and rightLimit[0] at speed pixels per call. It runs
     * only after spawn set started and while enemyAlive[0] holds. Turning right sets the drop
     * point to 0, and turning left sets it to 140.
     */
    public final void patrol(DirectGraphics dg, Graphics g) {
        if (this.started && game.enemyAlive[0]) {
            if (this.offsetX < -game.leftLimit[0]) {
                this.movingLeft = false;
                game.launchX[0] = 0;
            } else if (this.offsetX > game.rightLimit[0]) {
                this.movingLeft = true;
                game.launchX[0] = 140;
            }

            if (this.movingLeft) {
                this.offsetX -= this.speed;
                if (this.hitsLeft == 1) {
                    dg.drawImage(game.indicatorLeft, game.scrollOffset + this.offsetX + 8, this.baseY - 5, 20, DirectGraphics.FLIP_HORIZONTAL);
                } else if (this.hitsLeft == 0) {
                    dg.drawImage(game.indicatorRight, game.scrollOffset + this.offsetX + 8, this.baseY - 5, 20, DirectGraphics.FLIP_HORIZONTAL);
                }

                dg.drawImage(this.bitmap, game.scrollOffset + this.offsetX, this.baseY, 20, DirectGraphics.FLIP_HORIZONTAL);
                game.enemyFacingLeft = true;
            } else {
                this.offsetX += this.speed;
                if (this.hitsLeft == 1) {
                    g.drawImage(game.indicatorLeft, game.scrollOffset + this.offsetX, this.baseY - 5, 20);
                } else if (this.hitsLeft == 0) {
                    g.drawImage(game.indicatorRight, game.scrollOffset + this.offsetX, this.baseY - 5, 20);
                }

                g.drawImage(this.bitmap, game.scrollOffset + this.offsetX, this.baseY, 20);
                game.enemyFacingLeft = false;
            }

            // drop a torpedo when passing the launch point
            if (this.offsetX >= game.launchX[0] && this.offsetX <= game.launchX[0] + 3) {
                // The window is 4 pixels wide and tests offsetX without scrollOffset. At speed 2 a
                // pass lands in it twice, building a new Torpedo each time, while a speed above 4
                // can step over it.
                System.out.println("torpedoLeft=" + game.torpedoFacingLeft);
                game.torpedoFacingLeft = game.enemyFacingLeft;
                // shotX is static; Torpedo.update compares it with playerCenterX to pick the
                // direction of its slide.
                GameCanvas.shotX = this.offsetX + 10;
                game.torpedo = new Torpedo(game, GameCanvas.shotX, this.baseY + 5, game.torpedoFacingLeft);
                game.torpedoActive = true;
                game.waitingTorpedo = false;
            }
        }

    }

    /**
     * Same sweep as patrol for the given slot, but each reversal picks a random drop point from 0
     * to 319, and the sprite is hidden while exploding is set.
     */
    public final void fireAtTarget(DirectGraphics dg, Graphics g, int shipIndex) {
        if (this.started && game.enemyAlive[shipIndex]) {
            if (this.offsetX < -game.leftLimit[shipIndex]) {
                this.movingLeft = false;
                game.launchX[shipIndex] = Math.abs(game.random.nextInt() % 320);
            } else if (this.offsetX > game.rightLimit[shipIndex]) {
                this.movingLeft = true;
                game.launchX[shipIndex] = Math.abs(game.random.nextInt() % 320);
            }

            if (this.movingLeft) {
                this.offsetX -= this.speed;
                if (this.hitsLeft == 1) {
                    dg.drawImage(game.indicatorLeft, game.scrollOffset + this.offsetX + 8, this.baseY - 5, 20, DirectGraphics.FLIP_HORIZONTAL);
                } else if (this.hitsLeft == 0) {
                    dg.drawImage(game.indicatorRight, game.scrollOffset + this.offsetX + 8, this.baseY - 5, 20, DirectGraphics.FLIP_HORIZONTAL);
                }

                // While exploding, the shared hitCounter counts calls; the eleventh call pushes it
                // past 10, resets it and ends the explosion.
                if (this.exploding) {
                    ++game.hitCounter;
                    if (game.planeType != 4 && game.planeType != 5) {
                        if (game.hitCounter > 10) {
                            game.hitCounter = 0;
                            this.exploding = false;
                        }
                    } else if (game.hitCounter > 10) {
                        game.hitCounter = 0;
                        this.exploding = false;
                    }
                } else {
                    dg.drawImage(this.bitmap, game.scrollOffset + this.offsetX, this.baseY, 20, DirectGraphics.FLIP_HORIZONTAL);
                }

                game.enemyFacingLeft = true;
            } else {
                this.offsetX += this.speed;
                if (this.hitsLeft == 1) {
                    g.drawImage(game.indicatorLeft, game.scrollOffset + this.offsetX, this.baseY - 5, 20);
                } else if (this.hitsLeft == 0) {
                    g.drawImage(game.indicatorRight, game.scrollOffset + this.offsetX, this.baseY - 5, 20);
                }

                if (this.exploding) {
                    ++game.hitCounter;
                    if (game.planeType != 4 && game.planeType != 5) {
                        if (game.hitCounter > 10) {
                            game.hitCounter = 0;
                            this.exploding = false;
                        }
                    } else if (game.hitCounter > 10) {
                        game.hitCounter = 0;
                        this.exploding = false;
                    }
                } else {
                    g.drawImage(this.bitmap, game.scrollOffset + this.offsetX, this.baseY, 20);
                }

                game.enemyFacingLeft = false;
            }

            // Unlike patrol, this test uses the screen x, scrollOffset plus offsetX. After
            // launching, the point moves to -100 so the following calls at this spot do not
            // relaunch, and a fresh point comes at the next reversal.
            if (game.scrollOffset + this.offsetX >= game.launchX[shipIndex] && game.scrollOffset + this.offsetX <= game.launchX[shipIndex] + 3) {
                game.enemyShips[shipIndex].launch(this.offsetX + 10, this.baseY + 5, game.enemyFacingLeft);
                game.launchX[shipIndex] = -100;
            }
        }

    }
}
