package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import PrileRa.GameCanvas;
import PrileRa.Layout;
import PrileRa.Screen;

/**
 * Something that comes in from the right, moves left each frame and comes round again once past
 * the left edge: a coin, a bird or a grass patch.
 */
public abstract class Scroller {

    public Sprite sprite;

    /**
     * xs[0] is the x, xs[1] the y; GameCanvas sets xs[0] to -50 on a hit, which sends it round.
     */
    public int[] xs = new int[2];

    private int speed;

    Scroller(int speed) {
        this.speed = speed;
    }

    abstract Image image();

    public final void setSize(int frameW, int frameH) {
        sprite = new Sprite(image(), frameW, frameH);
    }

    public final void reset() {
        xs[0] = Screen.width;
        sprite.setFrame(0);
    }

    // off the right edge, at a random height that Kim can reach
    public final void spawn() {
        xs[0] = Screen.width + GameCanvas.randomInRange(0, Screen.width);
        xs[1] = GameCanvas.randomInRange(Screen.height / 3, Screen.height - Layout.bottomBar.getHeight() - sprite.getHeight());
    }

    public final void draw(Graphics g) {
        xs[0] -= speed;
        if (xs[0] < -sprite.getWidth()) {
            spawn();
        }
        sprite.setPosition(xs[0], xs[1]);
        sprite.nextFrame();
        sprite.paint(g);
    }
}
