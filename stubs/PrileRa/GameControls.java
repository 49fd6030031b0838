package PrileRa;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the full-screen (interstitial) ad service that may follow a finished run. It
 * answers from the JAD: its link is the Ad-Interstitial-URL setting, and with none there is no
 * ad. The art is the banner placeholder.
 */
public final class GameControls {

    /**
     * The interstitial's link, null when there is no ad to show.
     */
    public static String active;

    private ApplicationMidlet midlet;

    private Image art;

    public GameControls(ApplicationMidlet midlet) {
        this.midlet = midlet;
        active = midlet.getAppProperty("Ad-Interstitial-URL");
    }

    // a square on the shorter side, so it fits either orientation
    public void setSize(int min, int max) {
        try {
            art = ImageScaler.scale(Image.createImage("/res/add.png"), min * 2 / 3, min * 2 / 3);
        } catch (Exception localException) {
        }
    }

    public void draw(Graphics g) {
        // Anchor 3 centres the image on the point.
        g.drawImage(art, Screen.width / 2, Screen.height / 2, 3);
    }

    public void handleKey(int keyCode) {
        if (keyCode == -5) {
            open();
        } else if (keyCode == -7) {
            midlet.StartMenuScreen();
        }
    }

    public void handlePointer(int x, int y) {
        int left = (Screen.width - art.getWidth()) / 2;
        int top = (Screen.height - art.getHeight()) / 2;
        if (x >= left && x < left + art.getWidth() && y >= top && y < top + art.getHeight()) {
            open();
        } else {
            midlet.StartMenuScreen();
        }
    }

    private void open() {
        try {
            midlet.platformRequest(active);
        } catch (Exception localException) {
        }
    }
}
