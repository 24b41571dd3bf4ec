/*
 * These tests cover settings, coin purchases and ads. The music and sound switches are checked at
 * once and again on a newly opened settings screen, since both are stored. Coin purchases are
 * faked by sending the result bundle straight to each screen's rewards receiver. leaves checks,
 * for each screen, that leaving it asks for a new interstitial ad.
 */
package com.EvdaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.getjar.sdk.response.PurchaseSucceededResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 13, 14 and 15: settings, earning coins and ads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsCoinsAdsTest {

	static SettingActivity settings() throws Exception {
		HomeActivity home = Play.start().get();
		Play.touch(home.findViewById(R.id.settingsI));
		return Play.next(home, SettingActivity.class).get();
	}

	@Test
	public void musicSwitchStartsAndStopsTheMusicAtOnceAndIsKept() throws Exception {
		// Music is stored as off before home opens, so home starts without it.
		UIAplication.editor.putBoolean("music_com.EvdaRo", false).commit();
		SettingActivity settings = settings();
		assertFalse(UIAplication.mediaPlayer.isPlaying());
		ImageView music = settings.findViewById(R.id.musicI);
		assertEquals(R.drawable.button_music_off, Play.drawable(music));

		music.performClick();
		assertTrue(UIAplication.mediaPlayer.isPlaying());
		assertEquals(R.drawable.button_music, Play.drawable(music));
		music.performClick();
		assertFalse(UIAplication.mediaPlayer.isPlaying());
		// A new settings screen reads the stored setting, so the off icon shows that the switch
		// was kept.
		assertEquals(R.drawable.button_music_off, Play.drawable((ImageView) settings().findViewById(R.id.musicI)));
	}

	@Test
	public void soundSwitchSilencesTheGameAndIsKept() throws Exception {
		ImageView sound = settings().findViewById(R.id.soundI);
		sound.performClick();
		assertEquals(R.drawable.button_sound_off, Play.drawable(sound));
		assertEquals(R.drawable.button_sound_off, Play.drawable((ImageView) settings().findViewById(R.id.soundI)));
		// The played record is cleared so that only sounds from the round below are counted.
		Play.sounds().clearPlayed();

		MainActivity m = Play.question(0, 0, 0);
		Play.answer(m, false);
		Play.next(m, RewardActivity.class);
		// With sound off, a click, a wrong answer and a result play none of the four game sounds.
		for (int raw : new int[] { R.raw.klik, R.raw.netacanodgovor, R.raw.tacanodgovor, R.raw.upitnik }) {
			assertTrue(Play.sounds().getResourcePlaybacks(raw).isEmpty());
		}
	}

	/**
	 * The bundle names the application's coin product; the purchase entry is added only when paid
	 * is true.
	 */
	static Bundle purchase(boolean paid) {
		Bundle result = new Bundle();
		result.putString("productId", UIAplication.theProductId);
		if (paid) {
			result.putSerializable("purchase", new PurchaseSucceededResponse());
		}
		return result;
	}

	@Test
	public void earningCoinsAnswersUnpaidAndOnlyAPurchaseAddsThirty() throws Exception {
		HomeActivity home = Play.start().get();
		// Touching earn adds no coins and shows no toast; only a receiver that gets a paid result
		// adds coins.
		Play.touch(home.findViewById(R.id.earnI));
		assertEquals(0, Play.coins());
		assertNull(ShadowToast.getLatestToast());
		// An unpaid result adds nothing, and a paid one adds 30 and shows a toast.
		home.new RewardsReceiverMain(home).send(0, purchase(false));
		assertEquals(0, Play.coins());
		home.new RewardsReceiverMain(home).send(0, purchase(true));
		assertEquals(30, Play.coins());
		assertEquals("You get extra coins", ShadowToast.getTextOfLatestToast());

		MainActivity m = Play.question(0, 0, 3);
		Play.answer(m, false);
		GameOverActivity over = Play.next(m, GameOverActivity.class).get();
		Play.touch(over.findViewById(R.id.coinsI));
		assertEquals(30, Play.coins());
		// The game-over and result receivers each add 30 more: 30 to 60, then 60 to 90.
		over.new RewardsReceiverGameOver(over).send(0, purchase(true));
		assertEquals(60, Play.coins());

		m = Play.question(0, 0, 0);
		Play.answer(m, true);
		RewardActivity result = Play.next(m, RewardActivity.class).get();
		Play.touch(result.findViewById(R.id.coinsI));
		assertEquals(60, Play.coins());
		result.new RewardsReceiverReward(result).send(0, purchase(true));
		assertEquals(90, Play.coins());
	}

	/**
	 * The one-element array lets the anonymous listener count onAdFailedToLoad calls that the
	 * caller can read.
	 */
	static int[] watchLoads(InterstitialAd ad) {
		int[] loads = { 0 };
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				loads[0]++;
			}
		});
		return loads;
	}

	static void leaves(Activity screen, InterstitialAd ad, Runnable leave) {
		// The listener is set before leaving, so the new ad request made on the way out is
		// counted.
		int[] loads = watchLoads(ad);
		leave.run();
		assertFalse(ad.isLoaded());
		// Exactly one failed load means leaving asked for one new ad, and no ad was ready to show.
		assertEquals(1, loads[0]);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void screensLeaveWithoutAnAdAndAskForANewOne() throws Exception {
		HomeActivity home = Play.start().get();
		leaves(home, home.interstitialAd, home::onBackPressed);

		MainActivity m = Play.question(0, 0, 3);
		Play.answer(m, false);
		GameOverActivity over = Play.next(m, GameOverActivity.class).get();
		leaves(over, over.interstitialAd, () -> Play.touch(over.findViewById(R.id.nextI)));

		m = Play.question(0, 7, 0);
		Play.answer(m, true);
		StagePassActivity passed = Play.next(m, StagePassActivity.class).get();
		leaves(passed, passed.interstitialAd, () -> Play.touch(passed.findViewById(R.id.nextI)));
	}
}
