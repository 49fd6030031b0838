package unnamed;

import javax.microedition.lcdui.Image;

import PrileRa.GameCanvas;

/**
 * A coin: 8 frames from GameCanvas.coinImage, moving 4 pixels a frame.
 */
public final class Coin extends Scroller {

    public Coin() {
        super(4);
    }

    Image image() {
        return GameCanvas.coinImage;
    }
}
