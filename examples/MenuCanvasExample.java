import com.motionstudio.HostMidlet;

/**
 * Example host for MenuCanvas: a HostMidlet that shows it.
 */
public final class MenuCanvasExample extends HostMidlet {

    protected void startApp() {
        // startApp runs again after a pause, and each run shows a new MenuCanvas.
        show(new MenuCanvas(this));
    }
}
