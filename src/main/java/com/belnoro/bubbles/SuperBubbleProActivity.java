/*
 * Runs a bubble game inside an AndEngine activity with a portrait 480x800 camera, a banner ad
 * under the render view, and an interstitial ad shown whenever the exit board slides in. The
 * engine calls these in order: onLoadEngine builds the camera and engine, onSetContentView lays
 * out the views, onLoadResources loads textures and the font and creates BubbleManage and
 * ControlBar, and onLoadScene reads the saved level, builds the physics world and HUD, then goes
 * straight into play through loadgame. The flags mMenu, mBubbleCalled and mSetCalled record which
 * screen is open, so ReturnPush2 knows whose ButtonPush to read back. The level and score are kept
 * in the "bubble" preferences. The back key and the return sprite both toggle the HUD exit board
 * through isexitmenushowed.
 */
package com.belnoro.bubbles;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belnoro.bubbles.data.Config;
import com.belnoro.bubbles.data.ControlBar;
import com.belnoro.bubbles.data.SoundActivity;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSCounter;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

public class SuperBubbleProActivity extends BaseGameActivity implements Scene.IOnAreaTouchListener {
	/**
	 * Preferences file name shared by the level load/save pair and the score load/save pair, so
	 * all four read and write the same store.
	 */
	private static final String MYPREFS = "bubble";
	private static final String TAG = "GOLDLOG";
	public AdView adView;
	private InterstitialAd interstitialAd;
	/**
	 * When true, the return sprite calls BubbleManage.jumpLevel instead of toggling the exit
	 * board.
	 */
	private boolean debug = false;
	private boolean enableAds = true;
	/**
	 * Static so other classes can reach the camera; it is assigned in onLoadEngine and passed to
	 * BubbleManage in onLoadResources, so it is null before the engine loads.
	 */
	public static ShakeCamera mCamera;
	/**
	 * The camera size fixes every hard-coded layout position below, such as the board centre at x
	 * 240, the board target y 400 and the return sprite at CAMERA_WIDTH - 32.
	 */
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 800;
	private static final int FONT_SIZE = 30;

	private BitmapTextureAtlas mBackgroundTextureAtlas;
	private TextureRegion mBackgroundTextureRegion;
	private BitmapTextureAtlas mFontTexture;
	private Font mFont;

	private BitmapTextureAtlas mMenuTextureAtlas;
	private TextureRegion mRetTextureRegion;

	private BitmapTextureAtlas mBitmapTextureAtlas;
	private TextureRegion mStartGameTextureRegion;
	private TextureRegion mSetGameTextureRegion;
	private TextureRegion mLoadGameTextureRegion;
	private TextureRegion mTipsGameTextureRegion;
	private TextureRegion mQuitGameTextureRegion;
	private TextureRegion mSuperTextureRegion;
	private TextureRegion mMenuBoardTextureRegion;
	private TextureRegion mYesTextureRegion;
	private TextureRegion mNoTextureRegion;
	private TextureRegion mGame1TextureRegion;
	private TextureRegion mGame2TextureRegion;
	private TextureRegion mGame3TextureRegion;
	private TextureRegion mGame4TextureRegion;
	private TextureRegion mGame5TextureRegion;
	private TextureRegion mGame6TextureRegion;
	private TextureRegion mGame7TextureRegion;
	private TextureRegion mGame8TextureRegion;
	private TextureRegion mGame9TextureRegion;
	private TextureRegion mGame10TextureRegion;
	private TextureRegion mBottomTextureRegion;

	private Scene mScene;

	/**
	 * Supplies the menu sprites' position jitter and the starting direction of their scale wobble.
	 */
	private Random rdm = new Random();
	/**
	 * Loaded from preferences in LoadConfig and later overwritten by BubbleManage.ButtonPush or
	 * BubbleManage.getLevel. Load and loadgame resume from it.
	 */
	private int savedLevel = 0;
	/**
	 * Passed once to the BubbleManage constructor and never changed, so it stays 0.
	 */
	private int startlevel = 0;
	private SoundActivity mSound;

	private BubbleManage mBubbleManage;
	private ControlBar mControl;
	private Sprite menu_return;
	private Config config;
	/**
	 * Menu sprites animated by changeScale. The index of each sprite is also its slot in org_x,
	 * org_y, scaleMode, x_scale and y_scale.
	 */
	private ArrayList<Sprite> Ball = new ArrayList<Sprite>();
	private Sprite menu_start;
	private Sprite menu_option;
	private Sprite menu_load;
	private Sprite menu_quit;
	private Sprite menu_tips;

	/**
	 * Gates the menu timer. RemoveAllmenu clears it so changeScale stops moving hidden sprites
	 * back to their origins.
	 */
	private boolean scalestatus = true;
	/**
	 * The per-sprite arrays have ten slots; loadmenu fills slots 0 to 4.
	 */
	private float[] org_x = new float[10];
	private float[] org_y = new float[10];
	private boolean[] scaleMode = new boolean[10];
	private float[] y_scale = new float[10];
	private float[] x_scale = new float[10];
	/**
	 * Limits of the wobble. x_scale starts at 1.0, grows by scaleStep per tick and flips once it
	 * passes 1.03 (about the seventh tick, at 1.035). It then shrinks until it drops below 0.98
	 * (about 0.975). y_scale always moves the opposite way, so the two sum to about 2.0.
	 */
	private float x_max_scale = 1.03f;
	private float x_min_scale = 0.98f;
	private float scaleStep = 0.005f;

	private Sprite Super;
	private float Super_X = 40;
	private float Super_Y = 70;

	public String file = "config.dat";
	/**
	 * True while the menu is showing. The Exit button in dialog uses it to choose between saving
	 * and finishing, or returning to the menu.
	 */
	private boolean mMenu = true;
	/**
	 * These two flags record whether the bubble game or the ControlBar screen was opened, so
	 * ReturnPush2 reads back the level or the config. Bubble takes priority if both are set.
	 */
	private boolean mBubbleCalled = false;
	private boolean mSetCalled = false;

	/**
	 * Created in onLoadScene and stepped by the scene's update loop. onDestroy disposes it and
	 * sets it to null.
	 */
	private MaxStepPhysicsWorld mPhysicsWorld;

	private static final String FULLAD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	/**
	 * Each fixture's mask equals its own category bit. Since 1 & 2 is 0, FALL bodies collide only
	 * with FALL bodies and BOARD bodies only with BOARD bodies, never with each other. Group index
	 * 0 leaves the decision to these bits.
	 */
	private static final short CATEGORYBIT_FALL = 1;
	private static final short CATEGORYBIT_BOARD = 2;
	private static final FixtureDef BOARD = PhysicsFactory.createFixtureDef(1.0f, 0.8f, 0.1f, false, CATEGORYBIT_BOARD, CATEGORYBIT_BOARD, (short)0);
	private static final FixtureDef FALL = PhysicsFactory.createFixtureDef(1.0f, 0.8f, 0.1f, false, CATEGORYBIT_FALL, CATEGORYBIT_FALL, (short)0);


	/**
	 * Ad calls must run on the UI thread, but showExitMenu can be reached from the engine's update
	 * thread, so the work is posted. If no ad has finished loading, nothing is shown and no new
	 * load is requested here.
	 */
	public void showInterstitialAds(){
		runOnUiThread(new Runnable() {
			public void run() {
				if(interstitialAd.isLoaded()){
					interstitialAd.show();
					// A shown ad is used up; the next one loads for the next exit board.
					interstitialAd.loadAd(new AdRequest.Builder().build());
				}
			}
		});
	}

	/**
	 * Requests the first interstitial, called from onLoadScene. interstitialAd must already exist,
	 * which onSetContentView ensures.
	 */
	public void loadInterstitialAds(){
		runOnUiThread(new Runnable() {
			public void run() {
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	/**
	 * Replaces the base class's default content view with a RelativeLayout that holds the render
	 * surface centred and the banner pinned to the bottom edge, overlaying the game. The
	 * interstitial object is created here so that the load in onLoadScene has something to load
	 * into.
	 */
	@Override
	protected void onSetContentView() {

		RelativeLayout relativeLayout = new RelativeLayout(this);
		final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(FULLAD_UNIT_ID);


		// Create an ad.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);

		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		adView.setBackgroundColor(Color.TRANSPARENT);


		this.mRenderSurfaceView = new RenderSurfaceView(this);
		// The surface renders through mEngine, so onLoadEngine must already have created it.
		this.mRenderSurfaceView.setRenderer(mEngine);

		final RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
		surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Starts from a copy of the surface's layout size, then the width and height are replaced
		// so the banner spans the width and is only as tall as its content.
		final RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(createSurfaceViewLayoutParams());
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		adViewLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		adViewLayoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;

		relativeLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		relativeLayout.addView(adView, adViewLayoutParams);

		this.setContentView(relativeLayout, relativeLayoutLayoutParams);
	}


	@Override
	public Engine onLoadEngine(){
		mCamera = new ShakeCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// RatioResolutionPolicy keeps the 480:800 aspect ratio on any screen, scaling the view to
		// fit.
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsSound(true);
		// Touch callbacks run on the engine's update thread, the same thread as the update
		// handlers and entity modifiers. This lets onAreaTouched attach and move entities in step
		// with them. It is also why UI work from touches is posted to the UI thread or to a
		// Handler.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);

		return new Engine(engineOptions);

	}

	@Override
	public void onLoadResources() {

		// back.png is placed at 0,0 on a 512x1024 atlas, and the background sprite is built from
		// it in onLoadScene.
		this.mBackgroundTextureAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTextureAtlas, this, "Chapter1/back.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBackgroundTextureAtlas);


		// The font texture must be loaded into the texture manager and the font into the font
		// manager before any text can be drawn with mFont.
		this.mFontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		this.mFont = FontFactory.createFromAsset(this.mFontTexture, this, "Cartoon_regular.ttf", FONT_SIZE, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTextures(this.mFontTexture);
		this.getFontManager().loadFonts(this.mFont);

        this.mMenuTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mRetTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "exit.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mMenuTextureAtlas);

		// mBitmapTextureAtlas is replaced by a new atlas for every image below. Each region keeps
		// its own atlas, so once this method ends the field refers only to the bottom.png atlas.
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mMenuBoardTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "menuboard.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);


		this.mBitmapTextureAtlas = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mYesTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "menuyes.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mNoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "menuno.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGame1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "game1.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGame2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "game2.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGame3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "game3.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGame4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "game4.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGame5TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "game5.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGame6TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "game6.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGame7TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "game7.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGame8TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "game8.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGame9TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "game9.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGame10TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "game10.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBottomTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "bottom.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);


		// Order matters: BubbleManage needs mCamera from onLoadEngine and the loaded mFont, and
		// its loadResources runs only after it is constructed with the engine.
		mSound = new SoundActivity(this);
		mBubbleManage = new BubbleManage(this, this, mCamera, mSound, CAMERA_WIDTH, CAMERA_HEIGHT, mFont, startlevel);
		mControl = new ControlBar(mEngine, this, mFont, mSound, CAMERA_WIDTH, CAMERA_HEIGHT);
		mBubbleManage.loadResources(mEngine);

	}

	@Override
	public Scene onLoadScene() {
		// The first interstitial load starts here, so an ad may be ready by the time the exit
		// board is first shown.
		loadInterstitialAds();
		this.mEngine.registerUpdateHandler(new FPSCounter());
		this.mScene = new Scene();


		// Default values wrapped in a Config. The same object is handed to BubbleManage.LoadScene
		// and ControlBar.LoadScene, and ReturnPush2 may replace it with ControlBar's result.
		float sd = 50;
		float dif = 120;
		float freq = 6;
		float damp = 0.1f;
		config = new Config(sd, dif, freq, damp);


		// Must run before loadgame so LoadNewLevel(savedLevel) resumes the saved level.
		LoadConfig();

		final Sprite bk = new Sprite(0, 0, this.mBackgroundTextureRegion);
		bk.setIgnoreUpdate(true);
		this.mScene.setBackground(new SpriteBackground(bk));

		this.mScene.setOnAreaTouchListener(this);

		// Gravity (0, 4) points down the screen, since y grows downward in AndEngine's
		// coordinates.
		this.mPhysicsWorld = new MaxStepPhysicsWorld(16, new Vector2(0, 4),true);

		// The HUD must exist before the first back press, because showExitMenu and hideExitMenu
		// move menuBoardSprite and gameboard.
		createHUD();

		// Registering the world on the scene makes each scene update step the physics.
		this.mScene.registerUpdateHandler(this.mPhysicsWorld);



		loadgame();

		return this.mScene;
	}

	/**
	 * Enters play at once, without showing the menu. It adds a return sprite at the top-right
	 * corner and registers it so onAreaTouched sees it. mBubbleCalled is set so a later
	 * ReturnPush2 reads the level back from BubbleManage.
	 */
	private void loadgame() {
        mMenu = false;

		menu_return = new Sprite(CAMERA_WIDTH - 32, 0, mRetTextureRegion);
		mScene.attachChild(menu_return);
		menu_return.setZIndex(200);
		this.mScene.registerTouchArea(menu_return);

		mBubbleCalled = true;
		mBubbleManage.LoadScene(mScene, mPhysicsWorld, config);
		mBubbleManage.LoadNewLevel(savedLevel);
	}


	/**
	 * Builds the animated menu. Each sprite is attached, appended to Ball and given its origin in
	 * the matching array slot, in the order start, load, quit, option, tips (slots 0 to 4). All
	 * except tips are registered as touch areas, so taps on tips never reach onAreaTouched.
	 */
	private void loadmenu() {
        mMenu = true;

		menu_start = new Sprite(70, 210, mStartGameTextureRegion);
		menu_option = new Sprite(250, 290, mSetGameTextureRegion);
		menu_option.setScale(1.1f);
		menu_load = new Sprite(70, 380, mLoadGameTextureRegion);

		menu_tips = new Sprite(280, 490, mTipsGameTextureRegion);

		menu_quit = new Sprite(70, 550, mQuitGameTextureRegion);
		menu_quit.setScale(0.9f);
		// Here the return sprite sits at the bottom-right and starts hidden. The start, load and
		// option branches of onAreaTouched make it visible again.
		menu_return = new Sprite(CAMERA_WIDTH - 80, CAMERA_HEIGHT - 171, mRetTextureRegion);
		mScene.attachChild(menu_return);

		menu_return.setVisible(false);
		mScene.attachChild(menu_start);
		menu_return.setZIndex(200);

		Ball.add(menu_start);
		org_x[0] = menu_start.getX();
		org_y[0] = menu_start.getY();
		scaleMode[0] = rdm.nextBoolean();
		x_scale[0] = 1.0f;
		y_scale[0] = 1.0f;

		mScene.attachChild(menu_load);
		Ball.add(menu_load);
		org_x[1] = menu_load.getX();
		org_y[1] = menu_load.getY();
		scaleMode[1] = rdm.nextBoolean();
		x_scale[1] = 1.0f;
		y_scale[1] = 1.0f;

		mScene.attachChild(menu_quit);
		Ball.add(menu_quit);
		org_x[2] = menu_quit.getX();
		org_y[2] = menu_quit.getY();
		scaleMode[2] = rdm.nextBoolean();
		x_scale[2] = 1.0f;
		y_scale[2] = 1.0f;

		mScene.attachChild(menu_option);
		Ball.add(menu_option);
		org_x[3] = menu_option.getX();
		org_y[3] = menu_option.getY();
		scaleMode[3] = rdm.nextBoolean();
		x_scale[3] = 1.0f;
		y_scale[3] = 1.0f;

		mScene.attachChild(menu_tips);
		Ball.add(menu_tips);
		org_x[4] = menu_tips.getX();
		org_y[4] = menu_tips.getY();
		scaleMode[4] = rdm.nextBoolean();
		x_scale[4] = 1.0f;
		y_scale[4] = 1.0f;

		this.mScene.registerTouchArea(menu_start);
		this.mScene.registerTouchArea(menu_load);
		this.mScene.registerTouchArea(menu_quit);
		this.mScene.registerTouchArea(menu_option);
		this.mScene.registerTouchArea(menu_return);

		// A repeating 0.05 s timer gives about 20 wobble ticks per second for as long as
		// scalestatus stays true.
		this.mScene.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (scalestatus)
					changeScale();
			}
		}));


	}

	// Jitters each menu sprite around its origin and wobbles its x/y scale in opposite directions.
	public void changeScale() {
		Sprite ss;
		for (int i = 0; i<Ball.size(); i++) {
			ss = Ball.get(i);
			// Positions are always recomputed from the stored origin, never from the current spot,
			// so the jitter cannot drift. nextFloat is in [0,1), so x lands in [org-1, org+1) and
			// y in [org-0.75, org+0.75).
			float pX = org_x[i] + rdm.nextFloat()*2 - 1;
			float pY = org_y[i] + rdm.nextFloat()*1.5f - 0.75f;
			ss.setPosition(pX, pY);
			// scaleMode[i] chooses the direction. For example, with x_scale at 1.03 and the mode
			// true, one more step gives 1.035 > 1.03, so the mode flips and the next tick starts
			// shrinking.
			if (scaleMode[i]) {
				x_scale[i] += scaleStep;
				y_scale[i] -= scaleStep;
				if (x_scale[i] > x_max_scale)
					scaleMode[i] = false;
			} else {
				x_scale[i] -= scaleStep;
				y_scale[i] += scaleStep;
				if (x_scale[i] < x_min_scale)
					scaleMode[i] = true;
			}
			ss.setScale(x_scale[i], y_scale[i]);
		}
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adView.destroy();
		if (this.mPhysicsWorld != null){
			this.mEngine.unregisterUpdateHandler(this.mPhysicsWorld);
			this.mScene.unregisterUpdateHandler(this.mPhysicsWorld);
			this.mScene.unregisterUpdateHandler(mScene);

			this.mPhysicsWorld.clearPhysicsConnectors();
			this.mPhysicsWorld.dispose();
			this.mPhysicsWorld = null;
			this.mScene.clearUpdateHandlers();
			this.mScene.detachSelf();
		}
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acting only when the repeat count is 0 means holding the key down toggles the board
		// once, not on every auto-repeat.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event
				.getRepeatCount() == 0)){
			// Back toggles the sliding exit board. isexitmenushowed tracks which direction the
			// last slide went. Key events come on the UI thread, so the slide is handed to the
			// update thread that runs the entity modifiers.
			this.mEngine.runOnUpdateThread(new Runnable() {
				public void run() {
					if(!isexitmenushowed)showExitMenu();
					else hideExitMenu();
				}
			});
		}
		// Every key, including back, ends here with false, and super.onKeyDown is not called.
		return false;
	}

	/**
	 * Builds an exit confirmation on the UI thread, as AlertDialog requires. Cancel only dismisses
	 * it.
	 */
	protected void dialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(SuperBubbleProActivity.this);
				builder.setMessage("Are you sure to exit?");
				builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
                        if (!mMenu) {
                            // The level from ButtonPush is stored in savedLevel, but SaveConfig
                            // then replaces it with mBubbleManage.getLevel() before writing.
                            savedLevel = mBubbleManage.ButtonPush();
							SaveConfig();
                            finish();
                        }
                        else
                            ReturnPush2();

					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}

		});
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Acting only on release lets a press that ends on the sprite count as one tap. Returning
		// true for every event consumes it, so no other touch area also handles it.
		if (pSceneTouchEvent.isActionUp()) {
			// The cast holds because every area registered on mScene in this class is a Sprite.
			Sprite face = (Sprite)pTouchArea;
			if (face == menu_start) {
				RemoveAllmenu();
				mBubbleCalled = true;
                mMenu = false;
				// Start always begins at level 0, while Load resumes savedLevel from preferences.
				savedLevel = 0;
				mBubbleManage.LoadScene(mScene, mPhysicsWorld, config);
				mBubbleManage.LoadNewLevel(0);
                menu_return.setVisible(true);
			} else if (face == menu_load) {
				RemoveAllmenu();
                mMenu = false;
				mBubbleCalled = true;
				mBubbleManage.LoadScene(mScene, mPhysicsWorld, config);
				mBubbleManage.LoadNewLevel(savedLevel);
				menu_return.setVisible(true);
			} else if (face == menu_option) {
				RemoveAllmenu();
                mMenu = false;
				// ControlBar edits config while shown, and ReturnPush2 collects the edited copy
				// through ControlBar.ButtonPush.
				mSetCalled = true;
				mControl.LoadScene(mScene, config);
				menu_return.setVisible(true);
			} else if (face == menu_quit) {
				// The level is written before finish so the next start's LoadConfig resumes it.
				SaveConfig();
				finish();
			} else if (face == menu_return) {
				ReturnPush();
			}
		}
		return true;
	}

	/**
	 * With debug off, the return sprite behaves like the back key and toggles the exit board based
	 * on isexitmenushowed.
	 */
	private void ReturnPush() {
		if (debug){
			mBubbleManage.jumpLevel();
		}
		else {
			if(!isexitmenushowed)showExitMenu();
			else hideExitMenu();
		}
	}

	/**
	 * Closes whichever screen is open and restores the menu. Only one of the two flags is handled
	 * per call, and only the flag that was handled is cleared. SaveConfig comes last, so the
	 * stored level is BubbleManage's current level, whatever ButtonPush returned.
	 */
	private void ReturnPush2() {
		if (mBubbleCalled) {
			savedLevel = mBubbleManage.ButtonPush();
			mBubbleCalled = false;
		} else if (mSetCalled) {
			config = mControl.ButtonPush();
			mSetCalled = false;
		}
		mMenu = true;
		menu_return.setVisible(false);
        PrepareMenu();
		SaveConfig();
	}

	/**
	 * Clearing scalestatus first matters. Otherwise the next timer tick would run changeScale,
	 * which puts every sprite back at its origin within 0.05 s. x = 1000 is beyond the 480-wide
	 * camera, and ignoring updates stops any per-frame work on the hidden sprites.
	 */
	private void RemoveAllmenu() {
		scalestatus = false;
		Sprite ss;
		for  (int i = 0; i<Ball.size(); i++) {
			ss = Ball.get(i);
			ss.setPosition(1000, 0);
			ss.setIgnoreUpdate(true);
			ss.setVisible(false);
		}
		Super.setVisible(false);
	}

    /**
     * Undoes RemoveAllmenu by restoring each sprite to its stored origin in org_x/org_y. It also
     * sets scalestatus again, so the wobble timer resumes.
     */
    private void PrepareMenu() {
		scalestatus = true;
		Super.setVisible(true);
        Sprite ss;
        for  (int i = 0; i<Ball.size(); i++) {
            ss = Ball.get(i);
            ss.setPosition(org_x[i], org_y[i]);
            ss.setIgnoreUpdate(false);
            ss.setVisible(true);
        }
    }

	/**
	 * Returns level 0 when no level has been saved yet, so a first run starts at the beginning.
	 */
	public void LoadConfig() {
		SharedPreferences mySharedPreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
		savedLevel = mySharedPreferences.getInt("level", 0);
	}


	public void SaveConfig() {
		SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
		SharedPreferences.Editor gamePrefsEditor = gamePreferences.edit();
		// The level is re-read from mBubbleManage here, so the value stored is the manager's
		// current level, not whatever savedLevel held before.
		savedLevel = mBubbleManage.getLevel();
		gamePrefsEditor.putInt("level", savedLevel);
		// commit writes synchronously on the calling thread, and its boolean success result is
		// ignored.
		gamePrefsEditor.commit();
	}

	/**
	 * Defaults to 100 when no score has been stored. SaveSC overwrites the same "score" key.
	 */
	public int LoadSC() {
		SharedPreferences mySharedPreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
		return mySharedPreferences.getInt("score", 100);
	}

	public void SaveSC(int sc) {
		SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
		SharedPreferences.Editor gamePrefsEditor = gamePreferences.edit();
		gamePrefsEditor.putInt("score", sc);
		gamePrefsEditor.commit();
	}

	private HUD hud;
	private Sprite menuBoardSprite;
	private Sprite menuNoSprite;
	private Sprite menuYesSprite;
	private Rectangle gameboard;
	private Sprite mGame1;
	private Sprite mGame2;
	private Sprite mGame3;
	private Sprite mGame4;
	private Sprite mGame5;
	private Sprite mGame6;
	private Sprite mGame7;
	private Sprite mGame8;
	private Sprite mGame9;
	private Sprite mGame10;

	/**
	 * Builds overlays that live in camera space above the scene, so they ignore any scene
	 * scrolling. The menu board starts just above the top edge with Yes and No buttons as
	 * children, so they move with it. A transparent 480x192 rectangle, also above the top edge,
	 * carries ten link tiles in two rows. A fixed strip is placed at y 700.
	 */
	private void createHUD() {
		hud = new HUD();
		menuBoardSprite = new Sprite(0, 0, mMenuBoardTextureRegion);
		// Centres the board horizontally at x 240, half the camera width. A y of minus its height
		// places it exactly above the visible area, hidden until showExitMenu slides it in.
		menuBoardSprite.setPosition(240 - menuBoardSprite.getWidth() * 0.5f, -menuBoardSprite.getHeight());
		hud.attachChild(menuBoardSprite);
		menuYesSprite = new Sprite(33, 82, mYesTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					// Touches run on the update thread, so finishing is posted to exitHandler,
					// which belongs to the thread that created the activity.
					exitHandler.post(exitRunnable);
				}
				return true;
			}
		};
		this.hud.registerTouchArea(menuYesSprite);
		menuBoardSprite.attachChild(menuYesSprite);
		menuNoSprite = new Sprite(207, 82, mNoTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					hideExitMenu();
				}
				return true;
			}
		};
		this.hud.registerTouchArea(menuNoSprite);
		menuBoardSprite.attachChild(menuNoSprite);

		// The rectangle is a carrier: its zero alpha hides its own fill, and the tiles attached to
		// it move whenever showExitMenu or hideExitMenu moves it.
		gameboard = new Rectangle(0, 0, CAMERA_WIDTH, 192);
		gameboard.setPosition(0, -192);
		gameboard.setAlpha(0);
		hud.attachChild(gameboard);

		// Each tile grows to 1.1 on press and returns to 1.0 on release, then opens its market
		// link. Tiles sit 96 px apart: x 0, 96, 192, 288, 384 in row one at y 0, and the same x
		// values in row two at y 96.
		mGame1 = new Sprite(0, 0, mGame1TextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					// The tile handlers all share the intent field, which is overwritten on every
					// tap before being passed on.
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.app1"));
					startMarketLink(intent);
				}
				return true;
			}
		};
		this.hud.registerTouchArea(mGame1);
		gameboard.attachChild(mGame1);
		mGame2 = new Sprite(mGame1.getX() + 96, 0, mGame2TextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.app2"));
					startMarketLink(intent);
				}
				return true;
			}
		};
		this.hud.registerTouchArea(mGame2);
		gameboard.attachChild(mGame2);
		mGame3 = new Sprite(mGame2.getX() + 96, 0, mGame3TextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.app3"));
					startMarketLink(intent);
				}
				return true;
			}
		};
		this.hud.registerTouchArea(mGame3);
		gameboard.attachChild(mGame3);
		mGame4 = new Sprite(mGame3.getX() + 96, 0, mGame4TextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.app4"));
					startMarketLink(intent);
				}
				return true;
			}
		};
		this.hud.registerTouchArea(mGame4);
		gameboard.attachChild(mGame4);
		mGame5 = new Sprite(mGame4.getX() + 96, 0, mGame5TextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.app5"));
					startMarketLink(intent);
				}
				return true;
			}
		};
		this.hud.registerTouchArea(mGame5);
		gameboard.attachChild(mGame5);
		// The second row restarts at x 0 and sits 96 px lower than the first.
		mGame6 = new Sprite(0, 96, mGame6TextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.app6"));
					startMarketLink(intent);
				}
				return true;
			}
		};
		this.hud.registerTouchArea(mGame6);
		gameboard.attachChild(mGame6);
		mGame7 = new Sprite(mGame6.getX() + 96, 96, mGame7TextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.app7"));
					startMarketLink(intent);
				}
				return true;
			}
		};
		this.hud.registerTouchArea(mGame7);
		gameboard.attachChild(mGame7);
		mGame8 = new Sprite(mGame7.getX() + 96, 96, mGame8TextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.app8"));
					startMarketLink(intent);
				}
				return true;
			}
		};
		this.hud.registerTouchArea(mGame8);
		gameboard.attachChild(mGame8);
		mGame9 = new Sprite(mGame8.getX() + 96, 96, mGame9TextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.app9"));
					startMarketLink(intent);
				}
				return true;
			}
		};
		this.hud.registerTouchArea(mGame9);
		gameboard.attachChild(mGame9);

		mGame10 = new Sprite(mGame9.getX() + 96, 96, mGame10TextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.app10"));
					startMarketLink(intent);
				}
				return true;
			}
		};
		this.hud.registerTouchArea(mGame10);
		gameboard.attachChild(mGame10);
		// The strip is attached to the HUD, not to either board, so the slide modifiers never move
		// it.
		Sprite bottomSprite = new Sprite(0, 700, mBottomTextureRegion);
		hud.attachChild(bottomSprite);

		// Attaching the HUD to the camera makes it draw over the scene and receive touches for its
		// registered areas.
		mCamera.setHUD(hud);
	}

	private void exit() {
		finish();
	}

	/**
	 * Shared by all ten tile handlers. The parameter of startMarketLink has the same name and
	 * shadows it.
	 */
	private Intent intent;

	/** Opens a game tile's market link; without an app for market links the tap does nothing. */
	private void startMarketLink(Intent intent) {
		try { startActivity(intent); } catch (ActivityNotFoundException e) { }
	}

	/**
	 * Shows an interstitial if one is loaded, then slides both boards in. The flag is set at once,
	 * not when the slide ends, so a second toggle mid-slide reverses it. Old modifiers are cleared
	 * so a hide in progress cannot fight the new move.
	 */
	private void showExitMenu() {
		showInterstitialAds();
		isexitmenushowed = true;
		menuBoardSprite.clearEntityModifiers();
		// The board always starts from y = -height/2, not from where it is now, and ends with its
		// centre at y 400, mid-screen. For a 200 px tall board it moves from -100 to 300 over 2 s.
		menuBoardSprite.registerEntityModifier(new MoveModifier(2.0f, menuBoardSprite.getX(), menuBoardSprite.getX(),
					-menuBoardSprite.getHeight()*0.5f, 400 - menuBoardSprite.getHeight()*0.5f, EaseStrongOut.getInstance()));
		gameboard.clearEntityModifiers();
		// The link board drops from -192 to y 5 in 1 s, ending just below the top edge.
		gameboard.registerEntityModifier(new MoveModifier(1.0f, gameboard.getX(), gameboard.getX(),
				-192, 5, EaseStrongOut.getInstance()));
	}

	/**
	 * Created when the activity is constructed, so posted runnables run on that thread's looper,
	 * not on the engine's update thread.
	 */
	private final Handler exitHandler = new Handler();
	private boolean isexitmenushowed = false;
	final Runnable exitRunnable = new Runnable() {
		public void run() {
			exit();
		}
	};
	/**
	 * Reverses showExitMenu over 1 s each. The board starts from its centred position y 400 -
	 * height/2 and ends at -height, fully hidden. The link board returns from 5 to -192. Clearing
	 * modifiers first stops a show in progress from carrying on.
	 */
	private void hideExitMenu() {
		menuBoardSprite.clearEntityModifiers();
		menuBoardSprite.registerEntityModifier(new MoveModifier(1.0f, menuBoardSprite.getX(), menuBoardSprite.getX(),
					400 - menuBoardSprite.getHeight()*0.5f,	-menuBoardSprite.getHeight(), EaseStrongOut.getInstance()));
		gameboard.clearEntityModifiers();
		gameboard.registerEntityModifier(new MoveModifier(1.0f, gameboard.getX(), gameboard.getX(),
				5, -192, EaseStrongOut.getInstance()));
		isexitmenushowed = false;
	}

}
