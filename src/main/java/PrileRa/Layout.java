package PrileRa;

import javax.microedition.lcdui.Image;

/**
 * The bars and on-screen buttons GameCanvas draws; Loader fills them before anything is drawn.
 */
public final class Layout {

    public static Image topBar;

    public static Image bottomBar;

    // how far the up/down buttons move down, so they sit just above the visible bottom bar
    public static int bottomOffset;

    // a touch screen gets the up/down buttons
    public static boolean controlsVisible;

    public static String topAdUrl;

    public static String bottomAdUrl;
}
