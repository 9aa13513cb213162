/*
 * Drives the real game under Robolectric and checks its rules through BubbleManage's private
 * state, which the field helper reaches by reflection. Each test calls start, sets up a board, the
 * shooter's bubble or the ceiling directly, then uses Play.tap and idle to let the engine run.
 * Results are read back from the scene's texts and sprites, the bubble and queue lists, and the
 * sound pool's record. The game only moves while idle runs, so setup done between idles is never
 * seen half-made.
 */
package com.belnoro.bubbles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.physics.box2d.Body;
import com.belnoro.bubbles.data.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** The finer rules and branches under the game: scoring, matching, specials, ceiling, levels. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Set by start; every helper reads bm, so each test calls start before anything else.
	 */
	private SuperBubbleProActivity activity;
	private BubbleManage bm;

	@Test
	public void scoreTableGivesEachBandItsPointsAndPopup() throws Exception {
		start(-1, -1);
		// Bands paired by index with points: 2 removed gives nothing, 5 and 6 both give 30, 9 and
		// 10 give 500, 11 and 40 give 1000. From the default 100 the score ends at 3490.
		int[] removed = { 0, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 40 };
		int[] points = { 0, 0, 10, 20, 30, 30, 100, 200, 500, 500, 1000, 1000 };
		int score = 100;
		for (int i = 0; i < removed.length; i++) {
			// Hiding every popup first means only the one this call shows is still visible
			// afterwards.
			for (Sprite popup : sprites("gfx/score")) {
				popup.setVisible(false);
			}
			bm.SCcheck(200, 300, removed[i]);
			score += points[i];
			assertEquals("removed " + removed[i], "SC: " + score, text("SC:"));
			List<String> shown = new ArrayList<String>();
			for (Sprite popup : sprites("gfx/score")) {
				if (popup.isVisible()) {
					shown.add(popup.getTextureRegion().getAssetPath());
				}
			}
			// A band worth 0 must show no popup at all.
			assertEquals("removed " + removed[i], points[i] == 0 ? Arrays.asList() : Arrays.asList("gfx/score" + points[i] + ".png"), shown);
		}
	}

	@Test
	public void shotTouchingOneOfItsColourOnlyPushesAndTwoRemoveAllThree() throws Exception {
		start(-1, -1);
		// Colour 1 at columns 2 and 4 around a colour 0 at column 3, all in row 0; the shot at x
		// 216 lands by the colour 0 cell.
		board(2, 0, 1, 3, 0, 0, 4, 0, 1);
		List<Body> cells = new ArrayList<Body>(bubbles());
		assertEquals(0, queue().get(0).bubbletype);
		Play.tap(activity, 216, 300);
		// Waits up to 60 short ticks for the shot to join BubbleList.
		for (int i = 0; i < 60 && bubbles().size() == 3; i++) {
			idle(16);
		}
		assertEquals(4, bubbles().size());
		assertTrue(bubbles().containsAll(cells));
		for (Body cell : cells) { // resting bubbles move under 1e-5 m/s; the push is away from the hit, fading with distance
			assertTrue("pushed", cell.getLinearVelocity().len() > (cell == cells.get(1) ? 1 : 0.01));
		}
		// A lone same-colour touch plays the crash sound but scores nothing, so the score stays at
		// the default 100.
		idle(200);
		assertTrue(sounds().wasResourcePlayed(R.raw.crashbubble));
		assertEquals("SC: 100", text("SC:"));
		// After a second the queue head is a new bubble, checked to be colour 0 again.
		idle(1000);
		assertEquals(0, queue().get(0).bubbletype);
		Play.tap(activity, 216, 300);
		idle(500);
		// The second shot takes the old colour 0 cell and the first shot with it, three in all,
		// worth 10 by the score table; both colour 1 cells stay.
		assertEquals(Arrays.asList(cells.get(0), cells.get(2)), bubbles());
		assertEquals("SC: 110", text("SC:"));
		assertTrue(sprites("gfx/score10.png").get(0).isVisible());
	}

	@Test
	public void aShotScoresOnlyWhatItRemovesNotTheEarlierClearStillGoing() throws Exception {
		start(-1, -1);
		// 28 colour 0 cells in four rows of seven, plus one colour 1 cell at column 7 so the board
		// is not empty after the clear.
		board();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 7; col++) {
				bm.addBubble(col, row, 0);
			}
		}
		bm.addBubble(7, 0, 1);
		special(0);
		Play.tap(activity, 200, 300);
		idle(1050);
		// 29 removed falls in the 1000 band: 100 + 1000.
		assertEquals("SC: 1100", text("SC:"));
		assertFalse("the cleared bubbles still go, one a tick", ((List<?>) field(bm, "DeadList").get(bm)).isEmpty());
		special(2); // no match: it only pushes
		// Aimed near the lone colour 1 cell at column 7.
		Play.tap(activity, 408, 72);
		idle(1000);
		// Unchanged, so bubbles still leaving from the first clear add nothing to this shot.
		assertEquals("SC: 1100", text("SC:"));
	}

	@Test
	public void tapsBelowTheLineOrWithinOneSecondFireNothingAndTheQueueMovesUpAfterOne() throws Exception {
		start(-1, -1);
		board(0, 0, 0);
		Object head = queue().get(0).bubble, next = queue().get(1).bubble;
		// 533 and 531, not 532: the view is 470 px high, so Play.tap(.., 532) reaches the game as 531.99997.
		Play.tap(activity, 240, 533);
		idle(200);
		// A tap below the line neither fires nor starts the delay.
		assertEquals(0, field(bm, "shootdelay").getInt(bm));
		assertFalse(sounds().wasResourcePlayed(R.raw.bubbleshoot));
		Play.tap(activity, 240, 531);
		// Firing sets the delay to 10 at once, before any time passes.
		assertEquals(10, field(bm, "shootdelay").getInt(bm));
		idle(500);
		assertTrue(sounds().wasResourcePlayed(R.raw.bubbleshoot));
		sounds().clearPlayed();
		Play.tap(activity, 100, 300);
		// The delay is counting down, so this tap fires nothing and the queue head stays put.
		assertTrue("no second shot within 1 s", field(bm, "shootdelay").getInt(bm) < 10);
		assertEquals(head, queue().get(0).bubble);
		// About 1.05 s after the shot the queue moves up, with the prepare sound.
		idle(550);
		assertFalse(sounds().wasResourcePlayed(R.raw.bubbleshoot));
		assertTrue(sounds().wasResourcePlayed(R.raw.bubbleprepare));
		assertEquals(next, queue().get(0).bubble);
	}

	@Test
	public void every20thQueuedBubbleIsBombOrStoneAnd30thNot60thUpOrDown() throws Exception {
		start(-1, -1);
		// Each case is {bubble number, one allowed type, the other}: the 20th and 40th give bomb
		// or stone, the 30th and 90th up or down, and the 60th, a multiple of both, bomb or stone.
		// A zero pair means a colour bubble of colour 0.
		int[][] cases = { { 20, 9, 12 }, { 21, 0, 0 }, { 30, 10, 11 }, { 40, 9, 12 }, { 60, 9, 12 }, { 90, 10, 11 } };
		// Image expected for each type index; the nulls are types these cases never produce.
		String[] image = { "gfx/bubble_1.png", null, null, null, null, null, null, null, null, "gfx/bomb1.png", "gfx/bubble_up.png",
				"gfx/bubble_down.png", "gfx/bubble_stone.png" };
		for (int[] c : cases) {
			// One less than the case, so the next addShootBubble makes that numbered bubble.
			field(bm, "shootCount").setInt(bm, c[0] - 1);
			bm.addShootBubble(100, 700, 100);
			// addShootBubble appends, so the new bubble is the last in the queue.
			BubbleSet.Bubble last = queue().get(queue().size() - 1);
			assertTrue("bubble " + c[0] + " is " + last.bubbletype, last.bubbletype == c[1] || last.bubbletype == c[2]);
			assertEquals(image[last.bubbletype], ((Sprite) last.bubble).getTextureRegion().getAssetPath());
		}
	}

	@Test
	public void stoneMatchesOnlyStones() throws Exception {
		start(-1, -1);
		board(3, 0, 0, 4, 0, 0);
		List<Body> cells = new ArrayList<Body>(bubbles());
		// The first stone just sticks (3), the second touches one stone and only pushes (4), the
		// third touches two and removes all three stones (2).
		int[] left = { 3, 4, 2 };
		for (int shot = 0; shot < 3; shot++) {
			special(12);
			Play.tap(activity, 240, 300);
			idle(1100);
			assertEquals("after stone " + (shot + 1), left[shot], bubbles().size());
		}
		// The two colour 0 cells were never touched by any stone.
		assertEquals(cells, bubbles());
		assertEquals("SC: 110", text("SC:"));
	}

	@Test
	public void upLiftsTheCeilingAtMost48AndDownLowersIt48() throws Exception {
		start(-1, -1);
		board(0, 0, 0);
		// At a difficulty of 100 this comes to 0.21 px a tick.
		float creep = 0.01f + ((Config) field(activity, "config").get(activity)).getDiff() * 0.2f / 100f; // px a tick
		// {ceiling set to (-1: left as it is), item 10 up / 11 down}: up lifts it by its depth in whole 2 px steps,
		// 48 px at most; down lowers it 48.
		int[][] cases = { { 100, 10 }, { -1, 11 }, { 20, 10 } };
		for (int[] c : cases) {
			if (c[0] >= 0) {
				field(bm, "Ycompress").setFloat(bm, c[0]);
				idle(1500); // the row follows the ceiling before the shot
			}
			special(c[1]);
			sounds().clearPlayed();
			Play.tap(activity, 240, 300);
			// Waits until the item has set the ceiling moving.
			for (int i = 0; i < 60 && field(bm, "Ycompressback").getFloat(bm) == 0; i++) {
				idle(16);
			}
			float from = field(bm, "Ycompress").getFloat(bm);
			// From a ceiling of 100, up gives min(50, 24) = 24 steps, 48 px; from 20 it gives 10
			// steps, 20 px; down always gives -24.
			float steps = c[1] == 11 ? -24 : Math.min((int) (from / 2), 24);
			String what = "item " + c[1] + " at ceiling " + from;
			assertEquals(what, steps, field(bm, "Ycompressback").getFloat(bm), 0);
			int ticks = 0;
			// ticks counts the 100 ms waits until the ceiling stops.
			for (; ticks < 40 && field(bm, "Ycompressback").getFloat(bm) != 0; ticks++) {
				idle(100);
			}
			assertEquals(what + ": the ceiling stops", 0, field(bm, "Ycompressback").getFloat(bm), 0);
			assertEquals(what, from - 2 * steps + ticks * creep, field(bm, "Ycompress").getFloat(bm), 0.6);
			assertTrue(sounds().wasResourcePlayed(R.raw.compressmove));
			// Gives the queue time to move up before the next case fires.
			idle(1000);
		}
	}

	@Test
	public void loseTapSavesScoreAndReplaysTheLevelWinTapSavesBothAndLoadsTheNext() throws Exception {
		start(2, 250);
		// 3 removed adds 10, so the score becomes 260.
		bm.SCcheck(200, 300, 3); // a score unlike the default 100, so a missing save shows
		special(11);
		Play.tap(activity, 240, 300);
		for (int i = 0; i < 60 && field(bm, "Ycompressback").getFloat(bm) == 0; i++) {
			idle(16);
		}
		field(bm, "GameStatus").setInt(bm, 2); // lost (GameTest reaches it by play) while the down item still pushes
		Play.tap(activity, 240, 300);
		idle(500);
		assertTrue("the new level's ceiling only creeps", field(bm, "Ycompress").getFloat(bm) < 2);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("bubble", 0);
		assertEquals(260, prefs.getInt("score", 0));
		// A lost level keeps its number and replays it.
		assertEquals(2, prefs.getInt("level", 0));
		assertEquals(0, field(bm, "GameStatus").getInt(bm));
		assertEquals(2, bm.getLevel());
		// The label shows the level index plus one.
		assertEquals("LV: 3", text("LV:"));
		// Level 2 again, from scratch.
		assertEquals(24, bubbles().size());
		bm.clearAllBubble();
		idle(150);
		// An empty board wins on its own within 150 ms, and the level number moves to 3.
		assertEquals(1, field(bm, "GameStatus").getInt(bm));
		assertEquals(3, bm.getLevel());
		// 4 removed adds 20, so the save below reads 280.
		bm.SCcheck(200, 300, 4);
		Play.tap(activity, 240, 300);
		assertEquals(280, prefs.getInt("score", 0));
		assertEquals(3, prefs.getInt("level", 0));
		assertEquals("LV: 4", text("LV:"));
		assertEquals(32, bubbles().size());
		assertEquals(0, field(bm, "GameStatus").getInt(bm));
	}

	@Test
	public void levelDataWrapsAfterTheLastAndEmptyCellsAreMinusOne() {
		LevelManage levels = new LevelManage(RuntimeEnvironment.getApplication());
		// Levels n and n + 5 match, so the file holds five levels; 17 wraps to 17 % 5 = 2.
		for (int n = 0; n < 5; n++) {
			assertArrayEquals(levels.getLevelData(n), levels.getLevelData(n + 5));
		}
		assertArrayEquals(levels.getLevelData(2), levels.getLevelData(17));
		byte[][] first = levels.getLevelData(0), second = levels.getLevelData(1), last = levels.getLevelData(4);
		for (int col = 0; col < 8; col++) {
			assertEquals(0, first[col][0]);
			assertEquals(col < 4 ? 0 : 1, second[col][0]);
			assertEquals(col < 4 ? 1 : 0, second[col][1]);
			// In '0.1.2.3.' odd columns are empty and even column c holds colour c / 2, so column
			// 4 holds 2.
			assertEquals("'0.1.2.3.' column " + col, col % 2 == 1 ? -1 : col / 2, last[col][5]);
			for (int row = 1; row < 12; row++) {
				assertEquals(-1, first[col][row]);
			}
			for (int row = 6; row < 12; row++) {
				assertEquals(-1, last[col][row]);
			}
		}
	}

	@Test
	public void shakeMovesTheCentreWithinTheIntensityAndPutsItBack() {
		// Centre 240,400.
		ShakeCamera camera = new ShakeCamera(0, 0, 480, 800);
		camera.shake(0.5f, 8);
		float farthest = 0;
		// 29 frames of 1/60 s.
		for (int frame = 0; frame < 29; frame++) {
			camera.onUpdate(1 / 60f);
			float r = (float) Math.hypot(camera.getCenterX() - 240, camera.getCenterY() - 400);
			assertTrue(r <= 8.001f);
			farthest = Math.max(farthest, r);
			if (frame == 10) {
				camera.shake(0.2f, 3); // a shake during a shake keeps the first centre
			}
			// The second shake lasts 12 frames from frame 11; frame 22 is left out because elapsed
			// reaches 0.2 s there only up to float rounding.
			if (frame > 10 && frame < 22) {
				assertTrue(r <= 3.001f);
			}
		}
		assertTrue(farthest > 0);
		// After the second shake ends the centre is exactly where the first began.
		assertEquals(240, camera.getCenterX(), 0);
		assertEquals(400, camera.getCenterY(), 0);
		camera.setCenter(100, 50);
		camera.shake(0.1f, 5);
		// 0.05 s is inside the 0.1 s shake, so the centre stays within 5 px of 100,50.
		camera.onUpdate(0.05f);
		assertTrue(Math.hypot(camera.getCenterX() - 100, camera.getCenterY() - 50) <= 5.001f);
		// Elapsed is now 0.11 s, past the duration, so the centre goes back exactly.
		camera.onUpdate(0.06f);
		assertEquals(100, camera.getCenterX(), 0);
		assertEquals(50, camera.getCenterY(), 0);
	}

	// ---- helpers

	/** Starts the game at a saved level and score (-1: none saved). */
	private void start(int level, int score) throws Exception {
		activity = Play.start(level, score);
		bm = (BubbleManage) field(activity, "mBubbleManage").get(activity);
		Play.tap(activity, 240, 560); // the first touch only starts the game
	}

	/** Replaces the board with the given cells: column, row, colour, ... (no time passes, so no win in between). */
	private void board(int... cells) {
		bm.clearAllBubble();
		for (int i = 0; i < cells.length; i += 3) {
			bm.addBubble(cells[i], cells[i + 1], cells[i + 2]);
		}
	}

	/** Makes the bubble in the shooter a special one: 9 bomb, 10 up, 11 down, 12 stone. */
	private void special(int type) throws Exception {
		BubbleSet.Bubble head = queue().get(0);
		// Type and texture are set together so the game logic and the picture agree.
		head.bubbletype = type;
		((Sprite) head.bubble).setTextureRegion(((TextureRegion[]) field(bm, "mBubbleTextureRegion").get(bm))[type]);
	}

	@SuppressWarnings("unchecked")
	private List<Body> bubbles() throws Exception {
		return (List<Body>) field(bm, "BubbleList").get(bm);
	}

	@SuppressWarnings("unchecked")
	private List<BubbleSet.Bubble> queue() throws Exception {
		Object set = field(bm, "mBubble").get(bm);
		return (List<BubbleSet.Bubble>) field(set, "ShootBubbleList").get(set);
	}

	private ShadowSoundPool sounds() throws Exception {
		return Play.sounds(activity);
	}

	private String text(String prefix) {
		Entity scene = activity.getEngine().getScene();
		for (int i = 0; i < scene.getChildCount(); i++) {
			// Only the scene's direct children are searched, and the first text with the prefix
			// wins; null if there is none.
			if (scene.getChild(i) instanceof Text && ((Text) scene.getChild(i)).getText().startsWith(prefix)) {
				return ((Text) scene.getChild(i)).getText();
			}
		}
		return null;
	}

	private List<Sprite> sprites(String pathPrefix) {
		List<Sprite> found = new ArrayList<Sprite>();
		Entity scene = activity.getEngine().getScene();
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity e = scene.getChild(i);
			// Visible or not; callers check visibility themselves.
			if (e instanceof Sprite && ((Sprite) e).getTextureRegion().getAssetPath().startsWith(pathPrefix)) {
				found.add((Sprite) e);
			}
		}
		return found;
	}

	private static void idle(long ms) {
		Play.idle(ms);
	}

	private static Field field(Object owner, String name) throws Exception {
		// Looks only at fields declared on the owner's own class, not ones inherited from a
		// superclass.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
