package PrileRa;

import javax.microedition.lcdui.Image;

/**
 * Fills Layout and ImageScaler.adBanner: both bars are the banner art at screen width x 50, the
 * links come from the JAD.
 */
final class Loader {

    Loader(GameCanvas gameCanvas, ApplicationMidlet midlet) {
        try {
            Image banner = Image.createImage("/res/add.png");
            Layout.topBar = ImageScaler.scale(banner, Screen.width, 50);
            Layout.bottomBar = Layout.topBar;
            // the corner banner that leads back to the menu: a quarter of the width, half a bar high
            ImageScaler.adBanner = ImageScaler.scale(banner, Screen.width / 4, 25);
        } catch (Exception localException) {
        }
        Layout.topAdUrl = midlet.getAppProperty("Ad-Top-URL");
        Layout.bottomAdUrl = midlet.getAppProperty("Ad-Bottom-URL");
        Layout.controlsVisible = gameCanvas.hasPointerEvents();
        Layout.bottomOffset = GameCanvas.barOffset;
    }
}
