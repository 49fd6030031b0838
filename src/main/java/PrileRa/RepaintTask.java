package PrileRa;

import java.util.TimerTask;

/**
 * One tick of the game: counts down the intro, plays the runners' frames while the run is on and
 * draws a frame.
 */
final class RepaintTask extends TimerTask {

    private GameCanvas gameCanvas;

    RepaintTask(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
    }

    public void run() {
        gameCanvas.tickIntro();
        if (GameCanvas.running) {
            gameCanvas.kimSprite.nextFrame();
            gameCanvas.johnySprite.nextFrame();
        }
        gameCanvas.refresh();
    }
}
