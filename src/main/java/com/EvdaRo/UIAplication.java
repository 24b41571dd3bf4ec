/*
 * Sets up process-wide state when the application starts and exposes it through static fields: a
 * SoundManager with loaded sound ids, a looping background MediaPlayer, shared preferences with
 * one shared editor, and a GameParser holding the question data. Other code reads these statics,
 * so they hold values only after onCreate has run. The constants hold shop prices and product
 * text.
 */
package com.EvdaRo;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.helper.GameParser;
import com.helper.SoundManager;

public class UIAplication extends Application {

	public static final String theProductId ="30";
	/**
	 * Evaluates to "30 coins", so changing theProductId changes the name as well.
	 */
	public static final String theProductName = theProductId + " coins";
	public static final String theProductDescription = "Earn coins to play with superpowers";
	public static final String encreptionKey = "YOUR_LICENSE_KEY";
	public static final String appId = "YOUR_APP_ID";
	public static final String appSignature = "YOUR_APP_SIGNATURE";
	public static final String appKey = "YOUR_APP_KEY";

	public static GameParser sp;
	public static final int stageCompleted = 10;

	public static SharedPreferences mPrefs;
	public static SharedPreferences.Editor editor;

	public static final int lifePrice = 100;
	public static final int skipPrice = 50;
	public static final int timePrice = 30;
	public static final int amount = 30;
	public static SoundManager snd;
	public static MediaPlayer mediaPlayer;

	public static int button, wrong,trueA,timerKraj;

	public static int action = 0;

	public void onCreate() {
		super.onCreate();

		action= 0;

		snd = new SoundManager(getApplicationContext());

		mediaPlayer = new MediaPlayer();
		// create() returns its own prepared player, so the instance made on the line above is
		// released and replaced.
		mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.pesma3);
		mediaPlayer.setLooping(true);
		mediaPlayer.setVolume(100.0f, 100.0f);

		snd.setVolume(100.0f);

		// Mode 0 is MODE_PRIVATE, and the preferences file is named after the package.
		mPrefs = getSharedPreferences(getPackageName(), 0);
		editor = mPrefs.edit();

		sp = new GameParser();
		// A load failure is only printed, so sp may hold partial data or no categories at all.
		try {
			sp.loadStages(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set and committed synchronously on every launch.
		editor.putBoolean("rate_" + getPackageName(), true).commit();

		button = snd.load(R.raw.klik);
		wrong = snd.load(R.raw.netacanodgovor);
		trueA = snd.load(R.raw.tacanodgovor);
		timerKraj = snd.load(R.raw.upitnik);
	}
}
