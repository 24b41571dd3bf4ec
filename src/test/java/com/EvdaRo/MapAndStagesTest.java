/*
 * Each test plays part of the game through the Play helpers. It starts from the launcher intent,
 * opens each screen from the intent its caller last started, and then checks view visibility,
 * drawable resource ids and intent extras. Progress is set before the map opens by writing pass
 * flags on UIAplication.sp, because the map and the stage picker read those flags when they are
 * built.
 */
package com.EvdaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 2, 3, 4, 10, 12 and 16: from home through the map and the stage picker to a passed stage,
 * the final screen, and the music on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class MapAndStagesTest {

	@Test
	public void playOpensTheMapWithMusicOnAndBackGoesHome() throws Exception {
		ActivityController<HomeActivity> home = Play.start();
		Play.touch(home.get().findViewById(R.id.playI));
		ActivityController<CategoryActivity> map = Play.next(home.get(), CategoryActivity.class);
		// Home is paused and stopped, as it would be once the map covers it, so the music
		// assertion checks that leaving home for the map keeps the music going.
		home.pause().stop();
		assertTrue(UIAplication.mediaPlayer.isPlaying());

		map.get().onBackPressed();
		assertTrue(map.get().isFinishing());
	}

	@Test
	public void musicStopsWhenThePlayerLeavesTheApp() throws Exception {
		ActivityController<HomeActivity> home = Play.start();
		home.pause();
		// The player is held before resuming, because resuming puts a new MediaPlayer in
		// UIAplication.mediaPlayer; the old one must reach the END state, not be restarted.
		MediaPlayer stopped = UIAplication.mediaPlayer;
		assertFalse(stopped.isPlaying());
		home.resume();
		assertTrue(UIAplication.mediaPlayer.isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
	}

	@Test
	public void mapMarksCompletedCategoriesAndPointsAtTheFirstOpenOne() throws Exception {
		// With n = 18, left starts at 3, so only the three stages of the first category are
		// passed. The map therefore shows the first category completed and puts the pointer on the
		// second.
		Play.passAllBut(18);
		CategoryActivity map = Play.map().get();

		assertEquals(View.VISIBLE, map.findViewById(R.id.mapC1).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.mapC2).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.mapT1).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.mapT2).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.mapT3).getVisibility());

		View row1 = map.findViewById(R.id.mapp1);
		// A quarter of the width falls on the left half of a row, where the first category's
		// button lies.
		Play.touch(row1, row1.getWidth() / 4f);
		assertEquals(R.drawable.category_completed, Play.drawable((ImageView) map.findViewById(R.id.mapT1)));
		View row3 = map.findViewById(R.id.mapp3);
		Play.touch(row3, row3.getWidth() / 4f);
		assertEquals(R.drawable.category_lock, Play.drawable((ImageView) map.findViewById(R.id.mapT3)));
		// Touching a locked row hides the pointer that an earlier touch showed on another row.
		assertEquals(View.INVISIBLE, map.findViewById(R.id.mapT1).getVisibility());

		// Category 2 sits on the right half; the left half does nothing.
		View row2 = map.findViewById(R.id.mapp2);
		ImageView pointer = map.findViewById(R.id.mapT2);
		Play.touch(row2, row2.getWidth() / 4f);
		assertFalse(pointer.hasOnClickListeners());
		Play.touch(row2, row2.getWidth() * 0.75f);
		// A second of looper time lets the play drawable appear on the pointer before the test
		// checks it.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(R.drawable.category_play, Play.drawable(pointer));
		pointer.performClick();
		Intent stages = shadowOf(map).getNextStartedActivity();
		assertEquals(StageActivity.class.getName(), stages.getComponent().getClassName());
		// The pointer of the second category sends 1, so the category extra counts from zero.
		assertEquals(1, stages.getIntExtra("category", -1));
		assertTrue(map.isFinishing());

		// Focus scrolls past the completed category.
		map.onWindowFocusChanged(true);
		float density = map.getResources().getDisplayMetrics().density;
		// The expected scroll is 180 dp turned into whole pixels with rounding: at density 1.5,
		// 180 * 1.5 + 0.5 = 270.5, which truncates to 270.
		assertEquals((int) (180 * density + 0.5f), ((ScrollView) map.findViewById(R.id.scrollView1)).getScrollY());
	}

	@Test
	public void mapPointsAndScrollsAsBeforeWhenThePlayerLeavesAndComesBack() throws Exception {
		Play.passAllBut(18);
		ActivityController<CategoryActivity> controller = Play.map();
		// A full stop and restart cycle must leave the pointer, its click and the scroll as they
		// were on the first showing.
		controller.pause().stop().restart().resume();
		CategoryActivity map = controller.get();

		ImageView pointer = map.findViewById(R.id.mapT2);
		assertEquals(View.VISIBLE, pointer.getVisibility());
		View row2 = map.findViewById(R.id.mapp2);
		Play.touch(row2, row2.getWidth() * 0.75f);
		pointer.performClick();
		assertEquals(StageActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		map.onWindowFocusChanged(true);
		float density = map.getResources().getDisplayMetrics().density;
		assertEquals((int) (180 * density + 0.5f), ((ScrollView) map.findViewById(R.id.scrollView1)).getScrollY());
	}

	@Test
	public void stagePickerOpensOnlyTheFirstOpenStageWithItsRules() throws Exception {
		// Indexed by stage, each row gives the question time in milliseconds and then the number
		// of errors allowed.
		int[][] rules = { { 15000, 4 }, { 11000, 3 }, { 8000, 1 } };
		// open is the number of passed stages, so stage index open is the first one still open.
		for (int open = 0; open < 3; open++) {
			for (int s = 0; s < 3; s++) {
				UIAplication.sp.categories.get(0).stages.get(s).pass = s < open;
			}
			CategoryActivity map = Play.map().get();
			map.startStageScrean(1);
			StageActivity picker = Play.next(map, StageActivity.class).get();
			for (int s = 0; s < 3; s++) {
				// The check mark of a stage is shown only for stages already passed.
				assertEquals(s < open ? View.VISIBLE : View.GONE, Play.view(picker, "stage" + (s + 1) + "I").getVisibility());
			}
			if (open < 2) {
				// View names count from 1: stage(open + 1)R is the first open stage and stage(open
				// + 2)R is the locked one after it. With open = 2 there is no later stage, so the
				// locked check is skipped.
				Play.touch(Play.view(picker, "stage" + (open + 2) + "R"));
				assertEquals("You have to clear all previous stages", ShadowToast.getTextOfLatestToast());
			}
			Play.touch(Play.view(picker, "stage" + (open + 1) + "R"));
			Intent question = shadowOf(picker).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), question.getComponent().getClassName());
			assertEquals(open, question.getIntExtra("stage", -1));
			assertEquals(rules[open][0], question.getIntExtra("milQuestion", -1));
			assertEquals(rules[open][1], question.getIntExtra("numberOfError", -1));
			// Every stage asks for eight right answers, whatever its time and error rules.
			assertEquals(8, question.getIntExtra("numberOfTrueAnsToPass", -1));
		}
	}

	@Test
	public void passedStageRewardsTenAndNextShowsItPassedInThePicker() throws Exception {
		ActivityController<StageActivity> picker = Play.picker(1);
		Play.touch(picker.get().findViewById(R.id.stage1R));
		// The picker is paused while the question screen covers it. Resuming it later is what
		// makes it reread the pass flags.
		picker.pause();
		StagePassActivity passed = Play.passStage(Play.next(picker.get(), MainActivity.class).get());
		assertEquals("10", QuestionTest.text(passed, R.id.coinsRewardT));
		// The picker opened from a fresh start, so 10 coins means the reward is added to the
		// stored count.
		assertEquals(10, Play.coins());
		Play.touch(passed.findViewById(R.id.nextI));
		assertTrue(passed.isFinishing());

		picker.resume();
		assertEquals(View.VISIBLE, picker.get().findViewById(R.id.stage1I).getVisibility());
		Play.touch(picker.get().findViewById(R.id.stage2R));
		// The next stage opens with stage extra 1, which shows that the first stage now counts as
		// passed.
		assertEquals(1, shadowOf(picker.get()).getNextStartedActivity().getIntExtra("stage", -1));
	}

	@Test
	public void passingTheLastStageOpensTheFinalScreenOverTheCompletedMap() throws Exception {
		// With n = 1, left is 20, so every stage but the third of the seventh category is passed.
		Play.passAllBut(1);
		ActivityController<StageActivity> picker = Play.picker(7);
		Play.touch(picker.get().findViewById(R.id.stage3R));
		picker.pause();
		StagePassActivity passed = Play.passStage(Play.next(picker.get(), MainActivity.class).get());
		Play.touch(passed.findViewById(R.id.nextI));
		picker.resume();

		// When the picker resumes after the last stage it finishes and starts two screens: the map
		// and the final screen.
		assertTrue(picker.get().isFinishing());
		// The last one started is on top: the final screen over the map.
		FinishGameActivity last = Play.next(picker.get(), FinishGameActivity.class).get();
		ActivityController<CategoryActivity> map = Play.next(picker.get(), CategoryActivity.class);
		// The map is paused because the final screen covers it until its next button is clicked.
		map.pause();
		last.findViewById(R.id.nextI).performClick();
		assertTrue(last.isFinishing());

		map.resume();
		for (int i = 1; i <= 7; i++) {
			assertEquals(View.VISIBLE, Play.view(map.get(), "mapC" + i).getVisibility());
		}
		// Resuming a map whose categories are all completed starts no screen, so the final screen
		// opens only once.
		assertNull(shadowOf(map.get()).getNextStartedActivity());
	}
}
