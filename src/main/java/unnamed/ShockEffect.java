package unnamed;

import javax.microedition.lcdui.Graphics;

import PrileRa.GameCanvas;
import PrileRa.Screen;

/**
 * The hit effect: plays the canvas's shock sprite at Kim and bonus sprite (Johny's lunge) at
 * Johny, then hides them so the runners are drawn again. GameCanvas paints both sprites itself.
 */
public final class ShockEffect {

    private GameCanvas gameCanvas;

    private int frames;

    public ShockEffect(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
    }

    public void reset() {
        frames = 0;
    }

    public void start() {
        gameCanvas.shockSprite.setFrame(0);
        gameCanvas.bonusSprite.setFrame(0);
    }

    public void draw(Graphics g) {
        if (!gameCanvas.shockActive) {
            return;
        }
        gameCanvas.shockSprite.nextFrame();
        gameCanvas.bonusSprite.nextFrame();
        frames++;
        // once all the bonus frames have played, both go back off-screen
        if (frames >= gameCanvas.bonusSprite.getFrameSequenceLength()) {
            gameCanvas.shockActive = false;
            gameCanvas.bonusActive = false;
            gameCanvas.shockX = Screen.width;
            gameCanvas.bonusX = Screen.width;
            reset();
            start();
        }
    }
}
