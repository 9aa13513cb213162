/*
 * Builds AndEngine particle effects (fire, dots, explosions, debris, small dots, smoke) that all
 * draw from one texture atlas loaded in the constructor. Each build method returns a new
 * ParticleSystem that the caller attaches and drives. Spawning is switched with start and stop,
 * and emitters are moved with setPosition. connectBodytoParticle stores a Box2D body as the
 * system's user data and turns spawning on. The update handlers in dotBuild and
 * ExplosionPieceBuild then read that body each frame and recenter the emitter in pixel
 * coordinates. For those systems, a body must be attached before spawning is enabled.
 */
package com.belnoro.bubbles.data;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.belnoro.bubbles.modifier.RandomDirectionModifier;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.RectangleOutlineParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.GravityInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class MyParticleSystem {

	private Engine mEngine;
	private Context mContext;
	
	/**
	 * One atlas holds both particle images, so every system built here shares this texture and the
	 * constructor must run before any build method.
	 */
	private BitmapTextureAtlas mParticleTextureAtlas;
	private TextureRegion mDotTextureRegion;
	private TextureRegion mFireTextureRegion;
	
	private static final String TAG="GOLDLOG";
	
	/**
	 * Holds the color modifier of the most recently built dot system; each dotBuild call
	 * overwrites it.
	 */
	private ColorModifier dotcolormodifier;
	
	public MyParticleSystem(Engine pEngine,Context pContext)
	{
		this.mEngine=pEngine;
		this.mContext=pContext;
		
		this.mParticleTextureAtlas=new BitmapTextureAtlas(64,64,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The base path is static state of the factory, so it has to be set before the
		// createFromAsset calls that resolve "f4.png" and "point3.png" under it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mFireTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas, this.mContext, "f4.png", 0, 0);
		this.mDotTextureRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas,this.mContext,"point3.png",48,48);
		// Loading happens after both regions are placed so the texture manager uploads the atlas
		// with both images in it.
		this.mEngine.getTextureManager().loadTexture(this.mParticleTextureAtlas);
	}
	
	public ParticleSystem fireBuild()
	{
		final IParticleEmitter particleEmitter = new RectangleOutlineParticleEmitter(200, 300, 120, 10);
		float duration=1.5f;
		float startR=255,startG=255,startB=137;
		float endR=166,endG=65,endB=11;
		
		// At 8 to 15 spawns per second and a 1.5 s lifetime, at most about 15 × 1.5 = 22.5
		// particles are alive at once, so the cap of 40 is not reached.
		ParticleSystem particleSystem = new ParticleSystem(particleEmitter, 8, 15, 40, this.mFireTextureRegion);
		// Source-alpha with GL_ONE is additive blending: overlapping particles add their color, so
		// dense spots glow brighter instead of covering each other.
		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		particleSystem.addParticleInitializer(new VelocityInitializer(-35, 55, -60, -30));

		particleSystem.addParticleModifier(new ScaleModifier(2, 3.5f, 0, duration));

		particleSystem.addParticleModifier(new AlphaModifier(0, 0.8f, 0, duration));

		particleSystem.addParticleModifier(new ExpireModifier(duration));

		// Dividing by 255 maps the byte-style channels into the 0–1 range the modifier expects;
		// for example, red starts at 1.0 and ends at 166/255 ≈ 0.65 over the particle's 1.5 s
		// life.
		particleSystem.addParticleModifier(new ColorModifier(startR/255, endR/255, startG/255, endG/255, startB/255, endB/255, 0, duration));
		
		particleSystem.addParticleModifier(new RotationModifier(-100, 100, 0, duration));
		
		return particleSystem;
	}
	
	/**
	 * Emits short-lived dots in a 20-pixel circle that follows an attached body; the emitter
	 * starts at (0,0) until the update handler or connectBodytoParticle moves it.
	 */
	public ParticleSystem dotBuild()
	{
		final IParticleEmitter particleEmitter = new CircleParticleEmitter(0,0,20);//20 radius
		// At 100 to 150 spawns per second with a 0.3 s life, about 45 dots are alive at most, far
		// below the 5000 cap.
		final ParticleSystem particleSystem = new ParticleSystem(particleEmitter,100,150,5000,this.mDotTextureRegion);
		
		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		particleSystem.addParticleInitializer(new VelocityInitializer(-20,20,0,0));//random velocity range: min/max x, min/max y
		particleSystem.addParticleInitializer(new AlphaInitializer(0.7f));
		
		float duration=0.3f;
		particleSystem.addParticleModifier(new ScaleModifier(4,15,0,duration));//size change during 0.3s
		particleSystem.addParticleModifier(new AlphaModifier(1, 0.1f, 0, duration));
		particleSystem.addParticleModifier(new ExpireModifier(duration));

		dotcolormodifier=new ColorModifier(1,0.2f,1,0.2f,0,0.1f,0,0.3f);
		particleSystem.addParticleModifier(dotcolormodifier);
		
		// follow the body attached as user data
		particleSystem.registerUpdateHandler(new IUpdateHandler()
		{

			@Override
			public void reset() 
			{
			
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(particleSystem.isParticlesSpawnEnabled())
				{
					// Reads whatever was stored by connectBodytoParticle; if no body was attached
					// before spawning is enabled, the cast yields null and this line fails.
					final Body bb=(Body)particleSystem.getUserData();
					final Vector2 v=bb.getPosition();
					// Body positions are in meters, so multiplying by the pixel-to-meter ratio
					// gives scene pixels. The emitter is then shifted 5 pixels left of the body,
					// with no vertical offset.
					v.x=v.x*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT-5;				
					v.y=v.y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
					MyParticleSystem.this.setPosition(particleSystem,v.x,v.y);
				}
			}
			
		});
		
		return particleSystem;
	}

	/**
	 * Creates a one-shot burst system at (200,300) whose particles grow from scale 4 to 35 and
	 * fade while RandomDirectionModifier alters their motion.
	 */
	public ParticleSystem ExplosionBuild()
	{
		// 爆炸图像建立
		final IParticleEmitter particleEmitter2 = new CircleParticleEmitter(200, 300, 50);
		float duration = 0.5f;// 爆炸粒子持续
		// At 300 to 350 spawns per second with a 0.5 s life, up to 175 particles are alive at
		// once, under the cap of 500.
		final ParticleSystem particleSystem2 = new ParticleSystem(particleEmitter2,300, 350, 500, this.mDotTextureRegion);// 爆炸粒子面板
		particleSystem2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		particleSystem2.addParticleInitializer(new VelocityInitializer(-30, 30,
				-30, 30));// 粒子发散大小范围

		particleSystem2.addParticleModifier(new RandomDirectionModifier(4));// 方向改变

		particleSystem2.addParticleModifier(new ExpireModifier(duration));// 持续改变

		particleSystem2.addParticleModifier(new AlphaModifier(1, 0.1f, 0.1f,
				duration));// 透明改变

		particleSystem2
				.addParticleModifier(new ScaleModifier(4, 35, 0, duration));
		
	    // The color runs in two phases that meet at duration/2 = 0.25 s. The first goes from
	    // (240,224,151) to (128,100,26), and the second continues from those values to (50,44,6),
	    // so there is no jump between them.
	    particleSystem2.addParticleModifier(new ColorModifier(240f/255f, 128f/255f, 224f/255f, 100f/255f, 151f/255f, 26f/255f, 0, duration/2));
		particleSystem2.addParticleModifier(new ColorModifier(128f/255f, 50f/255f, 100f/255f, 44f/255f, 26f/255f, 6f/255f, duration/2, duration));	
		
		return particleSystem2;
	}
	
	/**
	 * Builds small debris that shoots upward (y velocity −365 to −230 in a downward-growing y
	 * axis) from a 5-pixel circle and follows an attached body like dotBuild.
	 */
	public ParticleSystem ExplosionPieceBuild()
	{
		final IParticleEmitter particleEmitter = new CircleParticleEmitter(200,300,5);//5 radius
		float duration=0.2f;
		final ParticleSystem ExpParticle=new ParticleSystem(particleEmitter,40,65,500,this.mDotTextureRegion);
		ExpParticle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		
		GravityInitializer gp=new GravityInitializer();
		gp.setAccelerationY(30);
		ExpParticle.addParticleInitializer(new VelocityInitializer(-180,180,-365,-230));//random velocity range: min/max x, min/max y
		
		ExpParticle.addParticleModifier(new ExpireModifier(duration));
		ExpParticle.addParticleModifier(new AlphaModifier(1, 0.2f, 0.3f, duration));
		ExpParticle.addParticleModifier(new ScaleModifier(4, 6, 0, duration));
		ExpParticle.addParticleModifier(new ColorModifier(245f/255f, 155f/255f, 224f/255f, 140f/255f, 10f/255f, 26f/255f, 0, duration));
		
		ExpParticle.registerUpdateHandler(new IUpdateHandler()
		{

			@Override
			public void reset() 
			{
			
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(ExpParticle.isParticlesSpawnEnabled())
				{
					final Body bb=(Body)ExpParticle.getUserData();
					final Vector2 v=bb.getPosition();
					// The emitter sits 24 pixels right of and 24 pixels above the body's converted
					// pixel position, since y grows downward.
					v.x=v.x*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT+24;				
					v.y=v.y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT-24;
					MyParticleSystem.this.setPosition(ExpParticle,v.x,v.y);
				}
			}
		}
		);
		
		return ExpParticle;
	}
	
	/**
	 * Builds a one-second cloud of dots around (100,500). The gravity initializer gives each
	 * particle a downward acceleration of 80 on top of a random velocity of up to 30 in each
	 * direction.
	 */
	public ParticleSystem smalldotBuild()
	{
		final IParticleEmitter particleEmitter=new CircleParticleEmitter(100,500,30);
		float duration=1;
		ParticleSystem particleSystem=new ParticleSystem(particleEmitter,150,200,5000,this.mDotTextureRegion);
		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		
		particleSystem.addParticleInitializer(new VelocityInitializer(-30,30,-30,30));
		particleSystem.addParticleInitializer(new AlphaInitializer(0.7f));
		GravityInitializer gp=new GravityInitializer();
		gp.setAccelerationY(80);
		particleSystem.addParticleInitializer(gp);
		
		particleSystem.addParticleModifier(new ScaleModifier(3,6,0,duration));
		particleSystem.addParticleModifier(new AlphaModifier(1,0.3f,0,duration));
		particleSystem.addParticleModifier(new ExpireModifier(duration));
		particleSystem.addParticleModifier(new ColorModifier(1,0.2f,0,0.2f,1,0.1f,0,duration));
		return particleSystem;
	}
	
	/**
	 * Builds a point-emitted smoke trail whose particles stay at scale 20 and drift down at up to
	 * 5 px/s. At up to 200 spawns per second and a 0.3 s life, about 60 are alive at most.
	 */
	public ParticleSystem smokeBuild()
	{
		float duration=0.3f;
		final IParticleEmitter particleEmitter=new PointParticleEmitter(100,500);
		ParticleSystem particleSystem=new ParticleSystem(particleEmitter,5,200,3000,this.mDotTextureRegion);
		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		
		particleSystem.addParticleInitializer(new VelocityInitializer(0,0,0,5));
		
		particleSystem.addParticleModifier(new ScaleModifier(20,20,0,duration));
		particleSystem.addParticleModifier(new AlphaModifier(0.3f,0.1f,0,duration));
		particleSystem.addParticleModifier(new ExpireModifier(duration));
		particleSystem.addParticleModifier(new ColorModifier(0.5f,0.1f,0,0,0.5f,0.1f,0,duration));
		return particleSystem;
	}
	
	/**
	 * Only stops new spawns; live particles keep running their modifiers until their
	 * ExpireModifier removes them.
	 */
	public void stop(ParticleSystem pParticle)
	{
		pParticle.setParticlesSpawnEnabled(false);
	}
	
	public void start(ParticleSystem pParticle)
	{
		pParticle.setParticlesSpawnEnabled(true);
	}
	
	/**
	 * Moves the emitter by casting it to BaseParticleEmitter; the circle, point and
	 * rectangle-outline emitters built in this class are cast here, and an emitter of another kind
	 * would throw ClassCastException.
	 */
	public void setPosition(ParticleSystem pParticle,float x,float y)
	{
		BaseParticleEmitter pe=(BaseParticleEmitter)pParticle.getParticleEmitter();
		pe.setCenter(x, y);
	}
	
	/**
	 * The body goes into user data before start, so by the time spawning is on, the follow
	 * handlers in dotBuild and ExplosionPieceBuild find a body to read. The initial center is
	 * placed 5 pixels below the body, and the handler recenters it on the next update.
	 */
	public void connectBodytoParticle(Body body,ParticleSystem pParticle)
	{
		pParticle.setUserData(body);
		Vector2 v=Vector2Pool.obtain(body.getPosition());		
		
		v.x=v.x*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		v.y=v.y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT+5;		
		this.setPosition(pParticle, v.x, v.y);
		this.start(pParticle);
		Vector2Pool.recycle(v);
	}
	
	/**
	 * Takes a position in meters, converts it to pixels in a pooled vector, and moves the emitter
	 * before enabling spawns so the first particles appear at the new spot.
	 */
	public void startParticle(Vector2 v,ParticleSystem pParticle)
	{
		Vector2 v2=Vector2Pool.obtain(v.x*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,v.y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
		this.setPosition(pParticle, v2.x, v2.y);
		this.start(pParticle);
		Vector2Pool.recycle(v2);
	}
	
	/**
	 * Leaves the body in user data but stops spawning; the follow handlers read the body only
	 * while spawning is enabled, so it is not used again until the next start.
	 */
	public void disconnectBodytoParticle(ParticleSystem pParticle)
	{
		this.stop(pParticle);
	}
}
