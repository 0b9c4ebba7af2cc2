/*
 * Runs the MIDlet against an HttpServer on loopback, using a copy of the JAD whose Score-Server
 * line names its port. Every request under /wapsite/ is logged as path and raw query and answered
 * with the same two-row body. In name order, a_ opens the Hall of Fame twice and then once with
 * the server stopped, and b_ submits a score, then submits with the server stopped and retries
 * once it is back on the same port.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Hall of Fame and Submit Points against a score server of the test's own on loopback, whose
 * address the MIDlet reads from its Score-Server property.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineScoresTest {

    static AirRaidIII_N80 midlet;
    static MainCanvas menu;
    static HttpServer server;
    static int port;
    static final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startGameAndServer() throws Exception {
        // Port 0 lets the system pick a free port; it is read back for the JAD and for restarts.
        serve(0);
        port = server.getAddress().getPort();
        String jad = new String(Files.readAllBytes(Paths.get("AirRaidIII_N80.jad")), StandardCharsets.UTF_8);
        // The .* ends at the line break, so only the value of Score-Server is replaced.
        Files.write(Paths.get("target/online.jad"),
                jad.replaceAll("Score-Server: .*", "Score-Server: http://127.0.0.1:" + port).getBytes(StandardCharsets.UTF_8));
        midlet = (AirRaidIII_N80) Host.start("AirRaidIII_N80", "target/online.jad");
        Host.waitFor("the main canvas", () -> midlet.started);
        menu = midlet.mainCanvas;
        Host.waitFor("the intro", () -> AirRaidIII_N80.state == 1);
        Host.press(menu, Canvas.FIRE);
        Host.waitFor("the main menu", () -> AirRaidIII_N80.state == 2);
    }

    static void serve(int on) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", on), 0);
        server.createContext("/wapsite/", exchange -> {
            // The raw path and query keep their encoding, which b_ checks.
            requests.add(exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery());
            byte[] body = "Ann~~500~~Bob~~450".getBytes(StandardCharsets.UTF_8);
            // The length is the whole body though it goes out in two writes.
            exchange.sendResponseHeaders(200, body.length);
            // The body comes in two parts, as a network may deliver it.
            try (OutputStream out = exchange.getResponseBody()) {
                // Ten bytes, a flush and a 300 ms pause, so the client has to read past the first
                // part to get both rows.
                out.write(body, 0, 10);
                out.flush();
                Thread.sleep(300);
                out.write(body, 10, body.length - 10);
            } catch (InterruptedException e) {
                // The handler cannot throw InterruptedException, so it is wrapped.
                throw new IllegalStateException(e);
            }
        });
        server.start();
    }

    static String text(Form form) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            // The texts are joined with nothing between, so each item's own line breaks shape the
            // result.
            text.append(((StringItem) form.get(i)).getText());
        }
        return text.toString();
    }

    static void openNotice() throws Exception {
        // Item 5 leads to a notice, state 7; FIRE on it opens the Hall of Fame form.
        menu.selected = 5;
        Host.press(menu, Canvas.FIRE);
        Host.waitFor("Hall of Fame's notice", () -> AirRaidIII_N80.state == 7);
    }

    static void openHallOfFame() throws Exception {
        openNotice();
        Host.press(menu, Canvas.FIRE);
        Host.shown(midlet.hallOfFameForm);
    }

    @Test
    public void a_hallOfFameListsWhatTheServerAnswersOnEachVisitAndLeavesWhenItCannot() throws Exception {
        // Back on the notice goes to the menu, though a score of 0 would enter the table of zeros.
        openNotice();
        Host.press(-7);
        Host.waitFor("the menu", () -> AirRaidIII_N80.state == 2);
        Host.shown(menu);

        for (int visit = 1; visit <= 2; visit++) {
            openHallOfFame();
            // The heading and the two rows are appended one by one.
            Host.waitFor("the list", () -> midlet.hallOfFameForm.size() == 3);
            assertEquals("Top 10 scores\n1. Ann - 500\n2. Bob - 450\n", text(midlet.hallOfFameForm));
            // One request per visit shows the list is fetched afresh each time the form opens.
            assertEquals(visit, requests.size());
            assertTrue(requests.get(0).startsWith("/wapsite/ShowScore.asp?"));
            // backCommand is private to HallOfFameForm, so it is read by reflection and fired
            // through the display.
            java.lang.reflect.Field back = HallOfFameForm.class.getDeclaredField("backCommand");
            back.setAccessible(true);
            Host.display().commandAction((Command) back.get(midlet.hallOfFameForm), midlet.hallOfFameForm);
            Host.shown(menu);
            assertEquals(2, AirRaidIII_N80.state);
        }

        // With the server stopped the form goes back to the menu empty.
        server.stop(0);
        openHallOfFame();
        Host.shown(menu);
        assertEquals(2, AirRaidIII_N80.state);
        assertEquals(0, midlet.hallOfFameForm.size());
        // The server restarts on the same port, the one the JAD names, for b_.
        serve(port);
    }

    /** From the submit prompt: Yes, the name, OK; then OK on Submit Points. */
    static void submit(String name, int score) throws Exception {
        midlet.gameCanvas.score = score;
        // backVal is set to 0 and state to 13 so that the wait sees the prompt newly drawn, with
        // backVal 1.
        menu.backVal = 0;
        AirRaidIII_N80.state = 13;
        Host.waitFor("the submit prompt on screen", () -> menu.backVal == 1);
        // FIRE answers Yes.
        Host.press(menu, Canvas.FIRE);
        Host.shown(midlet.nameForm);
        midlet.nameForm.nameField.setString(name);
        Host.display().commandAction(midlet.nameForm.okCommand, midlet.nameForm);
        Host.shown(midlet.submitForm);
        // Submit Points shows the name and score before OK sends them.
        assertEquals("Name " + name + "\nScore " + score + "\n", text(midlet.submitForm));
        Host.display().commandAction(midlet.submitForm.okCommand, midlet.submitForm);
    }

    @Test
    public void b_aSubmitReachesTheServerAndAFailedOneOffersTryAgainWhichSends() throws Exception {
        // requests is cleared so b_'s requests count from 0.
        requests.clear();
        submit("Al B+", 120);
        Host.shown(menu);
        assertEquals(2, AirRaidIII_N80.state);
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("/wapsite/SubmitScore.asp?"));
        // The name goes out with its space as _ and its + as %2B.
        assertTrue(requests.get(0), requests.get(0).contains("name=Al_B%2B&score=120&"));

        server.stop(0);
        submit("Cy", 90);
        // With the server down, Submit Points shows only Connection Failed and offers retry.
        Host.waitFor("the failure", () -> text(midlet.submitForm).equals("Connection Failed\n"));
        serve(port);
        Host.display().commandAction(midlet.submitForm.retryCommand, midlet.submitForm);
        Host.shown(menu);
        // Try Again sends a second request, with the name and score of the failed one.
        assertEquals(2, requests.size());
        assertTrue(requests.get(1), requests.get(1).contains("name=Cy&score=90&"));
    }
}
