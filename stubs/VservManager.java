/*
 * Stand-in for the ad service the game was built with: it shows no ad. showAtStart hands straight
 * back to the midlet, showAtEnd ends it.
 */
import java.util.Hashtable;

public final class VservManager {

    /** Set once the start ad is over; the midlet's startApp and pauseApp read it. */
    public static boolean startMainApp;

    private final AirRaidIII_N80 midlet;

    public VservManager(AirRaidIII_N80 midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        midlet.constructorMainApp();
        midlet.startApp();
    }

    public void showAtEnd() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}
