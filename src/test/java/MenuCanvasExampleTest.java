/*
 * Starts MenuCanvasExample in the headless host and checks that a MenuCanvas is shown and paints.
 * The test paints it into an off-screen image until one probe pixel turns white, then checks that
 * a neighbouring pixel is black.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuCanvasExampleTest {

    @Test
    public void theExampleShowsMenuCanvasPaintedThroughItsHooks() throws Exception {
        Host.start("MenuCanvasExample", "AirRaidIII_N80.jad");
        Host.waitFor("MenuCanvas shown", () -> Host.display().getCurrent() instanceof MenuCanvas);
        MenuCanvas menu = (MenuCanvas) Host.display().getCurrent();

        Image screen = Image.createImage(240, 320);
        // paint is protected on Canvas, so it is reached by reflection.
        Method paint = Canvas.class.getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        int[] pixel = new int[1];
        // The content shows once the host's ticks have run updateMenu's initialisation.
        Host.waitFor("the content", () -> {
            paint.invoke(menu, screen.getGraphics());
            screen.getRGB(pixel, 0, 1, 113, 238, 1, 1);
            // Masking with 0xFFFFFF drops the alpha byte before comparing.
            return (pixel[0] & 0xFFFFFF) == 0xFFFFFF;
        });
        screen.getRGB(pixel, 0, 1, 112, 237, 1, 1);
        assertEquals("background", 0, pixel[0] & 0xFFFFFF);
    }
}
