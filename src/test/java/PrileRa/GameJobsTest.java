/*
 * Runs the whole MIDlet inside a headless MicroEmulator and reaches private fields of GameCanvas
 * and ApplicationMidlet by reflection. startPhone launches it once for the class; each test then
 * calls play or startRun to restart from the menu. Each tick runs one RepaintTask step, so frames
 * advance only when a test asks. midlet, canvas and requested are static and shared, and tests run
 * in name order, so later tests see what earlier ones saved, such as the best score in Prefs. The
 * text of every emulator message is collected, and requestedUrl waits for a link to appear in it.
 */
package PrileRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.Scroller;

/**
 * The jobs of JOBS.md, one test each, on the MIDlet as MicroEmulator starts it. The 90 ms timer
 * is stopped and its task run by hand, so each tick is one frame drawn through the display.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {

    /**
     * Cleared before each test, and once inside job08, so requestedUrl only matches messages from
     * the current step.
     */
    static final Vector<String> requested = new Vector<String>();

    static ApplicationMidlet midlet;

    static GameCanvas canvas;

    @BeforeClass
    public static void startPhone() throws Exception {
        // Registered before Headless.main so that messages raised while the MIDlet starts are
        // collected too.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                requested.add(text);
            }
        });
        // Starts the emulator with the MIDlet on the system class loader and the JAD properties;
        // later tests expect a 176 x 220 screen and localhost ad links from this setup.
        Headless.main(new String[]{"--appclassloader", "system", "PrileRa.ApplicationMidlet", "--propertiesjad", "PrileRa.jad"});
        // The MIDlet must exist before its canvas can be read, and the menu must be showing before
        // play can select from it.
        startedMidlet();
        menuShown();
        play();
    }

    @Before
    public void clearState() {
        // GameControls.active is static, so it is cleared to stop an interstitial link from one
        // test reaching the next; job07 sets one on purpose.
        GameControls.active = null;
        requested.clear();
    }

    static void startedMidlet() throws Exception {
        midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
        // gameCanvas is private in ApplicationMidlet, so it is read by reflection.
        canvas = (GameCanvas) get(midlet, "gameCanvas");
    }

    // owner is the object, or the class for a static field
    static Field field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones; for
        // a static field, get and set pass the Class as the receiver, which Field ignores.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 5 seconds; once the deadline passes, assertTrue fails with
        // the what message, so a test never hangs.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Chooses play on the menu, as the player does. */
    static void play() throws Exception {
        midlet.StartMenuScreen();
        menuShown();
        List menu = (List) Display.getDisplay(midlet).getCurrent();
        menu.setSelectedIndex(0, true);
        midlet.commandAction(List.SELECT_COMMAND, menu);
        // Read after commandAction, so the timer taken is the one current once play has been
        // chosen; cancelling it leaves tick as the only source of frames.
        Timer timer = (Timer) get(canvas, "timer");
        timer.cancel();
        // Waits for the canvas to be on screen, then flushes any pending paint before the first
        // tick.
        waitFor("game shown", () -> canvas.isShown());
        canvas.serviceRepaints();
    }

    static void tick() {
        // Runs on the test thread, so the tick has finished by the time the next line runs.
        new RepaintTask(canvas).run();
    }

    static void startRun() throws Exception {
        play();
        // Fifteen ticks, because job02 shows the run is still off after 14 and on after the 15th.
        for (int i = 0; i < 15; i++) {
            tick();
        }
        assertTrue(GameCanvas.running);
    }

    static Scroller first(String array) throws Exception {
        return (Scroller) ((Object[]) get(canvas, array))[0];
    }

    // puts it where it will be on Kim after the next frame's move
    static void onKim(Scroller item, int speed) {
        // Scroller.draw subtracts speed before placing the sprite, so kimX + speed lands exactly
        // on kimX; a coin at speed 4 starts at kimX + 4 and is drawn at kimX.
        item.xs[0] = canvas.kimX + speed;
        item.xs[1] = canvas.kimY;
        // nextFrame on the last frame wraps to frame 0, so the item is on its first frame when the
        // hit is checked.
        item.sprite.setFrame(item.sprite.getFrameSequenceLength() - 1);
        runnersOnFirstFrameNextTick();
    }

    /**
     * MicroEmulator 2.0.4's pixel-level Sprite.collidesWith reads the wrong cell of a strip of
     * frames and throws unless both sprites are on their first frame, so the tests meet there.
     */
    static void runnersOnFirstFrameNextTick() {
        // RepaintTask advances both runners, so from the last frame they wrap to frame 0 on the
        // next tick.
        canvas.kimSprite.setFrame(canvas.kimSprite.getFrameSequenceLength() - 1);
        canvas.johnySprite.setFrame(canvas.johnySprite.getFrameSequenceLength() - 1);
    }

    static double score() throws Exception {
        return ((Double) get(GameCanvas.class, "score")).doubleValue();
    }

    static void menuShown() throws Exception {
        waitFor("menu shown", () -> Display.getDisplay(midlet).getCurrent() instanceof List);
    }

    static void requestedUrl(final String url) throws Exception {
        // Vector.toString joins every collected text, so the link matches whichever message holds
        // it.
        waitFor("asked to open " + url, () -> requested.toString().contains(url));
    }

    @Test
    public void job01StartMeasuresBuildsAndShowsMenu() throws Exception {
        assertEquals(176, Screen.width);
        assertEquals(220, Screen.height);
        // Key -7 takes the game back to the menu, which menuShown then waits for.
        canvas.keyPressed(-7);
        menuShown();
        List menu = (List) Display.getDisplay(midlet).getCurrent();
        assertEquals("Play", menu.getString(0));
        assertEquals("Exit", menu.getString(1));
    }

    @Test
    public void job02ReadyForFifteenTicksThenTheRunMoves() throws Exception {
        play();
        for (int i = 0; i < 14; i++) {
            tick();
        }
        assertFalse(GameCanvas.running);
        // The 15th tick both starts the run and moves the items, so after two more ticks the coin
        // is 2 × 4 = 8 pixels left and the bird 2 × 7 = 14.
        int coinX = first("coins").xs[0];
        int birdX = first("birds").xs[0];
        tick();
        assertTrue(GameCanvas.running);
        int kimFrame = canvas.kimSprite.getFrame();
        // overlay's private offset changing between ticks shows the background scrolled.
        int offset = ((Integer) get(get(canvas, "overlay"), "offset")).intValue();
        tick();
        assertEquals(coinX - 2 * 4, first("coins").xs[0]);
        assertEquals(birdX - 2 * 7, first("birds").xs[0]);
        assertTrue(canvas.kimSprite.getFrame() != kimFrame);
        assertTrue(((Integer) get(get(canvas, "overlay"), "offset")).intValue() != offset);
    }

    @Test
    public void job03KeysAndButtonsSteerBothWithinThePlayArea() throws Exception {
        play();
        // Each tick with the key held moves Kim by half its own height.
        int step = canvas.kimSprite.getHeight() / 2;
        int kimY = canvas.kimY;
        // held and let go during the intro: nothing moves once the run starts
        canvas.keyPressed(56);
        canvas.keyReleased(56);
        for (int i = 0; i < 16; i++) {
            tick();
        }
        assertTrue(GameCanvas.running);
        assertEquals(kimY, canvas.kimY);
        canvas.keyPressed(56);
        tick();
        assertEquals(kimY + step, canvas.kimY);
        // Johny follows Kim's height.
        assertEquals(canvas.kimY, canvas.johnyY);
        canvas.keyReleased(56);
        tick();
        assertEquals(kimY + step, canvas.kimY);
        canvas.keyPressed(56);
        for (int i = 0; i < 30; i++) {
            tick();
        }
        canvas.keyReleased(56);
        // After 30 held ticks, Kim's bottom is held above the bottom bar, shifted down by
        // bottomOffset.
        assertTrue(canvas.kimY + canvas.kimSprite.getHeight() <= Screen.height - Layout.topBar.getHeight() + Layout.bottomOffset);
        int lowest = canvas.kimY;
        // on the up button drawn at the bottom-left corner, above where the bottom bar's link starts
        int buttonY = Screen.height - Layout.topBar.getHeight() - 2;
        // A held pointer on the button moves Kim one step per tick, like a held key.
        canvas.pointerPressed(2, buttonY);
        tick();
        assertEquals(lowest - step, canvas.kimY);
        canvas.pointerReleased(2, buttonY);
        tick();
        assertEquals(lowest - step, canvas.kimY);
    }

    @Test
    public void job04CoinScoresAndComesRound() throws Exception {
        startRun();
        onKim(first("coins"), 4);
        tick();
        assertEquals(1.0, score(), 0.0);
        tick();
        // The hit sends the coin round, and spawn puts xs[0] at or beyond Screen.width within the
        // next tick.
        assertTrue(first("coins").xs[0] >= Screen.width);
    }

    @Test
    public void job05BirdsAndGrassShockAndBringJohnyCloser() throws Exception {
        startRun();
        // Grass is moved three screens right so it cannot reach Kim while the bird's shock plays.
        first("grassPatches").xs[0] = 3 * Screen.width;
        onKim(first("birds"), 7);
        tick();
        assertTrue(canvas.shockActive && canvas.bonusActive);
        // Each hit moves Johny forward by Screen.width / 48, which is 176 / 48 = 3 pixels, so the
        // second hit gives 6.
        assertEquals(Screen.width / 48, canvas.johnyX);
        // ShockEffect ends the effect once the bonus sprite's whole sequence has played; six ticks
        // are the most waited.
        for (int i = 0; i < 6 && canvas.shockActive; i++) {
            tick();
        }
        assertFalse(canvas.shockActive || canvas.bonusActive);
        onKim(first("grassPatches"), 6);
        tick();
        assertTrue(canvas.shockActive && canvas.bonusActive);
        assertEquals(2 * (Screen.width / 48), canvas.johnyX);
        // Birds and grass do not change the score.
        assertEquals(0.0, score(), 0.0);
    }

    static void caught(double withScore) throws Exception {
        startRun();
        set(GameCanvas.class, "score", Double.valueOf(withScore));
        // With Johny at Kim's x, the runners overlap on the next tick.
        canvas.johnyX = canvas.kimX;
        runnersOnFirstFrameNextTick();
        tick();
        assertTrue(GameCanvas.johnyHit);
        // the fallen sprite shows for 10 frames, the hit's own and 9 more
        for (int i = 0; i < 10; i++) {
            assertFalse(((Boolean) get(canvas, "gameOver")).booleanValue());
            tick();
        }
        assertTrue(((Boolean) get(canvas, "gameOver")).booleanValue());
    }

    @Test
    public void job06CaughtEndsTheRunAndKeepsTheBest() throws Exception {
        caught(7);
        // The best score is kept as the Double's text under MAXscore; a later, lower score of 3
        // leaves it at 7.
        assertEquals("7.0", Prefs.load("MAXscore"));
        caught(3);
        assertEquals("7.0", Prefs.load("MAXscore"));
        canvas.keyPressed(-7);
        menuShown();
        play();
        // bestScore is read again after play, so it still holds the saved 7.
        assertEquals(7.0, ((Double) get(GameCanvas.class, "bestScore")).doubleValue(), 0.0);
    }

    @Test
    public void job07BackAfterGameOverThenPlayStartsFresh() throws Exception {
        caught(1);
        canvas.keyPressed(-7);
        menuShown();
        play();
        assertEquals(0.0, score(), 0.0);
        assertEquals(0, canvas.johnyX);
        assertFalse(GameCanvas.johnyHit);
        canvas.keyPressed(-7);
        menuShown();
        // with an interstitial link the full-screen ad follows the game over
        GameControls.active = "http://localhost/interstitial";
        caught(1);
        // While an interstitial link is set, game over leaves the canvas in gameState; select (-5)
        // opens the link and back (-7) returns to the menu.
        assertEquals(GameCanvas.gameState, GameCanvas.currentState);
        canvas.keyPressed(-5);
        requestedUrl("http://localhost/interstitial");
        canvas.keyPressed(-7);
        menuShown();
    }

    @Test
    public void job08BarsPauseAndOpenTheirLinks() throws Exception {
        startRun();
        // Up (-1) focuses the top bar and pauses; select opens that bar's link. Down (-2) steps to
        // the play area, then to the bottom bar, and round again.
        canvas.keyPressed(-1);
        assertFalse(GameCanvas.running);
        canvas.keyPressed(-5);
        requestedUrl("http://localhost/top");
        canvas.keyPressed(-2);
        assertTrue(GameCanvas.running);
        canvas.keyPressed(-2);
        assertFalse(GameCanvas.running);
        canvas.keyPressed(-5);
        requestedUrl("http://localhost/bottom");
        canvas.keyPressed(-2);
        canvas.keyPressed(-2);
        assertTrue("wraps round to the play area", GameCanvas.running);
        requested.clear();
        // Touches: the top edge pauses and opens the top link, the middle resumes, the bottom-left
        // opens the bottom link, and the bottom-right corner banner goes to the menu.
        canvas.pointerPressed(Screen.width / 2, 2);
        assertFalse(GameCanvas.running);
        requestedUrl("http://localhost/top");
        canvas.pointerPressed(Screen.width / 2, Screen.height / 2);
        assertTrue(GameCanvas.running);
        canvas.pointerPressed(2, Screen.height - 2);
        requestedUrl("http://localhost/bottom");
        canvas.pointerPressed(Screen.width - 2, Screen.height - 2);
        menuShown();
    }

    @Test
    public void job09BackOrHidingStopsTheRun() throws Exception {
        startRun();
        canvas.keyPressed(-7);
        assertFalse(GameCanvas.running);
        menuShown();
        startRun();
        // Putting another screen over the canvas hides it, and that alone stops the run.
        Display.getDisplay(midlet).setCurrent(new Form("a call"));
        waitFor("game hidden", () -> !canvas.isShown());
        assertFalse(GameCanvas.running);
        midlet.StartMenuScreen();
        menuShown();
    }

    @Test
    public void job10OtherSizeShowsTheMessageUntilItComesBack() throws Exception {
        startRun();
        int kimY = canvas.kimY;
        // key 8 held as the screen turns and let go before it turns back
        canvas.keyPressed(56);
        // Width and height are swapped, so the size differs from the measured one.
        canvas.sizeChanged(Screen.height, Screen.width);
        tick();
        assertFalse(GameCanvas.running);
        canvas.keyPressed(-5);
        tick();
        assertFalse(GameCanvas.running);
        Image frame = Image.createImage(Screen.width, Screen.height);
        canvas.paint(frame.getGraphics());
        int[] pixel = new int[1];
        frame.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        // The top-left pixel is 0x191919 rather than game art; the mask drops alpha.
        assertEquals(0x191919, pixel[0] & 0xFFFFFF);
        canvas.keyReleased(56);
        // Back at the measured size, select resumes, and Kim has not moved because key 8 was let
        // go before the turn back.
        canvas.sizeChanged(Screen.width, Screen.height);
        canvas.keyPressed(-5);
        tick();
        assertTrue(GameCanvas.running);
        assertEquals(kimY, canvas.kimY);
    }

    @Test
    public void job11ExitEndsAndTheBestOutlivesARestart() throws Exception {
        caught(9);
        canvas.keyPressed(-7);
        menuShown();
        List menu = (List) Display.getDisplay(midlet).getCurrent();
        menu.setSelectedIndex(1, true);
        midlet.commandAction(List.SELECT_COMMAND, menu);
        // After Exit, the emulator no longer holds this MIDlet as current.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        set(GameCanvas.class, "bestScore", Double.valueOf(0));
        Common common = (Common) get(Common.class, "instance");
        // Common's private static instance starts the MIDlet again, giving a new midlet and
        // canvas.
        common.initMIDlet(true);
        startedMidlet();
        menuShown();
        play();
        assertEquals(9.0, ((Double) get(GameCanvas.class, "bestScore")).doubleValue(), 0.0);
    }
}
