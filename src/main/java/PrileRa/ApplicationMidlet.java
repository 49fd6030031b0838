package PrileRa;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public final class ApplicationMidlet extends MIDlet implements CommandListener {

    private GameCanvas gameCanvas;

    private List menu;

    /**
     * The first start measures the screen and builds the game; a start after a pause keeps the
     * screen that was showing.
     */
    protected void startApp() {
        if (gameCanvas != null) {
            return;
        }
        Screen.measure();
        gameCanvas = new GameCanvas(this);
        menu = new List("PrileRa", List.IMPLICIT, new String[]{"Play", "Exit"}, null);
        menu.setCommandListener(this);
        StartMenuScreen();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void StartMenuScreen() {
        Display.getDisplay(this).setCurrent(menu);
    }

    // play (index 0) starts a fresh run, exit ends the MIDlet
    public void commandAction(Command command, Displayable displayable) {
        if (menu.getSelectedIndex() == 0) {
            gameCanvas.resetGame();
            Display.getDisplay(this).setCurrent(gameCanvas);
            return;
        }
        notifyDestroyed();
    }
}
