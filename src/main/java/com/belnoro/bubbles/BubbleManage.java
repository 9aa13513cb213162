/*
 * Runs one bubble-shooter game on an AndEngine scene backed by a Box2D world. It loads textures,
 * builds the walls, a moving ceiling bar and the level grid, fires bubbles toward touch points and
 * resolves each landing. The contact listener only flags a landing. A repeating 0.1 s timer,
 * registered in LoadScene, makes the world changes: it lowers the ceiling and the row-0 joint
 * targets, runs crashCheck, swaps in the next shot, checks for a win or loss, destroys one queued
 * dead bubble and plays the pending sound. loadResources must run before LoadScene, and LoadScene
 * before LoadNewLevel.
 */
package com.belnoro.bubbles;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.belnoro.bubbles.data.Config;
import com.belnoro.bubbles.data.MyParticleSystem;
import com.belnoro.bubbles.data.ScoreImg;
import com.belnoro.bubbles.data.SoundActivity;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

/**
 * Holds all game state as fields that the timer callback, the contact listener and the touch
 * handler all read and change.
 */
public class BubbleManage implements Scene.IOnSceneTouchListener  {
	
	private static final String TAG = "GOLDLOG";

	private BitmapTextureAtlas mBitmapTextureAtlas,mBitmapTextureAtlas2;
	/**
	 * Indexed by bubble type: 0–7 are the plain colors, 8 is the look given to every bubble on a
	 * loss, 9 bomb, 10 raise, 11 lower and 12 stone.
	 */
	private TextureRegion[] mBubbleTextureRegion = new TextureRegion [13];
	private TextureRegion mRopeTextureRegion;
	private TextureRegion mCompressTextureRegion;
	private TextureRegion mWinTextureRegion;
	private TextureRegion mLoseTextureRegion;

	
	private boolean gamestart = false;
		
	/**
	 * Z-indices for the shot queue: the current shot is on top, the preview below it and the
	 * newest bubble at the back; sortChildren in exchangeBubble applies them.
	 */
	private static int TOPLAY = 110;
	private static int MIDLAY = 105;
	private static int BOTLAY = 100;
	
	/**
	 * Grid origin in pixels and the bubble diameter; columns are 48 px apart and rows 44 px, with
	 * odd rows shifted 24 px left.
	 */
	private final int startX = 48;
	private final int startY = 48;
	private final int BubbleR = 48;
	/**
	 * In physics meters, like body positions, and compared with the value lastBubble returns.
	 */
	private final float LoseY = 17.1875f; //游戏失败的高度

	private final int GAME_STATUS_NORMAL = 0;
	private final int GAME_STATUS_WIN = 1;
	private final int GAME_STATUS_LOSE = 2;
	private final int GAME_STATUS_PAUSE = 3;

	private final float LinearDamping = 0.3f;
	/**
	 * Ycompress is how far, in pixels, the ceiling and row 0 have moved down; Ycompressback is the
	 * number of pending 2 px lift ticks when positive, or drop ticks when negative.
	 */
	private float Ycompress = 0;
	private float Ycompressback = 0;
	
	private Random rdm = new Random();
	private BubbleSet mBubble= new BubbleSet();
	/**
	 * Set by the contact listener and cleared by the timer, because Box2D forbids creating or
	 * destroying bodies and joints inside contact callbacks.
	 */
	private boolean crashed = false;
	private Body CrashedBubble;
	private int Crashbubbletype;
	private Sprite WIN;
	private Sprite LOSE;
	private int GameStatus = GAME_STATUS_NORMAL;
	private TimerHandler BubbleTime;
	
	private ShakeCamera mCamera;

	private int currentLevel = 0;
	private float orgX,orgY;
	private Shape compressRoof;
	private Body compressBar;
	/**
	 * Each entry pins a row-0 bubble to the ground body; the timer moves their targets down with
	 * Ycompress, and destroyJoint drops the entries of bubbles that leave.
	 */
	private ArrayList <MouseJoint> Mouse = new ArrayList<MouseJoint>();
	/**
	 * BubbleList holds the bubbles in play; FallList is scratch, filled by checkFall or destroyR
	 * for the current landing; DeadList holds bubbles already cut loose, which the timer destroys
	 * one per tick.
	 */
	private ArrayList <Body> BubbleList = new ArrayList <Body>();
	private ArrayList <Body> FallList = new ArrayList <Body>();
	private ArrayList <Body> DeadList = new ArrayList <Body>();
	/**
	 * Ticks left before the next shot moves into place; touch fires only at 0, so at most one shot
	 * per second.
	 */
	private int shootdelay = 0;
	private int SC=0; //分數
	private int shootCount=0;
	/**
	 * Ticks until the bomb particles stop; while it is nonzero, dying bubbles get no trail and the
	 * swap sound is skipped.
	 */
	private int explosiondelay=0;
	private float TouchDistance=0;
	
	private Sprite Roof;
	private Sprite BOTTOMBOARD;
	private Sprite LeftBoard;
	private Sprite RightBoard;
	private Sprite Button;
	private static final short CATEGORYBIT_FALL = 1;
	private static final short CATEGORYBIT_BOARD = 2;
	/**
	 * Shared fixture with density 30, elasticity 0.9 and friction 0.1; category and mask are both
	 * 2, so every body built with it, wall or bubble, collides with every other.
	 */
	private static final FixtureDef BOARD = PhysicsFactory.createFixtureDef(30.0f, 0.9f, 0.1f, false , CATEGORYBIT_BOARD, CATEGORYBIT_BOARD, (short) 0);
	/**
	 * mGroundBody is the static anchor of all mouse joints; BulletBody is the most recently fired
	 * bubble.
	 */
	private Body BulletBody,mGroundBody;

	private float Xshoot,Yshoot,Ynext,Xnext;
	private MyParticleSystem mParticle;
	private ParticleSystem fireSystem,explosionSystem,pieceSystem,dotSystem,smalldotSystem;
	
	private ScoreImg  mScore;
	private Font mFont;
	private LevelManage mlevelManage;
	private Engine mEngine;
	private Scene mScene;
	private PhysicsWorld mPhysicsWorld;
	private ChangeableText LVText,LVSCText;

	private Config mconfig;

	private Context mContext;

	private boolean FirstLoad = false;
	/**
	 * Set while a won level is torn down so the timer stops draining DeadList; clearAllDeadBubble
	 * empties it at once instead, and LoadNewLevel resets the flag.
	 */
	private boolean clearall = false;
	private int C_WIDTH,C_HEIGHT;
	
	
	//音效部份
	private int GameSoundSta;
	/**
	 * GameSoundSta holds one pending sound id, which SoundPlay sends at the end of a tick; a later
	 * assignment in the same tick replaces an earlier one, so only the last plays.
	 */
	SoundActivity mySound;
	//
	
	protected final SuperBubbleProActivity mParent;
	
	/**
	 * Only stores dependencies and launcher positions; no scene objects exist until LoadScene.
	 * Xshoot uses integer division, so w = 480 gives 240; the preview slot is at w/5-10, 40 px
	 * below the launcher.
	 */
	public BubbleManage(final SuperBubbleProActivity pParent,final Context context,final ShakeCamera camera ,SoundActivity pmySound, int w,int h,Font font,int StartLevel) {
		mParent =  pParent;
		mContext = context;
		mCamera = camera;
		mlevelManage = new LevelManage(mContext);
		Xshoot = w/2;
		Yshoot = 632;
		Ynext = Yshoot+40;
		Xnext = w/5-10; //设置下一发子弹的位置
		crashed = false;
		GameStatus = GAME_STATUS_NORMAL;
		currentLevel = StartLevel;
		mFont = font;
		C_WIDTH = w;
		C_HEIGHT = h;
		SC = 0;
		FirstLoad = true;
		gamestart = false;
		
		//音效部分
		mySound = pmySound;
		GameSoundSta = mySound.noSound;
		//
	}

    /**
     * Packs the two panels into one atlas and the thirteen bubble looks, the ceiling bar and the
     * rope into another, at fixed offsets, then loads both. The particle and score helpers built
     * here are used by LoadScene.
     */
    public void loadResources(Engine engine){
	    	mEngine = engine;
		    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		    
		    mBitmapTextureAtlas2 = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA); //做一张新的材质图
		    mWinTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas2, mContext,"win_panel.png", 0, 0);
		    mLoseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas2, mContext,"lose_panel.png", 0, 100);
			this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas2);
		    
			this.mBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// bubble_0 goes to slot 8, not 0, so slots 0–7 hold the colors that levels and random
			// shots draw from.
			this.mBubbleTextureRegion[8] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_0.png", 0, 0);
			this.mBubbleTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_1.png", 50, 0);
			this.mBubbleTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_2.png", 100, 0);
			this.mBubbleTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_3.png", 150, 0);
			this.mBubbleTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_4.png", 200, 0);
			this.mBubbleTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_5.png", 0, 176);
			this.mBubbleTextureRegion[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_6.png", 50, 176);
			this.mBubbleTextureRegion[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_7.png", 100, 176);
			this.mBubbleTextureRegion[7] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_8.png", 150, 176);
			this.mBubbleTextureRegion[9] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bomb1.png", 200, 176);
			this.mBubbleTextureRegion[10] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_up.png", 0, 226);
			this.mCompressTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "compressbar.png",50,226);
			this.mBubbleTextureRegion[11] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_down.png", 100, 226);
			this.mBubbleTextureRegion[12] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "bubble_stone.png", 150, 226);
			this.mRopeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this.mContext, "rope.png",300,128);
			this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);
			mParticle = new MyParticleSystem(engine,mContext); //粒子系統開始初始化
			mScore = new ScoreImg (engine,mContext); //分數及combo系統初始化
	}
	
	/**
	 * The first call stores the scene and world and builds the particles, walls and HUD. Later
	 * calls, after ButtonPush, show the HUD again and put the queued shot back at the launcher.
	 * Every call resets the status, installs the contact and touch listeners and registers a fresh
	 * timer, which ButtonPush unregisters.
	 */
	public void LoadScene(Scene scene, PhysicsWorld physicsWorld,Config config){
		SC = mParent.LoadSC();
		if (FirstLoad){
			FirstLoad = false;
			mScene = scene;
			mPhysicsWorld = physicsWorld;
			LoadFireSystem();
			LoadBackground();
		}
		else{
			SetBackground(true);
			Sprite bubble = (Sprite) mBubble.getShootBubble(0);
			bubble.setPosition(Xshoot-bubble.getWidth()/2, Yshoot-bubble.getHeight()/2);
			bubble.setIgnoreUpdate(false);
		}
		gamestart = false;
		mconfig = config;
		GameStatus = GAME_STATUS_NORMAL;
		mPhysicsWorld.setContactListener(this.contactListener());
		mScene.setOnSceneTouchListener(this);		
		GameSoundSta = mySound.sStart; //開始音效
		
		//這段會規律的被呼叫
		BubbleTime = new TimerHandler(0.1f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) { //0.1秒被呼叫一次的程式
				
				// Counts down the 4 ticks (0.4 s) set by a bomb, then stops its particles.
				if (explosiondelay>0){
					explosiondelay--;
					if (explosiondelay==0){
						mParticle.stop(explosionSystem); //爆炸停止點
					}
				}
				// Only runs while playing, so ceiling motion and the win and loss checks freeze
				// behind the win or lose panel.
				if(GameStatus == GAME_STATUS_NORMAL){
					// Each pushback tick moves the ceiling 2 px: with Ycompressback 3 and
					// Ycompress 10, three ticks bring Ycompress to 4 plus the creep, and
					// Ycompressback to 0.
					if (Ycompressback>0){
						Ycompressback-=1;
						Ycompress-=1;
						Ycompress-=1;
					}
					else if(Ycompressback<0){
						Ycompressback+=1;
						Ycompress+=1;
						Ycompress+=1;
					}
					// Steady creep per tick: getDiff() of 50 adds 0.01 + 0.1 = 0.11 px, about 1.1
					// px a second.
					Ycompress += (0.01f+mconfig.getDiff()*0.2f/100f);
					// Moves each row-0 target to the new ceiling height, so the joints drag the
					// whole linked cluster down; x is kept.
					for (int i=0;i < Mouse.size(); i++) {
						MouseJoint jj = Mouse.get(i);
						if (jj!=null){
							Body body = jj.getBodyB();
							if (body != null){
								Vector2 vec = Vector2Pool.obtain(jj.getTarget());
								vec.y = (startY+Ycompress)/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT; 
								jj.setTarget(vec);
								Vector2Pool.recycle(vec);
							}
						}
					}
					// The static bar sits 2.5 px below startY+Ycompress and is moved by
					// setTransform, since a static body does not move on its own.
					Vector2 vv = Vector2Pool.obtain(compressBar.getPosition());
					vv.y = (startY+2.5f+Ycompress)/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
					compressBar.setTransform(vv.x, vv.y, 0);
					Vector2Pool.recycle(vv);
					
					// A landing is resolved before the win check, so a shot that clears the last
					// bubble wins in the same tick.
					if (crashed)
						crashCheck();
					checkExchange();
					// On a loss, every remaining bubble takes the slot-8 look and the lose panel
					// moves on screen; the next touch release reloads the same level.
					if (lastBubble()>LoseY){ //游戏结束失败
						GameStatus = GAME_STATUS_LOSE;
						GameSoundSta = mySound.sLoseSound;  //失败音效
						setAllBubbleAlpha();
						LOSE.setPosition(C_WIDTH/2-mLoseTextureRegion.getWidth()/2, C_HEIGHT/2-100);
						mParticle.start(fireSystem);
					}
					else if (BubbleList.size()==0){ //游戏结束胜利
						WIN.setPosition(C_WIDTH/2-mWinTextureRegion.getWidth()/2, C_HEIGHT/2-100);
						GameStatus = GAME_STATUS_WIN;
						GameSoundSta = mySound.sWinSound; //胜利音效
						mParticle.start(fireSystem);
						// Advanced here, so the touch release on the win panel loads the next
						// level.
						currentLevel++;
					}
				}
				// Removes one queued bubble per tick, spreading a big clear out: 12 dead bubbles
				// take 1.2 s. When nothing is removed, the small-dot trail is detached.
				if (DeadList.size()>0 && !clearall){
					Body bb = DeadList.get(0);
					killdeadBubble(bb);
					DeadList.remove(0); //从陣列中去除氣泡
				}
				else
					mParticle.disconnectBodytoParticle(smalldotSystem);
				
				SoundPlay();
			}
		});
		mScene.registerUpdateHandler(BubbleTime);
	}
	
	/**
	 * Resolves the landing flagged by setcrashed: it takes the hit point in pixels and its grid
	 * cell, applies the shot's type, drops whatever no longer hangs from row 0 and scores the
	 * result.
	 */
	protected void crashCheck() { //檢查碰撞
		crashed = false;
		int deadBefore = DeadList.size(); // still waiting from an earlier shot
		mParticle.disconnectBodytoParticle(dotSystem);
		FallList.clear();
		Vector2 v = Vector2Pool.obtain(CrashedBubble.getPosition());
		int ax = (int)(v.x*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT); //HitX
		int ay = (int)(v.y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT); //HitY
		// Row is the height below the moved ceiling at 44 px per row; the column adds 24 px on odd
		// rows to undo their shift. A hit at (150, 150) with Ycompress 10 gives absY = 92/44 = 2
		// and absX = 102/48 = 2.
		int absY = (int) ((v.y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT - startY - Ycompress)/44);
		int absX = (int) ((v.x*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT - startX + (absY%2)*24)/48);
		switch (Crashbubbletype){
		// A bomb marks every live bubble within 2.1 diameters (100.8 px) of the hit and destroys
		// itself at once, so it is neither added to the grid nor counted in the score.
		case 9: //爆炸氣泡
			mParticle.stop(pieceSystem);
			GameSoundSta = mySound.sBomBShoot; //爆炸音效
			destroyR(BubbleR * 2.1f, CrashedBubble);
			mParticle.startParticle(v,explosionSystem);
			explosiondelay = 4;
			killdeadBubble(CrashedBubble);
			mCamera.shake(0.5f, 8);
			Falled(FallList,true);
			break;
		case 10: //上昇道具
			// Pushback is capped at startY. With Ycompress = 60 it is set to 24 ticks, which lifts
			// the ceiling 48 px. Below that cap it takes Ycompress / 2 whole steps, which is the
			// Ycompress distance at 2 px a step, short of a step at most; the tick counts whole
			// steps down to 0.
			if (Ycompress>startY){ //限制道具回推的距離
				Ycompressback = startY/2;
			} else Ycompressback = (int) (Ycompress / 2);
			killdeadBubble(CrashedBubble);
			GameSoundSta = mySound.sMove;
			break;
		// Lowers the ceiling 48 px over 24 ticks, the reverse of case 10, with no cap.
		case 11: //下降道具
			Ycompressback = -startY/2;
			killdeadBubble(CrashedBubble);
			GameSoundSta = mySound.sMove;
			break;
		// Plain colors and stone join the grid at the cell where they landed.
		default: //一般泡泡
			addBubble(absX,absY,Crashbubbletype,CrashedBubble); //告訴那個發射的泡泡，現在已經在陣列中
			// Flood fill over joints collects the new bubble and every linked bubble of the same
			// type.
			checkFall(CrashedBubble);
			int aa = FallList.size();
			// Three or more matched bubbles are all removed; fewer only nudge nearby bubbles, with
			// 500 force over 1.5 diameters (72 px).
			if (aa>2){ 
				switch (aa) {		               
	            case 3: 				       //音效判斷
	               GameSoundSta = mySound.sBubbleDestroy1;
	               break;
	            case 4:
	            case 5: 
	            	GameSoundSta = mySound.sBubbleDestroy1;
	               break;
	            case 6:
	            case 7: 
	            	GameSoundSta = mySound.sBubbleDestroy2;
	               break;
	            case 8:
	            case 9: 
	            	GameSoundSta = mySound.sBubbleDestroy3;
	               break;   
	            default: 
	            	GameSoundSta = mySound.sBubbleDestroy4;
					break;
				}
				Falled(FallList,true); //消除比對到的氣泡
			} else {
				launchBomb(CrashedBubble, 500.0f, BubbleR *1.5f);
				GameSoundSta = mySound.sCrashBubble;
			}
			break;
		} //switch
		Vector2Pool.recycle(v);
		// Runs after any removal so that bubbles no longer linked to row 0 drop. The score uses
		// what this shot added to DeadList, so it counts both matched and dropped bubbles.
		checkBubbleFall(); //檢查懸掛氣泡並且消除
		 //↓顯示消除分數
		SCcheck(ax,ay,DeadList.size()-deadBefore);
	}

	/**
	 * Resets the ceiling, the row-0 joints and the shot count, then builds the map. map[i][j] is
	 * column i (0–7) and row j (0–11); addBubble leaves cells outside types 0–7 empty.
	 */
	public void LoadNewLevel(int level){  //讀取下一關
		byte [][] map;
		clearall = false;
		currentLevel = level;
		shootCount = 0; //射擊次數為0回合
		mParticle.stop(fireSystem);
		compressBar.setTransform(orgX, orgY, 0);
		Mouse.clear();
		Ycompress = 0;
		Ycompressback = 0;
		mBubble.clearType();
		map=mlevelManage.getLevelData(level);
		for (int i=0;i<8;i++){
			for (int j=0;j<12;j++){
				addBubble(i, j, map[i][j]);
			}
		}
		// The queue is only built when empty, so it carries over between levels; on the first
		// load, two shots are queued and exchangeBubble(false) places them and adds a third at the
		// back.
		if (mBubble.getShootBubbleNumber()==0){
			addShootBubble(Xshoot-mBubbleTextureRegion[0].getWidth()/2, Yshoot, TOPLAY);
			addShootBubble(Xnext-mBubbleTextureRegion[0].getWidth()/2, Yshoot, MIDLAY);
			exchangeBubble(false);
		}
		LVText.setText("LV: "+(level+1));			
		WIN.setPosition(C_WIDTH+100, 0);  //隱藏赢的图
	}
	
	/**
	 * After a shot, shootdelay counts 10 ticks (1 s) down, then the fired bubble leaves the queue
	 * and the next one moves up.
	 */
	public void checkExchange(){  //氣泡交換時間
		if (shootdelay>0){
			shootdelay--;
			if (shootdelay==0){
				exchangeBubble(true);
			}
		}
	}
	/**
	 * Slot 0 goes to the launcher and slot 1 to the preview spot at MIDLAY, and a new bubble is
	 * appended at BOTLAY, left of the preview; with del set, the fired shot is removed first.
	 */
	public void exchangeBubble(boolean del){ //換氣泡
		if (del)
			mBubble.delShootBubble();
		Sprite bubble = (Sprite) mBubble.getShootBubble(0);
		bubble.setPosition(Xshoot-bubble.getWidth()/2, Yshoot-bubble.getHeight()/2);
		bubble.setIgnoreUpdate(false);
		bubble = (Sprite) mBubble.getShootBubble(1);
		bubble.setZIndex(MIDLAY);
		bubble.setPosition(Xnext, Ynext-bubble.getWidth()/2);
		addShootBubble(Xnext-55,Ynext,BOTLAY);
		if (del && explosiondelay==0)
			GameSoundSta = mySound.sBubblePrepare; //切換泡泡音效
		mScene.sortChildren(); //泡泡位置往前面
	}

	/**
	 * Velocity is ten times the pixel offset from the launcher to the touch, so a touch 200 px
	 * straight up gives (0, -2000) and a farther touch fires faster. The circle body is tagged
	 * "bullet" until it lands, has no damping and uses bullet mode for continuous collision.
	 */
	public void ShootBubble(float X,float Y){  //發射泡泡
		Sprite bubble = (Sprite) mBubble.getShootBubble(0);
		Vector2 velocity = Vector2Pool.obtain((X - Xshoot) * 10, (Y - Yshoot) * 10);
		BulletBody = PhysicsFactory.createCircleBody(mPhysicsWorld,bubble,BodyDef.BodyType.DynamicBody,BOARD);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bubble,BulletBody,true,true));
		BulletBody.setUserData("bullet");
		BulletBody.setBullet(true);
		BulletBody.setLinearDamping(0f);
		BulletBody.setFixedRotation(true);
		BulletBody.setLinearVelocity(velocity);
		Vector2Pool.recycle(velocity);
		shootdelay = 10;
		// The type is saved now because the queue shifts on exchange, while crashCheck needs this
		// shot's type later.
		Crashbubbletype = mBubble.getShootBubbleType(0);
		if (Crashbubbletype == 9){ //爆炸泡泡音效
			GameSoundSta = mySound.sBombSound;//爆炸音效
			mParticle.connectBodytoParticle(BulletBody,pieceSystem);
		}
		else {
			GameSoundSta = mySound.sBubbleShoot; //丟出泡泡音效
			mParticle.connectBodytoParticle(BulletBody,dotSystem);
		}
	}
	
	/**
	 * Rebuilds the set of plain colors still on the board, then picks the new shot's type. Every
	 * 20th shot is a bomb or stone; every 30th that is not also a 20th is a raise or lower, so
	 * shots 30 and 90 give an item and shot 60 gives a bomb or stone. Any other shot draws from
	 * the present colors.
	 */
	public void addShootBubble(float x, float y ,int z){
		int type;
		shootCount++;
		mBubble.clearType();
		for (int i=0;i<BubbleList.size();i++) {  //检查氣泡種類
			Body bb = BubbleList.get(i);
			if (!bb.getUserData().equals("bullet")) {
				int tt = (Integer) bb.getUserData();
				if (!mBubble.checkType(tt) && tt < 8) {
					mBubble.addType(tt);
				}
			}
		}
		if (shootCount % 20 == 0){ //每二十回合出现 9炸弹&12石块
			if (rdm.nextBoolean())
				type = 9;
			else type = 12;
		} else if (shootCount % 30 == 0){ //道具出现 10上升&11下降
			if (rdm.nextBoolean())
				type = 10;
			else type = 11;
		}
		else type = mBubble.randomBubble();
		Sprite bubble = new Sprite(x, y-mBubbleTextureRegion[type].getWidth()/2, mBubbleTextureRegion[type]); //建立氣泡物品
		bubble.setZIndex(z); //設定物件空間
		mScene.attachChild(bubble);//把泡泡丟到場景上
		mBubble.addShootBubble(type,bubble);
	}
	
	/**
	 * Turns the landed shot into a grid bubble: a row-0 landing snaps to the exact cell and gets a
	 * mouse joint, while other rows stay where they stopped. connectBubble runs before the body
	 * joins BubbleList, and the Integer type replaces the "bullet" tag, so its later contacts
	 * raise no crash.
	 */
	public void addBubble(int xline,int yline,int bubbletype,Body BubbleBody){ //砍到泡泡的資訊
		int Xadd = -(yline%2)*48/2;
		BubbleBody.setSleepingAllowed(true);
		BubbleBody.setLinearDamping(LinearDamping);
		BubbleBody.setAngularDamping(0.5f);
		BubbleBody.setFixedRotation(true);
		BubbleBody.setBullet(false);
		if (yline == 0) {
			// Cell center, e.g. column 3 in row 0: 3*48 + 48 + 0 + 24 = 216 px.
			int x = (xline*48+startX+Xadd+24);
			int y = ((int) Ycompress+startY+24);
			BubbleBody.setTransform(x/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, y/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
			Mouse.add(createMouseJoint(BubbleBody,xline*48+startX+Xadd+24,startY+Ycompress));
		}
		connectBubble(BubbleBody);
		BubbleBody.setUserData(bubbletype);
		BubbleList.add(BubbleBody);
	}
	
	/**
	 * Builds a level bubble with its top-left corner at its cell: column 2, row 1 gives x = 96 +
	 * 48 - 24 = 120 and y = 44 + 48 = 92. Types outside 0–7 add nothing.
	 */
	public void addBubble(int xline,int yline,int bubbletype){ //增加泡泡
		int Xadd = -(yline%2)*48/2;
		if (bubbletype>-1 && bubbletype <8 ){
			Sprite Bubble = new Sprite(xline*48+startX+Xadd, yline*44+startY, mBubbleTextureRegion[bubbletype]);
			mScene.attachChild(Bubble);
			Body BubbleBody = PhysicsFactory.createCircleBody(mPhysicsWorld,Bubble,BodyDef.BodyType.DynamicBody,BOARD);
			BubbleBody.setSleepingAllowed(true);
			BubbleBody.setLinearDamping(LinearDamping);
			BubbleBody.setAngularDamping(0.5f);
			BubbleBody.setFixedRotation(true);
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Bubble,BubbleBody,true,true));
			if (yline == 0) {
				Mouse.add(createMouseJoint(BubbleBody,xline*48+startX+Xadd+24,startY+Ycompress));
			}
			connectBubble(BubbleBody);
			BubbleBody.setUserData(bubbletype);
			BubbleList.add(BubbleBody);
		}
	}
	
	/**
	 * Links the body to every live bubble closer than 1.44 diameters (69.12 px). Same-row
	 * neighbors are 48 px away and adjacent-row ones about 50 px, while the next ring is 84 px or
	 * more, so only the six hex neighbors are linked.
	 */
	private void connectBubble(Body targetBody) { //連接口氣泡
		Vector2 v1 =Vector2Pool.obtain(targetBody.getPosition());
		for (int i=0;i<BubbleList.size();i++) {
			Body body = BubbleList.get(i); //get body
			if (body!=null && body != targetBody ){
				Vector2 v2 =Vector2Pool.obtain(body.getPosition());
				double R = Math.hypot(Math.abs(v1.x-v2.x),Math.abs(v1.y-v2.y)) * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
				Vector2Pool.recycle(v2);
				if (R<BubbleR*1.44){
					createJoint(targetBody,body,BubbleR);
				}
			}
		}
		Vector2Pool.recycle(v1);
	}

	/**
	 * Depth-first over joint edges, with FallList as the visited set. Types are small ints whose
	 * autoboxed Integers are cached, so == matches equal types; the ground body reached through
	 * mouse joints has no Integer type and never matches.
	 */
	public void checkFall(Body body){ //尋找相連的同色氣泡
		FallList.add(body);
		Array <JointEdge> jj = body.getJointList();
		for (int i=0;i < jj.size;i++){
			JointEdge bodyjoint = jj.get(i);
			Body cBody = bodyjoint.other;
			if (!inList(cBody,FallList) && cBody.getUserData() == body.getUserData()){
				checkFall(cBody);
			}
		}
	}

	/**
	 * Matches by identity; a null body is never reported as present.
	 */
	private boolean inList(Body body, ArrayList list){ //檢查是否在清單中
		if (body != null){
			for(int j=0;j<list.size();j++){
				if (body == list.get(j)){
					return true;
				}
			}
		}
		return false;
	}
	
	public void setAllBubbleAlpha(){
		for(int i=0; i<BubbleList.size(); i++){
			Body bb = BubbleList.get(i);
			setBubbleAlpha(bb,0.3f);
		}
	}

	/**
	 * Swaps the sprite, found through the connector registered with the body, to the slot-8
	 * texture.
	 */
	public void setBubbleAlpha(Body body,float mAlpha){
		Sprite sp = (Sprite) mPhysicsWorld.getPhysicsConnectorManager().findShapeByBody(body);
		sp.setTextureRegion(mBubbleTextureRegion[8]);
	}
	
	/**
	 * Joints go first, which also drops any row-0 entry from Mouse; the sprite is looked up before
	 * its body is destroyed.
	 */
	public void destroyBubble(Body body){ //幹掉泡泡
		destroyJoint(body);
		Sprite sp = (Sprite) mPhysicsWorld.getPhysicsConnectorManager().findShapeByBody(body);
		mPhysicsWorld.destroyBody(body);
		if (sp != null)
		    mScene.detachChild(sp);
	}
	
	/**
	 * Moves every live bubble whose membership in ckList equals trueORfalse to DeadList and cuts
	 * its joints so it falls freely until the timer destroys it. The index only advances when
	 * nothing is removed, so no element is skipped.
	 */
	public void Falled(ArrayList ckList,boolean trueORfalse){ //把比對到的氣泡送到陣列
		for(int i=0;i<BubbleList.size();){
			Body bb = BubbleList.get(i);
			if( inList(bb,ckList) == trueORfalse ) {
				destroyJoint(bb);
				DeadList.add(bb);
				BubbleList.remove(i);
			} else {i++;}
		}
	}
	
	public void Falled(Body body){ //幹掉單顆氣泡
		for(int i=0;i<BubbleList.size();){
			Body bb = BubbleList.get(i);
			if( bb == body  ) {
				destroyJoint(bb);
				DeadList.add(bb);
				BubbleList.remove(i);
			} else {i++;}
		}
	}

	/**
	 * Points for the bubbles removed by one landing: 3→10, 4→20, 5–6→30, 7→100, 8→200, 9–10→500
	 * and 11 or more→1000; fewer than 3 score nothing, but the label is still refreshed.
	 */
	public void SCcheck(int x,int y,int sc){ //分數計算
		switch(sc){
		case 0:
		case 1:
		case 2:
			break;
		case 3:
			mScore.Scoring(x, y, mScore.S10);
			SC = SC +10;
			break;
		case 4:
			mScore.Scoring(x, y, mScore.S20);
			SC = SC +20;
			break;
		case 5:
		case 6:
			mScore.Scoring(x, y, mScore.S30);
			SC = SC +30;
			break;
		case 7:
			mScore.Scoring(x, y, mScore.S100);
			SC = SC +100;
			break;
		case 8:
			mScore.Scoring(x, y, mScore.S200);
			SC = SC +200;
			break;
		case 9:
		case 10:
			mScore.Scoring(x, y, mScore.S500);
			SC = SC +500;
			break;
		default:
			mScore.Scoring(x, y, mScore.S1000);
			SC = SC +1000;
			break;
		}
		LVSCText.setText("SC: "+SC);
	}	
	
	/**
	 * Trail particles are attached only while no bomb explosion is running.
	 */
	public void killdeadBubble(Body body){
		if (explosiondelay==0)
			mParticle.connectBodytoParticle(body,smalldotSystem);
		destroyBubble(body);
	}

	/**
	 * Seeds a flood fill from every bubble whose computed row is 0, then moves every bubble it did
	 * not reach to DeadList. The fill also passes through the ground body by way of the mouse
	 * joints, so every pinned bubble is reached. okList persists, so it is cleared for the next
	 * landing.
	 */
	public void checkBubbleFall(){//遞迴檢查懸掛氣泡
		for(int i=0;i<BubbleList.size();i++){
			Body bb = BubbleList.get(i);
			Vector2 v = Vector2Pool.obtain(bb.getPosition());
			int absY = (int) ((v.y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT-startY-Ycompress)/44);
			Vector2Pool.recycle(v);
			if (absY == 0){
				checkbubbleconnect(bb);
			}
		}
		Falled(okList,false);
		okList.clear();
	}
	
	ArrayList <Body> delList =new ArrayList <Body>(); //宣告new arraylist
	ArrayList <Body> checkList =new ArrayList <Body>();
	ArrayList <Body> okList =new ArrayList <Body>();
	public void checkbubbleconnect(Body body){ //遞迴計算懸掛
        if (!inList(body,okList)) {  //不一樣就塞到裡面
            if (body!=null){
				okList.add(body); //加到裡面
				Array<JointEdge> jj = body.getJointList();
				for (int i = 0; i < jj.size; i++) {  //into new add list
					JointEdge bodyjoint = jj.get(i);
					Body cBody = bodyjoint.other;
					checkbubbleconnect(cBody);
				}
			}
		}
	}

	/**
	 * Largest body y, in meters, among bubbles moving down at under 10 px per second; bubbles at
	 * rest or rising are ignored, and an empty board gives 0.
	 */
	public float lastBubble(){ //找出最大的Y值
		float MaxY = 0;
		for(int i=0;i<BubbleList.size();i++){
			Body bb = BubbleList.get(i);
			Vector2 v = Vector2Pool.obtain(bb.getPosition());
			Vector2 VV = Vector2Pool.obtain(bb.getLinearVelocity());
			if (v.y>MaxY)
				if (VV.y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT<10 && VV.y>0) 
					MaxY = v.y;			
			Vector2Pool.recycle(v);
			Vector2Pool.recycle(VV);
		}
		return MaxY;
	}
	
	/**
	 * Only records the landing; crashCheck handles it on the next timer tick.
	 */
	public void setcrashed(Body body){
		crashed = true;
		CrashedBubble = body;
	}

	/**
	 * Touches below Yshoot-100 never aim or fire. A release fires only while playing with no swap
	 * pending. On the win panel it saves the config and score and loads the already advanced
	 * level; on the lose panel it saves the score, clears the board and reloads the same level.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) { //觸碰事件
		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		// The first touch, up to its release, only starts the game and never fires a shot.
		if (!gamestart){
			if (pSceneTouchEvent.isActionUp()) gamestart = true;
		}
		else {
			if (mPhysicsWorld != null) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_MOVE:
					if (y < Yshoot-100){
						TouchDistance = (float) Math.hypot(Math.abs(x-Xshoot),Math.abs(y-Yshoot));
					}
					break;
				case TouchEvent.ACTION_UP:
					switch (GameStatus) {
					case GAME_STATUS_NORMAL:
						if (y < Yshoot-100) {
							if (shootdelay == 0) {
								TouchDistance = (float) Math.hypot(Math.abs(x - Xshoot), Math.abs(y - Yshoot));
								ShootBubble(x, y);
								TouchDistance = 0;
							}
						}
						break;
					case GAME_STATUS_WIN:
						GameStatus = GAME_STATUS_NORMAL;
						// Stops the timer's one-per-tick removal before all queued bubbles are
						// destroyed at once.
						clearall = true;
						mParent.SaveConfig();
						mParent.SaveSC(SC);
						clearAllDeadBubble();
						LoadNewLevel(currentLevel);
						break;
					case GAME_STATUS_LOSE:
						GameStatus = GAME_STATUS_NORMAL;
						mParent.SaveSC(SC);
						LOSE.setPosition(C_WIDTH+100,0);
						clearAllBubble();
						LoadNewLevel(currentLevel);
						break;
					}
					break;
				}
			}
		}
		return false;
	}
	
	public void clearAllDeadBubble(){
		while(DeadList.size() >  0){
			Body bb = DeadList.get(0);
			killdeadBubble(bb);
			DeadList.remove(0); //从陣列中去除氣泡
		}
	}
	
	/**
	 * Destroys live bubbles only; DeadList is left as it is.
	 */
	public void clearAllBubble(){
		while(BubbleList.size()> 0){
			Body bb =  BubbleList.get(0);
			destroyBubble(bb);
			BubbleList.remove(0);
		}
	}
	
	public void clearCompress(){
		Ycompress = 0;
	}
	
	public void Compress() { //關卡加壓
		
	}

	public void stopCompress() {

	}
	
	//GameScene Physic-------------------------------------------//
	public MouseJoint createMouseJoint(Body body, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Pins the body to a target given in pixels and converted to meters, anchored on the
		// ground body; the maximum force scales with mass, so every bubble is held alike.
		final Vector2 localPoint = Vector2Pool.obtain(pTouchAreaLocalX / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pTouchAreaLocalY / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT); 
		final MouseJointDef mouseJointDef = new MouseJointDef();
		mouseJointDef.bodyA = mGroundBody;
		mouseJointDef.bodyB = body;
		mouseJointDef.dampingRatio = 20f;
		mouseJointDef.frequencyHz	=  10f;
		mouseJointDef.maxForce = 50000 * body.getMass();
		mouseJointDef.target.set(localPoint);
		Vector2Pool.recycle(localPoint);
		return (MouseJoint) mPhysicsWorld.createJoint(mouseJointDef);
	}
	
	/**
	 * Rest length is the given length plus 2 px, 50 px for BubbleR, so linked bubbles sit slightly
	 * apart; spring frequency and damping come from the config, and linked bodies do not collide
	 * with each other.
	 */
	public void createJoint(Body bodya, Body bodyb ,float length){
		DistanceJointDef jj = new DistanceJointDef();
		Vector2 v1 = Vector2Pool.obtain(bodya.getWorldCenter());
		Vector2 v2 = Vector2Pool.obtain(bodyb.getWorldCenter());
		jj.initialize(bodya, bodyb, v1, v2);
		jj.length = (2 + length) /PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		jj.frequencyHz = mconfig.getFreq();
		jj.dampingRatio = mconfig.getDamp();
		jj.collideConnected = false;
		mPhysicsWorld.createJoint(jj);
		Vector2Pool.recycle(v1);
	}

	/**
	 * Pin joint at the first body's position with both angle limits at zero, so the two bodies
	 * cannot turn relative to each other.
	 */
	public void createRevJoint(Body chainLinkBody1,Body chainLinkBody2){
		final RevoluteJointDef chainLinkDef = new RevoluteJointDef();
		chainLinkDef.collideConnected = false;
		chainLinkDef.initialize(chainLinkBody1, chainLinkBody2, chainLinkBody1.getPosition());
		chainLinkDef.enableMotor = false;
		chainLinkDef.motorSpeed = 0;
		chainLinkDef.enableLimit = true;
		chainLinkDef.lowerAngle = MathUtils.degToRad(0);
		chainLinkDef.upperAngle = MathUtils.degToRad(0);
		mPhysicsWorld.createJoint(chainLinkDef);
	}

	/**
	 * The Mouse entry is dropped first so the timer never retargets a destroyed joint, and only
	 * bodies whose computed row is 0 are looked up there. The while loop relies on
	 * World.destroyJoint removing the edge from this same array.
	 */
	public void destroyJoint(Body body){
		Array <JointEdge> jjoint = body.getJointList();
		Vector2 v = Vector2Pool.obtain(body.getPosition());
		int absY = (int) ((v.y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT-startY-Ycompress)/44);
		if(absY==0){
			for (int i=0;i< Mouse.size();)	{
				MouseJoint jj = Mouse.get(i);
				Body nbody = jj.getBodyB();
				if (nbody == body) {
					Mouse.remove(i);
				} else i++;
			}
		}
		while (jjoint.size>0){
			JointEdge jjj =  jjoint.get(0);
			mPhysicsWorld.destroyJoint(jjj.joint);
		}
		Vector2Pool.recycle(v);
	}
	
	//物理爆炸math system
	private float getDistance (Vector2 src, Vector2 des) { //計算距離用的算法
		return (float)Math.sqrt((des.x - src.x) * (des.x - src.x) + (des.y - src.y) * (des.y - src.y));
	}

	/**
	 * Pushes every other live bubble away from body with an impulse that falls off linearly with
	 * distance: at half of maxDistance a bubble gets half of maxForce. Bubbles beyond the range
	 * are clamped to just inside it, so they get a tiny push rather than a reversed one.
	 */
	private void launchBomb(Body body,float maxForce,float maxDistance){
		maxDistance = maxDistance /PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT; //換算成物理單位
		Vector2 SourcePosition = Vector2Pool.obtain(body.getPosition().x,body.getPosition().y); //推算位移起點
		for (int i=0;i <BubbleList.size(); i++) {
			Body b = BubbleList.get(i);
			if (b != body){
				Vector2 BodyPosition = Vector2Pool.obtain(b.getPosition().x,b.getPosition().y);
				double R = Math.hypot(Math.abs(SourcePosition.x - BodyPosition.x), Math.abs(SourcePosition.y - BodyPosition.y));
				if (R > maxDistance) R = (float) (maxDistance - 0.01);
				float strength = (maxDistance - (float)R) /  maxDistance;
				float force = strength * maxForce;
				float angle = (float)Math.atan2(SourcePosition.y - BodyPosition.y, SourcePosition.x - BodyPosition.x);
				// The angle points from the bubble toward the source; dividing by -1 turns the
				// impulse away from the source.
				Vector2 vImpulse = Vector2Pool.obtain((float)Math.cos(angle) * force/ -1, (float)Math.sin(angle) * force / -1);
				b.applyLinearImpulse(vImpulse,b.getPosition(),true); //effect physic
				Vector2Pool.recycle(vImpulse);
				Vector2Pool.recycle(BodyPosition);
			}
		}
		Vector2Pool.recycle(SourcePosition);
	}

	/**
	 * A zero impulse with wake set changes no motion and only wakes each bubble.
	 */
	public void removeAllforce() {  //對所有氣泡施加零衝量
		for (int i=0; i < BubbleList.size(); i++) {
			Body b = BubbleList.get(i);
			b.applyLinearImpulse(0, 0, b.getPosition().x, b.getPosition().y, true);
		}
	}
	
	/**
	 * R is in pixels; every live bubble whose center lies closer than R goes to FallList.
	 */
	private void destroyR(float R,Body body){ //尋找位置，爆炸範圍內的物件,塞入死亡清單
			Vector2 vs = Vector2Pool.obtain(body.getPosition());
			for (int i=0;i<BubbleList.size();i++){
				Body bb = BubbleList.get(i);
				Vector2 vd = Vector2Pool.obtain(bb.getPosition()); //初始化點
				double Ro = Math.hypot(Math.abs(vs.x-vd.x),Math.abs(vs.y-vd.y))*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
				if (Ro<R) FallList.add(bb);
				Vector2Pool.recycle(vd);
			}
		Vector2Pool.recycle(vs);
	}
	
	//音效撥放
	private void SoundPlay(){
		// Plays at most one sound per tick, then clears the pending id.
		if (GameSoundSta != mySound.noSound){
			mySound.playSound(GameSoundSta, 0);
			GameSoundSta = mySound.noSound;
		}
	}
		
	//物理系統碰撞設定  
	private ContactListener contactListener(){
		// Only contacts with the bullet matter: hitting a "roof" body (the top edge or the ceiling
		// bar) or any bubble stops it and flags the landing, while a side "board" only queues a
		// sound and lets it bounce. Grid bubbles carry Integer user data, so the string checks are
		// false for them.
		return new ContactListener(){ 
			public void beginContact(Contact contact) {
				Fixture x1 = contact.getFixtureA();
				Fixture x2 = contact.getFixtureB();
				Body body1 = x1.getBody();
				Body body2 = x2.getBody();	
			if(body1.getUserData().equals("bullet")){
					if (body2.getUserData().equals("roof")){
						body1.setLinearVelocity(0, 0);
						setcrashed(body1);
						GameSoundSta = mySound.sCrashBoard;
					} else {
						if (body2.getUserData().equals("board")){
							GameSoundSta = mySound.sCrashBoard;
						}
						else {
							body1.setLinearVelocity(0, 0);
							setcrashed(body1);
						}
					}
				} else
			if(body2.getUserData().equals("bullet")){
					if (body1.getUserData().equals("roof")){
						body2.setLinearVelocity(0,0);
						setcrashed(body2);
						GameSoundSta = mySound.sCrashBoard;
					} else {
						if (body1.getUserData().equals("board")){
							GameSoundSta = mySound.sCrashBoard;
						}
						else {
							body2.setLinearVelocity(0, 0);
							setcrashed(body2);
						}
					}
				} 
			}
			public void endContact(Contact contact) {}
			public void preSolve(Contact contact, Manifold oldManifold) {}
			public void postSolve(Contact contact, ContactImpulse impulse) {}
		};
	}
	
	/**
	 * Pauses by removing live bubbles, hiding the HUD and queued shots and stopping the fire and
	 * the timer; the returned level lets a later LoadScene and LoadNewLevel resume it.
	 */
	public int ButtonPush(){ //pause
		//ClearEntity
		clearAllBubble();
		SetBackground(false);
		GameStatus = GAME_STATUS_PAUSE;
		mParticle.stop(fireSystem);
		mScene.unregisterUpdateHandler(BubbleTime);
		return currentLevel;
	}
	
	/**
	 * All five particle systems are attached stopped and started only when needed.
	 */
	private void LoadFireSystem(){
		fireSystem = mParticle.fireBuild();
		mScene.attachChild(fireSystem);
		mParticle.stop(fireSystem);
		explosionSystem = mParticle.ExplosionBuild(); 
		mScene.attachChild(explosionSystem);
		mParticle.stop(explosionSystem);
		pieceSystem = mParticle.ExplosionPieceBuild();
		mScene.attachChild(pieceSystem);
		mParticle.stop(pieceSystem);
		dotSystem = mParticle.dotBuild();
		mScene.attachChild(dotSystem);
		mParticle.stop(dotSystem);
		smalldotSystem = mParticle.smalldotBuild();
		mScene.attachChild(smalldotSystem);
		mParticle.stop(smalldotSystem);
		mScore.loadScore(mScene, C_WIDTH, C_HEIGHT);
	}
	
	/**
	 * Creates the static ground anchor and three invisible static walls from the rope texture: the
	 * top one is scaled to 440 px and turned 90° to lie across and is tagged "roof", and the sides
	 * are tagged "board". The visible ceiling bar is 384 by 5 px with a static "roof" body, and
	 * its start position is kept in orgX and orgY for LoadNewLevel.
	 */
	private void LoadBackground(){
		mGroundBody = mPhysicsWorld.createBody(new BodyDef());
		mGroundBody.setSleepingAllowed(true);
		Roof = new Sprite(100, 100,mRopeTextureRegion);
		LeftBoard = new Sprite(1000,0,mRopeTextureRegion);
		RightBoard = new Sprite(1000,0,mRopeTextureRegion);
		this.Roof.setVisible(false);
		this.LeftBoard.setVisible(false);
		this.RightBoard.setVisible(false);
		Roof.setScaleY(440/Roof.getHeight());
		Roof.setRotationCenter(Roof.getX()/2,Roof.getY()/2);
		Roof.setRotation(90);
		Roof.setPosition(298, 45);
		LeftBoard.setScaleY(1.7f);
		RightBoard.setScaleY(1.7f);
		LeftBoard.setPosition(6, 160);	
		RightBoard.setPosition(464, 160);	
		Body bb =PhysicsFactory.createBoxBody(mPhysicsWorld,Roof,BodyDef.BodyType.StaticBody, BOARD);
		bb.setUserData("roof");
		bb = PhysicsFactory.createBoxBody(mPhysicsWorld,LeftBoard,BodyDef.BodyType.StaticBody, BOARD);
		bb.setUserData("board");
		bb =  PhysicsFactory.createBoxBody(mPhysicsWorld,RightBoard,BodyDef.BodyType.StaticBody, BOARD);
		bb.setUserData("board");
		mScene.attachChild(Roof);
		mScene.attachChild(LeftBoard);
		mScene.attachChild(RightBoard);
		//粗體框
		compressRoof = new Sprite(C_WIDTH/2-mCompressTextureRegion.getWidth()/2,startY,mCompressTextureRegion);
		compressRoof.setScaleX(384/mCompressTextureRegion.getWidth());
		compressRoof.setScaleY(5/mCompressTextureRegion.getHeight());
		mScene.attachChild(compressRoof);
		compressBar =  PhysicsFactory.createBoxBody(mPhysicsWorld,compressRoof,BodyDef.BodyType.StaticBody, BOARD);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(compressRoof,compressBar,true,true));
		compressBar.setUserData("roof");
		orgY = compressBar.getPosition().y;
		orgX = compressBar.getPosition().x;
		//win,lose 面板
		WIN = new Sprite(C_WIDTH+100, 0,mWinTextureRegion);
		mScene.attachChild(WIN);
		LOSE = new Sprite(C_WIDTH+100,0,mLoseTextureRegion);
		mScene.attachChild(LOSE);

		//等級及分數文字
		LVText = new  ChangeableText(40, 8, mFont, "LV:","LV: XXXX".length());
		LVText.setColor(0.9f, 0.9f, 0);
		mScene.attachChild(LVText);
		LVSCText = new  ChangeableText(240, 8, mFont, "SC:0","SC: XXXXXXXXX".length());
		LVSCText.setColor(0.9f, 0.9f, 0);
		mScene.attachChild(LVSCText);	
		LVSCText.setText("SC: "+SC);
	}
	
	/**
	 * Does nothing before LoadBackground has run, since Roof is only set there.
	 */
	private void SetBackground(boolean state){
		if (Roof != null) {
			compressRoof.setVisible(state);
			WIN.setVisible(state);
			LOSE.setVisible(state);
			LVText.setVisible(state);
			LVSCText.setVisible(state);
			int totalNumb = mBubble.getShootBubbleNumber();
			for (int i=0;i<totalNumb;i++) {
				Sprite bb = (Sprite) mBubble.getShootBubble(i);
				bb.setVisible(state);
			}
		}
	} 	
	
	public int getLevel(){
		return currentLevel;
	}
	
	/**
	 * Saves the config, hides the lose panel, clears the live bubbles and loads the next level
	 * without saving the score.
	 */
	public void jumpLevel(){
		mParent.SaveConfig();
		GameStatus = GAME_STATUS_NORMAL;
		LOSE.setPosition(C_WIDTH+100,0);
		clearAllBubble();
		currentLevel++; //换下一关
		LoadNewLevel(currentLevel);	
	}
}
