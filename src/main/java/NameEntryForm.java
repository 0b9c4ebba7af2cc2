/*
 * Takes the player's name after a game and records the result. On OK, the game score and name go
 * into slot 5 of mainCanvas's score and name tables. sortScores then orders both tables together
 * by score, highest first. Both tables are serialised into pendingText and saved through
 * ScoreStore. The form then opens the submit form (state 11) when mainCanvas asked for a
 * submission, or returns to mainCanvas (state 2). Cancel returns to mainCanvas without changing
 * the tables.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class NameEntryForm extends Form implements CommandListener {
    AirRaidIII_N80 app;
    Command okCommand;
    Command cancelCommand;
    TextField nameField;
    String playerName;
    int tmpScore;
    String tmpName;
    int swapCount;

    NameEntryForm(AirRaidIII_N80 app) {
        super("Enter Your Name");
        this.app = app;
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        // Names are limited to 7 characters.
        nameField = new TextField("Your name:", "", 7, TextField.ANY);
        addCommand(okCommand);
        addCommand(cancelCommand);
        append(nameField);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        // OK with an empty name does nothing, so the form stays up.
        if (c == okCommand && nameField.getString().length() != 0) {
            playerName = nameField.getString();
            // Slot 5 is overwritten. After the previous sort it held the lowest entry, so the new
            // result replaces that entry and the sort then moves it to its rank.
            app.mainCanvas.topScores[5] = app.gameCanvas.score;
            app.mainCanvas.topNames[5] = playerName;
            sortScores();
            // Each name is followed by a separator and its score, and each score by another
            // separator, in the order @ / * ~ ^ ( ) ! # % &. This is the layout of ScoreStore's
            // default table without its trailing ">1".
            app.mainCanvas.pendingText = app.mainCanvas.topNames[0] + "@" + app.mainCanvas.topScores[0] + "/"
                    + app.mainCanvas.topNames[1] + "*" + app.mainCanvas.topScores[1] + "~"
                    + app.mainCanvas.topNames[2] + "^" + app.mainCanvas.topScores[2] + "("
                    + app.mainCanvas.topNames[3] + ")" + app.mainCanvas.topScores[3] + "!"
                    + app.mainCanvas.topNames[4] + "#" + app.mainCanvas.topScores[4] + "%"
                    + app.mainCanvas.topNames[5] + "&" + app.mainCanvas.topScores[5];
            ScoreStore.save(app.mainCanvas.pendingText);
            System.out.println("store " + app.mainCanvas.pendingText);

            if (app.mainCanvas.submitRequested) {
                app.state = 11;
                app.submitForm.showScore(app.gameCanvas.score, playerName);
                app.display.setCurrent(app.submitForm);
            } else {
                app.state = 2;
                app.display.setCurrent(app.mainCanvas);
            }
        } else if (c == cancelCommand) {
            app.state = 2;
            app.display.setCurrent(app.mainCanvas);
        }
    }

    /**
     * Bubble sort with descending order that swaps names along with scores and stops after a pass
     * with no swaps. An entry rises one place per pass. Trace for [50,40,30,20,10,35]: pass 1
     * gives [50,40,30,20,35,10], pass 2 gives [50,40,30,35,20,10], pass 3 gives
     * [50,40,35,30,20,10], and pass 4 makes no swap and breaks. Equal scores are not swapped, so
     * an older entry stays ahead of a new one.
     */
    public final void sortScores() {
        for (int i = 0; i < app.mainCanvas.topScores.length; i++) {
            swapCount = 0;
            for (int p = 0; p < app.mainCanvas.topScores.length - i - 1; p++) {
                if (app.mainCanvas.topScores[p] < app.mainCanvas.topScores[p + 1]) {                   
                    tmpScore = app.mainCanvas.topScores[p];
                    tmpName = app.mainCanvas.topNames[p];
                    app.mainCanvas.topScores[p] = app.mainCanvas.topScores[p + 1];
                    app.mainCanvas.topNames[p] = app.mainCanvas.topNames[p + 1];
                    app.mainCanvas.topScores[p + 1] = tmpScore;
                    app.mainCanvas.topNames[p + 1] = tmpName;
                    swapCount++;
                }
            }
            if (swapCount == 0) {
                break;
            }
        }
    }
}
