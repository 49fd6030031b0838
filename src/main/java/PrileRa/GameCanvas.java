/*
 * Runs a two-character runner game on a full-screen canvas, in which player input and the game's
 * rules both act inside paint. A timer created in resetGame schedules repaints. Each repaint in
 * menuState draws coins, birds, grass and the two runners. It also moves the runners while up or
 * down is held and checks collisions, which change the score and the hit, bonus and shock flags.
 * In gameState, drawing and input go to GameControls. The constructor loads and scales images and
 * builds the sprites. resetGame must then run to place them, and tickIntro flips running to true
 * once the ready screen has counted down.
 */
package PrileRa;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Bird;
import unnamed.Coin;
import unnamed.GrassPatch;
import unnamed.Hud;
import unnamed.ShockEffect;

public final class GameCanvas
        extends Canvas {

    /**
     * Number of Coin objects; initCoins sizes the coins array by it once, and every later loop
     * indexes that array by the current value, so it must not grow after construction.
     */
    public static int coinCount = 1;

    /**
     * Horizontal strip of 8 equal coin frames; createSprites divides its width by 8 to get each
     * coin's frame size.
     */
    public static Image coinImage;
 
    /**
     * Horizontal strip of 3 bird frames, split by width / 3 in createSprites.
     */
    public static Image birdImage;
    public static int birdCount = 1;

    /**
     * Number of ShockEffect instances built at the end of the constructor and reset, started and
     * drawn in loops bounded by this count.
     */
    private static int effectCount = 1;

    /**
     * Single-frame grass image; each patch gets its full width and height as its size.
     */
    public static Image grassImage;

    /**
     * Top-left of the fallen sprite; resetGame puts it right of centre, and a runner collision
     * moves it to centerX/centerY.
     */
    private int hitX;

    private int hitY;

    /**
     * Where the bonus sprite is painted; bird and grass hits copy johnyX/johnyY into these.
     */
    public int bonusX;

    public int bonusY;

    /**
     * Set once the fallen sprite has shown for 10 frames; from then on every menuState repaint
     * draws the game-over screen until resetGame clears it.
     */
    private boolean gameOver;

    private boolean showScore;

    /**
     * Whether kimSprite is painted. paint recomputes it from johnyHit only after drawing, so a hit
     * hides the sprite from the next frame on.
     */
    private boolean heroShown;

    private boolean johnyShown;

    /**
     * Set by a bird or grass hit and cleared only by resetGame; while set, shockSprite is drawn at
     * shockX/shockY on each running frame.
     */
    public boolean shockActive;

    public boolean adsEnabled;

    public boolean musicEnabled;

    public boolean touchEnabled;

    /**
     * Coins created by initCoins; createSprites sets their size and resetGame respawns them.
     */
    private Coin[] coins;

    /**
     * Frame order for kimSprite, covering all 5 cells of the kim strip.
     */
    private int[] kimFrames;

    /**
     * Frame order for johnySprite over its 6 cells; bonusFrames uses the same 6 because bonusImage
     * comes from the same file at the same size.
     */
    private int[] johnyFrames;

    private int[] shockFrames;

    private int[] bonusFrames;

    private Bird[] birds;

    private ShockEffect[] effects;

    private GrassPatch[] grassPatches;

    /**
     * Receives drawing, key and pointer handling whenever currentState is gameState.
     */
    private GameControls controls;

    /**
     * Top-left of johnySprite, pushed into the sprite just before it is painted, so collision
     * tests use the position from the last paint.
     */
    public int johnyX;
    public int johnyY;
    public int kimX;
    public int kimY;
    /**
     * Top-left of shockSprite; resetGame puts it below and right of the screen so nothing shows
     * until a hit moves it.
     */
    public int shockX;
    public int shockY;
    public Sprite johnySprite;
    public Sprite kimSprite;
    public Sprite shockSprite;
    /**
     * Single-frame sprite shown for the first 10 frames after johnyHit.
     */
    private Sprite deadSprite;
    public Sprite bonusSprite;

    /**
     * True between a key-2 press and its release (or a touch on the up button); each running frame
     * moves both runners up while it holds and the limit allows.
     */
    private boolean upPressed;

    private boolean downPressed;

   
    boolean resetPending;

    private Image upImage;

    private Image downImage;

    private Image shockImage;

    private Image bonusImage;

    /**
     * Bold small monospace font used for the in-game score and the game-over text.
     */
    private static Font scoreFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /**
     * Created on the first resetGame only, so later resets do not add a second repaint task.
     */
    private Timer timer;

    /**
     * Captured from Screen at construction; all layout uses these values rather than
     * getHeight/getWidth, which is why a size change is refused in sizeChanged.
     */
    private int screenHeight;

    private int screenWidth;

    /**
     * Whether the top bar (index 0) and bottom bar (index 1) can be selected; they set minIndex
     * and maxIndex in the constructor.
     */
    private boolean[] menuEnabled;

    private Image kimImage;

    private Image johnyImage;

    /**
     * State codes compared with currentState: menuState is the play screen with ad bars, gameState
     * hands everything to GameControls.
     */
    public static int menuState = 1;

    public static int gameState = 3;

    public static int grassCount = 1;

    /**
     * Starts in menuState; resetGame sets it back, and game over switches to gameState only when
     * GameControls.active is non-null.
     */
    public static int currentState = menuState;

    /**
     * menuIndex value for the play area; with 1, index 0 is the top bar and 2 the bottom bar.
     */
    private int menuLast;

    private ApplicationMidlet midlet;

    private static Image level2Image;

    private static Image gameOverImage;

    private static Image readyImage;

    private static Image pauseImage;

    private static Image level3Image;

    /**
     * Wrap bounds for menuIndex: stepping below minIndex jumps to maxIndex and above maxIndex
     * jumps to minIndex.
     */
    private int minIndex;

    private int maxIndex;

    /**
     * Pixels the top bar is raised and the bottom bar lowered, partly off-screen.
     */
    public static int barOffset = 0;

    private Hud overlay;

    private Image deadImage;

    /**
     * Screen centre, set in resetGame; a runner collision copies it into hitX/hitY.
     */
    public int centerX;

    public int centerY;

    private boolean busy;

    /**
     * Once a bird or grass hit sets it, paint stops drawing both runners and draws bonusSprite
     * instead, until resetGame clears it.
     */
    public boolean bonusActive;

    /**
     * Static switch for gameplay: paint moves, draws and checks collisions only while it is true;
     * ads, pauses, hits and Back clear it.
     */
    public static boolean running = false;

    /**
     * Increased by 1.0 per coin collected; shown truncated to int during play and as a double on
     * the game-over screen.
     */
    private static double score = 0.0;

    /**
     * Loaded from the "MAXscore" preference by resetGame and saved again whenever the score passes
     * it at game over.
     */
    private static double bestScore = 0.0;

    private String maxScoreText;

    private boolean soundMuted;

    private boolean paused;

    /**
     * False while the canvas size differs from Screen's; paint then shows only the orientation
     * message and keyPressed does nothing.
     */
    private boolean sizeOk;

    /**
     * Loop counter kept as a field; both resetGame and paint restart it at 0 before looping over
     * effects.
     */
    public int effectIndex;

    /**
     * Counts tickIntro calls while the ready screen is up; it reaches 15 and then goes back to 0.
     */
    private int frameCounter;

    /**
     * Selected row: minIndex..maxIndex, where the top and bottom values select the ad bars and
     * menuLast is the play area.
     */
    private int menuIndex;

    /**
     * Shorter and longer screen side, passed to controls.setSize; for 240x320 they are 240 and
     * 320.
     */
    private int minSize;

    private int maxSize;

    /**
     * While true, paint draws the ready image and keeps the run from starting; tickIntro clears
     * it.
     */
    private boolean introActive;

    /**
     * While true and the game is not over, paint draws the pause image; set when an ad is opened
     * or a bar is selected.
     */
    private boolean adShowing;

    /**
     * Static flag set when kimSprite touches johnySprite; it stops the run, hides both runners and
     * leads to game over.
     */
    public static boolean johnyHit = false;

    public static boolean soundOn = false;

    public static boolean restartFlag = false;

    public static boolean exitFlag = false;

    
    private static boolean debugFlag = false;

    private static boolean vibrateFlag = false;

    /**
     * Frames the fallen sprite has been shown; at 10 the game is marked over.
     */
    private int deadFrames;

    
    /**
     * Accepts only the exact dimensions captured at start; a rotated screen such as 320x240
     * against 240x320 clears sizeOk, and rotating back sets it again.
     */
    protected final void sizeChanged(int width, int height) {
        if (width == Screen.width && height == Screen.height) {
            sizeOk = true;
            return;
        }
        sizeOk = false;
    }

    /**
     * Loading runs in a fixed order: images first, then the coin, bird and grass arrays, then
     * createSprites, which reads both. If any createImage in the first try block throws, the
     * images after it in that block stay null.
     */
    GameCanvas(ApplicationMidlet midlet) {
        kimFrames = new int[]{
           0, 1, 2, 3, 4};
        johnyFrames = new int[]{
           0, 1, 2, 3, 4, 5};
        shockFrames = new int[]{
            0, 1};
        bonusFrames = new int[]{
           0, 1, 2, 3, 4, 5};
        
        screenHeight= Screen.height;
        screenWidth= Screen.width;
        menuEnabled = new boolean[]{
           true, true};
        menuLast = 1;
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        busy = false;
        bonusActive = false;
        maxScoreText = "";
        soundMuted = false;
        paused = false;
        sizeOk = true;
        frameCounter = 0;
        menuIndex = 1;
        minSize = 0;
        maxSize = 0;
        introActive = true;
        adShowing = false;
        deadFrames = 0;
        setFullScreenMode(true);
        this.midlet = midlet;
        // small screens shift the top and bottom bars partly off-screen
        if (screenHeight <= 320) {
            // For example a 240x320 screen gets 15, a 360x640 screen 0.
            barOffset= 15;
        } else {
            barOffset = 0;
        }
        // For example 240x320 gives minSize 240 and maxSize 320; 320x240 gives the same.
        if (screenWidth < screenHeight) {
            minSize= screenWidth;
            maxSize= screenHeight;
        } else {
            minSize = screenHeight;
            maxSize  = screenWidth;
        }
          // menu index range: 0 is the top bar, menuLast + 1 the bottom bar
          if (menuEnabled[0])
                minIndex = 0;
              else
                minIndex = 1;
        // With both bars enabled and menuLast 1, menuIndex runs from 0 to 2.
        if (menuEnabled[1]) {
           maxIndex= menuLast + 1;
          } else {
            maxIndex= menuLast;
        }

        this.midlet = midlet;
        new Loader(this, midlet);
        overlay = new Hud(this);
        controls = new GameControls(this.midlet);

    
    try {
    	
    	ImageScaler.scale(Image.createImage("/res/add.png"), screenWidth, 50);
          
        // Two-frame strip half the screen wide; at 240x320 it is 120x50, so each shock frame is
        // 60x50.
        shockImage = ImageScaler.scale(Image.createImage("/res/item/shock.png"), (int) (0.5 * screenWidth), (int) (0.15625 * screenHeight));
          
        gameOverImage = ImageScaler.scale(Image.createImage("/res/item/gameover.png"), (int) (0.8333333 * screenWidth), (int) (0.3333333333333333 * screenHeight));
        readyImage = ImageScaler.scale(Image.createImage("/res/item/ready.png"), (int)(0.8333333*screenWidth), (int)(0.3333333333333333 * screenHeight));
        ImageScaler.scale(Image.createImage("/res/item/lifelost.png"), (int)(0.8333333 * screenWidth), (int)(0.3333333333333333 * screenHeight));
        // Half of a quarter-width, tenth-height box; at 240x320 that is 64/2 by 32/2 = 32x16.
        grassImage = ImageScaler.scale(Image.createImage("/res/item/grass.png"), (int)(screenWidth * 0.26666666666666666)/2, (int)(screenHeight * 0.1)/2);
        pauseImage = ImageScaler.scale(Image.createImage("/res/item/pause.png"), (int) (0.8333333 * screenWidth), (int) (0.3333333333333333 * screenHeight));
        level2Image = ImageScaler.scale(Image.createImage("/res/item/level2.png"), (int) (0.8333333 * screenWidth), (int) (0.3333333333333333 * screenHeight));
        // Touch buttons for up and down; at 240x320 each is (int)33.0 by (int)36.99 = 33x36.
        upImage = ImageScaler.scale(Image.createImage("/res/item/up.png"), (int) (0.1375 * screenWidth), (int) (0.1156 * screenHeight));
        downImage = ImageScaler.scale(Image.createImage("/res/item/down.png"), (int) (0.1375 * screenWidth), (int) (0.1156 * screenHeight));        
        level3Image = ImageScaler.scale(Image.createImage("/res/item/level3.png"), (int) (0.8333333 * screenWidth), (int) (0.3333333333333333 * screenHeight));            
      
      } catch (Exception ex) {}
        // Each loader catches its own exceptions, so a failing image leaves only that field null.
        loadBirdImage();
        loadCoinImage();
        loadJohnyImage();
        loadDeadImage();
        loadKimImage();
        loadBonusImage();

        controls.setSize(minSize, maxSize);
        initCoins();
        initBirds();
        initGrass();
        createSprites();
        overlay.init();
        overlay.load();
        sizeOk = true;
        // Effects are built last; each ShockEffect receives this canvas.
        effects = new ShockEffect[effectCount];
        for (int j = 0; j < effectCount; j++) {
            effects[j] = new ShockEffect(this);
        }

    }

    
    /**
     * One Coin per coinCount; size is set later in createSprites and position by reset/spawn in
     * resetGame.
     */
    private void initCoins() {
        coins = new Coin[coinCount];
        int i = 0;
        while (i < coinCount) {
            coins[i] = new Coin();
            i++;
        }
    }

   
    /**
     * One Bird per birdCount, sized in createSprites from the 3-frame strip.
     */
    private void initBirds() {
        birds = new Bird[birdCount];
        int i = 0;
        while (i < birdCount) {
            birds[i] = new Bird();
            i++;
        }
    }

    
    /**
     * One GrassPatch per grassCount, sized in createSprites to the whole grass image.
     */
    private void initGrass() {
        grassPatches = new GrassPatch[grassCount];
        int i = 0;
        while (i < grassCount) {
            grassPatches[i] = new GrassPatch();
            i++;
        }
    }

    
    /**
     * Returns every flag, the score and all positions to the start of a round and goes back to the
     * ready screen in menuState. It reads sprite sizes, so it needs the constructor to have
     * finished. At 240x320, johnyY = 160 - 50 - 5 = 105 and kimX = 0 + 59 + 60 = 119, the same row
     * 59 pixels right of johny's edge.
     */
    final void resetGame() {
        running = false;
        johnyHit = false;
        this.introActive = true;
        this.adShowing = false;
       this.resetPending = false;
        this.shockActive = false;
        this.bonusActive = false;
       this.heroShown = true;
        this.upPressed = false;
        this.downPressed = false;
        this.johnyShown = true;
        this.showScore = true;
        this.downPressed = false;
        this.upPressed = false;
        score = 0.0;
        this.frameCounter = 0;
        this.gameOver = false;
        // Off the bottom-right corner, so the shock sprite is not visible until a hit moves it.
        this.shockX = (this.screenWidth + this.shockImage.getWidth());
        this.shockY = (this.screenHeight + 60);
        this.deadFrames = 0;
        this.overlay.reset();
        this.overlay.start();
        this.busy = false;
        this.menuIndex = 1;
        currentState = menuState;
        Hud.scrollSpeed = 3;
        // Starts repaints 100 ms after the first reset and then every 90 ms.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new RepaintTask(this), 100L, 90L);
        }
        int i = 0;

        this.johnyX = 0;
        this.johnyY = (this.screenHeight / 2 - this.johnySprite.getHeight() - this.screenWidth / 48);
       this.kimX = (this.johnyX + this.kimSprite.getWidth() + this.johnySprite.getWidth());
       this.hitX = (this.screenWidth / 2 + this.deadSprite.getWidth());
      this.hitY = (this.screenHeight / 2);
       this.kimY = (this.screenHeight / 2 - this.johnySprite.getHeight() - this.screenWidth / 48);
      this.centerX = (this.screenWidth / 2);
       this.centerY = (this.screenHeight / 2);

     this.bonusX = (this.screenWidth + this.bonusSprite.getHeight());
      this.bonusY = (this.screenHeight + 50);


       // Each coin is reset then respawned, and birds and grass are handled the same way below.
       while (i < coinCount) {
        this.coins[i].reset();
        this.coins[i].spawn();
       i++;
       }

       i = 0;
       while (i < birdCount) {
            this.birds[i].reset();
            this.birds[i].spawn();
           i++;

       }
        // Reuses effectIndex as the counter, leaving it equal to effectCount afterwards.
        this.effectIndex = 0;
        while (this.effectIndex < effectCount) {
            this.effects[this.effectIndex].reset();
             this.effects[this.effectIndex].start();
             this.effectIndex++;
        }

       i = 0;
       while (i < grassCount) {
           this.grassPatches[i].reset();
           this.grassPatches[i].spawn();
           i++;

        }

       // An empty stored value means no best score yet; a value that fails to parse leaves the
       // previous bestScore in place.
       this.maxScoreText = Prefs.load("MAXscore");
        if (this.maxScoreText.length() == 0) {
            bestScore = 0.0;
            return;
        }
         try {
             // the best score is stored as a double string, e.g. "12.0"
             bestScore = Double.parseDouble(this.maxScoreText);
             return;
         } catch (Exception localException) {
         }
    }

    
    /**
     * Stops the run whenever the canvas is hidden and puts the selection back on the play area.
     */
    protected final void hideNotify() {
        super.hideNotify();
        running = false;
        menuIndex = 1;
    }

   
    /**
     * Three cells each 0.1333 of the width; at 240x320 a cell is 32, the strip 96x32.
     */
    private void loadBirdImage() {
        try {
            int cellW = (int) (this.screenWidth * 0.13333333333333333);

            int width = cellW * 3;
            int height = (int) (this.screenHeight * 0.1);
            birdImage = ImageScaler.scale(Image.createImage("/res/item/bird.png"), width, height);
            return;
        } catch (Exception localException) {
        }
    }

   
    /**
     * Uses the same file and size as loadJohnyImage, so bonusSprite has johnySprite's frame size;
     * at 240x320 that is 360x50, 60x50 per frame.
     */
    private void loadBonusImage() {
        try {
            int cellW = (int) (this.screenWidth * 0.25);

            int width = cellW * 6;
            int height = (int) (this.screenHeight * 0.15625);
            this.bonusImage = ImageScaler.scale(Image.createImage("/res/item/jhon.png"), width, height);
           return;
        } catch (Exception localException) {
        }
    }

    
    private void loadJohnyImage() {
        try {
            int cellW = (int) (this.screenWidth * 0.25);

            int width = cellW * 6;
            int height = (int) (this.screenHeight * 0.15625);

            this.johnyImage = ImageScaler.scale(Image.createImage("/res/item/jhon.png"), width, height);

            return;
        } catch (Exception localException) {
        }
    }

    
    /**
     * Single frame 0.3125 of the width by 0.184375 of the height; at 240x320 that is 75x59.
     */
    private void loadDeadImage() {
        try {
            int width = (int) (this.screenWidth * 0.3125);
            int height = (int) (this.screenHeight * 0.184375);
           this.deadImage = ImageScaler.scale(Image.createImage("/res/item/jhon2.png"), width, height);
           return;
       } catch (Exception localException) {
       }
    }

    
    /**
     * Five cells each 0.2467 of the width; at 240x320 a cell is 59, the strip 295x40.
     */
    private void loadKimImage() {
       try {
            int cellW = (int) (this.screenWidth * 0.24666666666666667);

           int width = cellW * 5;
           int height = (int) (this.screenHeight * 0.125);
           this.kimImage = ImageScaler.scale(Image.createImage("/res/item/kim.png"), width, height);
            return;
        } catch (Exception localException) {
       }
    }

    
   /**
    * Shifting left by 3 multiplies by 8; at 240x320 a cell is 16, the strip 128x16.
    */
   private void loadCoinImage() {
       try {
            int cellW = (int) (this.screenWidth * 0.06666666666666667);

            int width = cellW << 3;
          int height = (int) (this.screenHeight * 0.05);
           coinImage = ImageScaler.scale(Image.createImage("/res/coin.png"), width, height);
          return;
        } catch (Exception localException) {
        }
    }
 
    /**
     * Frame width is strip width divided by frame count with integer division, matching the cell
     * counts used in the loaders. Every image must be loaded first, since a null image throws
     * here.
     */
    private void createSprites() {
        this.kimSprite = new Sprite(this.kimImage, this.kimImage.getWidth() / 5, this.kimImage.getHeight());
        this.kimSprite.setFrameSequence(this.kimFrames);
      
        this.johnySprite = new Sprite(this.johnyImage, this.johnyImage.getWidth() / 6, this.johnyImage.getHeight());
        this.johnySprite.setFrameSequence(this.johnyFrames);



       this.shockSprite = new Sprite(this.shockImage, this.shockImage.getWidth() / 2, this.shockImage.getHeight());
      this.shockSprite.setFrameSequence(this.shockFrames);


       this.deadSprite = new Sprite(this.deadImage);

       this.bonusSprite = new Sprite(this.bonusImage, this.bonusImage.getWidth() / 6, this.bonusImage.getHeight());
       this.bonusSprite.setFrameSequence(this.bonusFrames);


       int i = 0;
       while (i < coinCount) {
            this.coins[i].setSize(coinImage.getWidth() / 8, coinImage.getHeight());
           i++;

      }
       i = 0;
       while (i < birdCount) {
           this.birds[i].setSize(birdImage.getWidth() / 3, birdImage.getHeight());
            i++;

       }
       i = 0;
        while (i < grassCount) {
            this.grassPatches[i].setSize(grassImage.getWidth(), grassImage.getHeight());
            i++;

        }
    }

    
    /**
     * Stops the run and marks adShowing so the next paint shows the pause image; a failing
     * platformRequest is ignored.
     */
    private void openAdUrl(String url) {
          running = false;
          this.adShowing = true;
          try {
               this.midlet.platformRequest(url);
               return;
          } catch (Exception localException) {
          }
    }

    
    /**
     * Each repaint both draws and advances the game. Order matters: background, overlay, then the
     * menuState play screen or the gameState controls. The bars and ad banner are drawn last so
     * they stay on top.
     */
    public final void paint(Graphics graphics) {
        if (!sizeOk) {
            running = false;

            int screenW = getWidth();
            int screenH = getHeight();
            graphics.setColor(25, 25, 25);
            graphics.fillRect(0, 0, screenW, screenH);
            graphics.setColor(255, 255, 255);
            graphics.drawString("screen orientation change", screenW / 2, 55, 17);
          
            graphics.drawString("is not supported", screenW / 2, 75, 17);
           
            graphics.drawString("Please switch back to", screenW / 2,  95, 17);
            
           graphics.drawString("previous screen orientation", screenW / 2, 115, 17);
           
            return;
        }
       graphics.setColor(255, 255, 255);
       graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

        
       this.overlay.draw(graphics);
       graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        int i;
        Graphics m2;

       graphics.setColor(255, 255, 255);
        if (currentState == menuState) {
            m2 = graphics;
            GameCanvas gameCanvas = this;
            gameCanvas.overlay.draw(m2);
            if (gameCanvas.introActive) {
               m2.drawImage(readyImage, gameCanvas.screenWidth / 2, gameCanvas.screenHeight / 2, 3);
           }
           // Opening an ad or selecting a bar pauses the run; the pause image shows until
           // adShowing is cleared or the game ends.
           if ((gameCanvas.adShowing) && (!gameCanvas.gameOver)) {
                 running = false;
                 gameCanvas.gameOver = false;
                m2.drawImage(pauseImage, gameCanvas.screenWidth / 2, gameCanvas.screenHeight / 2 - pauseImage.getHeight() / 2, 3);           
           }
   
            // Coins and birds are drawn first, then the runners, movement, effects, grass, score,
            // bonus and collision checks, and last the shock sprite.
            if (running) {
                Graphics m1 = m2;
                GameCanvas gameCanvas2 = gameCanvas;
                for (i = 0; i < coinCount; i++) {

                    gameCanvas2.coins[i].draw(m1);
              }
               
                 m1 = m2;
                 gameCanvas2 = gameCanvas;
                 for (i = 0; i < birdCount; i++) {
                      gameCanvas2.birds[i].draw(m1);
            }
  

                if (!gameCanvas.bonusActive) {
                     m1 = m2;
                     gameCanvas2 = gameCanvas;
              
                    // The hidden flag is updated after painting, so a hit from the previous frame
                    // stops this paint but not the one in which the hit was found.
                    if ((running) && (gameCanvas2.heroShown)) {
                        gameCanvas2.kimSprite.setPosition(gameCanvas2.kimX, gameCanvas2.kimY);
                       gameCanvas2.kimSprite.paint(m1);
                     }
                     if (johnyHit) {
                         gameCanvas2.heroShown = false;
                     } else  {
                         gameCanvas2.heroShown = true;
                     }
                   
                    m1 = m2;
                    gameCanvas2 = gameCanvas;
                   
                    if ((running) && (gameCanvas2.johnyShown)) {

                        gameCanvas2.johnySprite.setPosition(gameCanvas2.johnyX,gameCanvas2.johnyY);
                      System.out.println("johny:"+gameCanvas2.johnyY);
                        gameCanvas2.johnySprite.paint(m1);

                   }
                    if (johnyHit) {
                         gameCanvas2.johnyShown = false;
                     } else {
                        gameCanvas2.johnyShown = true;
                    }
                }
                GameCanvas self = gameCanvas;

                // move both runners half a sprite height per frame, within the play area
                if ((self.downPressed) && (self.johnyY <= self.screenHeight - Layout.topBar.getHeight() + Layout.bottomOffset - self.kimSprite.getHeight() - self.kimSprite.getHeight() / 2)) {

                    self.kimY += self.kimSprite.getHeight() / 2;
                    self.johnyY += self.kimSprite.getHeight() / 2;

               }
                // Both runners move together by half kim's height; at 240x320 that is 20 pixels,
                // and upward moves need johnyY of at least 106 + 13 = 119.
                if ((self.upPressed) && (self.johnyY >= self.screenHeight / 3 + self.kimSprite.getHeight() / 3)) {

                 self.kimY -= self.kimSprite.getHeight() / 2;
                  self.johnyY -= self.kimSprite.getHeight() / 2;
              }
                // Button positions here match the hit rectangles in pointerPressed and
                // pointerReleased.
                if (Layout.controlsVisible) {
                   m1 = m2;
                   gameCanvas2 = gameCanvas;
                    m1.drawImage(gameCanvas2.upImage, 0, gameCanvas2.screenHeight - Layout.topBar.getHeight() + Layout.bottomOffset - gameCanvas2.upImage.getHeight(), 20);
                   m1 = m2;
                  gameCanvas2 = gameCanvas;
                   m1.drawImage(gameCanvas2.downImage, gameCanvas2.screenWidth - gameCanvas2.downImage.getWidth(), gameCanvas2.screenHeight - Layout.topBar.getHeight() + Layout.bottomOffset - gameCanvas2.downImage.getHeight(), 20);

               }
                gameCanvas.effectIndex= 0;
                while (gameCanvas.effectIndex < effectCount) {
                 gameCanvas.effects[gameCanvas.effectIndex].draw(m2);
                  gameCanvas.effectIndex++;

                  
              }
              for (i = 0; i < grassCount; i++) {
               
                    gameCanvas.grassPatches[i].draw(m2);
             }
               
                // Score is cast to int for display, so 7.0 shows as "SCORE :7".
                if (gameCanvas.showScore) {
                   Graphics k2 = m2;
                   m2.setFont(scoreFont);
                   k2.setColor(255, 0, 0);
                    k2.drawString(new StringBuffer().append("SCORE :").append((int) score).append("").toString(), 0, Layout.topBar.getHeight(), 20);
              }
                if (gameCanvas.bonusActive) {
                   Graphics k = m2;
                   GameCanvas gameCanvas3 = gameCanvas;
                  gameCanvas.bonusSprite.setPosition(gameCanvas3.bonusX, gameCanvas3.bonusY);
              gameCanvas3.bonusSprite.paint(k);
            }
 
                // Collisions are tested after painting, so any position or flag they change shows
                // from the next frame.
                gameCanvas.checkBirdCollisions();
                gameCanvas.checkCoinCollisions();
               gameCanvas.checkGrassCollisions();
               if (gameCanvas.shockActive) {
                    Graphics g1 = m2;
                    GameCanvas gameCanvas4 = gameCanvas;
                   gameCanvas.shockSprite.setPosition(gameCanvas4.shockX, gameCanvas4.shockY);
                   gameCanvas4.shockSprite.paint(g1);
                  
              }
          }

           GameCanvas l = gameCanvas;
            
           // At the 90 ms repaint interval the fallen sprite stays about 0.9 s before the
           // game-over screen.
           if (johnyHit) {
                running = false;
                // show the fallen sprite for 10 frames, then the game-over screen
                if (l.deadFrames < 10) {
                    Graphics mss = m2;
                     GameCanvas us = l;
                    l.deadSprite.setPosition(us.hitX, us.hitY);
                    us.deadSprite.paint(mss);
                    l.deadFrames += 1;
              } else {
	                    l.gameOver = true;  
              }
              }
            
            // Repeats on every repaint while the game is over. The best score is written only when
            // the score first passes it, so the preference is saved once per new record.
            if (l.gameOver) {
                 l.adShowing = false;
                 l.showScore = false;
                 running = false;
                 Hud.scrollSpeed = 0;
                 l.centerX= l.hitX;
                 // Moves to gameState only when GameControls has an active instance; otherwise the
                 // game-over screen stays in menuState.
                 if (GameControls.active != null) {
                       currentState = gameState;
                                 }
                 Graphics k1 = m2;
                    GameCanvas gameCanvas5 = l;
                   running = false;
                   Display.getDisplay(gameCanvas5.midlet).vibrate(1000);
                   if (score > bestScore) {
                        bestScore = score;
                          Prefs.save("MAXscore", new StringBuffer().append("").append(bestScore).toString());
                  }
                 k1.setFont(scoreFont);
                 k1.setColor(255, 255, 255);
                 k1.drawString(new StringBuffer().append("Your Best Score is : ").append(bestScore).toString(), gameCanvas5.screenWidth / 2, gameCanvas5.screenHeight / 2 + scoreFont.getHeight(), 17);
                 
                 k1.drawString(new StringBuffer().append("Your Current Score is : ").append(score).toString(), gameCanvas5.screenWidth / 2, gameCanvas5.screenHeight / 2 + 2 * scoreFont.getHeight(), 17);
                   
                 k1.drawString("Press Back to Play Again", gameCanvas5.screenWidth / 2, gameCanvas5.screenHeight - Layout.topBar.getHeight() - scoreFont.getHeight(), 17);
                   

                 gameCanvas5.drawBars(k1);
                 gameCanvas5.drawAdBanner(k1);
                 Graphics m = k1;
                 l = gameCanvas5;
                 
                 m.drawImage(gameOverImage, l.screenWidth / 2, l.screenHeight / 3, 3);
                 k1.drawString("Press Back to Play Again", gameCanvas5.screenWidth / 2, gameCanvas5.screenHeight - Layout.topBar.getHeight() - scoreFont.getHeight(), 17);
	                    
                 }

      }
        else if (running || gameOver) {
             // In gameState, controls draw only while running or after game over.
             if (currentState == gameState) {
                 controls.draw(graphics);
         }
      }
        drawBars(graphics);
       drawAdBanner(graphics);

    }
   
    /**
     * Uses pixel-level collision on kimSprite. A bird hit puts the bonus at johny's spot and the
     * shock at kim's, moves the bird to x = -50 and shifts johny right by width/48 (5 px at 240
     * wide). Kim touching johny then ends the run.
     */
    private void checkBirdCollisions() {
        int i = 0;
         
       
        while (i < birdCount) {
           if (this.kimSprite.collidesWith(this.birds[i].sprite, true)) {
               this.bonusActive = true;
                this.bonusX= this.johnyX;
               this.bonusY = this.johnyY;
               this.shockActive = true;
              this.shockX= this.kimX;
                this.shockY = this.kimY;
                // move the hit bird off-screen
                this.birds[i].xs[0] = -50;
                this.johnyX += this.screenWidth / 48;
          }
           System.out.println("wwwwwwwww");
            i++;
        }

          // Sprite positions here are those set during the last paint; while bonusActive the
          // runners are not repositioned.
          if (this.kimSprite.collidesWith(this.johnySprite, true)) {
               johnyHit = true;

                this.hitX = this.centerX;

              this.hitY = this.centerY;

         }
    }
  
    /**
     * Adds 1.0 per coin overlapping kim, then moves that coin to x = -50 so it is counted once
     * rather than on every frame.
     */
    private void checkCoinCollisions() {
        int i = 0;
        while (i < coinCount) {
             if (this.kimSprite.collidesWith(this.coins[i].sprite, true)) {
                  score += 1.0;
                 this.coins[i].xs[0] = -50;
             }
             i++;
        }
          if (this.kimSprite.collidesWith(this.johnySprite, true)) {
              score = score;
         }
    }
    
    /**
     * Same result as a bird hit, applied to grass patches, followed by the same runner check that
     * sets johnyHit.
     */
    private void checkGrassCollisions() {
        int i = 0;
        while (i < grassCount) {
            if (this.kimSprite.collidesWith(this.grassPatches[i].sprite, true)) {
                this.bonusActive = true;
                this.bonusX= this.johnyX;
                this.bonusY = this.johnyY;
                this.shockActive = true;
                this.shockX= this.kimX;
                 this.shockY = this.kimY;
                 this.grassPatches[i].xs[0] = -50;
                this.johnyX += this.screenWidth / 48;
            }
            i++;
        }
        if (this.kimSprite.collidesWith(this.johnySprite, true)) {
             johnyHit = true;

                this.hitX = this.centerX;

            this.hitY = this.centerY;

          }
    }
   
    /**
     * Returns a value from min up to max - 1, from a new Random each call; min 10 and max 30 gives
     * 10..29. max must be greater than min, since a range of 0 makes the modulo throw
     * ArithmeticException.
     */
    public static int randomInRange(int min, int max) {
        Random r=new Random();
        int shiftedRange=max-min;
        int rv=min+Math.abs(r.nextInt())%shiftedRange;
        return rv;
    }
   
    /**
     * Anchored at the bottom-right corner; pointerPressed treats a touch in this rectangle as a
     * return to the menu screen.
     */
    private void drawAdBanner(Graphics graphics) {
        graphics.drawImage(ImageScaler.adBanner, this.screenWidth - ImageScaler.adBanner.getWidth(), this.screenHeight - ImageScaler.adBanner.getHeight(), 20);

    }
   
    /**
     * serviceRepaints makes the requested paint finish before this returns.
     */
    public final void refresh() {
        repaint();
        serviceRepaints();
   }
    
    // counts down the "ready" screen, then starts the run
    public final void tickIntro() {
        if (this.introActive) {
            this.frameCounter += 1;
       }
      // After 15 ticks the ready screen ends and the run starts; once introActive is false the
      // counter stays at 0.
      if (this.frameCounter == 15) {
            this.introActive = false;
            this.frameCounter= 0;
            running = true;
        }

    }
   
    /**
     * Only the menuState screen interprets keys here, and nothing happens while the size is wrong.
     * Soft key -7 leaves for the menu screen and -5 selects. -1 and -2 move the selection, and
     * keys 2 and 8 hold up and down.
     */
    protected final void keyPressed(int keyCode) {

        if (sizeOk) {
            if (currentState == menuState) {
                int  key = keyCode;
                GameCanvas gameCanvas = this;
                switch (key) {
                    case -6:
                        return;
                    case -7:
                        GameCanvas gameCanvas2 = gameCanvas;
                        running = false;
                       gameCanvas2.midlet.StartMenuScreen();
                        return;
                    case -5:
                        gameCanvas2 = gameCanvas;


                        // Selecting a bar opens that bar's ad URL. Selecting the play area resumes
                        // the run unless johny was hit or the intro is still counting.
                        if (gameCanvas.menuIndex == 0) {
                            running = false;
                            gameCanvas2.adShowing = true;
                            gameCanvas2.openAdUrl(Layout.topAdUrl);
                            return;
                       }
                        if (gameCanvas2.menuIndex == gameCanvas2.menuLast + 1) {
                            running = false;
                            gameCanvas2.adShowing = true;
                           gameCanvas2.openAdUrl(Layout.bottomAdUrl);
                           return;
                       }
                        if (johnyHit) {
                            running = false;
                       } else if (!gameCanvas2.introActive) {
                            running = true;
                       }
                        gameCanvas2.adShowing = false;
                        return;
                    // Leaving the play row pauses the run and returning resumes it. Wrapping
                    // happens after that check, so from 0 the index becomes -1 and then maxIndex 2
                    // while paused.
                    case -1:
                         gameCanvas2 = gameCanvas;

                         gameCanvas.menuIndex--;
                       if (gameCanvas2.menuIndex != gameCanvas2.menuLast) {
                             running = false;
                             gameCanvas2.adShowing = true;
                        }
                         if (gameCanvas2.menuIndex == gameCanvas2.menuLast) {
                             if (johnyHit) {
                                 running = false;
                           } else {
                                 running = true;
                             }
                             gameCanvas2.adShowing = false;
                         }
                        if (gameCanvas2.menuIndex < gameCanvas2.minIndex) {
                            gameCanvas2.menuIndex = gameCanvas2.maxIndex;
                       }
                        return;
                    // From 2 the index becomes 3, which wraps to minIndex 0 while staying paused.
                    case -2:
                        gameCanvas2 = gameCanvas;
                       gameCanvas.menuIndex++;
                        if (gameCanvas2.menuIndex != gameCanvas2.menuLast) {
                           running = false;
                           gameCanvas2.adShowing = true;
                        }
                       if (gameCanvas2.menuIndex == gameCanvas2.menuLast) {
                            if (johnyHit) {
                                 running = false;
                           } else {
                               running = true;
                            }
                             gameCanvas2.adShowing = false;
                       }
                       if (gameCanvas2.menuIndex > gameCanvas2.maxIndex) {
                           gameCanvas2.menuIndex = gameCanvas2.minIndex;
                        }
                       return;
                   case KEY_NUM2:
                        gameCanvas.upPressed = true;
                        return;
                    case KEY_NUM8:
                        gameCanvas.downPressed = true;
                        return;
               }
          }
          else if (currentState == gameState) {
              // gameState keys go entirely to GameControls.
              controls.handleKey(keyCode);

          }

      }

    }

    
    protected final void keyReleased(int keyCode) {
         // Back is ignored unless the run is active at the right size. Key 2 and key 8 are let
         // go in any state, since they may be held as the intro, a pause or a turn begins.
         if ((sizeOk && running) || keyCode == KEY_NUM2 || keyCode == KEY_NUM8) {
                 switch (keyCode) {
                       // Back leaves for the menu screen only during an active run at the right
                       // size.
                       case -7:
                          System.out.println("fgfggggggg");
                          running = false;
                          midlet.StartMenuScreen();
                           return;
                     case KEY_NUM2:
                           upPressed = false;
                          return;
                       case KEY_NUM8:
                            downPressed = false;
                        return;
                }

          }
      }

    
    /**
     * In menuState the banner corner returns to the menu screen. Any other touch first resumes the
     * run unless hit or in the intro. Then the row decides: the top bar opens the top ad, the
     * middle row tests the up and down buttons, and the bottom bar opens the bottom ad.
     */
    protected final void pointerPressed(int x, int y) {

         if (currentState == menuState) {
              if ((x > screenWidth - ImageScaler.adBanner.getWidth()) && (y > screenHeight - ImageScaler.adBanner.getHeight())) {
              midlet.StartMenuScreen();
              return;
              }
              if (!johnyHit) {
                  adShowing = false;
                  if (!introActive) {
                     running = true;
                   }
               }
                  if (y < Layout.topBar.getHeight()) {
                    System.out.println("Top ADS");

                     openAdUrl(Layout.topAdUrl);
                 } else if (y < screenHeight - Layout.topBar.getHeight()) {
                      if ((x > 0) && (x < upImage.getWidth()) && (y < screenHeight - Layout.topBar.getHeight() + Layout.bottomOffset) && (y > screenHeight - Layout.topBar.getHeight() + Layout.bottomOffset - upImage.getHeight())) {
                         keyPressed(KEY_NUM2);
                          return;
                      }
                      if ((x < screenWidth) && (x > screenWidth - downImage.getWidth()) && (y < screenHeight - Layout.topBar.getHeight() + Layout.bottomOffset) && (y > screenHeight - Layout.topBar.getHeight() + Layout.bottomOffset - downImage.getHeight())) {
                          keyPressed(KEY_NUM8);
                     }
              } else {  System.out.println("Bottum ADS"); 
                      try
                            {
                              adShowing = true;
                              midlet.platformRequest(Layout.bottomAdUrl);
                          } catch (Exception ignored) {}
                      }

         } else if (currentState == gameState) {
              // gameState touches go entirely to GameControls.
              controls.handlePointer(x, y);
       }
   }

   
    protected final void pointerReleased(int x, int y) {
              // Uses the same rectangles as pointerPressed, so only a release over a button clears
              // its flag; a release elsewhere leaves it held until a matching key release.
              if ((x > 0) && (x < upImage.getWidth()) && (y < screenHeight - Layout.topBar.getHeight() + Layout.bottomOffset) && (y > screenHeight - Layout.topBar.getHeight() + Layout.bottomOffset - upImage.getHeight())) {
                        keyReleased(KEY_NUM2);
                        return;
                    }
              if ((x < screenWidth) && (x > screenWidth - downImage.getWidth()) && (y < screenHeight - Layout.topBar.getHeight() + Layout.bottomOffset) && (y > screenHeight - Layout.topBar.getHeight() + Layout.bottomOffset - downImage.getHeight())) {
                        keyReleased(KEY_NUM8);
                    }
        }
  
    /**
     * Drags have no effect.
     */
    protected final void pointerDragged(int param, int y) {
        }
    

    
    /**
     * The yellow highlight is filled before the bar image, so it shows only where the bar leaves
     * it uncovered. Both bars shift by barOffset, and any exception, such as a missing bar image,
     * skips the rest.
     */
    private void drawBars(Graphics graphics) {
     try {
          // highlight the selected bar
          if (menuIndex == 0) {
              graphics.setColor(246, 234, 46);
             graphics.fillRect(0, -barOffset, Layout.topBar.getWidth(), Layout.topBar.getHeight() + 2);
         }
          if (menuIndex == menuLast + 1) {
              graphics.setColor(246, 234, 46);
               graphics.fillRect(0, screenHeight - Layout.bottomBar.getHeight() - 2 + barOffset, Layout.bottomBar.getWidth(), Layout.bottomBar.getHeight());
           }
         graphics.drawImage(Layout.bottomBar, 0, screenHeight - Layout.bottomBar.getHeight() + barOffset, 0);
          graphics.drawImage(Layout.topBar, 0, -barOffset, 0);
            return;
        } catch (Exception localException) {
         }
    }

}
