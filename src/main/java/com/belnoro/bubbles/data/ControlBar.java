/*
 * Shows a settings screen of four horizontal sliders on an AndEngine scene and keeps a Config in
 * step with them. The constructor loads all slider images into one texture atlas. LoadScene must
 * come next: it creates the bars and makes this object the scene's touch listener. Touch events
 * move a bar's knob and fill and write all four settings back into the Config. ButtonPush takes
 * the sliders off the scene, stops touch handling and returns that same Config.
 */
package com.belnoro.bubbles.data;

import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ControlBar implements Scene.IOnSceneTouchListener{
	/** global settings **/
	private static final String TAG = "devlog";
	private Context mContext;
	private Engine mEngine;
	private Scene mScene;
	private SoundActivity mSound;
	private Font thisFont;
	private int C_WIDTH;
	private int C_HEIGHT;
	private BitmapTextureAtlas mControlTextureAtlas;	
	private TextureRegion mSlidebaseTextureRegion;
	private TextureRegion mSelect1TextureRegion;
	private TextureRegion mSelect2TextureRegion;
	private TextureRegion mSelectButtonTextureRegion;
	private Sprite Return;
	private Config config;
	private TimerHandler ControlTime;
	
	private boolean WorkState = false;
	private boolean Touch = false;
	private float touchX, touchY;
	
	private ArrayList<Bar> BarSet = new ArrayList<Bar>();
	
	
	/**
	 * ControlBar's constructor
	 * @param engine engine
	 * @param context context
	 * @param font font
	 * @param sound SoundActivity
	 * @param width width of screen
	 * @param height height of screen
	 */
	
	public ControlBar(Engine engine, Context context, Font font, SoundActivity sound, int width, int height) {
		this.mEngine = engine;
		this.mContext = context;
		this.thisFont = font;
		this.C_WIDTH = width;
		this.C_HEIGHT = height;
		
		// The 256 by 256 atlas holds all four regions at fixed offsets: base at (0,0), fill pieces
		// at y 96 and 128, knob at (32,96), so replacement images must fit those slots without
		// overlapping.
		this.mControlTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		// The asset base path is static and global, so it also applies to later createFromAsset
		// calls made anywhere else.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mSlidebaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mControlTextureAtlas, this.mContext, "slidebarbase.png", 0, 0);
		this.mSelect1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mControlTextureAtlas, this.mContext, "select1.png", 0, 96);
		this.mSelect2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mControlTextureAtlas, this.mContext, "select2.png", 0, 128);
		this.mSelectButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mControlTextureAtlas, this.mContext, "slidebutton.png", 32, 96);		
		this.mEngine.getTextureManager().loadTexture(mControlTextureAtlas);		
		this.mSound = sound;
		
	}

	/**
	 * load ControlBar to the Scene
	 * @param scene the scene needed to load ControlBar
	 * @param config the settings shown and edited by the bars
	 */
	
	public void LoadScene(Scene scene, Config config) {
		// WorkState gates touch handling and stays true until ButtonPush.
		this.WorkState = true;
		this.mScene = scene;
		this.mScene.setOnSceneTouchListener(this);
		
		this.config = config;
		
		// Each stored value becomes a 0 to 100 percent for its bar, for example a frequency of 25
		// with MAXFREQ 50 gives 50. Bars sit at y 100, 200, 300 and 400, which must match the y
		// bands in setButton.
		Bar bar1 = new Bar(50, 100, config.getSound() * 100.0f / Config.MAXSOUND, "Sound:");
		BarSet.add(bar1);		
		
		Bar bar2 = new Bar(50, 200, config.getDiff() * 100.0f / Config.MAXDIFF, "Diff: ");
		BarSet.add(bar2);
		
		Bar bar3 = new Bar(50, 300, config.getFreq() * 100.0f / Config.MAXFREQ, "Freq: ");
		BarSet.add(bar3);
		
		Bar bar4 = new Bar(50, 400, config.getDamp() * 100.0f / Config.MAXDAMP, "Damp: ");
		BarSet.add(bar4);
		
		this.ControlTime = new TimerHandler(0.1f, true, new ITimerCallback(){

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (WorkState && Touch) {
					setButton(touchX, touchY);
					Touch = false;
				}
				
			}
			
		});
		// The timer stays registered on the scene until ButtonPush removes it; calling LoadScene
		// again before that adds a second timer and four more bars, while setButton still reaches
		// only the first four.
		this.mScene.registerUpdateHandler(this.ControlTime);
	}
	
	/**
	 * when the scene is touched,the ControlBar will control the set up parameter
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Events are ignored until LoadScene runs and after ButtonPush; the method returns false
		// in every case, so the event is never reported as consumed.
		if (WorkState) {
			final float x = pSceneTouchEvent.getX();
			final float y = pSceneTouchEvent.getY();
			switch(pSceneTouchEvent.getAction()) {
			// Only down and move events change a bar, so lifting or cancelling leaves the knob
			// where it was last placed.
			case TouchEvent.ACTION_DOWN :
				touchX = x;
				touchY = y;
				setButton(x, y);
				break;
			case TouchEvent.ACTION_CANCEL :
				break;
			case TouchEvent.ACTION_MOVE :
				touchX = x;
				touchY = y;
				setButton(x, y);
				break;
			case TouchEvent.ACTION_UP :
				break;
			case TouchEvent.ACTION_OUTSIDE :
				break;
			
			default :
		    	break;
			}
		}
		return false;
	}
	
	/**
	 * when the scene is touched or move, the function will be called
	 * @param x x-coordinate of the scene
	 * @param y y-coordinate of the scene
	 */
	
	private void setButton(float x, float y) {
		// Each band starts 10 px above its bar's y and is 40 px tall with exclusive bounds, so a
		// touch at y 90 or y 150 selects no bar.
		int bar = -1;
		if (y > 90 && y < 130)
			bar = 0;
		else if (y > 190 && y < 230)
			bar = 1;
		else if (y > 290 && y < 330)
			bar = 2;
		else if (y > 390 && y < 430)
			bar = 3;
		if (bar > -1) {
			Bar b = BarSet.get(bar);
			// The touch is used only where the knob's centre stays inside the base: from the
			// base's left edge plus half the knob width to its right edge minus half the knob
			// width.
			if (x >= b.Base.getX() + b.CButton.getWidth() / 2 && x < b.Base.getX() + b.Base.getWidth() - b.CButton.getWidth() / 2 ){
				float xx = x - b.CButton.getWidth() / 2;				
				b.CButton.setPosition(xx, b.CButton.getY());				
				// The fill width is measured from the end of the fixed left piece, which starts 4
				// px into the base. Example: with startx 150, an 8 px wide Sele1 and x 250, l =
				// 250 - 150 - 4 - 8 = 88.
				float l = x - b.startx - 4 - b.Sele1.getWidth();
				b.Sele2.setWidth(l);
				// With barXtotal 200, l 88 gives 44 percent; values above 95 snap to 100 and below
				// 10 snap to 0, so the ends are easy to reach.
				b.volume = l * 100.0f / b.barXtotal; 
				if (b.volume > 95) {
					b.volume = 100;
				}
				else if (b.volume < 10) {
					b.volume = 0;
				}
				
				// Only the sound bar takes effect at once, through SoundActivity; the other bars
				// only change the Config.
				if (bar == 0) {
					mSound.setVolume(b.volume);
				}
				setConfig();
			}
		}
	}
	
	/**
	 * change the config by dragging the button
	 */
	
	private void setConfig() {
		// Reverses the scaling done in LoadScene for all four bars on every move, for example 44
		// percent on the frequency bar gives 22; the indexes rely on the order in which LoadScene
		// adds the bars.
		Bar b = BarSet.get(0);
		config.setSound(b.volume * Config.MAXSOUND / 100.0f);
		
		b = BarSet.get(1);
		config.setDiff(b.volume * Config.MAXDIFF / 100.0f);
		
		b = BarSet.get(2);
		config.setFreq(b.volume * Config.MAXFREQ / 100.0f);
		
		b = BarSet.get(3);
		config.setDamp(b.volume * Config.MAXDAMP / 100.0f);		
	}
	
	public Config getConfig() {
		return config;
	}
	
	/**
	 * Removes each bar's five sprites and empties BarSet so a later LoadScene starts fresh. The
	 * returned Config is the instance given to LoadScene, changed in place.
	 */
	public Config ButtonPush() {
		this.mScene.detachChild(this.Return);
		while (BarSet.size() > 0 ) {		
			Bar b = BarSet.get(0);
			this.mScene.detachChild(b.Base);
			this.mScene.detachChild(b.CButton);
			this.mScene.detachChild(b.myText);
			this.mScene.detachChild(b.Sele1);
			this.mScene.detachChild(b.Sele2);
			BarSet.remove(0);		
		}
		this.mScene.unregisterUpdateHandler(ControlTime);
		this.WorkState = false;
		
		return this.config;
	}
	/**
	 * a single slider bar of the ControlBar
	 */
	
	public class Bar {		
		private float startx, starty;		
		private float barXtotal, buttonXstart, buttonXend, middleY;		
		private float volume;		
		private Sprite Base;
		private Text myText;
		private Sprite CButton;
		private Sprite Sele1;
		private Sprite Sele2;		
		
		/**
		 * the construction of Bar
		 * @param x x-coordinate
		 * @param y y-coordinate
		 * @param v volume(second status) between 0 and 100
		 * @param text the name of the ControlBar
		 */
		
		public Bar(float x, float y, float v, String text) {			
			// The label sits at x and the base 100 px to its right, so startx is the base's left
			// edge.
			startx = x + 100;
			starty = y;
			volume = v;			
			
			myText = new Text(x, y - 5, thisFont, text);			
			mScene.attachChild(myText);			
			
			Base = new Sprite(startx, y, mSlidebaseTextureRegion);
			mScene.attachChild(Base);
			Base.setZIndex(100);
			
			// middleY is the base's vertical centre, used to centre the fill and knob on it.
			middleY = Base.getHeight() / 2 + y;
			
			Sele1 = new Sprite(startx + 4, middleY - mSelect1TextureRegion.getHeight() / 2, mSelect1TextureRegion);
			mScene.attachChild(Sele1);
			Sele1.setZIndex(120);
			
			// barXtotal is the knob's travel range, the base width less the knob width, and is the
			// 100 percent length used when percentages are computed.
			barXtotal = Base.getWidth() - mSelectButtonTextureRegion.getWidth();
			// Only the upper bound is clamped; a value below 0 passes through unchanged.
			if (volume > 100.0f) {
				volume = 100.f;
			}
			// buttonXend serves as both the knob's offset from startx and the fill's starting
			// width, for example barXtotal 200 and volume 50 put the knob at startx + 100.
			buttonXend = barXtotal * volume / 100.0f;
			buttonXstart = startx + buttonXend;
			
			CButton = new Sprite(buttonXstart, middleY - mSelectButtonTextureRegion.getHeight() / 2, mSelectButtonTextureRegion );
			mScene.attachChild(CButton);
			CButton.setZIndex(130);
			
			// The stretchable fill sits right after the fixed left piece and is centred with that
			// piece's height.
			Sele2 = new Sprite(startx + 4 + Sele1.getWidth(), middleY - mSelect1TextureRegion.getHeight() / 2, mSelect2TextureRegion);
			Sele2.setWidth(buttonXend);
			mScene.attachChild(Sele2);
			Sele2.setZIndex(110);
			// Sorting applies the z indexes set above (base 100, fill 110, left piece 120, knob
			// 130), so the knob is drawn on top.
			mScene.sortChildren();
			
		}
		
	}
}
