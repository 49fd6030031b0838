package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import PrileRa.GameCanvas;
import PrileRa.ImageScaler;
import PrileRa.Screen;

/**
 * The background, drawn first in every frame: one screen-sized image drawn twice side by side,
 * scrolling left while the run is on.
 */
public final class Hud {

    /**
     * How far the background scrolls a frame; GameCanvas sets 3 for a run and 0 at game over.
     */
    public static int scrollSpeed;

    private Image background;

    private int offset;

    // scrolling follows GameCanvas.running, so the canvas itself is not kept
    public Hud(GameCanvas gameCanvas) {
    }

    public void init() {
        reset();
        scrollSpeed = 0;
    }

    public void load() {
        try {
            background = ImageScaler.scale(Image.createImage("/res/item/background.png"), Screen.width, Screen.height);
        } catch (Exception localException) {
        }
    }

    public void reset() {
        offset = 0;
    }

    public void start() {
        scrollSpeed = 3;
    }

    public void draw(Graphics g) {
        // Anchor 20 is TOP | LEFT.
        g.drawImage(background, offset, 0, 20);
        g.drawImage(background, offset + Screen.width, 0, 20);
        if (GameCanvas.running) {
            offset -= scrollSpeed;
            if (offset <= -Screen.width) {
                offset += Screen.width;
            }
        }
    }
}
