/*
 * Loads the score-value images and a point image into one atlas at construction. loadScore must be
 * called next, with the scene and screen size. It attaches eight hidden, shrinking point sprites
 * and seven hidden score sprites, and gives each score sprite a repeating 0.1 s timer. While a
 * score sprite is visible, its timer lowers its alpha and raises it until it hides again. Scoring
 * shows one of those sprites at a given spot with full alpha, which restarts that fade.
 */
package com.belnoro.bubbles.data;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ScoreImg {

	private Engine mEngine;
	private Context mContext;
	private Scene mScene;
	private static final String TAG="zhangyi";
	
	private BitmapTextureAtlas mScoreTextureAtlas;
	
	private TextureRegion mScore10TextureRegion;
	private TextureRegion mScore20TextureRegion;
	private TextureRegion mScore30TextureRegion;
	private TextureRegion mScore100TextureRegion;
	private TextureRegion mScore200TextureRegion;
	private TextureRegion mScore500TextureRegion;
	private TextureRegion mScore1000TextureRegion;
	public Sprite S10,S20,S30,S100,S200,S500,S1000;
	private float RightX,RightY,LeftX,LeftY;
	private float orgX,orgY;
	
	private boolean gamePause=false;
	
	/**
	 * Filled by loadScore with eight point sprites, from largest and most opaque to smallest and
	 * faintest.
	 */
	private ArrayList<Sprite> MapList=new ArrayList<Sprite>();
	private TextureRegion mMapTextureRegion;
	private Sprite Bubble,Fionda,Pie,Spring;
	private float MapAngle=0f;
	private float SCREENWIDTH;
	private float SCREENHEIGHT;
	private Line LLine,RLine;
	private float Speed=2.5f;
	private int movetime=0;
	private int RefreshRate=15;
	private float SCALE=8;
	
	public ScoreImg(Engine pEngine,Context pContext)
	{
		this.mEngine=pEngine;
		this.mContext=pContext;
		
		// All eight images share this 256×512 atlas, so their offsets must keep them inside it and
		// apart; the atlas is loaded only after every region is created.
		this.mScoreTextureAtlas=new BitmapTextureAtlas(256,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mScore10TextureRegion =BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mScoreTextureAtlas, this.mContext, "score10.png", 0, 480);
		this.mScore20TextureRegion =BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mScoreTextureAtlas, this.mContext, "score20.png", 64, 480);
		this.mScore30TextureRegion =BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mScoreTextureAtlas, this.mContext, "score30.png", 160, 480);
		this.mScore100TextureRegion =BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mScoreTextureAtlas, this.mContext, "score100.png", 128,0);
		this.mScore200TextureRegion =BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mScoreTextureAtlas, this.mContext, "score200.png", 0,128);
		this.mScore500TextureRegion =BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mScoreTextureAtlas, this.mContext, "score500.png", 0,64);
		this.mScore1000TextureRegion =BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mScoreTextureAtlas, this.mContext, "score1000.png", 0,192);
		this.mMapTextureRegion= BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mScoreTextureAtlas,this.mContext,"point6.png",224, 128);
		this.mEngine.getTextureManager().loadTexture(this.mScoreTextureAtlas);
	}
	
	/**
	 * Creates and attaches every sprite, so it must run once before Scoring is called; until then
	 * the S10 to S1000 fields are null.
	 */
	public void loadScore(Scene mScene,float w,float h)
	{
		float scaleFactor=1.0f;
		SCREENWIDTH=w;
		SCREENHEIGHT=h;
		for(int i=0;i<8;i++)
		{
			// Each sprite sits 15 × 2.5 = 37.5 pixels above the previous one: y = 500, 462.5, 425
			// and so on, down to 237.5 for i = 7. All start at x = 1000 and hidden.
			Sprite ss=new Sprite(1000,500-RefreshRate*i*Speed,this.mMapTextureRegion);
			ss.setScale(SCALE*scaleFactor);
			// scaleFactor shrinks after the scale is set but before the alpha, so sprite 0 gets
			// scale 8 with alpha 0.9, and sprite 1 gets scale 7.2 with alpha 0.81.
			scaleFactor*=0.9f;
			ss.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			ss.setAlpha(scaleFactor);
			mScene.attachChild(ss);
			ss.setVisible(false);
			MapList.add(ss);
		}
		
		this.mScene = mScene;			
		
		

		// All seven score sprites start at (300,300) hidden; Scoring moves each one to its real
		// place before showing it.
		this.S10=new Sprite(300,300,this.mScore10TextureRegion);
		this.S20=new Sprite(300,300,this.mScore20TextureRegion);
		this.S30=new Sprite(300,300,this.mScore30TextureRegion);
		this.S100=new Sprite(300,300,this.mScore100TextureRegion);
		this.S200=new Sprite(300,300,this.mScore200TextureRegion);
		this.S500=new Sprite(300,300,this.mScore500TextureRegion);
		this.S1000=new Sprite(300,300,this.mScore1000TextureRegion);	
		this.S10.setVisible(false);
		this.S20.setVisible(false);
		this.S30.setVisible(false);
		this.S100.setVisible(false);
		this.S200.setVisible(false);
		this.S500.setVisible(false);
		this.S1000.setVisible(false);
		this.mScene.attachChild(S10);
		this.mScene.attachChild(S20);
		this.mScene.attachChild(S30);
		this.mScene.attachChild(S100);
		this.mScene.attachChild(S200);
		this.mScene.attachChild(S500);
		this.mScene.attachChild(S1000);
		
		// each score sprite fades out and floats up while visible
		S10.registerUpdateHandler(new TimerHandler(0.1f,true,new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S10.isVisible())
				{
					S10.setAlpha(S10.getAlpha()-0.04f);
					S10.setPosition(S10.getX(),S10.getY()-5);
					S10.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
					// Hides at 0.1 instead of 0, so alpha never goes negative and the sprite stays
					// hidden until Scoring shows it again.
					if(S10.getAlpha()<=0.1f)
					{
						S10.setVisible(false);
					}
				}
			}
		}
		));
		
		// Same fade-and-rise timer as S10, applied to S20.
		S20.registerUpdateHandler(new TimerHandler(0.1f,true,new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S20.isVisible())
				{
					S20.setAlpha(S20.getAlpha()-0.04f);
					S20.setPosition(S20.getX(),S20.getY()-5);
					S20.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
					if(S20.getAlpha()<=0.1f)
					{
						S20.setVisible(false);
					}
				}
			}
		}
		));
		
		// Same fade-and-rise timer as S10, applied to S30.
		S30.registerUpdateHandler(new TimerHandler(0.1f,true,new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S30.isVisible())
				{
					S30.setAlpha(S30.getAlpha()-0.04f);
					S30.setPosition(S30.getX(),S30.getY()-5);
					S30.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
					if(S30.getAlpha()<=0.1f)
					{
						S30.setVisible(false);
					}
				}
			}
		}
		));
		
		// Same fade-and-rise timer as S10, applied to S100.
		S100.registerUpdateHandler(new TimerHandler(0.1f,true,new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S100.isVisible())
				{
					S100.setAlpha(S100.getAlpha()-0.04f);
					S100.setPosition(S100.getX(),S100.getY()-5);
					S100.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
					if(S100.getAlpha()<=0.1f)
					{
						S100.setVisible(false);
					}
				}
			}
		}
		));
		
		// Same fade-and-rise timer as S10, applied to S200.
		S200.registerUpdateHandler(new TimerHandler(0.1f,true,new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S200.isVisible())
				{
					S200.setAlpha(S200.getAlpha()-0.04f);
					S200.setPosition(S200.getX(),S200.getY()-5);
					S200.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
					if(S200.getAlpha()<=0.1f)
					{
						S200.setVisible(false);
					}
				}
			}
		}
		));
		
		// Same fade-and-rise timer as S10, applied to S500.
		S500.registerUpdateHandler(new TimerHandler(0.1f,true,new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S500.isVisible())
				{
					S500.setAlpha(S500.getAlpha()-0.04f);
					S500.setPosition(S500.getX(),S500.getY()-5);
					S500.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
					if(S500.getAlpha()<=0.1f)
					{
						S500.setVisible(false);
					}
				}
			}
		}
		));
		
        // Same fade-and-rise timer as S10, applied to S1000.
        S1000.registerUpdateHandler(new TimerHandler(0.1f,true,new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S1000.isVisible())
				{
					S1000.setAlpha(S1000.getAlpha()-0.04f);
					S1000.setPosition(S1000.getX(),S1000.getY()-5);
					S1000.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
					if(S1000.getAlpha()<=0.1f)
					{
						S1000.setVisible(false);
					}
				}
			}
		}
		));
	}
	/**
	 * Centers the sprite horizontally on x by subtracting half its width, and places its top 40
	 * pixels below y. Resetting alpha to 1 restarts the fade even if the sprite was still visible.
	 * Only the seven sprites created in loadScore have a fade timer, so any other sprite passed
	 * here stays shown.
	 */
	public void Scoring(float x,float y,Sprite SS)
	{
		SS.setPosition(x-SS.getWidth()/2,40+y);
		SS.setAlpha(1);
		SS.setVisible(true);
	}
}
