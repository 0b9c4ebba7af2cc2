import java.util.TimerTask;

/**
 * A timer task for running the animation of the mobile game.
 */
final class GameTicker extends TimerTask {

    AirRaidIII_N80 app;

    GameTicker(AirRaidIII_N80 app) {

        this.app = app;
    }

    /**
     * Runs on the timer thread every 60 ms. States 20, 11 and 12 tick their own screens; every
     * other state ticks the game canvas.
     */
    public final void run() {
        if (app.state == 20) {
            app.gameCanvas.tick();
        } else if (app.state == 11) {
            app.submitForm.tickSubmit();
        } else if (app.state == 12) {
            app.hallOfFameForm.tick();
        } else {
            app.mainCanvas.tick();
        }
    }
}
