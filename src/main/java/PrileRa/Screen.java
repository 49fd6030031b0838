package PrileRa;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The size of a canvas in full-screen mode, measured once before GameCanvas is made; GameCanvas
 * sizes all its art from it and sizeChanged compares against it.
 */
public final class Screen {

    public static int width;

    public static int height;

    static void measure() {
        Canvas canvas = new Canvas() {
            protected void paint(Graphics graphics) {
            }
        };
        canvas.setFullScreenMode(true);
        width = canvas.getWidth();
        height = canvas.getHeight();
    }
}
