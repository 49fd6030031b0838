package unnamed;

import javax.microedition.lcdui.Image;

import PrileRa.GameCanvas;

/**
 * A grass patch: the single frame of GameCanvas.grassImage, moving 6 pixels a frame.
 */
public final class GrassPatch extends Scroller {

    public GrassPatch() {
        super(6);
    }

    Image image() {
        return GameCanvas.grassImage;
    }
}
