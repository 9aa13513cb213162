package com.belnoro.bubbles;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Starts the game in its host, Robolectric, as Android launches it, and plays it from standard
 * input until its end: "tap X Y" (a finger down and up at camera point X,Y), "back" (the Back
 * key) and "wait S" (S seconds pass on the main looper). After each command it prints what is on
 * the screen, the sounds played since the last command, any activity started and whether the
 * activity is finishing. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	public static void main(String[] args) {
		// Running through JUnitCore lets the Robolectric runner set up Android. The exit code is 0
		// only if play passed.
		Result result = new JUnitCore().run(Play.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		SuperBubbleProActivity activity = start(-1, -1);
		print(activity);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			// A blank line gives word[0] as "", which falls through to the usage line.
			String[] word = line.trim().split("\\s+");
			if (word[0].equals("tap") && word.length == 3) {
				tap(activity, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
			} else if (word[0].equals("back")) {
				back(activity);
			} else if (word[0].equals("wait") && word.length == 2) {
				// Fractional seconds are allowed. The milliseconds are truncated.
				idle((long) (Float.parseFloat(word[1]) * 1000));
			} else {
				System.out.println("? tap X Y | back | wait S");
				// An unknown command prints only the usage line, not the screen.
				continue;
			}
			System.out.println("> " + line.trim());
			print(activity);
		}
	}

	/** Launches the game as Android does, at a saved level and score (-1: none saved). */
	static SuperBubbleProActivity start(int level, int score) {
		SharedPreferences.Editor saved = RuntimeEnvironment.getApplication().getSharedPreferences("bubble", Context.MODE_PRIVATE).edit();
		// -1 leaves that key out, so the game uses its own default.
		if (level >= 0) {
			saved.putInt("level", level);
		}
		if (score >= 0) {
			saved.putInt("score", score);
		}
		// commit writes at once, before the activity reads the preferences at launch.
		saved.commit();
		// setup() runs create, start and resume, as a launch does.
		return Robolectric.buildActivity(SuperBubbleProActivity.class).setup().get();
	}

	/** Time passes on the main looper, so the engine runs. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Robolectric's record of the sounds the game played. */
	static ShadowSoundPool sounds(SuperBubbleProActivity activity) {
		try {
			Field field = SuperBubbleProActivity.class.getDeclaredField("mSound");
			field.setAccessible(true);
			return shadowOf(((com.belnoro.bubbles.data.SoundActivity) field.get(activity)).soundPool);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A finger down and up at a camera point of the game view, turned into view pixels. */
	static void tap(SuperBubbleProActivity activity, float x, float y) {
		View view = findGameView(activity.getWindow().getDecorView());
		// Camera coordinates scale to view pixels. A view 470 px high puts camera y 400 at 235.
		float px = x * view.getWidth() / 480f;
		float py = y * view.getHeight() / 800f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Both events share the down time now, making them one gesture.
			MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, px, py, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		// Running the main looper lets the touch be handled before tap returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void back(SuperBubbleProActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View findGameView(View view) {
		if (view instanceof RenderSurfaceView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findGameView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		// Returns null when the view tree holds no RenderSurfaceView.
		return null;
	}

	static void print(SuperBubbleProActivity activity) throws Exception {
		Camera camera = activity.getEngine().getCamera();
		Scene scene = activity.getEngine().getScene();
		System.out.println(String.format(Locale.ROOT, "camera centre %.1f,%.1f", camera.getCenterX(), camera.getCenterY()));
		if (scene.getBackground() != null) {
			System.out.println("scene background " + scene.getBackground().getSprite().getTextureRegion().getAssetPath());
		}
		printEntity("scene", scene);
		printEntity("hud", camera.getHUD());
		ShadowSoundPool sounds = sounds(activity);
		StringBuilder played = new StringBuilder("sounds:");
		// Every R.raw constant is read as a static int, so a new sound shows up without changes
		// here.
		for (Field raw : R.raw.class.getFields()) {
			int times = sounds.getResourcePlaybacks(raw.getInt(null)).size();
			if (times > 0) {
				played.append(' ').append(raw.getName()).append(times > 1 ? " x" + times : "");
			}
		}
		// Playbacks are cleared so the next print lists only new sounds.
		sounds.clearPlayed();
		System.out.println(played);
		Intent started;
		// All started intents are drained, so each is printed once.
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("started " + started.getAction() + " " + started.getData());
		}
		System.out.println("finishing " + activity.isFinishing());
	}

	/** Each visible entity that lies inside the 480x800 camera (a particle system wherever it is), parents first. */
	static List<Entity> shown(Entity root) {
		List<Entity> shown = new ArrayList<Entity>();
		collect(root, shown);
		return shown;
	}

	private static void collect(Entity entity, List<Entity> shown) {
		if (entity == null || !entity.isVisible()) {
			return;
		}
		float x = entity.getSceneX();
		float y = entity.getSceneY();
		// Bounds are tested against the 480x800 camera. Particle systems are kept wherever they
		// sit. Children are still visited when the parent is off screen, but not when it is
		// invisible.
		if (entity instanceof ParticleSystem || x < 480 && y < 800 && x + entity.getWidth() > 0 && y + entity.getHeight() > 0) {
			shown.add(entity);
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			collect(entity.getChild(i), shown);
		}
	}

	/** Each entity shown, with its kind, image or text, and place. */
	static void printEntity(String layer, Entity root) {
		for (Entity entity : shown(root)) {
			String what = null;
			if (entity instanceof Sprite) {
				what = ((Sprite) entity).getTextureRegion().getAssetPath();
			} else if (entity instanceof Text) {
				what = "\"" + ((Text) entity).getText() + "\"";
			} else if (entity instanceof ParticleSystem && ((ParticleSystem) entity).getParticleCount() > 0) {
				what = ((ParticleSystem) entity).getParticleCount() + " particles";
			}
			// Fully transparent entities and particle systems with no particles are not printed.
			if (what != null && entity.getAlpha() > 0) {
				Class<?> kind = entity.getClass();
				// Anonymous subclasses have an empty simple name, so the walk climbs to the first
				// named class.
				while (kind.getSimpleName().isEmpty()) {
					kind = kind.getSuperclass();
				}
				System.out.println(String.format(Locale.ROOT, "%s %s %s at %.1f,%.1f", layer, kind.getSimpleName(), what, entity.getSceneX(), entity.getSceneY()));
			}
		}
	}
}
