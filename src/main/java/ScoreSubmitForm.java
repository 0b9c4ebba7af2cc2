/*
 * Submits a finished score to the Score-Server app property. showScore fills the form with the
 * name and score and adds OK. The first OK press sends one request and blocks inside commandAction
 * until a response code arrives. On success the form is emptied and control returns to mainCanvas
 * in state 2. On failure the form shows "Connection Failed" and offers Try Again. submitAttempts
 * lets only the first press of OK or Try Again submit, until a failure or showScore resets it.
 * Cancel empties the form and returns to mainCanvas at any time.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ScoreSubmitForm extends Form implements CommandListener {
    AirRaidIII_N80 app;
    Command okCommand;
    Command retryCommand;
    Command cancelCommand;
    int score;
    String playerName;
    /**
     * 0 when idle. Set to 1 when a submission starts, then raised on each timer tick while state
     * is 11. Its value is only printed here.
     */
    int submitting;
    /**
     * Counts presses since the last reset; only the press that makes it 1 starts a request.
     */
    int submitAttempts;
    HttpConnection connection = null;

    ScoreSubmitForm(AirRaidIII_N80 app) {
        super("Submit Points");
        this.app = app;

        okCommand = new Command("OK", Command.OK, 1);
        // Has the same type as okCommand, but commandAction tells the two apart by object
        // identity.
        retryCommand = new Command("Try Again", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        addCommand(cancelCommand);

        setCommandListener(this);
    }

    public final void tickSubmit() {
        if (submitting > 0) {
            submitting++;
        }
        System.out.println("" + submitting);
    }

    public final void submitScore() {
        try {
            // Spaces become underscores before encoding, so "Ann Lee" is sent as "Ann_Lee".
            connection = (HttpConnection) Connector.open(app.getAppProperty("Score-Server") + "/wapsite/SubmitScore.asp?game=MissionPearlHarbour&name=" + encodeParam(playerName.replace(' ', '_')) + "&score=" + score + "&series=80");
            // Asking for the response code moves the connection out of setup, which sends the
            // request; a failed connection throws here (the host's getLength answers -1 instead).
            connection.getResponseCode();
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            this.removeCommand(okCommand);
            this.removeCommand(retryCommand);
            app.state = 2;
            app.display.setCurrent(app.mainCanvas);
        } catch (Exception ex) {
            //if failed connection give message to retry
            ex.printStackTrace();
            this.removeCommand(okCommand);
            this.addCommand(retryCommand);
            // Clears every item, including the name and score line, before the failure text is
            // shown.
            while (this.size() >= 1) {
                this.delete(this.size() - 1);
            }
            // Reset so that the next Try Again press counts as the first and submits again.
            submitAttempts = 0;
            this.append("Connection Failed\n");
        } finally {
            // Closes the connection after success or failure; if Connector.open failed, the
            // exception is ignored.
            try {
                connection.close();
                connection = null;
            } catch (Exception ex) {
            }
        }
    }

    public final void commandAction(Command com, Displayable disp) {
        if (com == cancelCommand) {
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            this.removeCommand(okCommand);
            this.removeCommand(retryCommand);
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception ex) {
                }
            }
            app.state = 2;
            app.display.setCurrent(app.mainCanvas);
            submitAttempts = 0;
        } else if (com == okCommand) {
            submitAttempts++;
            if (submitAttempts == 1) {
                submitting = 1;
                append("Submiting your score please wait...");
                submitScore();
            }
        } else if (com == retryCommand) {
            submitAttempts++;
            if (submitAttempts == 1) {
                submitting = 1;
                // Keeps item 0, which after a failure is the "Connection Failed" line, and removes
                // anything after it.
                while (this.size() > 1) {
                    this.delete(this.size() - 1);
                }
                append("Submiting your score please wait...");
                submitScore();
            }
        }
    }

    /**
     * Resets both counters and appends to the current items, so the form must already be empty
     * when this is called.
     */
    public final void showScore(int scr, String nme) {

        score = scr;
        submitting = 0;
        submitAttempts = 0;
        playerName = nme;
        append("Name " + nme + "\nScore " + scr + "\n");
        addCommand(okCommand);
    }

    // Percent-encodes a value for use as a URL query parameter.
    private static String encodeParam(String value) throws java.io.UnsupportedEncodingException {
        // Letters, digits, '_', '-' and '.' pass through, and every other UTF-8 byte becomes %XX.
        // For example, "é" (bytes C3 A9) becomes "%C3%A9".
        byte[] bytes = value.getBytes("UTF-8");
        StringBuffer out = new StringBuffer();
        for (int n = 0; n < bytes.length; n++) {
            int ch = bytes[n] & 0xFF;
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                    || ch == '_' || ch == '-' || ch == '.') {
                out.append((char) ch);
            } else {
                out.append('%');
                // OR-ing with 0x100 forces three hex digits, and the leading 1 is dropped. Byte
                // 0x0A gives "10a", which becomes "0A".
                out.append(Integer.toHexString(0x100 | ch).substring(1).toUpperCase());
            }
        }
        return out.toString();
    }
}
