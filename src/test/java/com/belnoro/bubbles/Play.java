package com.belnoro.bubbles;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
		Result result = new JUnitCore().run(Play.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		SuperBubbleProActivity activity = Robolectric.buildActivity(SuperBubbleProActivity.class).setup().get();
		print(activity);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] word = line.trim().split("\\s+");
			if (word[0].equals("tap") && word.length == 3) {
				tap(activity, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
			} else if (word[0].equals("back")) {
				back(activity);
			} else if (word[0].equals("wait") && word.length == 2) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Float.parseFloat(word[1]) * 1000)));
			} else {
				System.out.println("? tap X Y | back | wait S");
				continue;
			}
			System.out.println("> " + line.trim());
			print(activity);
		}
	}

	/** A finger down and up at a camera point of the game view, turned into view pixels. */
	static void tap(SuperBubbleProActivity activity, float x, float y) {
		View view = findGameView(activity.getWindow().getDecorView());
		float px = x * view.getWidth() / 480f;
		float py = y * view.getHeight() / 800f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, px, py, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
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
		Field field = SuperBubbleProActivity.class.getDeclaredField("mSound");
		field.setAccessible(true);
		ShadowSoundPool sounds = shadowOf(((com.belnoro.bubbles.data.SoundActivity) field.get(activity)).soundPool);
		StringBuilder played = new StringBuilder("sounds:");
		for (Field raw : R.raw.class.getFields()) {
			int times = sounds.getResourcePlaybacks(raw.getInt(null)).size();
			if (times > 0) {
				played.append(' ').append(raw.getName()).append(times > 1 ? " x" + times : "");
			}
		}
		sounds.clearPlayed();
		System.out.println(played);
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("started " + started.getAction() + " " + started.getData());
		}
		System.out.println("finishing " + activity.isFinishing());
	}

	/** Each visible entity inside the 480x800 camera, with its kind, image or text, and place. */
	static void printEntity(String layer, Entity entity) {
		if (entity == null || !entity.isVisible()) {
			return;
		}
		float x = entity.getSceneX();
		float y = entity.getSceneY();
		boolean inside = x < 480 && y < 800 && x + entity.getWidth() > 0 && y + entity.getHeight() > 0;
		String what = null;
		if (entity instanceof Sprite) {
			what = ((Sprite) entity).getTextureRegion().getAssetPath();
		} else if (entity instanceof Text) {
			what = "\"" + ((Text) entity).getText() + "\"";
		} else if (entity instanceof ParticleSystem && ((ParticleSystem) entity).getParticleCount() > 0) {
			what = ((ParticleSystem) entity).getParticleCount() + " particles";
			inside = true;
		}
		if (what != null && inside && entity.getAlpha() > 0) {
			Class<?> kind = entity.getClass();
			while (kind.getSimpleName().isEmpty()) {
				kind = kind.getSuperclass();
			}
			System.out.println(String.format(Locale.ROOT, "%s %s %s at %.1f,%.1f", layer, kind.getSimpleName(), what, x, y));
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			printEntity(layer, entity.getChild(i));
		}
	}
}
