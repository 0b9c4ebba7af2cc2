/*
 * Draws the player's plane from GameCanvas fields and moves it under input. drawPlane draws it
 * where it stands. driftLeft and driftRight first move the plane or scroll the world by 7 pixels,
 * then draw it the same way. drawEffect steps the explosion, and drawDeath plays the crash, then
 * resets the plane and takes a life. Plane types 1 to 3 use one wheel 2 pixels in and a flash
 * image 32 pixels in; other types use two wheels at 10 and 30 and a flash at 46.
 */
import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;

public final class PlaneRenderer {

    private final GameCanvas game;

    public PlaneRenderer(GameCanvas gameCanvas) {
        this.game = gameCanvas;
    }

    /**
     * The body sits at planeBaseY + planeOffsetY + 115 + horizonY. For types 1 to 3 the flash is
     * drawn over the body, and for the others under it.
     */
    public final void drawPlane(Graphics g, DirectGraphics dg, int tick) {
        int x = game.planeX;
        int baseY = game.planeBaseY;
        // Types 1, 2 and 3 share one layout; any other value, including 0, takes the else branch.
        if (game.planeType == 1 || game.planeType == 2 || game.planeType == 3) {
            g.drawImage(game.planeImage, x, baseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
            if (game.flashing) {
                // The flash y of 211 is fixed and does not follow planeBaseY or horizonY. The
                // flash clears once flashFrames passes 2.
                g.drawImage(game.flashImage, x + 32, 211, 20);
                game.flashFrames++;
                if (game.flashFrames > 2) {
                    game.flashing = false;
                }
            }

            // wheelImageA shows on one frame in eight, for example frameCounter 0, 8 and 16, and
            // wheelImageB on the rest.
            if (game.frameCounter % 8 == 0) {
                g.drawImage(game.wheelImageA, x + 2, baseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
            } else {
                g.drawImage(game.wheelImageB, x + 2, baseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
            }
        } else {
            if (game.flashing) {
                g.drawImage(game.flashImage, x + 46, 212, 20);
                ++game.flashFrames;
                if (game.flashFrames > 2) {
                    game.flashing = false;
                }
            }

            g.drawImage(game.planeImage, x, baseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
            if (game.frameCounter % 8 == 0) {
                // The two wheels sit 20 pixels apart, 25 pixels below the body top.
                g.drawImage(game.wheelImageA, x + 10, baseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                g.drawImage(game.wheelImageA, x + 30, baseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
            } else {
                g.drawImage(game.wheelImageB, x + 10, baseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                g.drawImage(game.wheelImageB, x + 30, baseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
            }
        }

        // planeOffsetY is cleared after each draw, so an offset set elsewhere moves the plane for
        // one drawn frame only; the drift methods do not clear it.
        game.planeOffsetY = 0;
    }

    /**
     * Three cases, checked in order. While planeX + planeSpan is at least 80, the plane moves 7
     * left. Below 80 with scrollDelta at most 0, the world scrolls 7 right instead and scrollDelta
     * counts it. Once scrollDelta is above 0, the plane moves again while planeX is above 0.
     * Example: from the respawn value -20, scrollDelta goes -13, -6, 1, so three scroll steps
     * happen before the plane resumes.
     */
    public final void driftLeft(Graphics g, DirectGraphics dg, int tick) {
        // move the plane until it nears the edge, then scroll the world instead
        if (game.planeX + game.planeSpan >= 80) {
            game.planeX -= 7;
        } else if (game.planeX + game.planeSpan < 80 && game.scrollDelta <= 0) {
            // scrollOffset shifts every world-space sprite drawn with it, such as the enemy ships
            // and drawShifted torpedoes, by the same 7 pixels.
            game.scrollOffset += 7;
            game.scrollDelta += 7;
        } else if (game.scrollDelta > 0 && game.planeX > 0) {
            game.planeX -= 7;
        }

        // Here the body leaves out planeOffsetY while the wheels still add it.
        if (game.planeType == 1 || game.planeType == 2 || game.planeType == 3) {
            g.drawImage(game.planeImage, game.planeX, game.planeBaseY + 115 + GameCanvas.horizonY, 20);
            if (game.flashing) {
                g.drawImage(game.flashImage, game.planeX + 32, 211, 20);
                ++game.flashFrames;
                if (game.flashFrames > 2) {
                    game.flashing = false;
                }
            }

            if (game.frameCounter % 8 == 0) {
                g.drawImage(game.wheelImageA, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
            } else {
                g.drawImage(game.wheelImageB, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
            }
        } else {
            if (game.flashing) {
                g.drawImage(game.flashImage, game.planeX + 46, 212, 20);
                game.flashFrames++;
                if (game.flashFrames > 2) {
                    game.flashing = false;
                }
            }

            g.drawImage(game.planeImage, game.planeX, game.planeBaseY + 115 + GameCanvas.horizonY, 20);
            if (game.frameCounter % 8 == 0) {
                g.drawImage(game.wheelImageA, game.planeX + 10, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                g.drawImage(game.wheelImageA, game.planeX + 30, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
            } else {
                g.drawImage(game.wheelImageB, game.planeX + 10, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                g.drawImage(game.wheelImageB, game.planeX + 30, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
            }
        }

    }

    /**
     * Mirror of driftLeft with a 160 pixel threshold. The world scrolls 7 left while scrollDelta
     * is above -40: from -20 it goes -27, -34, -41 and stops. From the respawn value -20, the two
     * drift methods keep scrollDelta between -41 and 1.
     */
    public final void driftRight(Graphics g, DirectGraphics dg, int tick) {
        // move the plane until it nears the edge, then scroll the world instead
        if (game.planeX + game.planeSpan <= 160) {
            game.planeX += 7;
        } else if (game.planeX + game.planeSpan > 160 && game.scrollDelta > -40) {
            game.scrollOffset -= 7;
            game.scrollDelta -= 7;
        } else if (game.planeX + game.planeImage.getWidth() < 240 && game.scrollDelta <= -40) {
            game.planeX += 7;
        }

        if (game.planeType == 1 || game.planeType == 2 || game.planeType == 3) {
            g.drawImage(game.planeImage, game.planeX, game.planeBaseY + 115 + GameCanvas.horizonY, 20);
            if (game.flashing) {
                g.drawImage(game.flashImage, game.planeX + 32, 211, 20);
                game.flashFrames++;
                if (game.flashFrames > 2) {
                    game.flashing = false;
                }
            }

            if (game.frameCounter % 8 == 0) {
                g.drawImage(game.wheelImageA, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
            } else {
                g.drawImage(game.wheelImageB, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
            }
        } else {
            if (game.flashing) {
                g.drawImage(game.flashImage, game.planeX + 46, 212, 20);
                game.flashFrames++;
                if (game.flashFrames > 2) {
                    game.flashing = false;
                }
            }

            g.drawImage(game.planeImage, game.planeX, game.planeBaseY + 115 + GameCanvas.horizonY, 20);
            if (game.frameCounter % 8 == 0) {
                g.drawImage(game.wheelImageA, game.planeX + 10, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                g.drawImage(game.wheelImageA, game.planeX + 30, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
            } else {
                g.drawImage(game.wheelImageB, game.planeX + 10, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                g.drawImage(game.wheelImageB, game.planeX + 30, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
            }
        }

    }

    /**
     * Draws and counts an explosion frame only on even frameCounter values, so with frameCounter
     * rising by one per call the effect spans about 16 calls. explosionIndex is passed through but
     * not advanced here.
     */
    public final void drawEffect(Graphics g) {
        if (game.frameCounter % 2 == 0) {
            game.explosionEffect.drawFrame(g, GameCanvas.directGraphics, game.explosionIndex);
            ++game.explosionFrame;
        }

        // The check runs every call, so explosionFrame is reset on the same call that raised it to
        // 8, after eight drawn frames.
        if (game.explosionFrame > 7) {
            game.explosionFrame = 0;
            game.explosionActive = false;
            game.explosionIndex = 1;
        }

    }

    public final void drawDeath(Graphics g) {
        // eight-step death animation; the last step respawns the plane
        if (game.deathPhase == 0) {
            // soundState moves from 1 to 2 here, so the explosion sound does not replay on later
            // calls, and it plays only when health is 3 or less.
            if (game.health <= 3 && game.soundState == 1) {
                MainCanvas.playTrack("/sound/UserShipExplosion.amr", "audio/amr");
                MainCanvas.playSound(0);
                game.soundState = 2;
            }

            if (game.planeType != 1 && game.planeType != 2 && game.planeType != 3) {
                g.drawImage(game.deathPlaneImage, game.planeX, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
                if (game.frameCounter % 8 == 0) {
                    g.drawImage(game.wheelImageA, game.planeX + 20, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                } else {
                    g.drawImage(game.wheelImageB, game.planeX + 20, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                }

                // Effect images sit at base + 100 plus a per-phase nudge from 5 to 15, against
                // base + 115 for the body.
                g.drawImage(game.deathFx1, game.planeX + 17, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 8, 20);
            } else {
                g.drawImage(game.planeImage, game.planeX, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
                if (game.frameCounter % 8 == 0) {
                    g.drawImage(game.wheelImageA, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
                } else {
                    g.drawImage(game.wheelImageB, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
                }

                g.drawImage(game.deathFx1, game.planeX + 3, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 8, 20);
            }

            if (game.frameCounter % 4 == 0) {
                ++game.deathPhase;
                // Only phase 0 clears planeOffsetY, once, as it advances.
                game.planeOffsetY = 0;
            }
        } else if (game.deathPhase == 1) {
            if (game.planeType != 1 && game.planeType != 2 && game.planeType != 3) {
                g.drawImage(game.deathPlaneImage, game.planeX, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
                if (game.frameCounter % 8 == 0) {
                    g.drawImage(game.wheelImageA, game.planeX + 20, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                } else {
                    g.drawImage(game.wheelImageB, game.planeX + 20, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                }

                g.drawImage(game.deathFx2, game.planeX + 17, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 12, 20);
            } else {
                g.drawImage(game.planeImage, game.planeX, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
                if (game.frameCounter % 8 == 0) {
                    g.drawImage(game.wheelImageA, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
                } else {
                    g.drawImage(game.wheelImageB, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
                }

                g.drawImage(game.deathFx2, game.planeX + 3, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 12, 20);
            }

            // From here on, planeOffsetY is left as it is.
            if (game.frameCounter % 4 == 0) {
                ++game.deathPhase;
            }
        } else if (game.deathPhase == 2) {
            if (game.planeType != 1 && game.planeType != 2 && game.planeType != 3) {
                g.drawImage(game.deathPlaneImage, game.planeX, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
                if (game.frameCounter % 8 == 0) {
                    g.drawImage(game.wheelImageA, game.planeX + 20, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                } else {
                    g.drawImage(game.wheelImageB, game.planeX + 20, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                }

                g.drawImage(game.deathFx3, game.planeX + 17, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 8, 20);
            } else {
                g.drawImage(game.planeImage, game.planeX, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
                if (game.frameCounter % 8 == 0) {
                    g.drawImage(game.wheelImageA, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
                } else {
                    g.drawImage(game.wheelImageB, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
                }

                g.drawImage(game.deathFx3, game.planeX + 3, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 5, 20);
            }

            if (game.frameCounter % 4 == 0) {
                ++game.deathPhase;
            }
        } else if (game.deathPhase == 3) {
            if (game.planeType != 1 && game.planeType != 2 && game.planeType != 3) {
                g.drawImage(game.deathPlaneImage, game.planeX, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
                if (game.frameCounter % 8 == 0) {
                    g.drawImage(game.wheelImageA, game.planeX + 20, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                } else {
                    g.drawImage(game.wheelImageB, game.planeX + 20, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                }

                g.drawImage(game.deathFx4, game.planeX + 17, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 5, 20);
            } else {
                g.drawImage(game.planeImage, game.planeX, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
                if (game.frameCounter % 8 == 0) {
                    g.drawImage(game.wheelImageA, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
                } else {
                    g.drawImage(game.wheelImageB, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
                }

                g.drawImage(game.deathFx4, game.planeX + 3, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 5, 20);
            }

            if (game.frameCounter % 4 == 0) {
                ++game.deathPhase;
            }
        } else if (game.deathPhase == 4) {
            if (game.planeType != 1 && game.planeType != 2 && game.planeType != 3) {
                g.drawImage(game.deathPlaneImage, game.planeX, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
                if (game.frameCounter % 8 == 0) {
                    g.drawImage(game.wheelImageA, game.planeX + 20, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                } else {
                    g.drawImage(game.wheelImageB, game.planeX + 20, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 25, 20);
                }

                g.drawImage(game.deathFx5, game.planeX + 17, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 5, 20);
            } else {
                g.drawImage(game.planeImage, game.planeX, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY, 20);
                if (game.frameCounter % 8 == 0) {
                    g.drawImage(game.wheelImageA, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
                } else {
                    g.drawImage(game.wheelImageB, game.planeX + 2, game.planeBaseY + game.planeOffsetY + 115 + GameCanvas.horizonY + 20, 20);
                }

                g.drawImage(game.deathFx5, game.planeX + 3, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 5, 20);
            }

            // Phases 4 to 6 advance on multiples of 3, so they tend to be shorter than phases 0 to
            // 3.
            if (game.frameCounter % 3 == 0) {
                ++game.deathPhase;
            }
        } else if (game.deathPhase == 5) {
            // Phases 5 to 7 draw only the effect image; the plane and wheels are no longer drawn.
            if (game.planeType != 1 && game.planeType != 2 && game.planeType != 3) {
                g.drawImage(game.deathFx6, game.planeX + 17, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 10, 20);
            } else {
                g.drawImage(game.deathFx6, game.planeX + 3, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 10, 20);
            }

            if (game.frameCounter % 3 == 0) {
                ++game.deathPhase;
            }
        } else if (game.deathPhase == 6) {
            if (game.planeType != 1 && game.planeType != 2 && game.planeType != 3) {
                g.drawImage(game.deathFx7, game.planeX + 17, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 10, 20);
            } else {
                g.drawImage(game.deathFx7, game.planeX + 3, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 10, 20);
            }

            if (game.frameCounter % 3 == 0) {
                ++game.deathPhase;
            }
        } else if (game.deathPhase == 7) {
            if (game.planeType != 1 && game.planeType != 2 && game.planeType != 3) {
                g.drawImage(game.deathFx8, game.planeX + 17, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 15, 20);
            } else {
                g.drawImage(game.deathFx8, game.planeX + 3, game.planeBaseY + game.planeOffsetY + 100 + GameCanvas.horizonY + 15, 20);
            }

            // Final step. The plane returns to x 90 with scrollDelta -20, the explosion starts,
            // and the player is marked not alive with spawnCounter 1 and one life fewer. All four
            // keysDown flags and both fire flags are cleared, so input held during the crash does
            // not carry into the next life.
            if (game.frameCounter % 2 == 0) {
                // Resetting to 0 lets the next crash replay the animation from the start.
                game.deathPhase = 0;
                game.planeX = 90;
                game.scrollDelta = -20;
                game.explosionActive = true;
                game.playerAlive = false;
                game.spawnCounter = 1;
                --game.livesLeft;
                game.keysDown[0] = false;
                game.keysDown[1] = false;
                game.keysDown[2] = false;
                game.keysDown[3] = false;
                game.firePressed = false;
                game.altFirePressed = false;
            }
        }

    }
}
