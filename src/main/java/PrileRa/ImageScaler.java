package PrileRa;

import javax.microedition.lcdui.Image;

public final class ImageScaler {

    /**
     * The small image in the bottom-right corner; a touch on it goes to the menu.
     */
    public static Image adBanner;

    /**
     * Resizes by picking the nearest pixel, keeping alpha, so sprites still collide pixel by pixel.
     */
    public static Image scale(Image source, int width, int height) {
        int sourceW = source.getWidth();
        int sourceH = source.getHeight();
        int[] sourcePixels = new int[sourceW * sourceH];
        source.getRGB(sourcePixels, 0, sourceW, 0, 0, sourceW, sourceH);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[(y * sourceH / height) * sourceW + x * sourceW / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
