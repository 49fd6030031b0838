package unnamed;

import javax.microedition.lcdui.Image;

import PrileRa.GameCanvas;

/**
 * A bird: 3 frames from GameCanvas.birdImage, moving 7 pixels a frame.
 */
public final class Bird extends Scroller {

    public Bird() {
        super(7);
    }

    Image image() {
        return GameCanvas.birdImage;
    }
}
