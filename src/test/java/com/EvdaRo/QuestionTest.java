/*
 * These tests cover one round of questions. Play.question opens the question screen for a stage of
 * the first category with a chosen count of right answers and errors, and Play.answer touches the
 * right or wrong button for the level shown. The countdown, the warning sound and the end of time
 * run on the main looper, so the tests move the clock with ShadowLooper.idleMainLooper. Coins are
 * read and written straight in the shared preferences through Play.
 */
package com.EvdaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.helper.Level;
import com.helper.SoundManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 5 to 9: the question screen, more time, skip, the result screen and game over.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

	/**
	 * Also used by MapAndStagesTest to read the coin reward on the stage-passed screen.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void questionScreenShowsTheRoundAndARightAnswerOpensTheResult() throws Exception {
		MainActivity m = Play.question(0, 0, 0);
		assertEquals(Play.level(m).question, text(m, R.id.questionT));
		assertEquals("0/8", text(m, R.id.passT));
		// The stage label counts from 1, while stage extras count from 0.
		assertEquals("STAGE 1", text(m, R.id.stageT));
		assertEquals("0", text(m, R.id.coinsT));
		assertEquals(View.VISIBLE, m.findViewById(R.id.heartFourI).getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Stage index 0 gives 15000 ms, so after one second of looper time the label shows 14, or
		// 13 if a tick has already been taken.
		int left = Integer.parseInt(text(m, R.id.timerT));
		assertTrue(left >= 13 && left < 15);

		Play.answer(m, true);
		RewardActivity result = Play.next(m, RewardActivity.class).get();
		assertEquals(R.drawable.correnc_text, Play.drawable((ImageView) result.findViewById(R.id.resultI)));
		assertEquals("1/8", text(result, R.id.passT));
	}

	/**
	 * Native graphics is needed so that the text is measured with real font metrics when it is
	 * wrapped.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aLongQuestionShrinksToFitItsBoxAndAShortOneTakesTheFullSize() throws Exception {
		TextView question = Play.question(0, 0, 0).findViewById(R.id.questionT);
		float full = question.getTextSize();
		question.setText("A statement so long that it cannot fit into the box of the question at the size"
				+ " that the layout gives, however it is wrapped, because it goes on and on and on.");
		// Idling runs the layout that the text change asked for, and that layout is where the size
		// is fitted.
		ShadowLooper.idleMainLooper();
		assertTrue(question.getTextSize() < full);
		assertTrue(question.getLayout().getHeight() <= question.getHeight());
		question.setText("Short.");
		ShadowLooper.idleMainLooper();
		// A short text goes back to the full size, so each fit starts again from the size the
		// layout gave, not from the last shrunk size.
		assertEquals(full, question.getTextSize(), 0);
	}

	@Test
	public void resultScreenShowsAWrongAnswerAndNextGoesOn() throws Exception {
		// Two right answers already and no errors, so a wrong answer must leave the count at 2/8.
		MainActivity m = Play.question(0, 2, 0);
		Level asked = Play.level(m);
		Play.answer(m, false);
		RewardActivity result = Play.next(m, RewardActivity.class).get();
		assertEquals(R.drawable.incorrenct_text, Play.drawable((ImageView) result.findViewById(R.id.resultI)));
		assertEquals(asked.answerDetails, text(result, R.id.descT));
		assertEquals("2/8", text(result, R.id.passT));
		assertEquals("STAGE 1", text(result, R.id.stageT));
		assertEquals("0", text(result, R.id.coinsT));
		// Next and earn coins lie inside the default screen's window.
		View root = result.getWindow().getDecorView();
		for (int id : new int[] { R.id.nextI, R.id.coinsI }) {
			View button = result.findViewById(id);
			int[] xy = new int[2];
			button.getLocationInWindow(xy);
			assertTrue(button.getHeight() > 0 && xy[1] + button.getHeight() <= root.getHeight());
			assertTrue(xy[0] >= 0 && xy[0] + button.getWidth() <= root.getWidth());
		}

		Play.touch(result.findViewById(R.id.nextI));
		MainActivity nextQuestion = Play.next(result, MainActivity.class).get();
		// The level index is kept, but the new screen shows another Level object.
		assertEquals(m.level, nextQuestion.level);
		assertTrue(asked != Play.level(nextQuestion));
		// One error turns off the fourth heart and leaves the third on.
		assertEquals(R.drawable.heart_off, Play.drawable((ImageView) nextQuestion.findViewById(R.id.heartFourI)));
		assertEquals(R.drawable.heart, Play.drawable((ImageView) nextQuestion.findViewById(R.id.heartThreeI)));
	}

	@Test
	public void lastLifeEndsTheGameAndTheEighthRightAnswerPassesTheStage() throws Exception {
		// Stage index 2 allows one error, so the first wrong answer ends the game.
		MainActivity m = Play.question(2, 7, 0);
		Play.answer(m, false);
		Play.next(m, GameOverActivity.class);

		// Stage index 0 allows four errors, and three are already counted, so this wrong answer is
		// the fourth.
		m = Play.question(0, 0, 3);
		Play.answer(m, false);
		Play.next(m, GameOverActivity.class);

		m = Play.question(0, 7, 3);
		Play.answer(m, true);
		Play.next(m, StagePassActivity.class);
		// The eighth right answer adds the 10-coin reward and sets the pass flag on the shared
		// tree.
		assertEquals(10, Play.coins());
		assertTrue(UIAplication.sp.categories.get(0).stages.get(0).pass);
	}

	@Test
	public void timeRunningOutWarnsAndCountsAsAWrongAnswer() throws Exception {
		// Stage index 1 gives 11000 ms. The snd replacement records each playLoop and stop call
		// and passes it on to the real manager, so the shadow pool still sees the plays.
		MainActivity m = Play.question(1, 0, 0);
		ShadowSoundPool pool = Play.sounds();
		SoundManager real = UIAplication.snd;
		StringBuilder calls = new StringBuilder();
		UIAplication.snd = new SoundManager(m) {
			@Override
			public int playLoop(int soundId) {
				calls.append("loop ");
				return real.playLoop(soundId);
			}

			@Override
			public void stop(int streamId) {
				calls.append("stop ");
				real.stop(streamId);
			}
		};
		// After six seconds no warning loop has started yet.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertTrue(pool.getResourcePlaybacks(R.raw.upitnik).isEmpty());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// A loop value of -1 means the warning repeats until it is stopped.
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.upitnik).get(0).loop);
		// Each tick's new warning loop stops the one before it.
		assertEquals("stop loop stop loop stop loop ", calls.toString());
		assertNull(shadowOf(m).peekNextStartedActivity());

		// Twelve seconds is past the 11000 ms limit, so the screen has gone on to the result as a
		// wrong answer with one error.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent result = shadowOf(m).getNextStartedActivity();
		assertEquals(RewardActivity.class.getName(), result.getComponent().getClassName());
		assertFalse(result.getBooleanExtra("correct", true));
		assertEquals(1, result.getIntExtra("currentNumberOfError", 0));
	}

	@Test
	public void moreTimeCostsThirtyCoinsForTenSeconds() throws Exception {
		MainActivity m = Play.question(0, 0, 0);
		// Coins are set after the screen is built, and the more-time button reads the stored count
		// when it is clicked.
		Play.setCoins(40);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		long before = m.currentMilSec;
		m.findViewById(R.id.moreTimeR).performClick();
		assertEquals(10, Play.coins());
		assertEquals("10", text(m, R.id.coinsT));
		ShadowLooper.idleMainLooper();
		// Between 9000 and 10000 ms are added, because a tick run while idling can use up part of
		// the ten seconds bought.
		assertTrue(m.currentMilSec > before + 9000 && m.currentMilSec <= before + 10000);

		// Ten coins are below the price of 30, so the purchase is refused and the count stays at
		// 10.
		m.findViewById(R.id.moreTimeR).performClick();
		assertEquals("You do not have enough coins!", ShadowToast.getTextOfLatestToast());
		assertEquals(10, Play.coins());
	}

	@Test
	public void firstSkipIsFreeAndTheNextCostsFifty() throws Exception {
		MainActivity m = Play.question(0, 0, 0);
		Level first = Play.level(m);
		m.findViewById(R.id.skipR).performClick();
		Level second = Play.level(m);
		assertTrue(first != second);
		assertEquals(second.question, text(m, R.id.questionT));
		// After the free skip the label shows the next price, and no coins were taken.
		assertEquals("50", text(m, R.id.skip1T));
		assertEquals(0, Play.coins());

		m.findViewById(R.id.skipR).performClick();
		assertEquals("You do not have enough coins!", ShadowToast.getTextOfLatestToast());
		assertTrue(second == Play.level(m));

		// With 60 coins the 50-coin skip leaves 10 and shows another level.
		Play.setCoins(60);
		m.findViewById(R.id.skipR).performClick();
		assertEquals(10, Play.coins());
		assertTrue(second != Play.level(m));
	}

	@Test
	public void firstExtraLifeIsFreeAndTheNextCostsAHundred() throws Exception {
		// Three errors plus this wrong answer makes four, the limit of stage index 0.
		MainActivity m = Play.question(0, 3, 3);
		Play.answer(m, false);
		GameOverActivity over = Play.next(m, GameOverActivity.class).get();
		assertEquals("0 COINS", text(over, R.id.priceT));
		Play.touch(over.findViewById(R.id.moreLifeR));
		Intent back = shadowOf(over).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// The free extra life goes back to the question with the error count turned back to 3 and
		// the passes kept.
		assertEquals(3, back.getIntExtra("currentNumberOfError", 0));
		assertEquals(3, back.getIntExtra("currentPass", 0));
		assertTrue(over.isFinishing());

		m = Play.question(0, 3, 3);
		Play.answer(m, false);
		over = Play.next(m, GameOverActivity.class).get();
		// The second extra life is priced at 100 even on a new question screen.
		assertEquals("100 COINS", text(over, R.id.priceT));
		Play.touch(over.findViewById(R.id.moreLifeR));
		assertEquals("You do not have enough coins!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(over).getNextStartedActivity());

		// With 120 coins the extra life leaves 20.
		Play.setCoins(120);
		Play.touch(over.findViewById(R.id.moreLifeR));
		assertEquals(MainActivity.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
		assertEquals(20, Play.coins());

		m = Play.question(0, 0, 3);
		Play.answer(m, false);
		over = Play.next(m, GameOverActivity.class).get();
		Play.touch(over.findViewById(R.id.nextI));
		assertTrue(over.isFinishing());
	}
}
