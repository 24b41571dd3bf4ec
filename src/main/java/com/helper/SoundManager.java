package com.helper;

import android.content.Context;
import android.media.SoundPool;

/**
 * Short sound effects on a SoundPool. load gives a sound id; play and playLoop give a stream id,
 * and a looping stream plays until stop is called with that id.
 */
public class SoundManager {

	private final Context context;
	private final SoundPool soundPool;
	private float volume = 1.0f;

	public SoundManager(Context c) {
		context = c;
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
	}

	/**
	 * Volume in percent, as the application sets it: 100 is full volume.
	 */
	public void setVolume(float percent) {
		volume = percent / 100f;
	}

	public int load(int resId) {
		return soundPool.load(context, resId, 1);
	}

	public void play(int soundId) {
		soundPool.play(soundId, volume, volume, 1, 0, 1f);
	}

	public int playLoop(int soundId) {
		return soundPool.play(soundId, volume, volume, 1, -1, 1f);
	}

	public void stop(int streamId) {
		soundPool.stop(streamId);
	}
}
