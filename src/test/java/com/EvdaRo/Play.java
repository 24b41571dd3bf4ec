package com.EvdaRo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.helper.Level;
import com.helper.SoundManager;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Plays the game as a player does: starts it from the manifest, touches the views and opens the
 * screens that the game starts.
 */
final class Play {

	static ActivityController<HomeActivity> start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, launch).setup();
	}

	/** Home, then play: the category map. */
	static ActivityController<CategoryActivity> map() throws Exception {
		HomeActivity home = start().get();
		touch(home.findViewById(R.id.playI));
		return next(home, CategoryActivity.class);
	}

	/** The stage picker of a category (1 to 7), opened as the map's play pointer opens it. */
	static ActivityController<StageActivity> picker(int category) throws Exception {
		CategoryActivity map = map().get();
		map.startStageScrean(category);
		return next(map, StageActivity.class);
	}

	/** The question screen of a stage (0 to 2) of the first category, with the picker's rules. */
	static MainActivity question(int stage, int pass, int errors) throws Exception {
		for (int s = 0; s < 3; s++) {
			UIAplication.sp.categories.get(0).stages.get(s).pass = s < stage;
		}
		StageActivity picker = picker(1).get();
		touch(view(picker, "stage" + (stage + 1) + "R"));
		Intent intent = shadowOf(picker).getNextStartedActivity();
		intent.putExtra("currentPass", pass).putExtra("currentNumberOfError", errors);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Answers right, through each result screen, until the stage-passed screen opens. */
	static StagePassActivity passStage(MainActivity m) {
		while (true) {
			answer(m, true);
			Intent intent = shadowOf(m).getNextStartedActivity();
			if (intent.getComponent().getClassName().equals(StagePassActivity.class.getName())) {
				return Robolectric.buildActivity(StagePassActivity.class, intent).setup().get();
			}
			RewardActivity result = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
			touch(result.findViewById(R.id.nextI));
			m = next(result, MainActivity.class).get();
		}
	}

	/** A view that the game looks up by a name built at run time, such as "stage2R". */
	static <T extends View> T view(Activity a, String name) {
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	/** A finger put down and lifted at x, half way down the view. */
	static void touch(View v, float x) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
	}

	static void touch(View v) {
		touch(v, v.getWidth() / 2f);
	}

	/** Opens the screen that the given one started last, which must be of the given class. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static int drawable(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static int coins() {
		return UIAplication.mPrefs.getInt("coins_com.EvdaRo", 0);
	}

	static void setCoins(int coins) {
		UIAplication.editor.putInt("coins_com.EvdaRo", coins).commit();
	}

	static Level level(MainActivity m) {
		return UIAplication.sp.categories.get(m.category).stages.get(m.stage).levels.get(m.level);
	}

	/** Touches the answer button that is right (or wrong) for the question shown. */
	static void answer(MainActivity m, boolean right) {
		boolean isTrue = level(m).answer.equalsIgnoreCase("TRUE");
		touch(m.findViewById(isTrue == right ? R.id.trueI : R.id.falseI));
	}

	/** Marks every stage passed but the last n ones of the last category. */
	static void passAllBut(int n) {
		int left = 21 - n;
		for (int c = 0; c < 7; c++) {
			for (int s = 0; s < 3; s++) {
				UIAplication.sp.categories.get(c).stages.get(s).pass = left-- > 0;
			}
		}
	}

	static ShadowSoundPool sounds() throws Exception {
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(UIAplication.snd));
	}
}
