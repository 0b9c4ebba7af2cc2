/*
 * Shows the online top-10 table. While state is 12, the ticker calls tick. tick appends a wait
 * message on the first counted tick and runs fetchScores on the tenth. fetchScores makes a
 * blocking HTTP request to the Score-Server app property and reads the body into rawResponse.
 * parseScores splits the body into name and score cells, replaces the form items with a numbered
 * list, and adds Back. Back, or a failed fetch, sets state to 2, shows mainCanvas and empties the
 * form.
 */
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class HallOfFameForm extends Form implements CommandListener {

    private Command backCommand;
    AirRaidIII_N80 app;
    HttpConnection connection;
    /**
     * Counts ticks up to 11 and then stops, so the wait text and the fetch each happen once while
     * the count lasts.
     */
    int pollTicks;
    private String rawResponse;
    private String[][] scoreTable;

    HallOfFameForm(AirRaidIII_N80 app) {
        super("Hall of fame");
        this.app = app;
        backCommand = new Command("Back", Command.BACK, 1);
        setCommandListener(this);
    }

    /**
     * Trace: at count 0 nothing happens, at 1 the wait text is appended, and at 10 the fetch runs
     * on the timer thread, so ticking pauses until it returns. After that the count sits at 11 and
     * later ticks do nothing.
     */
    public final void tick() {
        if (pollTicks == 1) {
            append("Please wait while retrieving online scores...");
        }
        if (pollTicks == 10) {
            fetchScores();
        }
        if (pollTicks <= 10) {
            pollTicks++;
        }
    }

    public final void fetchScores() {
        DataInputStream inputStream = null;
        try {
            // Eleven rows of name and score cells. Rows the response never reaches stay null and
            // are skipped when the list is built.
            scoreTable = new String[11][2];
            rawResponse = "";
            connection = (HttpConnection) Connector.open(app.getAppProperty("Score-Server") + "/wapsite/ShowScore.asp?game=MissionPearlHarbour&series=60&top=10");
            inputStream = connection.openDataInputStream();
            int contentLength = (int) connection.getLength();
            // With a known length the body is read until the buffer is full; otherwise it is read
            // byte by byte until -1. Each byte is cast straight to a char, so only single-byte
            // characters come through unchanged.
            if (contentLength > 0) {
                byte[] receiveBuffer = new byte[contentLength];
                inputStream.readFully(receiveBuffer);
                for (int cnt = 0; cnt < receiveBuffer.length; cnt++) {
                    rawResponse += (char) receiveBuffer[cnt];
                }
            } else {
                int chr;
                while ((chr = inputStream.read()) != -1) {
                    rawResponse += (char) chr;
                }
            }

            parseScores();

        } catch (Exception ex) {
            // display error
            app.state = 2;
            app.display.setCurrent(app.mainCanvas);
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            System.out.println("Tovan");
            ex.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                // If Connector.open threw, connection is null here; the resulting exception is
                // caught and printed below.
                connection.close();
                connection = null;
                System.gc();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void parseScores() {
        try {
            int x = 0, y = 0;
            // Removes item 0, the wait message that tick appended.
            this.delete(0);
            scoreTable[0][0] = "";
            // Entries are name and score pairs separated by "~~".
            for (int cnt = 0; cnt < rawResponse.length(); cnt++) {
                if (rawResponse.charAt(cnt) == '~' && rawResponse.charAt(cnt + 1) == '~') {
                    if (x == 1) {
                        x = 0;
                        y++;
                    } else {
                        x++;
                    }
                    scoreTable[y][x] = "";
                    cnt++;
                } else {
                    scoreTable[y][x] = scoreTable[y][x] + rawResponse.charAt(cnt);
                }
            }

            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }

            append("Top 10 scores" + "\n");
            for (int cnt = 0; cnt < 10; cnt++) {
                // Only rows with a real name are listed; a name that is literally the text "null"
                // is skipped as well.
                if (scoreTable[cnt][0] != null && scoreTable[cnt][0].length() != 0
                        && !scoreTable[cnt][0].equals("null")) {
                    append((cnt + 1) + ". " + scoreTable[cnt][0] + " - " + scoreTable[cnt][1] + "\n");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Back is added even when parsing threw, so the user can always leave the screen.
        addCommand(backCommand);
    }

    /**
     * Closing is attempted whatever the connection's state; any failure, including no open
     * connection, is only printed.
     */
    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == backCommand) {
            try {
                connection.close();
                connection = null;
                System.gc();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            app.state = 2;
            app.display.setCurrent(app.mainCanvas);
            // Items and Back are removed so the next visit starts from an empty form.
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            this.removeCommand(backCommand);
        }
    }
}
