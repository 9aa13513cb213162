package com.belnoro.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.belnoro.bubbles.data.Config;
import com.belnoro.bubbles.data.ControlBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One end-to-end test for each thing the game does, played through the running game. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private SuperBubbleProActivity a;

	/** Start: saved level and score, that level's board, the queue, the ok sound. */
	@Test
	public void startOpensTheSavedLevel() {
		start(2, 350);
		idle(150);
		// The saved level is a 0-based index and is shown one higher: saved 2 shows "LV: 3".
		assertEquals(1, shown(scene(), "LV: 3").size());
		assertEquals(1, shown(scene(), "SC: 350").size());
		// The board of level index 2 has 24 bubbles, and the queue adds 3.
		assertEquals(24 + 3, bubbles());
		assertTrue(at("gfx/bubble_1.png", 48, 61) && at("gfx/bubble_2.png", 144, 61));
		// The shooter's top left is at 216,608. The two waiting bubbles sit at 86,648 and 31,648.
		assertTrue(queueAt(216, 608) && queueAt(86, 648) && queueAt(31, 648));
		assertEquals(1, played(R.raw.ok));
	}

	/** Shoot: the first tap only starts; a tap above the line fires, 1 s later the queue moves up with a new bubble. */
	@Test
	public void tapFiresAndTheQueueMovesUp() {
		a = Play.start(1, -1);
		// The shooter bubble is picked before any tap, so the test can follow it after it fires.
		Entity shot = shown(scene(), null).stream().filter(s -> near(s, 216, 608)).findFirst().get();
		// Play.start was used without start(), so this first tap only starts the game.
		Play.tap(a, 240, 300);
		idle(500);
		assertEquals(0, played(R.raw.bubbleshoot));
		assertTrue(near(shot, 216, 608));
		Play.tap(a, 240, 300);
		idle(500);
		assertTrue(shot.getSceneY() < 300);
		assertEquals(1, played(R.raw.bubbleshoot));
		assertEquals(0, played(R.raw.bubbleprepare));
		// The queue moves up about one second after the shot: 500 ms plus 700 ms have passed by
		// here.
		idle(700);
		assertEquals(1, played(R.raw.bubbleprepare));
		assertTrue(queueAt(216, 608) && queueAt(86, 648) && queueAt(31, 648));
	}

	/** Match: the shot joins the row of its colour, they all go, the score and popup show. */
	@Test
	public void matchingShotClearsItsColourAndScores() {
		start(-1, -1);
		Play.tap(a, 240, 300);
		idle(1000);
		assertEquals(0, board("gfx/bubble_1.png"));
		// The score starts at 100 and the clear adds 500, giving 600.
		assertEquals(1, shown(scene(), "SC: 600").size());
		assertEquals(1, shown(scene(), "gfx/score500.png").size());
	}

	/** Drop: bubbles hanging only from the matched ones fall and count toward the score. */
	@Test
	public void cutLooseBubblesDropAndCount() {
		start(-1, -1);
		BubbleManage m = get(a, "mBubbleManage");
		m.clearAllBubble();
		// addBubble takes column, row and colour. Colour 0 draws as bubble_1 and colour 1 as
		// bubble_2.
		m.addBubble(2, 0, 0);
		m.addBubble(3, 0, 0);
		m.addBubble(3, 1, 1);
		m.addBubble(3, 2, 1);
		m.addBubble(7, 0, 1);
		idle(500);
		Play.tap(a, 264, 100);
		idle(1000);
		// The shot and two colour-0 bubbles match, and the two colour-1 bubbles hanging under them
		// drop. That is 5 removed, worth 30 points: 100 + 30 = 130.
		assertEquals(1, shown(scene(), "SC: 130").size());
		assertEquals(1, shown(scene(), "gfx/score30.png").size());
		idle(1000);
		assertEquals(0, board("gfx/bubble_1.png"));
		assertEquals(1, board("gfx/bubble_2.png"));
	}

	/** Specials: a bomb clears what lies near where it lands, with an explosion and a shake. */
	@Test
	public void bombClearsAroundItAndShakesTheCamera() throws Exception {
		start(-1, -1);
		BubbleManage m = get(a, "mBubbleManage");
		Object next = ((List<?>) get(get(m, "mBubble"), "ShootBubbleList")).get(0);
		// The queue head becomes type 9, a bomb. Its texture is swapped as well, so it draws as
		// what it is.
		next.getClass().getField("bubbletype").setInt(next, 9);
		TextureRegion bomb = ((TextureRegion[]) get(m, "mBubbleTextureRegion"))[9];
		((Sprite) next.getClass().getField("bubble").get(next)).setTextureRegion(bomb);
		Camera camera = a.getEngine().getCamera();
		Play.tap(a, 240, 300);
		boolean shook = false;
		// At rest the camera centre is 240,400, the middle of 480x800. The loop gives the shake up
		// to 30 frames of 17 ms.
		for (int i = 0; i < 30 && !shook; i++) {
			idle(17);
			shook = camera.getCenterX() != 240 || camera.getCenterY() != 400;
		}
		assertTrue(shook);
		assertTrue(particles("explosionSystem") > 0);
		idle(2000);
		assertEquals(240, camera.getCenterX(), 0);
		assertEquals(400, camera.getCenterY(), 0);
		assertEquals(1, played(R.raw.bombpre));
		assertEquals(1, played(R.raw.bomb));
		// Only the four colour-0 bubbles away from the landing place are left.
		assertEquals(4, board("gfx/bubble_1.png"));
		assertTrue(shown(scene(), "gfx/bubble_1.png").stream().allMatch(s -> s.getSceneX() < 150 || s.getSceneX() > 330 || s.getSceneY() > 550));
	}

	/** Lose: the ceiling creeps down to 550 px; grey bubbles, lose panel, fire, lose sound. */
	@Test
	public void ceilingReachingTheBottomLoses() {
		start(4, -1);
		Config config = get(a, "config");
		// A higher difficulty makes the ceiling creep faster. The loop waits at most 90 s for the
		// lose panel.
		config.setDiff(400);
		for (int s = 0; s < 90 && !at("gfx/lose_panel.png", 80, 300); s++) {
			idle(1000);
		}
		assertTrue(at("gfx/lose_panel.png", 80, 300));
		// All 44 board bubbles of level index 4 turn grey (bubble_0).
		assertEquals(44, shown(scene(), "gfx/bubble_0.png").size());
		assertTrue(particles("fireSystem") > 0);
		assertEquals(1, played(R.raw.level_failed));
		Play.tap(a, 240, 300);
		idle(200);
		// A lost level saves the score but replays the same level index.
		assertEquals(100, prefs().getInt("score", -1));
		assertEquals(1, shown(scene(), "LV: 5").size());
		assertEquals(0, shown(scene(), "gfx/bubble_0.png").size());
		// The same 44 bubbles are back, plus the 3 in the queue.
		assertEquals(44 + 3, bubbles());
		assertFalse(at("gfx/lose_panel.png", 80, 300));
	}

	/** Win: an empty board shows the win panel; the next tap saves and loads the next level. */
	@Test
	public void clearingTheBoardWinsAndTheNextTapLoadsTheNextLevel() {
		start(-1, -1);
		Play.tap(a, 240, 300);
		idle(3000);
		assertTrue(at("gfx/win_panel.png", 80, 300));
		assertTrue(particles("fireSystem") > 0);
		assertEquals(1, played(R.raw.level_cleared));
		assertEquals(1, shown(scene(), "LV: 1").size());
		Play.tap(a, 240, 300);
		idle(1200);
		// The level is saved as index 1 and shown as "LV: 2".
		assertEquals(1, prefs().getInt("level", -1));
		assertEquals(600, prefs().getInt("score", -1));
		assertEquals(1, shown(scene(), "LV: 2").size());
		assertEquals(16 + 3, bubbles());
		assertTrue(queueAt(216, 608));
		assertFalse(at("gfx/win_panel.png", 80, 300));
	}

	/** Exit board: Back or the return button slides it in, again or No slides it out, Yes ends. */
	@Test
	public void exitBoardSlidesInAndOutAndYesFinishes() {
		start(-1, -1);
		Play.back(a);
		// Sliding in takes up to 2.1 s and sliding out up to 1.1 s. The waits cover both.
		idle(2100);
		assertTrue(hudAt("gfx/menuboard.png", 88, 310) && hudAt("gfx/game1.png", 0, 5) && hudAt("gfx/game10.png", 384, 101));
		Play.back(a);
		idle(1100);
		assertTrue(shown(hud(), "gfx/menuboard.png").isEmpty() && shown(hud(), "gfx/game1.png").isEmpty());
		// 464,16 is the return button at the top right.
		Play.tap(a, 464, 16);
		idle(2100);
		assertTrue(hudAt("gfx/menuboard.png", 88, 310));
		// 327,424 is No and 153,424 is Yes.
		Play.tap(a, 327, 424);
		idle(1100);
		assertTrue(shown(hud(), "gfx/menuboard.png").isEmpty());
		assertFalse(a.isFinishing());
		Play.back(a);
		idle(2100);
		Play.tap(a, 153, 424);
		idle(100);
		assertTrue(a.isFinishing());
	}

	/** Game tiles: each tile on the exit board opens its market link. */
	@Test
	public void eachGameTileOpensItsMarketLink() {
		start(-1, -1);
		Play.back(a);
		idle(2100);
		for (int n = 1; n <= 10; n++) {
			// There are ten tiles in two rows of five, each 96 px wide. Their centres are x = 48 +
			// 96k, with y 53 for the first row and 149 for the second.
			Play.tap(a, (n - 1) % 5 * 96 + 48, n <= 5 ? 53 : 149);
			idle(50);
			Intent started = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals("market://details?id=com.example.app" + n, started.getDataString());
		}
		// Each tile started exactly one activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Settings bars: shown at the Config's values; a touch writes all four back. */
	@Test
	public void settingsBarsShowAndWriteTheConfig() {
		start(-1, -1);
		ControlBar control = get(a, "mControl");
		Config config = get(a, "config");
		control.LoadScene(scene(), config);
		for (String label : new String[] { "Sound:", "Diff: ", "Freq: ", "Damp: " }) {
			assertEquals(1, shown(scene(), label).size());
		}
		for (int y = 100; y <= 400; y += 100) {
			assertTrue(at("gfx/slidebarbase.png", 150, y));
		}
		// Sound 50 %, Diff 120 % (drawn at 100 %), Freq 6/50 = 12 %, Damp 10 % of the 224 px travel.
		assertTrue(at("gfx/slidebutton.png", 262, 100) && at("gfx/slidebutton.png", 374, 200));
		assertTrue(at("gfx/slidebutton.png", 150 + 224 * 0.12f, 300) && at("gfx/slidebutton.png", 150 + 22.4f, 400));
		Play.sounds(a).clearPlayed();
		// This sets Sound to 25 %. The music volume becomes a quarter of its maximum, and the
		// other three values stay.
		Play.tap(a, 218, 110);
		idle(50);
		assertTrue(at("gfx/slidebutton.png", 202, 100));
		assertEquals(25, config.getSound(), 0.001);
		assertEquals(100, config.getDiff(), 0.001);
		assertEquals(6, config.getFreq(), 0.001);
		assertEquals(0.1, config.getDamp(), 0.001);
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		// Integer division, matching the volume the game sets.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(1, played(R.raw.ok));
		float volume = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(volume, Play.sounds(a).getResourcePlaybacks(R.raw.ok).get(0).leftVolume, 0.001);
		// ButtonPush returns the same Config object and removes the bars and labels.
		assertTrue(control.ButtonPush() == config);
		assertTrue(shown(scene(), "gfx/slidebarbase.png").isEmpty() && shown(scene(), "Sound:").isEmpty());
	}

	/** Levels: past the last level the boards start again from the first. */
	@Test
	public void levelsPastTheLastStartAgainFromTheFirst() {
		start(5, -1);
		// Saved index 5 is the sixth level. With five levels in the file it wraps to the first
		// board: 8 colour-0 bubbles along the top row.
		assertEquals(1, shown(scene(), "LV: 6").size());
		assertEquals(8 + 3, bubbles());
		for (int x = 48; x <= 384; x += 48) {
			assertTrue(at("gfx/bubble_1.png", x, 61));
		}
		Play.tap(a, 240, 300);
		idle(3000);
		Play.tap(a, 240, 300);
		idle(1200);
		assertEquals(1, shown(scene(), "LV: 7").size());
		// Index 6 wraps to level index 1, which has 16 bubbles.
		assertEquals(16 + 3, bubbles());
	}

	// --- helpers ---

	/** Launches the game and gives it the first touch, which only starts it. */
	private void start(int level, int score) {
		a = Play.start(level, score);
		// y 560 lies below the firing line, so this tap cannot fire.
		Play.tap(a, 240, 560);
	}

	private static void idle(long ms) {
		Play.idle(ms);
	}

	private Scene scene() {
		return a.getEngine().getScene();
	}

	private Entity hud() {
		return a.getEngine().getCamera().getHUD();
	}

	private SharedPreferences prefs() {
		return a.getSharedPreferences("bubble", Context.MODE_PRIVATE);
	}

	/** Visible sprites (image path) or texts (text) inside the camera reading what; all sprites for null. */
	@SuppressWarnings("unchecked")
	private static <T extends Entity> List<T> shown(Entity e, String what) {
		List<T> out = new ArrayList<>();
		for (Entity shown : Play.shown(e)) {
			// && binds tighter than ||, so a sprite or a text can each match alone. A null what
			// matches every sprite and no text.
			if (shown instanceof Sprite && (what == null || ((Sprite) shown).getTextureRegion().getAssetPath().equals(what))
					|| shown instanceof Text && ((Text) shown).getText().equals(what)) {
				out.add((T) shown);
			}
		}
		return out;
	}

	private static boolean near(Entity e, float x, float y) {
		// The tolerance is 1 px across but 14 px down.
		return Math.abs(e.getSceneX() - x) < 1 && Math.abs(e.getSceneY() - y) < 14;
	}

	private boolean at(String image, float x, float y) {
		return shown(scene(), image).stream().anyMatch(e -> near(e, x, y));
	}

	private boolean hudAt(String image, float x, float y) {
		return shown(hud(), image).stream().anyMatch(e -> near(e, x, y));
	}

	/** A queued bubble (any colour) with its top left at x,y. */
	private boolean queueAt(float x, float y) {
		return shown(scene(), null).stream().anyMatch(e -> ((Sprite) e).getTextureRegion().getAssetPath().startsWith("gfx/bubble_") && near(e, x, y));
	}

	/** Colour bubbles shown, board and queue together. */
	private int bubbles() {
		return (int) shown(scene(), null).stream().filter(e -> ((Sprite) e).getTextureRegion().getAssetPath().matches("gfx/bubble_[1-8].png")).count();
	}

	/** Sprites of the image on the board, above the 550 px line. */
	private int board(String image) {
		// The 550 px line splits the board from the queue, which sits at 608 and 648.
		return (int) shown(scene(), image).stream().filter(e -> e.getSceneY() < 550).count();
	}

	private int particles(String system) {
		return ((ParticleSystem) get(get(a, "mBubbleManage"), system)).getParticleCount();
	}

	/** Times the sound was played. */
	private int played(int raw) {
		return Play.sounds(a).getResourcePlaybacks(raw).size();
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String name) {
		try {
			// Only fields declared on the object's own class are found, not inherited ones. Any
			// reflection failure fails the test.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
